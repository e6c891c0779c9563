// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served): banners. A load
// puts nothing in the container and ends in fetchAdError.
package com.shuangji.library.ads.admob.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.shuangji.library.ads.admob.config.PriceType;

public class AppAdBannerManager {

    String adUnitId = "";
    private AppBannerAdListener listener;

    public interface AppBannerAdListener {
        void fetchAdSuccess(String adType, String adUnitId);

        void fetchAdError(String adType, String adUnitId, String errorMessage);

        void showAdMobSuccess(String adType, String adUnitId);

        void showAdMobError(String adType, String adUnitId);

        void closeAd(String adType, String adUnitId);

        void userOnClickAd(String adType, String adUnitId);

        void onPaidEvent(String adType, String adUnitId, Bundle adValue, String network);
    }

    public void setAppBannerAdListener(AppBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container, Activity activity, PriceType priceType, int mediation) {
        fail();
    }

    public void loadAdTop(ViewGroup container, Activity activity, PriceType priceType, int mediation) {
        fail();
    }

    private void fail() {
        AdManager.post(() -> {
            if (listener != null) {
                listener.fetchAdError("banner", adUnitId, AdManager.NO_FILL);
            }
        });
    }
}
