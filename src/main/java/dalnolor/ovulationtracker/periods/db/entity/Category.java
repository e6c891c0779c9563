/*
 * Holds a list of integer category ids, stored and returned as the same list reference without
 * copying.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class Category extends BaseBean {

    private List<Integer> backShowInterstitialAdsCategoryIds;

    public List<Integer> getBackShowInterstitialAdsCategoryIds() {
        return backShowInterstitialAdsCategoryIds;
    }

    public void setBackShowInterstitialAdsCategoryIds(List<Integer> backShowInterstitialAdsCategoryIds) {
        this.backShowInterstitialAdsCategoryIds = backShowInterstitialAdsCategoryIds;
    }
}
