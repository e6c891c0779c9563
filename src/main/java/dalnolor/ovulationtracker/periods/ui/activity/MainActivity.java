/*
 * Runs the app's main screen: a five-tab ViewPager driven by a bottom navigation list, plus the
 * background work that starts with it. initData queues handler messages 21 to 32 at staggered
 * delays, so pager setup, Play Billing, config, update, token, article, reminder, analytics,
 * record-log and ad steps run in a fixed order on the main thread, each guarded by try blocks so
 * one failure is logged and the rest still run. initLiveEventBus subscribes to app-wide bus events
 * and routes them into handler methods for pay pages, dialogs, uploads, reminders and foreground
 * returns. Subscription state flows from Play Billing queries and server user data into flags on
 * the Pai application and SPTool, which gate premium features, pay pages and ad preloading.
 */
package dalnolor.ovulationtracker.periods.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppOpenManager;
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import per.wsj.library.AndRatingBar;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.AppFragment;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.AppConfig;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.AppUpdateEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleColumnInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModule;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordLogEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordsLog;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.OnPurchasesUpdatedEvent;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.ReminderRecordEvent;
import dalnolor.ovulationtracker.periods.db.entity.SaveRecordBean;
import dalnolor.ovulationtracker.periods.db.entity.ShowPayPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.StartTimestampEvent;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageSelectedEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.db.entity.UserLoginAuthEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleDataReportApi;
import dalnolor.ovulationtracker.periods.http.api.RegistrationTokenReportApi;
import dalnolor.ovulationtracker.periods.http.api.SaveCalendarDataApi;
import dalnolor.ovulationtracker.periods.http.api.SaveCycleDataApi;
import dalnolor.ovulationtracker.periods.http.api.SubscriptionPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.TimestampApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.other.DoubleClickHelper;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.adapter.NavigationAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.EvaluationAppDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.ScoreAppDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.UserLoginDialog;
import dalnolor.ovulationtracker.periods.ui.fragment.AnalysisFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.CalendarFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.DiscoverFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.HomeFragment;
import dalnolor.ovulationtracker.periods.ui.fragment.MineFragment;
import dalnolor.ovulationtracker.periods.utitls.AppUpdate;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.NotificationSetUtil;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 主页面
 */

public class MainActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener {

    private FirebaseAuth mAuth;

