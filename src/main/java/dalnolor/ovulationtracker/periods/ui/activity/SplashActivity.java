/*
 * Runs the launch screen: it saves a database record and subscribes to bus events, then starts
 * remote config, ad SDK setup, a push token fetch and a server timestamp request, logs launch
 * analytics, and routes the user after a short delay. The route depends on the stored first-use
 * value read into first. When it is empty the user goes to the introduction screen; otherwise the
 * user goes to the security-code unlock screen or the main screen, depending on the secure-access
 * setting. Each route finishes this activity once the next screen has been started. An open-ads
 * bus event with type code 1, or a countdown, runs the same routing again through goToNext. A
 * user-data handler stores subscription times and a paid-status flag in shared preferences.
 */
package dalnolor.ovulationtracker.periods.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.SlantedTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.InitDb;
import dalnolor.ovulationtracker.periods.db.entity.OpenAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.StartTimestampEvent;
import dalnolor.ovulationtracker.periods.http.api.TimestampApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.other.AppConfig;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 *    desc   : 启动页
 */
public final class SplashActivity extends AppActivity {

    /**
     * Label that shows the upper-cased build type; it is made visible only in debug builds.
     */
    private SlantedTextView mDebugView;

    /**
     * Set to false in onDestroy and when the countdown finishes.
     */
    private boolean isSplashActivity = true;
    /**
     * Stored first-use value, set in initData and read again by goToNext, so both routing paths
     * choose between the same two targets.
     */
    String first =null;
    /**
     * Result of the last subscription update: true when isFeeUser is 0 and false when it is 1. Any
     * other value keeps the previous result, which starts as false.
     */
    private boolean effectiveSubscription=false;


    /**
     * Default countdown length in seconds.
     */
    private long COUNTER_TIME =5;
    /**
     * Set to zero when the countdown finishes.
     */
    private long secondsRemaining;
    private AppCompatImageView iv_app_logo;

    @Override
    protected void initView() {
        // A failure while registering the bus observers is swallowed, so the view lookups below
        // still run.
        try {
            initLiveEventBus();   //初始化 开屏页事件
        }catch (Throwable throwable){
        }
        mDebugView = (SlantedTextView) findViewById(R.id.iv_splash_debug);


        iv_app_logo = findViewById(R.id.iv_app_logo);



        // Saves a database record with a fixed code on every launch. Any failure is ignored so
        // that startup continues.
        try {
            InitDb initDb=new InitDb();
            initDb.setCode("123");
            initDb.save();
        }catch (Throwable throwable){
        }

    }

