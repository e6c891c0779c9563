// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served): native ads. A load
// puts nothing in the container and ends in fetchAdError; the flags that shape a loaded ad (refresh,
// preload, count) have nothing to act on.
package com.shuangji.library.ads.admob.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.shuangji.library.ads.admob.config.PriceType;

public class AppAdNativeAdManager {

    private AppNativeAdListener listener;
    private String[] adUnitIds;
    private int index;

    public interface AppNativeAdListener {
        void fetchAdSuccess(String adUnitId, String adType, boolean isPreloading);

        void fetchAdError(String adUnitId, String adType, String errorMessage);

        void showAdMobSuccess(String key, String adUnitId);

        void showAdMobError(String key, String adUnitId);

        void onPaidEvent(String adUnitId, String placementId, Bundle adValue, String network);

        void userOnClickAd(String key, String adUnitId);

        void closeAd(String key, String adUnitId);
    }

    public void setAppNativeAdListener(AppNativeAdListener listener) {
        this.listener = listener;
    }

    public void setAutoReUpdate(boolean autoReUpdate) {
    }

    public void setmIsPreloading(boolean isPreloading) {
    }

    public void setUpDAteNativeAd(boolean upDAteNativeAd) {
    }

    public void setLoadAdsNum(int loadAdsNum) {
    }

    public void loadAd(String[] adUnitIds, int index, ViewGroup container, Activity activity, PriceType priceType, int mediation) {
        loadAd(adUnitIds, index, activity, priceType, mediation);
    }

    public void loadAd(String[] adUnitIds, int index, Activity activity, PriceType priceType, int mediation) {
        this.adUnitIds = adUnitIds;
        this.index = index;
        reload();
    }

    void reload() {
        String adUnitId = adUnitIds != null && index >= 0 && index < adUnitIds.length ? adUnitIds[index] : "";
        AdManager.post(() -> {
            if (listener != null) {
                listener.fetchAdError(adUnitId, "native", AdManager.NO_FILL);
            }
        });
    }
}