    /**
     * Intent extra that holds the Class of the fragment to show; onNewIntent reads it back through
     * getSerializable and maps it to a pager position with the pager adapter.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    /**
     * Bundle key under which onSaveInstanceState stores the current pager position, read back by
     * onRestoreInstanceState and applied through switchFragment.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * Opens the main screen on the home tab by delegating with HomeFragment.class as the requested
     * fragment.
     */
    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    public static void start(Context context, Class<?> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        // A context that is not an Activity, such as the application or a service, has no task for
        // the new screen to join, so FLAG_ACTIVITY_NEW_TASK is added; started from an Activity,
        // the screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;
    private NavigationAdapter mNavigationAdapter;
    /**
     * Created only when message 21 runs, so it is null from initView until then; onNewIntent
     * depends on its catch block to survive that window.
     */
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    private BaseMsgDialog notificationAuthorizationDialog;
    /**
     * Entry code read from the "formCode" extra, -1 when absent. Values 1, 2 and 3 pick the
     * page-name suffix in updateFirebaseEvent, 1 also opens the plan-success screen, and any value
     * other than 1 lets billing setup offer the pay page with this code.
     */
    private int formCode;

    /**
     * Store link opened by the update dialog's right button; the event's URL is used first and the
     * remote AppConfig URL fills in when the event carries none.
     */
    private String updateUrl;
    //是否第几次以上打开应用
    private int firstOpenApp = 0;
    /**
     * One-shot guard so startGenerationPlanSuccessActivity opens the plan-success screen at most
     * once per instance of this activity.
     */
    private boolean showGenerationPlanSuccess = true;
    /**
     * Count of foreground events received, incremented in getCurrentRunningForegroundEvent;
     * sendRecordQ declares a local of the same name, which shadows this field there.
     */
    private int index = 0;
    /**
     * Update dialog shared between AppUpdateEvents; a manual check dismisses and drops it so it is
     * rebuilt, while automatic checks reuse the same instance.
     */
    private BaseMsgDialog baseMsgDialog;
    /**
     * Login dialog created on the first UserLoginAuthEvent and reused for later ones; its texts
     * and click listener are set again on every event.
     */
    private UserLoginDialog userLoginDialog;
    /**
     * True while the update dialog is meant to be showing; set after show() and cleared by either
     * of its buttons.
     */
    private boolean isShowCommonMsgDialog = false;
    /**
     * True after the login dialog was shown without error, cleared when its Google login button is
     * clicked.
     */
    private boolean isShowUserLoginDialog = false;
    /**
     * Twenty seconds in milliseconds: 1000 × 20 = 20000.
     */
    private long COMMIT_INTERVAL = 1000 * 20;
    /**
     * Clock-mismatch dialog; kept in a field so repeated StartTimestampEvents reuse one instance,
     * and set back to null after its button closes the app.
     */
    BaseMsgDialog startTimestampDialog = null;

    /**
     * Module records for one type, filled by getUserCalendarPageRecordModuleDataList;
     * getCalendarRecordLogEvent fills it and then calls getMostLog, which iterates it.
     */
    private List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList;
    /**
     * Per-key counts built by updateMyTagList; a TreeMap keeps the keys in sorted order, so ties
     * in the later sort start from alphabetical key order.
     */
    private Map<String, CalendarRecordsLog> genericChartRecordTypeMap = new TreeMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Registers 15 observers, all tied to this activity's lifecycle.
        initLiveEventBus();

        // The pager and navigation list are looked up here, but the pager adapter is attached only
        // later, by message 21 queued in initData.
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        mNavigationAdapter = new NavigationAdapter(this);
        // Five tabs in the order home, calendar, discover, analysis, me; their positions 0 to 4
        // must match the order in which message 21 adds the fragments.
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(

                getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.home_nav_found),
                ContextCompat.getDrawable(this, R.drawable.home_calendar_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.home_nav_message),
                ContextCompat.getDrawable(this, R.drawable.home_discover_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.analysis_title_str),
                ContextCompat.getDrawable(this, R.drawable.home_analysis_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.home_nav_me),
                ContextCompat.getDrawable(this, R.drawable.home_me_selector)));

        // The activity itself is the first navigation listener; message 21 later hands the adapter
        // another listener that also handles position 4 and clears the reminder key.
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    /**
     * Runs after initView: reads the entry code, fetches remote config, may open the plan-success
     * screen, then queues the startup steps as handler messages so they run one after another on
     * the main thread instead of inside this call.
     */
    @Override
    protected void initData() {
        try {
            //判断启动到首页的方式
            Intent intent = getIntent();
            // -1 marks an intent without a formCode; it then matches none of the 1, 2 or 3 cases
            // in updateFirebaseEvent, and because it is not 1, a successful billing setup calls
            // showPayPage(-1).
            formCode = intent.getIntExtra("formCode", -1);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            //获取线上配置参数
            Pai.getApplication().getFirebaseRemoteConfig(this);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Reads formCode, so it must stay after the extra is read above; any failure is swallowed
        // without logging.
        try {
            //生成个人计划成功页面
            startGenerationPlanSuccessActivity();
        } catch (Throwable e) {
        }
        // Startup queue: 21 builds the pager at once, then 22 to 32 follow at 100, 150, 200, 250,
        // 300, 350, 400, 500, 600, 800 and 1000 ms. The delays fix the order pager, billing, SKU
        // config, update check, dynamic link, token report, article columns, stored pay callback,
        // reminders, analytics event, record log and ad preload. Messages 1 and 8 are sent from
        // other methods.
        mHandler.sendEmptyMessage(21);
        mHandler.sendEmptyMessageDelayed(22, 100);
        mHandler.sendEmptyMessageDelayed(23, 150);
        mHandler.sendEmptyMessageDelayed(24, 200);
        mHandler.sendEmptyMessageDelayed(25, 250);
        mHandler.sendEmptyMessageDelayed(26, 300);
        mHandler.sendEmptyMessageDelayed(27, 350);
        mHandler.sendEmptyMessageDelayed(28, 400);
        mHandler.sendEmptyMessageDelayed(29, 500);
        mHandler.sendEmptyMessageDelayed(30, 600);
        mHandler.sendEmptyMessageDelayed(31, 800);
        mHandler.sendEmptyMessageDelayed(32, 1000);
        // Runs synchronously, so a clock-mismatch dialog can appear before any of the queued
        // messages has run.
        try {
            //检测时间戳是否准确
            isStartTimestamp();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Built without a Looper, so it binds to the thread that constructs the activity, the main
     * thread; every case therefore runs on the UI thread. dispatchMessage is overridden instead of
     * handleMessage, so only msg.what is acted on and a Runnable posted to this handler would not
     * be run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Each case also has its own try block; this outer one catches anything a case leaves
            // uncaught, such as a failure in case 23.
            try {
                switch (msg.what) {
                    // Sent by getUserData and by checkUserSubStatus when no purchases are found;
                    // going through the queue makes the unlock run after the current call returns.
                    case 1:
                        try {
                            updateVipAnalysisData();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    //展示开屏广告
                    case 8:
                        // Sent 50 ms after the app returns to the foreground. The listener sets
                        // openAdsShowing true only after a successful show and false on fetch
                        // results, show errors and close, and records a show count and time for
                        // the open-ad type.
                        try {
                            AdManager.getInstance().getOpenManager().setAppOpenManagerListener(new AppOpenManager.AppOpenManagerListener() {
                                @Override
                                public void fetchAdSuccess(String s, boolean b, boolean b1, String s1) {
                                    Pai.getApplication().openAdsShowing = false;
                                }

                                @Override
                                public void fetchAdError(String s, String s1, String s2, boolean b) {
                                    Pai.getApplication().openAdsShowing = false;
                                }

                                @Override
                                public void showAdMobSuccess(String s, boolean b, String s1) {
                                    Pai.getApplication().openAdsShowing = true;
                                    Pai.getApplication().setShowAppAdsNum(AdType.OPEN.adType, 1);
                                    Pai.getApplication().setShowAppAdsTime(AdType.OPEN.adType);
                                }

                                @Override
                                public void showAdMobError(String s, String s1) {
                                    Pai.getApplication().openAdsShowing = false;
                                }

                                @Override
                                public void closeAd(String s, boolean b, String s1) {
                                    Pai.getApplication().openAdsShowing = false;
                                    // After the ad closes, the next open ad is preloaded only
                                    // while isShowAppAds still allows open ads.
                                    if (Pai.getApplication().isShowAppAds(AdType.OPEN.adType)) {
                                        //预加载openads广告
                                        Pai.getApplication().preloadingOpenAds();
                                    }
                                }

                                @Override
                                public void onPaidEvent(String s, String s1, Bundle bundle, boolean b, String s2) {

                                }

                                @Override
                                public void userOnClickAd(String s, String s1) {

                                }
                            });
                        } catch (Throwable e) {}
                        try {
                            // Marks the manager as splash mode and then asks it to show;
                            // showAdIfAvailable shows nothing when no ad has been loaded.
                            AdManager.getInstance().getOpenManager().setSplashActivity(true).showAdIfAvailable(mActivity);
                        } catch (Throwable e) {

                        }
                        break;
                    //初始化页面
                    case 21:
                        // Fragment order here defines the tab positions used everywhere: 0 home, 1
                        // calendar, 2 discover, 3 analysis, 4 me.
                        try {
                            mPagerAdapter = new FragmentPagerAdapter<>(MainActivity.this);
                            mPagerAdapter.addFragment(HomeFragment.newInstance());
                            mPagerAdapter.addFragment(CalendarFragment.newInstance());
                            mPagerAdapter.addFragment(DiscoverFragment.newInstance());
                            mPagerAdapter.addFragment(AnalysisFragment.newInstance());
                            mPagerAdapter.addFragment(MineFragment.newInstance());
                            mViewPager.setAdapter(mPagerAdapter);
                            // 初始化当前的 Fragment
                            onNewIntent(getIntent());
                            // Runs after onNewIntent applied the start intent, so on first build
                            // the home tab ends up selected.
                            toTabPageEvent(0);
                            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                                @Override
                                public void onPageScrollStateChanged(int state) {}

                                @Override
                                public void onPageSelected(int position) {
                                    //切换分类, 位于记录页面切到其他页面,保存数据
                                    LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT).post(new TabPageSelectedEvent(position));
                                    try {
                                        // Selecting any tab other than the calendar uploads cycle
                                        // and record data through saveData, so leaving the
                                        // calendar tab always triggers an upload; selecting
                                        // position 1 itself does not.
                                        if (position != 1) {
                                            saveData();
                                        }
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }

                                    try {
                                        //内购订阅
                                        if (position == 0) {
                                            // On the home tab, a subscriber who is still active
                                            // but has cancelled renewal is shown the offer page
                                            // with the remote discount; isShowGooglePayUnsubscribe
                                            // runs first and may change the stored show flag.
                                            Timber.d("showVipPremium订阅");
                                            //是否取消了
                                            boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
                                            //是否已经订阅了
                                            boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
                                            if (effectiveSubscription && googlePayUnsubscribe) {
                                                try {
                                                    //是否一天内取消
                                                    isShowGooglePayUnsubscribe();
                                                } catch (Throwable e) {
                                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                                }
                                                // 1 is the fallback when message 23 found no
                                                // positive discountForCanceledUser: a config value
                                                // of 0 gives 1, a value of 3 gives 3.
                                                int discount = 1;
                                                if (discountForCanceledUser > 0) {
                                                    discount = discountForCanceledUser;
                                                }
                                                //展示订阅升级页
                                                showVipPremium(discount);
                                            }
                                        }

                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            });
                            // Hands the adapter a listener that moves the pager for any position,
                            // including 4, and clears the reminder record key that sendRecordQ
                            // sets.
                            mNavigationAdapter.setOnNavigationListener(new NavigationAdapter.OnNavigationListener() {
                                @Override
                                public boolean onNavigationItemSelected(int position) {
                                    Timber.e("onNavigationItemSelected " + position);
                                    mViewPager.setCurrentItem(position);
                                    Pai.getApplication().setReminderRecordKey("");
                                    // Tapping the calendar tab posts a TabPageEvent on the shared
                                    // bus so list data is refreshed; this activity's own
                                    // TabPageEvent observer skips events whose fromCode is 1.
                                    if (position == 1) {
                                        //切换列表数据刷新
                                        TabPageEvent event = new TabPageEvent(1, 2,1);
                                        LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(event);
                                    }
                                    return true;
                                }
                            });
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // If creating the billing client throws, user data is still fetched from the
                    // server without purchase tokens, so the subscription flags are refreshed
                    // anyway.
                    case 22:
                        try {
                            //初始化谷歌内购
                            initGooglePay();
                        } catch (Throwable e) {
                            Timber.d("initGooglePay " + ExceptionTool.getExceptionDetail(e));
                            try {
                                getUserData(null);
                            } catch (Throwable e1) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
                            }
                        }

                        break;
                    //订阅配置
                    case 23:
                        //订阅配置
                        paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
                        // Without SKU config both fields keep their default of 0, which
                        // showPayPage and the home-tab offer turn into a discount of 1.
                        if (ValueUtils.isNotEmpty(paySkuListInfo)) {
                            //是否第几次以上打开应用
                            firstOpenApp = paySkuListInfo.getFirstOpenApp();
                            discountForCanceledUser = paySkuListInfo.getDiscountForCanceledUser();
                        }
                        break;
                    //更新
                    case 24:
                        // Asks AppUpdate for update information; update events posted on the bus
                        // are handled by the AppUpdateEvent observer and getAppUpdateEvent.
                        try {
                            //获取app更新信息
                            AppUpdate.getAppUpdateInfo(MainActivity.this, 20, false, true, false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // Looks for a pending dynamic link in the start intent; the result is only
                    // logged.
                    case 25:
                        try {
                            getDynamicLink();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // Reports the stored messaging token; registrationTokenReport sends nothing
                    // when it is empty, and the FirebaseMessagingEvent observer repeats the report
                    // when a token is posted later.
                    case 26:
                        try {
                            //推送id上报
                            String myFirebaseMessagingToken = Pai.getApplication().getMyFirebaseMessagingToken();
                            registrationTokenReport(myFirebaseMessagingToken);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    //文章分类列表
                    case 27:
                        // Loads the article columns; the list is stored on the application only
                        // when both the response and its payload are present.
                        try {
                            //获取文章分类列表
                            getCategoryList(1, 10);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    //订阅支付回调
                    case 28:
                        // If a SubscriptionPayCallBackEntity is stored, it is re-sent; on success
                        // subscriptionPayCallBack clears it and refreshes user data with its
                        // token.
                        try {
                            updateSubscriptionPayCallBack();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    // Starts the reminder alarm from cached reminder info, or fetches that info
                    // first when none is cached.
                    case 29:
                        try {
                            //获取药物与避孕提醒数据
                            getDrugsAndContraceptionRemind();
                        } catch (Throwable e) {
                        }
                        break;
                    // Reports the main-page analytics events, including the one keyed by formCode.
                    case 30:
                        try {
                            //更新firebase 事件上报
                            updateFirebaseEvent();
                        } catch (Throwable e) {
                        }
                        break;
                    // Type 4 is passed to OfflineBusinessManager to load module records; the ten
                    // most frequent tag keys are then stored on the application.
                    case 31:
                        try {
                            //返回当前事件
                            getCalendarRecordLogEvent(new CalendarRecordLogEvent(4));
                        } catch (Throwable e) {
                        }
                        break;
                    //预加载广告
                    case 32:
                        // Subscribers skip preloading entirely; others preload two native ads for
                        // different entrance slots and one interstitial keyed by this class name.
                        try {
                            if (Pai.getApplication().isEffectiveSubscription()) {

                            } else {
                                //预加载原生广告
                                Pai.getApplication().preloadingNativeAd(1, "entrance7", Pai.getApplication().nativeAdIdDownloaded, mActivity, 1);
                                //预加载插屏
                                Pai.getApplication().preloadingInterstitialAd(MainActivity.this.getClass().getName());
                                //预加载原生广告
                                Pai.getApplication().preloadingNativeAd(2, "entrance11", Pai.getApplication().nativeAdIdDownloaded, mActivity, 1);
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    };


    /**
     * 更新firebase 事件上报
     */
    private void updateFirebaseEvent() throws Throwable {
        try {
            // Sends a general main_page event, then a second event whose key carries formCode:
            // formCode 2 gives main_page_f02 with the splash-entry page name, while -1 gives
            // main_page_f0-1 with the plain name.
            String name = "主页";
            Pai.getApplication().updateFirebaseEvent("main_page", "main_page", name, getClass().getName(), 1,name);
            String pageName = "";
            if (formCode == 1) {
                pageName = name + "-来自-个人生成个人计划页面";
            } else if (formCode == 2) {
                pageName = name + "-来自-启动页面";
            } else if (formCode == 3) {
                pageName = name + "-来自-安全码解锁页面";
            } else {
                pageName = name;
            }
            String eventKey = "main_page_f0" + formCode;
            Pai.getApplication().updateFirebaseEvent(eventKey, eventKey, pageName, getClass().getName(), 1,pageName);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Only ever sets the premium unlock flags to true; when the subscription is not effective
     * nothing here changes, so flags already set stay as they are.
     */
    private void updateVipAnalysisData() throws Throwable {
        if (Pai.getApplication().isEffectiveSubscription()) {
            //周期趋势包括 长度分析,天数分析
            Pai.getApplication().setUnlockCycleTrends(true);
            //一周内怀孕几率
            Pai.getApplication().setUnlockPregnancyOdds(true);
            //个人周期分析
            Pai.getApplication().setUnlockCycleAnalysis(true);
            Pai.getApplication().setUnlockMenstrualAnalysis(true);
            Pai.getApplication().setUnlockSexAnalysis(true);
            Pai.getApplication().setUnlockDysmenorrheaAnalysis(true);
            Pai.getApplication().setUnlockFlowAnalysis(true);
            //不规则周期 周期数据
            Pai.getApplication().setUnlockCycleCalendar(true);
            //排卵症状
            Pai.getApplication().setUnlockOvulationSymptoms(true);
            //基础体温
            Pai.getApplication().setUnlockBodyTemperature(true);
            //排卵试纸
            Pai.getApplication().setUnlockOvulationTestStrip(true);
            //白带检测
            Pai.getApplication().setUnlockLeucorrheaInterpretation(true);
            //历史趋势
            Pai.getApplication().setUnlockHistoricalCycle(true);
            //历史记录
            Pai.getApplication().setUnlockHistoricalSex(true);
            //历史症状
            Pai.getApplication().setUnlockHistoricalSymptoms(true);
            // 历史经期
            Pai.getApplication().setUnlockHistoricalPeriod(true);
            //怀孕指导
            //房事数据
            Pai.getApplication().setUnlockPregnancyGuidanceSex(true);
            //排卵试纸
            Pai.getApplication().setUnlockPregnancyGuidanceOvulationTest(true);
            //hcg检测
            Pai.getApplication().setUnlockPregnancyGuidanceHcgTest(true);
            //症状
            Pai.getApplication().setUnlockPregnancyGuidanceSymptoms(true);
            //今日建议
            Pai.getApplication().setUnlockAdviceToday(true);
        }
    }

    /**
     * 获取文章分类列表
     */
    private void getCategoryList(int articleId, int fromCode) throws Throwable {
        // On success the column list replaces the stored one; a failure only logs, leaving
        // whatever list the application already holds.
        EasyHttpApiManager.getInstance().getColumnList(this, new HttpCallback<HttpResponse<ArticleColumnInfo>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getCategoryList %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCategoryList onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleColumnInfo> result) {
                Timber.d("getCategoryList  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result)) {
                        if (ValueUtils.isNotEmpty(result.getResponse())) {
                            //更新当前文章分类列表
                            Pai.getApplication().setArticleCategoryList(result.getResponse().getColumnList());
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 检测时间戳是否准确
     */
    private void isStartTimestamp() throws Throwable {
        long time = new Date().getTime();
        long startTimestamp = Pai.getApplication().getStartTimestamp();
        Timber.d("isStartTimestamp  startTimestamp " + startTimestamp);
        // Runs only when a server start timestamp, in seconds, is stored; 0 means none was fetched
        // or it was reset, and then nothing is checked.
        if (startTimestamp > 0 && time > 0) {
            // Converts server seconds to milliseconds and truncates to a whole day since the
            // epoch: 200000 s becomes 200000000 ms, 200000000 / 86400000 = 2 in integer division,
            // times 86400000 gives 172800000 ms.
            long tempTime = (startTimestamp * 1000) / (86400 * 1000) * (86400 * 1000);

            //yyyy,MMM,dd
            String s = getString(R.string.date_is_wrong_str);
            String[] monthStrings = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(new java.util.Date(tempTime));
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            // Device time truncated the same way, so both keys are UTC day starts and only a
            // different day, not a different hour, counts as a mismatch.
            long dateKey = (time) / (86400 * 1000) * (86400 * 1000);
            // Year, month and day come from Calendar in the device's default time zone and only
            // fill the message text; the comparison itself uses the truncated keys.
            int year = calendar.get(Calendar.YEAR);
            //月份从0开始，所以需要+1
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            Timber.d("isStartTimestamp  tempTime " + tempTime);

            Timber.d("isStartTimestamp  dateKey " + dateKey);
            Timber.d("isStartTimestamp  time " + new Date().getTime());

            // When the device's day differs from the server's, the placeholders are filled from
            // the server date: the bar with the month name, @ with the day and % with the year.
            if (tempTime > 0 && tempTime != dateKey) {
                //替换文本 1
                if (s.contains("|")) {
                    // month is 1 to 12, so month - 1 indexes the month-name array from 0.
                    s = s.replace("|", "" + monthStrings[month - 1]);
                }
                //替换文本 2
                if (s.contains("@")) {
                    s = s.replace("@", "" + day);
                }
                //替换文本 3
                if (s.contains("%")) {
                    s = s.replace("%", "" + year);
                }
                // 时间戳错误弹窗
                if (ValueUtils.isEmpty(startTimestampDialog)) {
                    // Created only once; a later event while the dialog is still held reconfigures
                    // and shows the same instance.
                    startTimestampDialog = new BaseMsgDialog(this);
                }
                startTimestampDialog
                        .setTitleText(getResources().getString(R.string.hint_str))
                        .setVisibilityForRight(true)
                        .setVisibilityForLift(false)
                        .setMsgText(s)
                        .setRightBtnText(getResources().getString(R.string.i_see_str));

                // Acknowledging resets the stored timestamp to 0, so later checks do nothing until
                // a new timestamp is fetched, then finishes every activity including this one.
                startTimestampDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startTimestampDialog.dismiss();
                        //重置时间戳
                        Pai.getApplication().setStartTimestamp(0);
                        //finish
                        try {
                            ActivityManager.getInstance().finishAllActivities();
                            finish();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        startTimestampDialog = null;
                    }
                });
                // Neither back nor an outside touch closes it, so the button is the only way out.
                startTimestampDialog.setCancelable(false);
                startTimestampDialog.setCanceledOnTouchOutside(false);

                try {
                    startTimestampDialog.show();
                } catch (Throwable e) {
                    //显示异常捕获
                }
            }


        }
    }

    /**
     * 保存必要数据
     */
    private void saveData() throws Throwable {
        //记录当前上传数据的时间
        Pai.getApplication().setPeriodicDataReportingTime();
        //保存周期详情数据
        try {
            // Cycle data and record data upload independently; a failure in one is logged and does
            // not stop the other.
            saveCycleData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        //更新保存列表数据
        try {
            updateSaveRecordList();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 上传记录内容
     */
    private void updateSaveRecordList() throws Throwable {
        // Builds one SaveRecordBean per stored module record: the key comes from the module id,
        // the value prefers the selected content and falls back to the filled content, and the
        // test time is the record's creation time.
        List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataListAll = DbGetData.getUserCalendarPageRecordModuleDataListAll();
        List<SaveRecordBean> saveRecordBeanList = null;
        if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataListAll)) {
            saveRecordBeanList = new ArrayList<>();
            for (UserCalendarPageRecordModuleData bean :
                    userCalendarPageRecordModuleDataListAll) {

                SaveRecordBean saveCalendarPageRecordModuleDataBean = new SaveRecordBean();

                saveCalendarPageRecordModuleDataBean.setModuleKey(
                        OfflineBusinessManager.getInstance().getCalendarPageRecordModuleKeyById(bean.getModuleId()));
                saveCalendarPageRecordModuleDataBean.setDate(bean.getDate());

                if (ValueUtils.isStrNotEmpty(bean.getModuleSelectedContent())) {
                    saveCalendarPageRecordModuleDataBean.setValue(bean.getModuleSelectedContent());
                } else {
                    saveCalendarPageRecordModuleDataBean.setValue(bean.getModuleFilledContent());
                }
                saveCalendarPageRecordModuleDataBean.setTestTime(bean.getCreatedAt());

                saveRecordBeanList.add(saveCalendarPageRecordModuleDataBean);
            }
        }

        // With no local records a "delete" request with no list is sent instead of "batchAdd".
        if (ValueUtils.isListNotEmpty(saveRecordBeanList)) {
            EasyHttpApiManager.getInstance().saveRecordData(this, "batchAdd", saveRecordBeanList);
        } else {
            EasyHttpApiManager.getInstance().saveRecordData(this, "delete", null);
        }
    }

    /**
     * 保存周期详情数据
     */
    private void saveCycleData() throws Throwable {
        List<PeriodObject> historicalCycle = Pai.getApplication().getHistoricalCycle();
        List<PeriodObject> periodObjectList = new ArrayList<>();
        // An empty or missing history takes the delete branch instead of sending an empty list.
        if (ValueUtils.isListNotEmpty(historicalCycle)) {
            for (PeriodObject periodObject :
                    historicalCycle) {
                // Round-trips each period through fastjson to get a separate copy, so clearing
                // calendarData on the copy leaves the application's objects intact; that calendar
                // data is sent later, per period, by saveCalendarData.
                PeriodObject periodObjectTemp = JSON.parseObject(JSON.toJSONString(periodObject), PeriodObject.class);
                periodObjectTemp.setCalendarData(null);
                periodObjectList.add(periodObjectTemp);
            }
            //保存详情情况
            sendSaveCycleData(periodObjectList);
        } else {
            delSaveCycleData();
        }
    }

    /**
     * 清空保存的数据
     */
    private void delSaveCycleData() throws Throwable {
        // Sends a "delete" cycle request with both payload arguments null; the callbacks only log.
        EasyHttpApiManager.getInstance().saveCycleData(this, new HttpCallback<HttpResponse<SaveCycleDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("saveCalendarData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("saveCalendarData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SaveCycleDataApi.Bean> result) {
                Timber.d("saveCalendarData  onSucceed");
            }
        }, "delete", null, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Maps the fragment class extra to a pager position; before message 21 creates
            // mPagerAdapter this call fails and the catch leaves the selection unchanged.
            int fragmentIndex = mPagerAdapter.getFragmentIndex((Class<?>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS));
            switchFragment(fragmentIndex);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前 Fragment 索引位置
        Timber.d("保存当前 Fragment 索引位置");
        // Saves the pager position so a recreated activity can reselect the same tab.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Timber.e("恢复当前 Fragment 索引位置");
        try {
            // The saved position goes through switchFragment, which acts only on 0 to 3.
            switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
        } catch (Throwable e) {}

    }

    /**
     * 切换 Fragment
     */
    private void switchFragment(int index) throws Throwable {
        Timber.d("switchFragment " + index);
        // -1 means no matching fragment and leaves the pager untouched.
        if (index == -1) {
            return;
        }
        // Only 0 to 3 are handled; position 4 or any other value leaves the pager where it is.
        // Each case moves the pager and the navigation highlight together so the two stay in step.
        switch (index) {
            case 0:
                mViewPager.setCurrentItem(index);
                mNavigationAdapter.setSelectedPosition(index);
                break;
            case 1:
                mViewPager.setCurrentItem(index);
                mNavigationAdapter.setSelectedPosition(index);
                break;
            case 2:
                mViewPager.setCurrentItem(index);
                mNavigationAdapter.setSelectedPosition(index);
                break;
            case 3:
                mViewPager.setCurrentItem(index);
                mNavigationAdapter.setSelectedPosition(index);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        Timber.d("onNavigationItemSelected " + position);
        // Positions 0 to 3 move the pager and return true; any other position, including 4,
        // returns false without moving.
        switch (position) {
            case 0:
                mViewPager.setCurrentItem(position);
                return true;
            case 1:
                mViewPager.setCurrentItem(position);
                return true;
            case 2:
                mViewPager.setCurrentItem(position);
                return true;
            case 3:
                mViewPager.setCurrentItem(position);
                return true;
        }
        return false;
    }

    @NonNull
    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Extends the base status-bar configuration with a white navigation bar.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // A first back press only shows a hint; a second press inside DoubleClickHelper's window
        // goes on to leave the app.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // 移动到后台
        moveTaskToBack(false);
        // After 300 ms in the background, all activities are finished, the adapters and navigation
        // listener are detached, and System.exit(0) ends the process.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
            mViewPager.setAdapter(null);
            mNavigationView.setAdapter(null);
            mNavigationAdapter.setOnNavigationListener(null);
            System.exit(0);
            finish();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Drops the adapters and the navigation listener. The bus removes the observers from
        // initLiveEventBus itself.
        super.onDestroy();
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }

    /**
     * 初始化LiveEventBus通知注册
     */
    private void initLiveEventBus() {
        /**
         * 支付页面通知
         */
        LiveEventBus
                .get(Constants.SP_SHOW_PAY_PAGE_EVENT, ShowPayPageEvent.class)
                .observe(this, new Observer<ShowPayPageEvent>() {
                    // Skips opening when ActivityManager reports the pay activity is already
                    // present, so repeated events do not stack pay screens.
                    @Override
                    public void onChanged(@Nullable ShowPayPageEvent event) {
                        Timber.d("展示订阅页面");
                        if (ValueUtils.isNotEmpty(event)) {
                            boolean isPaiGooglePayActivity2 = false;
                            try {
                                isPaiGooglePayActivity2 = ActivityManager.getInstance().isHandActivity(PaiGooglePayActivity2.class);
                                Timber.d("isPaiGooglePayActivity2 是否已经打开了订阅页面 " + isPaiGooglePayActivity2);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                            // The event's show-type code becomes showPayPage's formCode, where 11
                            // selects the first-open discount.
                            if (!isPaiGooglePayActivity2) {
                                try {
                                    //展示订阅升级页
                                    showPayPage(event.getShowTypeCode());
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        }
                    }
                });

        /**
         * 页面弹出提示通知
         */
        LiveEventBus
                .get(Constants.SP_COOKIE_BAR_EVENT, CookieBarEvent.class)
                .observe(this, new Observer<CookieBarEvent>() {
                    @Override
                    public void onChanged(@Nullable CookieBarEvent event) {
                        Timber.d("页面弹出提示通知");
                        // Null events are dropped; otherwise the event's from-code and direction
                        // are passed to cookieBar.
                        if (ValueUtils.isNotEmpty(event)) {
                            try {
                                getCookieBarEvent(event);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                });

        /**
         *预加载广告通知注册
         */
        LiveEventBus
                .get(Constants.SP_ADS_PRELOADING_EVENT, PreloadingAdsEvent.class)
                .observe(this, new Observer<PreloadingAdsEvent>() {
                    // Type 1 preloads an interstitial and type 2 a rewarded ad, both keyed by the
                    // event's class name.
                    @Override
                    public void onChanged(@Nullable PreloadingAdsEvent event) {
                        Timber.d("预加载广告通知");
                        if (ValueUtils.isNotEmpty(event)) {
                            try {
                                getPreloadingAdsEvent(event);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                });

        /**
         *事件上报注册
         */
        LiveEventBus
                .get(Constants.SP_EVENT_LOG_REPORT_EVENT, EventLogReportEvent.class)
                .observe(this, new Observer<EventLogReportEvent>() {
                    // Forwards the event's fields to eventLogReport, which posts them to the
                    // server.
                    @Override
                    public void onChanged(@Nullable EventLogReportEvent event) {
                        Timber.d("事件上报通知");
                        if (ValueUtils.isNotEmpty(event)) {
                            try {
                                getEventLogReportEvent(event);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                });

        /**
         *文章数据上报注册
         */
        LiveEventBus
                .get(Constants.SP_ARTICLE_DATA_REPORT_EVENT, ArticleDataReportEvent.class)
                .observe(this, new Observer<ArticleDataReportEvent>() {
                    // Forwards the article id, source code and action to the server report.
                    @Override
                    public void onChanged(@Nullable ArticleDataReportEvent event) {
                        Timber.d("文章数据上报通知");
                        if (ValueUtils.isNotEmpty(event)) {
                            try {
                                getArticleDataReportEvent(event);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                });

        /**
         * 更新VIP信息
         */
        LiveEventBus
                .get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class)
                .observe(this, new Observer<UpdateVipInfoEvent>() {
                    // From here on the observers receive events even while this activity is stopped
                    // (the bus keeps lifecycle observers active until destroy).
                    @Override
                    public void onChanged(@Nullable UpdateVipInfoEvent event) {
                        // Not wrapped in a try here; getUpdateVipInfoEvent catches around its
                        // user-data and status calls.
                        if (ValueUtils.isNotEmpty(event)) {
                            getUpdateVipInfoEvent(event);
                        }
                    }
                });

        /**
         * 当前运行在前台
         */
        LiveEventBus
                .get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class)
                .observe(this, new Observer<CurrentRunningForegroundEvent>() {
                    @Override
                    public void onChanged(@Nullable CurrentRunningForegroundEvent event) {
                        // Null events reach getCurrentRunningForegroundEvent, which returns early
                        // for them.
                        try {
                            getCurrentRunningForegroundEvent(event);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });

        /**
         * app评分
         */
        LiveEventBus
                .get(Constants.SP_APP_RATING_EVENT, AppRatingEvent.class)
                .observe(this, new Observer<AppRatingEvent>() {
                    // The event's type chooses between the guided prompt and the direct rating
                    // dialog.
                    @Override
                    public void onChanged(@Nullable AppRatingEvent event) {
                        try {
                            getAppRatingEvent(event);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });

        /**
         * 返回当前事件
         */
        LiveEventBus
                .get(Constants.SP_USER_CALENDAR_RECORD_LOG_EVENT, CalendarRecordLogEvent.class)
                .observe(this, new Observer<CalendarRecordLogEvent>() {
                    @Override
                    public void onChanged(@Nullable CalendarRecordLogEvent event) {
                        // The event's type selects which module records feed the top-ten tag
                        // ranking.
                        try {
                            getCalendarRecordLogEvent(event);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });

        /**
         * 推送通知通知
         */
        LiveEventBus
                .get(Constants.SP_REMINDER_RECORD_EVENT, ReminderRecordEvent.class)
                .observe(this, new Observer<ReminderRecordEvent>() {
                    @Override
                    public void onChanged(@Nullable ReminderRecordEvent event) {
                        // Opens the record screen or tab that matches the reminder's module key.
                        Timber.d("提醒记录通知");
                        try {
                            getReminderRecordEvent(event);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });

        /**
         * 注册token上报
         */
        LiveEventBus
                .get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT, FirebaseMessagingEvent.class)
                .observe(this, new Observer<FirebaseMessagingEvent>() {
                    @Override
                    public void onChanged(@Nullable FirebaseMessagingEvent event) {
                        // The event's contents are not read; the token stored on the application
                        // is reported instead.
                        try {
                            getFirebaseMessagingEvent(event);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });

        /**
         * 时间戳错误
         */
        LiveEventBus
                .get(Constants.SP_START_TIMES_TAMP_EVENT, StartTimestampEvent.class)
                .observe(this, new Observer<StartTimestampEvent>() {
                    @Override
                    public void onChanged(@Nullable StartTimestampEvent event) {
                        // Posted 2 ms after a successful timestamp fetch; reruns the clock
                        // comparison against the new value.
                        Timber.d("SP_START_TIMES_TAMP_EVENT 时间校验通知 ");
                        try {
                            getStartTimestampEvent(event);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });

        /**
         * 用户登录通知
         */
        LiveEventBus
                .get(Constants.SP_USER_LOGIN_AUTH_EVENT, UserLoginAuthEvent.class)
                .observe(this, new Observer<UserLoginAuthEvent>() {
                    @Override
                    public void onChanged(@Nullable UserLoginAuthEvent event) {
                        // Null events are dropped; any other event opens the login dialog.
                        if (ValueUtils.isNotEmpty(event)) {
                            userLoginAuth(event);
                        }
                    }
                });


        /**
         * 切换指定tab页面
         */
        LiveEventBus
                .get(Constants.SP_TAB_PAGE_EVENT, TabPageEvent.class)
                .observe(this,
                        new Observer<TabPageEvent>() {
                            @Override
                            public void onChanged(@Nullable TabPageEvent event) {
                                if (ValueUtils.isNotEmpty(event)) {
                                    // Events with fromCode 1, such as the one the calendar-tab tap
                                    // posts, are left to other observers; any other code switches
                                    // the pager to the event's index.
                                    if (event.getFromCode() != 1) {
                                        try {
                                            toTabPageEvent(event.getIndex());
                                        } catch (Throwable e) {
                                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                        }
                                    }
                                }

                            }
                        });

        /**
         * 应用升级通知
         */
        LiveEventBus
                .get(Constants.SP_APP_UPDATE_EVENT, AppUpdateEvent.class)
                .observe(this, new Observer<AppUpdateEvent>() {
                    @Override
                    public void onChanged(@Nullable AppUpdateEvent event) {
                        // Every non-null update event clears the first-installation flag,
                        // including events marked isSetting.
                        if (ValueUtils.isNotEmpty(event)) {

                            //清空第一次安装
                            SPTool.getInstance().set(Constants.SP_FIRST_INSTALLATION, "");

                            // Events marked isSetting do not reach the dialog from here.
                            if (!event.isSetting()) {
                                try {
                                    getAppUpdateEvent(event);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 返回当前事件
     */
    private void getCalendarRecordLogEvent(CalendarRecordLogEvent event) {
        Timber.e("getCalendarRecordLogEvent");
        //初始化用户记录模块
        try {
            //获取用户记录模块
            int type = event.getType();
            // Loads the module records of the event's type into
            // userCalendarPageRecordModuleDataList; a failure is swallowed and the list from the
            // previous call, if any, is used.
            getUserCalendarPageRecordModuleDataList(type);
        } catch (Throwable throwable) {
        }

        // Counts tag keys across those records and keeps the ten most frequent for the
        // application.
        List<CalendarRecordsLog> calendarRecordsLogList = getMostLog(10);
        Pai.getApplication().setCalendarRecordsLogList(calendarRecordsLogList);

    }

    /**
     * 预加载广告
     */
    private void getPreloadingAdsEvent(PreloadingAdsEvent event) {
        //是否已经订阅
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        // Subscribers never preload; type 1 is an interstitial, type 2 a rewarded ad, and other
        // types do nothing.
        if (!effectiveSubscription) {
            if (event.getType() == 1) {
                Timber.d("getPreloadingAdsEvent 预加载插页");
                Pai.getApplication().preloadingInterstitialAd(event.getClassName());
            } else if (event.getType() == 2) {
                Pai.getApplication().preloadingRewardedAd(event.getClassName());
                Timber.d("getPreloadingAdsEvent 预加载激励视频");
            }
        }
    }

    /**
     * 事件上报统计
     */
    private void getEventLogReportEvent(EventLogReportEvent event) {
        // The six fields are passed unchanged into eventLogReport, nulls included; the log lines
        // only echo them.
        String eventKey = event.getEventKey();
        String itemName = event.getItemName();
        String itemMsg = event.getItemMsg();
        String className = event.getClassName();
        String eventValue = event.getEventValue();
        String eventSource = event.getEventSource();
        Timber.d("getEventLogReportEvent  eventKey " + eventKey);
        Timber.d("getEventLogReportEvent  itemName " + itemName);
        Timber.d("getEventLogReportEvent  itemMsg " + itemMsg);
        Timber.d("getEventLogReportEvent  className " + className);
        Timber.d("getEventLogReportEvent  eventValue " + eventValue);
        Timber.d("getEventLogReportEvent  eventSource " + eventSource);
        try {
            eventLogReport(eventKey, itemName, itemMsg, className, eventValue, eventSource);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 文章数据上报
     */
    private void getArticleDataReportEvent(ArticleDataReportEvent event) {
        // action and articleId are sent with the request; the response body is received but
        // nothing is read from it.
        int articleId = event.getArticleId();
        int fromCode = event.getFromCode();
        String action = event.getAction();
        Timber.d("getArticleDataReportEvent articleId " + articleId);
        Timber.d("getArticleDataReportEvent fromCode " + fromCode);
        Timber.d("getArticleDataReportEvent action " + action);
        //文章上报:收藏，分享
        EasyHttpApiManager.getInstance().articleDataReportApi(this, new HttpCallback<HttpResponse<ArticleDataReportApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("articleDataReportApi %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("articleDataReportApi onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleDataReportApi.Bean> result) {
                Timber.d("articleDataReportApi  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    if (ValueUtils.isNotEmpty(result.getResponse())) {

                    }
                }
            }
        }, action, articleId);
    }

    /**
     * Called by message 28 and on each return to the foreground; does nothing but log when no
     * callback entity is stored.
     */
    public void updateSubscriptionPayCallBack() throws Throwable {
        Timber.d("updateSubscriptionPayCallBack");
        //重新调用订单查询验证
        SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
        if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity)) {
            //订阅支付回调
            subscriptionPayCallBack(subscriptionPayCallBackEntity.getProductId(), subscriptionPayCallBackEntity.getOrderId(),
                    subscriptionPayCallBackEntity.getPriceAmountMicros(), subscriptionPayCallBackEntity.getPriceCurrencyCode(),
                    subscriptionPayCallBackEntity.getBillingPeriod(), subscriptionPayCallBackEntity.getOfferTags(),
                    subscriptionPayCallBackEntity.getToken());
        } else {
            Timber.d("updateSubscriptionPayCallBack 为空");
        }
    }

    /**
     * 更新VIP信息
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent event) {
        //更新用户信息
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        //获取失败的订单信息
        SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
        //获取订单token
        String token = event.getToken();
        // A stored callback entity takes priority: it is re-sent, and its success path fetches
        // user data with the stored token; only without it does the event's own token go straight
        // to getUserData.
        if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity)) {
            //重新调用订单查询验证
            //订阅支付回调
            subscriptionPayCallBack(subscriptionPayCallBackEntity.getProductId(), subscriptionPayCallBackEntity.getOrderId(),
                    subscriptionPayCallBackEntity.getPriceAmountMicros(), subscriptionPayCallBackEntity.getPriceCurrencyCode(),
                    subscriptionPayCallBackEntity.getBillingPeriod(), subscriptionPayCallBackEntity.getOfferTags(),
                    subscriptionPayCallBackEntity.getToken());
        } else {
            if (ValueUtils.isStrNotEmpty(token)) {
                List<String> tokens = new ArrayList<>();
                tokens.add(token);
                //刷新用户信息
                try {
                    getUserData(tokens);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
        //获取订阅状态
        try {
            // Runs in either case afterwards; a billing client that throws falls back to a
            // token-less getUserData.
            checkUserSubStatus();
        } catch (Throwable e) {
            Timber.e(" checkUserSubStatus   链接为失败==== " + e.toString());
            try {
                getUserData(null);
            } catch (Throwable e1) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
            }
        }
    }

    /**
     * app评分
     */
    private void getAppRatingEvent(AppRatingEvent event) throws Throwable {
        //是否已经评价
        boolean bestRated = Pai.getApplication().isBestRated();
        //获取周期
        int type = event.getType();
        //typeCode 1引导评分 ,2直接评分
        if (type == 1) {
            // Type 1 is the guided prompt: skipped once a best rating is recorded, otherwise shown
            // at most once per cycle.
            if (bestRated) {
                Timber.d("getAppRatingEvent 引导评价 已经5星评价");
            } else {
                //是否已经评价
                boolean cycleBestRated = cycleBestRated();
                if (!cycleBestRated) {
                    Timber.d("getAppRatingEvent 当前周期 未弹评价");
                    try {
                        scoreApp(type);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                } else {
                    Timber.d("getAppRatingEvent 当前周期 已经弹评价");
                }
            }
        }
        // Type 2 opens the rating dialog directly, without the best-rating or per-cycle checks.
        if (type == 2) {
            Timber.d("getAppRatingEvent 直接评价");
            //显示应用内评分
            try {
                appEvaluation(type);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /**
     * 周期评定
     */
    private boolean cycleBestRated() throws Throwable {
        //是否已经评价
        boolean cycleBestRated = false;
        // A cycle code of 0 means no cycle was found for today; then false is returned and the
        // guided prompt may show.
        long cycleCode = getToDayCycleCode();
        if (cycleCode > 0) {
            //是否已经评价
            cycleBestRated = Pai.getApplication().isCYCLEBestRated(cycleCode);
        }
        return cycleBestRated;
    }

    //获取当前周期数据code
    public long getToDayCycleCode() throws Throwable {
        long toDayTime = DateTool.getToDayTime();
        long cycleCode = 0;
        try {
            // Returns the code of the period object OfflineBusinessManager finds for today, or 0
            // when none is found or the lookup throws.
            PeriodObject toDayBeforePeriodObjectByCycleCode = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode2(toDayTime);
            if (ValueUtils.isNotEmpty(toDayBeforePeriodObjectByCycleCode)) {
                cycleCode = toDayBeforePeriodObjectByCycleCode.getCode();
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return cycleCode;
    }

    /**
     * Last value chosen on the rating bar in appEvaluation; 0 sends the OK button to the store and
     * any other value to the feedback screen.
     */
    private float score = 0;
    /**
     * Builder kept for reuse; both buttons are set again each time scoreApp runs.
     */
    private ScoreAppDialog.Builder scoreAppDialog;

    private void scoreApp(int type) throws Throwable {
        if (ValueUtils.isEmpty(scoreAppDialog)) {
            scoreAppDialog = new ScoreAppDialog.Builder(this);
        }
        scoreAppDialog.setCancelable(false);
        scoreAppDialog.setCanceledOnTouchOutside(false);
        // Both buttons behave the same: dismiss, then open appEvaluation with the same type.
        scoreAppDialog.setBtnA(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreAppDialog.dismiss();
                //显示应用内评分
                try {
                    appEvaluation(type);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        })
                .setBtnB(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        scoreAppDialog.dismiss();
                        //显示应用内评分
                        try {
                            appEvaluation(type);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .show();
        // The cycle is marked as prompted as soon as the dialog is shown, before either button is
        // pressed.
        long cycleCode = getToDayCycleCode();
        if (cycleCode > 0) {
            //弹出当前周期 弹评价
            Pai.getApplication().setCYCLEBestRated(true, cycleCode);
        }
    }

    //应用内打分
    public void appEvaluation(int type) throws Throwable {
        EvaluationAppDialog.Builder builder = new EvaluationAppDialog.Builder(this);
        // Back and outside touches do not cancel it; the key listener below dismisses it instead.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder
                .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                    dialog.dismiss();
                    //未调整评分时跳转到谷歌商店评价，否则跳转到意见反馈页面
                    if (score == 0) {
                        try {
                            // Only the guided flow, type 1, records the best rating when the store
                            // is opened.
                            if (type == 1) {
                                Pai.getApplication().setBestRated(true);
                            }
                            AppUpdate.rateNow(this);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    } else {
                        try {
                            // Non-zero ratings open the help screen with the star count cast to
                            // int: a rating of 2.0 passes 2.
                            ActivityOperateManager.getInstance().startHowCanWeHelpActivity(this, null, "", (int) score);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                }).setOnRatingChangeListener(new AndRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
                        Timber.d("onRatingChanged " + rating);
                        // Each change stores the rating and shows the rate button; exactly 0, 1,
                        // 2, 3 or 4 swap icon, message, colour and OK text, while 5 or a
                        // fractional value keeps whatever was set last.
                        score = rating;
                        // 显示rate-btn按钮
                        builder.setRateBtnVisibility(View.VISIBLE);
                        if (score == 4) {
                            builder.setIcon(R.mipmap.ic_default_feedback_0);
                            builder.setMessage(getResources().getString(R.string.new_default_feedback_srt_str));
                            builder.setMessageColor(getResources().getColor(R.color.black));
                            builder.setOkBtn(getResources().getString(R.string.rate_str));
                        } else if (score == 3) {
                            builder.setIcon(R.mipmap.ic_default_feedback_1);
                            builder.setMessage(getResources().getString(R.string.new_default_feedback_srt_1));
                            builder.setMessageColor(getResources().getColor(R.color.black));
                            builder.setOkBtn(getResources().getString(R.string.rate_str));
                        } else if (score == 2) {
                            builder.setIcon(R.mipmap.ic_default_feedback_2);
                            builder.setMessage(getResources().getString(R.string.new_default_feedback_srt_2));
                            builder.setMessageColor(getResources().getColor(R.color.black));
                            builder.setOkBtn(getResources().getString(R.string.rate_str));
                        } else if (score == 1) {
                            builder.setIcon(R.mipmap.ic_default_feedback_3);
                            builder.setMessage(getString(R.string.new_default_feedback_srt_3));
                            builder.setMessageColor(getResources().getColor(R.color._FF0000));
                            builder.setOkBtn(getResources().getString(R.string.rate_str));
                        } else if (score == 0) {
                            builder.setIcon(R.mipmap.ic_default_feedback_4);
                            builder.setMessage(getString(R.string.new_default_feedback_srt_4));
                            builder.setMessageColor(getResources().getColor(R.color._FF0000));
                            builder.setOkBtn(getResources().getString(R.string.rate_on_google_play));
                        }
                    }
                })
                .setOnKeyListener((dialog, event) -> {
                    // Any key event, back included, dismisses the dialog; returning false leaves
                    // the event unconsumed.
                    dialog.dismiss();
                    return false;
                })
                .show();
    }

    /**
     * 消息记录通知
     */
    private void getReminderRecordEvent(ReminderRecordEvent event) throws Throwable {
        int type = event.getType();
        String moduleKey = event.getModuleKey();
        String msgType = event.getMsgType();
        String title = event.getTitle();
        String messageBody = event.getMessageBody();
        Timber.d("getReminderRecordEvent  type " + type);
        Timber.d("getReminderRecordEvent  moduleKey " + moduleKey);
        Timber.d("getReminderRecordEvent  msgType " + msgType);
        Timber.d("getReminderRecordEvent  title " + title);
        Timber.d("getReminderRecordEvent  messageBody " + messageBody);

        // Only the module key drives the action; the other fields are just logged.
        if (ValueUtils.isStrNotEmpty(moduleKey)) {
            sendRecordQ(moduleKey);
        }
    }

    /**
     * 检测通知授权
     */
    private boolean checkAuthNotification() throws Throwable {
        boolean isAuth = false;
        try {
            // Below SDK 19 the check is skipped and false is returned.
            if (Build.VERSION.SDK_INT >= 19) {
                isAuth = NotificationSetUtil.isNotificationEnabled(Pai.getApplication());
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return isAuth;
    }

    /**
     * 发送记录请求
     */
    private void sendRecordQ(String moduleKey) throws Throwable {
        Timber.d("发送记录请求 moduleKey " + moduleKey);
        if (ValueUtils.isNotEmpty(moduleKey)) {
            // Cleared first so a key from an earlier reminder does not remain when this one
            // matches none of the period keys.
            Pai.getApplication().setReminderRecordKey("");
            //获取模块id
            long moduleId = 0;
            // index is the tab to open, where -1 means no tab switch; taskType travels with it in
            // the TabPageEvent. The local index shadows the field of the same name.
            int index = 1;
            //模块名称
            String recordTitle = "";
            int taskType = 1;
            //获取模块
            CalendarPageRecordModule calendarPageRecordModuleByKey = OfflineBusinessManager.getInstance().getCalendarPageRecordModuleByKey(moduleKey);
            // When no module matches the key, moduleId stays 0 and the title stays empty, and the
            // editors below receive that empty title.
            if (ValueUtils.isNotEmpty(calendarPageRecordModuleByKey)) {
                moduleId = calendarPageRecordModuleByKey.getId();
                recordTitle = OfflineBusinessManager.getInstance().getModuleNameMultiLanguage(calendarPageRecordModuleByKey);
            }

            //获取今天时间
            String toDay = DateTool.getDay3();
            //获取点击的当前时间
            String dataAt = Pai.getApplication().isShowToDayDataForHome() ? toDay : Pai.getApplication().getDataAt();

            // Records for the date chosen above: today when the home page shows today, otherwise
            // the date the user picked; stays null if the lookup throws.
            List<CalendarRecord> userCalendarRecordList = null;
            try {
                //获取当前用户
                String userCode = Pai.getApplication().getUserCode();
                //获取用户对应的记录
                userCalendarRecordList = OfflineBusinessManager.getInstance().getRecordListDataByModuleKey(userCode, dataAt, moduleKey);

            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //判断是否点击了经期提醒
            if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD)) {
                //记录设置的key
                Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                // Period, flow and dysmenorrhea reminders keep index 1 so the calendar tab opens,
                // with the matching key stored on the application.
                index = 1;
            } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW)) {
                Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_FLOW);
                index = 1;
            } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA)) {
                //记录设置的key
                Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA);
                index = 1;
            } else {
                // Every other key sets index and taskType to -1, so no tab switch; instead, when a
                // record exists for that date, the first one opens in the module's own editor, and
                // with no record nothing opens.
                if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FEELING)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            // Feeling uses the general record screen with true as its flag, while
                            // discharge, ovulation test, pregnancy test, sports, contraceptives
                            // and libido use the same screen with false.
                            ActivityOperateManager.getInstance().startUniversalRecordActivity(this, null, recordTitle, calendarRecord, true, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }

                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startCalendarPeriodSymptomActivity(this, null, recordTitle, calendarRecord, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_WEIGHT)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startCalendarRecordWeightActivity(this, null, recordTitle, calendarRecord, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_BODY_TEMPERATURE)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startCalendarRecordBodyTemperatureActivity(this, null, recordTitle, calendarRecord, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startUniversalRecordActivity(this, null, recordTitle, calendarRecord, false, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_WRITE_DIARY)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        // Defaults to today's parts, so if parsing the picked date fails below,
                        // the diary still opens for today.
                        int year = Pai.getApplication().getToDayYear();
                        int month = Pai.getApplication().getToDayMonth();
                        int day = Pai.getApplication().getToDayDay();
                        int week = Pai.getApplication().getToDayWeek();

                        try {
                            if (Pai.getApplication().isShowToDayDataForHome()) {
                                dataAt = DateTool.getDay3();
                                year = Pai.getApplication().getToDayYear();
                                month = Pai.getApplication().getToDayMonth();
                                day = Pai.getApplication().getToDayDay();
                                week = Pai.getApplication().getToDayWeek();
                            } else {
                                //点击的日期
                                dataAt = Pai.getApplication().getDataAt();
                                // Parses the picked date string with DateTool and reads year,
                                // month and day from it.
                                Date date = DateTool.dateToWeek2(dataAt);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                year = calendar.get(Calendar.YEAR);
                                //月份从0开始，需要+1
                                month = calendar.get(Calendar.MONTH) + 1;
                                day = calendar.get(Calendar.DAY_OF_MONTH);
                                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
                                // so subtracting 1 gives 0 to 6 with Sunday as 0.
                                week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }

                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startWriteDiaryActivity(this, null, recordTitle, calendarRecord, year, month, day, week, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }

                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startUniversalRecordActivity(this, null, recordTitle, calendarRecord, false, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_OVULATION_TEST)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startUniversalRecordActivity(this, null, recordTitle, calendarRecord, false, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_PREGNANCY_TEST)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startUniversalRecordActivity(this, null, recordTitle, calendarRecord, false, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_SPORTS)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startUniversalRecordActivity(this, null, recordTitle, calendarRecord, false, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else if (moduleKey.endsWith(Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES)) {
                    index = -1;
                    taskType = -1;
                    if (ValueUtils.isListNotEmpty(userCalendarRecordList)) {
                        try {
                            CalendarRecord calendarRecord = userCalendarRecordList.get(0);
                            ActivityOperateManager.getInstance().startUniversalRecordActivity(this, null, recordTitle, calendarRecord, false, dataAt);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } else {
                    // Unknown keys also end with index -1, so neither a tab switch nor an editor
                    // follows.
                    index = -1;
                    taskType = -1;
                }
            }

            Timber.d(" dataAt " + dataAt);
            Timber.d(" moduleId " + moduleId);
            Timber.d(" taskType " + taskType);
            Timber.d(" index " + index);
            // Only the three period keys reach here with index 1 and taskType 1.
            if (index >= 0) {
                //定位分类
                TabPageEvent event2 = new TabPageEvent(index, taskType, 2);
                LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(event2);
            }
        }
    }

    /**
     * 注册token上报
     */
    private void getFirebaseMessagingEvent(FirebaseMessagingEvent event) {
        // The event's own contents are ignored; the token stored on the application is reported.
        try {
            String myFirebaseMessagingToken = Pai.getApplication().getMyFirebaseMessagingToken();
            registrationTokenReport(myFirebaseMessagingToken);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 时间戳校准
     */
    private void getStartTimestampEvent(StartTimestampEvent event) {
        try {
            //检测时间戳是否准确
            isStartTimestamp();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 切换指定tab页面
     */
    private void toTabPageEvent(int index) throws Throwable {
        Timber.d("切换指定页面");
        // Negative indices are ignored; other values go to both the pager and the navigation
        // highlight.
        if (index >= 0) {
            mViewPager.setCurrentItem(index);
            mNavigationAdapter.setSelectedPosition(index);
        }
    }

    public void getAppUpdateEvent(AppUpdateEvent event) throws Throwable {
        try {
            // 0 means optional and 1 forced; it stays 0 when no AppConfig is available, and any
            // other value shows no dialog.
            Integer isForceUpdate = 0;
            updateUrl = event.getUpdateUrl();
            AppConfig appConfig = null;
            try {
                appConfig = Pai.getApplication().getMyAppConfigBean().getAppConfig();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //判断是否强制更新
            if (ValueUtils.isNotEmpty(appConfig)) {
                isForceUpdate = appConfig.getIsForceUpdate();
                // A URL carried by the event wins; the config URL is used only when the event has
                // none.
                if (ValueUtils.isStrEmpty(updateUrl)) {
                    updateUrl = appConfig.getUpdateUrl();
                }
            }

            try {
                //关闭之前弹窗
                if (!event.ismIsAutoUpdateApp()) {
                    // A manual check drops the current dialog so it is rebuilt; automatic checks
                    // reuse the instance instead of stacking a second one.
                    if (baseMsgDialog != null) {
                        if (baseMsgDialog.isShowing()) {
                            baseMsgDialog.dismiss();
                        }
                    }
                    baseMsgDialog = null;
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            if (baseMsgDialog == null) {
                baseMsgDialog = new BaseMsgDialog(this);
            }
            // Texts and buttons are set again on every event. The left button records the refusal,
            // which later suppresses automatic prompts; the right button opens the store link
            // without dismissing the dialog.
            baseMsgDialog
                    .setTitleText(getResources().getString(R.string.found_new_version))
                    .setMsgText(getString(R.string.new_version_desc))
                    .setRightBtnText(getResources().getString(R.string.update))
                    .setVisibilityForRight(true)
                    .setLeftBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseMsgDialog.dismiss();
                            isShowCommonMsgDialog = false;
                            //记录取消更新
                            Pai.getApplication().setCancelUpdateApp(true);
                            Pai.getApplication().updateFirebaseEvent("app_update_version_not_now", "_not_now_update", "取消", MainActivity.class.getName(), 1, "取消");
                        }
                    })
                    .setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isShowCommonMsgDialog = false;
                            Pai.getApplication().updateFirebaseEvent("app_update_version_update", "goto_Google_Play", "去Google Play获取新版本", MainActivity.class.getName(), 1, "去Google Play获取新版本");
                            try {
                                // updateUrl may be null or unparseable; a failure to open it is
                                // logged and the dialog stays.
                                Uri uri = Uri.parse(updateUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    });
            //非强制更新
            if (isForceUpdate == 0) {
                // Optional update: manual checks always show the dialog; automatic checks show it
                // only if the user has never pressed "not now".
                boolean isCancelUpdateApp = Pai.getApplication().isCancelUpdateApp();
                baseMsgDialog.setVisibilityForLift(true);
                baseMsgDialog.setCancelable(true);
                baseMsgDialog.setLeftBtnText(getResources().getString(R.string.not_now));

                if (!event.ismIsAutoUpdateApp()) {
                    try {
                        baseMsgDialog.show();
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    isShowCommonMsgDialog = true;
                } else {
                    if (!isCancelUpdateApp) {
                        try {
                            baseMsgDialog.show();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        isShowCommonMsgDialog = true;
                    }
                }

            } else if (isForceUpdate == 1) {
                //重置取消更新
                Pai.getApplication().setCancelUpdateApp(false);
                // Forced update: the stored refusal is reset, the left button hidden and the
                // dialog made non-cancelable, so only the update button remains and it never
                // closes the dialog.
                baseMsgDialog.setVisibilityForLift(false);
                baseMsgDialog.setCancelable(false);
                try {
                    baseMsgDialog.show();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                isShowCommonMsgDialog = true;
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * 保存calendar数据
     */
    private void saveCalendarData() throws Throwable {
        try {
            List<PeriodObject> historicalCycle = Pai.getApplication().getHistoricalCycle();
            // Sends one request per period in history order, each carrying that period's calendar
            // data; called from sendSaveCycleData's success path, so calendar data goes up only
            // after the cycle list was accepted.
            if (ValueUtils.isListNotEmpty(historicalCycle)) {
                for (PeriodObject periodObject :
                        historicalCycle) {
                    sendSaveCalendarData(periodObject);
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 保存详情数据请求
     */
    private void sendSaveCycleData(List<PeriodObject> historicalCycle) throws Throwable {
        // Uploads the copied periods, calendar data stripped, with action "add"; success chains
        // into saveCalendarData.
        EasyHttpApiManager.getInstance().saveCycleData(this, new HttpCallback<HttpResponse<SaveCycleDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("saveCalendarData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("saveCalendarData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SaveCycleDataApi.Bean> result) {
                Timber.d("saveCalendarData  onSucceed");
                //保存calendar数据
                try {
                    saveCalendarData();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }, "add", null, historicalCycle);
    }

    /**
     * 保存calendar数据
     */
    private void sendSaveCalendarData(PeriodObject periodObject) {
        //保存周期数据
        EasyHttpApiManager.getInstance().saveCalendarData(this, new HttpCallback<HttpResponse<SaveCalendarDataApi.Bean>>(this) {
            // Calendar uploads only log their result; nothing is retried on failure.
            @Override
            public void onFail(Exception e) {
                Timber.e("saveCalendarData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("saveCalendarData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SaveCalendarDataApi.Bean> result) {
                Timber.d("saveCalendarData  onSucceed");
            }
        }, "add", null, periodObject.getCalendarData());
    }

    public void userLoginAuth(UserLoginAuthEvent event) {
        // Created once and reused; the event's contents are not read.
        if (userLoginDialog == null) {
            userLoginDialog = new UserLoginDialog(this);
        }
        userLoginDialog
                .setTitleText(getString(R.string.sign_in_str))
                .setMsgText(getString(R.string.sign_in_msg_str))
                .setVisibilityForGoogleLogin(true)
                .setGoogleLoginOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userLoginDialog.dismiss();
                        isShowUserLoginDialog = false;
                        Pai.getApplication().updateFirebaseEvent("click_google_login", "click_google_login", "Google login ", MainActivity.class.getName(), 1, "Google login ");
                    }
                });
        try {
            userLoginDialog.show();
            // The flag and the analytics event are set only if show() did not throw.
            isShowUserLoginDialog = true;
            Pai.getApplication().updateFirebaseEvent("show_user_login_dialog", "show_user_login_dialog", "显示用户周全登录弹框", MainActivity.class.getName(), 1, "显示用户周全登录弹框");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    public void getDynamicLink() throws Throwable {
        // Reads a pending dynamic link from the start intent; a null result means no link, and a
        // found link is only logged.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            Timber.e("getDynamicLink:onFailure" + deepLink);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Timber.e("getDynamicLink:onFailure" + e);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 当前运行在前台
     */
    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent event) throws Throwable {
        if (!ValueUtils.isNotEmpty(event)) {
            return;
        }
        // Counts each non-null foreground event.
        index++;
        Timber.d("getCurrentRunningForegroundEvent");
        // On return to the foreground: refresh app state, fetch the server timestamp, replay
        // reminder extras, resend a stored pay callback, recheck billing, then 50 ms later try the
        // open ad. Each step has its own try so one failure does not skip the rest.
        if (event.isCurrentRunningForeground()) {
            //更新应用配置
            Timber.d("前台运行,更新日历 ");
            try {
                Pai.getApplication().initFist();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                getTimestampApi();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                getIntentData();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                //获取本机订阅后的后续回调信息,调用接口更新
                updateSubscriptionPayCallBack();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                //获取订阅状态
                checkUserSubStatus();
            } catch (Throwable e) {
                Timber.e(" checkUserSubStatus   链接为失败==== " + e.toString());
                try {
                    getUserData(null);
                } catch (Throwable e1) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
                }
            }

            mHandler.sendEmptyMessageDelayed(8, 50);
        } else {
            Timber.e(" getCurrentRunningForegroundEvent   后台==== ");
            //预加载openads广告
            if (!Pai.getApplication().isEffectiveSubscription()) {
                Pai.getApplication().preloadingOpenAds();
            }
        }

    }

    /**
     * Time of the last onPurchasesUpdated call, in milliseconds, used to drop repeats within 500
     * ms.
     */
    private long primaryTime = 0;

    private Intent getShowIntent() {
        boolean handActivity = false;
        try {
            handActivity = ActivityManager.getInstance().isHandActivity(MainActivity.class);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        Timber.d("sendNotification handActivity " + handActivity);
        Intent intent;
        // If MainActivity is in the stack the intent targets it in a new task; otherwise it
        // targets the splash screen with CLEAR_TOP.
        if (handActivity) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(this, SplashActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * A null class leaves the intent without a component. Request code 0 with FLAG_CANCEL_CURRENT
     * makes each call cancel an earlier matching PendingIntent, and FLAG_IMMUTABLE satisfies the
     * platform rule that apps targeting Android 12 or later must state mutability.
     */
    private PendingIntent getPendingIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent();
        if (clazz != null) {
            intent.setClass(context, clazz);
        }
        /**
         * FLAG_CANCEL_CURRENT：如果当前系统中已经存在一个相同的PendingIntent对象，那么就将先将已有的PendingIntent取消，然后重新生成一个PendingIntent对象。
         * FLAG_NO_CREATE：如果当前系统中不存在相同的PendingIntent对象，系统将不会创建该PendingIntent对象而是直接返回null 。
         * FLAG_ONE_SHOT：在该PendingIntent对象上设置一个标志，表示该方法生成的PendingIntent只能使用一次，在该PendingIntent对象通过send()方法触发过后，
         * PendingIntent将自动调用cancel()进行销毁，那么如果你再调用send()方法的话，系统将会返回一个SendIntentException。
         * FLAG_UPDATE_CURRENT：如果系统中有一个和你描述的PendingIntent对等的PendingIntent，那么系统将使用该PendingIntent对象，但是会使用新的Intent来更新之前PendingIntent中的Intent对象数据，例如更新Intent中的Extras。
         */
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return resultPendingIntent;
    }


    /**
     * 读取passIntent数据
     */
    private void getIntentData() throws Throwable {
        //处理推送提醒跳转
        Intent intent = getIntent();
        if (ValueUtils.isNotEmpty(intent)) {
            String messageBody = intent.getStringExtra("messageBody");
            String title = intent.getStringExtra("title");
            String moduleKey = intent.getStringExtra("moduleKey");
            String msgType = intent.getStringExtra("msgType");
            Timber.d("getIntentData messageBody " + messageBody);
            Timber.d("getIntentData title " + title);
            Timber.d("getIntentData moduleKey " + moduleKey);
            Timber.d("getIntentData msgType " + msgType);
            // Only a reminder carrying both a title and a module key is replayed as a
            // ReminderRecordEvent, with type 1.
            if (ValueUtils.isStrNotEmpty(title) && ValueUtils.isStrNotEmpty(moduleKey)) {
                ReminderRecordEvent event = new ReminderRecordEvent();
                event.setModuleKey(moduleKey);
                event.setTitle(title);
                event.setMessageBody(messageBody);
                event.setMsgType(msgType);
                event.setType(1);
                LiveEventBus.get(Constants.SP_REMINDER_RECORD_EVENT).post(event);
                // Removing title and moduleKey makes the replay one-shot: the next foreground
                // event finds them missing and does nothing.
                intent.removeExtra("title");
                intent.removeExtra("moduleKey");
                try {
                    //切换首页
                    toTabPageEvent(0);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    private void appRunningForeground() throws Throwable {

        android.app.ActivityManager am = (android.app.ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at up to 10 running tasks; since API 21 getRunningTasks returns only the caller's
        // own tasks.
        List<android.app.ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(10);

        for (android.app.ActivityManager.RunningTaskInfo appProcess : appTask) {

            if (appProcess.baseActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                // Brings the first task of this package to the front, which needs the
                // REORDER_TASKS permission, then stops searching.
                am.moveTaskToFront(appProcess.id, android.app.ActivityManager.MOVE_TASK_WITH_HOME);

                Timber.d("appRunningForeground  找到本应用的,并将它切换到前台 ");

                break;

            }

        }

    }

    /**
     * 注册上报
     */
    private void registrationTokenReport(String token) throws Throwable {

        // Empty or null tokens send nothing.
        if (ValueUtils.isStrEmpty(token)) {
            return;
        }

        EasyHttpApiManager.getInstance().registrationTokenReportApi(this, new HttpCallback<HttpResponse<RegistrationTokenReportApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("registrationTokenReport %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("registrationTokenReport onStart");
            }

            @Override
            public void onSucceed(HttpResponse<RegistrationTokenReportApi.Bean> result) {
                Timber.d("registrationTokenReport  onSucceed");
            }
        }, token);
    }


    /**
     * 获取时间戳
     */
    private void getTimestampApi() throws Throwable {

        EasyHttpApiManager.getInstance().getTimestampApi(this, new HttpCallback<HttpResponse<TimestampApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                // On failure the stored timestamp becomes 0, which makes isStartTimestamp skip its
                // check until a later fetch succeeds.
                Timber.e("getTimestampApi %s - onFail", ExceptionTool.getExceptionDetail(e));
                //更新时间戳
                Pai.getApplication().setStartTimestamp(0);
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getTimestampApi onStart");
            }

            @Override
            public void onSucceed(HttpResponse<TimestampApi.Bean> result) {
                Timber.d("getTimestampApi  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    if (ValueUtils.isNotEmpty(result.getResponse())) {
                        long startTimestamp = result.getResponse().getStartTimestamp();
                        // A non-positive server value is stored as 0 and disables the check the
                        // same way.
                        if (startTimestamp > 0) {
                            Pai.getApplication().setStartTimestamp(startTimestamp);
                        } else {
                            //更新时间戳
                            Pai.getApplication().setStartTimestamp(0);
                        }

                        //时间戳校准通知
                        Handler handler = new Handler();
                        // The check is posted 2 ms later through a new Handler bound to the
                        // calling thread's looper and broadcast as StartTimestampEvent, whose
                        // observer calls isStartTimestamp; failed fetches and empty responses post
                        // nothing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartTimestampEvent event = new StartTimestampEvent();
                                LiveEventBus.get(Constants.SP_START_TIMES_TAMP_EVENT).post(event);
                                Timber.d("SP_START_TIMES_TAMP_EVENT");
                            }
                        }, 2);
                        Timber.d("setStartTimestamp startTimestamp " + startTimestamp);
                    }
                }
            }
        });
    }

    //默认 订阅类型
    String mSkuMonth = "pai-dalnolor-month";
    /**
     * Product ids compared by calSubExpireDate; only the first product of a purchase is looked at
     * there.
     */
    String mSkuYear = "pai-dalnolor-year";

    /**
     * 初始化内购
     */
    public void initGooglePay() throws Throwable {
        // Creates the billing client with mPurchasesUpdatedListener for later purchase updates;
        // everything after setup happens in onBillingSetupFinished.
        GooglePayManger.getInstance().create(getMActivity(), mPurchasesUpdatedListener, new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Timber.d("  onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult != null) {
                    // On OK, purchases are queried, then every entry except the plan-success flow
                    // (formCode 1) offers the pay page unless ActivityManager reports it already
                    // open.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {//初始化成功

                        Timber.d("  onBillingSetupFinished==ok");
                        //获取订阅状态
                        try {
                            checkUserSubStatus();
                        } catch (Throwable e) {
                            Timber.e(" checkUserSubStatus   链接为失败==== " + e.toString());
                            try {
                                getUserData(null);
                            } catch (Throwable e1) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
                            }
                        }
                        if (formCode != 1) {
                            boolean isPaiGooglePayActivity2 = false;
                            try {
                                isPaiGooglePayActivity2 = ActivityManager.getInstance().isHandActivity(PaiGooglePayActivity2.class);
                                Timber.d("isPaiGooglePayActivity2 是否已经打开了订阅页面 " + isPaiGooglePayActivity2);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                            if (!isPaiGooglePayActivity2) {
                                try {
                                    //展示订阅升级页
                                    showPayPage(formCode);
                                } catch (Throwable e) {

                                }
                            }
                        }
                    } else {
                        // Setup errors and a null result fall back to a token-less getUserData, so
                        // server state still drives the subscription flags.
                        Timber.d("  onBillingSetupFinished--error==" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
                        try {
                            getUserData(null);
                        } catch (Throwable e1) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
                        }
                    }

                } else {
                    Timber.d("  billingResult ==== null");
                    try {
                        getUserData(null);
                    } catch (Throwable e1) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
                    }
                }
            }
        });
    }

    private PaySkuListInfo paySkuListInfo;
    //取消订阅用户的折扣
    private int discountForCanceledUser = 0;

    /**
     * Play Billing calls this for purchases started from this client; the result is forwarded on
     * the bus rather than handled here.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            if (ValueUtils.isNotEmpty(billingResult)) {
                Timber.d("PurchasesUpdatedListener " + billingResult.getResponseCode());
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Calls less than 500 ms after the previous one are treated as repeats and not posted;
            // primaryTime moves on either way, so calls at 0, 400 and 800 ms post only the first.
            if (currentTimeMillis - primaryTime < 500) {
                primaryTime = currentTimeMillis;
                Timber.d("onPurchasesUpdated-调用多次触发");
            } else {
                primaryTime = currentTimeMillis;
                Timber.d("onPurchasesUpdated-正常触发");
                OnPurchasesUpdatedEvent event = new OnPurchasesUpdatedEvent(billingResult, purchases);
                LiveEventBus.get(Constants.SP_ON_PURCHASES_UPDATED_EVENT).post(event);
            }

        }
    };

    /**
     * Written by handlePurchase and updateSubscriptionState and saved to
     * SP_FREE_EFFECTIVE_SUBSCRIPTION; showPayPage and showVipPremium read the application's value
     * through a local of the same name instead.
     */
    private boolean effectiveSubscription = false;

    /**
     * 展示订阅升级页
     */
    private void showPayPage(int formCode) throws Throwable {
        Timber.d("showPayPage showVipPremium订阅");
        //是否取消了
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        //是否已经订阅了
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();

        // oldUser decides what is saved through setGooglePayPageIsShow after the page is
        // requested.
        boolean oldUser = Pai.getApplication().isOldUser();
        Timber.d("showPayPage oldUser" + oldUser);
        // Two independent branches: an active subscriber who cancelled renewal gets the cancel
        // offer, a non-subscriber gets the regular page; one needs the subscription effective and
        // the other not, so at most one runs.
        if (effectiveSubscription && googlePayUnsubscribe) {
            Timber.d("showPayPage 取消订阅-弹出90天优惠");
            try {
                //是否一天内取消
                isShowGooglePayUnsubscribe();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            int discount = 1;
            if (discountForCanceledUser > 0) {
                discount = discountForCanceledUser;
            }
            //展示订阅升级页
            try {
                showVipPremium(discount);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

        if (!effectiveSubscription) {
            // -1 for every entry except formCode 11, which uses firstOpenApp when positive and 1
            // otherwise: firstOpenApp 3 gives 3, firstOpenApp 0 gives 1.
            int discount = -1;
            if (formCode == 11) {
                discount = firstOpenApp > 0 ? firstOpenApp : 1;
                Timber.d("showPayPage 丛定制计划成功弹订阅" + formCode);
            } else {
                Timber.d("showPayPage 丛其他渠道弹订阅" + formCode);
            }

            try {
                //展示订阅升级页
                showVipPremium(discount);
                // The flag is written after showVipPremium already read its own, so it affects
                // only later requests.
                if (oldUser) {
                    Pai.getApplication().setGooglePayPageIsShow(true);
                    Timber.d("showPayPage 老用户，非安装当天 ");
                } else {
                    Pai.getApplication().setGooglePayPageIsShow(false);
                    Timber.d("showPayPage 新用户，新安装当前 ");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    //生成个人计划成功页面
    private void startGenerationPlanSuccessActivity() throws Throwable {
        // Only the plan-flow entry opens the success screen, and the guard is cleared before the
        // start so a failing start is not retried.
        if (showGenerationPlanSuccess && formCode == 1) {
            showGenerationPlanSuccess = false;
            try {
                ActivityOperateManager.getInstance().startGenerationPlanSuccessActivity(this);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /**
     * 是否是一天内取消订阅
     */
    private void isShowGooglePayUnsubscribe() throws Throwable {
        long subscriptionCancellationTime = Pai.getApplication().getGooglePayUnsubscribeTime();
        long subscriptionCancellationTimeValue = 0;
        // Cancel time is in milliseconds; 0 means none recorded and keeps the difference at 0.
        if (subscriptionCancellationTime > 0) {
            Date date = new Date();
            subscriptionCancellationTimeValue = date.getTime() - subscriptionCancellationTime;
        }
        // Within the last 24 hours (86400000 ms) the stored show flag is set false: cancelled
        // 3600000 ms ago qualifies, while a cancel time in the future gives a negative difference
        // and is ignored.
        if (subscriptionCancellationTimeValue > 0 && subscriptionCancellationTimeValue < (86400 * 1000)) {
            Timber.d("当前内");
            Pai.getApplication().setGooglePayPageIsShow(false);
        }
    }

    /**
     * 订阅选择
     */
    private void showVipPremium(int formCode) throws Throwable {
        //是否设置了不展示 订阅页面
        boolean isShow = Pai.getApplication().IsShowGooglePayPage();
        //是否取消了订阅
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        //是否已经订阅了
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();

        Timber.d("googlePayUnsubscribe " + googlePayUnsubscribe);
        Timber.d("effectiveSubscription " + effectiveSubscription);
        Timber.d("IsShowGooglePayPage " + isShow);

        // Wanted for non-subscribers and for subscribers whose renewal is cancelled; an active,
        // renewing subscriber never reaches the start call.
        boolean showGooglePayPage = false;

        //是否是订阅用户/取消续订用户
        if (effectiveSubscription && googlePayUnsubscribe) {
            showGooglePayPage = true;
        } else if (!effectiveSubscription) {
            //、非订阅用户-包含已到期用户，未订阅用户
            showGooglePayPage = true;
        }
        //订阅页面展示
        if (showGooglePayPage) {
            //是否设置了不展示 订阅页面
            if (!isShow) {
                //是否启动
                try {
                    // Starts the pay activity with the fixed values 1 and -1 and this method's
                    // argument as the last value; the stored show flag can still block it above.
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 1, -1, formCode);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    //获取当前订阅状态
    public void checkUserSubStatus() throws Throwable {
        // Only a ready billing client is queried; otherwise the server alone refreshes state
        // through getUserData(null).
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            //查询订阅状态
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new PurchasesResponseListener() {
                // The query is asynchronous, so checkUserSubStatus returns before this listener
                // runs.
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                    // OK with purchases: every acknowledged purchase marks the subscription
                    // effective locally, adds its token and reports it to the server;
                    // unacknowledged ones go to handlePurchase. The collected tokens are then sent
                    // with getUserData, whose answer can overwrite the local flag.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && ValueUtils.isListNotEmpty(purchases)) {
                        Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> tokens = new ArrayList<>();
                            for (Purchase purchase : purchases) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.getOrderId());
                                boolean isAcknowledged = purchase.isAcknowledged();
                                if (isAcknowledged) {
                                    //标记为有效订阅
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    //订单号
                                    String orderId = purchase.getOrderId();
                                    //令牌
                                    String purchaseToken = purchase.getPurchaseToken();
                                    String originalJson = purchase.getOriginalJson();
                                    //商品id
                                    String productId = "";
                                    if (ValueUtils.isStrNotEmpty(originalJson)) {
                                        //解析gpay信息 商品PID
                                        try {
                                            // The product id is read from the purchase's original
                                            // JSON; a parse failure leaves it as an empty string.
                                            JSONObject jsonObject = new JSONObject(originalJson);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                //商品id
                                                String productId2 = jsonObject.optString("productId");
                                                if (productId2 != null) {
                                                    productId = productId2;
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    Timber.d(" orderId " + orderId);
                                    Timber.d(" productId " + productId);
                                    tokens.add(purchaseToken);
                                    SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                                    // When the stored callback entity is for the same product, its
                                    // full price data is re-sent; otherwise only product, order
                                    // and token go up, with price 0 and empty strings.
                                    if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity)
                                            && productId.equals(subscriptionPayCallBackEntity.getProductId())) {
                                        //重新调用订单查询验证
                                        //订阅支付回调
                                        subscriptionPayCallBack(subscriptionPayCallBackEntity.getProductId(), subscriptionPayCallBackEntity.getOrderId(),
                                                subscriptionPayCallBackEntity.getPriceAmountMicros(), subscriptionPayCallBackEntity.getPriceCurrencyCode(),
                                                subscriptionPayCallBackEntity.getBillingPeriod(), subscriptionPayCallBackEntity.getOfferTags(),
                                                subscriptionPayCallBackEntity.getToken());
                                    } else {
                                        //支付币种、支付金额缺失时，只上报订单信息
                                        subscriptionPayCallBack(productId, orderId, 0, "", "", "", purchaseToken);
                                        Timber.d("updateSubscriptionPayCallBack 为空");
                                    }
                                } else {
                                    //未确认的订单进行确认
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }

                            try {
                                //刷新用户信息
                                getUserData(tokens);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && ValueUtils.isListEmpty(purchases)) {
                        // OK with no purchases: logs an analytics event, queues message 1 and
                        // fetches user data without tokens.
                        Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                        //获取订阅状态失败
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", MainActivity.class.getName(), 1, "检测用户订阅商品失败");
                        mHandler.sendEmptyMessage(1);
                        try {
                            getUserData(null);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }

                }
            });
        } else {
            // Billing client not ready: the server answer alone sets the subscription state.
            Timber.d(" checkUserSubStatus   链接为失败==== ");
            try {
                getUserData(null);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

    }


    /**
     * Same open-ad listener as message 8, except that after close the next ad is preloaded when
     * isLoadingAppAds allows it rather than isShowAppAds.
     */
    private void showOpenAds() {
        try {
            AdManager.getInstance().getOpenManager().setAppOpenManagerListener(new AppOpenManager.AppOpenManagerListener() {
                @Override
                public void fetchAdSuccess(String s, boolean b, boolean b1, String s1) {
                    Pai.getApplication().openAdsShowing = false;
                }

                @Override
                public void fetchAdError(String s, String s1, String s2, boolean b) {
                    Pai.getApplication().openAdsShowing = false;
                }

                @Override
                public void showAdMobSuccess(String s, boolean b, String s1) {
                    Pai.getApplication().openAdsShowing = true;
                    Pai.getApplication().setShowAppAdsNum(AdType.OPEN.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.OPEN.adType);
                }

                @Override
                public void showAdMobError(String s, String s1) {
                    Pai.getApplication().openAdsShowing = false;
                }

                @Override
                public void closeAd(String s, boolean b, String s1) {
                    Pai.getApplication().openAdsShowing = false;
                    if (Pai.getApplication().isLoadingAppAds(AdType.OPEN.adType)) {
                        //预加载openads广告
                        Pai.getApplication().preloadingOpenAds();
                    }
                }

                @Override
                public void onPaidEvent(String s, String s1, Bundle bundle, boolean b, String s2) {

                }

                @Override
                public void userOnClickAd(String s, String s1) {

                }
            });
        } catch (Throwable e) {

        }
        try {
            AdManager.getInstance().getOpenManager().setSplashActivity(true).showAdIfAvailable(mActivity);
        } catch (Throwable e) {

        }
    }


    //支付过期时间
    public String calSubExpireDate(Purchase purchase) {
        // Non-renewing purchases give an empty string.
        if (purchase.isAutoRenewing()) {
            //只按第一个商品计算
            Iterator<String> iterator = purchase.getSkus().iterator();
            // A monthly product adds 30 days and a yearly one 365 days to the purchase time,
            // formatted yyyy-MM-dd; any other product id gives an empty string.
            if (iterator.hasNext()) {
                String sku = iterator.next();
                if (mSkuMonth.equals(sku)) {
                    Date date = new Date(purchase.getPurchaseTime());
                    //购买日期往后推算的日期
                    return DateTool.getDayAfterNDays(date, 30, "yyyy-MM-dd");
                } else if (mSkuYear.equals(sku)) {
                    Date date = new Date(purchase.getPurchaseTime());
                    return DateTool.getDayAfterNDays(date, 365, "yyyy-MM-dd");
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Valid results log a success event naming the order id and source; invalid ones log a failure
     * event without them.
     */
    public void updateInfoForFirebase(boolean isValid, String orderId, String source) {
        if (isValid) {
            Pai.getApplication().updateFirebaseEvent("Click_Index_Layer_Pay_Success", "handlePurchase", "订阅状态有效" + "  id  " + orderId + " name " + source, MainActivity.class.getName(), 1, "订阅状态有效");
        } else {
            Pai.getApplication().updateFirebaseEvent("Click_Index_Layer_Pay_Fail", "handlePurchase", "订阅状态失效", MainActivity.class.getName(), 1, "订阅状态失效");
        }
    }

    public void handlePurchase(Purchase purchase, boolean isShowToast) throws Throwable {
        // Only PURCHASED purchases are handled; pending or unspecified ones do nothing.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // Acknowledgement runs asynchronously; its response marks the subscription
                // effective, logs the success both to analytics and through the event-log bus, and
                // saves the flag.
                GooglePayManger.getInstance().getBillingClient()
                        .acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                try {
                                    effectiveSubscription = true;
                                    Timber.e("  onAcknowledgePurchaseResponse->");
                                    //上报确认订阅成功事件
                                    String orderId = purchase.getOrderId();
                                    String className = MainActivity.this.getClass().getName();
                                    Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");

                                    LiveEventBus
                                            .get(Constants.SP_EVENT_LOG_REPORT_EVENT)
                                            .post(new EventLogReportEvent("pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", orderId, className, "", ""));

                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        });
            } else {
                Timber.e("  isAcknowledged->已确认");
                // Already acknowledged purchases only show a toast when the caller asks for it.
                if (isShowToast) {
                    //提示订阅成功
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }

    /**
     * 获取用户数据
     */
    public void getUserData(List<String> tokens) throws Throwable {
        // Queues message 1 first so the premium flags are refreshed from stored state before the
        // network answer; onFail repeats that refresh, and onSucceed updates state from the server
        // response.
        try {
            mHandler.sendEmptyMessage(1);
        } catch (Throwable e) {

        }
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    updateVipAnalysisData();
                } catch (Throwable e1) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1));
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    if (ValueUtils.isNotEmpty(result.getResponse())) {
                        UserDataApi.Bean userDataBean = result.getResponse();
                        if (ValueUtils.isNotEmpty(userDataBean)) {
                            //是否订阅过-用户付费状态判断
                            int isFeeUser = userDataBean.getIsFeeUser();
                            //订阅到期时间-秒
                            long subscriptionExpiryTime = userDataBean.getSubscriptionExpiryTime();
                            //订阅开始时间-秒
                            long subscriptionStartTime = userDataBean.getSubscriptionStartTime();
                            //表示订阅最新状态
                            String subscriptionState = userDataBean.getSubscriptionState();
                            Timber.d("isFeeUser " + isFeeUser);
                            // Server times are in seconds and are multiplied by 1000 for
                            // millisecond-based formatting.
                            Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000));
                            Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000));
                            Timber.d("subscriptionState " + subscriptionState);
                            updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                        }
                    }
                }
            }
        }, tokens);
    }

    /**
     * Stores expiry and start in milliseconds (90 s becomes 90000 ms). Only CANCELED and
     * IN_GRACE_PERIOD mark renewal as cancelled; ACTIVE, PAUSED, ON_HOLD and EXPIRED clear that
     * mark; UNSPECIFIED, PENDING and unknown states leave it as it was.
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        //订阅到期时间
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000);
        //订阅开始时间
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000);
        //表示订阅最新状态
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
            //不是取消订阅
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
            //不是取消订阅
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            //是取消订阅
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
            //不是取消订阅
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            //是取消订阅
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            //不是取消订阅
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }

        // isFeeUser 0 means effective and 1 not effective, which also clears the cancelled mark;
        // any other value keeps the field's previous value, which is still saved below.
        if (isFeeUser == 0) {
            effectiveSubscription = true;
        } else if (isFeeUser == 1) {
            effectiveSubscription = false;
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        //保存是否有效订阅状态
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        // Applies the unlocks at once so screens read the new state without waiting for message 1.
        try {
            updateVipAnalysisData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 订阅回调
     */
    private void subscriptionPayCallBack(String productId, String orderId, long priceAmountMicros, String priceCurrencyCode, String billingPeriod, String offerTags, String token) {
        // Sends the purchase details to the server; only success clears the stored entity and
        // re-fetches user data with this token, so after a failure the entity stays for the next
        // replay.
        Timber.d(" 订阅商品id " + productId
                + "\n谷歌订阅订单id " + orderId
                + "\n支付金额（单位：微分) " + priceAmountMicros
                + "\n支付金额货币代码 " + priceCurrencyCode
                + "\n计费周期 " + billingPeriod
                + "\n基础方案和优惠的tag " + offerTags
        );
        EasyHttpApiManager.getInstance().subscriptionPayCallBack(this, new HttpCallback<HttpResponse<SubscriptionPayCallBackApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("subscriptionPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("subscriptionPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SubscriptionPayCallBackApi.Bean> result) {
                Timber.d("subscriptionPayCallBack  onSucceed");
                Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
                //清除订阅后续回调的信息
                Pai.getApplication().setSubscriptionPayCallBackEntity(null, Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                List<String> tokens = new ArrayList<>();
                tokens.add(token);
                try {
                    getUserData(tokens);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }, productId, orderId, priceAmountMicros, priceCurrencyCode, billingPeriod, offerTags, token);
    }

    /**
     * 事件上报
     */
    private void eventLogReport(String eventKey, String itemName, String itemMsg, String className, String eventValue, String eventSource) throws Throwable {

        // All six values go to the server as given; the callbacks only log.
        EasyHttpApiManager.getInstance().eventLogReport(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("eventLogReport %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("eventLogReport onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                Timber.d("eventLogReport  onSucceed");
            }
        }, eventKey, itemName, itemMsg, className, eventValue, eventSource);
    }

    /**
     * Passes the event's from-code and direction straight to cookieBar.
     */
    private void getCookieBarEvent(CookieBarEvent event) {
        int fromCode = event.getFromCode();
        int windDirection = event.getWindDirection();
        cookieBar(fromCode, windDirection);
    }

    /**
     * 健康分析页面提示更新cookiebar
     */
    public void cookieBar(int fromCode, int windDirection) {
        // Shows a 2000 ms bar whose action logs a click, switches to tab 2 and, for
        // non-subscribers, opens the pay page with entry 13; showing the bar also logs a display
        // event.
        CookieBar.builder(this)
                .setTitle("")
                .setMessage(R.string.health_analysis_has_been_updated_str)
                .setDuration(2000)
                .setBackgroundColor(R.color._FFFFCE00)
                .setTitleColor(R.color._10190A)
                .setMessageColor(R.color._10190A)
                .setActionWithIcon(R.mipmap.ic_analysis_go, new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        String eventMessage = "日历-记录-顶部提示- >按钮" + fromCode;
                        Pai.getApplication().updateFirebaseEvent("calendar_page_g01_g01", "calendar_page_g01_g01", eventMessage, MainActivity.class.getName(), 1, eventMessage);
                        //事件上报 日历-记录-顶部提示
                        try {
                            String className = getClass().getName();
                            // The event key carries fromCode: fromCode 3 gives
                            // calendar_page_g01_f03.
                            String eventKey = "calendar_page_g01_f0" + fromCode;
                            LiveEventBus
                                    .get(Constants.SP_EVENT_LOG_REPORT_EVENT)
                                    .post(new EventLogReportEvent("calendar_page_g01_g01", eventMessage, "", className, null, eventKey));

                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //切换分类
                            toTabPageEvent(2);
                        } catch (Throwable e) {
                        }
                        //检测是否已经订阅过了
                        boolean isEffectiveSubscription = Pai.getApplication().isEffectiveSubscription();
                        //如果没有订阅就跳转到订阅页面
                        if (isEffectiveSubscription) {
                        } else {
                            try {
                                //启动订阅页
                                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(getActivity(), 13, -1, -1);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    }
                })
                .show();

        String eventMessage = "日历-记录-顶部提示" + fromCode;
        Pai.getApplication().updateFirebaseEvent("calendar_page_g01", "calendar_page_g01", eventMessage, MainActivity.class.getName(), 1, eventMessage);
        try {
            //事件上报 日历-记录-顶部提示
            String className = getClass().getName();
            String eventKey = "calendar_page_g01_f0" + fromCode;
            LiveEventBus
                    .get(Constants.SP_EVENT_LOG_REPORT_EVENT)
                    .post(new EventLogReportEvent("calendar_page_g01", eventMessage, "", className, null, eventKey));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }


    /**
     * 获取药物与避孕提醒数据
     */
    private void getDrugsAndContraceptionRemind() throws Throwable {
        MyReminderInfo myReminderInfo = Pai.getApplication().getMyReminderInfo();
        // With cached reminder info the alarm starts at once; otherwise the info is fetched only
        // when the local user has an email, and the alarm starts after it is stored.
        if (ValueUtils.isEmpty(myReminderInfo)) {
            //本地必须要有邮箱才能请求
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            if (ValueUtils.isNotEmpty(userInfo)) {
                String email = userInfo.getEmail();
                // Without an email nothing is requested and no alarm is started.
                if (ValueUtils.isStrNotEmpty(email)) {
                    Timber.e("getDrugsAndContraceptionRemind 获取药物与避孕提醒数据");
                    EasyHttpApiManager.getInstance().getDrugsAndContraceptionRemind(this, new HttpCallback<HttpResponse<MyReminderInfo>>(this) {
                        @Override
                        public void onFail(Exception e) {
                            Timber.e("getDrugsAndContraceptionRemind %s - onFail", ExceptionTool.getExceptionDetail(e));
                        }

                        @Override
                        public void onStart(Call call) {
                            Timber.i("getDrugsAndContraceptionRemind onStart");
                        }

                        @Override
                        public void onSucceed(HttpResponse<MyReminderInfo> result) {
                            Timber.d("getDrugsAndContraceptionRemind  onSucceed");
                            if (ValueUtils.isNotEmpty(result)) {
                                if (ValueUtils.isNotEmpty(result.getResponse())) {
                                    Pai.getApplication().setMyReminderInfo(result.getResponse());
                                    try {
                                        //开启定时任务
                                        Pai.getApplication().startReminderAlarm();
                                    } catch (Throwable e) {
                                        Timber.e("openAds " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            Timber.e("getDrugsAndContraceptionRemind 开启定时任务");
            try {
                //开启定时任务
                Pai.getApplication().startReminderAlarm();
            } catch (Throwable e) {
                Timber.e("openAds " + ExceptionTool.getExceptionDetail(e));
            }
        }


    }

    private void showPayPage2() throws Throwable {
        //禁止重复打开
        boolean isPaiGooglePayActivity2 = false;
        try {
            isPaiGooglePayActivity2 = ActivityManager.getInstance().isHandActivity(PaiGooglePayActivity2.class);
            Timber.d("isPaiGooglePayActivity2 是否已经打开了订阅页面 " + isPaiGooglePayActivity2);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        if (!isPaiGooglePayActivity2) {
            // Refreshes discountForCanceledUser from the SKU config before showPayPage(-1), which
            // uses it for cancelled subscribers.
            PaySkuListInfo paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
            if (ValueUtils.isNotEmpty(paySkuListInfo)) {
                discountForCanceledUser = paySkuListInfo.getDiscountForCanceledUser();
            }
            try {
                //展示订阅升级页
                showPayPage(-1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }


    /**
     * 根据记录频率获取前logNum条数据
     */
    public List<CalendarRecordsLog> getMostLog(int logNum) {
        int maxLogNum = logNum;
        Timber.e("getMostLog  num " + maxLogNum);
        // The map is a field reused across calls, so it is cleared first; without this, counts
        // from earlier calls would add up.
        genericChartRecordTypeMap.clear();
        List<CalendarRecordsLog> genericChartRecordTypeList = new ArrayList<>();
        for (UserCalendarPageRecordModuleData bean : userCalendarPageRecordModuleDataList) {
            // Each record's selected content is split into child keys by OfflineBusinessManager;
            // each key adds one to its count through updateMyTagList.
            String[] childrenArray = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(bean.getModuleSelectedContent());
            if (ValueUtils.isNotEmpty(childrenArray)) {
                for (int i = 0; i < childrenArray.length; i++) {
                    String moduleContentChildrenKey = childrenArray[i];
                    try {
                        updateMyTagList(moduleContentChildrenKey);
                    } catch (Throwable e) {

                    }
                }
            }
        }

        genericChartRecordTypeList = getGenericChartRecordTypeList(genericChartRecordTypeMap);
        List<CalendarRecordsLog> collect = new ArrayList<>();

        if (ValueUtils.isListNotEmpty(genericChartRecordTypeList)) {
            Timber.e("genericChartRecordTypeList_size " + genericChartRecordTypeList.size());
            try {
                Timber.d("genericChartRecordTypeList Collections.sort 重新排序 ");
                // Sorts with CalendarRecordsLog's own ordering; if sorting throws, the TreeMap's
                // key order remains.
                Collections.sort(genericChartRecordTypeList);
            } catch (Throwable e) {

            }

            // Keeps at most logNum entries: 14 distinct keys with logNum 10 keep the first 10
            // after sorting, while 6 keys keep all 6.
            int tempNum = genericChartRecordTypeList.size();
            if (tempNum > maxLogNum) {
                tempNum = maxLogNum;
            }
            for (int i = 0; i < tempNum; i++) {
                CalendarRecordsLog calendarRecordsLog = genericChartRecordTypeList.get(i);
                collect.add(calendarRecordsLog);
            }
        }

        Timber.e("getMostLog " + collect.size());
        return collect;
    }

    /**
     * 更新用户日志
     */
    private void updateMyTagList(String moduleContentChildrenKey) throws Throwable {
        //模块KEY
        String moduleKey = moduleContentChildrenKey;
        //去掉KEY_MAXIMUM_RECORDS前缀
        if (moduleKey.contains(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_")) {
            // Strips the KEY_MAXIMUM_RECORDS prefix and its underscore so the prefixed and plain
            // forms count under one key: with prefix P, the key P_xyz becomes xyz.
            moduleKey = moduleKey.substring((Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_").length(), moduleKey.length());
        }
        CalendarRecordsLog calendarRecordsLog = genericChartRecordTypeMap.get(moduleKey);
        // An existing key gains one, a new key starts at 1: keys a, b, a give a = 2 and b = 1.
        if (ValueUtils.isNotEmpty(calendarRecordsLog)) {
            int logNum = calendarRecordsLog.getLogNum();
            logNum++;
            calendarRecordsLog.setLogNum(logNum);
            genericChartRecordTypeMap.put(moduleKey, calendarRecordsLog);
        } else {
            calendarRecordsLog = new CalendarRecordsLog();
            //模块KEY
            calendarRecordsLog.setModuleKey(moduleKey);
            //记录日志的次数
            calendarRecordsLog.setLogNum(1);
            genericChartRecordTypeMap.put(moduleKey, calendarRecordsLog);
        }
    }

    public List<CalendarRecordsLog> getGenericChartRecordTypeList(Map<String, CalendarRecordsLog> genericChartRecordTypeMap) {
        List<CalendarRecordsLog> genericChartRecordTypeList = new ArrayList<>();
        // Copies the non-null values in the map's key order; an empty or null map gives an empty
        // list.
        if (ValueUtils.isNotEmpty(genericChartRecordTypeMap) && genericChartRecordTypeMap.size() > 0) {
            for (Map.Entry<String, CalendarRecordsLog> item : genericChartRecordTypeMap.entrySet()) {
                if (ValueUtils.isNotEmpty(item)) {
                    CalendarRecordsLog calendarRecordsLog = item.getValue();
                    if (ValueUtils.isNotEmpty(calendarRecordsLog)) {
                        genericChartRecordTypeList.add(calendarRecordsLog);
                    }
                }
            }
        }
        return genericChartRecordTypeList;
    }

    private void getUserCalendarPageRecordModuleDataList(int type) throws Throwable {
        // Replaces the list with the records of the given module type; getMostLog reads this field
        // next.
        userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(type);
    }
}
