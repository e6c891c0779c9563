package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.app.Activity;
import android.os.Bundle;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;

/**
 * Pregnancy guidance screen whose locked sections are opened by watching a rewarded ad; each
 * unlock is stored through Pai and the matching section is rebuilt at once.
 */
public class PregnancyGuidanceActivity extends AppActivity {

    /**
     * True only between onUserEarnedReward and the next callback that clears it; closeAd reads it
     * to decide between unlocking and showAdsFlag.
     */
    private boolean isRewardedVideoStarted = false;
    /**
     * isShowRewardedAd lets a single fetchAdSuccess show the ad per request, so a later fill does
     * not pop up a second ad.
     */
    public boolean isShowRewardedAd = true, isLoadSuccessRewardedAd = false;

    /**
     * Loads a rewarded ad and, once the user has earned the reward and closed it,
     * unlocks the guidance section named by {@code tag}.
     */
    private void loadRewardedAd(Activity activity, boolean isLoading, String tag) throws Throwable {
        // Reset per request so no reward or pending show from an earlier ad carries into this one.
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频",
                PregnancyGuidanceActivity.class.getName(), 1, "用户请求激励视频");
        if (isLoading) {
            // Queues message 10 after adsLoadTime seconds, for example 8 gives 8000 ms; it is sent
            // whether or not the ad fills.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);
            showLoading(activity, activity.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {

            // The listener is set before loadRewardedAd so this load's callbacks see this call's
            // tag.
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @Override
                public void fetchAdSuccess(String adUnitId, boolean isNewLoaded, boolean isPreloading, String priceType) {

                    // The loading dialog is hidden first so it does not stay over the ad that is
                    // shown next.
                    hideLoading(false, null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频填充成功");

                    // If a failure or other callback has already cleared the flag, the fill is
                    // only logged and nothing is shown.
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示",
                                PregnancyGuidanceActivity.class.getName(), 1, "激励视频用户尝试展示");
                        AdManager.getInstance().
                                getRewardedAdManager().showRewardedVideo(activity);
                        // Cleared right after showing, so a repeated success callback for the same
                        // request does nothing.
                        isShowRewardedAd = false;
                    }
                    if (isNewLoaded) {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + PregnancyGuidanceActivity.this.getClass().getName());
                    } else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " + PregnancyGuidanceActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String adUnitId, String error, boolean isPreloading, String priceType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String adUnitId, boolean isPreloading, String priceType) {

                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频展示成功");
                    hideLoading(false, null);
                }

                @Override
                public void onAdClicked(String adUnitId, boolean isPreloading, String priceType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频-用户点击广告");
                }

                @Override
                public void showAdMobError(String adUnitId, boolean isPreloading, String priceType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频展示失败");
                    // After a failed show, message 10 is queued again with a fixed 2000 ms delay.
                    mHandler.sendEmptyMessageDelayed(10, 2000L);
                }

                @Override
                public void closeAd(String adUnitId, boolean isPreloading, String priceType) {
                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频-点击关闭按钮");
                    // Only a close that follows onUserEarnedReward unlocks; closing early falls
                    // through to showAdsFlag.
                    if (isRewardedVideoStarted) {
                        // tag must not be null, or equals throws here; a tag matching none of
                        // these constants unlocks nothing.
                        if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceSex(true);
                            // Each rebuild is caught on its own, so a failing rebuild still leaves
                            // the unlock stored and the preloading event posted.
                            try {
                                initSexData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceOvulationTest(true);
                            try {
                                initOvulationTestData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceHcgTest(true);
                            try {
                                initHCGTestData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS)) {
                            Pai.getApplication().setUnlockPregnancyGuidanceSymptoms(true);
                            try {
                                initPhysicalSymptomsData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else if (tag.equals(Constants.SP_UNLOCK_ADVICE_TODAY)) {
                            Pai.getApplication().setUnlockAdviceToday(true);
                            try {
                                initAdviceTodayData();
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                    } else {
                        try {
                            showAdsFlag();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                    // Cleared after use so a later close with no new reward cannot unlock again.
                    isRewardedVideoStarted = false;
                    try {
                        // Posts this activity's class name with the value 2 on the preloading
                        // channel; a failure here is only logged.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(PregnancyGuidanceActivity.this.getClass().getName(), 2));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId, boolean isPreloading, String priceType) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String adUnitId, boolean isPreloading, String priceType) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                @Override
                public void onUserEarnedReward(String adUnitId, String reward, boolean isPreloading, String priceType) {
                    // This is the only place the reward flag becomes true.
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励",
                            PregnancyGuidanceActivity.class.getName(), 1, "激励视频-用户获取奖励");
                }

                @Override
                public void onPaidEvent(String adUnitId, String priceType, Bundle bundle, boolean isPreloading, String adsPrice) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }

            });
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H, 2, false);
        } catch (Throwable e) {
            // If setting up or starting the load throws, both flags are cleared and the loading
            // dialog is hidden; the error is only logged once the dialog's countdown dismisses it.
            isRewardedVideoStarted = false;
            isShowRewardedAd = false;
            hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                @Override
                public void finishDownTimerDismissDialog() {
                    Timber.d("Throwable " + ExceptionTool.getExceptionDetail(e));
                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pregnancy_guidance;
    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent event) {

    }
}
