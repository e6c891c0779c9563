package dalnolor.ovulationtracker.periods.app;
import android.app.Application;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import java.util.List;

import org.json.JSONObject;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ChartsAdsConfig;
import dalnolor.ovulationtracker.periods.db.entity.MyAppConfigBean;
import dalnolor.ovulationtracker.periods.db.entity.PaiAdsConfig;
import dalnolor.ovulationtracker.periods.db.entity.Report;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class Pai extends Application  implements Application.ActivityLifecycleCallbacks , LifecycleObserver {

    private MyAppConfigBean mMyAppConfigBean;
    private UserInfo userInfo;

    private long SP_START_TIMES_TAMP = 0L;

    /**
     * Re-reads and re-parses the stored JSON on every call and replaces mMyAppConfigBean each
     * time, so each call yields a freshly parsed object.
     */
    public MyAppConfigBean getMyAppConfigBean() {
        //app全局配置
        String sp_my_app_config = "{\"adsConfig\":{\"adPlan\":\"A\",\"adsLoadTime\":15,\"bannerClickTimes\":1,\"downloadSuccPageShowRectangleAds\":1,\"downloadSuccWaitTime\":4,\"interstitialAdsStartTimes\":0,\"interstitialAdsStartTimesOld\":0,\"interstitialAdsTimes\":2,\"interstitialType\":1,\"isFeeUserWatchAds\":2,\"isForceLoadAds\":2,\"isForceWatchAds\":1,\"isPreLoadAds\":1,\"isShowSelfAds\":2,\"isUseSingleMediation\":1,\"openAdsLoadTime\":15,\"openAdsRetryTimes\":0,\"openAdsTimes\":1,\"rectangleAdsTimes\":4,\"rewardAdsStartTimes\":1,\"rewardAdsStartTimesOld\":1,\"rewardAdsTimes\":2,\"rewardAdsTimesFlag\":2,\"showAdsSeqTime\":40,\"showInterstitialAdsSeqTime\":60,\"watchAdsSeq\":3},\"adsConfigNew\":[],\"appConfig\":{\"apkUrl\":\"https://play.google.com/store/apps/details?id=dalnolor.ovulationtracker.periods\",\"ar\":{\"content\":\"تجاوز عدد مرات الفحص الحد الأقصى اليوم. \",\"leftBtn\":\"يلغي\",\"rightBtn\":\"تحديث\",\"title\":\"تم العثور على نسخة جديدة\"},\"checkAppUpdateRegexp\":\"div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)\",\"de\":{\"content\":\"هذا الإصدار غير محدث ، يرجى تحديثه على متجر Google Play\",\"leftBtn\":\"Abbrechen\",\"rightBtn\":\"Aktualisieren\",\"title\":\"Neue Version gefunden\"},\"en\":{\"content\":\"This version has been out of update.Please update it on Google Play Store\",\"leftBtn\":\"Cancel\",\"rightBtn\":\"Update\",\"title\":\"New version found\"},\"es\":{\"content\":\"Esta versión no está actualizada. Actualícela en Google Play Store.\",\"leftBtn\":\"Cancelar\",\"rightBtn\":\"Actualizar\",\"title\":\"Nueva versión encontrada\"},\"fa\":{\"content\":\"این نسخه به روز نشده است. لطفاً آن را در فروشگاه Google Play به روز کنید\",\"leftBtn\":\"لغو کنید\",\"rightBtn\":\"به روز رسانی\",\"title\":\"نسخه جدید پیدا شد\"},\"fr\":{\"content\":\"Cette version n'a pas été mise à jour. Veuillez la mettre à jour sur Google Play Store\",\"leftBtn\":\"Annuler\",\"rightBtn\":\"Mettre à jour\",\"title\":\"Nouvelle version trouvée\"},\"hasUpdate\":0,\"id\":{\"content\":\"Versi ini telah keluar dari pembaruan. Harap perbarui di Google Play Store\",\"leftBtn\":\"Membatalkan\",\"rightBtn\":\"Memperbarui\",\"title\":\"Versi baru ditemukan\"},\"isForceUpdate\":0,\"it\":{\"content\":\"Questa versione non è stata aggiornata. Aggiornala su Google Play Store\",\"leftBtn\":\"Annulla\",\"rightBtn\":\"Aggiornare\",\"title\":\"Nuova versione trovata\"},\"ja\":{\"content\":\"新しいバージョンが見つかりました\",\"leftBtn\":\"キャンセル\",\"rightBtn\":\"アップデート\",\"title\":\"新しいバージョンが見つかりました\"},\"ko\":{\"content\":\"이 버전은 업데이트되지 않았습니다. Google Play 스토어에서 업데이트하세요.\",\"leftBtn\":\"취소\",\"rightBtn\":\"업데이트\",\"title\":\"새 버전 발견\"},\"pt\":{\"content\":\"Esta versão está sem atualização. Atualize-a no Google Play Store\",\"leftBtn\":\"Cancelar\",\"rightBtn\":\"Atualizar\",\"title\":\"Nova versão encontrada\"},\"ru\":{\"content\":\"Эта версия вышла из обновления. Обновите ее в Google Play Store.\",\"leftBtn\":\"Отмена\",\"rightBtn\":\"Обновлять\",\"title\":\"Найдена новая версия\"},\"th\":{\"content\":\"เวอร์ชันนี้ไม่ได้รับการอัปเดต โปรดอัปเดตใน Google Play Store\",\"leftBtn\":\"ยกเลิก\",\"rightBtn\":\"อัปเดต\",\"title\":\"พบเวอร์ชันใหม่\"},\"updateUrl\":\"https://play.google.com/store/apps/details?id=dalnolor.ovulationtracker.periods\",\"vi\":{\"content\":\"Phiên bản này đã không được cập nhật. Vui lòng cập nhật nó trên Cửa hàng Google Play\",\"leftBtn\":\"Hủy bỏ\",\"rightBtn\":\"Cập nhật\",\"title\":\"Phiên bản mới được tìm thấy\"}},\"downloadLimited\":0,\"heightUnit\":1,\"interstitialLimited\":0,\"isDeviceBan\":0,\"isIpBan\":0,\"openAdsLimited\":0,\"paiConfig\":{\"defaultCycleLen\":30,\"defaultLutealPhaseLen\":14,\"defaultMenstrualLen\":5,\"defaultOvulationPeriodRange\":{\"daysAfterOvulationDay\":4,\"daysBeforeOvulationDay\":5},\"monthPrice\":\"1.99\",\"tryDays\":0,\"weekPrice\":\"9.99\",\"yearPrice\":\"39.99\"},\"rewardLimited\":0,\"startTimestamp\":0,\"temperatureUnit\":1,\"weightUnit\":1}";

        // The built-in JSON is used only when the key is absent; any stored value always wins over
        // it.
        String myAppConfigJsonStr = SPTool.getInstance().get(Constants.SP_MY_APP_CONFIG, sp_my_app_config);
        // A stored empty string gives an empty bean, not the built-in defaults. A malformed string
        // is not caught here, so the parse error reaches the caller.
        if (ValueUtils.isStrNotEmpty(myAppConfigJsonStr)) {
            mMyAppConfigBean =  JSON.parseObject(myAppConfigJsonStr, MyAppConfigBean.class);
        } else {
            mMyAppConfigBean = new MyAppConfigBean();
        }

        return mMyAppConfigBean;
    }

    /**
     * Keeps the last successfully parsed user info. If the stored string is empty, parses to an
     * empty value or throws, the previous value is returned, which is null until one parse has
     * succeeded. Errors are logged, not thrown.
     */
    public UserInfo getUserInfo() {

        try {
            String userInfoJsonStr = SPTool.getInstance().get(Constants.SP_USER_INFO, "");
            if (ValueUtils.isStrNotEmpty(userInfoJsonStr)) {
                UserInfo back = JSON.parseObject(userInfoJsonStr, UserInfo.class);
                if (ValueUtils.isNotEmpty(back)) {
                    userInfo = back;
                }
            }
        } catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        return userInfo;
    }

    /**
     * True if any non-null id in the list equals the given id. An exception ends the scan and
     * returns what was found so far, so an early failure means false.
     */
    public boolean isBackShowAdsByArticleClassificationId(int articleClassificationId) {
        boolean isBackShowAds = false;
        try {
            PaiAdsConfig myAdsConfig = getPaiAdsConfig();
            if (ValueUtils.isNotEmpty(myAdsConfig) && ValueUtils.isNotEmpty(myAdsConfig.getCategory())) {
                List<Integer> classificationIdsList = myAdsConfig.getCategory().getBackShowInterstitialAdsCategoryIds();
                if (ValueUtils.isListNotEmpty(classificationIdsList)) {
                    for (Integer integer : classificationIdsList) {
                        // The null check avoids the NullPointerException that unboxing a null
                        // Integer for == would throw.
                        if (ValueUtils.isNotEmpty(integer) && integer == articleClassificationId) {
                            isBackShowAds = true;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {

        }

        return isBackShowAds;
    }

    /**
     * Same rule as the category check, applied to SKU list ids: true on any match, false on
     * missing config or an exception before a match.
     */
    public boolean isCloseShowAdsBySkuListIds(int skuListIds) {
        boolean isCloseShowAds = false;
        try {
            PaiAdsConfig myAdsConfig = getPaiAdsConfig();
            if (ValueUtils.isNotEmpty(myAdsConfig) && ValueUtils.isNotEmpty(myAdsConfig.getSkuList())) {
                List<Integer> skuListIdsList = myAdsConfig.getSkuList().getCloseShowInterstitialAdsSkuListIds();
                if (ValueUtils.isListNotEmpty(skuListIdsList)) {
                    for (Integer integer : skuListIdsList) {
                        if (ValueUtils.isNotEmpty(integer) && integer == skuListIds) {
                            isCloseShowAds = true;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {

        }

        return isCloseShowAds;
    }


    /**
     *  判断立即解锁，是否展示广告
     */
    public boolean isAnalyzeShowAdsByAnalyzeKey(String analyzeKey) {
        boolean isUnlockShowAds = false;
        PaiAdsConfig myAdsConfig = getPaiAdsConfig();
        if (ValueUtils.isNotEmpty(myAdsConfig)) {
            if (ValueUtils.isListNotEmpty(myAdsConfig.getReport())) {
                List<Report> reportList = myAdsConfig.getReport();
                if (ValueUtils.isListNotEmpty(reportList)) {
                    for (Report report : reportList) {
                        if (ValueUtils.isNotEmpty(report) && ValueUtils.isStrNotEmpty(analyzeKey) && analyzeKey.equals(report.getReportKey())) {
                            // Only the exact value 1 enables the reward ad; any other value leaves
                            // it off.
                            if (report.getUnlockShowRewardAds() == 1) {
                                isUnlockShowAds = true;
                            }

                        }
                    }
                }
            }
        }

        return isUnlockShowAds;
    }

    /**
     * 图表展示时，是否展示广告
     */
    public boolean isChartsShowAdsByChartsKey(String chartsKey) {
        boolean isChartsShowAds = false;
        try {
            PaiAdsConfig myAdsConfig = getPaiAdsConfig();
            if (ValueUtils.isNotEmpty(myAdsConfig)) {
                if (ValueUtils.isListNotEmpty(myAdsConfig.getCharts())) {
                    List<ChartsAdsConfig> chartsAdsConfigList = myAdsConfig.getCharts();
                    if (ValueUtils.isListNotEmpty(chartsAdsConfigList)) {
                        for (ChartsAdsConfig chartsAdsConfig : chartsAdsConfigList) {
                            if (ValueUtils.isNotEmpty(chartsAdsConfig) && ValueUtils.isStrNotEmpty(chartsKey) && chartsKey.equals(chartsAdsConfig.getChartsKey())
                                    && chartsAdsConfig.getBackShowInterstitialAds().intValue() == 1) {
                                isChartsShowAds = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {

        }

        return isChartsShowAds;
    }

    /**
     * 获取提醒记录的key
     */
    public String getReminderRecordKey() {
        String reminderRecordKey = "";
        try {
            reminderRecordKey = SPTool.getInstance().get(Constants.SP_REMINDER_RECORD_KEY_EVENT, "");
        } catch (Throwable throwable) {}

        return reminderRecordKey;
    }

    /**
     * 从本地获取red num
     */
    public int getAnalysisRedNum(String key) {

        try {
            int tempNum = SPTool.getInstance().get(Constants.SP_ANALYSIS_RED_NUM + key, 0);
            return tempNum;
        } catch (Throwable throwable) {

        }

        return 1;
    }

    /**
     * Adds redNum to the stored count rather than replacing it. For example, a stored 2 plus
     * redNum 3 saves 5, and a negative redNum lowers the count. If the read fails, the count
     * starts from 1, not 0.
     */
    public void setAnalysisRedNum(String key, int redNum) {

        try {
            int tempNum = getAnalysisRedNum(key);
            tempNum += redNum;
            Timber.e("setAnalysisRedNum " + tempNum);
            SPTool.getInstance().set(Constants.SP_ANALYSIS_RED_NUM + key, tempNum);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Overwrites the count with redNum, unlike setAnalysisRedNum, which adds to it.
     */
    public void initAnalysisRedNum(String key, int redNum) {

        try {
            SPTool.getInstance().set(Constants.SP_ANALYSIS_RED_NUM + key, redNum);
        } catch (Throwable throwable) {

        }
    }

    public void setReminderRecordKey(String eventKey) {
        try {
            SPTool.getInstance().set(Constants.SP_REMINDER_RECORD_KEY_EVENT, eventKey);
        } catch (Throwable throwable){}
    }

    /**
     * Returns null when the stored string is empty or fails to parse. The built-in JSON applies
     * only when the key is absent. Every ad check in this class calls this, so each check
     * re-parses the JSON.
     */
    public PaiAdsConfig getPaiAdsConfig() {
        String sp_my_app_config = "{\"skuList\":{\"closeShowInterstitialAdsSkuListIds\":[1,3,5,7]},\"report\":[{\"reportKey\":\"pregnancy_odds\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"cyclical_trend\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"dysmenorrhea_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"menstrual_flow_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"symptom_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"sexual_behavior_analysis\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"menstrual_cycle_analysis_cycle_length\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1},{\"reportKey\":\"menstrual_cycle_analysis_menstrual_length\",\"unlockShowRewardAds\":1,\"backShowInterstitialAds\":1}],\"charts\":[{\"chartsKey\":\"chart_page_g01\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g02\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g03\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g04\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g05\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g06\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g07\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g08\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g09\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g10\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"chart_page_g11\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"tab_analysis_page_g01\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"tab_analysis_page_g02\",\"backShowInterstitialAds\":1},{\"chartsKey\":\"tab_analysis_page_g14\",\"backShowInterstitialAds\":1}],\"category\":{\"backShowInterstitialAdsCategoryIds\":[3,4,5,12,17,19,22,24,28]}}";

        PaiAdsConfig myAdsConfig = null;
        try {
            String myAdsConfigJsonStr = SPTool.getInstance().get(Constants.SP_MY_ADS_CONFIG, sp_my_app_config);
            if (ValueUtils.isStrNotEmpty(myAdsConfigJsonStr)) {
                myAdsConfig =  JSON.parseObject(myAdsConfigJsonStr, PaiAdsConfig.class);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        return myAdsConfig;
    }

    /**
     * Looks up key in the stored JSON map and falls back to the built-in map only when nothing is
     * stored. Returns 0 for an unknown key, a non-numeric value, a stored empty string or
     * malformed JSON, so 0 also means no entry.
     */
    public int getRecordModuleHelp(String key) {
        String sp_record_module_help = "{\"in_period\":262,\"flow\":0,\"dysmenorrhea\":0,\"symptom\":257,\"weight\":0,\"body_temperature\":256,\"sexuality_and_libido\":0,\"feeling\":0,\"write_diary\":0,\"vaginal_discharge\":258,\"ovulation_test\":259,\"pregnancy_test\":260,\"sports\":0,\"oral_contraceptives\":0}";
        int keyInt = 0;
        try {
            String keyJsonStr = SPTool.getInstance().get(Constants.SP_RECORD_MODULE_HELP, sp_record_module_help);
            if (ValueUtils.isStrNotEmpty(keyJsonStr)) {
                JSONObject jsonObject = new JSONObject(keyJsonStr);
                if (ValueUtils.isNotEmpty(jsonObject)) {
                     keyInt = jsonObject.optInt(key);
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        return keyInt;
    }

    /**
     * Held only in this field, not in preferences, so it reads 0 after every process start until
     * setStartTimestamp is called.
     */
    public long getStartTimestamp() {
        return SP_START_TIMES_TAMP;
    }

    public void setStartTimestamp(long startTimes) {
        SP_START_TIMES_TAMP = startTimes;
    }

    private boolean isShowToDayDataForHome = true;

    public boolean isShowToDayDataForHome() {
        return isShowToDayDataForHome;
    }

}
