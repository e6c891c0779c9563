/*
 * Shows the signed-in account and premium status, runs a FirebaseUI sign-in, and keeps the local
 * subscription flag in step with the server. initView looks up the views and wires up clicks and
 * bus observers. initData then fills the views from the application's stored UserInfo and starts a
 * Play Billing subscription query. A successful sign-in builds a new UserInfo, stores it on the
 * application and binds it to the backend through userBind, whose reply saves a token and runs the
 * subscription check again. That check sends acknowledged purchase tokens to getUserData, and
 * updateSubscriptionState writes the result to shared preferences before updateVipInfo and
 * setUserInfoView redraw the premium and account rows.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.StartDataReportApi;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.glide.GlideApp;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * View fields are assigned in initView. mAuth is set in initData and again in createSignInIntent.
 * Most handlers catch Throwable and drop it, so a failed step leaves the screen as it was instead
 * of crashing.
 */
public class MyInfoActivity extends AppActivity {
    private LinearLayout ll_manage_my_data;
    private LinearLayout ll_premium_expire_date;
    private AppCompatTextView tv_upgrade_to_premium;
    private AppCompatTextView tv_user_login;
    private LinearLayout ll_email;
    private AppCompatTextView tv_user_name, tv_email;
    private AppCompatImageView iv_photo;
    /**
     * Created once in initData and reused by the errorCode 5 branch of onSignInResult to offer a
     * fresh sign-in.
     */
    BaseMsgDialog baseMsgDialog = null;
    /**
     * Comes from the launching intent's "title" extra and replaces the title bar text only when it
     * is non-empty.
     */
    private String title;
    /**
     * Read by linkAccount, which skips linking entirely when this is still empty.
     */
    private FirebaseAuth mAuth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView() {
        // The VIP observer's handler ends in updateVipInfo, which reads the view fields assigned
        // below; until those lookups finish, the fields are still null.
        initLiveEventBus();
        ll_manage_my_data = findViewById(R.id.ll_manage_my_data);
        tv_user_login = findViewById(R.id.tv_user_login);
        ll_email = findViewById(R.id.ll_email);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_email = findViewById(R.id.tv_email);
        iv_photo = findViewById(R.id.iv_photo);
        ll_premium_expire_date = findViewById(R.id.ll_premium_expire_date);
        tv_upgrade_to_premium = findViewById(R.id.tv_upgrade_to_premium);
        // Must run after every findViewById above, because each listener is set on a field that
        // would otherwise still be null.
        initEvent();
    }

