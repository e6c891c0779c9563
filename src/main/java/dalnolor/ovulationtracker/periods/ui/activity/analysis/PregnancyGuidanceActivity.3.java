package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PregnancyGuidanceSymptoms;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.PhysicalSymptomsListAdapter;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Shows per-day pregnancy guidance for the current cycle. It builds the fertile window from the
 * best ovulation-day source available and loads a related article.
 */
public class PregnancyGuidanceActivity extends AppActivity{

    private LinearLayout ll_pregnancy_guidance_symptoms_add_cycle;
    private TextView tv_pregnancy_guidance_symptoms_advise;
    private RecyclerView recyclerview_pregnancy_guidance_symptoms;
    private ImageView iv_pregnancy_guidance_symptoms_unlock_ad;
    private RelativeLayout fl_pregnancy_guidance_symptoms_unlock_premium;
    private ImageView iv_pregnancy_guidance_symptoms_read_article;
    private LinearLayout ll_pregnancy_guidance_symptoms_analysis_article;
    private TextView tv_pregnancy_guidance_symptoms_analysis_article;
    private LinearLayout ll_pregnancy_guidance_symptoms_analysis_helpful;
    private TextView tv_pregnancy_guidance_symptoms_analysis_helpful_num;

    private List<PregnancyGuidanceSymptoms> pregnancyGuidanceSymptomsList;
    private LinearLayout ll_pregnancy_guidance_symptoms_unlock;

    String language = "en";

    private String title;
    private String key;

    private int fromCode;

    private PeriodCalendarData predictOvulationDay = null;

    //排卵验证条分析获取的排卵日
    private PeriodCalendarData ovulationTestStripOvulationData = null;
    //白带解读分析获取的排卵日
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;
    //日常体温分析获取的排卵日
    private PeriodCalendarData bodyTemperatureOvulationDay = null;

    /**
     * Fallback article id. It is replaced by the id of a locally cached analysis article when one
     * exists.
     */
    private int pregnancyGuidanceSymptomsAnalysisArticleId = 95;

