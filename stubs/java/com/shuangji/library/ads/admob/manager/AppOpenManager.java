// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served): app-open ads.
// A fetch ends in fetchAdError and a show (nothing is ever loaded) in showAdMobError.
package com.shuangji.library.ads.admob.manager;

import android.app.Activity;
import android.os.Bundle;

import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;

public class AppOpenManager {

    String adUnitId = "";
    private AppOpenManagerListener listener;

    public interface AppOpenManagerListener {
        void fetchAdSuccess(String adType, boolean isNewLoad, boolean isShowLog, String adUnitId);

        void fetchAdError(String adType, String errorMessage, String adUnitId, boolean isShowLog);

        void showAdMobSuccess(String adType, boolean isSplashActivity, String adUnitId);

        void showAdMobError(String adType, String adUnitId);

        void closeAd(String adType, boolean isSplashActivity, String adUnitId);

        void onPaidEvent(String priceType, String adType, Bundle adValue, boolean isAdClick, String adUnitId);

        void userOnClickAd(String adType, String adUnitId);
    }

    public void setAppOpenManagerListener(AppOpenManagerListener listener) {
        this.listener = listener;
    }

    /** Marks the caller as the splash screen; with no ad to show, nothing depends on it. */
    public AppOpenManager setSplashActivity(boolean splashActivity) {
        return this;
    }

    public void fetchAd(PriceType priceType, int mediation, boolean isShowLog) {
        AdManager.post(() -> {
            if (listener != null) {
                listener.fetchAdError(AdType.OPEN.adType, AdManager.NO_FILL, adUnitId, isShowLog);
            }
        });
    }

    public void showAdIfAvailable(Activity activity) {
        AdManager.post(() -> {
            if (listener != null) {
                listener.showAdMobError(AdType.OPEN.adType, adUnitId);
            }
        });
    }
}
