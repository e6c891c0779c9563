/*
 * Collects the app-wide settings: nested ad, app and payment switch objects, a start timestamp,
 * unit choices, ban flags and daily limits for several kinds of ad. The three nested objects are
 * created when an instance is built, so their getters return non-null values unless a setter
 * replaces them. adsConfigNew starts as null. Every other member is a primitive with a plain
 * getter and setter and no checks.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 应用配置
 */
public class MyAppConfigBean extends BaseBean {
    /**
     * 广告开关
     */
    private AdsConfig adsConfig = new AdsConfig();
    /**
     * adsConfig的新字段
     */
    private List<String> adsConfigNew;
    /**
     * 应用配置开关
     */
    private AppConfig appConfig = new AppConfig();
    /**
     * 支付开关
     */
    private PaiConfig paiConfig = new PaiConfig();
    /**
     * 开始日期时间戳
     */
    private long startTimestamp;
    /**
     * The unit settings are stored as raw ints, and this class does not map them to units. A new
     * instance holds 0 for each of the three.
     */
    private int heightUnit;
    private int weightUnit;
    private int temperatureUnit;
    /**
     * IP是否被BAN
     */
    private int isIpBan;
    /**
     * 设备是否被BAN
     */
    private int isDeviceBan;
    /**
     * 激励广告每天限制次数
     */
    private int rewardLimited;
    /**
     * 插屏广告每天限制次数
     */
    private int interstitialLimited;
    /**
     * download广告每天限制次数
     */
    private int downloadLimited;
    /**
     * The only ad limit without a doc comment. Like the others it defaults to 0 and has a plain
     * getter and setter.
     */
    private int openAdsLimited;




    /**
     * The timestamp is returned as stored. A new instance holds 0.
     */
    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Replaces the object built at construction. Passing null here makes getAdsConfig return null
     * from then on.
     */
    public void setAdsConfig(AdsConfig adsConfig) {
        this.adsConfig = adsConfig;
    }

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setPaiConfig(PaiConfig paiConfig) {
        this.paiConfig = paiConfig;
    }

    public PaiConfig getPaiConfig() {
        return paiConfig;
    }

    public void setAdsConfigNew(List<String> adsConfigNew) {
        this.adsConfigNew = adsConfigNew;
    }

    /**
     * Returns null on a new instance, because unlike adsConfig this list is not set up at
     * construction.
     */
    public List<String> getAdsConfigNew() {
        return adsConfigNew;
    }

    public void setIsIpBan(int isIpBan) {
        this.isIpBan = isIpBan;
    }

    /**
     * The ban flags are ints, not booleans, and this class gives no meaning to the values.
     */
    public int getIsIpBan() {
        return isIpBan;
    }

    public void setIsDeviceBan(int isDeviceBan) {
        this.isDeviceBan = isDeviceBan;
    }

    public int getIsDeviceBan() {
        return isDeviceBan;
    }

    public void setRewardLimited(int rewardLimited) {
        this.rewardLimited = rewardLimited;
    }

    public int getRewardLimited() {
        return rewardLimited;
    }

    public void setInterstitialLimited(int interstitialLimited) {
        this.interstitialLimited = interstitialLimited;
    }

    public int getInterstitialLimited() {
        return interstitialLimited;
    }

    public void setDownloadLimited(int downloadLimited) {
        this.downloadLimited = downloadLimited;
    }

    public int getDownloadLimited() {
        return downloadLimited;
    }

    public void setOpenAdsLimited(int openAdsLimited) {
        this.openAdsLimited = openAdsLimited;
    }

    /**
     * Returns the stored limit as it is. Any counting against it happens outside this class.
     */
    public int getOpenAdsLimited() {
        return openAdsLimited;
    }

}
