/*
 * Holds advertising settings as a bean: per-ad-type counts, millisecond delays, 0/1 switches and
 * an ad channel string, each with a getter and setter. Getters pass through BaseBean's optInteger
 * and optString. Because every numeric field is a primitive int, optInteger receives a boxed value
 * that is never null and returns it as is, so a field never assigned reads as 0. Only getAdPlan
 * can change the stored value: null or text that trims to "null" comes back as an empty string.
 * Nothing in the class checks ranges or relations between fields.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class AdsConfig extends BaseBean {
    private int openAdsTimes; // 打开app第几次显示开屏广告，1为第一次，2为第二次。。。
    private int openAdsLoadTime; // 开屏广告加载时间毫秒(毫秒)
    private int openAdsRetryTimes; // 开屏广告加载失败重试次数
    private int interstitialAdsTimes; // 前多少次列表插页广告
    private int interstitialAdsStartTimes; // 从第多少次开始显示插页广告，1表示第一次
    /**
     * Same meaning as interstitialAdsStartTimes per its comment; both values are kept side by side
     * and no method here picks one over the other.
     */
    private int interstitialAdsStartTimesOld; // 从第多少次开始显示插页广告，1表示第一次
    private int watchAdsSeq; // 第一次在第n天后才弹出广告
    private int bannerClickTimes; // banner广告连续的N次交互(点击和滑动)后在banner下面添加空白区域
    private int rewardAdsTimes; // 激励广告前多少次
    private int rewardAdsTimesFlag; //  第一次在注册成功后天后才弹出激励广告，0立即，1下次打卡
    private int rewardAdsStartTimes; // 从第多少次开始显示激励广告，1表示第一次
    /**
     * Kept alongside rewardAdsStartTimes in the same way; each has its own getter and setter, and
     * nothing links them.
     */
    private int rewardAdsStartTimesOld; // 从第多少次开始显示激励广告，1表示第一次
    private int rectangleAdsTimes; // 矩形广告前多少次
    private int adsLoadTime; // 广告加载时间毫秒(毫秒)
    /**
     * The only String field, and the only one whose getter can return something other than the
     * stored value.
     */
    private String adPlan; // 广告渠道，为空默认使用AdMob
    private int downloadSuccWaitTime; // 下载app成功后等待多少毫秒弹出打开表单的引导页免广
    private int downloadSuccPageShowRectangleAds; // 下载app成功的弹框是否显示原生广告，0：不显示，1：显示
    private int isForceWatchAds; // 是否强制看免广告，0否，1是
    private int isFeeUserWatchAds; // 付费用户免广是否看广告，0否，1是
    private int isShowSelfAds; // 是否显示自有广告，0不，1显示
    private int isForceLoadAds; // 登录鉴权返回时间后是否强制加载广告(0否，1是)
    private int isPreLoadAds; // 开屏广告是否预加载(0否，1是)
    /**
     * A new instance holds 0 here until a value is assigned, since int fields start at 0.
     */
    private int isUseSingleMediation; // (0多mediation，1单mediation),默认为1
    private int interstitialType; //主页插页样式：0为插页，1为返回弹窗
    private int showAdsSeqTime; //声音弹窗出现的时间,非0时为非aid打开应用且分享来源广告时才设置
    private int showInterstitialAdsSeqTime; //插页出现时间,非0时为aid打开应用且分享来源广告时才设置
    /**
     * Boxes the primitive field before optInteger, so its null branch cannot apply; the result is
     * the stored value, for example 3 stays 3 and an unassigned field gives 0.
     */
    public int getOpenAdsTimes() {
        return optInteger(openAdsTimes);
    }

    public int getOpenAdsRetryTimes() {
        return optInteger(openAdsRetryTimes);
    }

    /**
     * Value is in milliseconds per the field comment; it is returned unconverted, so callers
     * needing seconds must divide by 1000.
     */
    public int getOpenAdsLoadTime() {
        return optInteger(openAdsLoadTime);
    }

    public int getBannerClickTimes() {
        return optInteger(bannerClickTimes);
    }

    public int getInterstitialAdsTimes() {
        return optInteger(interstitialAdsTimes);
    }

    public int getInterstitialAdsStartTimes() {
        return optInteger(interstitialAdsStartTimes);
    }

    /**
     * Returns the old start count unchanged; a caller comparing it with
     * getInterstitialAdsStartTimes sees both exactly as they were set.
     */
    public int getInterstitialAdsStartTimesOld(){
        return optInteger(interstitialAdsStartTimesOld);
    }
    
    public int getRewardAdsTimes() {
        return optInteger(rewardAdsTimes);
    }

    public int getRewardAdsStartTimes() {
        return optInteger(rewardAdsStartTimes);
    }

    public int getRewardAdsStartTimesOld(){
        return optInteger(rewardAdsStartTimesOld);
    }

    public int getAdsLoadTime() {
        return optInteger(adsLoadTime);
    }

    /**
     * Any int is returned, not only the 0 and 1 named in the field comment; values such as 2 pass
     * through unchanged.
     */
    public int getRewardAdsTimesFlag() {
        return optInteger(rewardAdsTimesFlag);
    }

    public int getRectangleAdsTimes() { return optInteger(rectangleAdsTimes); }

    public int getDownloadSuccWaitTime(){ return optInteger(downloadSuccWaitTime); }

    public int getDownloadSuccPageShowRectangleAds() { return optInteger(downloadSuccPageShowRectangleAds); }

    public int getIsForceWatchAds() { return optInteger(isForceWatchAds); }

    public int getWatchAdsSeq() { return optInteger(watchAdsSeq); }
    
    /**
     * Maps null or text that trims to "null", for example " null ", to ""; any other text,
     * including an empty or blank string, is returned unchanged.
     */
    public String getAdPlan() { return optString(adPlan); }

    public int getIsFeeUserWatchAds() { return optInteger(isFeeUserWatchAds); }

    public int getIsShowSelfAds() { return optInteger(isShowSelfAds); }

    public int getIsForceLoadAds(){ return optInteger(isForceLoadAds); }

    public int getIsPreLoadAds() { return optInteger(isPreLoadAds); }
    /**
     * Reads 0 for an instance whose value was never set, not the 1 named in the field comment.
     */
    public int getIsUseSingleMediation() { return optInteger(isUseSingleMediation); }
    public int getInterstitialType(){ return optInteger(interstitialType); }
    public int getShowAdsSeqTime() { return optInteger(showAdsSeqTime); }
    public int getShowInterstitialAdsSeqTime() { return optInteger(showInterstitialAdsSeqTime); }

    /**
     * Setters store values exactly as given with no range checks, so zero or negative counts and
     * delays reach the getters unchanged.
     */
    public void setOpenAdsTimes(int openAdsTimes) {
        this.openAdsTimes = openAdsTimes;
    }

    public void setOpenAdsRetryTimes(int openAdsRetryTimes) {
        this.openAdsRetryTimes = openAdsRetryTimes;
    }

    public void setOpenAdsLoadTime(int openAdsLoadTime) {
        this.openAdsLoadTime = openAdsLoadTime;
    }

    public void setBannerClickTimes(int bannerClickTimes) {
        this.bannerClickTimes = bannerClickTimes;
    }

    public void setInterstitialAdsTimes(int interstitialAdsTimes) {
        this.interstitialAdsTimes = interstitialAdsTimes;
    }

    public void setInterstitialAdsStartTimes(int interstitialAdsStartTimes) {
        this.interstitialAdsStartTimes = interstitialAdsStartTimes;
    }

    public void setInterstitialAdsStartTimesOld(int interstitialAdsStartTimesOld) {
        this.interstitialAdsStartTimesOld = interstitialAdsStartTimesOld;
    }

    public void setRewardAdsTimes(int rewardAdsTimes) {
        this.rewardAdsTimes = rewardAdsTimes;
    }

    public void setRewardAdsStartTimes(int rewardAdsStartTimes) {
        this.rewardAdsStartTimes = rewardAdsStartTimes;
    }

    public void setRewardAdsStartTimesOld(int rewardAdsStartTimesOld) {
        this.rewardAdsStartTimesOld = rewardAdsStartTimesOld;
    }

    public void setAdsLoadTime(int adsLoadTime) {
        this.adsLoadTime = adsLoadTime;
    }

    public void setRewardAdsTimesFlag(int rewardAdsTimesFlag) {
        this.rewardAdsTimesFlag = rewardAdsTimesFlag;
    }

    public void setRectangleAdsTimes(int rectangleAdsTimes) { this.rectangleAdsTimes = rectangleAdsTimes; }

    public void setDownloadSuccWaitTime(int downloadSuccWaitTime){ this.downloadSuccWaitTime = downloadSuccWaitTime; }

    public void setDownloadSuccPageShowRectangleAds(int downloadSuccPageShowRectangleAds) { this.downloadSuccPageShowRectangleAds = downloadSuccPageShowRectangleAds; }

    public void setIsForceWatchAds(int isForceWatchAds) { this.isForceWatchAds = isForceWatchAds; }

    public void setWatchAdsSeq(int watchAdsSeq) { this.watchAdsSeq = watchAdsSeq; }

    /**
     * Stores null as given; getAdPlan turns it into "" on read.
     */
    public void setAdPlan(String adPlan) { this.adPlan = adPlan; }

    public void setIsFeeUserWatchAds(int isFeeUserWatchAds) { this.isFeeUserWatchAds = isFeeUserWatchAds; }

    public void setIsShowSelfAds(int isShowSelfAds) { this.isShowSelfAds = isShowSelfAds; }

    public void setIsForceLoadAds(int isForceLoadAds){ this.isForceLoadAds = isForceLoadAds;}

    public void setIsPreLoadAds(int isPreLoadAds) { this.isPreLoadAds = isPreLoadAds; }

    public void setIsUseSingleMediation(int isUseSingleMediation) { this.isUseSingleMediation = isUseSingleMediation; }
    public void setInterstitialType(int interstitialType) { this.interstitialType = interstitialType; }
    public void setShowAdsSeqTime(int showAdsSeqTime) { this.showAdsSeqTime = showAdsSeqTime; }
    public void setShowInterstitialAdsSeqTime(int showInterstitialAdsSeqTime) { this.showInterstitialAdsSeqTime = showInterstitialAdsSeqTime; }
}
