package dalnolor.ovulationtracker.periods.app;
import android.app.Application;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import java.util.Date;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListInfo;
import dalnolor.ovulationtracker.periods.db.entity.HelpCenterInfo;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Application-wide accessors over SPTool. Each getter reads storage on every call and falls back
 * to the default given here when the key is absent, so nothing is cached in this class except the
 * discount window fallback.
 */
public class Pai extends Application implements  Application.ActivityLifecycleCallbacks, LifecycleObserver {
	
	/**
	 * Fallback discount window in seconds: 48 * 60 * 60 = 172800. It is used only when no value is
	 * stored under SP_DISCOUNT_LIMITED_TIME.
	 */
	private long discountLimitedTime = 48 * 60 * 60;
	
     /**
     * 设置商品sku数据
     */
    public void setPaySkuListInfo(PaySkuListInfo info) {
        try {
            String str = JSON.toJSONString(info);
            // An empty serialization result skips the write, so the previously stored SKU config
            // is kept.
            if(ValueUtils.isStrNotEmpty(str)) {
                SPTool.getInstance().set(Constants.SP_SKU_LIST_CONFIG, str);
                Timber.d("setPaySkuListInfo 更新订阅配置信息");
            }
        } catch (Throwable e) {
            // Catches Throwable, so any serialization or storage failure is only logged and never
            // reaches the caller.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
    
    /**
     * 初始化商品sku数据
     */
    public void initSkuListConfig(String skuListConfig) {
        try {
            // A null or empty config leaves any previously stored config untouched.
            if(ValueUtils.isStrNotEmpty(skuListConfig)) {
                SPTool.getInstance().set(Constants.SP_SKU_LIST_CONFIG, skuListConfig);
                Timber.d("initSkuListConfig 初始化订阅配置信息");
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    public boolean isLogByCalendarModuleKey(String moduleKey){
        return SPTool.getInstance().get(moduleKey, false);
    }
    public void updateLogByCalendarModuleKey(String moduleKey, boolean isLogByCalendarModule){
        SPTool.getInstance().set(moduleKey ,isLogByCalendarModule);
    }
    
    public void setArticleList(String key, ArticleListInfo info) {
        try {
            // Null or empty info is skipped, so the previously stored list stays in place.
            if(ValueUtils.isNotEmpty(info)) {
                String str = JSON.toJSONString(info);
                if(ValueUtils.isStrNotEmpty(str)) {
                    SPTool.getInstance().set(key, str);
                    Timber.d("setArticleList 文章分类列表数据");
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
    
    public HelpCenterInfo getHelpCenterList(String key) {
        try {
            // An empty default means a missing key returns null without parsing. A parse failure
            // is logged and also returns null, so callers must handle null either way.
            String str = SPTool.getInstance().get(key, "");
            if(ValueUtils.isStrNotEmpty(str)) {
                return JSON.parseObject(str, HelpCenterInfo.class);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        return null;
    }
    
    public void setHelpCenterList(String key, HelpCenterInfo info) {
        try {
            // Null or empty info is skipped, so the previously stored list stays in place.
            if(ValueUtils.isNotEmpty(info)) {
                String str = JSON.toJSONString(info);
                if(ValueUtils.isStrNotEmpty(str)) {
                    SPTool.getInstance().set(key, str);
                    Timber.d("setHelpCenterList 帮助中心列表数据");
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
    
    /**
     * 是否五星评分
     * @return
     */
    public boolean isAppRating() {
    	// This flag defaults to true when unset, while every other flag in this class defaults to
    	// false or to a caller key's value.
    	return SPTool.getInstance().get(Constants.SP_APP_RATING, true);
    }
    public void setAppRating(boolean isAppRating) {
    	SPTool.getInstance().set(Constants.SP_APP_RATING ,isAppRating);
    }


    /**
     * 累加谷歌订阅页面的显示次数
     */
    public void setGooglePayPageShowNum(int num) {
        // Adds to the stored count instead of replacing it. For example, a stored 3 plus num 1
        // saves 4, and a stored count that was never set starts from 0.
        num += getGooglePayPageShowNum();
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, num);
    }
    
    public void setGooglePayPageShowNum2(int showNum) {
    	// Overwrites the count with the given value, unlike setGooglePayPageShowNum, which adds to
    	// it.
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, showNum);
    }

    public void updateDiscountLimitedTime(long time) {
        // Stores the value exactly as given, with no hour-to-second conversion, unlike
        // setDiscountLimitedTime. Once written, it replaces the in-memory default for every later
        // read.
        SPTool.getInstance().set(Constants.SP_DISCOUNT_LIMITED_TIME ,time);
    }
    public void setDiscountLimitedTime(long time) {
    	// Converts hours to seconds before keeping it in memory, e.g. 24 becomes 86400. It is not
    	// persisted, so it is back to 48 hours after each process start. It is only seen by
    	// getDiscountLimitedTime while no value has been stored.
    	discountLimitedTime = time * 60 * 60;
    }
    
    public long getDiscountLimitedTime() {
    	// A value stored through updateDiscountLimitedTime always wins. The in-memory field is
    	// only the fallback when that key has never been written.
    	return SPTool.getInstance().get(Constants.SP_DISCOUNT_LIMITED_TIME, discountLimitedTime);
    }

    public void setExpiredSubscriptionTime(long expiredSubscriptionTime) {
    	SPTool.getInstance().set(Constants.SP_EXPIRED_SUBSCRIPTION, expiredSubscriptionTime);
    }
    
    public long getExpiredSubscriptionTime() {
    	// 0 means no expiry time has been stored.
    	return SPTool.getInstance().get(Constants.SP_EXPIRED_SUBSCRIPTION, 0L);
    }

    public void setExpiredSubscriptionStartTime(long expiredSubscriptionStartTime) {
    	SPTool.getInstance().set(Constants.SP_EXPIRED_SUBSCRIPTION_START, expiredSubscriptionStartTime);
    }
    public long getExpiredSubscriptionStartTime() {
    	// 0 means no start time has been stored.
    	return SPTool.getInstance().get(Constants.SP_EXPIRED_SUBSCRIPTION_START, 0L);
    }

    public void setExpiredSubscriptionDate(String expiredSubscriptionDate) {
    	SPTool.getInstance().set(Constants.SP_EXPIRED_SUBSCRIPTION_DATE, expiredSubscriptionDate);
    }
    public String getExpiredSubscriptionDate() {
    	// An empty string means no expiry date has been stored.
    	return SPTool.getInstance().get(Constants.SP_EXPIRED_SUBSCRIPTION_DATE, "");
    }

    /**
     * 初始化谷歌订阅页面的显示次数
     */
    public void initGooglePayPageShowNum() {
    	// Starts the count at 1, not 0. The getter returns 0 only while the key has never been
    	// written.
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, 1);
    }

    public boolean isGooglePayUnsubscribe() {
        return SPTool.getInstance().get(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE, false);
    }
    public void setGooglePayUnsubscribe(boolean isGooglePayUnsubscribe) {
        try {
            if(isGooglePayUnsubscribe) {
                // Records only the first unsubscribe time. Later true calls keep the earliest
                // timestamp, and a false call never clears it, so a value above 0 means an
                // unsubscribe was seen at least once.
                if(getGooglePayUnsubscribeTime() <= 0L) {
                    setGooglePayUnsubscribeTime((new Date().getTime()));
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // The flag is written outside the try, so it is saved even if recording the timestamp
        // throws.
        SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE ,isGooglePayUnsubscribe);
    }
    
    public void setGooglePayUnsubscribeTime(long time) {
    	SPTool.getInstance().set(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE_TIME, time);
    }
    
    public long getGooglePayUnsubscribeTime() {
    	return SPTool.getInstance().get(Constants.SP_GOOGLE_PAY_UNSUBSCRIBE_TIME, 0L);
    }
    
    /**
     * 是否已显示过谷歌订阅页面
     * @return
     */
    public boolean IsShowGooglePayPage() {
        return SPTool.getInstance().get(Constants.SP_IS_SHOWED_GOOGLE_PAY_PAGE, false);
    }

    /**
     * 保存谷歌订阅页面是否已显示
     * @param isPageShow
     */
    public void setGooglePayPageIsShow(boolean isPageShow) {
    	SPTool.getInstance().set(Constants.SP_IS_SHOWED_GOOGLE_PAY_PAGE ,isPageShow);
    }

    public int getGooglePayPageShowNum() {
    	return SPTool.getInstance().get(Constants.SP_GOOGLE_PAY_PAGE_SHOW_NUM, 0);
    }

    public boolean isWhetherEvaluate() {
    	return SPTool.getInstance().get(Constants.SP_WHETHER_EVALUATE, false);
    }

    public void setWhetherEvaluate(boolean isWhetherEvaluate) {
        Timber.d("setWhetherEvaluate " + isWhetherEvaluate);
    	SPTool.getInstance().set(Constants.SP_WHETHER_EVALUATE ,isWhetherEvaluate);
    }

    public boolean isBestRated() {
    	return SPTool.getInstance().get(Constants.SP_BEST_RATED, false);
    }

    public void setBestRated(boolean isBestRated) {
    	SPTool.getInstance().set(Constants.SP_BEST_RATED ,isBestRated);
    }

    public boolean isCYCLEBestRated(long id) {
    	// One flag per id, e.g. id 42 reads the key SP_CYCLE_BEST_RATED + "_42". Ids that were
    	// never rated read false.
    	return SPTool.getInstance().get(Constants.SP_CYCLE_BEST_RATED + "_" + id, false);
    }

    public void setCYCLEBestRated(boolean isBestRated, long id) {
    	SPTool.getInstance().set(Constants.SP_CYCLE_BEST_RATED + "_" + id ,isBestRated);
    }

    /**
     * 应用安全锁
     **/
    public String getSetSecureDigitalPassword() {
        // Returns an empty string while no password has been set.
        return SPTool.getInstance().get(Constants.SP_SET_SECURE_DIGITAL_PASSWORD, "");
    }

    public void SetSecureDigitalPassword(String setSecureDigitalPassword) {
    	SPTool.getInstance().set(Constants.SP_SET_SECURE_DIGITAL_PASSWORD, setSecureDigitalPassword);
    }

    public boolean getEnableSecureAccess() {
        return SPTool.getInstance().get(Constants.SP_ENABLE_SECURE_ACCESS, false);
    }

    public void setEnableSecureAccess(boolean enableSecureAccess) {
    	SPTool.getInstance().set(Constants.SP_ENABLE_SECURE_ACCESS ,enableSecureAccess);
    }

    /**
     * Counts seven analysis unlock flags, so it returns 0 to 7.
     */
    public int getAnalyzeUnlocksNum(){
        int num = 0;
        if (getUnlockCycleTrends()) num++;
        if (getUnlockPregnancyOdds()) num++;
        if (getUnlockCycleAnalysis()) num++;
        if (getUnlockMenstrualAnalysis()) num++;
        if (getUnlockSexAnalysis()) num++;
        if (getUnlockDysmenorrheaAnalysis()) num++;
        if (getUnlockFlowAnalysis()) num++;
        return num;
    }

    /**
     * Counts ten flags, so it returns 0 to 10. It shares five flags with getAnalyzeUnlocksNum and
     * leaves out cycle trends and sex analysis. A change to one list does not carry over to the
     * other.
     */
    public int getAnalyzeUnlocksNum2(){
        int num = 0;
        if (getUnlockLeucorrheaInterpretation()) num++;
        if (getUnlockOvulationTestStrip()) num++;
        if (getUnlockBodyTemperature()) num++;
        if (getUnlockOvulationSymptoms()) num++;
        if (getUnlockCycleCalendar()) num++;

        if (getUnlockPregnancyOdds()) num++;
        if (getUnlockCycleAnalysis()) num++;
        if (getUnlockMenstrualAnalysis()) num++;
        if (getUnlockDysmenorrheaAnalysis()) num++;
        if (getUnlockFlowAnalysis()) num++;
        return num;
    }

    /**
     * Counts the four historical unlock flags, so it returns 0 to 4.
     */
    public int getAnalyzeUnlocksNum3(){
        int num = 0;
        if (getUnlockHistoricalCycle()) num++;
        if (getUnlockHistoricalSex()) num++;
        if (getUnlockHistoricalSymptoms()) num++;
        if (getUnlockHistoricalPeriod()) num++;
        return num;
    }
    /**
     * Counts the four pregnancy guidance flags plus today's advice, so it returns 0 to 5.
     */
    public int getAnalyzeUnlocksNum4(){
        int num = 0;
        if (getUnlockPregnancyGuidanceSex()) num++;
        if (getUnlockPregnancyGuidanceOvulationTest()) num++;
        if (getUnlockPregnancyGuidanceHcgTest()) num++;
        if (getUnlockPregnancyGuidanceSymptoms()) num++;
        if (getUnlockAdviceToday()) num++;
        return num;
    }

    /*------------------------解锁更多分析----------------------------*/

    public void setUnlockCycleTrends(boolean unlockCycleTrends){
        SPTool.getInstance().set(Constants.SP_UNLOCK_CYCLE_TRENDS ,unlockCycleTrends);
    }

    public boolean getUnlockCycleTrends() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_CYCLE_TRENDS, false);
    }

    public void setUnlockPregnancyOdds(boolean unlockPregnancyOdds) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_ODDS ,unlockPregnancyOdds);
    }

    public boolean getUnlockPregnancyOdds() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_ODDS, false);
    }

    public boolean getUnlockHistoricalCycle() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_CYCLE, false);
    }

    public void setUnlockHistoricalCycle(boolean unlockHistoricalCycle) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_CYCLE ,unlockHistoricalCycle);
    }

    public void setUnlockHistoricalSex(boolean unlockHistoricalSex) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_SEX, unlockHistoricalSex);
    }

    public boolean getUnlockHistoricalSex() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_SEX, false);
    }

