/*
 * Serves as the app's Application: onCreate initialises logging, storage, analytics, database, UI
 * and HTTP libraries, then loads cycle, calendar-module and record data into in-memory caches
 * exposed through the getters here. Most settings, unlock flags, ad counters and JSON configs are
 * instead read and written through SPTool on each call, with built-in JSON used when a key is
 * absent. Database-backed lists come back through mHandler, which swaps the cached lists on the
 * main thread. displayWelcomeMessage copies Remote Config values into those SPTool keys, and the
 * ad helpers wrap AdManager and record shows for the limits in isShowAppAds.
 */
package dalnolor.ovulationtracker.periods.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hjq.language.MultiLanguages;
import com.hjq.language.OnLanguageListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.XUI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import dalnolor.ovulationtracker.periods.aop.Log;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleColumn;
import dalnolor.ovulationtracker.periods.db.entity.ArticleUnlocked;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModule;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordListEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecordsLog;
import dalnolor.ovulationtracker.periods.db.entity.MyAppConfigBean;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.ReadHistory;
import dalnolor.ovulationtracker.periods.db.entity.SelectedDateEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.other.AppConfig;
import dalnolor.ovulationtracker.periods.other.DebugLoggerTree;
import dalnolor.ovulationtracker.periods.utitls.DeviceIdUtil;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;
import org.json.JSONObject;
import dalnolor.ovulationtracker.periods.db.entity.ChartsAdsConfig;
import dalnolor.ovulationtracker.periods.db.entity.PaiAdsConfig;
import dalnolor.ovulationtracker.periods.db.entity.Report;
import android.content.Context;
import android.os.Bundle;
import androidx.multidex.MultiDex;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.http.glide.GlideApp;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.AppFrontBackHelper;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.orm.SugarContext;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import okhttp3.OkHttpClient;
import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.DbHelps;
import dalnolor.ovulationtracker.periods.db.entity.SignCheck;
import dalnolor.ovulationtracker.periods.http.model.RequestHandler;
import dalnolor.ovulationtracker.periods.http.model.RequestServer;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.LogFirebaseManager;
import dalnolor.ovulationtracker.periods.other.CrashHandler;
import dalnolor.ovulationtracker.periods.other.SmartBallPulseFooter;
import dalnolor.ovulationtracker.periods.other.TitleBarStyle;
import dalnolor.ovulationtracker.periods.other.ToastLogInterceptor;
import dalnolor.ovulationtracker.periods.other.ToastStyle;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.JsonSortUtil;
import dalnolor.ovulationtracker.periods.utitls.SignTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import java.util.Calendar;
import dalnolor.ovulationtracker.periods.db.entity.ContentMultiLanguage;
import dalnolor.ovulationtracker.periods.manager.MenstrualCycleManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.QuestionsAnswersInfo;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.db.entity.HelpCenterInfo;
import android.content.Intent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.shuangji.library.ads.admob.manager.AppOpenManager;
import dalnolor.ovulationtracker.periods.db.entity.ProductPayCallBack;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.receiver.AlarmReceiver;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;

/**
 * Pai registers itself for activity callbacks in onCreate and, in initAdsSdk, as an observer of
 * the process lifecycle; other code reaches this instance through getApplication once onCreate has
 * set mContext.
 */
