// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served): rewarded videos.
// A load ends in fetchAdError and a show (nothing is ever loaded) in showAdMobError; no reward is ever earned.
package com.shuangji.library.ads.admob.manager;

import android.app.Activity;
import android.os.Bundle;

import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;

public class AppRewardedAdManager {

    String adUnitId = "";
    private AppRewardedAdListener listener;
    private boolean mIsPreloading;

    public interface AppRewardedAdListener {
        void fetchAdSuccess(String adType, boolean isNewLoad, boolean isPreloading, String adUnitId);

        void fetchAdError(String adType, String errorMessage, boolean isPreloading, String adUnitId);

        void showAdMobSuccess(String adType, boolean isPreloading, String adUnitId);

        void showAdMobError(String adType, boolean isPreloading, String adUnitId);

        void onAdClicked(String adType, boolean isPreloading, String adUnitId);

        void closeAd(String adType, boolean isPreloading, String adUnitId);

        void onRewardedVideoStarted(String adType, boolean isPreloading, String adUnitId);

        void onRewardedVideoCompleted(String adType, boolean isPreloading, String adUnitId);

        void onUserEarnedReward(String adType, String rewardAmount, boolean isPreloading, String adUnitId);

        void onPaidEvent(String priceType, String adType, Bundle adValue, boolean isPreloading, String adUnitId);
    }

    public void setRewardedAdListener(AppRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setmIsPreloading(boolean isPreloading) {
        mIsPreloading = isPreloading;
    }

    public void loadRewardedAd(PriceType priceType, int mediation, boolean isReload) {
        boolean preloading = mIsPreloading;
        AdManager.post(() -> {
            if (listener != null) {
                listener.fetchAdError(AdType.REWARDED.adType, AdManager.NO_FILL, preloading, adUnitId);
            }
        });
    }

    public void showRewardedVideo(Activity activity) {
        boolean preloading = mIsPreloading;
        AdManager.post(() -> {
            if (listener != null) {
                listener.showAdMobError(AdType.REWARDED.adType, preloading, adUnitId);
            }
        });
    }
}