    @Override
    protected void initData() {

        initLiveEventBus();

        getTitleBar().setLineVisible(false);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        fromCode = intent.getIntExtra("fromCode", -1);
        if(ValueUtils.isStrNotEmpty(title)){
            getTitleBar().setTitle(title);
        }

        // If the lookup throws, language keeps "en".
        try{
            language = AppTool.getLanguage();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        // Message 21 is due after 30 ms and 20 after one second, so 21 is delivered first.
        mHandler.sendEmptyMessageDelayed(20, 1000);
        mHandler.sendEmptyMessageDelayed(21, 30);

        // Each step has its own try, so one failing does not skip the rest.
        // initPhysicalSymptomsData runs after the strip, leucorrhea and temperature steps because
        // it reads the ovulation-day fields they correspond to.
        try{
            initAdviceTodayData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initOvulationTestStripUnscramble();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initLeucorrheaInfo();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            updateLineChartBodyTemperature();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initSexData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initOvulationTestData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            initHCGTestData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }


        try{
            initPhysicalSymptomsData();
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            // The interstitial is preloaded only for users without an active subscription and only
            // when this chart key shows ads.
            if(!Pai.getApplication().isEffectiveSubscription() && Pai.getApplication().isChartsShowAdsByChartsKey(key)){
                Timber.e("进入历史周期解读页面，预加载插页");

                Pai.getApplication().preloadingInterstitialAd(getClass().getName());
            }
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g17",0);


    }

    /***
     * 初始化生理症状分析数据
     */
    private void initPhysicalSymptomsData(){
        long todayTime = DateTool.getToDayTime();

        PeriodCalendarData todayPeriodData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime, Pai.getApplication().getAllPredictPeriodObjectList());

        PeriodObject todayPeriodObject = null;
        if(ValueUtils.isNotEmpty(todayPeriodData)){
            // The JSON round trip builds a separate PeriodObject, so the flag and colour changes
            // below stay off the object held by OfflineBusinessManager.
            todayPeriodObject = JSON.parseObject(JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(Long.valueOf(todayPeriodData.getCycleCode()))), PeriodObject.class);
        }

        List<PeriodCalendarData> calendarData = null;
        int ovulationDaySerialNum = 0;
        String ovulationDay = "";
        if(ValueUtils.isNotEmpty(todayPeriodObject)){
            calendarData = todayPeriodObject.getCalendarData();
            if(ValueUtils.isListNotEmpty(calendarData)){

                // The list gets one entry per calendar day in the same order, so list index equals
                // calendar index. Every entry starts with suggestTest false.
                pregnancyGuidanceSymptomsList = new ArrayList<>();

                for(PeriodCalendarData data:calendarData){
                    if (data.getCode() == todayTime) {
                        data.getCycleSequence();
                    }

                    // If more than one day is flagged, the last one wins. This value is also the
                    // fallback when no observed source qualifies.
                    if (data.getIsOvulationDay() == 1) {
                        ovulationDaySerialNum = data.getCycleSequence();
                        predictOvulationDay = data;
                    }

                    PregnancyGuidanceSymptoms pregnancyGuidanceSymptoms = new PregnancyGuidanceSymptoms();
                    pregnancyGuidanceSymptoms.setPeriodCalendarData(data);
                    pregnancyGuidanceSymptoms.setSuggestTest(false);
                    pregnancyGuidanceSymptomsList.add(pregnancyGuidanceSymptoms);
                }
            }


        }

        // Ovulation day source priority: test strip, then leucorrhea, then body temperature, then
        // the prediction. An observed day counts only if it is not a period day and its cycle
        // sequence is at least 8; the prediction has no such check.
        if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = ovulationTestStripOvulationData.getCycleSequence();
            int myMonth = ovulationTestStripOvulationData.getMyMonth();
            int myDay = ovulationTestStripOvulationData.getMyDay();
            ovulationDay = ovulationTestStripOvulationData.getDay();
            long code = ovulationTestStripOvulationData.getCode();
        } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = leucorrheaInterpretationOvulationData.getCycleSequence();
            int myMonth = leucorrheaInterpretationOvulationData.getMyMonth();
            int myDay = leucorrheaInterpretationOvulationData.getMyDay();
            ovulationDay = leucorrheaInterpretationOvulationData.getDay();
            long code = leucorrheaInterpretationOvulationData.getCode();
        } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
            ovulationDaySerialNum = bodyTemperatureOvulationDay.getCycleSequence();
            int myMonth = bodyTemperatureOvulationDay.getMyMonth();
            int myDay = bodyTemperatureOvulationDay.getMyDay();
            ovulationDay = bodyTemperatureOvulationDay.getDay();
            long code = bodyTemperatureOvulationDay.getCode();
        } else if (ValueUtils.isNotEmpty(predictOvulationDay)) {
            ovulationDaySerialNum = predictOvulationDay.getCycleSequence();
            int myMonth = predictOvulationDay.getMyMonth();
            int myDay = predictOvulationDay.getMyDay();
            ovulationDay = predictOvulationDay.getDay();
            long code = predictOvulationDay.getCode();
        }

        // Serial 0 and an empty day string are written when no source matched.
        if(ValueUtils.isNotEmpty(todayPeriodObject)){
            todayPeriodObject.setOvulationDay(ovulationDay);
            todayPeriodObject.setOvulationDaySerialNum(ovulationDaySerialNum);
        }


        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            // Every day's ovulation flags and colour are cleared first, so only the chosen
            // source's day carries the ovulation mark. Any earlier prediction does not.
            for (PeriodCalendarData periodCalendarData : todayPeriodObject.getCalendarData()) {
                //先清除排卵期状态
                periodCalendarData.setIsDayOfOvulationPeriod(0);
                //是否是排卵日
                periodCalendarData.setIsOvulationDay(0);
                periodCalendarData.setIsEndDayOfOvulationPeriod(0);
                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                if (periodCalendarData.getCycleSequence() == ovulationDaySerialNum) {
                    //是否是排卵日
                    periodCalendarData.setIsOvulationDay(1);
                    //是排卵期
                    periodCalendarData.setIsDayOfOvulationPeriod(1);
                    //排卵日的颜色
                    periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
            }
            try {
                if (ValueUtils.isNotEmpty(todayPeriodObject)) {
                    String ovulationDay1 = todayPeriodObject.getOvulationDay();
                    int ovulationDaySerialNum1 = todayPeriodObject.getOvulationDaySerialNum();
                    // The window is marked only when some source gave a non-empty day string. With
                    // no source, ovulationDay stays "" and only the reset above takes effect.
                    if (ValueUtils.isListNotEmpty(todayPeriodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay1)) {
                        //排卵日及排卵后的易孕期
                        for (int i = ovulationDaySerialNum1; i < ovulationDaySerialNum1 + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                            PeriodCalendarData periodCalendarData = todayPeriodObject.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(periodCalendarData) && periodCalendarData.getIsDayOfPeriod() != 1) {
                                //是排卵期
                                todayPeriodObject.getCalendarData().get(i).setIsDayOfOvulationPeriod(1);
                                //排卵期的颜色
                                todayPeriodObject.getCalendarData().get(i).setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                //是否是排卵期的最后一天
                                if (ovulationDaySerialNum1 + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - i == 1) {//是排卵期的最后一天
                                    todayPeriodObject.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                }
                            }
                        }

                        //排卵前的易孕期
                        for (int j = ovulationDaySerialNum1 - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; j < ovulationDaySerialNum1 - 1; j++) {
                            PeriodCalendarData periodCalendarData1 = todayPeriodObject.getCalendarData().get(j);
                            if (ValueUtils.isNotEmpty(periodCalendarData1) && periodCalendarData1.getIsDayOfPeriod() != 1) {
                                //是排卵期
                                todayPeriodObject.getCalendarData().get(j).setIsDayOfOvulationPeriod(1);
                                //排卵期的颜色
                                todayPeriodObject.getCalendarData().get(j).setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                if ((ovulationDaySerialNum1 - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == j) {//是否是第一天
                                    todayPeriodObject.getCalendarData().get(j).setIsFirstDayOfOvulationPeriod(1);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

        String advise1 = getString(R.string.advise_1_str);
        String pregnancyGuidanceSymptoms_advise_2 = getString(R.string.pregnancy_guidance_symptoms_advise_3_str);
        String pregnancyGuidanceSymptoms_advise_3 = getString(R.string.pregnancy_guidance_symptoms_advise_4_str);

        String advise = pregnancyGuidanceSymptoms_advise_2;

        // This picks one of two advice strings at random. An even number selects the second one.
        int i1 = SystemTool.getRandomNumberInRange(1, 10);
        if(i1 % 2 == 0){
            advise = pregnancyGuidanceSymptoms_advise_3;
        }

        // The advice strings are passed into HTML, so any markup they contain is interpreted.
        tv_pregnancy_guidance_symptoms_advise.setText(Html.fromHtml("<font color=black   >"+advise1+"</font> "+advise));

        if(ValueUtils.isListNotEmpty(pregnancyGuidanceSymptomsList)){
            try {
                // Seven entries are flagged, from six before the ovulation index up to it. Serial
                // 14 flags indices 8 to 14. A serial below 6 throws on the first get, so no entry
                // is flagged.
                for(int j = ovulationDaySerialNum - 6; j<= ovulationDaySerialNum;j++){//排卵日的前6天开始提示怀孕
                    pregnancyGuidanceSymptomsList.get(j).setSuggestTest(true);
                }

            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
            }

            // The add-cycle prompt shows only when no cycle data built the list.
            ll_pregnancy_guidance_symptoms_add_cycle.setVisibility(View.GONE);

            try{
                updateUnlockPregnancyGuidanceSymptoms();
            }catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

        } else {
            ll_pregnancy_guidance_symptoms_add_cycle.setVisibility(View.VISIBLE);
            if(Pai.getApplication().getUnlockPregnancyGuidanceSymptoms()){
                ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.GONE);
            } else {
                ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The ad icon is shown when this analysis is unlocked by watching ads, otherwise the
        // premium icon.
        if(Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_symptoms")){
            iv_pregnancy_guidance_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_pregnancy_guidance_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //设置 RecyclerView 管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_pregnancy_guidance_symptoms.setLayoutManager(layoutManager);

        // The list is null here when there is no cycle data for today.
        final PhysicalSymptomsListAdapter physical_symptoms_list_adapter = new PhysicalSymptomsListAdapter(this,pregnancyGuidanceSymptomsList);

        // The adapter gets the final serial, after the observed sources have overridden the
        // prediction.
        physical_symptoms_list_adapter.setOvulationDayCycleSequence(ovulationDaySerialNum);
        recyclerview_pregnancy_guidance_symptoms.setAdapter(physical_symptoms_list_adapter);

        try {
            // This puts the entry two before the ovulation entry at the left edge. With serial 1
            // it falls back to entry 0.
            if (ovulationDaySerialNum - 2 >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_symptoms.getLayoutManager()).scrollToPositionWithOffset(ovulationDaySerialNum - 2, 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_symptoms.getLayoutManager()).scrollToPositionWithOffset(ovulationDaySerialNum - 1, 0);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            updateLOOKAnalysisArticle(iv_pregnancy_guidance_symptoms_read_article, "iv_pregnancy_guidance_symptoms_read_article");
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{
            //优先展示推荐的分析文章
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_SYMPTOMS);

            // The cached article is shown right away. The tag fetch below runs either way.
            if(ValueUtils.isNotEmpty(analysisArticle)){//先显示本地数据
                ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.VISIBLE);

                pregnancyGuidanceSymptomsAnalysisArticleId = analysisArticle.getArticleId();

                String title = analysisArticle.getTitle();

                tv_pregnancy_guidance_symptoms_analysis_article.setText(title);

                int helpful_num = analysisArticle.getHelpfulNum();

                if(helpful_num > 0){
                    ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_pregnancy_guidance_symptoms_analysis_helpful_num.setText(helpful_num+" "+getResources().getString(R.string.helpful_str));
                } else {
                    ll_pregnancy_guidance_symptoms_analysis_helpful.setVisibility(View.GONE);
                }

            }else{//本地没有这个数据时隐藏

                ll_pregnancy_guidance_symptoms_analysis_article.setVisibility(View.GONE);
            }
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try{

            // The two tags are sent as one comma-separated string.
            getPregnancyGuidanceSymptomsAnalysisArticleByTag("positive_pregnancy_test,want_to_get_pregnant");

        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Unlocked hides both the premium overlay and the unlock row, and locked shows both.
     */
    private void updateUnlockPregnancyGuidanceSymptoms(){
        if(Pai.getApplication().getUnlockPregnancyGuidanceSymptoms()){
            fl_pregnancy_guidance_symptoms_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.GONE);
        } else {
            fl_pregnancy_guidance_symptoms_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_symptoms_unlock.setVisibility(View.VISIBLE);
        }
    }

}
