package dalnolor.ovulationtracker.periods.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppOpenManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.ArticleUnlocked;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ProductPayCallBack;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.receiver.AlarmReceiver;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 应用自己的Application
 */
public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Paired by index with intentArrayReminder. Both stay null until reminders are first
     * scheduled.
     */
    public List<AlarmManager> alarmManagerList = null;
    public List<PendingIntent> intentArrayReminder = null;

    /**
     * Shared by static getRemoteConfig and by the instance methods below.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;//FirebaseRemoteConfig对象
    /**
     * Product details cache keyed by product type. It lives only in memory and is not persisted.
     */
    private HashMap<String, List<ProductDetails>> productDetailsMap = new HashMap<>();//商品信息集合

    /**
     * 设置订阅上报参数
     */
    public void setSubscriptionPayCallBackEntity(SubscriptionPayCallBackEntity subscriptionPayCallBackEntity, String key) {
        // A null entity clears the key by storing "". The getter treats that as absent and returns
        // null. If serialization yields an empty string, the old stored value is kept.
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
        // Returns null when the key is missing, empty or unparsable.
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
        // Same rule as the subscription setter: null stores "", which reads back as null.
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
        // Null clears the key. An empty serialization leaves the prior value untouched.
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

    private ArticleUnlocked articleUnlocked;//已经被解锁的文章

    public void setArticleUnlocked(ArticleUnlocked articleUnlocked) {
        // The in-memory field is updated even if persisting fails, so getArticleUnlocked can still
        // fall back to it.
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
        // The stored copy wins when it parses. Otherwise the last in-memory value is used. The
        // result is never null, with an empty ArticleUnlocked as the last resort.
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
            // Ids of 0 or below never count as unlocked.
            if (ValueUtils.isNotEmpty(articleUnlocked) && articleId > 0) {
                Integer expirationTime = articleUnlocked.getKey(articleId + "");
                // An entry counts as unlocked only when its stored value is a positive integer.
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
            if (articleId > 0) {
                // The id itself is stored as the value, so any positive id added here passes the
                // check in isArticleUnlockedByKey. Ids of 0 or below are ignored and nothing is
                // persisted.
                articleUnlocked.add(articleId + "", articleId);
                setArticleUnlocked(articleUnlocked);
                Timber.d("addArticleUnlocked 添加已经解锁的文章");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    public static FirebaseRemoteConfig getRemoteConfig() throws Throwable {
        // Lazily created once and shared statically. Settings and defaults are applied
        // asynchronously. With a minimum fetch interval of 3600 s, fetches within an hour of the
        // last one use cached values.
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            Timber.d("FirebaseRemoteConfig 初始化");
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }
        return mFirebaseRemoteConfig;
    }

    /**
     * 清空缓存map
     */
    public void clearProductDetailsMap() throws Throwable {
        // After clearing, getProductDetailsList returns null for every type until it is added
        // again.
        productDetailsMap.clear();
    }

    /**
     * 商品信息列表
     */
    public List<ProductDetails> getProductDetailsList(String productType) throws Throwable {
        // Returns null for a type that has not been added.
        return productDetailsMap.get(productType);
    }

    /**
     * 添加商品信息到缓存
     */
    public void addProductDetailsList(String productType, List<ProductDetails> list) throws Throwable {
        // Replaces any earlier list for the same type rather than merging.
        productDetailsMap.put(productType, list);
        Timber.d("addProductDetailsList 添加商品信息到u缓存 " + productType);
    }

    /**
     * 远程配置
     */
    public void getFirebaseRemoteConfig(Activity activity) {
        try {
            // This uses the static instance, so getRemoteConfig must have run first.
            Task<Boolean> configTask = mFirebaseRemoteConfig.fetchAndActivate();
            configTask.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    Timber.d("getFirebaseRemoteConfig onComplete  ");
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Timber.d("getFirebaseRemoteConfig params updated: " + updated);
                    } else {
                        try {
                            Timber.d("getFirebaseRemoteConfig params etch failed: " + ExceptionTool.getThrowableDetail(task.getException()));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    // This runs on both success and failure, so the activated values, or the XML
                    // defaults, are persisted either way.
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
        // All keys are read before any is stored, so every write in this pass comes from the same
        // activated config.
        long ads_open_screen = mFirebaseRemoteConfig.getLong("pai_ad_open_screen");
        boolean ads_unlock_features = mFirebaseRemoteConfig.getBoolean("pai_ads_unlock_features");
        String sku_list = mFirebaseRemoteConfig.getString("pai_sku_list");
        String my_app_config = mFirebaseRemoteConfig.getString("pai_app_configs");
        String record_module_help = mFirebaseRemoteConfig.getString("pai_record_module_article_config");
        String my_ads_config = mFirebaseRemoteConfig.getString("pai_ads_config");
        long robot_tutorial_article_id = mFirebaseRemoteConfig.getLong("pai_robot_tutorial_article_id");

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
        // Unlike the ads config and the record help, this is stored even when empty, replacing any
        // previous value.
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
        // 267 is only the fallback when no id has been stored yet.
        return SPTool.getInstance().get(Constants.SP_ROBOT_TUTORIAL_ARTICLE_ID, 267L);
    }

    /**
     * 初始化 广告配置
     */
    private void initMyAdsConfig(String myAdsConfig) {
        // An empty remote value keeps whatever was stored before.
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
        Date date = new Date();
        long timeNow = date.getTime();
        int showAppAdsNum = getShowAppAdsNum(adType);
        long showAppAdsTime2 = getShowAppAdsTime(adType);
        // Despite its name, this value is elapsed seconds, not days. For example, now = 1,000,000
        // ms and last show = 950,000 ms gives 50, which passes the 50 threshold below.
        long day = ((timeNow - showAppAdsTime2) / 1000);
        // An ad may show while fewer than the given number have been counted, or once enough
        // seconds have passed since the last recorded show. Any type not listed here is always
        // allowed.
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
        Date date = new Date();
        long timeNow = date.getTime();
        int showAppAdsNum = getShowAppAdsNum(adType);
        long showAppAdsTime2 = getShowAppAdsTime(adType);
        long day = ((timeNow - showAppAdsTime2) / 1000);

        // These limits mirror isShowAppAds, except OPEN (6 vs 5) and INTERSTITIAL_REWARDED (3 vs
        // 2). Loading is therefore allowed one step beyond showing.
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
            // This listener only logs fetch success or failure. Show, click, close and paid events
            // are ignored for the preload.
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
            AdManager.getInstance().getOpenManager().setSplashActivity(true).fetchAd(PriceType.H, 2, true);
        } catch (Throwable e) {
        }
    }

    public void startReminderAlarm() throws Throwable {
        // Previous alarms are cancelled first, so rescheduling does not leave duplicates firing.
        cancelAlarm();
        MyReminderInfo earliestEntity = getMyReminderInfo();
        // Request codes start at 2 because of the pre-increment, and each scheduled time gets its
        // own code. With FLAG_UPDATE_CURRENT, a later run that reuses a code overwrites that
        // PendingIntent's extras. The closing log prints the number scheduled plus one.
        int newRand = 1;
        if (ValueUtils.isNotEmpty(earliestEntity) && ValueUtils.isListNotEmpty(earliestEntity.getRemindData())) {
            // The tracking lists are only recreated when reminder data exists. Otherwise they stay
            // as cancelAlarm left them: cleared, or still null.
            alarmManagerList = new ArrayList<>();
            intentArrayReminder = new ArrayList<>();
            List<ReminderInfo> list = earliestEntity.getRemindData();

            long newTime = new Date().getTime();
            for (ReminderInfo reminderInfo : list) {
                if (reminderInfo.getSwitchStatus() == 1) {
                    boolean isHasUsr = isEndTimeHasUsr(newTime, reminderInfo.getRemindEndTime());
                    List<ReminderStartTime> remindTime = reminderInfo.getRemindTime();
                    for (ReminderStartTime startTime : remindTime) {
                        // Only hour, minute and second are set, so the date stays today and
                        // milliseconds keep the current value. A time already past today fails the
                        // check below and is not scheduled in this run.
                        Calendar current = Calendar.getInstance();
                        current.set(Calendar.HOUR_OF_DAY, startTime.getHour());
                        current.set(Calendar.MINUTE, startTime.getMinute());
                        current.set(Calendar.SECOND, 0);
                        long time = current.getTime().getTime();
                        if (isHasUsr && time > 0 && time > newTime) {
                            PendingIntent pIntent = PendingIntent.getBroadcast(this, ++newRand, getMsgIntent(reminderInfo.getDrugName(), reminderInfo.getRemindCotent(), reminderInfo.getRemindEndTime()), PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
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
            // The two lists are index-aligned: entry i of each belongs to the same alarm. They are
            // cleared together so that pairing holds on the next run.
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
        Intent intentAlarm = new Intent(this, AlarmReceiver.class);
        intentAlarm.setAction("com.ex.action.BC_ACTION");
        // AlarmReceiver gets these values under the keys "title", "msg" and "endTime". Renaming a
        // key changes what it receives.
        intentAlarm.putExtra("title", title);
        intentAlarm.putExtra("msg", body);
        intentAlarm.putExtra("endTime", endTime);
        return intentAlarm;
    }

}
