// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served). No ad network is
// reachable here, so no ad ever loads, shows or rewards: every load or show request ends with the
// listener the app set hearing "failed to load" or "failed to show", posted on the main thread.
package com.shuangji.library.ads.admob.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shuangji.library.ads.admob.config.PriceType;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /** What the ad SDK reports when it has no ad to give. */
    static final String NO_FILL = "No fill.";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AdManager instance;

    private final AppInterstitialAdManager interstitialAdManager = new AppInterstitialAdManager();
    private final AppRewardedAdManager rewardedAdManager = new AppRewardedAdManager();
    private final AppAdBannerManager bannerManager = new AppAdBannerManager();
    private final AppOpenManager openManager = new AppOpenManager();
    private final Map<String, AppAdNativeAdManager> nativeAdManagers = new HashMap<>();
    private AdManagerListener adManagerListener;

    public interface AdManagerListener {
        void onAppLovinSdInitialized(String status);
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static String first(String[] ids) {
        return ids != null && ids.length > 0 && ids[0] != null ? ids[0] : "";
    }

    /** Keeps the unit ids; the SDK's start-up completes (offline) and is reported to the listener. */
    public AdManager initAll(Context context, Activity activity, boolean debug, String[] openAdIds,
                             String[] interstitialAdIds, String[] bannerAdIds, String[] mrecAdIds,
                             String[] rewardedAdIds, String[] inRewardedAdIds) {
        openManager.adUnitId = first(openAdIds);
        interstitialAdManager.adUnitId = first(interstitialAdIds);
        bannerManager.adUnitId = first(bannerAdIds);
        rewardedAdManager.adUnitId = first(rewardedAdIds);
        post(() -> {
            if (adManagerListener != null) {
                adManagerListener.onAppLovinSdInitialized("initialized");
            }
        });
        return this;
    }

    public void setAdManagerListener(AdManagerListener listener) {
        adManagerListener = listener;
    }

    public AppInterstitialAdManager getInterstitialAdManager() {
        return interstitialAdManager;
    }

    public AppRewardedAdManager getRewardedAdManager() {
        return rewardedAdManager;
    }

    public AppAdBannerManager getBannerManager() {
        return bannerManager;
    }

    public AppOpenManager getOpenManager() {
        return openManager;
    }

    public AppAdNativeAdManager getNewNativeAdManager() {
        return new AppAdNativeAdManager();
    }

    public synchronized AppAdNativeAdManager getNativeAdManagerByKek(String key) {
        return nativeAdManagers.get(key);
    }

    public synchronized void setNativeAdManagerByKek(String key, AppAdNativeAdManager manager) {
        nativeAdManagers.put(key, manager);
    }

    public void preloadingInterstitialAd(PriceType priceType, int mediation, boolean isReload) {
        interstitialAdManager.setmIsPreloading(true);
        interstitialAdManager.load();
    }

    public void preloadingRewardedAd(PriceType priceType, int mediation, boolean isReload) {
        rewardedAdManager.setmIsPreloading(true);
        rewardedAdManager.loadRewardedAd(priceType, mediation, isReload);
    }

    /** Reloads the native ad kept under key, if any. */
    public void upDAteNativeAd(String key, boolean autoReUpdate, int loadAdsNum, int mediation) {
        AppAdNativeAdManager manager = getNativeAdManagerByKek(key);
        if (manager != null) {
            manager.reload();
        }
    }
}