    private void initLiveEventBus() {
        // The bus delivers events even while this activity is stopped, until it is destroyed.
        // Exceptions from the handler are caught so that one event cannot break the bus.
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(this, new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
                try {
                    getCurrentRunningForegroundEvent(currentRunningForegroundEvent);
                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });
        // Any non-empty VIP event triggers a full redraw. The event's own content is never read,
        // so the new state has to be stored on the application before the event is posted.
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(this, new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent updateVipInfoEvent) {
                if (ValueUtils.isNotEmpty(updateVipInfoEvent)){
                    getUpdateVipInfoEvent(updateVipInfoEvent);
                }

            }
        });

    }

    /**
     * The argument is ignored. updateVipInfo reads isEffectiveSubscription and the stored UserInfo
     * itself, and any view error it throws is dropped here.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        try {
            updateVipInfo();
        } catch (Throwable e) {

        }
    }

    private void initEvent() {

        tv_upgrade_to_premium.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // Opens the purchase screen. The three numeric arguments are passed to
                    // ActivityOperateManager unchanged.
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(MyInfoActivity.this, 7, -1, -1);
                } catch (Throwable e) {

                }
            }
        });
        ll_premium_expire_date.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                try {
                    // The analytics event has its own try block, so a logging failure cannot stop
                    // the premium info screen from opening below.
                    Pai.getApplication().updateFirebaseEvent("my_info_page_g02", "my_info_page_g02", "我的信息-高级版有效期", getClass().getName(), 3, "我的信息-高级版有效期");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    // The destination screen gets the localized premium string as its argument.
                    ActivityOperateManager.getInstance().startPremiumInfoActivity(MyInfoActivity.this, getResources().getString(R.string.premium_str));
                } catch (Throwable e) {

                }
            }
        });
        tv_user_login.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Launches FirebaseUI. The result comes back asynchronously through signInLauncher
                // into onSignInResult, not here.
                createSignInIntent();
            }
        });
        ll_manage_my_data.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                try {
                    // Same pattern as the premium row: log the analytics event first in its own
                    // try, then navigate in a separate try.
                    Pai.getApplication().updateFirebaseEvent("my_info_page_g01", "my_info_page_g01", "我的信息-管理我的数据", getClass().getName(), 3, "我的信息-管理我的数据");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startManageMyDataActivity(MyInfoActivity.this);
                } catch (Throwable e) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // Page-view analytics event, sent once each time the screen's data is initialised.
            Pai.getApplication().updateFirebaseEvent("my_info_page", "my_info_page", "我的信息", this.getClass().getName(), 3, "我的信息");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Created before any sign-in result can arrive, because sign-in only starts from a later
        // click on the login text.
        baseMsgDialog = new BaseMsgDialog(MyInfoActivity.this);
        mAuth = FirebaseAuth.getInstance();
        getTitleBar().setLineVisible(false);
        title = getIntent().getStringExtra("title");
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }
        // May be null for a user who has never signed in. setUserInfoView then takes its else
        // branch and shows the login entry.
        UserInfo userInfo = Pai.getApplication().getUserInfo();
        try {
            setUserInfoView(userInfo);
        } catch (Throwable e) {
        }

        try {
            // Only starts an asynchronous billing query. The outcome updates the views later, from
            // the query callback or through mHandler.
            checkUserSubStatus();
        } catch (Throwable throwable) {
        }

    }

    /**
     * The premium-expiry row simply follows isEffectiveSubscription. The account block appears
     * only when userInfo is non-null, its email is non-empty and isLoginOderUSer is true. Trace:
     * subscribed and signed in gives expiry row shown, upgrade hidden, login hidden, email row
     * shown. Signed out gives login shown and upgrade hidden whatever the subscription state. This
     * method only ever hides the upgrade button; updateVipInfo is what can show it.
     */
    private void setUserInfoView(UserInfo userInfo) throws Throwable {
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (effectiveSubscription) {
            ll_premium_expire_date.setVisibility(View.VISIBLE);
        } else {
            ll_premium_expire_date.setVisibility(View.GONE);
        }
        boolean loginOderUSer = Pai.getApplication().isLoginOderUSer();
        if (ValueUtils.isNotEmpty(userInfo) && ValueUtils.isStrNotEmpty(userInfo.getEmail()) && loginOderUSer) {

            // If the user is signed in but not subscribed, the upgrade button's visibility is left
            // as it already was.
            if (effectiveSubscription) {
                tv_upgrade_to_premium.setVisibility(View.GONE);
            }
            tv_user_login.setVisibility(View.GONE);
            ll_email.setVisibility(View.VISIBLE);
            tv_user_name.setText(userInfo.getDisplayName());
            tv_email.setText(userInfo.getEmail());

            // A photo URL is loaded with Glide, center-cropped and then circle-cropped into the
            // avatar. With no URL the default user logo is shown instead.
            if (ValueUtils.isStrNotEmpty(userInfo.getPhotoUrl())) {
                GlideApp.with(MyInfoActivity.this).load(userInfo.getPhotoUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                        .into(iv_photo);
            } else {
                iv_photo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_default_user_logo));
            }

        } else {
            tv_user_login.setVisibility(View.VISIBLE);
            tv_upgrade_to_premium.setVisibility(View.GONE);
            ll_email.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the FirebaseUI sign-in intent with Google and email providers, the application's
     * terms and privacy URLs, a logo and a theme, then launches it.
     */
    public void createSignInIntent() {
        mAuth = FirebaseAuth.getInstance();
        new AuthMethodPickerLayout.Builder(R.layout.your_custom_layout_xml).setGoogleButtonId(R.id.bar).setEmailButtonId(R.id.foo).setTosAndPrivacyPolicyId(R.id.baz).build();
        List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.GoogleBuilder().build(), new AuthUI.IdpConfig.EmailBuilder().build());
        // With anonymous auto-upgrade on, FirebaseUI tries to attach the new sign-in to an
        // anonymous current user. A clash with an existing account comes back as a failed result,
        // which onSignInResult handles in its errorCode 5 branch.
        Intent signInIntent = AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers)
                .enableAnonymousUsersAutoUpgrade().setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy()).setLogo(R.mipmap.ic_user_login)
                .setTheme(R.style.GreenTheme).build();
        // Works at any time after construction, because signInLauncher is registered in a field
        // initializer, before the activity is created.
        signInLauncher.launch(signInIntent);
    }

    /**
     * Registered as a field so that registration happens before the activity starts, as
     * registerForActivityResult requires. Each result is passed to onSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(
                    new FirebaseAuthUIActivityResultContract(),
                    new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                        @Override
                        public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                            try {
                                // Anything thrown while handling the result is dropped, so the
                                // screen stays as it was.
                                onSignInResult(result);
                            } catch (Throwable throwable) {
                            }
                        }
                    }
            );

    /**
     * On RESULT_OK it fills a new UserInfo from the IdpResponse and the current FirebaseUser. It
     * stores that UserInfo, binds it to the backend, redraws, and logs success. On any other
     * result it reads the error code and message, maps the code to a text, signs out for codes 5
     * and 3, and reports a keyed failure event.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        IdpResponse response = result.getIdpResponse();
        // Starts at 0, so a failure whose response has no error keeps 0 and takes the
        // unknown-error text below.
        int errorCode = 0;
        String message = "";
        String idpSecret = "";
        String email = "";
        String idpToken = "";
        String phoneNumber = "";
        String error = "";
        String loginType = "";
        if (result.getResultCode() == RESULT_OK) {
            try {
                // A fresh object rather than the stored UserInfo, so only the fields set in this
                // method reach the application's stored copy.
                UserInfo userInfo = new UserInfo();
                userInfo.setDeviceId(Pai.getApplication().getDeviceIds());
                if (ValueUtils.isNotEmpty(response)) {
                    AuthCredential pendingCredential = response.getCredentialForLinking();
                    email = response.getEmail();
                    idpToken = response.getIdpToken();
                    idpSecret = response.getIdpSecret();
                    phoneNumber = response.getPhoneNumber();
                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email);
                    userInfo.setPhoneNumber(phoneNumber);
                    // An empty IdP token is taken to mean an email and password login, and a
                    // present token a Google login. Both branches link the pending credential the
                    // same way; only loginType differs.
                    if (ValueUtils.isStrEmpty(idpToken)) {
                        linkAccount(pendingCredential);
                        loginType = "password";
                    } else {
                        linkAccount(pendingCredential);
                        loginType = "google";
                    }
                    Timber.d("createSignInIntent  email1 " + email
                            + " phoneNumber " + phoneNumber
                    );
                }
                // The email read here replaces the one copied from the IdpResponse above, so the
                // FirebaseUser's email is the one stored.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    // Name, email address, and profile photo Url
                    String name = user.getDisplayName();
                    email = user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();

                    // Check if user's email is verified
                    boolean emailVerified = user.isEmailVerified();
                    // An unverified address is stored as 0 and a verification mail is sent. A
                    // verified one is stored as 1.
                    if (!emailVerified) {
                        userInfo.setEmailVerified(0);
                        sendEmailVerificationWithContinueUrl();
                    } else {
                        userInfo.setEmailVerified(1);
                    }
                    String uid = user.getUid();
                    String providerId = user.getProviderId();
                    String tenantId = user.getTenantId();

                    if (ValueUtils.isNotEmpty(photoUrl)) {
                        userInfo.setPhotoUrl(photoUrl.toString());
                    }
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(name);
                    userInfo.setFirebaseUid(uid);
                    // Stored before userBind and the redraw, so later reads of the application's
                    // UserInfo, for example in updateVipInfo, already see the new account.
                    Pai.getApplication().setUserInfo(userInfo);
                    Timber.d("createSignInIntent  name " + name
                            + " email " + email
                            + " photoUrl " + photoUrl
                            + " emailVerified " + emailVerified
                            + " uid " + uid
                            + " providerId " + providerId
                            + " tenantId " + tenantId
                    );
                    // Asynchronous. Its reply saves the backend token and runs the subscription
                    // check again, which may change the premium rows after the redraw on the next
                    // line.
                    userBind(userInfo, loginType);
                    setUserInfoView(userInfo);

                    Pai.getApplication().updateFirebaseEvent("account_login_success", "account_login_success", "第三方账号登录成功", MyInfoActivity.class.getName(), 1, "第三方账号登录成功");
                    // Here the uid fills eventLogReport's first parameter, and the detail text is
                    // the uid and email joined by a space.
                    eventLogReport(uid, "account_login_success", uid + " " + email);
                }

            } catch (Throwable e) {

            }

        } else {
            // Both null checks are needed, because the response itself can be null on a failed
            // result.
            if (response != null && ValueUtils.isNotEmpty(response.getError())) {
                errorCode = response.getError().getErrorCode();
                message = response.getError().getMessage();
            }
            if (response != null) {
                email = response.getEmail();
            }
            Timber.d("errorCode " + errorCode);
            Timber.d("message " + message);
            Timber.d("email " + email);

            // A generic failure event is sent first. The code-specific event follows after the
            // mapping below.
            Pai.getApplication().updateFirebaseEvent("account_login_error", "account_login_error", "第三方账号登录失败", MyInfoActivity.class.getName(), 3, "第三方账号登录失败");

            try {
                // Code 5 is logged as the anonymous-upgrade merge conflict. The user is signed out
                // and then offered a dialog whose right button dismisses it and starts sign-in
                // again.
                if (errorCode == 5) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    error = "匿名帐户链接失败。";
                    // signOut completes asynchronously, so the dialog below is shown without
                    // waiting for it.
                    signOut(errorCode, message, email);
                    baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str)).setVisibilityForRight(true).setVisibilityForLift(false).setMsgText(getResources().getString(R.string.sifn_out_sign_in)).setRightBtnText(getResources().getString(R.string.login_str));
                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseMsgDialog.dismiss();
                            createSignInIntent();
                        }
                    });
                    // The dialog can be dismissed with Back or by tapping outside it, leaving the
                    // user signed out.
                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                } else if (errorCode == 0) {
                    error = "出现未知错误。";
                } else if (errorCode == 1) {
                    error = "由于缺乏网络连接而导致失败。";
                } else if (errorCode == 2) {
                    error = "用户取消了播放服务所需的更新。";
                } else if (errorCode == 3) {
                    error = "由于开发人员错误，无法完成登录操作。";
                    // Code 3 also signs out, but no dialog is shown.
                    signOut(errorCode, message, email);
                } else if (errorCode == 4) {
                    error = "外部登录提供商错误发生了。";
                } else if (errorCode == 6) {
                    error = "在“ pleasurebackIDP流”或电子邮件链接流中使用不同的电子邮件登录。";
                } else if (errorCode == 7) {
                    error = "试图使用无效的电子邮件链接登录。";
                } else if (errorCode == 8) {
                    error = "试图从其他设备打开电子邮件链接。";
                } else if (errorCode == 9) {
                    error = "我们需要提示用户获取他们的电子邮件。";
                } else if (errorCode == 10) {
                    error = "交叉设备链接流 - 我们需要询问用户是否要继续链接或登录。";
                } else if (errorCode == 11) {
                    error = "试图通过启用匿名升级的同一设备打开电子邮件链接，但是基础匿名用户已更改。";
                } else if (errorCode == 12) {
                    error = "试图使用Firebase控制台中当前禁用的帐户进行验证。";
                } else if (errorCode == 13) {
                    // A code outside 0 to 13 leaves error as an empty string, so the keyed event
                    // and report below go out with empty text.
                    error = "通用IDP流期间发生可恢复的错误。";
                }
            } catch (Throwable throwable) {

            }
            String detail = message + " " + email;
            // The key is the code appended to a fixed prefix. For example, code 12 gives
            // "account_login_error_e012" and code 4 gives "account_login_error_e04".
            String key = "account_login_error_e0" + errorCode;

            Pai.getApplication().updateFirebaseEvent(key, key, error, MyInfoActivity.class.getName(), 3, error);
            // Here the mapped error text fills the first parameter, unlike the success path, which
            // passes the uid.
            eventLogReport(error, key, detail);
        }
    }

    /**
     * Posts the UserInfo and loginType to the backend. The failure and start callbacks only log.
     * On success with a non-empty response, the start data report is sent whether or not a token
     * came back.
     */
    private void userBind(UserInfo userInfo, String loginType) {
        EasyHttpApiManager.getInstance().userBind(MyInfoActivity.this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(MyInfoActivity.this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> bean) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())) {
                    // A token is present only when the response carries encrypted data. Only then
                    // is the token-report event posted, the token saved and the subscription check
                    // run again.
                    TokenBean encryptedData = bean.getResponse().getEncryptedData();
                    if (ValueUtils.isNotEmpty(encryptedData)) {
                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                        // Saved under SP_USER_TOKEN in preferences, where other code in the
                        // application can read it.
                        SPTool.getInstance().set(Constants.SP_USER_TOKEN, encryptedData.getToken());
                        try {
                            checkUserSubStatus();
                        } catch (Throwable e) {

                        }
                    }
                    try {
                        sendStartDataReport();
                    } catch (Throwable throwable) {

                    }
                }
            }
        }, userInfo, loginType);
    }

    /**
     * Links the pending credential to the current Firebase user. On success, updateUI redraws with
     * the linked user; on failure updateUI(null) does nothing. If there is no current user, the
     * call throws and the outer catch drops it.
     */
    private void linkAccount(AuthCredential mPendingCredential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser()
                        .linkWithCredential(mPendingCredential)
                        .addOnCompleteListener(MyInfoActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        Timber.d("linkAccount:success");
                                        FirebaseUser user = task.getResult().getUser();
                                        updateUI(user);
                                    } else {
                                        Timber.e("linkAccount:failure" + task.getException());
                                        updateUI(null);
                                    }
                                } catch (Throwable throwable) {

                                }

                            }
                        });
            }
        } catch (Throwable e) {

        }


    }

    /**
     * A null user does nothing. Otherwise the user's name, email, photo and uid are copied into
     * the stored UserInfo object, which is saved and redrawn. Without a stored UserInfo nothing is
     * saved or drawn, but an unverified email still triggers a verification mail.
     */
    private void updateUI(FirebaseUser currentUser) throws Throwable {
        if (currentUser != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            String name = currentUser.getDisplayName();
            String email = currentUser.getEmail();
            Uri photoUrl = currentUser.getPhotoUrl();

            // Check if user's email is verified
            boolean emailVerified = currentUser.isEmailVerified();
            if (!emailVerified) {
                sendEmailVerificationWithContinueUrl();
            }
            String uid = currentUser.getUid();
            if (ValueUtils.isNotEmpty(userInfo)) {
                userInfo.setEmail(email);
                userInfo.setDisplayName(name);
                if (ValueUtils.isNotEmpty(photoUrl)) {
                    userInfo.setPhotoUrl(photoUrl.toString());
                }
                userInfo.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(userInfo);
                Timber.d("createSignInIntent  name " + name
                        + " email " + email
                        + " photoUrl " + photoUrl
                        + " emailVerified " + emailVerified
                        + " uid " + uid);
                setUserInfoView(userInfo);
            }

        }
    }

    /**
     * Builds action code settings whose continue link carries the current user's uid, then asks
     * Firebase to send the verification mail. The outcome is only logged. With no current user,
     * getUid throws and the caller's catch takes it.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        String url = "https://links.app.example/finishSignUp?uid=" + user.getUid();
        Timber.d("sendEmailVerificationWithContinueUrl url " + url);
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        .setUrl(url)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName(
                                "dalnolor.ovulationtracker.periods",
                                false,
                                null)
                        .build();

        // The send is asynchronous. The listener only logs, and catches a possible null from
        // getException.
        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d("sendEmailVerificationWithContinueUrl " + "Email sent.");

                            } else {
                                Timber.d("sendEmailVerificationWithContinueUrl " + " error." + task.getException().toString());
                            }
                        } catch (Throwable throwable) {

                        }

                    }
                });
        // Sets the Firebase auth language to the app's locale for auth messages.
        auth.useAppLanguage();
    }

    /**
     * 同步购买信息的本地数据和在线数据
     */
    public void checkUserSubStatus() throws Throwable {
        // Runs only when the shared BillingClient reports it is ready. Otherwise the check just
        // logs and the stored subscription flag is left unchanged.
        BillingClient billingClient = GooglePayManger.getInstance().getBillingClient();
        if (billingClient.isReady()) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            // An OK response with purchases collects the tokens of acknowledged
                            // purchases only. If none are acknowledged, getUserData is still
                            // called, with an empty list. Response codes other than OK do nothing.
                            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && ValueUtils.isListNotEmpty(list)) {
                                Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                                try {
                                    String orderId = "";
                                    String productId = "";
                                    String purchaseToken = "";
                                    String originalJson = "";
                                    List<String> tokens = new ArrayList<>();
                                    for (Purchase purchase : list) {
                                        // 如果状态是 已经确认
                                        if (purchase.isAcknowledged()) {
                                            // The flag is set to true locally before the server
                                            // answers. updateSubscriptionState overwrites it once
                                            // getUserData replies.
                                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                            orderId = purchase.getOrderId();
                                            purchaseToken = purchase.getPurchaseToken();
                                            originalJson = purchase.getOriginalJson();
                                            if (ValueUtils.isStrNotEmpty(originalJson)) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(originalJson);
                                                    if (ValueUtils.isNotEmpty(jsonObject)) {
                                                        // optString returns an empty string when productId
                                                        // is missing. The value is only logged.
                                                        productId = jsonObject.optString("productId");
                                                    }
                                                } catch (JSONException e) {
                                                }

                                            }


                                            Timber.d(" orderId " + orderId);
                                            Timber.d(" productId " + productId);
                                            tokens.add(purchaseToken);
                                        }
                                    }
                                    // Called once per query with all collected tokens, not once
                                    // per purchase.
                                    getUserData(tokens);
                                } catch (Throwable e) {
                                }

                            } else if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && ValueUtils.isListEmpty(list)) {
                                Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                                Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", MyInfoActivity.class.getName(), 1, "检测用户订阅商品失败");

                                // Queues message 1 on mHandler, which calls updateVipInfo from the
                                // handler's looper instead of inside the billing callback.
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }

    }

    /**
     * Sends the purchase tokens to the backend. On success, the fee flag, subscription state and
     * start and expiry times are passed to updateSubscriptionState. The times arrive in seconds
     * and are multiplied by 1000 only for the log lines.
     */
    public void getUserData(List<String> tokens) throws Throwable {
        EasyHttpApiManager.getInstance().getUserData(MyInfoActivity.this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(MyInfoActivity.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> bean) {
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())) {
                    UserDataApi.Bean response = bean.getResponse();
                    if (ValueUtils.isNotEmpty(response)) {
                        int isFeeUser = response.getIsFeeUser();
                        long subscriptionExpiryTime = response.getSubscriptionExpiryTime();
                        long subscriptionStartTime = response.getSubscriptionStartTime();
                        String subscriptionState = response.getSubscriptionState();
                        Timber.d("isFeeUser " + isFeeUser);
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                        Timber.d("subscriptionState " + subscriptionState);
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }
            }
        }, tokens);
    }

    /**
     * Saves both times in milliseconds, then lets the state string set the unsubscribe flag.
     * ACTIVE, PAUSED, ON_HOLD and EXPIRED set it to false; IN_GRACE_PERIOD and CANCELED set it to
     * true; UNSPECIFIED, PENDING and unknown strings leave it unchanged. isFeeUser then decides
     * the stored subscription flag before the redraw. A null state throws at the first equals,
     * after the two times are saved.
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        boolean effectiveSubscription = true;
        // Converts seconds to milliseconds, so 3600 becomes 3600000.
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000);
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            //未指定订阅状态
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            // 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            // 订阅处于有效状态。
            // - (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。
            // - (2) 如果订阅是预付费方案，至少有一项不会过期。
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            //订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            // 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            // 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            // 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            // 订阅已过期。所有项的过期时间均为过去时间。
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // 0 gives an effective subscription. 1 gives none and forces the unsubscribe flag to
        // false, overriding the state branch. Trace: CANCELED with 1 sets unsubscribe to true,
        // then false, with effective false. Any other value gives effective false and leaves the
        // flag unchanged.
        if (isFeeUser == 0) {
            effectiveSubscription = true;
        } else if (isFeeUser == 1) {
            Pai.getApplication().setGooglePayUnsubscribe(false);
            effectiveSubscription = false;
        } else {
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // Replaces whatever checkUserSubStatus set from the acknowledged purchases, so the
        // server's answer is the one that persists.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        try {
            updateVipInfo();
        } catch (Throwable e) {

        }

    }

    /**
     * Sets the premium rows from isEffectiveSubscription, then lets setUserInfoView run over them.
     * Trace for a signed-out user without a subscription: this line shows upgrade, then
     * setUserInfoView hides it again. So upgrade stays visible only for signed-in users.
     */
    private void updateVipInfo() throws Throwable {
        if (Pai.getApplication().isEffectiveSubscription()) {
            ll_premium_expire_date.setVisibility(View.VISIBLE);
            tv_upgrade_to_premium.setVisibility(View.GONE);
        } else {
            ll_premium_expire_date.setVisibility(View.GONE);
            tv_upgrade_to_premium.setVisibility(View.VISIBLE);
        }
        setUserInfoView(Pai.getApplication().getUserInfo());
    }

    /**
     * Reports the birth year as a string and a purpose of 1 for cycle tracking or 2 for pregnancy.
     * Any other goal type leaves the purpose unset. The callbacks only log.
     */
    public void sendStartDataReport() {
        StartData startData = new StartData();
        int myBirthDayYear = Pai.getApplication().getMyBirthDayYear();
        int myGoalType = Pai.getApplication().getMyGoalType();
        // Concatenating with an empty string turns the int year into its decimal text, so 0 is
        // sent as "0".
        startData.setBornYear("" + myBirthDayYear);
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            startData.setPurposeOfUse(1);
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            startData.setPurposeOfUse(2);
        }
        EasyHttpApiManager.getInstance().sendStartDataReport(this, new HttpCallback<HttpResponse<StartDataReportApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userLogin onStart");
            }

            @Override
            public void onSucceed(HttpResponse<StartDataReportApi.Bean> bean) {
                Timber.d("userLogin  onSucceed");
            }
        }, startData);
    }

    /**
     * Sends a fire-and-forget log entry to the backend; the callbacks only log. The parameters
     * reach the manager in the order key, error, txt, then the class name.
     */
    private void eventLogReport(String error, String key, String txt) {
        // The runtime class name is sent along so the backend can tell which screen sent the
        // entry.
        String className = this.getClass().getName();
        EasyHttpApiManager.getInstance().eventLogReport(MyInfoActivity.this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(MyInfoActivity.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> bean) {
                Timber.d("getUserData  onSucceed");

            }
        }, key, error, txt, className, null, null);
    }

    /**
     * Signs out through AuthUI. onComplete runs on success or failure alike, so the stored
     * UserInfo is cleared either way. The event text names the anonymous-link failure even when
     * called from the code 3 path.
     */
    public void signOut(int errorCode, String message, String email) throws Throwable {
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Clearing the stored UserInfo makes a later setUserInfoView or
                        // updateVipInfo show the signed-out layout.
                        Pai.getApplication().setUserInfo(null);

                        Pai.getApplication().updateFirebaseEvent("account_login_out_02", "account_login_out_02", "匿名帐户链接失败-我的-退出登录", MyInfoActivity.class.getName(), 3, "匿名帐户链接失败-我的-退出登录");
                        String error = "匿名帐户链接失败-我的-退出登录";
                        String key = "account_login_out_02";
                        // The detail joins the message, code and email with spaces, for example
                        // "msg 5 a@b".
                        String detail = message + " " + errorCode + " " + email;
                        eventLogReport(error, key, detail);
                    }
                });
    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent currentRunningForegroundEvent) {
    }

    /**
     * Created in a field initializer with no Looper argument, so it binds to the looper of the
     * thread constructing the activity. It overrides dispatchMessage, so every message is handled
     * here. Message 1, the only one sent, redraws the premium rows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                if (msg.what == 1) {
                    updateVipInfo();
                }
            } catch (Throwable throwable) {

            }

        }
    };
}
