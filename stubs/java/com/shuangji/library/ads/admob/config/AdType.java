// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served): the ad formats,
// whose adType string the app uses as a key for its show counters.
package com.shuangji.library.ads.admob.config;

public enum AdType {
    OPEN("open"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    INTERSTITIAL_REWARDED("interstitial_rewarded");

    public final String adType;

    AdType(String adType) {
        this.adType = adType;
    }
}
