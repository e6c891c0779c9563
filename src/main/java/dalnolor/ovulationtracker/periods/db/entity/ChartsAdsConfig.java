/*
 * Pairs a charts key string with an Integer setting named backShowInterstitialAds; both getters go
 * through BaseBean's optString or optInteger rather than returning the fields raw.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ChartsAdsConfig extends BaseBean {

    private String chartsKey;

    public String getChartsKey() {
        return optString(chartsKey);
    }

    public void setChartsKey(String chartsKey) {
        this.chartsKey = chartsKey;
    }

    public Integer getBackShowInterstitialAds() {
        return optInteger(backShowInterstitialAds);
    }

    public void setBackShowInterstitialAds(Integer backShowInterstitialAds) {
        this.backShowInterstitialAds = backShowInterstitialAds;
    }

    private Integer backShowInterstitialAds;
}
