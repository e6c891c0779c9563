// Stand-in for the in-house AdMob wrapper (com.shuangji.library.ads.admob, not served): the price tiers
// (high, middle, low) an ad request asks for.
package com.shuangji.library.ads.admob.config;

public enum PriceType {
    H, M, L
}
