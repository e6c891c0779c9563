package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.http.listener.HttpCallback;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen for the current cycle's analysis. Each of the four sections (pregnancy odds, menstrual,
 * dysmenorrhea, flow) fetches articles by tag, then shows only the first article's title and
 * helpful count and keeps that article's id.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private LinearLayout ll_gv_pregnancy_odds_analysis_article;
    private TextView tv_gv_pregnancy_odds_analysis_article;
    /**
     * Each article id stays 0 until that section's request succeeds with a non-null first article,
     * so 0 means no article has been loaded yet.
     */
    int pregnancyOddsAnalysisArticleId = 0;
    private LinearLayout ll_gv_pregnancy_odds_analysis_helpful;
    private TextView tv_gv_pregnancy_odds_analysis_helpful_num;
    private LinearLayout ll_menstrual_analysis_flag;
    private TextView tv_menstrual_analysis_flag;
    int menstrualAnalysisArticleId = 0;
    private LinearLayout ll_menstrual_analysis_helpful;
    private TextView tv_menstrual_analysis_helpful_num;
    private LinearLayout ll_dysmenorrhea_analysis_article;
    private TextView tv_dysmenorrhea_analysis_article;
    int dysmenorrheaAnalysisArticleId = 0;
    private LinearLayout ll_dysmenorrhea_analysis_helpful;
    private TextView tv_dysmenorrhea_analysis_helpful_num;
    private LinearLayout ll_flow_analysis_article;
    private TextView tv_flow_analysis_article;
    int flowAnalysisArticleId = 0;
    private LinearLayout ll_flow_analysis_helpful;
    private TextView tv_flow_analysis_helpful_num;

    private FirebaseAuth mAuth;

    private BaseMsgDialog baseMsgDialog;

    /**
     * Loads the dysmenorrhea article for the given tag. It caches the article and stores its id,
     * then posts the view update to the Handler.
     */
    private void getDysmenorrheaAnalysisArticleByTag(String dysmenorrheaAnalysis){
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getDysmenorrheaAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getDysmenorrheaAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.e("getDysmenorrheaAnalysisArticleByTag  onSucceed");
                try {
                    // If the response, its body or the article list is null or empty, nothing
                    // happens and the section keeps its current visibility. Only a null first item
                    // hides it.
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);
                                    // The id is set outside the posted runnable, so it is stored
                                    // even if posting the view update fails.
                                    dysmenorrheaAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        // new Handler() binds to the calling thread's Looper and
                                        // throws if that thread has none. The try around it logs
                                        // that case instead of losing the cached article.
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_dysmenorrhea_analysis_article.setVisibility(View.VISIBLE);
                                                tv_dysmenorrhea_analysis_article.setText(title);
                                                // The helpful row shows only for a positive count.
                                                // For example, 12 becomes "12 " plus the helpful_str
                                                // text, and 0 or a negative count hides the row.
                                                if (helpfulNum > 0){
                                                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_dysmenorrhea_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }

                                }else {
                                    // The first article is null, so the section is hidden rather
                                    // than left showing an older article.
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_dysmenorrhea_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, dysmenorrheaAnalysis);
    }

    /**
     * This method is declared to throw Throwable, so callers must catch it. Request errors still
     * arrive only through onFail and are logged.
     */
    private void getPregnancyOddsAnalysisArticleByTag(String pregnancyOddsAnalysisArticle) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getPregnancyOddsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getPregnancyOddsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.e("getPregnancyOddsAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE);
                                    // The id is kept outside the runnable, so it is set even when
                                    // the posted view update never runs.
                                    pregnancyOddsAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.VISIBLE);
                                                tv_gv_pregnancy_odds_analysis_article.setText(title);
                                                // A positive count shows the helpful row. Zero or
                                                // less hides it.
                                                if (helpfulNum > 0){
                                                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_gv_pregnancy_odds_analysis_helpful_num.setText(helpfulNum + " " +getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }

                                }else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, pregnancyOddsAnalysisArticle);
    }

    /**
     * Loads the flow article for the given tag. It is cached under SP_UNLOCK_FLOW_ANALYSIS, unlike
     * the other sections' keys.
     */
    private void getFlowAnalysisArticleByTag(String flowAnalysisArticle){
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getFlowAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getFlowAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.d("getFlowAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_UNLOCK_FLOW_ANALYSIS);
                                    flowAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    // This post is not wrapped in its own try. A failure here
                                    // falls to the outer catch, after the article has already been
                                    // cached and its id stored.
                                    new Handler().post(new Runnable() {
                                        @Override                    public void run() {
                                            ll_flow_analysis_article.setVisibility(View.VISIBLE);
                                            tv_flow_analysis_article.setText(title);
                                            if (helpfulNum > 0){
                                                ll_flow_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_flow_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            }else {
                                                ll_flow_analysis_helpful.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_flow_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, flowAnalysisArticle);
    }


    /**
     * Loads the menstrual article for the given tag. This section uses the "flag" views as its
     * article row.
     */
    private void getMenstrualAnalysisArticleByTag(String menstrualAnalysisArticle){
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getMenstrualAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getMenstrualAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.d("getMenstrualAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_MENSTRUAL_ANALYSIS_ARTICLE);
                                    menstrualAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                // The menstrual title goes into
                                                // tv_menstrual_analysis_flag, which is the view
                                                // hidden when the first article is null.
                                                ll_menstrual_analysis_flag.setVisibility(View.VISIBLE);
                                                tv_menstrual_analysis_flag.setText(title);
                                                if (helpfulNum > 0){
                                                    ll_menstrual_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_menstrual_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_menstrual_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_menstrual_analysis_flag.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, menstrualAnalysisArticle);
    }

    /**
     * Starts the FirebaseUI sign-in flow.
     */
    public void createSignInIntent() {
        // Choose authentication providers
        mAuth = FirebaseAuth.getInstance();
        AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout.Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();

        // Only Google and email/password are offered. onSignInResult sets loginType from these two
        // cases alone.
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build());

        // Create and launch sign-in intent
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(false)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                .setLogo(R.mipmap.ic_user_login)
                .setTheme(R.style.GreenTheme)
                .build();
        // Anonymous auto-upgrade is enabled on this intent. A sign-in to an existing account that
        // conflicts with the current anonymous user comes back as
        // ANONYMOUS_UPGRADE_MERGE_CONFLICT, which is handled by the merge-conflict branch of
        // onSignInResult.
        signInLauncher.launch(signInIntent);
    }

    /**
     * Handles the result of the FirebaseUI sign-in flow.
     * @param result sign-in result
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        // This can be null. On failure a null response means the user backed out. On success a
        // null response leaves loginType empty.
        IdpResponse response = result.getIdpResponse();
        if (result.getResultCode() == RESULT_OK) {
            // Successfully signed in
            try {
                Timber.d("onSignInResult");
                UserInfo userInfo = new UserInfo();
                // This stays "" when the response is null, and userBind then receives the empty
                // string.
                String loginType = "";
                if (ValueUtils.isNotEmpty(response)){
                    AuthCredential firebaseAuthCredential = response.getCredentialForLinking();
                    String email = response.getEmail();
                    String idpToken = response.getIdpToken();
                    String idpSecret = response.getIdpSecret();
                    String phoneNumber = response.getPhoneNumber();

                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email);
                    userInfo.setPhoneNumber(phoneNumber);
                    // No IdP token means an email/password sign-in
                    if (ValueUtils.isStrEmpty(idpToken)){
                        loginType = "password";
                        // Both branches link the same credential. Only loginType differs.
                        linkAccount(firebaseAuthCredential);
                    }else {
                        loginType = "google";
                        linkAccount(firebaseAuthCredential);
                    }
                    Timber.d("createSignInIntent  email1 "+email+" phoneNumber "+phoneNumber);
                }
                // Profile fields are taken from the signed-in Firebase user, not from the IdP
                // response.
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                // With no current user, the response fields gathered above are dropped: nothing is
                // saved and userBind is not called.
                if (firebaseUser != null){
                    String name = firebaseUser.getDisplayName();
                    String email = firebaseUser.getEmail();
                    Uri photoUrl = firebaseUser.getPhotoUrl();
                    String providerId = firebaseUser.getProviderId();
                    String tenantId = firebaseUser.getTenantId();
                    boolean emailVerified = firebaseUser.isEmailVerified();
                    // Verification is stored as 0 or 1. Every sign-in by an unverified user sends
                    // a new verification email.
                    if (!emailVerified){
                        userInfo.setEmailVerified(0);
                        sendEmailVerificationWithContinueUrl();

                    }else {
                        userInfo.setEmailVerified(1);
                    }
                    String uid = firebaseUser.getUid();
                    if (ValueUtils.isNotEmpty(photoUrl)){
                        userInfo.setPhotoUrl(photoUrl.toString());
                    }
                    // This overwrites the email taken from the IdP response with the Firebase
                    // user's email.
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(name);
                    userInfo.setFirebaseUid(uid);
                    // User info is saved before userBind runs, so it is stored even if binding
                    // fails.
                    Pai.getApplication().setUserInfo(userInfo);

                    Timber.d("createSignInIntent  name "+name+" email "+email+" photoUrl "+photoUrl+" emailVerified "+emailVerified+" uid "+uid+" providerId "+providerId+" tenantId "+tenantId);
                    userBind(userInfo, loginType);
                }
            }catch (Throwable t){
                Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(t));
            }

        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            try {
                // getError() is only read when the response is non-null. Any exception from it is
                // caught below and logged.
                if (response != null && response.getError().getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    // Sign-out is asynchronous, so the dialog may appear before it completes.
                    signOut();
                    // baseMsgDialog is not created in this method. If it is null here, the
                    // exception is caught below and only logged.
                    baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str))
                            .setVisibilityForRight(true)
                            .setVisibilityForLift(false)
                            .setMsgText(getResources().getString(R.string.sifn_out_sign_in))
                            .setRightBtnText(getResources().getString(R.string.login_str));
                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before sign-in is relaunched so it does not
                            // stay over the new flow.
                            baseMsgDialog.dismiss();
                            createSignInIntent();
                        }
                    });
                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                }
            }catch (Throwable t){
                Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(t));
            }

        }

    }

    /**
     * Sends a verification email with a continue URL to the current user.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // Requires a signed-in user, or getUid() throws. The caller in onSignInResult only calls
        // this after checking the user is non-null.
        String uid = user.getUid();

        // The uid travels as a query parameter. For example, uid "abc123" gives
        // ".../finishSignUp?uid=abc123".
        String url = "https://app-links.example/finishSignUp?uid="
                +uid;
        Timber.d("sendEmailVerificationWithContinueUrl url "+url);

        // The link names this Android package without asking for an install (false) and with no
        // minimum version (null). It also names an iOS bundle id.
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        .setUrl(url)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName("dalnolor.ovulationtracker.periods", false, null)
                        .build();
        // Sending is asynchronous. The outcome is only logged and never reaches the user or
        // UserInfo.
        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d("sendEmailVerificationWithContinueUrl Email sent.");
                            }else {
                                // getException() is only read on failure. Any error while logging
                                // it is caught and logged.
                                Timber.d("sendEmailVerificationWithContinueUrl  error."+task.getException().toString());
                            }
                        }catch (Throwable t){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(t));
                        }

                    }
                });
        // This is set after the send has been requested. The language code stays on the shared
        // FirebaseAuth instance for later auth requests.
        auth.setLanguageCode("fr");
    }



    /**
     * SignOut
     */
    public void signOut() throws Throwable {
        // Signs out through FirebaseUI and clears the stored user when the task finishes.
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // This runs on completion whether sign-out succeeded or failed, so the
                        // saved user info is always cleared.
                        Pai.getApplication().setUserInfo(null);
                    }
                });
    }

}