public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String TAG = "PaiApplication";

    /**
     * Ad unit ids, three per format, assigned by initAdsSdk only when isEffectiveSubscription is
     * false; for a subscribed user these arrays keep their initial null. Each call to initAdsSdk
     * replaces them with new arrays.
     */
    public String[] nativeAdIdDownloaded;
    public String[] nativeAdIdHome;
    public String[] nativeAdIdMain;
    public String[] interstitialAdId;
    public String[] rewardedAdId;
    public String[] inRewardedAdId;
    public String[] bannerAdId;
    public String[] mrecAdId;
    public String[] openAdId;

    public String[] nativeAdVideoList;

    /**
     * Set to false at the start of initAdsSdk and to true only from the AdManager init callback,
     * so it reads false from the moment init starts until that callback arrives, and stays false
     * for subscribed users.
     */
    public boolean initAdMobSdkSuccess;
    private List<CalendarRecordsLog> calendarRecordsLogList;
    private List<ArticleColumn> articleCategoryList;
    //已经被解锁的文章
    private ArticleUnlocked articleUnlocked;
    private Activity currentActivity;
    /**
     * 主页功能布局view
     */
    LinearLayout functionView;
    /**
     * 我的应用配置
     */
    private MyAppConfigBean mMyAppConfigBean;
    /**
     * Replaced by setSelectedDateEvent, which updateSelectedDateEvent and
     * getSelectedDateEventByHome call; it stays null until one of them has run.
     */
    private SelectedDateEvent mSelectedDateEvent;
    /**
     * 是否主页 APP抵达前台
     */
    private boolean isCurrentRunningForeground = true;


    public List<CalendarRecordsLog> getCalendarRecordsLogList() {
        return calendarRecordsLogList;
    }

    public void setCalendarRecordsLogList(List<CalendarRecordsLog> calendarRecordsLogList) {
        this.calendarRecordsLogList = calendarRecordsLogList;
    }

    public List<ArticleColumn> getArticleCategoryList() {
        return articleCategoryList;
    }

    /**
     * 应用上下文
     */
    private static Pai mContext;

    /**
     * Shared by static getRemoteConfig and by the instance methods below.
     */
    //FirebaseRemoteConfig对象
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * 设备id
     */
    public String deviceId = "";
    /**
     * 数据时间源
     */
    private String dataAt = "";
    /**
     * usercode
     */
    private String userCode = "";
    /**
     * Wall-clock milliseconds taken right after super.onCreate, before any of the initialisation
     * steps.
     */
    public long startAppTime;
    /**
     * 今天的年
     */
    //当前时间 年月日周
    private int toDayYear = 0;
    /**
     * These four counts match how many unlock flags getAnalyzeUnlocksNum, getAnalyzeUnlocksNum2,
     * getAnalyzeUnlocksNum3 and getAnalyzeUnlocksNum4 check (7, 10, 4 and 5), so each is the
     * highest value the matching method can return.
     */
    public int analysisReportModuleNum = 7;
    public int analysisReportModuleNum2 = 10;
    public int analysisReportModuleNum3 = 4;
    public int analysisReportModuleNum4 = 5;
    private long startTimestamp = 0;
    /**
     * In seconds: 2 × 24 × 60 × 60 = 172800. getDiscountLimitedTime uses it only as the default
     * when SP_DISCOUNT_LIMITED_TIME has no stored value; setDiscountLimitedTime changes it from a
     * number of hours.
     */
    private long discountLimitedTime = 2 * 24 * 60 * 60;

    public int adsLoadTime = 10;
    /**
     * Held only in memory, so it returns to 0 on every process start; getStartTimestamp and
     * setStartTimestamp read and write it, and initFist sets it to 0 on a launch a day or more
     * after the recorded launch date.
     */
    private long SP_START_TIMES_TAMP = 0L;

    /**
     * 今天的月
     */
    private int toDayMonth = 1;
    /**
     * 今天的日
     */
    private int toDayDay = 0;
    /**
     * 今天是星期几
     */
    private int toDayWeek = 0;
    /**
     * 上一个周期的开始时间  年
     */
    private int lastPeriodStartDateYear;
    /**
     * 上一个周期的开始时间  月
     */
    private int lastPeriodStartDateMonth;
    /**
     * 上一个周期的开始时间  日
     */
    private int lastPeriodStartDateDay;
    private boolean isShowToDayDataForHome = true;
    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * Last history known in memory; getReadHistory overwrites it from SPTool on each call and
     * keeps it when the stored JSON is missing or fails to parse.
     */
    private ReadHistory readHistory;
    private List<CalendarRecord> calendarFunctionData;
    //缓存日历页面的记录模块
    List<CalendarRecord> calendarRecordList;
    //设置多语言配置
    List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList;
    /**
     * Filled lazily from DbGetData by getCalendarPageRecordModuleList and replaced by mHandler
     * message 3 after the worker in updateCalendarPageRecordModuleList finishes.
     */
    List<CalendarPageRecordModule> calendarPageRecordModuleList;
    /**
     * 日历数据本地缓存
     */
    Map<String, PeriodCalendarData> PeriodCalendarDataMap = new TreeMap<>();
    /**
     * 日历container map
     */
    Map<String, PeriodObject> periodObjectMap = new TreeMap<>();
    /**
     * Built by initCalendarPageRecordModuleContentMap and keyed by contentKey; being a TreeMap,
     * iteration follows key order and a repeated key keeps the content put last.
     */
    Map<String, CalendarPageRecordModuleContent> calendarPageRecordModuleContentMap = new TreeMap<>();

    /**
     * Product ids handed out by getPai_period_tracker and getPai_period_health; the same strings
     * appear as productId values in the default sku config inside getPaySkuListInfo.
     */
    private String PAI_PERIOD_TRACKER = "pai_period_tracker";
    private String PAI_PERIOD_HEALTH = "pai_period_health";
    public String ANALYSIS_REPORT_01 = "analysis_report_01";
    private static final String _prefix = "pai2_";

    /**
     * Parallel lists kept by startReminderAlarm: index i of alarmManagerList and
     * intentArrayReminder belong to the same alarm, which cancelAlarm relies on when it cancels
     * them pair by pair. Both stay null until the first reminder is scheduled.
     */
    public List<AlarmManager> alarmManagerList = null;
    public List<PendingIntent> intentArrayReminder = null;
    /**
     * Product details cache keyed by product type. It lives only in memory and is not persisted.
     */
    //商品信息集合
    private HashMap<String, List<ProductDetails>> productDetailsMap = new HashMap<>();
    /**
     * 所有预测以及未预测的周期对象
     */
    private List<PeriodObject> allPredictPeriodObjectList = new ArrayList<>();
    /**
     * 预测的周期列表
     */
    List<PeriodObject> forecastPeriodList = new ArrayList<>();

    public boolean openAdsShowing = false;

    /**
     * Replaces the cached lists with the list carried by the message:
     * 2 forecast periods, 3 record modules, 4 record module contents, 5 calendar records
     * (followed by a delayed 6, which posts the calendar record list event).
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            // Handler() with no Looper binds to the thread that builds Pai, the main thread for an
            // Application, so worker results are applied there. Each case acts only on a non-empty
            // list: a null or empty result leaves the cache alone. The old list is cleared before
            // the swap, which also empties it for any caller still holding it from a getter.
            try {
                switch (message.what) {
                    case 2: {
                        List<PeriodObject> periodObjects = (List<PeriodObject>) message.obj;
                        if (ValueUtils.isListNotEmpty(periodObjects)) {
                            if (ValueUtils.isListNotEmpty(forecastPeriodList)) {
                                forecastPeriodList.clear();
                            }
                            setForecastPeriodList(periodObjects);
                        }
                        break;
                    }
                    case 3: {
                        List<CalendarPageRecordModule> modules = (List<CalendarPageRecordModule>) message.obj;
                        if (ValueUtils.isListNotEmpty(modules)) {
                            if (ValueUtils.isListNotEmpty(calendarPageRecordModuleList)) {
                                calendarPageRecordModuleList.clear();
                            }
                            setCalendarPageRecordModuleList(modules);
                        }
                        break;
                    }
                    case 4: {
                        List<CalendarPageRecordModuleContent> contents = (List<CalendarPageRecordModuleContent>) message.obj;
                        if (ValueUtils.isListNotEmpty(contents)) {
                            if (ValueUtils.isListNotEmpty(calendarPageRecordModuleContentList)) {
                                calendarPageRecordModuleContentList.clear();
                            }
                            setCalendarPageRecordModuleContentList(contents);
                        }
                        break;
                    }
                    case 5: {
                        List<CalendarRecord> records = (List<CalendarRecord>) message.obj;
                        if (ValueUtils.isListNotEmpty(records)) {
                            if (ValueUtils.isListNotEmpty(calendarRecordList)) {
                                calendarRecordList.clear();
                            }
                            setCalendarRecordList(records);
                            // Message 6 is sent only after a non-empty record list is stored, so
                            // the event goes out about two seconds later; CalendarRecordListEvent
                            // is created with no arguments, so the records themselves are reached
                            // through getCalendarRecordList.
                            mHandler.sendEmptyMessageDelayed(6, 2000L);
                        }
                        break;
                    }
                    case 6:
                        LiveEventBus.get(Constants.SP_SET_CALENDAR_RECORD_LIST_EVENT)
                                .post(new CalendarRecordListEvent());
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                // Any failure, such as a message object that is not the expected list type, is
                // logged and the message is dropped.
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    };

    @Log("启动耗时")
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step because initAdsSdk, initCycleData, updateCalendarRecordList
        // and other methods reach this object through getApplication.
        mContext = this;
        startAppTime = new Date().getTime();
        // Each step below sits in its own try so a failure in one does not stop the later ones.
        // fixWebViewDataDirectoryBug runs first because setDataDirectorySuffix is only accepted
        // before WebView is first used in the process.
        try {
            fixWebViewDataDirectoryBug();
        } catch (Throwable e) {

        }
        try {
            if (AppConfig.isLogEnable()) {
                Timber.plant(new DebugLoggerTree());
            }
        } catch (Throwable e) {

        }
        try {
            // Registers Pai's own activity callback methods; they are then called for every
            // activity the process creates.
            registerActivityLifecycleCallbacks(this);
        } catch (Throwable e) {

        }
        try {
            // MMKV needs initialize before any of its instances is used, so it runs ahead of the
            // data-loading steps below.
            MMKV.initialize(mContext);
        } catch (Throwable e) {

        }
        try {
            initFirebase(mContext);
        } catch (Throwable e) {

        }
        try {
            // The same device id is stored as both deviceId and userCode; it must be set before
            // initData, because updateCalendarRecordList queries records by userCode, and the
            // interceptor installed by initSdk reads deviceId on each request.
            userCode = deviceId = DeviceIdUtil.getDeviceId(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Fills toDayYear, toDayMonth, toDayDay and toDayWeek, which the selected-date helpers
            // copy from.
            updateToDay();
        } catch (Throwable e) {

        }
        try {
            // initSdk runs initSql before initFist, initCalendarPageRecordModuleContentMap and
            // initData call into DbHelps and DbGetData.
            initSdk();
        } catch (Throwable throwables) {

        }
        try {
            initFist();
        } catch (Throwable e) {
        }
        try {
            initCalendarPageRecordModuleContentMap();
        } catch (Throwable e) {
        }
        try {
            // initData has a single try here, so an exception from any of its steps skips the
            // steps after it.
            initData();
        } catch (Throwable e) {
        }
        try {
            // Asynchronous: the token is saved by the completion listener at some later point, not
            // before onCreate returns.
            getFirebaseMessagingToken();
        } catch (Throwable e) {

        }

        try {
            initMultiLanguages();
        } catch (Throwable e) {

        }

        try {
            // Creates the shared FirebaseRemoteConfig last; getFirebaseRemoteConfig and
            // displayWelcomeMessage read mFirebaseRemoteConfig directly and depend on this having
            // run.
            getRemoteConfig();
        } catch (Throwable e) {

        }
    }

    private void initXui(Application application) throws Throwable {
        // XUI debug logging is switched off whatever the build type.
        XUI.init(application);
        XUI.debug(false);
    }


    public void fixWebViewDataDirectoryBug() throws Throwable {
        // From Android P a WebView data directory cannot be shared between processes, so any
        // process whose name differs from the package name gets its own suffix; the process named
        // after the package keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();

            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initMultiLanguages() throws Throwable {
        // The base context was already wrapped by MultiLanguages.attach in attachBaseContext; init
        // completes the setup, and the listener only logs locale changes.
        MultiLanguages.init(this);
        MultiLanguages.setOnLanguageListener(new OnLanguageListener() {
            @Override
            public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
                android.util.Log.d("MultiLanguages", "监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
            }

            @Override
            public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
                android.util.Log.d("MultiLanguages", "监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale
                        + "，是否跟随系统：" + MultiLanguages.isSystemLanguage(mContext));
            }
        });
    }

    private void initData() throws Throwable {
        // getMyAppConfigBean refreshes mMyAppConfigBean and initCycleData runs synchronously; the
        // next two start worker threads that report through mHandler messages 3 and 4, and
        // updateCalendarRecordList queries on the calling thread and posts message 5, so the three
        // cached lists may land in any order.
        getMyAppConfigBean();
        initCycleData();
        updateCalendarPageRecordModuleList();
        updateCalendarPageRecordModuleContentList();
        updateCalendarRecordList();
    }

    public void initAdsSdk(Activity activity) throws Throwable {
        // Runs only for users without an effective subscription; for subscribers no ad ids are
        // assigned, AdManager is not initialised and the lifecycle observer is not added.
        if (!getApplication().isEffectiveSubscription()) {
            initAdMobSdkSuccess=false;
            Timber.d("初始广告sdk");
            openAdId = new String[]{"ca-app-pub-0000000000000000/OPEN_AD_UNIT_1", "ca-app-pub-0000000000000000/OPEN_AD_UNIT_2", "ca-app-pub-0000000000000000/OPEN_AD_UNIT_3"};
            bannerAdId = new String[]{"ca-app-pub-0000000000000000/BANNER_AD_UNIT_1", "ca-app-pub-0000000000000000/BANNER_AD_UNIT_2", "ca-app-pub-0000000000000000/BANNER_AD_UNIT_2"};
            mrecAdId = new String[]{"", "", ""};
            rewardedAdId = new String[]{"ca-app-pub-0000000000000000/REWARDED_AD_UNIT_1", "ca-app-pub-0000000000000000/REWARDED_AD_UNIT_2", "ca-app-pub-0000000000000000/REWARDED_AD_UNIT_2"};
            inRewardedAdId = new String[]{"ca-app-pub-0000000000000000/IN_REWARDED_AD_UNIT_1", "ca-app-pub-0000000000000000/IN_REWARDED_AD_UNIT_2", "ca-app-pub-0000000000000000/IN_REWARDED_AD_UNIT_3"};
            interstitialAdId = new String[]{"ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_1", "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_2", "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_3"};
            nativeAdIdHome = new String[]{"ca-app-pub-0000000000000000/NATIVE_HOME_AD_UNIT", "ca-app-pub-0000000000000000/NATIVE_HOME_AD_UNIT", "ca-app-pub-0000000000000000/NATIVE_HOME_AD_UNIT"};
            nativeAdIdDownloaded = new String[]{"ca-app-pub-0000000000000000/NATIVE_DOWNLOADED_AD_UNIT_1", "ca-app-pub-0000000000000000/NATIVE_DOWNLOADED_AD_UNIT_2", "ca-app-pub-0000000000000000/NATIVE_DOWNLOADED_AD_UNIT_3"};
            nativeAdIdMain = new String[]{"ca-app-pub-0000000000000000/NATIVE_MAIN_AD_UNIT", "ca-app-pub-0000000000000000/NATIVE_MAIN_AD_UNIT", "ca-app-pub-0000000000000000/NATIVE_MAIN_AD_UNIT"};
            nativeAdVideoList = new String[]{"", "", ""};
            try {
                // The native ad arrays are not passed to initAll; preloadingNativeAd receives its
                // unit ids from the caller instead.
                AdManager.getInstance()
                        .initAll(mContext,
                                activity,
                                false,
                                openAdId,
                                interstitialAdId,
                                bannerAdId,
                                mrecAdId,
                                rewardedAdId,
                                inRewardedAdId).setAdManagerListener(new AdManager.AdManagerListener() {
                            @Override
                            public void onAppLovinSdInitialized(String s) {
                                Timber.d("init admob success");
                                // Called by AdManager once the SDK has started; this is the only
                                // place initAdMobSdkSuccess becomes true.
                                initAdMobSdkSuccess=true;

                            }
                        });

                Timber.d("icon== init admob ==== ");
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            // Adds Pai as an observer of the whole process lifecycle, not of any single activity.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    public void setShowAppAdsNum(String adKey, int addNum) {
        // Adds to the stored count for this ad type; with 1 stored and addNum 1, 2 is written. The
        // key is SP_APP_ADS_SHOW_SUCCESS plus adKey, so each type keeps its own counter.
        int showNum = getShowAppAdsNum(adKey) + addNum;
        SPTool.getInstance().set(Constants.SP_APP_ADS_SHOW_SUCCESS + adKey, showNum);
    }

    public void setShowAppAdsTime(String adKey) {
        SPTool.getInstance().set(Constants.SP_APP_ADS_SHOW_SUCCESS_TIME + adKey, new Date().getTime());
    }

    public long getShowAppAdsTime(String adKey) {
        // With no stored time the default is the current time, so isShowAppAds sees roughly zero
        // seconds elapsed for a type that has never been shown.
        return SPTool.getInstance().get(Constants.SP_APP_ADS_SHOW_SUCCESS_TIME + adKey, new Date().getTime());
    }

    public void updateHOME_ADD_LOG_SHOW_AD(boolean showAd) {
        // Same key as initHOME_ADD_LOG_SHOW_AD; the interstitial show callbacks write false, and
        // initFist writes true again on a later-day launch for users without a subscription. Reads
        // default to true.
        SPTool.getInstance().set("key_home_add_log", showAd);
    }

    public boolean isHOME_ADD_LOG_SHOW_AD() {
        return SPTool.getInstance().get("key_home_add_log", true);
    }

    public void initHOME_ADD_LOG_SHOW_AD(boolean showAd) {
        SPTool.getInstance().set("key_home_add_log", showAd);
    }

    public void initShowAppAdsNum(String adKey) {
        // Resets the per-type counter read by getShowAppAdsNum; initFist calls it for four ad
        // types on a later-day launch without a subscription.
        SPTool.getInstance().set(Constants.SP_APP_ADS_SHOW_SUCCESS + adKey, 0);
    }

    public int getShowAppAdsNum(String adKey) {
        return SPTool.getInstance().get(Constants.SP_APP_ADS_SHOW_SUCCESS + adKey, 0);
    }

    public void setArticleCategoryList(List<ArticleColumn> articleCategoryList) {
        this.articleCategoryList = articleCategoryList;
    }

    public ReadHistory getReadHistory() {
        // Stored JSON wins over the in-memory copy when it parses; when it is missing or fails,
        // the previous copy is kept, and a new ReadHistory is made only when ValueUtils reports
        // that copy empty.
        try {
            String readHistoryStr = SPTool.getInstance().get(Constants.SP_READ_HISTORY, "");
            if (ValueUtils.isStrNotEmpty(readHistoryStr)) {
                ReadHistory history = JSON.parseObject(readHistoryStr, ReadHistory.class);
                if (ValueUtils.isNotEmpty(history)) {
                    readHistory = history;
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        if (ValueUtils.isEmpty(readHistory)) {
            readHistory = new ReadHistory();
        }
        return readHistory;
    }

    public String getPai_period_tracker() {
        return PAI_PERIOD_TRACKER;
    }

    public String getPai_period_health() {
        return PAI_PERIOD_HEALTH;
    }

    public void setReadHistory(ReadHistory readHistory) {
        // A null history stores an empty string, so the next getReadHistory finds nothing stored,
        // keeps the null field and then builds a fresh ReadHistory.
        this.readHistory = readHistory;
        if (ValueUtils.isNotEmpty(readHistory)) {
            try {
                String readHistoryStr = JSON.toJSONString(readHistory);
                if (ValueUtils.isStrNotEmpty(readHistoryStr)) {
                    SPTool.getInstance().set(Constants.SP_READ_HISTORY, readHistoryStr);
                    Timber.d("readHistory 保存历史阅读文章");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(Constants.SP_READ_HISTORY, "");
        }
    }

    public int getLastPeriodStartDateYear() {
        return lastPeriodStartDateYear;
    }

    public MyAppConfigBean getMyAppConfigBean() {
        //app全局配置
        String sp_my_app_config = "{\"adsConfig\":{\"adPlan\":\"A\",\"adsLoadTime\":15,\"bannerClickTimes\":1,\"downloadSuccPageShowRectangleAds\":1,\"downloadSuccWaitTime\":4,\"interstitialAdsStartTimes\":0,\"interstitialAdsStartTimesOld\":0,\"interstitialAdsTimes\":2,\"interstitialType\":1,\"isFeeUserWatchAds\":2,\"isForceLoadAds\":2,\"isForceWatchAds\":1,\"isPreLoadAds\":1,\"isShowSelfAds\":2,\"isUseSingleMediation\":1,\"openAdsLoadTime\":15,\"openAdsRetryTimes\":0,\"openAdsTimes\":1,\"rectangleAdsTimes\":4,\"rewardAdsStartTimes\":1,\"rewardAdsStartTimesOld\":1,\"rewardAdsTimes\":2,\"rewardAdsTimesFlag\":2,\"showAdsSeqTime\":40,\"showInterstitialAdsSeqTime\":60,\"watchAdsSeq\":3},\"adsConfigNew\":[],\"appConfig\":{\"apkUrl\":\"https://play.google.com/store/apps/details?id=dalnolor.ovulationtracker.periods\",\"ar\":{\"content\":\"تجاوز عدد مرات الفحص الحد الأقصى اليوم. \",\"leftBtn\":\"يلغي\",\"rightBtn\":\"تحديث\",\"title\":\"تم العثور على نسخة جديدة\"},\"checkAppUpdateRegexp\":\"div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)\",\"de\":{\"content\":\"هذا الإصدار غير محدث ، يرجى تحديثه على متجر Google Play\",\"leftBtn\":\"Abbrechen\",\"rightBtn\":\"Aktualisieren\",\"title\":\"Neue Version gefunden\"},\"en\":{\"content\":\"This version has been out of update.Please update it on Google Play Store\",\"leftBtn\":\"Cancel\",\"rightBtn\":\"Update\",\"title\":\"New version found\"},\"es\":{\"content\":\"Esta versión no está actualizada. Actualícela en Google Play Store.\",\"leftBtn\":\"Cancelar\",\"rightBtn\":\"Actualizar\",\"title\":\"Nueva versión encontrada\"},\"fa\":{\"content\":\"این نسخه به روز نشده است. لطفاً آن را در فروشگاه Google Play به روز کنید\",\"leftBtn\":\"لغو کنید\",\"rightBtn\":\"به روز رسانی\",\"title\":\"نسخه جدید پیدا شد\"},\"fr\":{\"content\":\"Cette version n'a pas été mise à jour. Veuillez la mettre à jour sur Google Play Store\",\"leftBtn\":\"Annuler\",\"rightBtn\":\"Mettre à jour\",\"title\":\"Nouvelle version trouvée\"},\"hasUpdate\":0,\"id\":{\"content\":\"Versi ini telah keluar dari pembaruan. Harap perbarui di Google Play Store\",\"leftBtn\":\"Membatalkan\",\"rightBtn\":\"Memperbarui\",\"title\":\"Versi baru ditemukan\"},\"isForceUpdate\":0,\"it\":{\"content\":\"Questa versione non è stata aggiornata. Aggiornala su Google Play Store\",\"leftBtn\":\"Annulla\",\"rightBtn\":\"Aggiornare\",\"title\":\"Nuova versione trovata\"},\"ja\":{\"content\":\"新しいバージョンが見つかりました\",\"leftBtn\":\"キャンセル\",\"rightBtn\":\"アップデート\",\"title\":\"新しいバージョンが見つかりました\"},\"ko\":{\"content\":\"이 버전은 업데이트되지 않았습니다. Google Play 스토어에서 업데이트하세요.\",\"leftBtn\":\"취소\",\"rightBtn\":\"업데이트\",\"title\":\"새 버전 발견\"},\"pt\":{\"content\":\"Esta versão está sem atualização. Atualize-a no Google Play Store\",\"leftBtn\":\"Cancelar\",\"rightBtn\":\"Atualizar\",\"title\":\"Nova versão encontrada\"},\"ru\":{\"content\":\"Эта версия вышла из обновления. Обновите ее в Google Play Store.\",\"leftBtn\":\"Отмена\",\"rightBtn\":\"Обновлять\",\"title\":\"Найдена новая версия\"},\"th\":{\"content\":\"เวอร์ชันนี้ไม่ได้รับการอัปเดต โปรดอัปเดตใน Google Play Store\",\"leftBtn\":\"ยกเลิก\",\"rightBtn\":\"อัปเดต\",\"title\":\"พบเวอร์ชันใหม่\"},\"updateUrl\":\"https://play.google.com/store/apps/details?id=dalnolor.ovulationtracker.periods\",\"vi\":{\"content\":\"Phiên bản này đã không được cập nhật. Vui lòng cập nhật nó trên Cửa hàng Google Play\",\"leftBtn\":\"Hủy bỏ\",\"rightBtn\":\"Cập nhật\",\"title\":\"Phiên bản mới được tìm thấy\"}},\"downloadLimited\":0,\"heightUnit\":1,\"interstitialLimited\":0,\"isDeviceBan\":0,\"isIpBan\":0,\"openAdsLimited\":0,\"paiConfig\":{\"defaultCycleLen\":30,\"defaultLutealPhaseLen\":14,\"defaultMenstrualLen\":5,\"defaultOvulationPeriodRange\":{\"daysAfterOvulationDay\":4,\"daysBeforeOvulationDay\":5},\"monthPrice\":\"1.99\",\"tryDays\":0,\"weekPrice\":\"9.99\",\"yearPrice\":\"39.99\"},\"rewardLimited\":0,\"startTimestamp\":0,\"temperatureUnit\":1,\"weightUnit\":1}";

        // The built-in JSON is used only when the key has never been written; a stored empty
        // string, written by setMyAppConfigBean(null) or by initAppConfig with an empty Remote
        // Config value, gives an empty MyAppConfigBean instead. Parse errors are not caught here
        // and reach the caller.
        String myAppConfigJsonStr = SPTool.getInstance().get(Constants.SP_MY_APP_CONFIG, sp_my_app_config);
        if (ValueUtils.isStrNotEmpty(myAppConfigJsonStr)) {
            mMyAppConfigBean =  JSON.parseObject(myAppConfigJsonStr, MyAppConfigBean.class);
        } else {
            mMyAppConfigBean = new MyAppConfigBean();
        }

        return mMyAppConfigBean;
    }

    public UserInfo getUserInfo() {

        // Returns the parsed stored value when there is one, otherwise the last value passed to
        // setUserInfo, which may be null.
        try {
            String userInfoJsonStr = SPTool.getInstance().get(Constants.SP_USER_INFO, "");
            if (ValueUtils.isStrNotEmpty(userInfoJsonStr)) {
                UserInfo back = JSON.parseObject(userInfoJsonStr, UserInfo.class);
                if (ValueUtils.isNotEmpty(back)) {
                    userInfo = back;
                }
            }
        } catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        return userInfo;
    }

    public boolean isBackShowAdsByArticleClassificationId(int articleClassificationId) {
        // True when the id is in backShowInterstitialAdsCategoryIds of the ads config; with the
        // built-in config id 12 gives true and id 6 false. A missing category section or any
        // exception yields false.
        boolean isBackShowAds = false;
        try {
            PaiAdsConfig myAdsConfig = getPaiAdsConfig();
            if (ValueUtils.isNotEmpty(myAdsConfig) && ValueUtils.isNotEmpty(myAdsConfig.getCategory())) {
                List<Integer> classificationIdsList = myAdsConfig.getCategory().getBackShowInterstitialAdsCategoryIds();
                if (ValueUtils.isListNotEmpty(classificationIdsList)) {
                    for (Integer integer : classificationIdsList) {
                        if (ValueUtils.isNotEmpty(integer) && integer == articleClassificationId) {
                            isBackShowAds = true;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {

        }

        return isBackShowAds;
    }

    public boolean isCloseShowAdsBySkuListIds(int skuListIds) {
        // Same lookup over closeShowInterstitialAdsSkuListIds; with the built-in config sku list 3
        // gives true and 2 gives false.
        boolean isCloseShowAds = false;
        try {
            PaiAdsConfig myAdsConfig = getPaiAdsConfig();
            if (ValueUtils.isNotEmpty(myAdsConfig) && ValueUtils.isNotEmpty(myAdsConfig.getSkuList())) {
                List<Integer> skuListIdsList = myAdsConfig.getSkuList().getCloseShowInterstitialAdsSkuListIds();
                if (ValueUtils.isListNotEmpty(skuListIdsList)) {
                    for (Integer integer : skuListIdsList) {
                        if (ValueUtils.isNotEmpty(integer) && integer == skuListIds) {
                            isCloseShowAds = true;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {

        }

        return isCloseShowAds;
    }


    /**
     *  判断立即解锁，是否展示广告
     */
    public boolean isAnalyzeShowAdsByAnalyzeKey(String analyzeKey) {
        // No try here: getPaiAdsConfig already returns null when the config cannot be parsed,
        // which yields false. A report whose key matches and whose unlockShowRewardAds is 1 makes
        // the result true; under the built-in config "cyclical_trend" does.
        boolean isUnlockShowAds = false;
        PaiAdsConfig myAdsConfig = getPaiAdsConfig();
        if (ValueUtils.isNotEmpty(myAdsConfig)) {
            if (ValueUtils.isListNotEmpty(myAdsConfig.getReport())) {
                List<Report> reportList = myAdsConfig.getReport();
                if (ValueUtils.isListNotEmpty(reportList)) {
                    for (Report report : reportList) {
                        if (ValueUtils.isNotEmpty(report) && ValueUtils.isStrNotEmpty(analyzeKey) && analyzeKey.equals(report.getReportKey())) {
                            if (report.getUnlockShowRewardAds() == 1) {
                                isUnlockShowAds = true;
                            }

                        }
                    }
                }
            }
        }

        return isUnlockShowAds;
    }

    /**
     * 图表展示时，是否展示广告
     */
    public boolean isChartsShowAdsByChartsKey(String chartsKey) {
        // Requires both a matching chartsKey and backShowInterstitialAds equal to 1. A missing
        // flag makes intValue throw; the catch then returns whatever had been found before that
        // entry.
        boolean isChartsShowAds = false;
        try {
            PaiAdsConfig myAdsConfig = getPaiAdsConfig();
            if (ValueUtils.isNotEmpty(myAdsConfig)) {
                if (ValueUtils.isListNotEmpty(myAdsConfig.getCharts())) {
                    List<ChartsAdsConfig> chartsAdsConfigList = myAdsConfig.getCharts();
                    if (ValueUtils.isListNotEmpty(chartsAdsConfigList)) {
                        for (ChartsAdsConfig chartsAdsConfig : chartsAdsConfigList) {
                            if (ValueUtils.isNotEmpty(chartsAdsConfig) && ValueUtils.isStrNotEmpty(chartsKey) && chartsKey.equals(chartsAdsConfig.getChartsKey())
                                    && chartsAdsConfig.getBackShowInterstitialAds().intValue() == 1) {
                                isChartsShowAds = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {

        }

        return isChartsShowAds;
    }

    /**
     * 获取提醒记录的key
     */
    public String getReminderRecordKey() {
        String reminderRecordKey = "";
        try {
            // Empty string when nothing has been stored or the read throws.
            reminderRecordKey = SPTool.getInstance().get(Constants.SP_REMINDER_RECORD_KEY_EVENT, "");
        } catch (Throwable throwable) {}

        return reminderRecordKey;
    }

    /**
     * 从本地获取red num
     */
    public int getAnalysisRedNum(String key) {

        try {
            // Returns the stored count, 0 when absent; 1 is returned only if the read itself
            // throws.
            int tempNum = SPTool.getInstance().get(Constants.SP_ANALYSIS_RED_NUM + key, 0);
            return tempNum;
        } catch (Throwable throwable) {

        }

        return 1;
    }

    public void setAnalysisRedNum(String key, int redNum) {

        try {
            // Adds redNum to the current count: stored 2 plus 3 writes 5. A negative redNum lowers
            // it.
            int tempNum = getAnalysisRedNum(key);
            tempNum += redNum;
            Timber.e("setAnalysisRedNum " + tempNum);
            SPTool.getInstance().set(Constants.SP_ANALYSIS_RED_NUM + key, tempNum);
        } catch (Throwable throwable) {

        }
    }

    public void initAnalysisRedNum(String key, int redNum) {

        try {
            // Overwrites the count with redNum instead of adding to it.
            SPTool.getInstance().set(Constants.SP_ANALYSIS_RED_NUM + key, redNum);
        } catch (Throwable throwable) {

        }
    }

    public void setReminderRecordKey(String eventKey) {
        try {
            SPTool.getInstance().set(Constants.SP_REMINDER_RECORD_KEY_EVENT, eventKey);
        } catch (Throwable throwable){}
    }

    public PaiAdsConfig getPaiAdsConfig() {
        String sp_my_app_config = "{\"skuList\":{\"closeShowInterstitialAdsSkuListIds\":[1,3,5,7]},\"report\":[{\"reportKey\":\"pregnancy_odds\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"cyclical_trend\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"dysmenorrhea_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"menstrual_flow_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"symptom_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"sexual_behavior_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"menstrual_cycle_analysis_cycle_length\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"menstrual_cycle_analysis_menstrual_length\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1}],\"charts\":[{\"chartsKey\":\"chart_page_g01\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g02\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g03\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g04\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g05\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g06\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g07\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g08\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g09\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g10\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g11\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"tab_analysis_page_g01\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"tab_analysis_page_g02\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"tab_analysis_page_g14\",\"backShowInterstitialAds\":1}],\"category\":{\"backShowInterstitialAdsCategoryIds\":[3,4,5,12,17,19,22,24,28]}}";

        PaiAdsConfig myAdsConfig = null;
        try {
            // The built-in JSON applies only when SP_MY_ADS_CONFIG was never written;
            // initMyAdsConfig skips empty Remote Config values, so an earlier non-empty config
            // stays. A parse failure is logged and null is returned.
            String myAdsConfigJsonStr = SPTool.getInstance().get(Constants.SP_MY_ADS_CONFIG, sp_my_app_config);
            if (ValueUtils.isStrNotEmpty(myAdsConfigJsonStr)) {
                myAdsConfig =  JSON.parseObject(myAdsConfigJsonStr, PaiAdsConfig.class);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        return myAdsConfig;
    }

    public int getRecordModuleHelp(String key) {
        String sp_record_module_help = "{\"in_period\":262,\"flow\":0,\"dysmenorrhea\":0,\"symptom\":257,\"weight\":0,\"body_temperature\":256,\"sexuality_and_libido\":0,\"feeling\":0,\"write_diary\":0,\"vaginal_discharge\":258,\"ovulation_test\":259,\"pregnancy_test\":260,\"sports\":0,\"oral_contraceptives\":0}";
        int keyInt = 0;
        try {
            // optInt gives 0 for a key that is absent or not numeric, so unknown module keys
            // return 0, as do the keys mapped to 0 in the built-in JSON.
            String keyJsonStr = SPTool.getInstance().get(Constants.SP_RECORD_MODULE_HELP, sp_record_module_help);
            if (ValueUtils.isStrNotEmpty(keyJsonStr)) {
                JSONObject jsonObject = new JSONObject(keyJsonStr);
                if (ValueUtils.isNotEmpty(jsonObject)) {
                     keyInt = jsonObject.optInt(key);
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        return keyInt;
    }

    public long getStartTimestamp() {
        // Reads the in-memory field, not SPTool.
        return SP_START_TIMES_TAMP;
    }

    public void setStartTimestamp(long startTimes) {
        SP_START_TIMES_TAMP = startTimes;
    }

    public boolean isShowToDayDataForHome() {
        return isShowToDayDataForHome;
    }


    public void setShowToDayDataForHome(boolean isShowToDayDataForHome) {
        this.isShowToDayDataForHome = isShowToDayDataForHome;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Serialises a non-null value into SP_USER_INFO; null stores an empty string, so
        // getUserInfo then returns the null held in the field.
        this.userInfo = userInfo;
        if (ValueUtils.isNotEmpty(userInfo)) {
            try {
                String userInfoString = JSON.toJSONString(userInfo);
                if (ValueUtils.isStrNotEmpty(userInfoString)) {
                    SPTool.getInstance().set(Constants.SP_USER_INFO, userInfoString);
                    Timber.d("setUserInfo 保存第三方登录信息");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(Constants.SP_USER_INFO, "");
        }
    }


    public void setMyAppConfigBean(MyAppConfigBean myAppConfigBean) {
        // Unlike setUserInfo, serialisation errors are not caught here. A null bean stores an
        // empty string, after which getMyAppConfigBean returns an empty MyAppConfigBean rather
        // than the built-in JSON.
        this.mMyAppConfigBean = myAppConfigBean;
        if (ValueUtils.isNotEmpty(myAppConfigBean)) {
            String myAppConfigBeanString = JSON.toJSONString(myAppConfigBean);
            SPTool.getInstance().set(Constants.SP_MY_APP_CONFIG, myAppConfigBeanString);
            Timber.d("setMyAppConfigBean  我的应用配置" + myAppConfigBeanString);
        } else {
            SPTool.getInstance().set(Constants.SP_MY_APP_CONFIG, "");
        }
    }

    public void setLastPeriodStartDateYear(int lastPeriodStartDateYear) {
        this.lastPeriodStartDateYear = lastPeriodStartDateYear;
    }

    public int getLastPeriodStartDateMonth() {
        return lastPeriodStartDateMonth;
    }

    public void setLastPeriodStartDateMonth(int lastPeriodStartDateMonth) {
        this.lastPeriodStartDateMonth = lastPeriodStartDateMonth;
    }

    public String getDeviceIds() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getLastPeriodStartDateDay() {
        return lastPeriodStartDateDay;
    }

    public void setLastPeriodStartDateDay(int lastPeriodStartDateDay) {
        this.lastPeriodStartDateDay = lastPeriodStartDateDay;
    }

    public Map<String, PeriodCalendarData> getPeriodCalendarDataMap() {
        // Returns the live map; changes made by the caller are seen by getForecastPeriod, which
        // needs it non-empty.
        return PeriodCalendarDataMap;
    }

    public List<CalendarRecord> getCalendarRecordList() {
        return calendarRecordList;
    }

    public LinearLayout getFunctionView() {
        return functionView;
    }

    public void setFunctionView(LinearLayout functionView) {
        this.functionView = functionView;
    }

    public void setCalendarRecordList(List<CalendarRecord> calendarRecordList) {
        this.calendarRecordList = calendarRecordList;
    }

    public void setPeriodCalendarDataMap(Map<String, PeriodCalendarData> periodCalendarDataMap) {
        PeriodCalendarDataMap = periodCalendarDataMap;
    }

    public List<CalendarPageRecordModuleContent> getCalendarPageRecordModuleContentList() {
        // Lazily reloaded from DbGetData whenever the cached list is null or empty, so a query
        // that yields nothing is repeated on each call.
        if (ValueUtils.isListEmpty(calendarPageRecordModuleContentList)) {
            calendarPageRecordModuleContentList = DbGetData.getCalendarPageRecordModuleContentList();
        }
        return calendarPageRecordModuleContentList;
    }

    public void setCalendarPageRecordModuleContentList(List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList) {
        this.calendarPageRecordModuleContentList = calendarPageRecordModuleContentList;
    }

    public List<CalendarPageRecordModule> getCalendarPageRecordModuleList() {
        // Same lazy reload as the content list above, from DbGetData whenever the cached module
        // list is null or empty.
        if (ValueUtils.isListEmpty(calendarPageRecordModuleList)) {
            calendarPageRecordModuleList = DbGetData.getCalendarPageRecordModuleList();
        }
        return calendarPageRecordModuleList;
    }

    public void setCalendarPageRecordModuleList(List<CalendarPageRecordModule> calendarPageRecordModuleList) {
        this.calendarPageRecordModuleList = calendarPageRecordModuleList;
    }

    public SelectedDateEvent getSelectedDateEvent() {
        return mSelectedDateEvent;
    }

    public int getToDayYear() {
        return toDayYear;
    }

    public void setToDayYear(int toDayYear) {
        this.toDayYear = toDayYear;
    }

    public int getToDayWeek() {
        return toDayWeek;
    }

    public void setToDayWeek(int toDayWeek) {
        this.toDayWeek = toDayWeek;
    }

    public int getToDayMonth() {
        return toDayMonth;
    }

    public void setToDayMonth(int toDayMonth) {
        this.toDayMonth = toDayMonth;
    }

    public int getToDayDay() {
        return toDayDay;
    }

    public void setToDayDay(int toDayDay) {
        this.toDayDay = toDayDay;
    }

    public List<PeriodObject> getAllPredictPeriodObjectList() {
        return allPredictPeriodObjectList;
    }

    public void setAllPredictPeriodObjectList(List<PeriodObject> allPredictPeriodObjectList) {
        this.allPredictPeriodObjectList = allPredictPeriodObjectList;
    }

    public Map<String, PeriodObject> getPeriodObjectMap() {
        return periodObjectMap;
    }

    public void setPeriodObjectMap(Map<String, PeriodObject> periodObjectMap) {
        this.periodObjectMap = periodObjectMap;
    }

    public List<PeriodObject> getForecastPeriodList(boolean isRefreshData) {
        // With isRefreshData false the forecast is recomputed on the calling thread for 20 cycles
        // through getForecastPeriod(false), and the field may become null when no earlier period
        // exists; with true the cached list is returned as it stands. Either way it is emptied
        // when allPredictPeriodObjectList is empty.
        if (!isRefreshData) {
            forecastPeriodList = getForecastPeriod(isRefreshData);
        }
        if (allPredictPeriodObjectList != null) {
            if (allPredictPeriodObjectList.size() <= 0 && ValueUtils.isListNotEmpty(forecastPeriodList)) {
                forecastPeriodList.clear();
            }
        }
        return forecastPeriodList;
    }

    public void setForecastPeriodList(List<PeriodObject> forecastPeriodList) {
        this.forecastPeriodList = forecastPeriodList;
    }

    public List<CalendarRecord> getCalendarFunctionData() {
        return calendarFunctionData;
    }

    public String getDataAt() {
        return dataAt;
    }

    public void setDataAt(String dataAt) {
        this.dataAt = dataAt;
    }

    public void setCalendarFunctionData(List<CalendarRecord> calendarFunctionData) {
        this.calendarFunctionData = calendarFunctionData;
    }

    //*****************************激励广告*****************************************//

    /**
     * 预加载激励广告
     */
    public void preloadingRewardedAd(boolean isReload) throws Throwable {
        // 激励广告监听器
        try {
            // The listener is first set to null and then to the logging listener below; the other
            // rewarded helpers in this class go through the same setter with their own listeners.
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
        } catch (Throwable e) {
        }
        AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {

            @Override
            public void showAdMobSuccess(String admobKey, boolean isShowLoad, String flagTag) {

            }

            @Override
            public void showAdMobError(String admobKey, boolean isShowLoad, String flagTag) {

            }

            @Override
            public void fetchAdSuccess(String admobKey, boolean isShowLoad, boolean isShowToast, String flagTag) {
                if (isShowToast) {
                    Timber.d(admobKey + " 预加载成功");
                }
            }

            @Override
            public void fetchAdError(String admobKey, String errorMsg, boolean isShowLoad, String flagTag) {
                if (isShowLoad) {
                    Timber.d(admobKey + "预加载失败");
                }
            }

            @Override
            public void closeAd(String admobKey, boolean isShowLoad, String flagTag) {

            }

            @Override
            public void onUserEarnedReward(String adMobKey, String adId, boolean isShowDialog, String flagTag) {

            }

            @Override
            public void onRewardedVideoStarted(String adMobKey, boolean isShowDialog, String flagTag) {
                Timber.d(" onRewardedVideoStarted 视频开始播放");
            }

            @Override
            public void onRewardedVideoCompleted(String adMobKey, boolean isShowDialog, String flagTag) {
                Timber.d(" onRewardedVideoCompleted 视频播放完成");

            }

            @Override
            public void onAdClicked(String adMobKey, boolean isShowDialog, String flagTag) {

            }

            @Override
            public void onPaidEvent(String adMobKey, String adValue, Bundle extras, boolean isShowDialog, String flagTag) {

            }
        });

        try {
            Timber.d("RewardedAd 预加载激励视频");
            // Starts a preload at PriceType.H with a count of 1; isReload is passed straight to
            // AdManager.
            AdManager.getInstance().preloadingRewardedAd(PriceType.H, 1, isReload);
        } catch (Throwable e) {
        }
    }


    /**
     * 替换国际化上下文，并注册应用前后台切换监听
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiLanguages.attach wraps the base context so resources resolve with the chosen
        // language. MultiDex.install belongs here, before classes from secondary dex files are
        // loaded.
        super.attachBaseContext(MultiLanguages.attach(base));
        try {
            MultiDex.install(this);
        } catch (Throwable e) {
        }
        try {
            // Registered from attachBaseContext, before onCreate runs, so foreground and
            // background changes are tracked from the start.
            AppFrontBackHelper mAppFrontBackHelper = new AppFrontBackHelper();
            try {
                mAppFrontBackHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
                    @Override
                    public void onFront() {
                        // The flag is updated before the event is posted, so a listener that reads
                        // it gets the new state; onBack below mirrors this with false.
                        isCurrentRunningForeground = true;
                        Timber.d(">>>>>>>>>>>>>>>>>>>应用切到前台处理 " + new Date().getTime());
                        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND).post(new CurrentRunningForegroundEvent(isCurrentRunningForeground));
                    }

                    @Override
                    public void onBack() {
                        isCurrentRunningForeground = false;
                        Timber.e(">>>>>>>>>>>>>>>>>>>应用切到后台处理 " + new Date().getTime());
                        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND).post(new CurrentRunningForegroundEvent(isCurrentRunningForeground));
                    }
                });
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    public void initCycleData() {
        try {
            // Copies the stored historical cycle into allPredictPeriodObjectList and persists it
            // through OfflineBusinessManager; when nothing is stored the existing list is left
            // unchanged. Errors are swallowed.
            List<PeriodObject> periods = getApplication().getHistoricalCycle();
            if (ValueUtils.isListNotEmpty(periods)) {
                allPredictPeriodObjectList.clear();
                allPredictPeriodObjectList.addAll(periods);
                OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(allPredictPeriodObjectList);
            }
        } catch (Throwable e) {
        }
    }


    /***
     * 更新缓存日历页面上面的记录模块
     */
    public void updateCalendarRecordList() {
        List<CalendarRecord> recordList = null;
        try {
            // Runs the query on the calling thread, unlike the two update methods below that start
            // worker threads, keyed by userCode and the current dataAt.
            recordList = OfflineBusinessManager.getInstance().getRecordListData(userCode, getApplication().getDataAt());
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // The message is sent even when the query failed; mHandler ignores a null or empty list,
        // so the cached records then stay as they were.
        Message message = new Message();
        message.what = 5;
        message.obj = recordList;
        mHandler.sendMessage(message);
    }


    /***
     * 更新缓存日历页面上面的记录模块内容
     */
    private void updateCalendarPageRecordModuleContentList() {
        // Reads the module contents off the main thread and hands them to mHandler as message 4.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentListData = DbGetData.getCalendarPageRecordModuleContentList();
                    Message message = new Message();
                    message.what = 4;
                    message.obj = calendarPageRecordModuleContentListData;
                    mHandler.sendMessage(message);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).start();
    }


    /***
     * 更新缓存日历页面上面的记录模块
     */
    public void updateCalendarPageRecordModuleList() {
        // Same pattern as the content list, with message 3 for the record modules.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CalendarPageRecordModule> calendarPageRecordModuleListData = DbGetData.getCalendarPageRecordModuleList();
                    Message message = new Message();
                    message.what = 3;
                    message.obj = calendarPageRecordModuleListData;
                    mHandler.sendMessage(message);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).start();
    }


    /*****get*****/
    public String getUserCode() {
        return userCode;
    }

    /**
     * Null until onCreate has run.
     */
    public static Pai getApplication() {
        return mContext;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide drop its memory caches when the system reports memory pressure; onTrimMemory
        // passes the level through.
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideApp.get(this).onTrimMemory(level);
    }


    // 初始化
    public void initSdk() throws Throwable {
        // 初始化 XUI 框架
        try {
            // Each library gets its own try so one failure leaves the rest initialised; the
            // database context comes from initSql in the next step.
            initXui(mContext);
        } catch (Throwable ignored) {
        }
        try {
            // 初始化数据库
            initSql(mContext);
        } catch (Throwable ignored) {
        }
        try {
            // 设置标题栏初始化器
            TitleBar.setDefaultStyle(new TitleBarStyle());
        } catch (Throwable ignored) {
        }
        try {
            // 设置全局的 Header 构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(mContext).setColorSchemeColors(ContextCompat.getColor(mContext, R.color.common_accent_color)));
            // SmartRefreshLayout calls these creators for each layout that has no header or footer
            // of its own; the initializer then applies the shared scrolling behaviour.
            SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new SmartBallPulseFooter(mContext));
            SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
                try {
                    // Header and footer move the content, the footer follows when there is no more
                    // data, load-more is off while content is shorter than the view, and
                    // over-scroll dragging is disabled.
                    layout.setEnableHeaderTranslationContent(true).setEnableFooterTranslationContent(true).setEnableFooterFollowWhenNoMoreData(true).setEnableLoadMoreWhenContentNotFull(false).setEnableOverScrollDrag(false);
                } catch (Throwable ignored) {
                }
            });
        } catch (Throwable ignored) {
        }

        // 初始化 Toast 并设置拦截器
        try {
            ToastUtils.init(mContext, new ToastStyle());
        } catch (Throwable ignored) {
        }
        try {
            // Debug mode follows AppConfig.isDebug, and the log interceptor is installed only
            // after init.
            ToastUtils.setDebugMode(AppConfig.isDebug());
        } catch (Throwable ignored) {
        }
        try {
            ToastUtils.setInterceptor(new ToastLogInterceptor());
        } catch (Throwable ignored) {
        }

        // 崩溃日志记录
        try {
            CrashHandler.register(mContext);
        } catch (Throwable ignored) {
        }

        // activity 管理器
        try {
            // The network-loss callback further down asks ActivityManager for the top activity, so
            // it is initialised before that callback is registered.
            ActivityManager.getInstance().init(mContext);
        } catch (Throwable ignored) {
        }
        // 网络请求框架初始化
        try {
            // One OkHttpClient for all requests, with one retry; the interceptor below adds
            // signature and device headers to every request before it is sent.
            EasyConfig.with(new OkHttpClient.Builder().build())
                    // 是否打印日志
                    .setLogEnabled(AppConfig.isLogEnable())
                    // 设置服务器配置
                    .setServer(new RequestServer())
                    // 设置请求处理策略
                    .setHandler(new RequestHandler(mContext))
                    // 设置请求重试次数
                    .setRetryCount(1)
                    //  设置请求的header 拦截器
                    .setInterceptor((httpRequest, params, headers) -> {
                        try {
                            // Seconds since the epoch, not milliseconds; the same value is signed
                            // and sent in the timestamp header.
                            long timestamp = System.currentTimeMillis() / 1000;
                            String nonceStr = "";
                            try {
                                // A random nonce from SignTool; if it fails the nonce stays empty
                                // and the request is still sent.
                                nonceStr = SignTool.getUUID();
                            } catch (Throwable Throwable) {
                                Throwable.printStackTrace();
                            }
                            // Only the nonce is logged here; the token and signature are not.
                            Timber.d("uuid" + nonceStr);
                            String sign = "";
                            try {
                                Map signMap = new HashMap<String, Object>();
                                // Query parameters parsed from the URL become the first sign map
                                // when there are any.
                                if (!TextUtils.isEmpty(httpRequest.getApi().toString())) {
                                    Map<String, Object> mapT = SignTool.urlToMap(httpRequest.getApi().toString());
                                    if (mapT != null && mapT.size() > 0) {
                                        signMap = mapT;
                                    }
                                }
                                // GET-style case: the request carries no body parameters and the
                                // URL had some, so the URL parameters are signed together with the
                                // nonce and timestamp, then hashed with HMAC-SHA256.
                                if (ValueUtils.isEmpty(params.getParams()) && ValueUtils.isNotEmpty(signMap) && signMap.size() > 0) {
                                    Timber.d("wddd   ============GET请求========== url = " + httpRequest.getApi() + ",  参数转化map = " + signMap.size());
                                    String signStr = SignTool.getParamsString(signMap, nonceStr, timestamp);
                                    Timber.d("wdddd  ============签名字符串 signStr ====  " + signStr);
                                    sign = SignTool.HMACSHA256(signStr);
                                } else {
                                    // Otherwise the whole request object is serialised with Gson,
                                    // its keys are sorted by JsonSortUtil and the result is parsed
                                    // back into a map.
                                    String result = new Gson().toJson(httpRequest);
                                    //获取body()中的json
                                    if (!TextUtils.isEmpty(result)) {
                                        com.alibaba.fastjson.JSONObject signJsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(result);
                                        String jsonNew = JsonSortUtil.startSort(signJsonObject).toJSONString();
                                        // A non-empty parsed map replaces the URL map; an empty
                                        // result leaves the URL map in place.
                                        HashMap<String, Object> mapT = JSON.parseObject(jsonNew, (Type) Map.class, new Feature[0]);
                                        if (mapT != null && mapT.size() > 0) {
                                            signMap = mapT;
                                            Timber.d("wdddd  ============RequestBody Stringz转化为map==== " + signMap.size());
                                        }
                                    }
                                    //未查询到签名参数不做任何处理
                                    if (ValueUtils.isNotEmpty(signMap)) {
                                        Timber.d("wddd   ============Post请求========== url = " + httpRequest.getApi() + ",  参数转化map = " + signMap.size());
                                        // Same signing call as the GET case, over the sorted
                                        // request map.
                                        String signStr = SignTool.getParamsString(signMap, nonceStr, timestamp);
                                        Timber.d("wdddd  ============签名字符串 signStr ====  " + signStr);
                                        sign = SignTool.HMACSHA256(signStr);
                                    }
                                }

                            } catch (Throwable Throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(Throwable));
                            }

                            // An empty token sends empty Authorization and SignToken headers;
                            // otherwise Authorization carries the token and SignToken its HMAC
                            // from SignTool.
                            String token = SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
                            String signToken = "";
                            if (TextUtils.isEmpty(token)) {
                                token = "";
                            } else {
                                try {
                                    signToken = SignTool.HMACSHA256Token(token);
                                } catch (Throwable e) {
                                }
                            }

                            try {
                                // Defaults used when reading the language or time zone fails:
                                // offset 0 and language "en".
                                int timezoneOffset = 0;
                                String language = "en";
                                SignCheck signCheck = new SignCheck(mContext);
                                try {
                                    // The certificate fingerprint is only logged, not added to the
                                    // headers.
                                    Timber.d("wdd==certificateSHA1Fingerprint " + signCheck.getCertificateSHA1Fingerprint());
                                } catch (Throwable ignored) {
                                }
                                try {
                                    language = AppTool.getLanguage();
                                } catch (Throwable ignored) {
                                }

                                try {
                                    TimeZone tz = TimeZone.getDefault();
                                    if (ValueUtils.isNotEmpty(tz)) {
                                        // getRawOffset is in milliseconds and leaves out daylight
                                        // saving; a UTC+8 zone sends 28800000.
                                        timezoneOffset = tz.getRawOffset();
                                    }
                                    Timber.d("TimeZone  timezoneOffset " + timezoneOffset);
                                } catch (Throwable ignored) {
                                }
                                // Connection close asks for a fresh connection on each request.
                                // All headers are set inside one try, so a failure partway leaves
                                // the request with the headers put so far.
                                headers.put("Connection", "close");
                                headers.put("sign", sign);
                                headers.put("timezoneOffset", timezoneOffset + "");
                                headers.put("language", language);
                                headers.put("SignToken", signToken);
                                headers.put("Authorization", token);
                                headers.put("timestamp", timestamp + "");
                                // isFeeUser is read from the static Constants field at request
                                // time, so a change there applies to the next request.
                                headers.put("isFeeUser", Constants.isFeeUser + "");
                                headers.put("Nonce-Str", nonceStr);
                                headers.put("deviceId", deviceId);
                                headers.put("packageName", AppTool.getPackageName(mContext));
                                headers.put("version", AppTool.getAppVersionName());
                                headers.put("clientType", "android");
                                headers.put("osVersion", SystemTool.getSystemVersion());
                                headers.put("osDeviceBrand", SystemTool.getDeviceBrand());
                                headers.put("osModel", SystemTool.getSystemModel());
                            } catch (Throwable Throwable) {
                            }
                        } catch (Throwable ignored) {
                        }
                    }).into();
        } catch (Throwable ignored) {
        }
        // 设置全局 GSON 解析异常回调
        try {
            GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> {
            });
        } catch (Throwable ignored) {
        }
        try {
            // 监听网络断开
            ConnectivityManager manager = ContextCompat.getSystemService(mContext, ConnectivityManager.class);
            // registerDefaultNetworkCallback exists from API 24, so older devices get no
            // network-loss notice.
            if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(Network network) {
                        try {
                            Activity activity = ActivityManager.getInstance().getTopActivity();
                            // Shows the network error toast only when the top activity is a
                            // LifecycleOwner in RESUMED state; otherwise, for example with the app
                            // in the background, the loss is ignored.
                            if (!(activity instanceof LifecycleOwner)) {
                                return;
                            }
                            // 如果当前处于非前台状态，请谨慎使用 UI 操作（Toast 也是一种 UI 操作，也要谨慎使用）
                            if (((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                                return;
                            }
                            ToastUtils.show(R.string.common_network_error);
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
        }

    }


    /**
     * 原生广告预加载
     */
    public void preloadingNativeAd(int amp, String kek, String[] googleAdUnits, Activity activity, int loadAdsNum) {
        // preloading is fixed at 1 here, so the body always runs.
        Integer preloading = 1;
        try {
            if (1 == preloading.intValue()) {
                long preId = new Date().getTime();
                long preloadAdds = new Date().getTime();
                LogFirebaseManager.getInstance().updateFirebaseEvent("preload_interstitial_start", "preload_interstitial_start", "插页-开始预加载", Pai.class.getName());
                // Reuses the native manager registered under this key, or creates one, and
                // registers it again under the key at the end so later calls find it.
                AppAdNativeAdManager mAppAdOpenManager = AdManager.getInstance().getNativeAdManagerByKek(kek);
                if (ValueUtils.isEmpty(mAppAdOpenManager)) {
                    mAppAdOpenManager = AdManager.getInstance().getNewNativeAdManager();
                }
                // Marks the manager as a preload: no automatic re-update, no refresh of a shown
                // ad, and loadAdsNum ads requested. The listener is cleared before a new one is
                // set, and the new one only logs successes.
                mAppAdOpenManager.setAutoReUpdate(false);
                mAppAdOpenManager.setmIsPreloading(true);
                mAppAdOpenManager.setUpDAteNativeAd(false);
                mAppAdOpenManager.setLoadAdsNum(loadAdsNum);
                mAppAdOpenManager.setAppNativeAdListener(null);
                mAppAdOpenManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
                    @Override
                    public void fetchAdSuccess(String adType, String adUnit, boolean isOpenAd) {
                        if (isOpenAd) {
                            Timber.d("原生广告预加载成功 " + kek);
                        }
                    }

                    @Override
                    public void showAdMobSuccess(String adType, String adUnit) {
                    }

                    @Override
                    public void showAdMobError(String adType, String adUnit) {
                    }

                    @Override
                    public void closeAd(String adType, String adUnit) {
                    }

                    @Override
                    public void userOnClickAd(String adType, String adUnit) {
                    }

                    @Override

                    public void onPaidEvent(String eventType, String adUnit, Bundle adValue, String nextActionType) {
                    }

                    @Override
                    public void fetchAdError(String adType, String adUnit, String error) {
                    }

                });
                // amp 1 loads at PriceType.L, any other value at PriceType.H; amp is also passed
                // as the last loadAd argument.
                if (amp == 1) {
                    mAppAdOpenManager.loadAd(googleAdUnits, 0, activity, PriceType.L, amp);
                } else {
                    mAppAdOpenManager.loadAd(googleAdUnits, 0, activity, PriceType.H, amp);
                }

                AdManager.getInstance().setNativeAdManagerByKek(kek, mAppAdOpenManager);
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * 设置选中日期事件
     */
    public void setSelectedDateEvent(SelectedDateEvent selectedDateEvent) throws Throwable {
        // Stores the event in memory only; unlike the selected date fields it is not written to
        // SPTool.
        mSelectedDateEvent = selectedDateEvent;
    }

    /**
     * 是否取消更新app
     */
    public boolean isCancelUpdateApp() {
        // Reads false until setCancelUpdateApp has stored a value.
        return SPTool.getInstance().get(Constants.SP_CANCEL_UPDATE_APP, false);
    }

    /**
     * 设置是否取消更新app
     */
    public void setCancelUpdateApp(boolean cancelUpdateApp) {
        SPTool.getInstance().set(Constants.SP_CANCEL_UPDATE_APP, cancelUpdateApp);
    }


    /**
     * 是否广告解锁功能
     */
    public void setAdsUnlockFeatures(boolean isAdsUnlockFeatures) {
        // Written from Remote Config by displayWelcomeMessage as well as by callers.
        SPTool.getInstance().set(Constants.SP_ADS_UNLOCK_FEATURES, isAdsUnlockFeatures);
    }

    public void setGooglePayPurchaseSuccess(String productId, String googlePayPurchaseSuccess) {
        // One stored string per product id, read back as empty when nothing was recorded.
        SPTool.getInstance().set(Constants.GOOGLE_PAY_PURCHASE_SUCCESS + productId, googlePayPurchaseSuccess);
    }

    public String getGooglePayPurchaseSuccess(String productId) {
        return SPTool.getInstance().get(Constants.GOOGLE_PAY_PURCHASE_SUCCESS + productId, "");
    }


    public boolean getAdsUnlockFeatures() {
        // Defaults to true, so ad unlocking is on until Remote Config or a caller writes false.
        return SPTool.getInstance().get(Constants.SP_ADS_UNLOCK_FEATURES, true);
    }


    /**
     * 广告开屏广告
     */
    public void setAdOpenScreen(long time) {
        // Written from the Remote Config value in displayWelcomeMessage; reads 0 until then.
        SPTool.getInstance().set(Constants.SP_AD_OPEN_SCREEN, time);
    }

    public long getAdOpenScreen() {
        return SPTool.getInstance().get(Constants.SP_AD_OPEN_SCREEN, 0L);
    }

    /**
     * 初始化数据
     */
    private static void initSql(Pai application) throws Throwable {
        //sql 初始化
        SugarContext.init(application);
    }


    /**
     * 判断是否是第一次启动
     */
    public void initFist() throws Throwable {
        // Runs once per process start from onCreate. A first install is detected by an empty
        // SP_FIRST_INSTALLATION; the flag is then set, so the install event and DbHelps.initDb run
        // only while that flag is absent.
        String nowTimer = DateTool.transForDate(new Date().getTime());
        if (ValueUtils.isStrEmpty(SPTool.getInstance().get(Constants.SP_FIRST_INSTALLATION, ""))) {
            updateFirebaseEvent("first_installation", "initFist", "新安装   ", Pai.class.getName(), 1, "新安装");
            SPTool.getInstance().set(Constants.SP_FIRST_INSTALLATION, Constants.SP_FIRST_INSTALLATION);
            // 初始化数据库
            try {
                DbHelps.initDb();
            } catch (Throwable ignored) {
            }
        }
        // Both dates are parsed with yyyy-MM-dd; if either string fails to parse, all the date
        // checks below are skipped. daysBetween is in milliseconds, so one day is 86400000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = DateTool.transForDate(new Date().getTime());
        // SP_APP_LANCH_TIME holds the date of the last launch that began a new day; when it has
        // never been written, it is set and nothing else in this method runs.
        String lanchTime = SPTool.getInstance().get(Constants.SP_APP_LANCH_TIME, "");
        if (ValueUtils.isStrNotEmpty(lanchTime)) {
            Date lanchTimeDate = null;
            Date nowTimeDate = null;
            try {
                lanchTimeDate = format.parse(lanchTime);
                nowTimeDate = format.parse(nowTime);
            } catch (Throwable ignored) {
            }
            if (ValueUtils.isNotEmpty(lanchTimeDate) && ValueUtils.isNotEmpty(nowTimeDate)) {
                // 间隔毫秒数
                long daysBetween = (nowTimeDate.getTime() - lanchTimeDate.getTime());
                // Exactly one day after the stored date: the stored date moves to today, the
                // second-day event is logged while its flag is unset, and if the user has not
                // given a best rating the per-cycle rating flag for today's cycle is reset to
                // false.
                if (daysBetween == 86400000L) {
                    SPTool.getInstance().set(Constants.SP_APP_LANCH_TIME, nowTimer);
                    boolean towDay = SPTool.getInstance().get(Constants.SP_TWO_DAY_STARTUP, false);
                    if (!towDay) {
                        updateFirebaseEvent("two_day_startup", "two_day_startup", " 第二天启动", Pai.class.getName(), 1, " 第二天启动  time " + DateTool.getYearSeconds(new Date().getTime()));
                        SPTool.getInstance().set(Constants.SP_TWO_DAY_STARTUP, true);
                    }
                    Timber.d("wdd== initEveryDayDownloadNum towDay " + towDay);
                    // 发起好评用户
                    try {
                        if (!getApplication().isBestRated()) {
                            // getToDayCycleCode gives 0 when no period precedes today, in which
                            // case the flag is written under the "_0" key.
                            getApplication().setCYCLEBestRated(false, getToDayCycleCode());
                        }
                    } catch (Throwable ignored) {
                    }
                }
                boolean sevenDay = SPTool.getInstance().get(Constants.SP_SEVEN_DAY_STARTUP, false);
                // 518400000 is 6 × 86400000, so this fires when the launch comes exactly six days
                // after the stored date, and only the first time.
                if (!sevenDay && daysBetween == 518400000L) {
                    SPTool.getInstance().set(Constants.SP_SEVEN_DAY_STARTUP, true);
                    updateFirebaseEvent("seven_day_startup", "seven_day_startup", " 第七天启动", Pai.class.getName(), 1, " 第七天启动  time " + DateTool.getYearSeconds(new Date().getTime()));
                }

                boolean oldUser = SPTool.getInstance().get(Constants.SP_OLD_USER_STARTUP, false);
                // Any gap of a day or more marks the user as old once; isOldUser reads the same
                // flag.
                if (!oldUser && (daysBetween >= 86400000L)) {
                    SPTool.getInstance().set(Constants.SP_OLD_USER_STARTUP, true);
                    updateFirebaseEvent("old_user_startup", "old_user_startup", " 老用户启动", Pai.class.getName(), 1, " 老用户启动");
                }
                // Daily reset on the first launch of a new day: the in-memory start timestamp goes
                // to 0 and unlocked articles are cleared; for users without an effective
                // subscription all unlock flags, four ad counters and the home log ad flag return
                // to their start values.
                if ((daysBetween >= 86400000L)) {
                    // (now / 86400000) × 86400000 rounds down to the start of the current UTC day;
                    // the value is only logged.
                    long timerDay = (new Date().getTime() / 86400000L) * 86400000L;
                    getApplication().setStartTimestamp(0L);
                    Timber.d("setStartTimestamp dateKey " + timerDay);
                    Timber.d("第二天以后启动 ");
                    // Passing null clears both the field and the stored unlocked-article map, so
                    // articles unlocked earlier are locked again.
                    setArticleUnlocked(null);
                    boolean effectiveSubscriptions = getApplication().isEffectiveSubscription();
                    // 没有获取到订阅需要重置状态
                    if (!effectiveSubscriptions) {
                        setUnlockCycleTrends(false);
                        setUnlockPregnancyOdds(false);
                        setUnlockCycleAnalysis(false);
                        setUnlockMenstrualAnalysis(false);
                        setUnlockSexAnalysis(false);
                        setUnlockDysmenorrheaAnalysis(false);
                        setUnlockFlowAnalysis(false);
                        setUnlockCycleCalendar(false);
                        setUnlockOvulationSymptoms(false);
                        setUnlockBodyTemperature(false);
                        setUnlockOvulationTestStrip(false);
                        setUnlockLeucorrheaInterpretation(false);
                        setUnlockHistoricalCycle(false);
                        setUnlockHistoricalSex(false);
                        setUnlockHistoricalSymptoms(false);
                        setUnlockHistoricalPeriod(false);
                        setUnlockPregnancyGuidanceSex(false);
                        setUnlockPregnancyGuidanceOvulationTest(false);
                        setUnlockPregnancyGuidanceHcgTest(false);
                        setUnlockPregnancyGuidanceSymptoms(false);
                        setUnlockAdviceToday(false);
                        // Show counters for interstitial, open, rewarded and interstitial-rewarded
                        // ads restart at 0, which reopens the count limits in isShowAppAds.
                        initShowAppAdsNum(AdType.INTERSTITIAL.adType);
                        initShowAppAdsNum(AdType.OPEN.adType);
                        initShowAppAdsNum(AdType.REWARDED.adType);
                        initShowAppAdsNum(AdType.INTERSTITIAL_REWARDED.adType);
                        initHOME_ADD_LOG_SHOW_AD(true);
                    }
                    // The unsubscribe flag is cleared on each new-day launch;
                    // setGooglePayUnsubscribe(false) leaves the recorded unsubscribe time in
                    // place.
                    setGooglePayUnsubscribe(false);
                    // Moving the stored date to today means the next comparison measures from this
                    // launch.
                    SPTool.getInstance().set(Constants.SP_APP_LANCH_TIME, nowTimer);
                    boolean unsubscribe = getApplication().isGooglePayUnsubscribe();
                    if (effectiveSubscriptions && unsubscribe) {
                        getApplication().setGooglePayPageIsShow(true);
                    } else {
                        getApplication().setGooglePayPageIsShow(false);
                    }
                }
            }
        } else {
            // First launch with no stored date: today is recorded so a launch on a later day can
            // be compared with it.
            SPTool.getInstance().set(Constants.SP_APP_LANCH_TIME, nowTimer);
        }
    }


    /**
     * 获取当天所属cycleCode
     */
    public long getToDayCycleCode() throws Throwable {
        // 获取当前日期
        long toDayTime = DateTool.getToDayTime();
        // 0 is returned when no period begins before today or the lookup throws.
        long newCode = 0L;
        try {
            //查找今天之前所属的周期，找到则取其 code
            PeriodObject toDayBeforePeriodObjectByCycleCode2 = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode2(toDayTime);
            if (ValueUtils.isNotEmpty(toDayBeforePeriodObjectByCycleCode2)) {
                newCode = toDayBeforePeriodObjectByCycleCode2.getCode();
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return newCode;
    }

    //判断是否是老用户
    public boolean isOldUser() {
        return SPTool.getInstance().get(Constants.SP_OLD_USER_STARTUP, false);
    }


    /**
     * 设置标注历史周期开始时间数据
     */
    public void setHistoricalCycle(List<PeriodObject> periodObjects) throws Throwable {
        // A null or empty list stores an empty string, which getHistoricalCycle reads back as
        // null.
        if (ValueUtils.isListNotEmpty(periodObjects)) {
            String periodObjectListString = JSON.toJSONString(periodObjects);
            SPTool.getInstance().set(Constants.SP_HISTORICAL_CYCLE, periodObjectListString);
        } else {
            SPTool.getInstance().set(Constants.SP_HISTORICAL_CYCLE, "");
        }
    }

    /**
     * 获取标注历史周期开始时间数据
     */
    public List<PeriodObject> getHistoricalCycle() throws Throwable {
        // Returns null when nothing is stored; malformed JSON makes parseArray throw to the
        // caller.
        String periodObjectListString = SPTool.getInstance().get(Constants.SP_HISTORICAL_CYCLE, "");
        List<PeriodObject> periodObjects = null;
        if (ValueUtils.isStrNotEmpty(periodObjectListString)) {
            periodObjects = JSON.parseArray(periodObjectListString, PeriodObject.class);
        }
        if (ValueUtils.isListNotEmpty(periodObjects)) {
            Timber.d("pai== getHistoricalCycle  获取历史周期数据 ");
        }
        return periodObjects;
    }

    public void initCalendarPageRecordModuleContentMap() throws Throwable {
        // Cleared first, then rebuilt from the database, so contents removed there disappear from
        // the map too.
        calendarPageRecordModuleContentMap.clear();
        List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList = DbGetData.getCalendarPageRecordModuleContentList();
        if (ValueUtils.isListNotEmpty(calendarPageRecordModuleContentList)) {
            for (CalendarPageRecordModuleContent content : calendarPageRecordModuleContentList) {

                // Each content gets its parsed ContentMultiLanguage attached before it is stored;
                // a malformed string, or a null contentKey that TreeMap rejects, throws out of the
                // loop and leaves only the entries added before it.
                ContentMultiLanguage contentML = JSON.parseObject(content.getContentMultiLanguage(), ContentMultiLanguage.class);
                content.setAllLanguage(contentML);
                calendarPageRecordModuleContentMap.put(content.getContentKey(), content);
            }
        }
    }

    public CalendarPageRecordModuleContent getCalendarPageRecordModuleContentByKek(String key) {
        // Returns null when the map is empty or the key is not in it.
        if (ValueUtils.isNotEmpty(calendarPageRecordModuleContentMap) && calendarPageRecordModuleContentMap.size() > 0) {
            return calendarPageRecordModuleContentMap.get(key);
        } else {
            return null;
        }
    }

    public String getModuleContentLanguage(String key) {
        CalendarPageRecordModuleContent moduleContent = getCalendarPageRecordModuleContentByKek(key);
        if (ValueUtils.isNotEmpty(moduleContent)) {
            // Empty string when no content exists for the key.
            return moduleContent.getDialogMsgLan();
        } else {
            return "";
        }
    }

    public int getDefaultCycleLength() {
        // Falls back to Constants.MenstrualParameters when no cycle length was saved;
        // getForecastPeriod uses this value to choose and shift the forecast start.
        return SPTool.getInstance().get(Constants.SP_DEFAULT_CYCLE_LENGTH, Constants.MenstrualParameters.getDefaultCycleDays());
    }

    public void setDefaultCycleLength(int defaultCycleLength) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_CYCLE_LENGTH, defaultCycleLength);
    }

    public int getDefaultPeriodLength() {
        return SPTool.getInstance().get(Constants.SP_DEFAULT_PERIOD_LENGTH, Constants.MenstrualParameters.getDefaultMenstrualDays());
    }

    public void setDefaultPeriodLength(int defaultPeriodLength) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_PERIOD_LENGTH, defaultPeriodLength);
    }

    //读取的存储值加1后返回
    public int getDefaultLutealPhase() {
        // setDefaultLutealPhase(14) followed by this getter gives 15, because the setter stores
        // the value as given.
        return SPTool.getInstance().get(Constants.SP_DEFAULT_LUTEAL_PHASE, Constants.MenstrualParameters.getDefaultLutealPhase()) + 1;
    }

    public void setDefaultLutealPhase(int defaultLutealPhase) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_LUTEAL_PHASE, defaultLutealPhase);
    }

    public void setExpertAdviceNum(int expertAdviceNum) {
        SPTool.getInstance().set(Constants.SP_EXPERT_ADVICE_NUM, expertAdviceNum);
    }

    public int getExpertAdviceNum() {
        return SPTool.getInstance().get(Constants.SP_EXPERT_ADVICE_NUM, 0);
    }

    public boolean getPaiAIPredictionOn() {
        return SPTool.getInstance().get(Constants.SP_DEFAULT_PAI_AI_PREDICTION_ON, true);
    }

    public void setPaiAIPredictionOn(boolean defaultPaiAIPredictionOn) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_PAI_AI_PREDICTION_ON, defaultPaiAIPredictionOn);
    }

    public boolean getDisplayCycleSequence() {
        return SPTool.getInstance().get(Constants.SP_DISPLAY_CYCLE_SEQUENCE_ON, true);
    }

    public void setDisplayCycleSequence(boolean displayCycleSequence) {
        SPTool.getInstance().set(Constants.SP_DISPLAY_CYCLE_SEQUENCE_ON, displayCycleSequence);
    }

    public int getMyGoalType() {
        return SPTool.getInstance().get(Constants.SP_DEFAULT_MY_GOAL_TYPE, 0);
    }

    public void setMyGoalType(int myGoalType) {
        SPTool.getInstance().set(Constants.SP_DEFAULT_MY_GOAL_TYPE, myGoalType);
    }


    private void initFirebase(Context context) throws Throwable {
        //初始化
        try {
            LogFirebaseManager logFirebaseManager = LogFirebaseManager.getInstance();
            logFirebaseManager.initFirebase(context, true, "pai2_");
        } catch (Throwable e) {
        }
    }

    public Pai updateFirebaseEvent(String eventName, String id, String name, String content, int type, String event) {
        try {
            LogFirebaseManager logFirebaseManager = LogFirebaseManager.getInstance();
            logFirebaseManager.updateFirebaseEvent(eventName, id, name, content);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return this;
    }

    public boolean isEffectiveSubscription() {
        boolean effectiveSubscription = SPTool.getInstance().get(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, false);
        Timber.d(" effectiveSubscription 订阅状态=== " + effectiveSubscription);
        return effectiveSubscription;
    }

    public String getFirstUse() {
        return SPTool.getInstance().get(Constants.SP_FIRST_USE, "");
    }

    public void setFirstUse(String firstUse) {
        SPTool.getInstance().set(Constants.SP_FIRST_USE, firstUse);
    }

    public int getWeightUnit() {// 体重默认公制单位
        return SPTool.getInstance().get(Constants.SP_WEIGHT_UNIT, Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS);
    }

    public void setWeightUnit(int weightUnit) {
        SPTool.getInstance().set(Constants.SP_WEIGHT_UNIT, weightUnit);
    }

    public int getTemperatureUnit() {// 体温默认公制单位
        return SPTool.getInstance().get(Constants.SP_TEMPERATURE_UNIT, Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS);
    }

    public void setTemperatureUnit(int temperatureUnit) {
        SPTool.getInstance().set(Constants.SP_TEMPERATURE_UNIT, temperatureUnit);
    }

    //默认每周第一天
    public String getFirstDayOfWeek() {
        // The default is the first entry of the english week string array resource, used when no
        // first day has been saved.
        String[] weeks = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);
        return SPTool.getInstance().get(Constants.SP_FIRST_DAY_OF_WEEK, weeks[0]);
    }

    public void setFirstDayOfWeek(String firstDayOfWeek) {
        SPTool.getInstance().set(Constants.SP_FIRST_DAY_OF_WEEK, firstDayOfWeek);
    }

    //体重单位标题
    public String getWeightUnitTitle(int unit) {
        // Units other than the two known constants fall back to the metric title.
        String title = getResources().getString(R.string.metric_weight_units);
        if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
            title = getResources().getString(R.string.imperial_weight_pounds);
        } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS) {
            title = getResources().getString(R.string.metric_weight_units);
        }
        return title;
    }

    public String getWeightUnitNum(int unit, String weightUnitForChange) {
        //单位  35.2%78.1
        String[] units = weightUnitForChange.split("%");
        // The input holds metric and imperial values around a percent sign. Imperial picks the
        // part after it, metric the part before; any other unit, or a string without a percent
        // sign, is returned whole. For "35.2%78.1", imperial gives "78.1".
        String unitNum = weightUnitForChange;
        if (ValueUtils.isNotEmpty(units) && units.length > 1) {
            if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_WEIGHT_POUNDS) {
                //英制
                unitNum = units[1];
            } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_WEIGHT_UNITS) {
                //公制
                unitNum = units[0];
            }
        }
        // A bare "00" becomes "0"; other leading zeros are left as they are.
        if (unitNum.equals("00")) {
            unitNum = "0";
        }

        return unitNum;
    }


    //摄氏华氏度
    public String getTemperatureUnitTitle(int unit) {
        // Same fallback as the weight title: unknown units get the metric title.
        String title = getResources().getString(R.string.metric_temperature_units);
        if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {// 英制温度单位
            title = getResources().getString(R.string.imperial_temperature_unit);
        } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS) {// 公制温度单位
            title = getResources().getString(R.string.metric_temperature_units);
        }
        return title;
    }

    public String getTemperatureUnitNum(int unit, String temperatureUnitForChange) {
        //单位  35.2%78.1
        String[] units = temperatureUnitForChange.split("%");
        // Same split as getWeightUnitNum: for "36.6%97.9", metric gives "36.6" and imperial
        // "97.9"; any unit other than the two constants returns the input whole.
        String unitNum = temperatureUnitForChange;
        if (ValueUtils.isNotEmpty(units) && units.length > 1) {
            if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
                //英制
                unitNum = units[1];
            } else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS) {
                //公制
                unitNum = units[0];
            }
        }
        if (unitNum.equals("00")) {
            unitNum = "0";
        }


        return unitNum;
    }

    public void updateToDay() throws Throwable {
        //获取当前日历时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday, so toDayWeek runs 0 to 6 with Sunday as 0.
        toDayYear = calendar.get(Calendar.YEAR);
        toDayMonth = calendar.get(Calendar.MONTH) + 1;
        toDayDay = calendar.get(Calendar.DAY_OF_MONTH);
        toDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public void updateSelectedDateEvent(int toDayYear, int toDayMonth, int toDayDay, int toDayWeek) {
        // The period data is fetched before the try, so a failure there reaches the caller; only
        // setSelectedDateEvent is guarded.
        PeriodCalendarData periodCalendarDataSelect = OfflineBusinessManager.getInstance().getPeriodCalendarData(toDayYear, toDayMonth, toDayDay);
        try {
            getApplication().setSelectedDateEvent(new SelectedDateEvent(toDayYear, toDayMonth, toDayDay, toDayWeek, null, periodCalendarDataSelect));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 设置选中日期 为今天
     */
    public void setSelectDayForToDay() {
        // Writes today into the persisted selected-date keys; it does not refresh the in-memory
        // SelectedDateEvent.
        setSelectedDate(DateTool.getToDayTime());
        setSelectedYear(toDayYear);
        setSelectedMonth(toDayMonth);
        setSelectedDay(toDayDay);
        setSelectedWeek(toDayWeek);
    }


    //首页获取选中日期
    public void getSelectedDateEventByHome() throws Throwable {
        int day = toDayDay;
        int month = toDayMonth;
        int year = toDayYear;
        int week = toDayWeek;
        // A stored selected date above 0 takes the stored year, month, day and week; otherwise
        // today is saved as the selection first. Either way dataAt and the SelectedDateEvent
        // follow the chosen date.
        if (Pai.getApplication().getSelectedDate() > 0) {
            day = getSelectedDay();
            month = getSelectedMonth();
            year = getSelectedYear();
            week = getSelectedWeek();
        } else {
            //如果选中时间戳 不大于0 就置当前时间
            setSelectedDate(DateTool.getToDayTime());
            setSelectedYear(toDayYear);
            setSelectedMonth(toDayMonth);
            setSelectedDay(toDayDay);
            setSelectedWeek(toDayWeek);
        }
        Pai.getApplication().setDataAt(DateTool.getDataAt(year, month, day));
        PeriodCalendarData periodCalendarDataSelect = OfflineBusinessManager.getInstance().getPeriodCalendarData(year, month, day);
        Pai.getApplication().setSelectedDateEvent(new SelectedDateEvent(year, month, day, week, null, periodCalendarDataSelect));
    }


    public long getSelectedDate() {//获取选中的日期的时间戳
        // 0 means nothing has been selected; getSelectedDateEventByHome treats that as today.
        return SPTool.getInstance().get(Constants.SP_SELECTED_DATE, 0);
    }

    public void setSelectedDate(long selectedDate) {//设置选中的日期的时间戳
        SPTool.getInstance().set(Constants.SP_SELECTED_DATE, selectedDate);
    }

    public int getSelectedYear() {//获取选中的日期的年
        return SPTool.getInstance().get(Constants.SP_SELECTED_YEAR, 0);
    }

    public void setSelectedYear(int selectedYear) {//设置选中的日期的年
        SPTool.getInstance().set(Constants.SP_SELECTED_YEAR, selectedYear);
    }

    public int getSelectedMonth() {//获取选中的日期的月
        return SPTool.getInstance().get(Constants.SP_SELECTED_MONTH, 0);
    }

    public void setSelectedMonth(int selectedMonth) {//设置选中的日期的月
        SPTool.getInstance().set(Constants.SP_SELECTED_MONTH, selectedMonth);
    }

    public int getSelectedDay() {//获取选中的日期的日
        return SPTool.getInstance().get(Constants.SP_SELECTED_DAY, 0);
    }

    public void setSelectedDay(int selectedDay) {//设置选中的日期的日
        SPTool.getInstance().set(Constants.SP_SELECTED_DAY, selectedDay);
    }

    public int getSelectedWeek() {//获取选中的日期的星期
        return SPTool.getInstance().get(Constants.SP_SELECTED_WEEK, 0);
    }

    public void setSelectedWeek(int selectedWeek) {//设置选中的日期的星期
        SPTool.getInstance().set(Constants.SP_SELECTED_WEEK, selectedWeek);
    }


    //在子线程计算预测周期，结果通过 mHandler 发送 (what = 2)
    public void getForecastPeriodData(boolean isFastInit) {
        // Computes on a worker thread and returns the list to mHandler as message 2; isFastInit
        // true asks for a single cycle instead of 20.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PeriodObject> periodObjectList = getForecastPeriod(isFastInit);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = periodObjectList;
                    mHandler.sendMessage(message);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).start();
    }

    public List<PeriodObject> getForecastPeriod(boolean isFastInit) {
        Calendar calendar;
        int myYear;
        int myMonth;
        int myDay;
        Map<String, PeriodObject> periodObjectMap = getApplication().getPeriodObjectMap();
        Map<String, PeriodCalendarData> periodCalendarDataMap = getApplication().getPeriodCalendarDataMap();
        // Both the period map and the calendar data map must be non-empty; otherwise null is
        // returned and mHandler keeps the old forecast.
        if (ValueUtils.isNotEmpty(periodObjectMap) && ValueUtils.isNotEmpty(periodCalendarDataMap) && periodObjectMap.size() > 0 && periodCalendarDataMap.size() > 0) {
            //获取今天前面最近的那个周期的经期的第一天
            calendar = Calendar.getInstance();
            myYear = calendar.get(Calendar.YEAR);
            myMonth = calendar.get(Calendar.MONTH) + 1;
            myDay = calendar.get(Calendar.DAY_OF_MONTH);
            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(myYear, myMonth, myDay));
            // Finds the first day of the most recent period that starts before today; null means
            // no history, and the method then returns null.
            PeriodCalendarData toDayLstPeriodCalendarFirstDay = OfflineBusinessManager.getInstance().getToDayLstPeriodCalendarFirstDay(myYear, myMonth, myDay);
            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(myYear, myMonth, myDay));
            if (ValueUtils.isNotEmpty(toDayLstPeriodCalendarFirstDay)) {
                Timber.d("getForecastPeriod toDayLstPeriodCalendarFirstDay 获取今天前面最近的那个周期的经期的第一天 不为空");
                // Day difference between that first period day and today, from
                // DateTool.getTowDateIsDay, compared below with the default cycle length.
                long myTimeDifference = DateTool.getTowDateIsDay(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay());
                Timber.d("getForecastPeriod towDateIsDay 获取今天前面最近的那个周期的经期的第一天 距离今天有  " + myTimeDifference);
                Timber.d("toDayLstPeriodCalendarFirstDay  设置周期长度" + getApplication().getDefaultCycleLength());
                // With a cycle length of 30, a difference of 35 starts the forecast from today,
                // while a difference of 10 starts it at that period's first day plus 30.
                if (myTimeDifference >= getApplication().getDefaultCycleLength()) {
                    //距离已不小于一个周期长度，以今天作为预测起点
                    myYear = calendar.get(Calendar.YEAR);
                    myMonth = calendar.get(Calendar.MONTH) + 1;
                    myDay = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("toDayLstPeriodCalendarFirstDay 今天间隔之前最近的那个周期的经期的第一天的天数大于等于-Pai.getApplication().getDefaultCycleLength()");
                } else if (myTimeDifference < getApplication().getDefaultCycleLength()) {
                    Timber.d("toDayLstPeriodCalendarFirstDay 选择日期小于一个周期的完整间隔天数,预测输入基础参数为该周期经期开始日期+一个完整周期-Pai.getApplication().getDefaultCycleLength()");
                    SimpleDateFormat sddf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // If the date fails to parse the calendar still holds today, so the
                        // forecast then starts a full cycle length after today.
                        calendar.setTime(sddf.parse(DateTool.getDataAt(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay())));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    // Adds the default cycle length to the first period day; Calendar carries over
                    // into the next month or year as needed.
                    calendar.add(Calendar.DAY_OF_YEAR, getApplication().getDefaultCycleLength());// 日期加间隔天数
                    myYear = calendar.get(Calendar.YEAR);
                    myMonth = calendar.get(Calendar.MONTH) + 1;
                    myDay = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("getForecastPeriod 下个周期开始的事件" + DateTool.getDateKey(myYear, myMonth, myDay));
                }
                Timber.d("getForecastPeriod isFastInit " + isFastInit);
                // isFastInit asks MenstrualCycleManager for 1 cycle; otherwise 20.
                if (isFastInit) {
                    return MenstrualCycleManager.getInstance().forecastPeriodList(myYear, myMonth, myDay, 1);
                } else {
                    return MenstrualCycleManager.getInstance().forecastPeriodList(myYear, myMonth, myDay, 20);
                }
            } else {
                Timber.d("toDayLstPeriodCalendarFirstDay 今天之前没有历史周期");
            }
        }
        // Reached when either map is empty or, after the log above, when no period precedes today.
        return null;
    }

    public List<PeriodObject> getForecastPeriod(int height, int weight, int age) {
        Map<String, PeriodObject> periodObjectMap = getApplication().getPeriodObjectMap();
        Map<String, PeriodCalendarData> periodCalendarDataMap = getApplication().getPeriodCalendarDataMap();
        // Same start-date rule as getForecastPeriod(boolean), then passes height, weight and age
        // to MenstrualCycleManager instead of a cycle count.
        if (ValueUtils.isNotEmpty(periodObjectMap) && ValueUtils.isNotEmpty(periodCalendarDataMap) && periodObjectMap.size() > 0 && periodCalendarDataMap.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(year, month, day));
            PeriodCalendarData toDayLstPeriodCalendarFirstDay = OfflineBusinessManager.getInstance().getToDayLstPeriodCalendarFirstDay(year, month, day);
            Timber.d("getForecastPeriod 今天" + DateTool.getDateKey(year, month, day));
            if (ValueUtils.isNotEmpty(toDayLstPeriodCalendarFirstDay)) {
                Timber.d("getForecastPeriod toDayLstPeriodCalendarFirstDay 获取今天前面最近的那个周期的经期的第一天 不为空");
                long towDateIsDay = DateTool.getTowDateIsDay(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay());
                Timber.d("getForecastPeriod towDateIsDay 获取今天前面最近的那个周期的经期的第一天 距离今天有  " + towDateIsDay);
                Timber.d("toDayLstPeriodCalendarFirstDay  设置周期长度" + getApplication().getDefaultCycleLength());
                if (towDateIsDay >= getApplication().getDefaultCycleLength()) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("toDayLstPeriodCalendarFirstDay 今天间隔之前最近的那个周期的经期的第一天的天数大于等于-Pai.getApplication().getDefaultCycleLength()");
                } else if (towDateIsDay < getApplication().getDefaultCycleLength()) {
                    Timber.d("toDayLstPeriodCalendarFirstDay 选择日期小于一个周期的完整间隔天数,预测输入基础参数为该周期经期开始日期+一个完整周期-Pai.getApplication().getDefaultCycleLength()");
                    SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        calendar.setTime(myFmt.parse(DateTool.getDataAt(toDayLstPeriodCalendarFirstDay.getMyYear(), toDayLstPeriodCalendarFirstDay.getMyMonth(), toDayLstPeriodCalendarFirstDay.getMyDay())));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, getApplication().getDefaultCycleLength());
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    Timber.d("getForecastPeriod 下个周期开始的事件" + DateTool.getDateKey(year, month, day));
                }
                // Returns whatever MenstrualCycleManager gives; null comes back instead when
                // either map is empty or no earlier period exists.
                return MenstrualCycleManager.getInstance().forecastPeriodList(year, month, day, height, weight, age);
            }
            Timber.d("toDayLstPeriodCalendarFirstDay 今天之前没有历史周期");
        }
        return null;
    }

    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text, int isDayOfPeriod, int isFirstDayOfPeriod, int isEndDayOfPeriod, int isOvulationDay,
                                       int isDayOfOvulationPeriod, int isFirstDayOfOvulationPeriod, int isEndDayOfOvulationPeriod, int initialPeriodId, Long cycleCode, int periodId, int isInsertHistory
            , int autoInRecord, int cycleSequence, int isHaveRecord, int isHaveTodoLove, int isPeriodExtension) {
        // Copies every argument onto a calendar-view cell and attaches one new Scheme;
        // setSchemeColor and setScheme carry the colour and text.
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setIsDayOfPeriod(isDayOfPeriod);
        calendar.setIsFirstDayOfPeriod(isFirstDayOfPeriod);
        calendar.setIsEndDayOfPeriod(isEndDayOfPeriod);
        calendar.setIsOvulationDay(isOvulationDay);
        calendar.setIsDayOfOvulationPeriod(isDayOfOvulationPeriod);
        calendar.setIsFirstDayOfOvulationPeriod(isFirstDayOfOvulationPeriod);
        calendar.setIsEndDayOfOvulationPeriod(isEndDayOfOvulationPeriod);
        calendar.setPeriodId(initialPeriodId);
        calendar.setCycleCode(cycleCode);
        // setPeriodId is applied twice; periodId is set second and is the value that remains.
        calendar.setPeriodId(periodId);
        calendar.setIsInsertHistory(isInsertHistory);
        calendar.setAutoInRecord(autoInRecord);
        calendar.setCycleSequence(cycleSequence);
        calendar.setIsHaveRecord(isHaveRecord);
        calendar.setIsHaveTodoLove(isHaveTodoLove);
        calendar.setIsPeriodExtension(isPeriodExtension);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        return calendar;
    }

    public void updateAllPredictPeriodObjectList() {
        // Replaces the contents of the shared list in place, so holders of
        // getAllPredictPeriodObjectList see the update; an empty or null result leaves the list as
        // it was.
        List<PeriodObject> allPredictPeriodObjectList = OfflineBusinessManager.getInstance().getAllPredictPeriodObjectList();
        if (ValueUtils.isListNotEmpty(allPredictPeriodObjectList)) {
            getApplication().getAllPredictPeriodObjectList().clear();
            getApplication().getAllPredictPeriodObjectList().addAll(allPredictPeriodObjectList);
        }
    }

    public boolean isSelectAuthorizeHealthData() {
        return SPTool.getInstance().get(Constants.SP_AUTHORIZE_HEALTH_DATA, false);
    }


    public void setSelectAuthorizeHealthData(boolean isSelect) {
        SPTool.getInstance().set(Constants.SP_AUTHORIZE_HEALTH_DATA, isSelect);
    }


    public boolean isSelectAcceptAgreement() {
        return SPTool.getInstance().get(Constants.SP_ACCEPT_AGREEMENT, false);
    }

    public void setSelectAcceptAgreement(boolean isSelect) {
        SPTool.getInstance().set(Constants.SP_ACCEPT_AGREEMENT, isSelect);
    }

    public int getMyBirthDayYear() {
        return SPTool.getInstance().get(Constants.SP_MY_BIRTH_DAY_YEAR, 0);
    }

    public void setMyBirthDayYear(int myBirthdayYear) {
        SPTool.getInstance().set(Constants.SP_MY_BIRTH_DAY_YEAR, myBirthdayYear);
    }


    public void createLastCycleData(AppActivity activity) {
        //再预测周期数据为空的情况 使用用户设置的之间数据去预测
        if (ValueUtils.isListEmpty(allPredictPeriodObjectList) && lastPeriodStartDateYear > 0) {
            // Only runs when no predicted cycles exist and a last period start year above 0 has
            // been set through setLastPeriodStartDateYear; month and day come from their own
            // setters.
            PeriodObject forecastPeriod = MenstrualCycleManager.getInstance().forecastPeriod(activity, lastPeriodStartDateYear, lastPeriodStartDateMonth, lastPeriodStartDateDay, getDefaultCycleLength(), false);
            if (ValueUtils.isNotEmpty(forecastPeriod)) {
                // The single forecast is marked as the current cycle, added and persisted through
                // OfflineBusinessManager.
                forecastPeriod.setCurrentCycle(true);
                allPredictPeriodObjectList.add(forecastPeriod);
                OfflineBusinessManager.getInstance().saveAllPredictPeriodObjectList(allPredictPeriodObjectList);
            }
        }
    }

    public long getPeriodicDataReportingTime() {
        return SPTool.getInstance().get(Constants.SP_PERIODIC_DATA_REPORTING_TIME, 0L);
    }

    public void setPeriodicDataReportingTime() {
        // Stores the current time in milliseconds; getPeriodicDataReportingTime reads 0 until the
        // first call.
        long currentTimeMillis = new Date().getTime();
        SPTool.getInstance().set(Constants.SP_PERIODIC_DATA_REPORTING_TIME, currentTimeMillis);
    }


    public String getAnonymousUserUid() {
        return SPTool.getInstance().get(Constants.SP_ANONYMOUS_USER_UID, "");
    }


    public boolean getReadHomeExpertAdvice() {
        return SPTool.getInstance().get(Constants.SP_READ_HOME_EXPERT_ADVICE, false);
    }

    public void setReadHomeExpertAdvice(boolean read) {
        SPTool.getInstance().set(Constants.SP_READ_HOME_EXPERT_ADVICE, read);
    }

    public String getMyFirebaseMessagingToken() {
        return SPTool.getInstance().get(Constants.SP_FIREBASE_MESSAGING_TOKEN, "");
    }

    public int getAverageCycleLengthRegular() {
        // -1 means no average has been stored.
        return SPTool.getInstance().get("sp_average_cycle_length_regular", -1);
    }

    public void setAverageCycleLengthRegular(int averageCycleLengthRegular) throws Throwable {
        SPTool.getInstance().set("sp_average_cycle_length_regular", averageCycleLengthRegular);
    }


    public void setMyFirebaseMessagingToken(String token) {
        SPTool.getInstance().set(Constants.SP_FIREBASE_MESSAGING_TOKEN, token);
    }

    public void setAnonymousUserUid(String anonymousUserUid) {
        SPTool.getInstance().set(Constants.SP_ANONYMOUS_USER_UID, anonymousUserUid);
    }


    public boolean isLoginOderUSer() {
        try {
            // True when FirebaseAuth has a signed-in user; an exception yields false.
            return ValueUtils.isNotEmpty(FirebaseAuth.getInstance().getCurrentUser());
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return false;
    }

    /**
     * 隐私权政策
     */
    public String getPrivacyPolicy() {
        String languageCode = getResources().getString(R.string.language_code);
        String alstr = "https://policy.example/privacy/en";
        // Only the language codes "en", "in" and "id" are checked; "in" and "id" get the second
        // address and every other code the English one. The two policy getters below follow the
        // same rule.
        if (languageCode.equals("en")) {
            alstr = "https://policy.example/privacy/en";
        } else if (languageCode.equals("in") || languageCode.equals("id")) {
            alstr = "https://policy.example/privacy/in";
        }
        return alstr;
    }


    /**
     * 如何取消
     */
    public String getImportantNoticeOfPaiCancel() {
        String languageCode = getResources().getString(R.string.language_code);
        String alstr = "https://policy.example/notice/en";
        if (languageCode.equals("en")) {
            alstr = "https://policy.example/notice/en";
        } else if (languageCode.equals("in") || languageCode.equals("id")) {
            alstr = "https://policy.example/notice/in";
        }
        return alstr;
    }


    /**
     *      服务协议
     */
    public String getUserServiceAgreement() {
        String languageCode = getResources().getString(R.string.language_code);
        String alstr = "https://policy.example/terms/en";
        if (languageCode.equals("en")) {
            alstr = "https://policy.example/terms/en";
        } else if (languageCode.equals("in") || languageCode.equals("id")) {
            alstr = "https://policy.example/terms/in";
        }
        return alstr;
    }


    public String getLanguageName() {
        return getResources().getString(R.string.current_language_str);
    }

    public int getRecordDateAfterIntervalDays() {
        return Constants.MenstrualParameters.getDefaultRecordDateAfterIntervalDays();
    }


    public void getFirebaseMessagingToken() throws Throwable {
        // The result arrives later on the listener; a failed task is logged and nothing is stored,
        // so getMyFirebaseMessagingToken keeps its previous value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                try {
                    if (!task.isSuccessful()) {
                        Timber.w("getFirebaseMessagingToken Fetching FCM registration token failed" + task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    setMyFirebaseMessagingToken(token);
                    Timber.w("getFirebaseMessagingToken token received");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }


    public String getTtVideoItemId(String content, String pattern) {
        String result = null;
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        // Keeps overwriting result, so the last match wins: pattern "\\d+" on "a12b34" returns
        // "34"; null when nothing matches.
        while (m.find()) {
            result = m.group();
        }
        return result;
    }

    /**
     * Moves the article to the front of the history, matching on article id. getArticles gives an
     * empty list for a new history, so the first article is added too.
     */
    public void addReadHistory(ArticleListItem articleListItem) throws Throwable {
        Timber.d("readHistory 添加阅读历史");
        // Works on the object returned by getReadHistory and then persists it with setReadHistory.
        ReadHistory readHistory = getReadHistory();
        if (ValueUtils.isNotEmpty(readHistory)) {
            List<ArticleListItem> articles = readHistory.getArticles();
            if (ValueUtils.isListNotEmpty(articles)) {
                for (int index = 0; index < articles.size(); index++) {
                    ArticleListItem existingArticle = articles.get(index);
                    if (ValueUtils.isNotEmpty(existingArticle) && existingArticle.getArticleId() == articleListItem.getArticleId()) {
                        // 从原有历史数据集合中移除该数据
                        articles.remove(index);
                        Timber.d("readHistory 移除相同阅读历史");
                    }
                }
            }
            //将该数据添加到集合开头位置
            articles.add(0, articleListItem);

        }
        // Persists even when the history was reported empty, in which case setReadHistory stores
        // an empty string.
        setReadHistory(readHistory);
    }


    public ArticleListInfo getArticleList(String key) {
        ArticleListInfo listInfo = null;
        try {
            // null when the key is absent or the stored JSON fails to parse.
            String spInfo = SPTool.getInstance().get(key, "");
            if (ValueUtils.isStrNotEmpty(spInfo)) {
                listInfo = JSON.parseObject(spInfo, ArticleListInfo.class);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return listInfo;
    }


    /**
     * 设置我的生理周期提醒数据
     */
    public void setMyReminderInfo(MyReminderInfo myReminderInfo) {
        // A null argument stores an empty string, after which getMyReminderInfo returns null and
        // startReminderAlarm schedules nothing.
        if (ValueUtils.isNotEmpty(myReminderInfo)) {
            try {
                //保存我的生理周期 提醒数据
                String json = JSON.toJSONString(myReminderInfo);
                if (ValueUtils.isStrNotEmpty(json)) {
                    SPTool.getInstance().set(Constants.SP_MY_REMINDER_INFO, json);
                    Timber.d("reminderInfo 保存我的提醒数据 " + json);
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(Constants.SP_MY_REMINDER_INFO, "");
        }
    }

    public List<ReminderInfo> getReminderInfoByModuleId(long moduleId) {
        List<ReminderInfo> list = null;
        // Returns null when there is no reminder info or no reminder data, and an empty list when
        // nothing matches moduleId.
        MyReminderInfo myReminderInfo = Pai.getApplication().getMyReminderInfo();
        if (ValueUtils.isNotEmpty(myReminderInfo) && ValueUtils.isListNotEmpty(myReminderInfo.getRemindData())) {
            list = new ArrayList<>();
            List<ReminderInfo> remindData = myReminderInfo.getRemindData();
            for (ReminderInfo data : remindData) {
                if (data.getModuleId() == moduleId) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * 获取我的生理周期提醒数据
     */
    public MyReminderInfo getMyReminderInfo() {
        MyReminderInfo myReminderInfo = null;
        try {
            // Returns null when nothing is stored or the JSON fails to parse.
            String myReminderInfoStr = SPTool.getInstance().get(Constants.SP_MY_REMINDER_INFO, "");
            if (ValueUtils.isStrNotEmpty(myReminderInfoStr)) {
                Timber.e("getMyReminderInfo " + myReminderInfoStr);
                myReminderInfo = JSON.parseObject(myReminderInfoStr, MyReminderInfo.class);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return myReminderInfo;
    }


    public QuestionsAnswersInfo getQuestionBank(String spType) {
        QuestionsAnswersInfo questionsAnswersInfo = null;
        try {
            String default_data = "";
            // Four spType keys have built-in question sets used while nothing is stored under that
            // key; any other key defaults to an empty string and gives null unless a value was
            // stored with setQuestionBank.
            if ("sp_question_bank_a".equals(spType)) {
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-148\",\"selected\":false,\"title\":\"Dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-149\",\"selected\":false,\"title\":\"PMS symptoms\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-150\",\"selected\":false,\"title\":\"Abnormal secretion\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-151\",\"selected\":false,\"title\":\"Heavy or light period flow\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-152\",\"selected\":false,\"title\":\"mood swings\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-153\",\"selected\":false,\"title\":\"Skin problems\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-154\",\"selected\":false,\"title\":\"Ather\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-419\",\"selected\":false,\"title\":\"Did not feel any discomfort\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"20\",\"selected\":false,\"title\":\"Which of the following factors make you feel uncomfortable?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-212\",\"selected\":false,\"title\":\"I have not experienced dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-213\",\"selected\":false,\"title\":\"Mild dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-214\",\"selected\":false,\"title\":\"Moderate dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-448\",\"selected\":false,\"title\":\"Very severe and interferes with daily activities\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"39\",\"selected\":false,\"title\":\"How is your dysmenorrhea?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-161\",\"selected\":false,\"title\":\"My emotional is stable\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-163\",\"selected\":false,\"title\":\"Depression\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-164\",\"selected\":false,\"title\":\"Anxiety\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-165\",\"selected\":false,\"title\":\"Frustrated\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-166\",\"selected\":false,\"title\":\"Moody\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-167\",\"selected\":false,\"title\":\"High pressure\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-168\",\"selected\":false,\"title\":\"Ather\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"22\",\"selected\":false,\"title\":\"Do you have an emotional problem you want to solve?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-155\",\"selected\":false,\"title\":\"Sleep quality is good\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-156\",\"selected\":false,\"title\":\"Insomnia\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-157\",\"selected\":false,\"title\":\"Waking up frequently at night\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-158\",\"selected\":false,\"title\":\"Feeling tired when you wake up\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-159\",\"selected\":false,\"title\":\"Difficulty falling back asleep after waking up\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-160\",\"selected\":false,\"title\":\"Dream often\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-427\",\"selected\":false,\"title\":\"Other\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"25\",\"selected\":false,\"title\":\"Do you want to improve sleep quality?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-169\",\"selected\":false,\"title\":\"Very satisfied\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-170\",\"selected\":false,\"title\":\"Frigidity\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-171\",\"selected\":false,\"title\":\"Difficulty reaching orgasm\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-172\",\"selected\":false,\"title\":\"Poor body image\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-173\",\"selected\":false,\"title\":\"Lack of communication\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-175\",\"selected\":false,\"title\":\"Always worried about unwanted pregnancy\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-434\",\"selected\":false,\"title\":\"Other\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"23\",\"selected\":false,\"title\":\"Are you satisfied with your sex life?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-441\",\"selected\":false,\"title\":\"Lose weight\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-442\",\"selected\":false,\"title\":\"Gain muscle\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-443\",\"selected\":false,\"title\":\"Exercise\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-444\",\"selected\":false,\"title\":\"Pregnant\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-445\",\"selected\":false,\"title\":\"Learn about nutrition\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-446\",\"selected\":false,\"title\":\"No goals\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-447\",\"selected\":false,\"title\":\"Other\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"26\",\"selected\":false,\"title\":\"What are your fitness goals?\"}]}";

            } else if ("sp_question_bank_b".equals(spType)) {
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"33-195\",\"selected\":false,\"title\":\"Get pregnant as soon as possible\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"33-196\",\"selected\":false,\"title\":\"Healthy pregnancy\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"33\",\"selected\":false,\"title\":\"What is your current main goal?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"34-197\",\"selected\":false,\"title\":\"0-6 months\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"34-198\",\"selected\":false,\"title\":\"7 months - 1 year\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"34-199\",\"selected\":false,\"title\":\"More than 1 year\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"34\",\"selected\":false,\"title\":\"How long have you been trying to conceive?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-212\",\"selected\":false,\"title\":\"I have not experienced dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-213\",\"selected\":false,\"title\":\"Mild dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-214\",\"selected\":false,\"title\":\"Moderate dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-448\",\"selected\":false,\"title\":\"Very severe and interferes with daily activities\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"39\",\"selected\":false,\"title\":\"How is your dysmenorrhea?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"37-206\",\"selected\":false,\"title\":\"Have done a pre-pregnancy check-up\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"37-207\",\"selected\":false,\"title\":\"I'm about to do\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"37-208\",\"selected\":false,\"title\":\"I don't think a pre-pregnancy check is necessary\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"37\",\"selected\":false,\"title\":\"Have you had a pre-pregnancy check?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"36-203\",\"selected\":false,\"title\":\"Yes\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"36-204\",\"selected\":false,\"title\":\"No\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"36-205\",\"selected\":false,\"title\":\"I don't know what a fertile window\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"36\",\"selected\":false,\"title\":\"Do you calculate your fertile window when planning your sex life?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-413\",\"selected\":false,\"title\":\"I adjusted my eating habits\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-414\",\"selected\":false,\"title\":\"I adjusted my sleep time\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-452\",\"selected\":false,\"title\":\"I strengthened my physical exercise\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-453\",\"selected\":false,\"title\":\"No change\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"40\",\"selected\":false,\"title\":\"Did you adjust your lifestyle before trying to conceive?\"}]}";


            } else if ("sp_question_bank_c".equals(spType)) {
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"28-187\",\"selected\":false,\"title\":\"Yes\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"28-188\",\"selected\":false,\"title\":\"No\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"28\",\"selected\":false,\"title\":\"Are you currently taking any supplements or medications?\"}]}";


            } else if ("sp_question_bank_d".equals(spType)) {
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"38-209\",\"selected\":false,\"title\":\"Yes\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"38-210\",\"selected\":false,\"title\":\"No\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"38\",\"selected\":false,\"title\":\"Are you taking the vitamins or supplements you need to get pregnant?\"}]}";

            }
            // The stored value wins over the built-in default whenever the key has been written,
            // including an empty string written by setQuestionBank(null), which then gives null.
            String data = SPTool.getInstance().get(
                    spType,
                   default_data);

            if (ValueUtils.isStrNotEmpty(data)) {
                questionsAnswersInfo = JSON.parseObject(data, QuestionsAnswersInfo.class);

            }
        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
        return questionsAnswersInfo;
    }


    public void setQuestionBank(String spType, QuestionsAnswersInfo questionsAnswersInfo) {
        try {
            // A null bank stores an empty string, so getQuestionBank then returns null instead of
            // its built-in default for that key.
            if (ValueUtils.isNotEmpty(questionsAnswersInfo)) {
                String data = JSON.toJSONString(questionsAnswersInfo);
                if (ValueUtils.isStrNotEmpty(data)) {
                    SPTool.getInstance().set(spType, data);
                    Timber.d("setQuestionBank "+"根据key获保存题库");
                }
            } else {
                SPTool.getInstance().set(spType, "");
            }
        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
    }

    public void updateAnswerIds(String spType, StartData data) {
        try {
            if (ValueUtils.isNotEmpty(data)) {
                // spType is used directly as the storage key, so it has to differ from any key
                // used for a question bank, or the two would overwrite each other.
                String jsonData = JSON.toJSONString(data);
                if (ValueUtils.isStrNotEmpty(jsonData)) {
                    SPTool.getInstance().set(spType, jsonData);
                    Timber.d("updateAnswerIds "+"更新問題答案 ");
                }
            } else {
                SPTool.getInstance().set(spType, "");
            }
        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
    }
    public  StartData getAnswerIds(String spType) {
        StartData data_ = null;
        try {
            // Empty or missing data gives null.
            String data = SPTool.getInstance().get(
                    spType,
                   "");
            if (ValueUtils.isStrNotEmpty(data)) {
                data_ = JSON.parseObject(data, StartData.class);
            }
        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
        return data_;
    }

    public PaySkuListInfo getPaySkuListInfo() {
        PaySkuListInfo data_ = null;
        try {

            // The built-in sku config is used only until initSkuListConfig or setPaySkuListInfo
            // stores one.
            String data = SPTool.getInstance().get(Constants.SP_SKU_LIST_CONFIG,
                    "{\"firstOpenApp\":1,\"tooExpensive\":4,\"newUserDiscount\":4,\"discountForCanceledUser\":7,\"skuListData\":[{\"skuList\":1,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-week\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1W\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":2,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":3,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":4,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-week\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1W\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":48},{\"skuList\":5,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_health\",\"basicTags\":[\"periodhealth-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":48},{\"skuList\":6,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_health\",\"basicTags\":[\"periodhealth-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":7,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_health\",\"basicTags\":[\"periodhealth-year\"],\"discountTags\":[\"update-f-7\"],\"freeTrialDays\":7,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"discount\",\"countDown\":0}]}");
            if (ValueUtils.isStrNotEmpty(data)) {
                data_ = JSON.parseObject(data, PaySkuListInfo.class);
                Timber.d("getPaySkuListInfo "+"获取订阅配置信息");
            }

        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
        return data_;

    }


     /**
     * 设置商品sku数据
     */
    public void setPaySkuListInfo(PaySkuListInfo info) {
        try {
            // A value is stored only when serialisation gives a non-empty string; failures are
            // logged.
            String str = JSON.toJSONString(info);
            if(ValueUtils.isStrNotEmpty(str)) {
                SPTool.getInstance().set(Constants.SP_SKU_LIST_CONFIG, str);
                Timber.d("setPaySkuListInfo 更新订阅配置信息");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
    
    /**
     * 初始化商品sku数据
     */
    public void initSkuListConfig(String skuListConfig) {
        try {
            // Empty Remote Config values are skipped, so the previously stored config stays in
            // effect.
            if(ValueUtils.isStrNotEmpty(skuListConfig)) {
                SPTool.getInstance().set(Constants.SP_SKU_LIST_CONFIG, skuListConfig);
                Timber.d("initSkuListConfig 初始化订阅配置信息");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    public boolean isLogByCalendarModuleKey(String moduleKey){
        // The module key is used directly as the SPTool key; reads false until it has been
        // written.
        return SPTool.getInstance().get(moduleKey, false);
    }
    public void updateLogByCalendarModuleKey(String moduleKey, boolean isLogByCalendarModule){
        SPTool.getInstance().set(moduleKey ,isLogByCalendarModule);
    }
    
    public void setArticleList(String key, ArticleListInfo info) {
        try {
            // A null info is ignored rather than clearing the stored list, unlike setReadHistory.
            if(ValueUtils.isNotEmpty(info)) {
                String str = JSON.toJSONString(info);
                if(ValueUtils.isStrNotEmpty(str)) {
                    SPTool.getInstance().set(key, str);
                    Timber.d("setArticleList 文章分类列表数据");
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
    
    public HelpCenterInfo getHelpCenterList(String key) {
        try {
            // null when nothing is stored or the JSON fails to parse.
            String str = SPTool.getInstance().get(key, "");
            if(ValueUtils.isStrNotEmpty(str)) {
                return JSON.parseObject(str, HelpCenterInfo.class);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return null;
    }
    
    public void setHelpCenterList(String key, HelpCenterInfo info) {
        try {
            if(ValueUtils.isNotEmpty(info)) {
                String str = JSON.toJSONString(info);
                if(ValueUtils.isStrNotEmpty(str)) {
                    SPTool.getInstance().set(key, str);
                    Timber.d("setHelpCenterList 帮助中心列表数据");
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
    
    /**
     * 是否五星评分
     * @return
     */
    public boolean isAppRating() {
    	// Reads true until setAppRating stores a value.
    	return SPTool.getInstance().get(Constants.SP_APP_RATING, true);
    }
    public void setAppRating(boolean isAppRating) {
    	SPTool.getInstance().set(Constants.SP_APP_RATING ,isAppRating);
    }


    /**
     * 累加谷歌订阅页面的显示次数
     */
    public void setGooglePayPageShowNum(int num) {
        // Adds to the stored count: 2 stored plus num 1 writes 3. setGooglePayPageShowNum2
        // overwrites instead, and initGooglePayPageShowNum resets it to 1.
        num += getGooglePayPageShowNum();
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, num);
    }
    
    public void setGooglePayPageShowNum2(int showNum) {
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, showNum);
    }

    public void updateDiscountLimitedTime(long time) {
        // Writes the stored limit directly in whatever unit the caller passes, while
        // setDiscountLimitedTime only changes the in-memory fallback.
        SPTool.getInstance().set(Constants.SP_DISCOUNT_LIMITED_TIME ,time);
    }
    public void setDiscountLimitedTime(long time) {
    	// Converts hours to seconds: 48 becomes 172800.
    	discountLimitedTime = time * 60 * 60;
    }
    
    public long getDiscountLimitedTime() {
    	// A stored value wins; the field is only the fallback.
    	return SPTool.getInstance().get(Constants.SP_DISCOUNT_LIMITED_TIME, discountLimitedTime);
    }

    public void setExpiredSubscriptionTime(long expiredSubscriptionTime) {
    	SPTool.getInstance().set(Constants.SP_EXPIRED_SUBSCRIPTION, expiredSubscriptionTime);
    }
    
    public long getExpiredSubscriptionTime() {
    	return SPTool.getInstance().get(Constants.SP_EXPIRED_SUBSCRIPTION, 0L);
    }

    public void setExpiredSubscriptionStartTime(long expiredSubscriptionStartTime) {
    	SPTool.getInstance().set(Constants.SP_EXPIRED_SUBSCRIPTION_START, expiredSubscriptionStartTime);
    }
    public long getExpiredSubscriptionStartTime() {
    	return SPTool.getInstance().get(Constants.SP_EXPIRED_SUBSCRIPTION_START, 0L);
    }

    public void setExpiredSubscriptionDate(String expiredSubscriptionDate) {
    	SPTool.getInstance().set(Constants.SP_EXPIRED_SUBSCRIPTION_DATE, expiredSubscriptionDate);
    }
    public String getExpiredSubscriptionDate() {
    	return SPTool.getInstance().get(Constants.SP_EXPIRED_SUBSCRIPTION_DATE, "");
    }

    /**
     * 初始化谷歌订阅页面的显示次数
     */
    public void initGooglePayPageShowNum() {
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, 1);
    }

    public boolean isGooglePayUnsubscribe() {
        return SPTool.getInstance().get(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE, false);
    }
    public void setGooglePayUnsubscribe(boolean isGooglePayUnsubscribe) {
        try {
            if(isGooglePayUnsubscribe) {
                // The first switch to unsubscribed records the time; later calls keep it, and
                // switching back to false does not reset it.
                if(getGooglePayUnsubscribeTime() <= 0L) {
                    setGooglePayUnsubscribeTime((new Date().getTime()));
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // The flag is written even when recording the time fails, since the try covers only the
        // time.
        SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE ,isGooglePayUnsubscribe);
    }
    
    public void setGooglePayUnsubscribeTime(long time) {
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE_TIME, time);
    }
    
    public long getGooglePayUnsubscribeTime() {
    	return SPTool.getInstance().get(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE_TIME, 0L);
    }
    
    /**
     * 是否已显示过谷歌订阅页面
     * @return
     */
    public boolean IsShowGooglePayPage() {
        return SPTool.getInstance().get(Constants.SP_IS_SHOWED_GOOGLE_PAY_PAGE, false);
    }

    /**
     * 保存谷歌订阅页面是否已显示
     * @param isPageShow
     */
    public void setGooglePayPageIsShow(boolean isPageShow) {
    	SPTool.getInstance().set(Constants.SP_IS_SHOWED_GOOGLE_PAY_PAGE ,isPageShow);
    }

    public int getGooglePayPageShowNum() {
    	return SPTool.getInstance().get(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, 0);
    }

    public boolean isWhetherEvaluate() {
    	return SPTool.getInstance().get(Constants.SP_WHETHER_EVALUATE, false);
    }

    public void setWhetherEvaluate(boolean isWhetherEvaluate) {
        Timber.d("setWhetherEvaluate " + isWhetherEvaluate);
    	SPTool.getInstance().set(Constants.SP_WHETHER_EVALUATE ,isWhetherEvaluate);
    }

    public boolean isBestRated() {
    	return SPTool.getInstance().get(Constants.SP_BEST_RATED, false);
    }

    public void setBestRated(boolean isBestRated) {
    	SPTool.getInstance().set(Constants.SP_BEST_RATED ,isBestRated);
    }

    public boolean isCYCLEBestRated(long id) {
    	// Each cycle id has its own key, the base key plus "_" plus the id, so id 5 uses
    	// SP_CYCLE_BEST_RATED + "_5". initFist writes false here for today's cycle when
    	// isBestRated is false.
    	return SPTool.getInstance().get(Constants.SP_CYCLE_BEST_RATED + "_" + id, false);
    }

    public void setCYCLEBestRated(boolean isBestRated, long id) {
    	SPTool.getInstance().set(Constants.SP_CYCLE_BEST_RATED + "_" + id ,isBestRated);
    }

    /**
     * 应用安全锁
     **/
    public String getSetSecureDigitalPassword() {
        return SPTool.getInstance().get(Constants.SP_SET_SECURE_DIGITAL_PASSWORD, "");
    }

    public void SetSecureDigitalPassword(String setSecureDigitalPassword) {
    	SPTool.getInstance().set(Constants.SP_SET_SECURE_DIGITAL_PASSWORD, setSecureDigitalPassword);
    }

    public boolean getEnableSecureAccess() {
        // Reads false until setEnableSecureAccess stores a value.
        return SPTool.getInstance().get(Constants.SP_ENABLE_SECURE_ACCESS, false);
    }

    public void setEnableSecureAccess(boolean enableSecureAccess) {
    	SPTool.getInstance().set(Constants.SP_ENABLE_SECURE_ACCESS ,enableSecureAccess);
    }

    public int getAnalyzeUnlocksNum(){
        // Counts which of the seven report unlock flags are set; the result ranges from 0 to 7.
        int num = 0;
        if (getUnlockCycleTrends()) num++;
        if (getUnlockPregnancyOdds()) num++;
        if (getUnlockCycleAnalysis()) num++;
        if (getUnlockMenstrualAnalysis()) num++;
        if (getUnlockSexAnalysis()) num++;
        if (getUnlockDysmenorrheaAnalysis()) num++;
        if (getUnlockFlowAnalysis()) num++;
        return num;
    }

    public int getAnalyzeUnlocksNum2(){
        // Counts ten flags, five of which also appear in getAnalyzeUnlocksNum; the result ranges
        // from 0 to 10.
        int num = 0;
        if (getUnlockLeucorrheaInterpretation()) num++;
        if (getUnlockOvulationTestStrip()) num++;
        if (getUnlockBodyTemperature()) num++;
        if (getUnlockOvulationSymptoms()) num++;
        if (getUnlockCycleCalendar()) num++;

        if (getUnlockPregnancyOdds()) num++;
        if (getUnlockCycleAnalysis()) num++;
        if (getUnlockMenstrualAnalysis()) num++;
        if (getUnlockDysmenorrheaAnalysis()) num++;
        if (getUnlockFlowAnalysis()) num++;
        return num;
    }

    public int getAnalyzeUnlocksNum3(){
        // Counts the four historical-record unlocks.
        int num = 0;
        if (getUnlockHistoricalCycle()) num++;
        if (getUnlockHistoricalSex()) num++;
        if (getUnlockHistoricalSymptoms()) num++;
        if (getUnlockHistoricalPeriod()) num++;
        return num;
    }
    public int getAnalyzeUnlocksNum4(){
        // Counts the four pregnancy guidance unlocks plus today's advice.
        int num = 0;
        if (getUnlockPregnancyGuidanceSex()) num++;
        if (getUnlockPregnancyGuidanceOvulationTest()) num++;
        if (getUnlockPregnancyGuidanceHcgTest()) num++;
        if (getUnlockPregnancyGuidanceSymptoms()) num++;
        if (getUnlockAdviceToday()) num++;
        return num;
    }

    /*------------------------解锁更多分析----------------------------*/

    public void setUnlockCycleTrends(boolean unlockCycleTrends){
        // Each unlock flag below reads false until set; initFist writes false to all of them on a
        // later-day launch for users without an effective subscription.
        SPTool.getInstance().set(Constants.SP_UNLOCK_CYCLE_TRENDS ,unlockCycleTrends);
    }

    public boolean getUnlockCycleTrends() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_CYCLE_TRENDS, false);
    }

    public void setUnlockPregnancyOdds(boolean unlockPregnancyOdds) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_ODDS ,unlockPregnancyOdds);
    }

    public boolean getUnlockPregnancyOdds() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_ODDS, false);
    }

    public boolean getUnlockHistoricalCycle() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_CYCLE, false);
    }

    public void setUnlockHistoricalCycle(boolean unlockHistoricalCycle) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_CYCLE ,unlockHistoricalCycle);
    }

    public void setUnlockHistoricalSex(boolean unlockHistoricalSex) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_SEX, unlockHistoricalSex);
    }

    public boolean getUnlockHistoricalSex() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_SEX, false);
    }

    public void setUnlockHistoricalSymptoms(boolean unlockHistoricalSymptoms) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS, unlockHistoricalSymptoms);
    }

    public boolean getUnlockHistoricalSymptoms() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS, false);
    }

    public void setUnlockHistoricalPeriod(boolean unlockHistoricalPeriod) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_PERIOD, unlockHistoricalPeriod);
    }

    public boolean getUnlockHistoricalPeriod() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_PERIOD, false);
    }

    /*------------------------周期分析----------------------------*/

    public void setUnlockCycleAnalysis(boolean unlockCycleAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_CYCLE_ANALYSIS ,unlockCycleAnalysis);
    }

    public boolean getUnlockCycleAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_CYCLE_ANALYSIS, false);
    }

    /*------------------------经期分析----------------------------*/

    public void setUnlockMenstrualAnalysis(boolean unlockMenstrualAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS ,unlockMenstrualAnalysis);
    }

    public boolean getUnlockMenstrualAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS, false);
    }

    /*------------------------性生活分析----------------------------*/

    public void setUnlockSexAnalysis(boolean unlockSexAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_SEX_ANALYSIS ,unlockSexAnalysis);
    }

    public boolean getUnlockSexAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_SEX_ANALYSIS, false);
    }

    /*------------------------痛经分析----------------------------*/

    public void setUnlockDysmenorrheaAnalysis(boolean unlockDysmenorrheaAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS ,unlockDysmenorrheaAnalysis);
    }

    public boolean getUnlockDysmenorrheaAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS, false);
    }
    /*------------------------经量分析----------------------------*/

    public void setUnlockFlowAnalysis(boolean unlockFlowAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_FLOW_ANALYSIS ,unlockFlowAnalysis);
    }
    /*------------------------排卵症状----------------------------*/

    public void setUnlockOvulationSymptoms(boolean unlockOvulationSymptoms){
        SPTool.getInstance().set(Constants.SP_UNLOCK_OVULATION_SYMPTOMS ,unlockOvulationSymptoms);
    }

    public boolean getUnlockOvulationSymptoms() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_OVULATION_SYMPTOMS, false);
    }

    /*------------------------基础体温----------------------------*/

    public void setUnlockBodyTemperature(boolean unlockBodyTemperature){
        SPTool.getInstance().set(Constants.SP_UNLOCK_BODY_TEMPERATURE ,unlockBodyTemperature);
    }

    public boolean getUnlockBodyTemperature() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_BODY_TEMPERATURE, false);
    }

    /*------------------------排卵试纸----------------------------*/

    public void setUnlockOvulationTestStrip(boolean unlockOvulationTestStrip){
        SPTool.getInstance().set(Constants.SP_UNLOCK_OVULATION_TEST_STRIP ,unlockOvulationTestStrip);
    }

    public boolean getUnlockOvulationTestStrip() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_OVULATION_TEST_STRIP, false);
    }

    /*------------------------白带解读----------------------------*/

    public void setUnlockLeucorrheaInterpretation(boolean unlockLeucorrheaInterpretation){
        SPTool.getInstance().set(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION ,unlockLeucorrheaInterpretation);
    }

    public boolean getUnlockLeucorrheaInterpretation() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION, false);
    }

    /*------------------------备孕指导----------------------------*/

    public void setUnlockPregnancyGuidanceSex(boolean unlockPregnancyGuidanceSex){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX ,unlockPregnancyGuidanceSex);
    }

    public boolean getUnlockPregnancyGuidanceSex() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX, false);
    }

    public void setUnlockPregnancyGuidanceOvulationTest(boolean unlockPregnancyGuidanceOvulationTest){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST ,unlockPregnancyGuidanceOvulationTest);
    }

    public boolean getUnlockPregnancyGuidanceOvulationTest() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST, false);
    }

    public void setUnlockPregnancyGuidanceHcgTest(boolean unlockPregnancyGuidanceHcgTest){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST ,unlockPregnancyGuidanceHcgTest);
    }

    public boolean getUnlockPregnancyGuidanceHcgTest() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST, false);
    }

    public void setUnlockPregnancyGuidanceSymptoms(boolean unlockPregnancyGuidanceSymptoms){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS ,unlockPregnancyGuidanceSymptoms);
    }

    public boolean getUnlockPregnancyGuidanceSymptoms() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS, false);
    }

    public void setUnlockAdviceToday(boolean unlockAdviceToday){
        SPTool.getInstance().set(Constants.SP_UNLOCK_ADVICE_TODAY ,unlockAdviceToday);
    }

    public boolean getUnlockAdviceToday() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_ADVICE_TODAY, false);
    }

    public void setUnlockCycleCalendar(boolean unlockCycleCalendar){
        SPTool.getInstance().set(Constants.SP_UNLOCK_CYCLE_CALENDAR ,unlockCycleCalendar);
    }

    public boolean getUnlockCycleCalendar() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_CYCLE_CALENDAR, false);
    }

    /*------------------------周期,性生活,痛经,经量--是否查看解锁分析文章----------------------------*/

    public boolean getLOOKAnalysisArticle(String key) {
        // Reads true until a value has been stored for the key.
        return SPTool.getInstance().get(Constants.SP_LOOK_ANALYSIS_ARTICLE + key, true);
    }

    public void setLOOKAnalysisArticle(String key,boolean flag) {
        SPTool.getInstance().set(Constants.SP_LOOK_ANALYSIS_ARTICLE + key, flag);
    }


    public boolean getUnlockFlowAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_FLOW_ANALYSIS, false);
    }

    /*
     * 应用自己的Application
     */

    /**
     * 设置订阅上报参数
     */
    public void setSubscriptionPayCallBackEntity(SubscriptionPayCallBackEntity subscriptionPayCallBackEntity, String key) {
        // The caller's key is the storage key; a null entity stores an empty string, which the
        // getter reads back as null.
        if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity)) {
            try {
                String jsonStr = JSON.toJSONString(subscriptionPayCallBackEntity);
                if (ValueUtils.isStrNotEmpty(jsonStr)) {
                    SPTool.getInstance().set(key, jsonStr);
                    Timber.d("setSubscriptionPayCallBackEntity 保存订阅上报接口参数  " + jsonStr);
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(key, "");
        }
    }

    /**
     * 获取订阅上报参数
     */
    public SubscriptionPayCallBackEntity getSubscriptionPayCallBackEntity(String key) {
        // null when nothing is stored or parsing fails.
        SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = null;
        try {
            String jsonStr = SPTool.getInstance().get(key, "");
            if (ValueUtils.isStrNotEmpty(jsonStr)) {
                subscriptionPayCallBackEntity = JSON.parseObject(jsonStr, SubscriptionPayCallBackEntity.class);
                Timber.d("getSubscriptionPayCallBackEntity 获取订阅上报接口参数 " + jsonStr);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return subscriptionPayCallBackEntity;
    }


    /**
     * 内购上报
     */
    public ProductPayCallBack getProductPayCallBack() {
        // Same pattern with a fixed key; null when nothing is stored or parsing fails.
        ProductPayCallBack productPayCallBack = null;
        try {
            String jsonStr = SPTool.getInstance().get(Constants.SP_PURCHASE_PAY_CALL_BACK_ENTITY, "");
            if (ValueUtils.isStrNotEmpty(jsonStr)) {
                productPayCallBack = JSON.parseObject(jsonStr, ProductPayCallBack.class);
                Timber.d("getProductPayCallBack 获取内锅-上报接口参数");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return productPayCallBack;
    }

    public void setProductPayCallBack(ProductPayCallBack productPayCallBack) {
        if (ValueUtils.isNotEmpty(productPayCallBack)) {
            try {
                String jsonStr = JSON.toJSONString(productPayCallBack);
                if (ValueUtils.isStrNotEmpty(jsonStr)) {
                    SPTool.getInstance().set(Constants.SP_PURCHASE_PAY_CALL_BACK_ENTITY, jsonStr);
                    Timber.d("setProductPayCallBack-上报接口参数");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(Constants.SP_PURCHASE_PAY_CALL_BACK_ENTITY, "");
        }
    }

    /**
     * 设置 模块分析文章
     */
    public void setAnalysisArticle(ArticleListItem articleListItem, String key) {
        // Stored under the caller's key; null clears it.
        if (ValueUtils.isNotEmpty(articleListItem)) {
            try {
                String jsonStr = JSON.toJSONString(articleListItem);
                if (ValueUtils.isStrNotEmpty(jsonStr)) {
                    SPTool.getInstance().set(key, jsonStr);
                    Timber.d("setAnalysisArticle 保存模块分析文章");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(key, "");
        }
    }

    /**
     * 获取 模块分析文章
     */
    public ArticleListItem getAnalysisArticle(String key) {
        ArticleListItem articleListItem = null;
        try {
            String jsonStr = SPTool.getInstance().get(key, "");
            if (ValueUtils.isStrNotEmpty(jsonStr)) {
                articleListItem = JSON.parseObject(jsonStr, ArticleListItem.class);
                Timber.d("getAnalysisArticle 获取模块分析文章");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return articleListItem;
    }

    public void setArticleUnlocked(ArticleUnlocked articleUnlocked) {
        // Updates the field and the stored copy together; null stores an empty string, which
        // initFist does on a later-day launch.
        this.articleUnlocked = articleUnlocked;
        if (ValueUtils.isNotEmpty(articleUnlocked)) {
            try {
                String jsonStr = JSON.toJSONString(articleUnlocked);
                if (ValueUtils.isStrNotEmpty(jsonStr)) {
                    SPTool.getInstance().set(Constants.SP_ARTICLES_THAT_HAVE_BEEN_UNLOCKED, jsonStr);
                    Timber.d("setArticleUnlocked 保存已经解锁的文章");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            SPTool.getInstance().set(Constants.SP_ARTICLES_THAT_HAVE_BEEN_UNLOCKED, "");
        }
    }

    public ArticleUnlocked getArticleUnlocked() {
        // The stored copy is preferred; when it is missing, the field is kept, and a new empty
        // ArticleUnlocked is built when ValueUtils reports the field empty.
        try {
            String jsonStr = SPTool.getInstance().get(Constants.SP_ARTICLES_THAT_HAVE_BEEN_UNLOCKED, "");
            if (ValueUtils.isStrNotEmpty(jsonStr)) {
                ArticleUnlocked unlocked = JSON.parseObject(jsonStr, ArticleUnlocked.class);
                if (ValueUtils.isNotEmpty(unlocked)) {
                    articleUnlocked = unlocked;
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        if (ValueUtils.isEmpty(articleUnlocked)) {
            articleUnlocked = new ArticleUnlocked();
        }
        return articleUnlocked;
    }

    /**
     * 根据文章id判断是否已经被解锁了
     */
    public boolean isArticleUnlockedByKey(int articleId) {
        ArticleUnlocked articleUnlocked = getArticleUnlocked();
        boolean flag = false;
        try {
            // An article counts as unlocked when its id is above 0 and the value stored under the
            // id as a string is above 0; addArticleUnlocked stores the id itself, so
            // addArticleUnlocked(42) makes isArticleUnlockedByKey(42) true until initFist clears
            // the map.
            if (ValueUtils.isNotEmpty(articleUnlocked) && articleId > 0) {
                Integer expirationTime = articleUnlocked.getKey(articleId + "");
                if (ValueUtils.isNotEmpty(expirationTime) && expirationTime > 0) {
                    flag = true;
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return flag;
    }

    /**
     * 添加已经解锁的文章
     */
    public void addArticleUnlocked(int articleId) {
        try {
            ArticleUnlocked articleUnlocked = getArticleUnlocked();
            // Ids of 0 or below are ignored; the whole map is serialised and stored again on each
            // addition.
            if (articleId > 0) {
                articleUnlocked.add(articleId + "", articleId);
                setArticleUnlocked(articleUnlocked);
                Timber.d("addArticleUnlocked 添加已经解锁的文章");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    public static FirebaseRemoteConfig getRemoteConfig() throws Throwable {
        // Created lazily once per process; fetches are throttled to one per 3600 seconds, an hour,
        // and defaults come from the remote_config_defaults XML.
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            Timber.d("FirebaseRemoteConfig 初始化");
            // Both settings calls are asynchronous, and this method returns without waiting for
            // them.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }
        return mFirebaseRemoteConfig;
    }

    /**
     * 清空缓存map
     */
    public void clearProductDetailsMap() throws Throwable {
        // Only the in-memory map is cleared; the cache is not persisted.
        productDetailsMap.clear();
    }

    /**
     * 商品信息列表
     */
    public List<ProductDetails> getProductDetailsList(String productType) throws Throwable {
        // null when nothing has been added for this product type.
        return productDetailsMap.get(productType);
    }

    /**
     * 添加商品信息到缓存
     */
    public void addProductDetailsList(String productType, List<ProductDetails> list) throws Throwable {
        // A second call for the same type replaces the earlier list.
        productDetailsMap.put(productType, list);
        Timber.d("addProductDetailsList 添加商品信息到u缓存 " + productType);
    }

    /**
     * 远程配置
     */
    public void getFirebaseRemoteConfig(Activity activity) {
        try {
            // Uses mFirebaseRemoteConfig directly; if getRemoteConfig never ran, the null
            // reference throws and the catch ends the call silently.
            Task<Boolean> configTask = mFirebaseRemoteConfig.fetchAndActivate();
            // The listener is tied to the activity, so Tasks removes it when that activity stops
            // and the values are then not copied on that run.
            configTask.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    Timber.d("getFirebaseRemoteConfig onComplete  ");
                    if (task.isSuccessful()) {
                        // updated is true only when this call activated newly fetched values.
                        boolean updated = task.getResult();
                        Timber.d("getFirebaseRemoteConfig params updated: " + updated);
                    } else {
                        try {
                            Timber.d("getFirebaseRemoteConfig params etch failed: " + ExceptionTool.getThrowableDetail(task.getException()));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    // Runs after both success and failure, so the active or default values are
                    // copied into SPTool on every completed fetch.
                    try {
                        displayWelcomeMessage();
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }


                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * 读取远程配置并保存
     */
    public void displayWelcomeMessage() throws Throwable {
        // Keys missing from both the fetched values and the XML defaults read as the Remote Config
        // static defaults: 0 for longs, false for booleans and an empty string for strings.
        long ads_open_screen = mFirebaseRemoteConfig.getLong("pai_ad_open_screen");
        boolean ads_unlock_features = mFirebaseRemoteConfig.getBoolean("pai_ads_unlock_features");
        String sku_list = mFirebaseRemoteConfig.getString("pai_sku_list");
        String my_app_config = mFirebaseRemoteConfig.getString("pai_app_configs");
        String record_module_help = mFirebaseRemoteConfig.getString("pai_record_module_article_config");
        String my_ads_config = mFirebaseRemoteConfig.getString("pai_ads_config");
        long robot_tutorial_article_id = mFirebaseRemoteConfig.getLong("pai_robot_tutorial_article_id");

        // Some of these writes guard against empty values and some do not: initSkuListConfig,
        // initRecordModuleHelp and initMyAdsConfig skip empty strings, whereas initAppConfig
        // stores an empty string and initRobotTutorialArticleId stores 0, replacing the 267
        // default in getRobotTutorialArticleId.
        setAdOpenScreen(ads_open_screen);
        setAdsUnlockFeatures(ads_unlock_features);
        initSkuListConfig(sku_list);
        initAppConfig(my_app_config);
        initRecordModuleHelp(record_module_help);
        initMyAdsConfig(my_ads_config);
        initRobotTutorialArticleId(robot_tutorial_article_id);

        Timber.d("getFirebaseRemoteConfig 开平广告控制： " + ads_open_screen);
        Timber.d("getFirebaseRemoteConfig 广告解锁特性： " + ads_unlock_features);
        Timber.d("getFirebaseRemoteConfig 订阅配置2 sku_list： " + sku_list);
        Timber.d("getFirebaseRemoteConfig 日记-记录-模块帮助文档： " + record_module_help);
        Timber.d("getFirebaseRemoteConfig 广告配置： " + my_ads_config);
    }


    private void initAppConfig(String appConfig) {
        // No empty check: an empty value makes getMyAppConfigBean return an empty bean instead of
        // its built-in JSON.
        SPTool.getInstance().set(Constants.SP_MY_APP_CONFIG, appConfig);
        Timber.d("initAppConfig  我的应用配置" + appConfig);

    }

    private void initRobotTutorialArticleId(long robotTutorialArticleId) {
        SPTool.getInstance().set(Constants.SP_ROBOT_TUTORIAL_ARTICLE_ID, robotTutorialArticleId);
        Timber.d("initRobotTutorialArticleId 初始化-首页机器人对应的教程文章id");
    }

    /**
     * 获取 首页机器人对应的教程文章id
     */
    public long getRobotTutorialArticleId() {
        // 267 is the fallback only while no id has been stored.
        return SPTool.getInstance().get(Constants.SP_ROBOT_TUTORIAL_ARTICLE_ID, 267L);
    }

    /**
     * 初始化 广告配置
     */
    private void initMyAdsConfig(String myAdsConfig) {
        // Empty values are ignored, so the previous or built-in ads config stays in use.
        if (ValueUtils.isStrNotEmpty(myAdsConfig)) {
            SPTool.getInstance().set(Constants.SP_MY_ADS_CONFIG, myAdsConfig);
            Timber.d("initMyAdsConfig 初始化-广告配置");
        }
    }

    /**
     * 初始化-日记-记录-模块帮助文档
     */
    private void initRecordModuleHelp(String recordModuleHelp) {
        if (ValueUtils.isStrNotEmpty(recordModuleHelp)) {
            SPTool.getInstance().set(Constants.SP_RECORD_MODULE_HELP, recordModuleHelp);
            Timber.d("initRecordModuleHelp 初始化-日记-记录-模块帮助文档");
        }
    }

    /**
     * 是否显示广告
     */
    public boolean isShowAppAds(String adType) {
        // Allowed while the show count is under the limit for the type (2 rewarded, 5 open, 2
        // interstitial, 2 interstitial-rewarded), or once enough seconds have passed since the
        // last show (50, or 60 for interstitial). Any other type is allowed.
        Date date = new Date();
        long timeNow = date.getTime();
        int showAppAdsNum = getShowAppAdsNum(adType);
        long showAppAdsTime2 = getShowAppAdsTime(adType);
        // day holds elapsed seconds: for an open ad with count 5, 49 seconds after the last show
        // gives false and 50 seconds gives true.
        long day = ((timeNow - showAppAdsTime2) / 1000);
        if (adType.equals(AdType.REWARDED.adType)) {
            return showAppAdsNum < 2 || day >= 50;
        } else if (adType.equals(AdType.OPEN.adType)) {
            return showAppAdsNum < 5 || day >= 50;
        } else if (adType.equals(AdType.INTERSTITIAL.adType)) {
            return showAppAdsNum < 2 || day >= 60;
        } else if (adType.equals(AdType.INTERSTITIAL_REWARDED.adType)) {
            return showAppAdsNum < 2 || day >= 50;
        }
        return true;
    }

    /**
     * 是否加载广告
     */
    public boolean isLoadingAppAds(String adType) {
        // Same rule as isShowAppAds with looser counts for loading: open allows up to 5 shows
        // before the time check (under 6), interstitial-rewarded under 3.
        Date date = new Date();
        long timeNow = date.getTime();
        int showAppAdsNum = getShowAppAdsNum(adType);
        long showAppAdsTime2 = getShowAppAdsTime(adType);
        long day = ((timeNow - showAppAdsTime2) / 1000);

        if (adType.equals(AdType.REWARDED.adType)) {
            return showAppAdsNum < 2 || day >= 50;
        } else if (adType.equals(AdType.OPEN.adType)) {
            return showAppAdsNum < 6 || day >= 50;
        } else if (adType.equals(AdType.INTERSTITIAL.adType)) {
            return showAppAdsNum < 2 || day >= 60;
        } else if (adType.equals(AdType.INTERSTITIAL_REWARDED.adType)) {
            return showAppAdsNum < 3 || day >= 50;
        }
        return true;
    }

    /**
     * 预加载开平广告
     */
    public void preloadingOpenAds() {
        try {
            // The listener installed on the open-ad manager before the fetch only logs fetch
            // results.
            AdManager.getInstance().getOpenManager().setAppOpenManagerListener(new AppOpenManager.AppOpenManagerListener() {
                @Override
                public void fetchAdSuccess(String adType, boolean firstLoadAd, boolean isShowLog, String adId) {
                    if (isShowLog) {
                        Timber.d("预加载开屏广告成功 ");
                    }
                }

                @Override
                public void fetchAdError(String adType, String error, String adId, boolean isShowLog) {
                    if (isShowLog) {
                        Timber.d("预加载开屏广告失败 " + error);
                    }
                }

                @Override
                public void onPaidEvent(String adType, String adId, Bundle adValue, boolean isShowLog, String logStr) {

                }

                @Override
                public void closeAd(String adType, boolean isSkipToActivity, String adId) {
                }

                @Override
                public void showAdMobError(String adType, String adId) {
                }

                @Override
                public void showAdMobSuccess(String adType, boolean firstLoadAd, String adId) {
                }

                @Override
                public void userOnClickAd(String adType, String adId) {
                }
            });
            Timber.d("开启 预加载开屏广告 ");
            // Marks the fetch as coming from the splash activity, then requests at PriceType.H
            // with the arguments 2 and true.
            AdManager.getInstance().getOpenManager().setSplashActivity(true).fetchAd(PriceType.H, 2, true);
        } catch (Throwable e) {
        }
    }

    public void startReminderAlarm() throws Throwable {
        // Alarms from an earlier call are cancelled first, so each call leaves only the reminders
        // scheduled by this run.
        cancelAlarm();
        MyReminderInfo earliestEntity = getMyReminderInfo();
        // Request codes start at 2 because of the pre-increment, and each scheduled time gets its
        // own code. With FLAG_UPDATE_CURRENT, a later run that reuses a code overwrites that
        // PendingIntent's extras. The closing log prints the number scheduled plus one. Targeting
        // Android 12+ a PendingIntent must say whether it is mutable, else getBroadcast throws.
        int newRand = 1;
        // Nothing is scheduled when no reminder info is stored or its list is empty; the alarm
        // lists are then not recreated.
        if (ValueUtils.isNotEmpty(earliestEntity) && ValueUtils.isListNotEmpty(earliestEntity.getRemindData())) {
            alarmManagerList = new ArrayList<>();
            intentArrayReminder = new ArrayList<>();
            List<ReminderInfo> list = earliestEntity.getRemindData();

            long newTime = new Date().getTime();
            for (ReminderInfo reminderInfo : list) {
                // Only reminders with switchStatus 1 are considered, and isEndTimeHasUsr treats an
                // end time of 0 or below as no end.
                if (reminderInfo.getSwitchStatus() == 1) {
                    boolean isHasUsr = isEndTimeHasUsr(newTime, reminderInfo.getRemindEndTime());
                    List<ReminderStartTime> remindTime = reminderInfo.getRemindTime();
                    for (ReminderStartTime startTime : remindTime) {
                        // Each reminder time is placed on today's date; a time already past today
                        // is not scheduled. At 09:00, reminders at 08:00 and 20:00 schedule only
                        // 20:00.
                        Calendar current = Calendar.getInstance();
                        current.set(Calendar.HOUR_OF_DAY, startTime.getHour());
                        current.set(Calendar.MINUTE, startTime.getMinute());
                        current.set(Calendar.SECOND, 0);
                        long time = current.getTime().getTime();
                        // time > 0 holds for any current timestamp, so the effective checks are
                        // the end time and whether the time is still ahead of now.
                        if (isHasUsr && time > 0 && time > newTime) {
                            PendingIntent pIntent = PendingIntent.getBroadcast(this, ++newRand, getMsgIntent(reminderInfo.getDrugName(), reminderInfo.getRemindCotent(), reminderInfo.getRemindEndTime()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                            // getTimeDiff computes the same today-at-hour-and-minute timestamp as
                            // above. AlarmManager.set may be delivered inexactly on API 19 and
                            // later.
                            alarm.set(AlarmManager.RTC_WAKEUP, getTimeDiff(startTime.getHour(), startTime.getMinute()), pIntent);
                            intentArrayReminder.add(pIntent);
                            alarmManagerList.add(alarm);
                            Timber.e("startReminderAlarm 开启定时任务  " + reminderInfo.getDrugName() + " " + reminderInfo.getRemindCotent() + " " + startTime.getTimeStr());
                        }
                    }
                }
            }
        }
        Timber.e("startReminderAlarm 开启定时任务  " + (newRand));
    }


    private void cancelAlarm() {
        try {
            // The two lists are filled together in startReminderAlarm, so index i pairs each
            // AlarmManager with its PendingIntent.
            if (ValueUtils.isListNotEmpty(intentArrayReminder) && ValueUtils.isListNotEmpty(alarmManagerList)) {
                for (int i = 0; i < alarmManagerList.size(); i++) {
                    AlarmManager alarmManager = alarmManagerList.get(i);
                    PendingIntent pendingIntent = intentArrayReminder.get(i);
                    alarmManager.cancel(pendingIntent);
                }
                alarmManagerList.clear();
                intentArrayReminder.clear();
                Timber.e("cancelAlarm 取消定时任务的执行 ");
            }
        } catch (Throwable e) {
            Timber.e("openAds " + ExceptionTool.getExceptionDetail(e));
        }
    }


    private Intent getMsgIntent(String title, String body, long endTime) {
        // Explicit intent to AlarmReceiver with the title, message and end time as extras; Android
        // does not compare extras when matching PendingIntents.
        Intent intentAlarm = new Intent(this, AlarmReceiver.class);
        intentAlarm.setAction("com.ex.action.BC_ACTION");
        intentAlarm.putExtra("title", title);
        intentAlarm.putExtra("msg", body);
        intentAlarm.putExtra("endTime", endTime);
        return intentAlarm;
    }


    public void preloadingInterstitialAd(String activityName) {
        // mediationType is fixed at 1, so the body always runs.
        Integer mediationType = 1;
        try {
            if (1 == mediationType.intValue()) {
                // 开始预加载
                updateFirebaseEvent("preload_interstitial_start", "preload_interstitial_start", "插页-开始预加载", activityName, 1, "插页-开始预加载");
                try {
                    // The listener is cleared and then set again;
                    // loadInterstitialAdSynchronization and the other preloading overload install
                    // their own listeners through this same setter.
                    AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
                } catch (Throwable ignore) {
                }
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                    @Override
                    public void fetchAdSuccess(String mediationAdType, boolean isNewLoad, boolean isFetch, String adId) {
                        Date successFetchTime = new Date();
                        long currentTime = successFetchTime.getTime();//毫秒
                        if (isFetch) {//广告加载成功
                            Timber.d(mediationAdType + " 预加载成功");
                            // The success event is logged only when isFetch is true, and the
                            // failure event below only when isNewLoad is true.
                            updateFirebaseEvent("preload_interstitial_success", "preload_interstitial_success", "插页-预加载插页成功", activityName, 1, "插页-预加载插页成功");
                        }
                    }

                    @Override
                    public void fetchAdError(String mediationAdType, String error, boolean isNewLoad, String adId) {
                        Date faFetchTime = new Date();
                        long currentTime = faFetchTime.getTime();//毫秒
                        if (isNewLoad) {//广告加载失败
                            Timber.d(mediationAdType + "预加载失败");
                            updateFirebaseEvent("preload_interstitial_fail", "preload_interstitial_fail", "插页-预加载插页失败", activityName, 1, "插页-预加载插页失败");
                        }
                    }

                    @Override
                    public void onAdClicked(String mPriceType, String mAdType) {

                    }

                    @Override
                    public void showAdMobSuccess(String mediationAdType, String adId) {

                    }

                    @Override
                    public void showAdMobError(String mediationAdType, String adId) {

                    }

                    @Override
                    public void closeAd(String mediationAdType, String adId) {

                    }

                    @Override
                    public void onPaidEvent(String mPriceType, String mAdType, Bundle bundle, boolean isAdClick, String priority) {

                    }
                });
                // Preload at PriceType.H with 2 and true; the int overload below chooses the price
                // tier from its argument instead.
                AdManager.getInstance().preloadingInterstitialAd(PriceType.H, 2, true);
            }
        } catch (Throwable throwable) {
        }
    }

    public void preloadingInterstitialAd(int time, String activityName) {
        try {
            // 开始预加载
            updateFirebaseEvent("preload_interstitial_start", "preload_interstitial_start", "插页-开始预加载", activityName, 1, "插页-开始预加载");
            // Same listener as the overload above; only the price tier and count differ.
            try {
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable ignore) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void fetchAdSuccess(String mediationAdType, boolean isNewLoad, boolean isFetch, String adId) {
                    Date successFetchTime = new Date();
                    long currentTime = successFetchTime.getTime();//毫秒
                    if (isFetch) {//广告加载成功
                        Timber.d(mediationAdType + " 预加载成功");
                        updateFirebaseEvent("preload_interstitial_success", "preload_interstitial_success", "插页-预加载插页成功", activityName, 1, "插页-预加载插页成功");
                    }
                }

                @Override
                public void fetchAdError(String mediationAdType, String error, boolean isNewLoad, String adId) {
                    Date faFetchTime = new Date();
                    long currentTime = faFetchTime.getTime();//毫秒
                    if (isNewLoad) {//广告加载失败
                        Timber.d(mediationAdType + "预加载失败");
                        updateFirebaseEvent("preload_interstitial_fail", "preload_interstitial_fail", "插页-预加载插页失败", activityName, 1, "插页-预加载插页失败");
                    }
                }

                @Override
                public void onAdClicked(String mPriceType, String mAdType) {

                }

                @Override
                public void showAdMobSuccess(String mediationAdType, String adId) {

                }

                @Override
                public void showAdMobError(String mediationAdType, String adId) {

                }

                @Override
                public void closeAd(String mediationAdType, String adId) {

                }

                @Override
                public void onPaidEvent(String mPriceType, String mAdType, Bundle bundle, boolean isAdClick, String priority) {

                }
            });
            // time 1 preloads at PriceType.L, any other value at PriceType.H; time is also passed
            // as the second argument.
            if (1 == time) {
                AdManager.getInstance().preloadingInterstitialAd(PriceType.L, time, true);
            } else {
                AdManager.getInstance().preloadingInterstitialAd(PriceType.H, time, true);
            }
        } catch (Throwable throwable) {
        }
    }

    public void preloadingRewardedAd(String activityName) {
        // mediationType is fixed at 1, so the preload always starts.
        Integer mediationType = 1;
        try {
            if (1 == mediationType.intValue()) {
                Date startFetchTime = new Date();
                long currentTime = startFetchTime.getTime();//毫秒
                updateFirebaseEvent("preload_rewarded_start", "preload_rewarded_start", "激励视频-开始预加载", activityName, 1, "激励视频-开始预加载");
                try {
                    AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                } catch (Throwable ignore) {
                }
                AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                    @Override
                    public void onRewardedVideoStarted(String mediationAdType, boolean isNewLoad, String adId) {

                    }

                    @Override
                    public void closeAd(String mediationAdType, boolean isNewLoad, String adId) {

                    }

                    @Override
                    public void showAdMobSuccess(String mediationAdType, boolean isNewLoad, String adId) {

                    }

                    @Override
                    public void showAdMobError(String mediationAdType, boolean isNewLoad, String adId) {

                    }

                    @Override
                    public void onUserEarnedReward(String mediationAdType, String mRewardAmount, boolean isNewLoad, String adId) {

                    }

                    @Override
                    public void onRewardedVideoCompleted(String mediationAdType, boolean isNewLoad, String adId) {

                    }

                    @Override
                    public void fetchAdSuccess(String mediationAdType, boolean isNewLoad, boolean isFetch, String adId) {
                        Date successFetchTime = new Date();
                        long currentTime = successFetchTime.getTime();//毫秒
                        if (isFetch) {//广告加载成功
                            updateFirebaseEvent("preload_rewarded_success", "preload_rewarded_success", "激励视频-预加载激励视频成功  ", activityName, 1, "激励视频-预加载激励视频成功  ");

                        }
                    }

                    @Override
                    public void fetchAdError(String mediationAdType, String error, boolean isNewLoad, String adId) {
                        Date faFetchTime = new Date();
                        long currentTime = faFetchTime.getTime();//毫秒
                        if (isNewLoad) {//广告加载失败
                            updateFirebaseEvent("preload_rewarded_fail", "preload_rewarded_fail", "激励视频-预加载激励视频失败  ", activityName, 1, "激励视频-预加载激励视频失败  ");
                        }
                    }

                    @Override
                    public void onAdClicked(String mPriceType, boolean isNewLoad, String mAdType) {

                    }

                    @Override
                    public void onPaidEvent(String mPriceType, String mAdType, Bundle bundle, boolean isAdClick, String priority) {

                    }
                });
                // Rewarded preload at PriceType.L with count 1, unlike
                // preloadingRewardedAd(boolean), which uses PriceType.H.
                AdManager.getInstance().preloadingRewardedAd(PriceType.L, 1, true);
            }
        } catch (Throwable throwable) {
        }

    }

    /**
     * Today's date at the given hour and minute with seconds zeroed; milliseconds keep the value
     * they had when the Calendar was created.
     */
    public long getTimeDiff(int hour, int minute) {
        Calendar calendar_00 = Calendar.getInstance();
        calendar_00.set(Calendar.HOUR_OF_DAY, hour);
        calendar_00.set(Calendar.MINUTE, minute);
        calendar_00.set(Calendar.SECOND, 0);
        // The date is always today's, so an hour already past gives a time in the past.
        return calendar_00.getTimeInMillis();
    }


    public void loadInterstitialAdSynchronization(int fromType, Activity activity) {
        Timber.d("  InterstitialAd  加载插屏广告 ");
        // Logs the request, installs a listener that counts shows, then asks the interstitial
        // manager to show.
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req",
                    "interstitial_req",
                    "用户请求插页广告", Pai.class.getName(), 1, "用户请求插页广告");
            try {
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable ignore) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void fetchAdSuccess(String mediationAdType, boolean isNewLoad, boolean isFetch, String adId) {
                    Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + mediationAdType + " isNewLoad " + isNewLoad);
                    // Fill success and failure are only logged to analytics; they do not change
                    // any counters.
                    getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", Pai.class.getName(), 1, "插页广告填充成功");
                }

                @Override
                public void fetchAdError(String mediationAdType, String error, boolean isNewLoad, String adId) {
                    Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + mediationAdType);
                    getApplication().updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", Pai.class.getName(), 1, "插页广告填充失败");

                }

                @Override
                public void onAdClicked(String mediationAdType, String adId) {

                }

                @Override
                public void showAdMobSuccess(String mediationAdType, String adId) {

                    Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + mediationAdType);
                    // A successful show feeds the rate limits: the interstitial counter rises by
                    // one and its time is stamped, both read by isShowAppAds and isLoadingAppAds,
                    // and the home log ad flag goes to false.
                    getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    getApplication().updateHOME_ADD_LOG_SHOW_AD(false);
                    getApplication().updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", Pai.class.getName(), 1, "插页广告展示成功");

                }

                @Override
                public void showAdMobError(String mediationAdType, String adId) {
                    Timber.d("  InterstitialAd  showAdMobError 展示失败 " + mediationAdType);
                    getApplication().updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", Pai.class.getName(), 1, "插页广告展示失败");

                }

                @Override
                public void closeAd(String mediationAdType, String adId) {
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    // Closing starts the next preload with fromType as its tier choice, 1 giving
                    // PriceType.L, and that preload sets its own listener on the interstitial
                    // manager.
                    getApplication().preloadingInterstitialAd(fromType, Pai.class.getName());
                    getApplication().updateFirebaseEvent("interstitial_closure",
                            "interstitial_closure",
                            "插页广告-点击关闭按钮",
                            Pai.class.getName(), 1, "插页广告-点击关闭按钮");


                }

                @Override
                public void onPaidEvent(String mPriceType, String mAdType, Bundle bundle, boolean isAdClick, String priority) {

                }
            });
            // Any exception from the show is swallowed by the catch below.
            showInterstitial(activity);
        } catch (Throwable throwable) {
        }
    }

    public void loadInterstitialAdSynchronization(Activity activity) {
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req",
                    "interstitial_req",
                    "用户请求插页广告", Pai.class.getName(), 1, "用户请求插页广告");
            try {
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable ignore) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void fetchAdSuccess(String mediationAdType, boolean isNewLoad, boolean isFetch, String adId) {
                    Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + mediationAdType + " isNewLoad " + isNewLoad);
                    getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", Pai.class.getName(), 1, "插页广告填充成功");
                }

                @Override
                public void fetchAdError(String mediationAdType, String error, boolean isNewLoad, String adId) {
                    Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + mediationAdType);
                    getApplication().updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", Pai.class.getName(), 1, "插页广告填充失败");

                }

                @Override
                public void onAdClicked(String mediationAdType, String adId) {

                }

                @Override
                public void showAdMobSuccess(String mediationAdType, String adId) {

                    Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + mediationAdType);
                    getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    getApplication().updateHOME_ADD_LOG_SHOW_AD(false);
                    getApplication().updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", Pai.class.getName(), 1, "插页广告展示成功");

                }

                @Override
                public void showAdMobError(String mediationAdType, String adId) {
                    Timber.d("  InterstitialAd  showAdMobError 展示失败 " + mediationAdType);
                    getApplication().updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", Pai.class.getName(), 1, "插页广告展示失败");

                }

                @Override
                public void closeAd(String mediationAdType, String adId) {
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    // Same as the fromType overload except that closing preloads through
                    // preloadingInterstitialAd(String), which uses PriceType.H.
                    getApplication().preloadingInterstitialAd(Pai.class.getName());
                    getApplication().updateFirebaseEvent("interstitial_closure",
                            "interstitial_closure",
                            "插页广告-点击关闭按钮",
                            Pai.class.getName(), 1, "插页广告-点击关闭按钮");


                }

                @Override
                public void onPaidEvent(String mPriceType, String mAdType, Bundle bundle, boolean isAdClick, String priority) {

                }
            });
            showInterstitial(activity);
        } catch (Throwable throwable) {
        }
    }

    public void showInterstitial(Activity activity) throws Throwable {
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        // Skips the show when AdManager has no interstitial manager.
        if (ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(activity);
        }
    }

    private boolean isEndTimeHasUsr(long currentTimeMillis, long endTimeMillis) {
        // An end of 0 or below means no end and gives true; otherwise true only before it, so with
        // end 1000 a current time of 999 gives true and 1000 gives false.
        if (endTimeMillis <= 0) {//未获取到时间开启广告
            return true;
        } else {
            return currentTimeMillis < endTimeMillis;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {


    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
