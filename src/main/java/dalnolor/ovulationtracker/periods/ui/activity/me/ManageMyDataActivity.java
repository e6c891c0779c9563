/*
 * Lets the user sign in with Google or email through FirebaseUI, then records the signed-in
 * Firebase account in the application's UserInfo and binds it to the app server. initData, each OK
 * sign-in with a current user and each account-link outcome that yields a user with a cached
 * UserInfo call setUserInfoView. setUserInfoView hides the sign-in prompt once a logged-in user
 * with an email is present. The sign-in result flows from signInLauncher to onSignInResult, which
 * links the returned credential to the current Firebase user, sends a verification email when the
 * address is unverified, and calls userBind. When userBind succeeds, it stores the server token
 * and posts a token-report event.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatTextView;

import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class ManageMyDataActivity extends AppActivity {

    private AppCompatTextView tv_sign_in_to_sync_data;
    private AppCompatTextView tv_user_login;

    // [START declare_auth]
    private FirebaseAuth mAuth;
    // [END declare_auth]

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_my_data;
    }

    @Override
    protected void initView() {
        tv_sign_in_to_sync_data = (AppCompatTextView) findViewById(R.id.tv_sign_in_to_sync_data);
        tv_user_login = (AppCompatTextView) findViewById(R.id.tv_user_login);
        // Listeners are wired here because they need the views just looked up.
        initEvent();
    }

    private void initEvent() {
        tv_user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSignInIntent();
            }
        });
    }

    @Override
    protected void initData() {
        // Set first so that linkAccount, which checks mAuth, has an instance; createSignInIntent
        // fetches it again before signing in.
        mAuth = FirebaseAuth.getInstance();
        getTitleBar().setLineVisible(false);
        getTitleBar().setTitle(getString(R.string.my_data_title_str));
        // The view state comes from the UserInfo cached on the application, so a user already
        // signed in sees no sign-in prompt; errors from setUserInfoView are swallowed.
        UserInfo userInfo = Pai.getApplication().getUserInfo();
        try {
            setUserInfoView(userInfo);
        } catch (Throwable e) {

        }
    }

    private void setUserInfoView(UserInfo userInfo) throws Throwable {
        boolean is_login_oder_user = Pai.getApplication().isLoginOderUSer();
        // Both prompts are hidden only when all three hold: a UserInfo exists, it has a non-empty
        // email, and the application reports a logged-in user. If any one is missing, they are
        // shown again.
        if (ValueUtils.isNotEmpty(userInfo) && ValueUtils.isStrNotEmpty(userInfo.getEmail()) && is_login_oder_user) {
            tv_user_login.setVisibility(View.GONE);
            tv_sign_in_to_sync_data.setVisibility(View.GONE);
        } else {
            tv_user_login.setVisibility(View.VISIBLE);
            tv_sign_in_to_sync_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires. Every result, success or failure, goes to
     * onSignInResult, and its exceptions are discarded.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new FirebaseAuthUIActivityResultContract(), new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
        @Override
        public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
            try {
                onSignInResult(result);
            } catch (Throwable e) {

            }
        }
    });

    public void createSignInIntent() {
        mAuth = FirebaseAuth.getInstance();
        Intent signInIntent;
        // [START auth_fui_create_intent]
        // Choose authentication providers

        AuthMethodPickerLayout authMethodPickerLayout = new AuthMethodPickerLayout.Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();

        // Google and email are the offered providers. The intent also enables anonymous
        // auto-upgrade, so an anonymous account is upgraded to the chosen one, and takes its terms
        // and privacy links from the application.
        List<AuthUI.IdpConfig> providers = Arrays.asList(

                new AuthUI.IdpConfig.GoogleBuilder().build(),

                new AuthUI.IdpConfig.EmailBuilder().build()
        );

        // Create and launch sign-in intent
        signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                .setLogo(R.mipmap.ic_user_login)
                .setTheme(R.style.GreenTheme)
                .build();
        // The outcome arrives asynchronously in signInLauncher's callback, not here.
        signInLauncher.launch(signInIntent);
        // [END auth_fui_create_intent]
    }

    /**
     * Builds a fresh UserInfo from the FirebaseUI response and the current Firebase user, then
     * saves it on the application, binds it on the server and refreshes the prompts. A non-OK
     * result acts only on the anonymous-upgrade merge conflict, and anything thrown inside is
     * swallowed by the surrounding catch.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        IdpResponse response = result.getIdpResponse();
        int resultCode = result.getResultCode();
        try {
            if (resultCode == RESULT_OK) {
                UserInfo userInfo = new UserInfo();
                // Starts from a new UserInfo holding the device id, so fields not set below are
                // not carried over from the cached one.
                userInfo.setDeviceId(Pai.getApplication().getDeviceIds());
                AuthCredential credential = null;
                String email = "";
                String idpToken = "";
                String idpSecret = "";
                String phoneNumber = "";
                String type = "";
                if (ValueUtils.isNotEmpty(response)) {
                    credential = response.getCredentialForLinking();
                    email = response.getEmail();
                    idpToken = response.getIdpToken();
                    idpSecret = response.getIdpSecret();
                    phoneNumber = response.getPhoneNumber();
                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email);
                    userInfo.setPhoneNumber(phoneNumber);
                    // The type sent to userBind depends only on whether an identity-provider token
                    // came back: an empty token means the email flow ("password"), otherwise
                    // "google". Both branches link the same credential.
                    if (ValueUtils.isStrEmpty(idpToken)) {
                        type = "password";
                        linkAccount(credential);
                    } else {
                        type = "google";
                        linkAccount(credential);
                    }
                }
                // Read from FirebaseAuth after the response, so the email stored below is the
                // Firebase user's and replaces the one taken from the response.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    String name = user.getDisplayName();
                    email = user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();
                    String providerId = user.getProviderId();
                    String tenantId = user.getTenantId();
                    boolean emailVerified = user.isEmailVerified();
                    // emailVerified is stored as 0 or 1, and an unverified address also triggers a
                    // verification email.
                    if (!emailVerified) {
                        userInfo.setEmailVerified(0);
                        sendEmailVerificationWithContinueUrl();
                    } else {
                        userInfo.setEmailVerified(1);
                    }
                    String uid = user.getUid();
                    if (ValueUtils.isNotEmpty(photoUrl)) {
                        userInfo.setPhotoUrl(photoUrl.toString());
                    }
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(name);
                    userInfo.setFirebaseUid(uid);
                    // Saved on the application before userBind and setUserInfoView, so the prompt
                    // check sees the new login data.
                    Pai.getApplication().setUserInfo(userInfo);
                    Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                    userBind(userInfo, type);
                    setUserInfoView(userInfo);
                }
            } else {
                // Only the merge-conflict error code leads to a toast; other error codes pass
                // silently.
                if (response.getError().getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    ToastUtils.show(getString(R.string.sifn_out_sign_in));
                }
            }
        } catch (Throwable e) {

        }
    }


    /**
     * Sends the UserInfo and login type to the server; a failure only writes a log entry.
     */
    private void userBind(UserInfo userInfo, String type) {
        EasyHttpApiManager.getInstance().userBind(ManageMyDataActivity.this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(ManageMyDataActivity.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> httpResponse) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(httpResponse)) {
                    if (ValueUtils.isNotEmpty(httpResponse.getResponse())) {
                        // The token is carried in the response's encryptedData. When present, a
                        // registration-token-report event is posted and then the token is saved in
                        // SPTool under SP_USER_TOKEN. A missing wrapper, payload or bean leaves
                        // the stored token unchanged.
                        TokenBean bean = httpResponse.getResponse().getEncryptedData();
                        if (ValueUtils.isNotEmpty(bean)) {
                            LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                            SPTool.getInstance().set(Constants.SP_USER_TOKEN, bean.getToken());
                        }
                    }
                }
            }
        }, userInfo, type);
    }


    /**
     * Links the credential from the sign-in response to the current Firebase user. The task
     * completes asynchronously, and updateUI receives the linked user on success or null on
     * failure, in which case it changes nothing. Exceptions thrown while starting the link are
     * swallowed.
     */
    private void linkAccount(AuthCredential credential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                // [START link_credential]
                mAuth.getCurrentUser().linkWithCredential(credential)
                        .addOnCompleteListener(ManageMyDataActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        Timber.d( "linkAccount:success");
                                        FirebaseUser firebaseUser = task.getResult().getUser();
                                        updateUI(firebaseUser);
                                    } else {
                                        Timber.e("linkAccount:failure" + task.getException());
                                        updateUI(null);
                                    }
                                } catch (Throwable e) {

                                }
                            }
                        });
                // [END link_credential]
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Unlike onSignInResult, this updates the UserInfo already cached on the application instead
     * of building a new one. It does nothing for a null user, and skips the update when no
     * UserInfo is cached. A verification email is still sent for an unverified user even then,
     * because that check comes first.
     */
    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            boolean emailVerified = user.isEmailVerified();
            if (!emailVerified) {
                sendEmailVerificationWithContinueUrl();
            }
            String uid = user.getUid();
            if (ValueUtils.isNotEmpty(userInfo)) {
                userInfo.setEmail(email);
                userInfo.setDisplayName(name);
                if (ValueUtils.isNotEmpty(photoUrl)) {
                    userInfo.setPhotoUrl(photoUrl.toString());
                }
                userInfo.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(userInfo);
                Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);
                setUserInfoView(userInfo);
            }
        }
    }

    /**
     * Sends the current Firebase user a verification email whose link continues to a URL carrying
     * that user's uid. Both callers reach it only while holding a non-null FirebaseUser, which the
     * getUid call here needs.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        // [START auth_send_verification_email_continue_url]
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        String url = "https://app-link.example/finishSignUp?uid=" + user.getUid();
        Timber.d("sendEmailVerificationWithContinueUrl url " + url);
        // The Android package name lets the link open this app; installIfNotAvailable set to false
        // and a null minimum version add no install or version requirement.
        ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                // URL to redirect back to
                .setUrl(url)
                .setIOSBundleId("com.example.ios")
                .setAndroidPackageName(
                        "dalnolor.ovulationtracker.periods",
                        false, /* installIfNotAvailable */
                        null    /* minimumVersion */)
                .build();
        // Sending is asynchronous; success and failure are only logged, and errors inside the
        // listener are swallowed.
        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d("sendEmailVerificationWithContinueUrl Email sent.");
                            } else {
                                Timber.d("sendEmailVerificationWithContinueUrl  error." + task.getException().toString());
                            }
                        } catch (Throwable e) {

                        }
                    }
                });
        // [END auth_send_verification_email_continue_url]
        // [START auth_set_language_code]
        auth.useAppLanguage();
        // [END auth_set_language_code]
    }
}
