package dalnolor.ovulationtracker.periods.app;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import androidx.lifecycle.LifecycleObserver;
import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.hjq.language.MultiLanguages;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModule;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.MyAppConfigBean;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.SelectedDateEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.glide.GlideApp;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.AppFrontBackHelper;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Application that holds the in-memory caches for calendar, period and record data, and listens
 * for the app moving between foreground and background.
 */
public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static Pai mContext;
    private boolean isShowToDayDataForHome = true;
    /**
     * 是否主页 APP抵达前台
     */
    private boolean isCurrentRunningForeground = true;
    private SelectedDateEvent mSelectedDateEvent;
    List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList;
    List<CalendarPageRecordModule> calendarPageRecordModuleList;
    private List<CalendarRecord> calendarFunctionData;
    /**
     * usercode
     */
    private String userCode = "";
    /**
     * 设备id
     */
    public String deviceId = "";
    /**
     * 数据时间源
     */
    private String dataAt = "";
    /**
     * 今天的年
     */
    private int toDayYear = 0;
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
    /**
     * 日历数据本地缓存
     */
    Map<String, PeriodCalendarData> PeriodCalendarDataMap = new TreeMap<>();
    /**
     * 日历container map
     */
    Map<String, PeriodObject> periodObjectMap = new TreeMap<>();
    /**
     * 所有预测以及未预测的周期对象
     */
    private List<PeriodObject> allPredictPeriodObjectList = new ArrayList<>();
    //缓存日历页面的记录模块
    List<CalendarRecord> calendarRecordList;
    /**
     * 预测的周期列表
     */
    List<PeriodObject> forecastPeriodList = new ArrayList<>();
    /**
     * 主页功能布局view
     */
    LinearLayout functionView;
    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * 我的应用配置
     */
    private MyAppConfigBean mMyAppConfigBean;

    public void setShowToDayDataForHome(boolean isShowToDayDataForHome) {
        this.isShowToDayDataForHome = isShowToDayDataForHome;
    }

    /**
     * A null or empty user stores "" so a later read finds no saved user. If serialization throws,
     * the field is still updated but the stored value keeps its previous content, and the error is
     * only logged.
     */
    public void setUserInfo(UserInfo userInfo) {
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


    /**
     * Unlike setUserInfo there is no try here, so a serialization failure propagates to the caller
     * after the field has already been replaced.
     */
    public void setMyAppConfigBean(MyAppConfigBean myAppConfigBean) {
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
        // Null and empty are both treated as not loaded, so an empty table means every call
        // queries the database again on the caller's thread.
        if (ValueUtils.isListEmpty(calendarPageRecordModuleContentList)) {
            calendarPageRecordModuleContentList = DbGetData.getCalendarPageRecordModuleContentList();
        }
        return calendarPageRecordModuleContentList;
    }

    public void setCalendarPageRecordModuleContentList(List<CalendarPageRecordModuleContent> calendarPageRecordModuleContentList) {
        this.calendarPageRecordModuleContentList = calendarPageRecordModuleContentList;
    }

    public List<CalendarPageRecordModule> getCalendarPageRecordModuleList() {
        // Reloads on every call while the cached module list is null or empty, on the caller's
        // thread.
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

    /**
     * With isRefreshData false the list is rebuilt through getForecastPeriod; with true the cached
     * list is returned as is. In both cases, if the period list exists but is empty, the cached
     * forecast is cleared in place, so a caller that holds that list also sees it emptied.
     */
    public List<PeriodObject> getForecastPeriodList(boolean isRefreshData) {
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
            // Clears the previous listener first and ignores any failure, so a broken manager
            // still gets the new listener below.
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
        } catch (Throwable e) {
        }
        // This call is outside a try, so a failure here is what leaves through throws Throwable;
        // the preload below swallows its own errors.
        AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {

            @Override
            public void showAdMobSuccess(String admobKey, boolean isShowLoad, String flagTag) {

            }

            @Override
            public void showAdMobError(String admobKey, boolean isShowLoad, String flagTag) {

            }

            @Override
            public void fetchAdSuccess(String admobKey, boolean isShowLoad, boolean isShowToast, String flagTag) {
                // Success is logged only when isShowToast is true.
                if (isShowToast) {
                    Timber.d(admobKey + " 预加载成功");
                }
            }

            @Override
            public void fetchAdError(String admobKey, String errorMsg, boolean isShowLoad, String flagTag) {
                // Failure is logged only when isShowLoad is true, not isShowToast.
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
            AdManager.getInstance().preloadingRewardedAd(PriceType.H, 1, isReload);
        } catch (Throwable e) {
        }
    }


    /**
     * 替换国际化上下文，并注册应用前后台切换监听
     */
    @Override
    protected void attachBaseContext(Context base) {
        // The locale wrapper must go into super.attachBaseContext so every resource lookup through
        // this context uses the chosen language. MultiDex is installed right after, while still in
        // attachBaseContext, so secondary dex classes load before anything else runs.
        super.attachBaseContext(MultiLanguages.attach(base));
        try {
            MultiDex.install(this);
        } catch (Throwable e) {
        }
        try {
            // The front/back listener is registered here, before onCreate, so the first switch to
            // foreground or background is not missed.
            AppFrontBackHelper mAppFrontBackHelper = new AppFrontBackHelper();
            try {
                mAppFrontBackHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
                    @Override
                    public void onFront() {
                        // The flag is set before the event is posted, so subscribers that read the
                        // field get the same value as the event.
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

    /**
     * The cached list is only replaced when history is non-empty; an empty or failing read leaves
     * the old periods in place. It is cleared and refilled in place, so references from
     * getAllPredictPeriodObjectList see the new contents.
     */
    public void initCycleData() {
        try {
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
        // This runs on the caller's thread. A message with what 5 is sent even when the read
        // fails, carrying null, so the handler must accept a null list.
        List<CalendarRecord> recordList = null;
        try {
            recordList = OfflineBusinessManager.getInstance().getRecordListData(userCode, getApplication().getDataAt());
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        Message message = new Message();
        message.what = 5;
        message.obj = recordList;
        mHandler.sendMessage(message);
    }


    /***
     * 更新缓存日历页面上面的记录模块内容
     */
    private void updateCalendarPageRecordModuleContentList() {
        // The database read runs on a new thread and the result goes to mHandler with what 4. If
        // the read throws, no message is sent and the cache stays unchanged.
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
        // Same pattern with what 3 for the module list; a failure sends nothing.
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
     * Returns whatever mContext holds; callers in this class use it in place of this.
     */
    public static Pai getApplication() {
        return mContext;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards memory pressure so Glide can release its caches.
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level through so Glide frees memory in proportion to it.
        GlideApp.get(this).onTrimMemory(level);
    }


}
