// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served): interstitials.
// A load ends in fetchAdError and a show (nothing is ever loaded) in showAdMobError.
package com.shuangji.library.ads.admob.manager;

import android.app.Activity;
import android.os.Bundle;

import com.shuangji.library.ads.admob.config.AdType;

public class AppInterstitialAdManager {

    String adUnitId = "";
    private AppInterstitialAdListener listener;
    private boolean mIsPreloading;

    public interface AppInterstitialAdListener {
        void fetchAdSuccess(String adType, boolean isNewLoad, boolean isPreloading, String adUnitId);

        void fetchAdError(String adType, String errorMessage, boolean isPreloading, String adUnitId);

        void showAdMobSuccess(String adType, String adUnitId);

        void showAdMobError(String adType, String adUnitId);

        void onAdClicked(String adType, String adUnitId);

        void closeAd(String adType, String adUnitId);

        void onPaidEvent(String priceType, String adType, Bundle adValue, boolean isPreloading, String adUnitId);
    }

    public void setInterstitialAdListener(AppInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setmIsPreloading(boolean isPreloading) {
        mIsPreloading = isPreloading;
    }

    void load() {
        boolean preloading = mIsPreloading;
        AdManager.post(() -> {
            if (listener != null) {
                listener.fetchAdError(AdType.INTERSTITIAL.adType, AdManager.NO_FILL, preloading, adUnitId);
            }
        });
    }

    public void showInterstitial(Activity activity) {
        AdManager.post(() -> {
            if (listener != null) {
                listener.showAdMobError(AdType.INTERSTITIAL.adType, adUnitId);
            }
        });
    }
}
