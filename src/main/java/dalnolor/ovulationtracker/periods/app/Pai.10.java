package dalnolor.ovulationtracker.periods.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.lifecycle.LifecycleObserver;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import java.util.Calendar;
import java.util.Date;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Holds the ad preload and show flows. Every public ad method catches Throwable and returns
 * silently, so an ad SDK failure never reaches the caller. The activity lifecycle callbacks below
 * do nothing.
 */
public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Preloads an interstitial at PriceType.H with 2 as the second argument. mediationType is
     * fixed at 1, so the branch always runs. activityName is used only as the analytics tag.
     */
    public void preloadingInterstitialAd(String activityName) {
        Integer mediationType = 1;
        try {
            if (1 == mediationType.intValue()) {
                // 开始预加载
                updateFirebaseEvent("preload_interstitial_start", "preload_interstitial_start", "插页-开始预加载", activityName, 1, "插页-开始预加载");
                // Clearing sits in its own try so that a failure here still lets the new listener
                // be set below.
                try {
                    AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
                } catch (Throwable ignore) {
                }
                // This listener only reports the preload outcome. The show, click, close and paid
                // callbacks are left empty.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                    @Override
                    public void fetchAdSuccess(String mediationAdType, boolean isNewLoad, boolean isFetch, String adId) {
                        Date successFetchTime = new Date();
                        long currentTime = successFetchTime.getTime();//毫秒
                        // Success is logged only when isFetch is true. Other success callbacks
                        // pass without an event.
                        if (isFetch) {//广告加载成功
                            Timber.d(mediationAdType + " 预加载成功");
                            updateFirebaseEvent("preload_interstitial_success", "preload_interstitial_success", "插页-预加载插页成功", activityName, 1, "插页-预加载插页成功");
                        }
                    }

                    @Override
                    public void fetchAdError(String mediationAdType, String error, boolean isNewLoad, String adId) {
                        Date faFetchTime = new Date();
                        long currentTime = faFetchTime.getTime();//毫秒
                        // Failure is logged only for a new load. Failures with isNewLoad false
                        // pass without an event.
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
                // The listener is set before the preload starts, so a result that arrives at once
                // is still reported.
                AdManager.getInstance().preloadingInterstitialAd(PriceType.H, 2, true);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Same preload flow as above, but the caller chooses the tier through time.
     */
    public void preloadingInterstitialAd(int time, String activityName) {
        try {
            // 开始预加载
            updateFirebaseEvent("preload_interstitial_start", "preload_interstitial_start", "插页-开始预加载", activityName, 1, "插页-开始预加载");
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
            // time picks the price tier and is also passed through. 1 gives (L, 1); any other
            // value gives H, e.g. 2 gives (H, 2).
            if (1 == time) {
                AdManager.getInstance().preloadingInterstitialAd(PriceType.L, time, true);
            } else {
                AdManager.getInstance().preloadingInterstitialAd(PriceType.H, time, true);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Preloads a rewarded ad at PriceType.L with 1. Only fetch success (isFetch) and new-load
     * failure are logged. The playback, reward, click and paid callbacks are empty.
     */
    public void preloadingRewardedAd(String activityName) {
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
                AdManager.getInstance().preloadingRewardedAd(PriceType.L, 1, true);
            }
        } catch (Throwable throwable) {
        }

    }

    /**
     * Despite the name, this returns an absolute time: today's date at hour:minute:00 in the
     * default time zone. Milliseconds keep their current value. E.g. (9, 30) called at
     * 14:05:12.345 gives today 09:30:00.345. Calendar is lenient by default, so hour 24 rolls to
     * 00:00 of the next day.
     */
    public long getTimeDiff(int hour, int minute) {
        Calendar calendar_00 = Calendar.getInstance();
        calendar_00.set(Calendar.HOUR_OF_DAY, hour);
        calendar_00.set(Calendar.MINUTE, minute);
        calendar_00.set(Calendar.SECOND, 0);
        return calendar_00.getTimeInMillis();
    }


    /**
     * Shows an interstitial at once. fromType is reused as the time argument of the preload that
     * runs when this ad is closed.
     */
    public void loadInterstitialAdSynchronization(int fromType, Activity activity) {
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req",
                    "interstitial_req",
                    "用户请求插页广告", Pai.class.getName(), 1, "用户请求插页广告");
            try {
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable ignore) {
            }
            // The listener must be in place before showInterstitial. Otherwise the show and close
            // callbacks for this ad reach a listener left by an earlier preload, which ignores
            // them.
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
                    // Only an ad that was actually shown updates the interstitial count, the
                    // last-show time and the home flag. A fetch alone changes none of them.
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
                    // The re-preload installs its own preload listener and replaces this one.
                    // Later callbacks for this ad, such as onPaidEvent, are then no longer handled
                    // here. The closure event on the next line still runs.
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
            showInterstitial(activity);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Same flow as above, but a close re-preloads through preloadingInterstitialAd(String), which
     * always uses PriceType.H with 2.
     */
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

    /**
     * Throws to the caller, and both load methods wrap this call in a try. Nothing is shown when
     * ValueUtils reports the manager empty.
     */
    public void showInterstitial(Activity activity) throws Throwable {
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(activity);
        }
    }

    /**
     * Returns true while ads may still run. An end time of 0 or less means no time was obtained,
     * and ads stay on. Otherwise the comparison is strict: with end 1000, current 999 gives true
     * and 1000 gives false.
     */
    private boolean isEndTimeHasUsr(long currentTimeMillis, long endTimeMillis) {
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
