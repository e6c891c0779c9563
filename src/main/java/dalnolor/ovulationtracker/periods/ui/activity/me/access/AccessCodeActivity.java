/*
 * Runs the screen that turns "secure access" on and off, where secure access is guarded by a
 * digital password and can only be enabled for a signed-in user with an email. Tapping the secure
 * access row either switches the feature off and clears the password, or goes to the password
 * check, or first starts FirebaseUI sign-in. A successful sign-in builds a UserInfo, links the
 * credential, may send a verification email, binds the user to the backend, and then continues to
 * the password check. The enabled flag, stored password and user info live on the application
 * object from Pai.getApplication(), and every view refresh reads them from there. An event bus
 * observer reruns the password check whenever the enable-security-code event arrives.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me.access;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.EnableSecurityCodeEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class AccessCodeActivity extends AppActivity {

    /**
     * Screen title taken from the "title" intent extra; the title bar keeps its default when the
     * extra is missing or empty.
     */
    private String title;
    /**
     * Created on the first merge conflict and then reused, so repeated conflicts show the same
     * dialog instead of stacking new ones.
     */
    private BaseMsgDialog baseMsgDialog = null;
    /**
     * Assigned only in createSignInIntent; until then linkAccount sees it empty and does nothing.
     */
    private FirebaseAuth mAuth;
    private LinearLayout ll_secure_access;
    private AppCompatImageView iv_secure_access;
    private LinearLayout ll_change_code;
    private TextView tv_flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_code;
    }

    @Override
    protected void initView() {
        // The observer is bound to this activity's lifecycle, so the events it receives cannot
        // update views after the screen is destroyed.
        initLiveEventBus();
        ll_secure_access = findViewById(R.id.ll_secure_access);
        iv_secure_access = findViewById(R.id.iv_secure_access);
        ll_change_code = findViewById(R.id.ll_change_code);
        tv_flag = findViewById(R.id.tv_flag);
        // Must run after the findViewById calls above, because the listeners it sets use
        // ll_change_code and ll_secure_access.
        initEvent();
    }

    private void initLiveEventBus() {
        // Every event reruns the password check, whatever the event carries, and any exception
        // that check throws is swallowed.
        LiveEventBus.get(Constants.SP_ENABLE_SECURITY_CODE_EVENT, EnableSecurityCodeEvent.class).observe(this, new Observer<EnableSecurityCodeEvent>() {
            @Override
            public void onChanged(EnableSecurityCodeEvent enableSecurityCodeEvent) {
                try {
                    getEnableSecurityCodeEvent(enableSecurityCodeEvent);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * The event object is not read; its arrival alone means the stored password may have changed,
     * so the enabled state is checked again.
     */
    private void getEnableSecurityCodeEvent(EnableSecurityCodeEvent enableSecurityCodeEvent) {
        isSetSecureDigitalPassword();
    }

    private void initEvent() {
        // Shown only while secure access is enabled, and opens the password setup screen with an
        // empty second argument to set a new code.
        ll_change_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //跳转至设置数字密码界面
                    ActivityOperateManager.getInstance().startSetDigitalPasswordActivity(AccessCodeActivity.this, "");
                } catch (Throwable e) {
                }
            }
        });

        ll_secure_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secureAccess();
            }
        });
    }

    /**
     * Toggles the feature. When it is enabled, switching it off also clears the stored password,
     * so turning it on again forces a new password to be set. When it is disabled, a qualifying
     * user goes straight to the password check and everyone else goes to sign-in first.
     */
    private void secureAccess() {
        boolean enableSecureAccess = Pai.getApplication().getEnableSecureAccess();
        if (enableSecureAccess) {
            //关闭安全访问
            Pai.getApplication().setEnableSecureAccess(false);
            //清空数字密码
            Pai.getApplication().SetSecureDigitalPassword("");
            updateSecureAccessView();
        } else {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            boolean loginOderUSer = Pai.getApplication().isLoginOderUSer();
            // All three conditions must hold. A stored user with an empty email, or a user for
            // whom isLoginOderUSer is false, still has to sign in.
            if (ValueUtils.isNotEmpty(userInfo) && ValueUtils.isStrNotEmpty(userInfo.getEmail()) && loginOderUSer) {
                isSetSecureDigitalPassword();
            } else {
                createSignInIntent();
            }
        }
    }

    /**
     * Offers Google and email sign-in. Anonymous auto-upgrade is enabled, so a sign-in that
     * clashes with an existing account comes back as ANONYMOUS_UPGRADE_MERGE_CONFLICT, which
     * onSignInResult handles.
     */
    public void createSignInIntent() {
        mAuth = FirebaseAuth.getInstance();
        // Choose authentication providers
        AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout
                .Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build()
        );

        // Create and launch sign-in intent
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                .setLogo(R.mipmap.ic_user_login)      // Set logo drawable
                .setTheme(R.style.GreenTheme)      // Set theme
                .build();
        // The result is delivered to the signInLauncher callback and not returned here.
        signInLauncher.launch(signInIntent);
    }

    /**
     * Registered in a field initializer, so registration happens when the activity is constructed,
     * before it starts, which is what registerForActivityResult requires. Exceptions from handling
     * the result are swallowed.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                @Override
                public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                    try {
                        onSignInResult(result);
                    } catch (Throwable e) {
                    }
                }
            }
    );

    /**
     * A non-empty stored password turns secure access on at once and refreshes the row. An empty
     * one opens the password setup screen and leaves the flag off.
     */
    private void isSetSecureDigitalPassword() {
        String setSecureDigitalPassword = Pai.getApplication().getSetSecureDigitalPassword();
        if (ValueUtils.isStrNotEmpty(setSecureDigitalPassword)) {
            Timber.d("isSetSecureDigitalPassword 已经设置数字密码，开启安全访问");
            Pai.getApplication().setEnableSecureAccess(true);
            updateSecureAccessView();
        } else {
            Timber.d("isSetSecureDigitalPassword 没有设置数字密码，进入数码密码设置流程");
            try {
                //跳转至设置数字密码界面
                ActivityOperateManager.getInstance().startSetDigitalPasswordActivity(AccessCodeActivity.this, "");
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        if (ValueUtils.isStrNotEmpty(title)) getTitleBar().setTitle(title);
        // Draws the row from the stored flag first, so the screen opens in the saved state.
        updateSecureAccessView();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        // Subscribers never get the interstitial, and others get it only when the interstitial ad
        // type is allowed.
        if (!effectiveSubscription) {
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, this);
            }
        }
    }

    /**
     * The single place where the stored flag picks which of the two row states is drawn.
     */
    private void updateSecureAccessView() {
        boolean enableSecureAccess = Pai.getApplication().getEnableSecureAccess();
        if (enableSecureAccess) {
            Timber.d("isSetSecureDigitalPassword 已经设置数字密码，开启安全访问");
            updateEnabledSecureAccessView();
        } else {
            updateUnEnabledSecureAccessView();
        }
    }

    private void updateUnEnabledSecureAccessView() {
        tv_flag.setText(getResources().getString(R.string.secure_access_flag_3_str));
        iv_secure_access.setImageResource(R.mipmap.ic_period_sexuality_unselect);
        // Hiding the change-code row while the feature is off keeps users from setting a code
        // without enabling access.
        ll_change_code.setVisibility(View.GONE);
    }

    private void updateEnabledSecureAccessView() {
        tv_flag.setText(R.string.secure_access_flag_4_str);
        iv_secure_access.setImageResource(R.mipmap.ic_period_sexuality_selected);
        ll_change_code.setVisibility(View.VISIBLE);
    }

    /**
     * Only on RESULT_OK is a new UserInfo built from the device id, the IdP response and the
     * current Firebase user. It is then saved, sent to userBind, and followed by the password
     * check. Any other result is logged, and only a merge conflict gets a response.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        IdpResponse response = result.getIdpResponse();
        if (result.getResultCode() == RESULT_OK) {
            try {
                UserInfo userInfo = new UserInfo();
                String deviceIds = Pai.getApplication().getDeviceIds();
                userInfo.setDeviceId(deviceIds);
                // Stays empty when the response is empty. Otherwise it becomes "password" when
                // idpToken is empty and "google" when it is not, and it is passed to userBind with
                // the user info.
                String providerId = "";
                if (ValueUtils.isNotEmpty(response)) {
                    AuthCredential authCredential = response.getCredentialForLinking();
                    String email1 = response.getEmail();
                    String idpToken = response.getIdpToken();
                    String idpSecret = response.getIdpSecret();
                    String phoneNumber = response.getPhoneNumber();
                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email1);
                    userInfo.setPhoneNumber(phoneNumber);
                    // Both branches call linkAccount with the same credential. Only providerId
                    // differs, so a Google sign-in with token "abc" yields "google" and an email
                    // sign-in yields "password".
                    if (ValueUtils.isStrEmpty(idpToken)) {
                        // The user signed in with email
                        providerId = "password";
                        // Sign in or link the credentials
                        linkAccount(authCredential);
                    } else {
                        // The user signed in with google
                        providerId = "google";

                        // Sign in or link the credentials
                        linkAccount(authCredential);
                    }

                    Timber.d("createSignInIntent  email1 " + email1 + " phoneNumber " + phoneNumber);
                }

                // With no current user, nothing is saved, nothing is bound and the password check
                // is skipped, so secure access stays off.
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    String name = currentUser.getDisplayName();
                    String email = currentUser.getEmail();
                    Uri photoUrl = currentUser.getPhotoUrl();
                    String tenantId = currentUser.getTenantId();
                    String providerId1 = currentUser.getProviderId();
                    boolean emailVerified = currentUser.isEmailVerified();
                    // Stored as 0 or 1. An unverified user is sent a verification email but can
                    // still go on to enable secure access.
                    if (!emailVerified) {
                        userInfo.setEmailVerified(0);
                        //验证邮箱
                        sendEmailVerificationWithContinueUrl();
                    } else {
                        // Only the verified case stores 1, so a UserInfo with value 1 comes from a
                        // user Firebase already reported as verified.
                        userInfo.setEmailVerified(1);
                    }
                    String uid = currentUser.getUid();
                    if (ValueUtils.isNotEmpty(photoUrl))
                        userInfo.setPhotoUrl(photoUrl.toString());
                    // Overwrites the email taken from the IdP response with the Firebase user's
                    // email.
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(name);
                    userInfo.setFirebaseUid(uid);
                    // Saved before the bind request and the password check run, so both see the
                    // new user.
                    Pai.getApplication().setUserInfo(userInfo);
                    Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId1 + " tenantId " + tenantId);
                    userBind(userInfo, providerId);
                    // userBind runs asynchronously, so the password check happens without waiting
                    // for the backend token.
                    isSetSecureDigitalPassword();
                }

            } catch (Throwable e) {
            }

        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            Timber.d("res getErrorCode " + response.getError().getErrorCode());
            Timber.d("res getMessage " + response.getError().getMessage());
            try {
                // With a merge conflict, the user is signed out (which clears the stored user
                // info) and a dialog offers to sign in again.
                if (response.getError().getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    signOut();
                    if (baseMsgDialog == null) {
                        baseMsgDialog = new BaseMsgDialog(AccessCodeActivity.this);
                    }
                    baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str)).setVisibilityForRight(true).setVisibilityForLift(false).setMsgText(getResources().getString(R.string.sifn_out_sign_in))
                            .setRightBtnText(getResources().getString(R.string.login_str));
                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseMsgDialog.dismiss();
                            // Restarts the whole sign-in flow after the dialog is dismissed.
                            createSignInIntent();
                        }
                    });
                    //点击返回键观察信息框是否会被取消。
                    baseMsgDialog.setCancelable(true);
                    //点击弹框外的区域，弹框是否会被取消。
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                }
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Links the credential to the current Firebase user and only runs once mAuth has been set by
     * createSignInIntent. Success refreshes the stored user through updateUI. Failure calls
     * updateUI(null), which changes nothing. Exceptions are swallowed.
     */
    private void linkAccount(AuthCredential authCredential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser().linkWithCredential(authCredential)
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        Timber.d("linkAccount:success");
                                        FirebaseUser user = task.getResult().getUser();
                                        updateUI(user);
                                    } else {
                                        Timber.e("linkAccount:failure" + task.getException());
                                        updateUI(null);
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        });
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Copies the linked user's email, name, photo and uid into the already stored UserInfo. If no
     * UserInfo is stored, nothing is saved, but an unverified user is still sent a verification
     * email.
     */
    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            boolean emailVerified = user.isEmailVerified();
            if (!emailVerified) {
                //验证邮箱
                sendEmailVerificationWithContinueUrl();
            }
            String uid = user.getUid();
            if (ValueUtils.isNotEmpty(userInfo)) {
                userInfo.setEmail(email);
                userInfo.setDisplayName(name);
                if (ValueUtils.isNotEmpty(photoUrl))
                    userInfo.setPhotoUrl(photoUrl.toString());
                userInfo.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(userInfo);
                Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);
            }
        }
    }

    /**
     * Requires a signed-in current user. The continue link carries that user's uid as a query
     * parameter, and the Android package is given with install-if-missing false and no minimum
     * version.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        String url = "https://app.example/finishSignUp?" + "uid=" + user.getUid();
        Timber.d("sendEmailVerificationWithContinueUrl url " + url);
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        .setUrl(url)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName("dalnolor.ovulationtracker.periods", false, null)
                        .build();

        user.sendEmailVerification(actionCodeSettings).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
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

        // Sets the auth instance's language to the app's locale for emails that Firebase sends.
        auth.useAppLanguage();
    }

    /**
     * Sends the user info and provider id to the backend. Failures are only logged. A success
     * whose response holds encrypted data fires the token-report event and stores the token for
     * later requests. Any empty level leaves the stored token unchanged.
     */
    private void userBind(UserInfo userInfo, String providerId) {
        EasyHttpApiManager.getInstance().userBind(this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> userBeanHttpResponse) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(userBeanHttpResponse)) {
                    if (ValueUtils.isNotEmpty(userBeanHttpResponse.getResponse())) {
                        TokenBean encryptedData = userBeanHttpResponse.getResponse().getEncryptedData();
                        if (ValueUtils.isNotEmpty(encryptedData)) {
                            LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());

                            //保存，后续请求使用
                            SPTool.getInstance().set(Constants.SP_USER_TOKEN, encryptedData.getToken());
                        }
                    }
                }
            }
        }, userInfo, providerId);

    }

    /**
     * The stored user info is cleared when the sign-out task completes, whether or not it
     * succeeded, so the next secureAccess call sends the user to sign-in.
     */
    public void signOut() throws Throwable {
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(@NonNull Task<Void> task) {
                        Pai.getApplication().setUserInfo(null);
                    }
                });
    }
}
