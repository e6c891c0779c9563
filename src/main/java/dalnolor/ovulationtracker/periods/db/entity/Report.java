/*
 * Holds a report key and two int settings, one for reward ads on unlock and one for interstitial
 * ads on back. Unlike most beans here, getReportKey returns the field raw, without optString.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class Report extends BaseBean {

    private String reportKey;
    /**
     * Both ints start at 0 until set.
     */
    private int unlockShowRewardAds;
    private int backShowInterstitialAds;

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public String getReportKey() {
        return reportKey;
    }

    public void setUnlockShowRewardAds(int unlockShowRewardAds) {
        this.unlockShowRewardAds = unlockShowRewardAds;
    }

    public int getUnlockShowRewardAds() {
        return unlockShowRewardAds;
    }

    public void setBackShowInterstitialAds(int backShowInterstitialAds) {
        this.backShowInterstitialAds = backShowInterstitialAds;
    }

    public int getBackShowInterstitialAds() {
        return backShowInterstitialAds;
    }
}
