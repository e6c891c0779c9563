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

public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String TAG = "PaiApplication";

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

    public boolean initAdMobSdkSuccess;
    private List<CalendarRecordsLog> calendarRecordsLogList;
    private List<ArticleColumn> articleCategoryList;
    private ArticleUnlocked articleUnlocked;
    private Activity currentActivity;
    LinearLayout functionView;
    private MyAppConfigBean mMyAppConfigBean;
    private SelectedDateEvent mSelectedDateEvent;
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

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public String deviceId = "";
    private String dataAt = "";
    private String userCode = "";
    public long startAppTime;
    private int toDayYear = 0;
    public int analysisReportModuleNum = 7;
    public int analysisReportModuleNum2 = 10;
    public int analysisReportModuleNum3 = 4;
    public int analysisReportModuleNum4 = 5;
    private long startTimestamp = 0;
    /**
     * Counted in seconds, not milliseconds: 2 * 24 * 60 * 60 = 172800, which is two days.
     */
    private long discountLimitedTime = 2 * 24 * 60 * 60;

    public int adsLoadTime = 10;
    private long SP_START_TIMES_TAMP = 0L;

    private int toDayMonth = 1;
    private int toDayDay = 0;
    private int toDayWeek = 0;
    private int lastPeriodStartDateYear;
    private int lastPeriodStartDateMonth;
    private int lastPeriodStartDateDay;
    private boolean isShowToDayDataForHome = true;
    private UserInfo userInfo;
    private ReadHistory readHistory;
    private List<CalendarRecord> calendarFunctionData;
    List<CalendarRecord> calendarRecordList;
    List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList;
    List<CalendarPageRecordModule> calendarPageRecordModuleList;
    /**
     * These are TreeMaps, so iteration follows the natural string order of the keys rather than
     * insertion order.
     */
    Map<String, PeriodCalendarData> PeriodCalendarDataMap = new TreeMap<>();
    Map<String, PeriodObject> periodObjectMap = new TreeMap<>();
    Map<String, CalendarPageRecordModuleContent> calendarPageRecordModuleContentMap = new TreeMap<>();

    private String PAI_PERIOD_TRACKER = "pai_period_tracker";
    private String PAI_PERIOD_HEALTH = "pai_period_health";
    public String ANALYSIS_REPORT_01 = "analysis_report_01";
    private static final String _prefix = "pai2_";

    public List<AlarmManager> alarmManagerList = null;
    public List<PendingIntent> intentArrayReminder = null;
    private HashMap<String, List<ProductDetails>> productDetailsMap = new HashMap<>();
    private List<PeriodObject> allPredictPeriodObjectList = new ArrayList<>();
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
                            // The record-list event is posted 2 seconds after the new records are
                            // stored, never at the same moment. Each non-empty message 5 schedules
                            // its own event 6.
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
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    };

    @Log("启动耗时")
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, because the initialisation steps below are given
        // mContext.
        mContext = this;
        startAppTime = new Date().getTime();
        // Each step has its own try block, so a failure in one step skips only that step and the
        // rest of startup still runs.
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
            registerActivityLifecycleCallbacks(this);
        } catch (Throwable e) {

        }
        try {
            // MMKV must be initialized before any MMKV instance is used, so this runs ahead of the
            // data-loading steps below.
            MMKV.initialize(mContext);
        } catch (Throwable e) {

        }
        try {
            initFirebase(mContext);
        } catch (Throwable e) {

        }
        try {
            // Both fields get the same id. If the lookup throws, both keep their empty-string
            // defaults.
            userCode = deviceId = DeviceIdUtil.getDeviceId(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            updateToDay();
        } catch (Throwable e) {

        }
        try {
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
            initData();
        } catch (Throwable e) {
        }
        try {
            getFirebaseMessagingToken();
        } catch (Throwable e) {

        }

        try {
            initMultiLanguages();
        } catch (Throwable e) {

        }

        try {
            getRemoteConfig();
        } catch (Throwable e) {

        }
    }

    private void initXui(Application application) throws Throwable {
        XUI.init(application);
        XUI.debug(false);
    }


    /**
     * Since API 28, processes of one app may not share a WebView data directory. Every process
     * other than the main one, whose name equals the package name, gets its own suffix. The suffix
     * must be set before that process creates its first WebView, which is why this runs first in
     * onCreate.
     */
    public void fixWebViewDataDirectoryBug() throws Throwable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();

            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initMultiLanguages() throws Throwable {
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

    /**
     * The app config bean is read first, then cycle data, then the record modules, their contents
     * and the records, in that order.
     */
    private void initData() throws Throwable {
        getMyAppConfigBean();
        initCycleData();
        updateCalendarPageRecordModuleList();
        updateCalendarPageRecordModuleContentList();
        updateCalendarRecordList();
    }

    /**
     * Does nothing for users with an effective subscription. Each ad format gets an array of three
     * unit ids, and the mrec and native-video slots hold only empty strings.
     */
    public void initAdsSdk(Activity activity) throws Throwable {
        if (!getApplication().isEffectiveSubscription()) {
            // Cleared before init and set back to true only in the asynchronous success callback.
            // Callers that check it right after this method returns will usually see false.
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
                                initAdMobSdkSuccess=true;

                            }
                        });

                Timber.d("icon== init admob ==== ");
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            // Registered even if initAll threw, because the catch above only logs. Only
            // non-subscribers get this process lifecycle observer.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    /**
     * Reads the stored count, then writes the sum back. For example, a stored 2 with addNum 1
     * gives 3. A key never written counts as 0.
     */
    public void setShowAppAdsNum(String adKey, int addNum) {
        int showNum = getShowAppAdsNum(adKey) + addNum;
        SPTool.getInstance().set(Constants.SP_APP_ADS_SHOW_SUCCESS + adKey, showNum);
    }

    public void setShowAppAdsTime(String adKey) {
        SPTool.getInstance().set(Constants.SP_APP_ADS_SHOW_SUCCESS_TIME + adKey, new Date().getTime());
    }

    /**
     * A key that was never written returns the current time, so the elapsed time since the "last
     * show" of an ad that never showed comes out as about zero.
     */
    public long getShowAppAdsTime(String adKey) {
        return SPTool.getInstance().get(Constants.SP_APP_ADS_SHOW_SUCCESS_TIME + adKey, new Date().getTime());
    }

    public void updateHOME_ADD_LOG_SHOW_AD(boolean showAd) {
        SPTool.getInstance().set("key_home_add_log", showAd);
    }

    public boolean isHOME_ADD_LOG_SHOW_AD() {
        // Defaults to true when nothing has been stored.
        return SPTool.getInstance().get("key_home_add_log", true);
    }

    /**
     * Writes the same key as updateHOME_ADD_LOG_SHOW_AD.
     */
    public void initHOME_ADD_LOG_SHOW_AD(boolean showAd) {
        SPTool.getInstance().set("key_home_add_log", showAd);
    }

    public void initShowAppAdsNum(String adKey) {
        SPTool.getInstance().set(Constants.SP_APP_ADS_SHOW_SUCCESS + adKey, 0);
    }

    public int getShowAppAdsNum(String adKey) {
        return SPTool.getInstance().get(Constants.SP_APP_ADS_SHOW_SUCCESS + adKey, 0);
    }

    public void setArticleCategoryList(List<ArticleColumn> articleCategoryList) {
        this.articleCategoryList = articleCategoryList;
    }

    /**
     * Never returns null. The stored JSON replaces the cached value only when it parses to a
     * non-empty object. On a parse error or an empty string, the cached value is kept, or a new
     * empty ReadHistory is created.
     */
    public ReadHistory getReadHistory() {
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

    /**
     * A null or empty history clears the stored string to "", so the next getReadHistory falls
     * back to the cached or a new object. A serialisation error is only logged, and the in-memory
     * value is still replaced.
     */
    public void setReadHistory(ReadHistory readHistory) {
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
}