    public void setUnlockHistoricalSymptoms(boolean unlockHistoricalSymptoms) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS, unlockHistoricalSymptoms);
    }

    public boolean getUnlockHistoricalSymptoms() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_SYMPTOMS, false);
    }

    public void setUnlockHistoricalPeriod(boolean unlockHistoricalPeriod) {
        SPTool.getInstance().set(Constants.SP_UNLOCK_HISTORICAL_PERIOD, unlockHistoricalPeriod);
    }

    public boolean getUnlockHistoricalPeriod() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_HISTORICAL_PERIOD, false);
    }

    /*------------------------周期分析----------------------------*/

    public void setUnlockCycleAnalysis(boolean unlockCycleAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_CYCLE_ANALYSIS ,unlockCycleAnalysis);
    }

    public boolean getUnlockCycleAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_CYCLE_ANALYSIS, false);
    }

    /*------------------------经期分析----------------------------*/

    public void setUnlockMenstrualAnalysis(boolean unlockMenstrualAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS ,unlockMenstrualAnalysis);
    }

    public boolean getUnlockMenstrualAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS, false);
    }

    /*------------------------性生活分析----------------------------*/

    public void setUnlockSexAnalysis(boolean unlockSexAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_SEX_ANALYSIS ,unlockSexAnalysis);
    }

    public boolean getUnlockSexAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_SEX_ANALYSIS, false);
    }

    /*------------------------痛经分析----------------------------*/

    public void setUnlockDysmenorrheaAnalysis(boolean unlockDysmenorrheaAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS ,unlockDysmenorrheaAnalysis);
    }

    public boolean getUnlockDysmenorrheaAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS, false);
    }
    /*------------------------经量分析----------------------------*/

    public void setUnlockFlowAnalysis(boolean unlockFlowAnalysis){
        SPTool.getInstance().set(Constants.SP_UNLOCK_FLOW_ANALYSIS ,unlockFlowAnalysis);
    }
    /*------------------------排卵症状----------------------------*/

    public void setUnlockOvulationSymptoms(boolean unlockOvulationSymptoms){
        SPTool.getInstance().set(Constants.SP_UNLOCK_OVULATION_SYMPTOMS ,unlockOvulationSymptoms);
    }

    public boolean getUnlockOvulationSymptoms() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_OVULATION_SYMPTOMS, false);
    }

    /*------------------------基础体温----------------------------*/

    public void setUnlockBodyTemperature(boolean unlockBodyTemperature){
        SPTool.getInstance().set(Constants.SP_UNLOCK_BODY_TEMPERATURE ,unlockBodyTemperature);
    }

    public boolean getUnlockBodyTemperature() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_BODY_TEMPERATURE, false);
    }

    /*------------------------排卵试纸----------------------------*/

    public void setUnlockOvulationTestStrip(boolean unlockOvulationTestStrip){
        SPTool.getInstance().set(Constants.SP_UNLOCK_OVULATION_TEST_STRIP ,unlockOvulationTestStrip);
    }

    public boolean getUnlockOvulationTestStrip() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_OVULATION_TEST_STRIP, false);
    }

    /*------------------------白带解读----------------------------*/

    public void setUnlockLeucorrheaInterpretation(boolean unlockLeucorrheaInterpretation){
        SPTool.getInstance().set(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION ,unlockLeucorrheaInterpretation);
    }

    public boolean getUnlockLeucorrheaInterpretation() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION, false);
    }

    /*------------------------备孕指导----------------------------*/

    public void setUnlockPregnancyGuidanceSex(boolean unlockPregnancyGuidanceSex){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX ,unlockPregnancyGuidanceSex);
    }

    public boolean getUnlockPregnancyGuidanceSex() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SEX, false);
    }

    public void setUnlockPregnancyGuidanceOvulationTest(boolean unlockPregnancyGuidanceOvulationTest){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST ,unlockPregnancyGuidanceOvulationTest);
    }

    public boolean getUnlockPregnancyGuidanceOvulationTest() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST, false);
    }

    public void setUnlockPregnancyGuidanceHcgTest(boolean unlockPregnancyGuidanceHcgTest){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST ,unlockPregnancyGuidanceHcgTest);
    }

    public boolean getUnlockPregnancyGuidanceHcgTest() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST, false);
    }

    public void setUnlockPregnancyGuidanceSymptoms(boolean unlockPregnancyGuidanceSymptoms){
        SPTool.getInstance().set(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS ,unlockPregnancyGuidanceSymptoms);
    }

    public boolean getUnlockPregnancyGuidanceSymptoms() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS, false);
    }

    public void setUnlockAdviceToday(boolean unlockAdviceToday){
        SPTool.getInstance().set(Constants.SP_UNLOCK_ADVICE_TODAY ,unlockAdviceToday);
    }

    public boolean getUnlockAdviceToday() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_ADVICE_TODAY, false);
    }

    public void setUnlockCycleCalendar(boolean unlockCycleCalendar){
        SPTool.getInstance().set(Constants.SP_UNLOCK_CYCLE_CALENDAR ,unlockCycleCalendar);
    }

    public boolean getUnlockCycleCalendar() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_CYCLE_CALENDAR, false);
    }

    /*------------------------周期,性生活,痛经,经量--是否查看解锁分析文章----------------------------*/

    public boolean getLOOKAnalysisArticle(String key) {
        // Defaults to true, so an article counts as unviewed until set. The key is appended to the
        // prefix with no separator, unlike the "_" used for the per-cycle rating keys.
        return SPTool.getInstance().get(Constants.SP_LOOK_ANALYSIS_ARTICLE + key, true);
    }

    public void setLOOKAnalysisArticle(String key,boolean flag) {
        SPTool.getInstance().set(Constants.SP_LOOK_ANALYSIS_ARTICLE + key, flag);
    }


    public boolean getUnlockFlowAnalysis() {
        return SPTool.getInstance().get(Constants.SP_UNLOCK_FLOW_ANALYSIS, false);
    }
}
