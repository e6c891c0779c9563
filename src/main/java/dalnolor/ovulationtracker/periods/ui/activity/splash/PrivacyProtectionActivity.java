/*
 * Runs the consent step of the launch flow: it builds the agreement sentence with two clickable
 * links, keeps the consent flags in the application object, and on "next" opens the birthday
 * screen. initData depends on views that initView binds. It logs an analytics event, fetches
 * remote config and starts four question-bank downloads. It then applies unit settings, signs out
 * through FirebaseUI and signs in anonymously. The anonymous user's info is sent to the backend
 * login, which saves the returned token. A banner shows only without an effective subscription,
 * and a result event closes the screen after a one-second delay.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdBannerManager;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.MyAppConfigBean;
import dalnolor.ovulationtracker.periods.db.entity.QuestionsAnswersInfo;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.UserLoginApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 类描述:     隐私权益界面
 */
public class PrivacyProtectionActivity extends AppActivity {

    // 下一步
    private AppCompatTextView tv_next;
    // 授权使用健康数据
    private LinearLayout ll_authorize_health_data;
    // 阅读并接受用户协议和隐私政策
    private AppCompatTextView tv_accept_agreement;
    // 广告加载标志位
    private FrameLayout fl_df_ad_load_flag;
    // 广告布局
    private FrameLayout fl_ads;
    // 广告View
    private FrameLayout adContainerView;

