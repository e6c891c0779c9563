/*
 * Gates entry to the app behind a numeric security code and offers two other ways in: a
 * strong-biometric prompt and a FirebaseUI sign-in for a forgotten code. Digits typed into the
 * code field reach unlock(), which compares them with the application's stored code; on a match it
 * shows a loading dialog, starts MainActivity and finishes. initData registers two result
 * launchers and builds a BiometricPrompt only when the device reports biometric capability.
 * onBiometric then creates a keystore AES key and authenticates a cipher with it, falling back to
 * the device-credential screen. A successful sign-in by the same owner clears the stored code,
 * turns secure access off, binds the user to the server and opens the main screen.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me.access;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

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
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.MainActivity;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.FingerprintUtils;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class SecurityCodeUnlockActivity extends AppActivity {


    private VerifyCodeEditText vcet;
    /**
     * Holds the last complete entry from the code field; unlock() reads it, and it is reset to an
     * empty string whenever the entry does not match.
     */
    private String pwd;
    private TextView tv_forgot_security_code;
    private FirebaseAuth mAuth;
    /**
     * Firebase uid of the locally stored user, captured each time sign-in starts; onSignInResult
     * accepts a signed-in user only if this is empty or equals that user's uid.
     */
    private String ownerUid;
    /**
     * Created lazily and reused by every merge-conflict result, so repeated conflicts reconfigure
     * one dialog instead of building new ones.
     */
    BaseMsgDialog baseMsgDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_code_unlock;
    }
    @Override
    protected void initView() {
        vcet = (VerifyCodeEditText) findViewById(R.id.vcet);
        tv_forgot_security_code = (TextView) findViewById(R.id.tv_forgot_security_code);

        // Listeners are attached only after both views are bound, because initEvent dereferences
        // them directly.
        initEvent();
    }

    private void initEvent() {
        tv_forgot_security_code.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Forgetting the code leads to account sign-in rather than a reset inside this
                // screen; see createSignInIntent and onSignInResult.
                createSignInIntent();
            }
        });


        vcet.setOnInputListener(new VerifyCodeEditText.OnInputListener() {
            @Override
            public void onComplete(String content) {
                Timber.d("onComplete ");
                // The completed text is stored before unlock() runs because unlock() reads the
                // field, not the callback argument.
                pwd = content;
                try {
                    // Any failure while hiding the keyboard is caught here, so the unlock check
                    // still runs.
                    DeviceUtils.hideSoftKeyboard(SecurityCodeUnlockActivity.this, vcet.getEditText());
                } catch (Throwable throwable) {
                }

                unlock();

            }

            @Override
            public void onChange(String content) {
                Timber.d("onChange ");
            }

            @Override
            public void onClear() {
                Timber.d("onClear ");
            }
        });
    }

    private void unlock() {
        String setSecureDigitalPassword = Pai.getApplication().getSetSecureDigitalPassword();
        Timber.d("unlock 解锁");
        // Both values must be non-empty and equal, so when no code is stored every entry fails.
        // For example, stored "1234" with entry "1234" unlocks, while entry "1243" clears the
        // field and shows the incorrect-password toast.
        if (ValueUtils.isStrNotEmpty(pwd) && ValueUtils.isStrNotEmpty(setSecureDigitalPassword) && pwd.equals(setSecureDigitalPassword)) {
            Timber.d("unlock 解锁成功");

            // The loading dialog consumes the back key (see showLoading), so it stays up while the
            // main screen is started.
            showLoading(SecurityCodeUnlockActivity.this,getString(R.string.unlocking_str) ,null);

            try {
                // finish() runs only if the start call returns normally; any throwable skips both
                // steps and leaves this screen open.
                ActivityOperateManager.getInstance().startMainActivity(SecurityCodeUnlockActivity.this, MainActivity.class, getContentView(), 3);
                finish();
            } catch (Throwable e) {
            }

        } else {
            // Clearing the stored entry and the field lets the user retype all digits from the
            // start.
            pwd = "";
            vcet.clearInputValue();
            Timber.d("unlock 提示密码不一致，请重新输入");
            ToastUtils.show(getString(R.string.the_password_is_incorrect_2_str));
        }
    }

    /**
     * Builds a failure dialog in which only the close button and the right button, labelled for
     * fingerprint unlock, are visible; the right button dismisses the dialog and then starts
     * onBiometric, ignoring any error from it.
     */
    private void showMoreWaysUnlock() throws Throwable {
        // This local dialog shadows the field of the same name, so the listeners below dismiss
        // this instance only.
        BaseMsgDialog baseMsgDialog = new BaseMsgDialog(SecurityCodeUnlockActivity.this);
        baseMsgDialog.setTitleText(getString(R.string.password_unlock_failed_str))
                .setMsgText(getString(R.string.password_unlock_failed_msg_str))
                .setVisibilityForRight(true)
                .setVisibilityForLift(false)
                .setVisibilityForClosure(true)
                .setRightBtnText(getString(R.string.fingerprint_unlock_str))
          ;

        baseMsgDialog.setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                baseMsgDialog.dismiss();
            }
        });

        baseMsgDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                baseMsgDialog.dismiss();
            }
        });



        baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                baseMsgDialog.dismiss();

                try {
                    onBiometric();
                } catch (Throwable e) {
                }

            }
        });
        // Back or an outside tap also dismisses the dialog without starting biometric unlock.
        baseMsgDialog.setCancelable(true);
        baseMsgDialog.setCanceledOnTouchOutside(true);
        baseMsgDialog.show();
    }


    @Override
    protected void initData() {
        // Focus is requested at once, but the keyboard is shown after a 500 ms post so that the
        // field is on screen when it opens; any error here is ignored.
        try {
            vcet.getEditText().setIncludeFontPadding(true);
            //设置光标
            vcet.getEditText().requestFocus();
            //设置弹出软键盘
            postDelayed(()-> {
                showKeyboard(vcet.getEditText());
            },500);
        } catch (Throwable e) {
        }

        //检测当前硬件支持指纹并已经设置指纹
        updateSecureAccessView();


    }

    /**
     * Only the capable branch registers the result launchers and builds the prompt; otherwise
     * mBiometricPrompt and both launchers stay null.
     */
    private void updateSecureAccessView() {
        if (FingerprintUtils.isCanBiometric(SecurityCodeUnlockActivity.this)) {
            Timber.d("secureAccess 支持指纹，并且已经设置至少一个指纹");
            initFingerprintUnlock();
            updateEnabledSecureAccessView();
        } else {
            Timber.d("secureAccess 指纹解锁不可以使用");
            updateUnEnabledSecureAccessView();
        }
    }

    private void updateEnabledSecureAccessView() {
    }

    private void updateUnEnabledSecureAccessView() {
    }

    /**
     * Alias of the AES key in AndroidKeyStore; generateSecretKey writes under it and getSecretKey
     * reads the same entry, so the two must agree.
     */
    private static final String KEY_STORE_ALIAS = "KEY_STORE_ALIAS";

    /**
     * mCipher, mSecretKey and mBiometricPromptInfo are set by onBiometric and reused by the
     * device-credential launcher's callback, so that callback relies on onBiometric having run
     * first.
     */
    private Cipher mCipher;
    private SecretKey mSecretKey;
    private BiometricPrompt mBiometricPrompt;
    private BiometricPrompt.PromptInfo mBiometricPromptInfo;
    private ActivityResultLauncher<Intent> mBiometricLauncher;
    private ActivityResultLauncher<Intent> mConfirmDeviceCredentialLauncher;

    /**
     * Order matters: the key is generated first, then the cipher is obtained and the key is read
     * back from the keystore; a fresh key is generated under the alias on every call.
     */
    private void onBiometric() throws Throwable {
        generateSecretKey();
        mCipher = getCipher();
        mSecretKey = getSecretKey();

        // Only BIOMETRIC_STRONG is allowed and device credentials are not, so the builder needs
        // the negative (cancel) button text.
        mBiometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getResources().getString(R.string.fingerprint_unlock_str))
                .setSubtitle(getString(R.string.fingerprint_unlock_msg_str))
                .setNegativeButtonText(getResources().getString(R.string.common_cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();

        // With a key that needs user authentication, init or authenticate can throw; any throwable
        // opens the system credential screen, and mConfirmDeviceCredentialLauncher retries the
        // prompt if the result is OK.
        try {
            mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey);
            mBiometricPrompt.authenticate(mBiometricPromptInfo, new BiometricPrompt.CryptoObject(mCipher));
        } catch (Throwable throwable) {
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
            mConfirmDeviceCredentialLauncher.launch(intent);
        }
    }

    /**
     * Key spec: 256-bit AES for encrypt and decrypt, CBC with PKCS7 padding, user authentication
     * required, and invalidated when a new biometric is enrolled; the builder is created only on
     * API 24 and above.
     */
    private void generateSecretKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyGenParameterSpec.Builder mKeyGenParamSpecBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                mKeyGenParamSpecBuilder = new KeyGenParameterSpec.Builder(
                        KEY_STORE_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(256)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .setInvalidatedByBiometricEnrollment(true);
            }
        }

        // On API 30 and above the key stays usable for 30 seconds after a strong-biometric
        // authentication; between API 23 and 29 the older validity-duration call sets the same
        // 30-second window.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            //30秒后重新认证，前后时间差值小于30秒，无需重新认证
            mKeyGenParamSpecBuilder.setUserAuthenticationParameters(
                    30,
                    KeyProperties.AUTH_BIOMETRIC_STRONG
            );
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //30秒后重新认证
            mKeyGenParamSpecBuilder.setUserAuthenticationValidityDurationSeconds(30);
        }

        // The AndroidKeyStore provider stores the generated key under the alias; the returned key
        // is discarded and read back through getSecretKey.
        KeyGenerator mKeyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mKeyGenerator.init(mKeyGenParamSpecBuilder.build());
        }
        mKeyGenerator.generateKey();
    }

    private SecretKey getSecretKey() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // load(null) must be called before AndroidKeyStore can be queried; getKey needs no
        // password for this store and returns null when the alias is absent.
        KeyStore mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        mKeyStore.load(null);
        return ((SecretKey) mKeyStore.getKey(KEY_STORE_ALIAS, null));
    }

    /**
     * Builds the transformation "AES/CBC/PKCS7Padding", which must match the block mode and
     * padding in the key spec, or cipher init rejects the key.
     */
    private Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        //如果是指纹录入发生变化，则要么重新生成SecretKey，要么配置KeyGenParameterSpec.Builder的
        //setInvalidatedByBiometricEnrollment参数为false，来解决指纹录入发生改变的问题
        return (Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7));
    }

    private void initFingerprintUnlock() {
        //录入指纹结果
        mBiometricLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                if (-1 == result.getResultCode()) {
                    Timber.d("registerForActivityResult 设置生物识别成功");
                    initBiometricPrompt();
                } else {
                    Timber.e("registerForActivityResult 请使用密码解锁 ");
                }
            } catch (Throwable e) {
                Timber.e("getResultCode error "+ e.getMessage());
                e.printStackTrace();
            }
        });

        //录入密码结果
        mConfirmDeviceCredentialLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                if (-1 == result.getResultCode()) {
                    mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey);
                    mBiometricPrompt.authenticate(mBiometricPromptInfo, new BiometricPrompt.CryptoObject(mCipher));
                } else {
                    Timber.e("registerForActivityResult 请使用密码解锁 ");
                }
            } catch (Throwable e) {
                Timber.e("registerForActivityResult error "+ e.getMessage());
                e.printStackTrace();
            }
        });

        //检测是否可以使用生物识别
        int canAuth = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

        switch (canAuth) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                //如果你的设备支持生物识别并且用户至少注册了一个生物识别器官信息
                try {
                    initBiometricPrompt();
                } catch (Throwable e) {
                }
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                //硬件不可用
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Timber.e("您还未注册生物识别信息,请输入屏幕解锁密码后在系统中注册您的生物识别信息.");
                break;
            default:
                break;
        }
    }

    private void initBiometricPrompt() throws Throwable {
        // The prompt is bound to this activity and delivers callbacks on the main executor, which
        // the callbacks need because they show dialogs, toasts and start activities.
        mBiometricPrompt = new BiometricPrompt(SecurityCodeUnlockActivity.this,
                ContextCompat.getMainExecutor(SecurityCodeUnlockActivity.this), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Errors, including cancellation, are only logged; the user stays on the
                // code-entry screen.
                Timber.d("onAuthenticationError %s", errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                //指纹验证成功，进入首页
                try {
                    Timber.e("onAuthenticationSucceeded 指纹验证成功，进入首页 ");
                    // If the loading dialog throws, the callback returns without navigating;
                    // otherwise the main screen is started as in unlock().
                    showLoading(SecurityCodeUnlockActivity.this,getString(R.string.unlocking_str) ,null);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Timber.d("onAuthenticationSucceeded error %s", e.getMessage());
                    return;
                }

                try {
                    ActivityOperateManager.getInstance().startMainActivity(SecurityCodeUnlockActivity.this, MainActivity.class, getContentView(), 3);
                    finish();
                } catch (Throwable e) {
                }

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Called for a single non-matching attempt while the prompt stays open, so the
                // toast can appear several times during one prompt.
                Timber.e("onAuthenticationFailed 指纹验证失败 ");
                ToastUtils.show(getString(R.string.fingerprint_verification_failed_str));
            }
        });
    }



    /**
     * Always refers to the dialog from the latest showLoading call; hideLoading acts only on that
     * instance.
     */
    private LoadingAdsDialog loadingAdsDialog;//默认提示框
    /**
     * Creates a new dialog on every call and replaces the stored reference. A null or empty text
     * falls back to loading_ads_str, and the listener is passed through as given, even when null.
     */
    public void showLoading(Activity activity, String loadText, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);
            if (ValueUtils.isStrNotEmpty(loadText)) {
                loadingAdsDialog.setText(loadText);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }

            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back consumes it, so the user cannot dismiss the loading
                    // dialog that way; other keys get default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
           loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
            loadingAdsDialog.show();
        } catch (Throwable throwable) {
        }


    }


    /**
     * Does nothing unless the current dialog is showing. With a listener, it installs the listener
     * and calls dismissDialog(isCancel); without one, it cancels the dialog's timer and dismisses
     * it directly.
     */
    public void hideLoading(boolean isCancel, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (loadingDialogListener != null) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isCancel);
                } else {
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable throwable) {
        }
    }


    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and finishes this screen, returning true so the default back
        // handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                DeviceUtils.hideSoftKeyboard(SecurityCodeUnlockActivity.this, vcet.getEditText());
                finish();
            } catch (Throwable e) {
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 离开页面时收起软键盘
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, for example when a sign-in
        // or credential activity opens over it.
        try {
            DeviceUtils.hideSoftKeyboard(SecurityCodeUnlockActivity.this, vcet.getEditText());
        } catch (Throwable e) {
        }
    }

    /**
     * Records the current owner's uid before launching, so the result can be checked against the
     * account that set up the code.
     */
    public void createSignInIntent() {
        mAuth = FirebaseAuth.getInstance();
        UserInfo owner = Pai.getApplication().getUserInfo();
        ownerUid = owner != null ? owner.getFirebaseUid() : null;

        AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout
                .Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();
        // Google and email are the only providers offered; with an empty idpToken, onSignInResult
        // treats the email provider as session type "password".
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build());
        // Set authentication providers
        Intent signInIntent2 = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                // Set logo drawable
                .setLogo(R.mipmap.ic_user_login)
                // Set authentication UI theme
                .setTheme(R.style.GreenTheme)
                .build();
        // With anonymous auto-upgrade enabled, a sign-in that clashes with an existing account
        // comes back as ANONYMOUS_UPGRADE_MERGE_CONFLICT, which onSignInResult handles.
        signInLauncher.launch(signInIntent2);
    }


    /**
     * Registered during field initialisation, before the activity starts, as
     * registerForActivityResult requires; any throwable from handling the result is ignored.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                @Override
                public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                    try {
                        onSignInResult(result);
                    } catch (Throwable throwable) {
                    }
                }
            }
    );


    /**
     * Handles an OK result by building a fresh UserInfo, linking the returned credential and, for
     * the owning account, unlocking; of the failure results, only a merge conflict is acted on.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        IdpResponse response = result.getIdpResponse();
        int resultCode = result.getResultCode();
        try {
            if (resultCode == RESULT_OK) {
                UserInfo userInfo = new UserInfo();
                userInfo.setDeviceId(Pai.getApplication().getDeviceIds());

                String session_type = "";
                if (ValueUtils.isNotEmpty(response)) {
                    AuthCredential credential = response.getCredentialForLinking();
                    String email = response.getEmail();
                    String idpToken = response.getIdpToken();
                    String idpSecret = response.getIdpSecret();
                    String phoneNumber = response.getPhoneNumber();
                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email);
                    userInfo.setPhoneNumber(phoneNumber);
                    // An empty IdP token marks the session as "password", otherwise as "google";
                    // both call linkAccount, and session_type stays empty when no response was
                    // returned.
                    if (ValueUtils.isStrEmpty(idpToken)) {
                        linkAccount(credential);
                        session_type = "password";
                    } else {
                        linkAccount(credential);
                        session_type = "google";
                    }

                    Timber.d("createSignInIntent  email1 " + email + " phoneNumber " + phoneNumber);
                }


                // Successfully signed in
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // The unlock proceeds only if no owner uid was recorded or the signed-in uid
                // matches it; for example, owner "abc" signing in as "xyz" leaves the screen
                // locked with no message.
                if (user != null && (ValueUtils.isStrEmpty(ownerUid) || user.getUid().equals(ownerUid))) {
                    String email;
                    // Name, email address, and profile photo Url
                    String name = user.getDisplayName();
                    email = user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();
                    String providerId = user.getProviderId();
                    String tenantId = user.getTenantId();
                    // Check if user's email is verified
                    boolean emailVerified = user.isEmailVerified();
                    // The verified flag is stored as 1 or 0, and an unverified address also
                    // triggers a verification email.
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
                    Pai.getApplication().setUserInfo(userInfo);
                    Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                    // userBind runs asynchronously; navigation below does not wait for the server
                    // response.
                    userBind(userInfo, session_type);

                    Timber.d("unlock 解锁成功");

                    // Turning secure access off and clearing the stored code removes the lock, so
                    // the user must set up a new code later.
                    Pai.getApplication().setEnableSecureAccess(false);
                    Pai.getApplication().SetSecureDigitalPassword("");
                    showLoading(SecurityCodeUnlockActivity.this, getString(R.string.unlocking_str), null);

                    ActivityOperateManager.getInstance().startMainActivity(SecurityCodeUnlockActivity.this, MainActivity.class, getContentView(), 3);
                    finish();
                }
            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                IdpResponse response11 = result.getIdpResponse();
                if (response11.getError().getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    signOut();
                    // The dialog's right button signs in again; the sign-out before it starts
                    // asynchronously, so its completion can come after the dialog is shown.
                    if (baseMsgDialog == null) {
                        baseMsgDialog = new BaseMsgDialog(SecurityCodeUnlockActivity.this);
                    }
                    baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str))
                            .setVisibilityForRight(true)
                            .setVisibilityForLift(false)
                            .setMsgText(getResources().getString(R.string.sifn_out_sign_in))
                            .setRightBtnText(getResources().getString(R.string.login_str));

                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseMsgDialog.dismiss();
                            createSignInIntent();
                        }
                    });

                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Works only after createSignInIntent has set mAuth; links the credential to the current
     * Firebase user and sends the asynchronous result to updateUI, passing null on failure.
     */
    private void linkAccount(AuthCredential credential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser().linkWithCredential(credential)
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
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
        } catch (Throwable throwable) {
        }
    }


    /**
     * Merges the user's name, email, photo and uid into the stored UserInfo. A null user does
     * nothing, and if no UserInfo is stored, nothing is saved apart from sending a verification
     * email for an unverified address.
     */
    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            // Name, email address, and profile photo Url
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
            }
        }
    }


    /**
     * Sends a verification email whose continue URL carries the current user's uid as a query
     * parameter; the Android package is set without install-if-missing and without a minimum
     * version, and the send result is only logged.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        String dynamicLink = "https://app-links.example/finishSignUp?uid=" + user.getUid();
        Timber.d("sendEmailVerificationWithContinueUrl url " + dynamicLink);

        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        .setUrl(dynamicLink)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName(
                                "dalnolor.ovulationtracker.periods", false, null)
                        .build();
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
                        } catch (Throwable throwable) {
                        }
                    }
                });
        auth.useAppLanguage();
    }


    /**
     * Posts the UserInfo and session type to the bind endpoint. On success with an encrypted-data
     * bean, it broadcasts a registration-token report event and saves the returned token; failures
     * are only logged.
     */
    private void userBind(UserInfo userInfo, String session_type) {

        EasyHttpApiManager.getInstance().userBind(this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail",
                        ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> result) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    TokenBean bean = result.getResponse().getEncryptedData();
                    if (ValueUtils.isNotEmpty(bean)) {
                        FirebaseMessagingEvent firebaseMessagingEvent = new FirebaseMessagingEvent();
                        // The event is posted before the new token is written to preferences.
                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(firebaseMessagingEvent);
                        SPTool.getInstance().set(Constants.SP_USER_TOKEN, bean.getToken());
                    }
                }
            }
        }, userInfo, session_type);
    }


    /**
     * Signs out through AuthUI asynchronously and clears the stored UserInfo when the task
     * completes, whether or not it succeeded.
     */
    public void signOut() throws Throwable {
        AuthUI.getInstance()
                .signOut(SecurityCodeUnlockActivity.this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Pai.getApplication().setUserInfo(null);
                    }
                });
    }


}