    /**
     * Route for a non-first launch. With secure access enabled, the unlock screen opens after 500
     * ms. Otherwise, after 300 ms, the first-use value is written and the main screen opens. In
     * both branches finish runs even if starting the next screen threw, so the splash does not
     * stay on top.
     */
    private void goNetFunction(){
        if (Pai.getApplication().getEnableSecureAccess()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        //安全码解锁页
                        ActivityOperateManager.getInstance().startSecurityCodeUnlockActivity(SplashActivity.this);
                    }catch (Throwable throwable){
                    }
                    finish();
                }
            }, 500);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Writes the first-use value that later launches read back into first to
                        // choose their route.
                        Pai.getApplication().setFirstUse(Constants.SP_FIRST_USE);     //不是第一次使用
                        //首页（数据看板）
                        ActivityOperateManager.getInstance().startMainActivity(SplashActivity.this, MainActivity.class,getContentView(),2);
                    }catch (Throwable throwable){
                    }
                    finish();
                }
            }, 300);
        }

    }

    @Override
    protected void initData() {

        //初始化firebase 配置
        try {
            // Each SDK setup step below has its own try block, so a failure in one does not stop
            // the remaining steps or the routing.
            Pai.getApplication().getFirebaseRemoteConfig(getMActivity());
        }catch (Throwable throwable){
        }

        Long openAdvertisingTime = Pai.getApplication().getAdOpenScreen();       //开屏广告时间（未使用）
        try {
            ViewUtils.fadeIn(iv_app_logo, 750, null);
        }catch (Throwable throwable){
        }

        //初始化广告 SDK
        try {
            Pai.getApplication().initAdsSdk(getMActivity());
        }catch (Throwable throwable){
        }

        try {
            getFirebaseMessagingToken();      //获取FirebaseMessagingToken
        }catch (Throwable throwable){
        }
        try {
            getTimestampApi();      //获取服务器时间戳
        }catch (Throwable throwable){
        }


        // The build-type label is filled in every build, but only debug builds show it; other
        // builds keep its space with INVISIBLE.
        mDebugView.setText(AppConfig.getBuildType().toUpperCase());
        if (AppConfig.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        } else {
            mDebugView.setVisibility(View.INVISIBLE);
        }


        Pai.getApplication().setSelectDayForToDay();


        Pai.getApplication().updateFirebaseEvent("App_Lanch","App_Lanch","启动APP ",SplashActivity.class.getName(),1,"启动APP");
        // Launch time in milliseconds since the epoch.
        Pai.getApplication().startAppTime = new Date().getTime();

     first = Pai.getApplication().getFirstUse();  //不是空说明使用过
        // When the splash is opened from the launcher with ACTION_MAIN and CATEGORY_LAUNCHER on
        // top of a task it does not root, it finishes at once and skips analytics and routing, so
        // the existing task is shown as it was. The SDK setup and requests above have already been
        // started by this point.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Logs a launch event split by subscription status.
        if (!Pai.getApplication().isEffectiveSubscription()){
            //App_Lanch_Free  免费用户
            Pai.getApplication().updateFirebaseEvent("App_Lanch_Free","App_Lanch_Free","免费用户启动APP  ",SplashActivity.class.getName(),1,"免费用户启动APP");

        }else {
            //App_Lanch_Pro  付费用户
            Pai.getApplication().updateFirebaseEvent("App_Lanch_Pro","App_Lanch_Pro","付费用户启动APP  ",SplashActivity.class.getName(),1,"付费用户启动APP");

        }

       // Same decision as goToNext: an empty first-use value means a first install, which is
       // logged and sent to the welcome page.
       if (ValueUtils.isStrEmpty(first)){

            //第一次安装启动 跳转到欢迎界面
           Pai.getApplication().updateFirebaseEvent("App_Lanch_First","App_Lanch_First","第一次安装启动  ",SplashActivity.class.getName(),1,"第一次安装启动");

           goWelcomePage();
        }else {
           Pai.getApplication().updateFirebaseEvent("App_Lanch_order","App_Lanch_order","非第一次安装启动  ",SplashActivity.class.getName(),1,"非第一次安装启动");
           goNetFunction();      //非第一次安装启动 跳转到启动跳转页面
        }

        Timber.d("anonymousUserUid "+Pai.getApplication().getAnonymousUserUid());


    }

    /**
     * On success with a response body, a positive startTimestamp is stored as is. Zero or a
     * negative value is stored as 0; for example, -5 becomes 0. A StartTimestampEvent is then
     * posted 2 ms later. A success with no response stores nothing and posts nothing, and a failed
     * request stores 0 without posting.
     */
    private void getTimestampApi() throws Throwable{
        //请求服务器时间戳
        EasyHttpApiManager.getInstance().getTimestampApi(this,new HttpCallback<HttpResponse<TimestampApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
                Timber.i("getTimestampApi onStart");

            }

            @Override
            public void onSucceed(HttpResponse<TimestampApi.Bean> bean) {

                Timber.d("getTimestampApi  onSucceed");

                if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())){

                    long startTimestamp = bean.getResponse().getStartTimestamp();
                    if (startTimestamp>0){
                        Pai.getApplication().setStartTimestamp(startTimestamp);

                    }else {
                        Pai.getApplication().setStartTimestamp(0);
                    }

                    //通知时间戳已更新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveEventBus.get(Constants.SP_START_TIMES_TAMP_EVENT).post(new StartTimestampEvent());
                            Timber.d("SP_START_TIMES_TAMP_EVENT");
                        }
                    }, 2);
                    Timber.d("setStartTimestamp startTimestamp "+startTimestamp);
                }
            }

                @Override
                public void onFail (Exception e){
                    Timber.e("getTimestampApi %s - onFail", ExceptionTool.getExceptionDetail(e)  );
                    Pai.getApplication().setStartTimestamp(0);
                }



        });
    }

    /**
     * Welcome route: after 300 ms it opens the introduction screen and then finishes, even if
     * starting that screen threw.
     */
    private void goWelcomePage(){



            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        ActivityOperateManager.getInstance().startSelfIntroductionActivity(SplashActivity.this);   //欢迎页
                    }catch (Throwable throwable){
                    }
                    finish();
                }
            }, 300);

    }
    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Builds on the base bar configuration and adds full hiding of the bars.
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Deprecated
    @Override
    protected void onDestroy() {
        // The flag is cleared before the base teardown runs.
        isSplashActivity = false;
        super.onDestroy();


    }

    /**
     * The empty body consumes the back press, so the user cannot leave the splash before routing
     * finishes.
     */
    @Override
    public void onBackPressed() {

        // 屏蔽返回键

    }

    private void initLiveEventBus()throws Throwable {
        // The bus keeps lifecycle observers active while stopped and removes them at destroy. Any
        // non-null ActivityResultEvent finishes the splash, even while it is stopped.
        LiveEventBus
                .get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(this, new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent o) {
                        try {
                            if (ValueUtils.isNotEmpty(o)){
                                finish();
                            }
                        }catch (Throwable throwable){
                        }

                    }
                });

        // Null open-ads events are ignored. Others go to getOpenAdsEvent, and any error it throws
        // is swallowed.
        LiveEventBus.get(Constants.SP_OPEN_ADS_EVENT, OpenAdsEvent.class).observe(this, new Observer<OpenAdsEvent>() {
            @Override
            public void onChanged(OpenAdsEvent openAdsEvent) {
                Timber.d("开屏广告通知");
                if (ValueUtils.isNotEmpty(openAdsEvent)){
                  try {
                        getOpenAdsEvent(openAdsEvent);
                    }catch (Throwable throwable){
                    }
                }
            }
        });

    }


    /**
     * Only type code 1 acts. It first cancels any running countdown, so that countdown cannot
     * route a second time, and then routes through goToNext. Any other code is only logged.
     */
    private void getOpenAdsEvent(OpenAdsEvent openAdsEvent) {

        int typeCode =openAdsEvent.getTypeCode();
        Timber.e("openAds getOpenAdsEvent typeCode"+typeCode);

        if (typeCode==1){
            if (ValueUtils.isNotEmpty(countDownTimer)){
                countDownTimer.cancel();
            }
         try {
             goToNext();
            }catch (Throwable throwable){
            }
        }
    }


    CountDownTimer countDownTimer = null;
    /**
     * Counts down seconds * 1000 ms with 1000 ms ticks; for example, seconds = 5 gives 5000 ms,
     * with onFinish after about five seconds. onTick does nothing. The timer replaces the
     * countDownTimer field, so getOpenAdsEvent can cancel the latest one.
     */
    private void createTimer(long seconds) throws Throwable{

        countDownTimer = new CountDownTimer(seconds * 1000, 1000) { // Convert to milliseconds
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {


                try {
                    secondsRemaining = 0;
                    // If the application is a Pai, this routes once and returns. Otherwise it logs
                    // and falls through to the goToNext call below, so both branches route. A
                    // Throwable from this outer block returns without routing.
                    if (getApplication() instanceof Pai ) {
                        try {
                            goToNext();

                        }catch (Throwable throwable){
                        }
                        isSplashActivity = false;
                        return;

                    } else {
                        Timber.e( "Failed to cast application to MyApplication.");
                    }
                }catch (Throwable throwable){
                    return;
                }

                try {
                    goToNext();

                }catch (Throwable throwable){
                }



            }
        };

        countDownTimer.start();

    }

    /**
     * Repeats the routing at the end of initData, including the launch analytics event, based on
     * the first value read there.
     */
    private void goToNext() throws Throwable{

       if (ValueUtils.isStrEmpty(first)){
            //第一次安装启动 跳转到欢迎界面
            Pai.getApplication().updateFirebaseEvent("App_Lanch_First","App_Lanch_First","第一次安装启动  ",SplashActivity.class.getName(),1,"第一次安装启动");
            goWelcomePage();
        }else {
           Pai.getApplication().updateFirebaseEvent("App_Lanch_order","App_Lanch_order","非第一次安装启动  ",SplashActivity.class.getName(),1,"非第一次安装启动");
           goNetFunction();      //非第一次安装启动 跳转到启动跳转页面
        }
    }

    public  void getFirebaseMessagingToken() throws Throwable{
        // Fetches the push registration token asynchronously and only logs it. On failure it logs
        // the exception and stops.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Timber.w("getFirebaseMessagingToken Fetching FCM registration token failed"+ task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();

                        Timber.w("getFirebaseMessagingToken "+ token);

                    }

                });
    }


    /**
     * 获取用户购买产品数据
     */

    public void getUserData(List<String> body) throws Throwable{
        // Sends body to the user-data endpoint. On success with a non-null response, it passes the
        // state, the paid flag and the start and expiry times, in seconds, to
        // updateSubscriptionState. Failures are only logged.
        EasyHttpApiManager.getInstance().getUserData(this,new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");

            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> bean) {

                Timber.d("getUserData  onSucceed");

                if (ValueUtils.isNotEmpty(bean) && ValueUtils.isNotEmpty(bean.getResponse())){
                    UserDataApi.Bean userData = bean.getResponse();
                    if (ValueUtils.isNotEmpty(userData)){
                        int isFeeUser =userData.getIsFeeUser();
                        long subscriptionExpiryTime =userData.getSubscriptionExpiryTime();
                        long subscriptionStartTime =userData.getSubscriptionStartTime();
                        String subscriptionState =userData.getSubscriptionState();

                        Timber.d("isFeeUser "+isFeeUser);
                        // The times arrive in seconds and are multiplied by 1000 so they can be
                        // formatted as milliseconds.
                        Timber.d("subscriptionStartTime "+DateTool.getYearSeconds(Long.valueOf(subscriptionStartTime*1000)));
                        Timber.d("subscriptionExpiryTime "+DateTool.getYearSeconds(Long.valueOf(subscriptionExpiryTime*1000)));
                        Timber.d("subscriptionState "+subscriptionState);

                        updateSubscriptionState(subscriptionState,isFeeUser,subscriptionExpiryTime,subscriptionStartTime);


                    }
                }
            }

            @Override
            public void onFail (Exception e){
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e)  );
            }

        },body);



    }

    /**
     * Stores both times converted from seconds to milliseconds; for example, 1,000 s is stored as
     * 1,000,000 ms. subscriptionState must be non-null, because equals is called on it. The
     * unsubscribe flag becomes true for the grace-period and canceled states, and false for
     * active, paused, on-hold and expired. Unspecified, pending or unknown states leave it
     * unchanged.
     */
    private void updateSubscriptionState(String  subscriptionState, int  isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {

        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime*1000);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime*1000);

        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)){
            //未指定订阅状态
            Timber.d("updateSubscriptionState 未指定订阅状态");
        }else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)){
            //订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        }
        else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)){
            //订阅处于有效状态。
            //- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。
            //- (2) 如果订阅是预付费方案，至少有一项不会过期。
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");

            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)){
            //订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");

            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)){
            //订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");

            Pai.getApplication().setGooglePayUnsubscribe(true);
        }
        else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)){
            //订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");


            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)){
            //订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");

            Pai.getApplication().setGooglePayUnsubscribe(true);
        }

        else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)){
            //订阅已过期。所有项的过期时间均为过去时间。
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");

            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // isFeeUser 1 also forces the unsubscribe flag to false and overrides the state chain
        // above; for example, the canceled state with isFeeUser 1 ends with the flag false.
        if (isFeeUser==0){
            effectiveSubscription=true;
        }else if (isFeeUser==1){
            effectiveSubscription=false;
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        Timber.d(" effectiveSubscription "+effectiveSubscription);
        // The result is written to shared preferences under the free-effective-subscription key.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);


    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen by the base activity.
        return R.layout.splash_activity;
    }

}
