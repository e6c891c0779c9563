/*
 * Holds a list of integer ids under closeShowInterstitialAdsSkuListIds. The getter returns the
 * stored list as is, so it may be null until set.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class SkuList extends BaseBean {
    private List<Integer> closeShowInterstitialAdsSkuListIds;

    public List<Integer> getCloseShowInterstitialAdsSkuListIds() {
        return closeShowInterstitialAdsSkuListIds;
    }

    public void setCloseShowInterstitialAdsSkuListIds(List<Integer> closeShowInterstitialAdsSkuListIds) {
        this.closeShowInterstitialAdsSkuListIds = closeShowInterstitialAdsSkuListIds;
    }
}
