package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.HistoricalSymptomsAnalysisListAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PreviousCycleInterpretationActivity extends AppActivity {

    private PeriodicReport periodicReport;

    private ImageView iv_historical_symptoms_analysis_read_article,iv_historical_symptoms_analysis_unlock_ad,iv_default_historical_symptoms_analysis;
    private RelativeLayout fl_historical_symptoms_analysis_unlock_premium;
    private LinearLayout ll_historical_symptoms_analysis_add_cycle,ll_historical_symptoms_analysis_unlock;
    private RecyclerView recyclerview_historical_symptoms;
    private List<GenericChartRecordType> historicalSymptomsGenericChartRecordTypeList;
    private HorizontalProgressView hpv_period,hpv_follicular,hpv_luteal;
    private TextView tv_historical_symptoms_period_num,tv_historical_symptoms_follicular_num,tv_historical_symptoms_luteal_num,tv_historical_symptoms_num;

    private List<String> historicalSexTagByKeyList = new ArrayList<>();
    private List<String> historicalSymptomsTagByKeyList = new ArrayList<>();

    private String title;

    /**
     * Default article id, kept unless an analysis article is found during
     * initHistoricalSymptomsData.
     */
    private int historicalSymptomsAnalysisArticleId = 257;
    private TextView tv_historical_symptoms_analysis_analysis_article,tv_historical_symptoms_analysis_analysis_helpful_num;
    private LinearLayout ll_historical_symptoms_analysis_analysis_helpful,ll_historical_symptoms_analysis_analysis_article;
    private HistoricalSymptomsAnalysisListAdapter historicalSymptomsAnalysisListAdapter = null;

    /**
     * Builds per-type record counts for the cycle held in periodicReport, then fills the
     * horizontal list, the phase bars, the unlock state and the article section.
     */
    private void initHistoricalSymptomsData() {

        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodicReport)){
            periodObject = periodicReport.getPeriodObject();
        }

        List<PeriodCalendarData> periodCalendarDataList = null;
        List<PeriodicReport> periodicReportList = null;
        // Both markers stay 0 when no calendar day is flagged. If several days are flagged, the
        // last one in the list wins. With both at 0, every record from day 1 onward falls into the
        // luteal branch below.
        int endDaySerialNum = 0;
        int ovulationDaySerialNum = 0;

        if (ValueUtils.isNotEmpty(periodObject)) {
            periodCalendarDataList = periodObject.getCalendarData();
            // Only records of module 4 feed this analysis. The whole list is scanned once for
            // every calendar day.
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(4);

            periodicReportList = new ArrayList<>();
            // This local shadows the periodicReport field. Everything gathered below goes into
            // this new report, and the field is only read for its PeriodObject.
            PeriodicReport periodicReport = new PeriodicReport();


            for (PeriodCalendarData periodCalendarData:periodCalendarDataList){

                if (periodCalendarData.getIsEndDayOfPeriod() == 1){
                    endDaySerialNum = periodCalendarData.getCycleSequence();
                }
                if (periodCalendarData.getIsOvulationDay() == 1){
                    ovulationDaySerialNum = periodCalendarData.getCycleSequence();
                }

                for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData:userCalendarPageRecordModuleDataList){
                    String date = userCalendarPageRecordModuleData.getDate();
                    String date1 = periodCalendarData.getDay();
                    // Module records are joined to calendar days by exact string equality of their
                    // dates. A date in any other format never matches and is ignored.
                    if (date.equals(date1)){

                        GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                        genericChartRecordItem.setDateAt(periodCalendarData.getDay());
                        genericChartRecordItem.setYear(periodCalendarData.getMyYear());
                        genericChartRecordItem.setMonth(periodCalendarData.getMyMonth());
                        genericChartRecordItem.setDay(periodCalendarData.getMyDay());
                        genericChartRecordItem.setPeriodicSequenceNo(periodCalendarData.getCycleSequence());
                        genericChartRecordItem.setCycleCode(periodCalendarData.getCycleCode());

                        OfflineBusinessManager offlineBusinessManager = OfflineBusinessManager.getInstance();
                        String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                        String[] moduleContentChildrenSelectList = offlineBusinessManager.getModuleContentChildrenSelectList(moduleSelectedContent);

                        if (ValueUtils.isNotEmpty(moduleContentChildrenSelectList)){
                            for (int i = 0; i < moduleContentChildrenSelectList.length; i++) {
                                String s = moduleContentChildrenSelectList[i];
                                Timber.d("moduleKey " + s);
                                // A key carrying the KEY_MAXIMUM_RECORDS prefix plus an underscore
                                // is cut to the part after that prefix. It then groups under the
                                // same type key as the plain form.
                                if (s.contains(Constants.CalendarConfig.KEY_MAXIMUM_RECORDS+"_")){
                                    s = s.substring((Constants.CalendarConfig.KEY_MAXIMUM_RECORDS+"_").length(),s.length());
                                }

                                // A tag lookup that fails is ignored, so grouping of the record
                                // still goes ahead.
                                try {
                                    String tag = s;
                                    /*
                                     * Collects the symptoms article tag for this module key.
                                     * */
                                    updateHistoricalSymptomsTagList(tag);
                                }catch (Throwable e){

                                }

                                // Records are grouped by module key, so one GenericChartRecordType
                                // exists per key. Items are keyed by the calendar day's code, so
                                // the same day recorded twice under one key keeps only the later
                                // item.
                                GenericChartRecordType genericChartRecordType = periodicReport.getGenericChartRecordTypeMap().get(s);
                                if (ValueUtils.isNotEmpty(genericChartRecordType)){
                                    genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);
                                }else {
                                    GenericChartRecordType genericChartRecordType1 = new GenericChartRecordType();
                                    genericChartRecordType1.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                    genericChartRecordType1.setTypeKey(s);
                                    // The cycle length and code come from the cycle as a whole,
                                    // not from the calendar day.
                                    genericChartRecordType1.setCycleLength(periodObject.getCycleLength());
                                    genericChartRecordType1.setCycleCode(periodObject.getCode());
                                    genericChartRecordType1.setTypeName(Pai.getApplication().getModuleContentLanguage(s));

                                    try {
                                        String createdAt = userCalendarPageRecordModuleData.getCreatedAt();
                                        if (ValueUtils.isStrNotEmpty(createdAt)){
                                            Date date2 = DateTool.dateToWeek3(createdAt);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date2);
                                        }
                                    }catch (Throwable e){

                                    }

                                    genericChartRecordType1.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);

                                    periodicReport.getGenericChartRecordTypeMap().put(s,genericChartRecordType1);
                                }
                            }
                        }
                    }
                }
            }
            // Copies the cycle summary from the PeriodObject onto the new report, next to the
            // grouped records.
            periodicReport.setCycleLength(periodObject.getCycleLength());
            periodicReport.setMenstrualLength(periodObject.getMenstrualLength());

            periodicReport.setStartDateYear(periodObject.getCurrentCycleStartDateYear());
            periodicReport.setStartDateMonth(periodObject.getCurrentCycleStartDateMonth());
            periodicReport.setStartDateDays(periodObject.getCurrentCycleStartDateDays());
            periodicReport.setEndDateYear(periodObject.getCurrentCycleEndDateYear());
            periodicReport.setEndDateMonth(periodObject.getCurrentCycleEndDateMonth());
            periodicReport.setEndDateDays(periodObject.getCurrentCycleEndDateDays());

            periodicReport.setCurrentCycle(periodObject.isCurrentCycle());
            periodicReport.setPeriodEndDateYear(periodObject.getPeriodEndDateYear());
            periodicReport.setPeriodEndDateMonth(periodObject.getPeriodEndDateMonth());
            periodicReport.setPeriodEndDateDays(periodObject.getPeriodEndDateDays());
            periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());
            periodicReportList.add(periodicReport);
        }
        // This is the total number of day records summed across all types. It decides below
        // whether the counts or the add-cycle prompt is shown.
        int historicalSymptomsNum = 0;

        if (ValueUtils.isListNotEmpty(periodicReportList)){

            // At most one report is ever added above, so the first entry is the whole result.
            PeriodicReport periodicReport = periodicReportList.get(0);
            Map<String, GenericChartRecordType> genericChartRecordTypeMap = periodicReport.getGenericChartRecordTypeMap();

            historicalSymptomsGenericChartRecordTypeList = OfflineBusinessManager.getInstance().getGenericChartRecordTypeList(genericChartRecordTypeMap);

            if (ValueUtils.isListNotEmpty(historicalSymptomsGenericChartRecordTypeList)){

                for (GenericChartRecordType genericChartRecordType:historicalSymptomsGenericChartRecordTypeList){
                    Map<String, GenericChartRecordItem> genericChartRecordItemMap = genericChartRecordType.getGenericChartRecordItemMap();
                    List<GenericChartRecordItem> genericChartRecordItemList = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
                    if (ValueUtils.isListNotEmpty(genericChartRecordItemList)){
                        genericChartRecordType.setGenericChartRecordItemNum(genericChartRecordItemList.size());
                        historicalSymptomsNum += genericChartRecordItemList.size();
                    }

                    // Count each record in the period, follicular or luteal phase by its day in the cycle.
                    for (GenericChartRecordItem genericChartRecordItem:genericChartRecordItemList){
                        // Phase is decided by the record's day in the cycle. If the period ends on
                        // day 5 and ovulation is on day 14, days 1–5 count as period, days 6–13 as
                        // follicular, and day 14 onward as luteal. If the ovulation day is on or
                        // before the period's end, every day after the end counts as luteal.
                        if (genericChartRecordItem.getPeriodicSequenceNo() <= endDaySerialNum){
                            int periodItemNum = genericChartRecordType.getPeriodItemNum();
                            genericChartRecordType.setPeriodItemNum(periodItemNum+1);
                        }else if (genericChartRecordItem.getPeriodicSequenceNo() > endDaySerialNum && genericChartRecordItem.getPeriodicSequenceNo() < ovulationDaySerialNum){
                            int follicularItemNum = genericChartRecordType.getFollicularItemNum();
                            genericChartRecordType.setFollicularItemNum(follicularItemNum+1);
                        }else if (genericChartRecordItem.getPeriodicSequenceNo() >= ovulationDaySerialNum){
                            int lutealItemNum = genericChartRecordType.getLutealItemNum();
                            genericChartRecordType.setLutealItemNum(lutealItemNum+1);
                        }
                    }
                }
                // The order comes from GenericChartRecordType's own compareTo. Whichever type
                // sorts first is preselected below.
                Collections.sort(historicalSymptomsGenericChartRecordTypeList);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_historical_symptoms.setLayoutManager(linearLayoutManager);
        // The list may still be null here when there was no report or period object.
        historicalSymptomsAnalysisListAdapter = new HistoricalSymptomsAnalysisListAdapter(this, historicalSymptomsGenericChartRecordTypeList);
        recyclerview_historical_symptoms.setAdapter(historicalSymptomsAnalysisListAdapter);

        if (ValueUtils.isListNotEmpty(historicalSymptomsGenericChartRecordTypeList)){

            GenericChartRecordType genericChartRecordType = historicalSymptomsGenericChartRecordTypeList.get(0);
            genericChartRecordType.setSelected(true);
            int periodItemNum = genericChartRecordType.getPeriodItemNum();
            int follicularItemNum = genericChartRecordType.getFollicularItemNum();
            int lutealItemNum = genericChartRecordType.getLutealItemNum();

            // Each record adds 10% to the bar, capped at 100.
            int periodProgress = (periodItemNum<10)?(periodItemNum*10):100;
            int follicularProgress = (follicularItemNum<10)?(follicularItemNum*10):100;
            int lutealProgress = (lutealItemNum<10)?(lutealItemNum*10):100;

            tv_historical_symptoms_period_num.setText(periodItemNum+" x");
            tv_historical_symptoms_follicular_num.setText(follicularItemNum+" x");
            tv_historical_symptoms_luteal_num.setText(lutealItemNum+" x");


            // Start and current progress go back to 0 before each animation, so the bar always
            // grows from empty to the new end value.
            hpv_period.setStartProgress(0);
            hpv_period.setEndProgress(periodProgress);
            hpv_period.setProgress(0);
            hpv_period.startProgressAnimation();

            hpv_follicular.setStartProgress(0);
            hpv_follicular.setEndProgress(follicularProgress);
            hpv_follicular.setProgress(0);
            hpv_follicular.startProgressAnimation();

            hpv_luteal.setStartProgress(0);
            hpv_luteal.setEndProgress(lutealProgress);
            hpv_luteal.setProgress(0);
            hpv_luteal.startProgressAnimation();

        }


        // Clearing every selection first leaves exactly one type marked. The bars are then redrawn
        // from that type's counts, the same way as the first load.
        historicalSymptomsAnalysisListAdapter.setOnItemClickListener(new HistoricalSymptomsAnalysisListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (GenericChartRecordType genericChartRecordType:historicalSymptomsGenericChartRecordTypeList){
                    genericChartRecordType.setSelected(false);
                }

                GenericChartRecordType genericChartRecordType = historicalSymptomsGenericChartRecordTypeList.get(position);
                genericChartRecordType.setSelected(true);
                int periodItemNum = genericChartRecordType.getPeriodItemNum();
                int follicularItemNum = genericChartRecordType.getFollicularItemNum();
                int lutealItemNum = genericChartRecordType.getLutealItemNum();

                int periodProgress = (periodItemNum<10)?(periodItemNum*10):100;
                int follicularProgress = (follicularItemNum<10)?(follicularItemNum*10):100;
                int lutealProgress = (lutealItemNum<10)?(lutealItemNum*10):100;

                tv_historical_symptoms_period_num.setText(periodItemNum+" x");
                tv_historical_symptoms_follicular_num.setText(follicularItemNum+" x");
                tv_historical_symptoms_luteal_num.setText(lutealItemNum+" x");


                hpv_period.setStartProgress(0);
                hpv_period.setEndProgress(periodProgress);
                hpv_period.setProgress(0);
                hpv_period.startProgressAnimation();

                hpv_follicular.setStartProgress(0);
                hpv_follicular.setEndProgress(follicularProgress);
                hpv_follicular.setProgress(0);
                hpv_follicular.startProgressAnimation();

                hpv_luteal.setStartProgress(0);
                hpv_luteal.setEndProgress(lutealProgress);
                hpv_luteal.setProgress(0);
                hpv_luteal.startProgressAnimation();


                // The full refresh lets the adapter redraw the old and the new selection
                // highlight.
                updateHistoricalSymptomsAnalysisListAdapter();
            }
        });

        // The unlock icon shows the ad image when ads are enabled for the "historical_symptoms"
        // key, otherwise the VIP image.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("historical_symptoms")){
            iv_historical_symptoms_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else {
            iv_historical_symptoms_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        if (historicalSymptomsNum>0){
            String historical_symptoms_num_str = getResources().getString(R.string.historical_symptoms_num_str);
            // The "|" in the string resource is the placeholder for the record count.
            historical_symptoms_num_str = historical_symptoms_num_str.replace("|",""+historicalSymptomsNum);
            tv_historical_symptoms_num.setText(historical_symptoms_num_str);

            ll_historical_symptoms_analysis_add_cycle.setVisibility(View.GONE);
            iv_default_historical_symptoms_analysis.setVisibility(View.GONE);

            try {
                updateUnlockHistoricalSymptoms();
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

        }else {
            tv_historical_symptoms_num.setText(getResources().getString(R.string.historical_symptoms_num_2_str));
            ll_historical_symptoms_analysis_add_cycle.setVisibility(View.VISIBLE);
            iv_default_historical_symptoms_analysis.setVisibility(View.VISIBLE);

            boolean unlockHistoricalSymptoms = Pai.getApplication().getUnlockHistoricalSymptoms();
            if (unlockHistoricalSymptoms){
                ll_historical_symptoms_analysis_unlock.setVisibility(View.GONE);
            }else {
                ll_historical_symptoms_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }

        // Each remaining section sits in its own try block. A failure is logged and does not stop
        // the sections after it.
        try {
            updateLOOKAnalysisArticle(iv_historical_symptoms_analysis_read_article,"iv_historical_symptoms_analysis_read_article");
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }


        try {
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_HISTORICAL_SYMPTOMS_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)){
                ll_historical_symptoms_analysis_analysis_article.setVisibility(View.VISIBLE);
                // Replaces the default article id only when an analysis article is stored.
                historicalSymptomsAnalysisArticleId = analysisArticle.getArticleId();
                String title = analysisArticle.getTitle();
                tv_historical_symptoms_analysis_analysis_article.setText(title);
                int helpfulNum = analysisArticle.getHelpfulNum();
                // The helpful count row appears only for a count above zero.
                if (helpfulNum > 0){
                    ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_historical_symptoms_analysis_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                }else {
                    ll_historical_symptoms_analysis_analysis_helpful.setVisibility(View.GONE);
                }
            }else {
                ll_historical_symptoms_analysis_analysis_article.setVisibility(View.GONE);
            }

        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }

        try {
            // All tags are passed as one comma-separated string.
            String tags = "dysmenorrhea_symptoms,nausea,loss_of_appetite,back_pain,breast_tenderness,acne,insomnia,fatigue,headache,dizziness,vomit,pale,craving_for_cold_drinks,diarrhea,belly_bulge,stomach_ache,craving_for_cold_drinks,constipate,dry_skin,body_aches";
            getHistoricalSymptomsAnalysisArticleByTag(tags);
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * The unlock flag drives both the premium overlay and the unlock row together. Both are hidden
     * when unlocked and shown otherwise.
     */
    private void updateUnlockHistoricalSymptoms(){
        boolean unlockHistoricalSymptoms = Pai.getApplication().getUnlockHistoricalSymptoms();
        if (unlockHistoricalSymptoms){
            fl_historical_symptoms_analysis_unlock_premium.setVisibility(View.GONE);
            ll_historical_symptoms_analysis_unlock.setVisibility(View.GONE);
        }else {
            fl_historical_symptoms_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_historical_symptoms_analysis_unlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the same list back to the adapter, then forces a full rebind.
     */
    private void updateHistoricalSymptomsAnalysisListAdapter() {
        historicalSymptomsAnalysisListAdapter.setmDatas(historicalSymptomsGenericChartRecordTypeList);
        historicalSymptomsAnalysisListAdapter.notifyDataSetChanged();

    }

    /**
     * A failed lookup leaves the tag null, and nothing is added. A tag that is already present is
     * taken out first and then appended, which moves it to the end.
     */
    private void updateHistoricalSexTagList(String moduleKey) throws Throwable {
        String tagByKey = null;
        try {
            tagByKey = getHistoricalSexTagByKey(moduleKey);
        }catch (Throwable e){
        }

        if (ValueUtils.isStrNotEmpty(tagByKey)){
            try {
                if (ValueUtils.isListNotEmpty(historicalSexTagByKeyList)){
                    for (int i = 0; i < historicalSexTagByKeyList.size(); i++) {
                        String s = historicalSexTagByKeyList.get(i);
                        if (s.equals(tagByKey)){
                            historicalSexTagByKeyList.remove(i);
                        }
                    }
                }
            }catch (Throwable e){

            }
            Timber.d("tagByKey "+tagByKey);
            historicalSexTagByKeyList.add(tagByKey);
        }


    }

    /**
     * A failed lookup leaves the tag null, and nothing is added. A tag that is already present is
     * taken out first and then appended, so the list ends with the most recently seen tag.
     */
    private void updateHistoricalSymptomsTagList(String moduleKey) throws Throwable {
        String tagByKey = null;
        try {
            tagByKey = getHistoricalSymptomsTagByKey(moduleKey);
        }catch (Throwable e){
        }

        if (ValueUtils.isStrNotEmpty(tagByKey)){
            try {
                if (ValueUtils.isListNotEmpty(historicalSymptomsTagByKeyList)){
                    for (int i = 0; i < historicalSymptomsTagByKeyList.size(); i++) {
                        String s = historicalSymptomsTagByKeyList.get(i);
                        if (s.equals(tagByKey)){
                            historicalSymptomsTagByKeyList.remove(i);
                        }
                    }
                }
            }catch (Throwable e){

            }
            Timber.d("tagByKey "+tagByKey);
            historicalSymptomsTagByKeyList.add(tagByKey);
        }


    }

}