    // 用户是否接受了协议标志位
    private boolean isAcceptAgreement = false;
    // 用户授权使用健康数据
    private boolean isAuthorizeHealthData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_protection;
    }

    @Override
    protected void initView() {

        // 注册消息监听
        try {
            // Registered before the views are bound; its own try keeps a bus failure from stopping
            // view binding and listener setup.
            initLiveEventBus();
        } catch (Throwable throwable) {
        }

        // 下一步
        tv_next = findViewById(R.id.tv_next);
        // 授权使用健康数据
        ll_authorize_health_data = findViewById(R.id.ll_authorize_health_data);
        // 阅读并接受用户协议和隐私政策
        tv_accept_agreement = findViewById(R.id.tv_accept_agreement);
        // 广告加载标志位
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        // 广告布局
        fl_ads = findViewById(R.id.fl_ads);
        // 广告View
        adContainerView = findViewById(R.id.fl_ad_banner);

        // Must run after the findViewById calls above, because the listeners it installs
        // dereference tv_next and ll_authorize_health_data.
        initEvent();
    }

    /**
     * Wires the two interactive views; both listeners write their flags straight to the
     * application object rather than keeping them only in this screen.
     */
    private void initEvent() {

        ll_authorize_health_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain toggle: false becomes true and true becomes false on each tap, and the
                // new value is mirrored to the application right away. No view state is changed
                // here.
                if (isAuthorizeHealthData) {
                    isAuthorizeHealthData = false;
                } else {
                    isAuthorizeHealthData = true;
                }
                Pai.getApplication().setSelectAuthorizeHealthData(isAuthorizeHealthData);
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Next sets both flags to true whatever the toggle showed, so tapping it records
                // acceptance of the agreement and health-data use together.
                isAcceptAgreement = true;
                isAuthorizeHealthData = true;
                Pai.getApplication().setSelectAcceptAgreement(isAcceptAgreement);
                Pai.getApplication().setSelectAuthorizeHealthData(isAuthorizeHealthData);

                try {
                    // Both calls share one try, so if setting the default goal type throws, the
                    // birthday screen is not started and the tap does nothing visible.
                    Pai.getApplication().setMyGoalType(Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE);
                    ActivityOperateManager.getInstance().startMyBirthDayActivity(PrivacyProtectionActivity.this);
                } catch (Throwable e) {
                }

            }
        });

    }

    /**
     * Every step has its own try block, so a failure in analytics, config, downloads or sign-in
     * does not stop the steps after it or the banner setup at the end.
     */
    @Override
    protected void initData() {

        // Firebase 统计 启动流程_隐私权益响应
        try {
            // Reports this launch step with the event name, the class name and a value of 1.
            Pai.getApplication().updateFirebaseEvent("app_lanch_page_2", "app_lanch_page_2", "启动流程-隐私权益 ", getClass().getName(), 1, "启动流程-隐私权益 ");
        } catch (Throwable throwable) {
        }


        // 从 Firebase 获取远程配置
        try {
            Pai.getApplication().getFirebaseRemoteConfig(getMActivity());
        } catch (Throwable e) {
        }

        // 异步获取问题数据
        try {
            // The four requests use ids 0, 7, 8 and 9. Each result is saved under its own key (a
            // to d), so the order in which the callbacks arrive does not matter.
            getStartDataA(0);
        } catch (Throwable throwable) {
        }

        try {
            getStartDataB(7);
        } catch (Throwable throwable) {
        }

        try {
            getStartDataC(8);
        } catch (Throwable throwable) {
        }

        try {
            getStartDataD(9);
        } catch (Throwable throwable) {
        }

        // 更新接受协议文本布局
        try {
            // Also reads tv_accept_agreement, which initView binds. The flags read just after this
            // line start the toggle from the stored values.
            updateTvAcceptAgreementView();
        } catch (Throwable e) {
        }

        // 获取用户是否接受了协议标志位
        isAcceptAgreement = Pai.getApplication().isSelectAcceptAgreement();
        // 获取用户授权使用健康数据
        isAuthorizeHealthData = Pai.getApplication().isSelectAuthorizeHealthData();

        // 设置单位对应的缓存数据
        try {
            // Runs after the config is requested above, but it reads whatever config the
            // application already holds at this moment.
            setUnitData();
        } catch (Throwable e) {
        }

        // 退出谷歌账号
        try {
            // Sign-out only starts an async task here. Its completion sets the stored user info to
            // null and then starts the anonymous sign-in.
            signOut();
        } catch (Throwable e) {
            // 使用匿名账号-设备 ID 参与
            try {
                // Reached only when signOut throws before its task is set up. The anonymous
                // sign-in then starts directly, so both paths still attempt it.
                signInAnonymously();
            } catch (Throwable t) {
            }
        }

        // Subscribers get GONE for the whole ad area, so the banner manager is never touched for
        // them.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            fl_ads.setVisibility(View.VISIBLE);
            try {
                // 展示横幅广告，需要捕获异常，避免广告出错
                showBanner();
            } catch (Throwable e) {
                // The banner failure is logged with its full detail, and the screen carries on
                // without the ad.
                Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            fl_ads.setVisibility(View.GONE);
        }

    }

    /**
     * The completion runs whether or not sign-out succeeded, so the stored user info is cleared in
     * both cases, and the anonymous sign-in is started afterwards.
     */
    public void signOut() throws Throwable {
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Cleared before the anonymous sign-in starts. On success that sign-in
                        // stores a fresh UserInfo, so the value stays null until its callback
                        // runs, and stays null if it fails.
                        Pai.getApplication().setUserInfo(null);
                        // 使用匿名账号-设备 ID 参与
                        try {
                            signInAnonymously();
                        } catch (Throwable e) {
                        }
                    }
                });
    }

    /**
     * Maps config codes to unit constants: 1 selects metric and 2 selects imperial. Weight and
     * temperature are handled independently. For example, weightUnit 2 with temperatureUnit 1
     * gives pounds plus metric temperature. Any other code, such as 0, or an empty config leaves
     * the current setting unchanged.
     */
    private void setUnitData() throws Throwable {
        MyAppConfigBean myAppConfigBean = Pai.getApplication().getMyAppConfigBean();
        if (ValueUtils.isNotEmpty(myAppConfigBean)) {
            int weightUnit = myAppConfigBean.getWeightUnit();
            int temperatureUnit = myAppConfigBean.getTemperatureUnit();

            if (weightUnit == 1) {
                Pai.getApplication().setWeightUnit(Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS);
            } else if (weightUnit == 2) {
                Pai.getApplication().setWeightUnit(Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS);
            }

            if (temperatureUnit == 1) {
                Pai.getApplication().setTemperatureUnit(Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS);
            } else if (temperatureUnit == 2) {
                Pai.getApplication().setTemperatureUnit(Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT);
            }

        }
    }

    /**
     * Builds the agreement sentence from three string resources and turns the two titles inside it
     * into tappable links.
     */
    private void updateTvAcceptAgreementView() throws Throwable {

        // 协议提示文本，"2" 和 "3" 为占位符
        String strFormat1 = getString(R.string.splash_privacy_protection_str_3);
        // 用户协议
        String strFormat2 = getString(R.string.terms_of_use_str);
        // 隐私政策
        String strFormat3 = getString(R.string.see_privacy_policy);

        try {

            // replace swaps every "2" and "3" in the template for the two titles. For example,
            // "Accept 2 and 3" becomes "Accept Terms of Use and Privacy Policy".
            String text = strFormat1
                    .replace("2", strFormat2)
                    .replace("3", strFormat3);
            SpannableStringBuilder spannedBuilder = new SpannableStringBuilder(text);

            // indexOf finds the first occurrence of each title in the finished text, and the end
            // is the start plus the title length. For example, a title of 12 characters found at 7
            // spans 7 to 19.
            int startIndex1 = text.indexOf(strFormat2);
            int endIndex1 = startIndex1 + strFormat2.length();

            int startIndex2 = text.indexOf(strFormat3);
            int endIndex2 = startIndex2 + strFormat3.length();

            // Each span carries its URL from the application together with its title.
            // SPAN_EXCLUSIVE_INCLUSIVE widens a span when text is inserted at its end but not at
            // its start.
            spannedBuilder.setSpan(new OnloginClick(Pai.getApplication().getUserServiceAgreement(), strFormat2),
                    startIndex1,
                    endIndex1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spannedBuilder.setSpan(new OnloginClick(Pai.getApplication().getPrivacyPolicy(), strFormat3),
                    startIndex2,
                    endIndex2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The transparent highlight hides the press background. LinkMovementMethod is what
            // routes touches to the ClickableSpans; without it the links would not respond. Any
            // exception in this block leaves the text view as the layout set it.
            tv_accept_agreement.setHighlightColor(Color.TRANSPARENT);
            tv_accept_agreement.setMovementMethod(LinkMovementMethod.getInstance());
            tv_accept_agreement.setText(spannedBuilder);

        } catch (Throwable e) {
        }
    }

    /**
     * Link span that holds one URL and its display title. It opens them in another screen when
     * tapped.
     */
    private class OnloginClick extends ClickableSpan {

        String url;
        String title;

        public OnloginClick(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(@NonNull View view) {

            try {
                // Hands the title and URL to startSettingsActivity with null as the second
                // argument; if the start throws, the tap is ignored.
                ActivityOperateManager.getInstance().startSettingsActivity(PrivacyProtectionActivity.this, null, title, url);
            } catch (Throwable e) {

            }


        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Overrides the default link look with a fixed color and no underline, so both links
            // look the same whatever the theme.
            ds.setColor(Color.parseColor("#FF0250"));
            ds.setUnderlineText(false);
        }


    }

    /**
     * Subscribes until this screen is destroyed. Any non-empty result event finishes this screen
     * one second after it arrives.
     */
    private void initLiveEventBus() throws Throwable {
        // 订阅 Activity 结果消息，收到后关闭当前界面
        LiveEventBus
                .get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(this, new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent event) {

                        // Null or empty events are ignored. new Handler() binds to the current
                        // thread's looper, which is the main thread for LiveData observers, so
                        // finish runs there.
                        if (ValueUtils.isNotEmpty(event)) {
                            // 在接收到消息后，添加1秒的延迟
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }

                    }
                });
    }

    /**
     * Requests the question data for the given id. On success it stores the payload under
     * "sp_question_bank_a". A failure is only logged, so any bank stored earlier stays in place.
     */
    private void getStartDataA(int id) throws Throwable {

        EasyHttpApiManager
                .getInstance()
                .getStartData(PrivacyProtectionActivity.this, new HttpCallback<HttpResponse<QuestionsAnswersInfo>>(PrivacyProtectionActivity.this) {

                    @Override
                    public void onFail(Exception e) {
                        Timber.e("getStartDataA %s - onFail", ExceptionTool.getExceptionDetail(e));
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("getStartDataA onStart");
                    }

                    @Override
                    public void onSucceed(HttpResponse<QuestionsAnswersInfo> response) {
                        Timber.d("getStartDataA  onSucceed");

                        // Both the wrapper and its payload must be non-empty before anything is
                        // stored; otherwise the callback returns and nothing changes.
                        if (!ValueUtils.isNotEmpty(response)) {
                            return;
                        }
                        if (!ValueUtils.isNotEmpty(response.getResponse())) {
                            return;
                        }

                        JSON.toJSONString(response.getResponse());
                        Pai.getApplication().setQuestionBank("sp_question_bank_a", response.getResponse());

                    }
                }, id);

    }

    /**
     * Same flow as getStartDataA, but the result is stored under "sp_question_bank_b".
     */
    private void getStartDataB(int id) throws Throwable {

        EasyHttpApiManager
                .getInstance()
                .getStartData(PrivacyProtectionActivity.this, new HttpCallback<HttpResponse<QuestionsAnswersInfo>>(PrivacyProtectionActivity.this) {

                    @Override
                    public void onFail(Exception e) {
                        Timber.e("getStartDataB %s - onFail", ExceptionTool.getExceptionDetail(e));
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("getStartDataB onStart");
                    }

                    @Override
                    public void onSucceed(HttpResponse<QuestionsAnswersInfo> response) {
                        Timber.d("getStartDataB  onSucceed");

                        if (!ValueUtils.isNotEmpty(response)) {
                            return;
                        }
                        if (!ValueUtils.isNotEmpty(response.getResponse())) {
                            return;
                        }

                        JSON.toJSONString(response.getResponse());
                        Pai.getApplication().setQuestionBank("sp_question_bank_b", response.getResponse());

                    }
                }, id);

    }

    /**
     * Same flow as getStartDataA, but the result is stored under "sp_question_bank_c".
     */
    private void getStartDataC(int id) throws Throwable {

        EasyHttpApiManager
                .getInstance()
                .getStartData(PrivacyProtectionActivity.this, new HttpCallback<HttpResponse<QuestionsAnswersInfo>>(PrivacyProtectionActivity.this) {

                    @Override
                    public void onFail(Exception e) {
                        Timber.e("getStartDataC %s - onFail", ExceptionTool.getExceptionDetail(e));
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("getStartDataC onStart");
                    }

                    @Override
                    public void onSucceed(HttpResponse<QuestionsAnswersInfo> response) {
                        Timber.d("getStartDataC  onSucceed");

                        if (!ValueUtils.isNotEmpty(response)) {
                            return;
                        }
                        if (!ValueUtils.isNotEmpty(response.getResponse())) {
                            return;
                        }

                        JSON.toJSONString(response.getResponse());
                        Pai.getApplication().setQuestionBank("sp_question_bank_c", response.getResponse());

                    }
                }, id);

    }

    /**
     * Same flow as getStartDataA, but the result is stored under "sp_question_bank_d".
     */
    private void getStartDataD(int id) throws Throwable {

        EasyHttpApiManager
                .getInstance()
                .getStartData(PrivacyProtectionActivity.this, new HttpCallback<HttpResponse<QuestionsAnswersInfo>>(PrivacyProtectionActivity.this) {

                    @Override
                    public void onFail(Exception e) {
                        Timber.e("getStartDataD %s - onFail", ExceptionTool.getExceptionDetail(e));
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("getStartDataD onStart");
                    }

                    @Override
                    public void onSucceed(HttpResponse<QuestionsAnswersInfo> response) {
                        Timber.d("getStartDataD  onSucceed");

                        if (!ValueUtils.isNotEmpty(response)) {
                            return;
                        }
                        if (!ValueUtils.isNotEmpty(response.getResponse())) {
                            return;
                        }

                        JSON.toJSONString(response.getResponse());
                        Pai.getApplication().setQuestionBank("sp_question_bank_d", response.getResponse());

                    }
                }, id);

    }

    /**
     * Sends the user info to the backend login. On a successful reply that carries a token, it
     * posts a token-report event and saves the token under SP_USER_TOKEN. Failures are only
     * logged.
     */
    public void userLogin(UserInfo userInfo) throws Throwable {

        // userInfo must be non-null, because toString is called on it before the request starts.
        Timber.d("用户登录 userLogin " + userInfo.toString());
        EasyHttpApiManager
                .getInstance()
                .userLogin(PrivacyProtectionActivity.this, new HttpCallback<HttpResponse<UserLoginApi.Bean>>(PrivacyProtectionActivity.this) {

                    @Override
                    public void onFail(Exception e) {
                        Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));
                    }

                    @Override
                    public void onStart(Call call) {
                        Timber.i("userLogin onStart");
                    }

                    @Override
                    public void onSucceed(HttpResponse<UserLoginApi.Bean> response) {
                        Timber.d("userLogin  onSucceed");
                        try {
                            if (!ValueUtils.isNotEmpty(response)) {
                                return;
                            }

                            if (!ValueUtils.isNotEmpty(response.getResponse())) {
                                return;
                            }

                            // The token arrives in the encrypted-data field of the reply. A
                            // missing token skips both the event and the save, so any earlier
                            // stored token is kept.
                            TokenBean tokenBean = response.getResponse().getEncryptedData();
                            if (ValueUtils.isNotEmpty(tokenBean)) {
                                // The event is posted before the token is written, and both happen
                                // only when a TokenBean is present.
                                LiveEventBus
                                        .get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT)
                                        .post(new FirebaseMessagingEvent());
                                SPTool.getInstance().set(Constants.SP_USER_TOKEN, tokenBean.getToken());
                            }
                        } catch (Throwable throwable) {
                        }

                    }
                }, userInfo);

    }

    /**
     * Passing this activity to addOnCompleteListener scopes the listener to it, so the Tasks API
     * drops the listener when the activity stops and the callback may then never run.
     */
    public void signInAnonymously() throws Throwable {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        try {

                            // A failed task is only logged, so the stored user info stays null
                            // from the sign-out step.
                            if (task.isSuccessful()) {
                                // 匿名登录成功

                                // 获取当前用户
                                FirebaseUser firebaseUser = mAuth.getCurrentUser();

                                UserInfo userInfo = new UserInfo();
                                // A device id is set even when no user is found, but the UserInfo
                                // is only stored and sent when firebaseUser is non-null.
                                userInfo.setDeviceId(Pai.getApplication().getDeviceIds());

                                if (firebaseUser != null) {

                                    // 获取用户的个人信息
                                    String name = firebaseUser.getDisplayName();
                                    String email = firebaseUser.getEmail();
                                    Uri photoUrl = firebaseUser.getPhotoUrl();
                                    // 获取用户提供者ID
                                    String providerId = firebaseUser.getProviderId();
                                    // 获取用户租户ID
                                    String tenantId = firebaseUser.getTenantId();
                                    // 获取邮箱是否验证
                                    boolean emailVerified = firebaseUser.isEmailVerified();
                                    // 获取用户唯一标识符
                                    String uid = firebaseUser.getUid();

                                    // 设置匿名标志
                                    Pai.getApplication().setAnonymousUserUid(uid);

                                    // The photo URL is copied only when present. Email and display
                                    // name are copied even when null, which is the usual case for
                                    // an anonymous account.
                                    if (ValueUtils.isNotEmpty(photoUrl)) {
                                        userInfo.setPhotoUrl(photoUrl.toString());
                                    }
                                    userInfo.setEmail(email);
                                    userInfo.setDisplayName(name);
                                    userInfo.setFirebaseUid(uid);
                                    userInfo.setDeviceId(Pai.getApplication().getDeviceIds());

                                    // Stored before the login request, so the application has the
                                    // user even if the backend call fails.
                                    Pai.getApplication().setUserInfo(userInfo);

                                    // Any exception thrown here is swallowed by the surrounding
                                    // catch, and the log line below is then skipped.
                                    userLogin(userInfo);

                                    Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                                }


                            } else {
                                // 匿名登录失败，记录日志
                                Timber.d("signInAnonymously:failure" + task.getException());
                            }

                        } catch (Throwable e) {
                        }

                    }
                });
    }

    /**
     * Every listener callback is empty, so no load, show, click or paid result changes this
     * screen. Only loadAd below has an effect.
     */
    private void showBanner() throws Throwable {

        AppAdBannerManager appAdBannerManager = AdManager.getInstance().getBannerManager();
        appAdBannerManager.setAppBannerAdListener(new AppAdBannerManager.AppBannerAdListener() {
            @Override
            public void fetchAdSuccess(String adAlias, String adPlatformSdk) {

            }

            @Override
            public void fetchAdError(String adAlias, String adPlatformSdk, String message) {

            }

            @Override
            public void showAdMobSuccess(String adAlias, String adPlatformSdk) {

            }

            @Override
            public void showAdMobError(String adAlias, String adPlatformSdk) {

            }

            @Override
            public void userOnClickAd(String adAlias, String adPlatformSdk) {

            }

            @Override
            public void closeAd(String adAlias, String adPlatformSdk) {

            }

            @Override
            public void onPaidEvent(String adAlias, String adPlatformSdk, Bundle bundle, String value) {

            }
        });
        // Loads the banner into the fl_ad_banner container with the PriceType.M tier and an
        // argument of 2. Any exception goes to the caller's catch in initData.
        appAdBannerManager.loadAd(adContainerView, getActivity(), PriceType.M, 2);

    }
}
