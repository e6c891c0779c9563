package dalnolor.ovulationtracker.periods.ui.activity.analysis;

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
import java.util.Calendar;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.HCGTestLog;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.PregnancyGuidanceHCGTestListAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen that lays out the HCG test timeline for the cycle containing today, together with its
 * advice text, unlock state and analysis articles.
 */
public class PregnancyGuidanceActivity extends AppActivity {
    private RecyclerView recyclerview_pregnancy_guidance_hcg_test;
    private LinearLayout ll_pregnancy_guidance_hcg_test_add_cycle;//HCG test add cycle
    private ImageView iv_default_pregnancy_guidance_hcg_test;
    private TextView tv_pregnancy_guidance_hcg_test_start_time;//HCG test start time
    private TextView tv_pregnancy_guidance_hcg_test_advise;//HCG test advise
    private RelativeLayout fl_pregnancy_guidance_hcg_test_unlock_premium;//HCG test Unlock Pregnancy Guidance HcgTest
    private LinearLayout ll_pregnancy_guidance_hcg_test_unlock;//HCG test Unlock Pregnancy Guidance HcgTest
    private ImageView iv_pregnancy_guidance_hcg_test_unlock_ad;
    private LinearLayout ll_pregnancy_guidance_hcg_test_analysis_article;//HCG test analysis article
    private TextView tv_pregnancy_guidance_hcg_test_analysis_article;//HCG test analysis article title
    private LinearLayout ll_pregnancy_guidance_hcg_test_analysis_helpful;//HCG test analysis helpful
    private TextView tv_pregnancy_guidance_hcg_test_analysis_helpful_num;//HCG test analysis helpful num
    private ImageView iv_pregnancy_guidance_hcg_test_read_article;

    private List<HCGTestLog> hcgTestLogList;//hcg history
    private String title;//hcg test article analysis title

    private PeriodCalendarData predictOvulationDay = null;//预测周期的排卵日
    private PeriodCalendarData ovulationTestStripOvulationData = null;//用户实际使用排卵试纸测试确定的排卵日
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;//用户实际分析白带确定的排卵日
    private PeriodCalendarData bodyTemperatureOvulationDay = null;//用户实际BBT测试确定的排卵日

    private int hcgTestAnalysisArticleId = 260;//hcg test analysis article id



    /**
     * HCG Test
     */
    private void initHCGTestData() {
        long dayForCode = DateTool.getToDayTime();
        String[] monthEnglishStringArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getString(R.string.mont_days);

        String[] englishStringArray = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);

        //获取今天所在的预测周期数据
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(dayForCode, Pai.getApplication().getAllPredictPeriodObjectList());

        PeriodObject periodObejct = null;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            // The fastjson round trip builds a separate PeriodObject, so the flag and colour edits
            // below change this copy, not the object the manager returned.
            periodObejct = JSON.parseObject(JSON.toJSONString(OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarData.getCycleCode())), PeriodObject.class);
        }

        int ovulationDaySerialNum = 0;
        String ovulationDay = "";
        long ovulationDayCode = 0;
        int ovulationDayMonth = 0;
        int ovulationDayDay = 0;
        if (ValueUtils.isNotEmpty(periodObejct)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObejct.getCalendarData();
            int currentCycleSequence = 0;
            //获取用户记录数据
            List<UserCalendarPageRecordModuleData> hcgTestResultCalendarModuleList = null;
            hcgTestResultCalendarModuleList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(12);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                // The list is rebuilt only when the cycle has calendar days. Otherwise it keeps
                // its previous value, which starts as null and leads to the no-data view below.
                hcgTestLogList = new ArrayList<>();
                for (PeriodCalendarData obj : periodCalendarDataList) {
                    if (obj.getCode() == dayForCode) {
                        currentCycleSequence = obj.getCycleSequence();
                    }
                    // If more than one day is flagged, the last one in list order becomes the
                    // predicted ovulation day.
                    if (obj.getIsOvulationDay() == 1) {
                        ovulationDaySerialNum = obj.getCycleSequence();//排卵日序号
                        predictOvulationDay = obj;
                    }

                    HCGTestLog hcgTestLog = new HCGTestLog();
                    hcgTestLog.setPeriodCalendarData(obj);
                    hcgTestLog.setSuggestTest(false);

                    if (ValueUtils.isListNotEmpty(hcgTestResultCalendarModuleList)) {
                        for (UserCalendarPageRecordModuleData data : hcgTestResultCalendarModuleList) {
                            // Records are matched to days by date string. When several records
                            // share a date, the last non-empty content wins.
                            if (data.getDate().equals(obj.getDay())) {
                                String moduleSelectedContent = data.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(moduleSelectedContent)) {
                                    hcgTestLog.setPregnancyTestKey(moduleSelectedContent);
                                }
                            }
                        }
                    }

                    hcgTestLogList.add(hcgTestLog);
                }
            }
        }

        //更新当前页面周期信息
        if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = ovulationTestStripOvulationData.getCycleSequence();
            ovulationDay = ovulationTestStripOvulationData.getDay();
            ovulationDayCode = ovulationTestStripOvulationData.getCode();
            ovulationDayMonth = ovulationTestStripOvulationData.getMyMonth();
            ovulationDayDay = ovulationTestStripOvulationData.getMyDay();
        } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
            ovulationDaySerialNum = leucorrheaInterpretationOvulationData.getCycleSequence();
            ovulationDay = leucorrheaInterpretationOvulationData.getDay();
            ovulationDayCode = leucorrheaInterpretationOvulationData.getCode();
            ovulationDayMonth = leucorrheaInterpretationOvulationData.getMyMonth();
            ovulationDayDay = leucorrheaInterpretationOvulationData.getMyDay();
        } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
            ovulationDaySerialNum = bodyTemperatureOvulationDay.getCycleSequence();
            ovulationDay = bodyTemperatureOvulationDay.getDay();
            ovulationDayCode = bodyTemperatureOvulationDay.getCode();
            ovulationDayMonth = bodyTemperatureOvulationDay.getMyMonth();
            ovulationDayDay = bodyTemperatureOvulationDay.getMyDay();
        } else if (ValueUtils.isNotEmpty(predictOvulationDay)) {
            ovulationDaySerialNum = predictOvulationDay.getCycleSequence();
            ovulationDay = predictOvulationDay.getDay();
            ovulationDayCode = predictOvulationDay.getCode();
            ovulationDayMonth = predictOvulationDay.getMyMonth();
            ovulationDayDay = predictOvulationDay.getMyDay();
        }

        if (ValueUtils.isNotEmpty(periodObejct)) {
            //更新经期背景
            periodObejct.setOvulationDay(ovulationDay);
            periodObejct.setOvulationDaySerialNum(ovulationDaySerialNum);
            // All ovulation flags and colours are cleared first, so only the chosen ovulation day
            // and the windows below stay marked. Every day whose cycle sequence equals
            // ovulationDaySerialNum is marked, so duplicate sequences are all marked.
            for (PeriodCalendarData periodCalendarData2 : periodObejct.getCalendarData()) {
                periodCalendarData2.setIsDayOfOvulationPeriod(0);
                periodCalendarData2.setIsOvulationDay(0);
                periodCalendarData2.setIsEndDayOfOvulationPeriod(0);
                periodCalendarData2.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                if (periodCalendarData2.getCycleSequence() == ovulationDaySerialNum) {
                    periodCalendarData2.setIsOvulationDay(1);
                    periodCalendarData2.setIsDayOfOvulationPeriod(1);
                    periodCalendarData2.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
            }

            // An index outside the calendar list throws here. The catch stops the marking, leaving
            // the remaining days of the window uncoloured.
            try {
                //设置当前排卵日
                ovulationDay = periodObejct.getOvulationDay();
                ovulationDaySerialNum = periodObejct.getOvulationDaySerialNum();
                //设置排卵期
                if (ValueUtils.isListNotEmpty(periodObejct.getCalendarData())) {
                    if (ValueUtils.isStrNotEmpty(ovulationDay)) {
                        //设置排卵期
                        for (int i = ovulationDaySerialNum; i < ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                            PeriodCalendarData PeriodCalendarData = periodObejct.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(PeriodCalendarData)) {
                                if (PeriodCalendarData.getIsDayOfPeriod() != 1) {
                                    PeriodCalendarData.setIsDayOfOvulationPeriod(1);
                                    PeriodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                    if ((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - i) == 1) {
                                        periodObejct.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                    }
                                }
                            }
                        }

                        // The before-window runs from startLut_num - DEFAULT_BEFORE_OVULATION_DAY
                        // up to startLut_num - 1. With ovulation at 14 and a before-window of 5,
                        // indices 8 to 12 are coloured and 8 gets the first-day flag.
                        int startLut_num = ovulationDaySerialNum - 1;
                        for (int i = startLut_num - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; i < startLut_num; i++) {
                            PeriodCalendarData periodCalendarData2 = periodObejct.getCalendarData().get(i);
                            if (ValueUtils.isNotEmpty(periodCalendarData2)) {
                                if (periodCalendarData2.getIsDayOfPeriod() != 1) {
                                    periodCalendarData2.setIsDayOfOvulationPeriod(1);
                                    periodCalendarData2.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                    if ((startLut_num - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == i) {
                                        periodCalendarData2.setIsFirstDayOfOvulationPeriod(1);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }


        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PregnancyGuidanceActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview_pregnancy_guidance_hcg_test.setLayoutManager(linearLayoutManager);
        // hcgTestLogList may still be null here when today has no predicted cycle.
        PregnancyGuidanceHCGTestListAdapter pregnancyGuidanceHCGTestListAdapter = new PregnancyGuidanceHCGTestListAdapter(PregnancyGuidanceActivity.this, hcgTestLogList);
        // The adapter gets the final ovulation serial number, after the recorded sources have
        // overridden the predicted one.
        pregnancyGuidanceHCGTestListAdapter.setOvulationDayCycleSequence(ovulationDaySerialNum);
        recyclerview_pregnancy_guidance_hcg_test.setAdapter(pregnancyGuidanceHCGTestListAdapter);


        // Scrolls to the item one before the ovulation position so the ovulation day is not at the
        // left edge. When the serial number is below 2, it falls back to ovulationDaySerialNum -
        // 1.
        int rvIndex = ovulationDaySerialNum - 2;//滚动到排卵日附近
        try {
            if (rvIndex >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_hcg_test.getLayoutManager()).scrollToPositionWithOffset(rvIndex, 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_hcg_test.getLayoutManager()).scrollToPositionWithOffset(ovulationDaySerialNum - 1, 0);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }



        //初始化其它数据
        String start_time = getString(R.string.guidance_hcg_test_start_time_str);
        // A null or empty log list shows the add-cycle view. In that case only the unlock row
        // follows the premium state; the premium overlay is left as it is.
        if (ValueUtils.isListNotEmpty(hcgTestLogList)) {
            try {
                for (HCGTestLog hcgTestLog : hcgTestLogList) {
                    // Every day 10 or more sequences after ovulation is flagged for testing. With
                    // ovulation at 14, days 24 onward are flagged.
                    if (hcgTestLog.getPeriodCalendarData().getCycleSequence() - ovulationDaySerialNum >= 10) {//排卵日之后至少10天建议测试
                        hcgTestLog.setSuggestTest(true);
                    }
                }
                // Index ovulationDaySerialNum + 9 is read as the first suggested test day; with
                // ovulation at 14 this is list item 23. An index past the list end throws, and the
                // catch below then skips the advice text as well.
                HCGTestLog hcgTestLog = hcgTestLogList.get(ovulationDaySerialNum + 9);
                if (ValueUtils.isNotEmpty(hcgTestLog)) {
                    int myMonth = hcgTestLog.getPeriodCalendarData().getMyMonth();
                    int myDay = hcgTestLog.getPeriodCalendarData().getMyDay();
                    int myYear = hcgTestLog.getPeriodCalendarData().getMyYear();

                    Calendar currentDate = Calendar.getInstance();
                    currentDate.setTime(DateTool.getDay3(hcgTestLog.getPeriodCalendarData().getCode()));
                    // DAY_OF_WEEK runs from 1 for Sunday to 7, so dayind is 0 to 6 and the week
                    // name array must start with Sunday.
                    int dayind = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
                    // In the mont_days template, "|" becomes the month name and "@" becomes the
                    // day number. myMonth is 1-based, hence the - 1.
                    String english_time = mont_days.replace("|", "" + monthEnglishStringArray[myMonth - 1]).replace("@", "" + myDay);
                    tv_pregnancy_guidance_hcg_test_start_time.setText(Html.fromHtml("<font color=black   >" + start_time + "</font> " + (english_time) + " , " + englishStringArray[dayind]));
                }

                String cmpossible = getString(R.string.advise_1_str);
                String cmpossible_str = getString(R.string.pregnancy_guidance_hcg_test_advise_1_str);
                // ovulationDayCode stays 0 when no source qualified, and the advice text is then
                // left as it was.
                if (ovulationDayCode > 0) {
                    Calendar currentDate = Calendar.getInstance();
                    currentDate.setTime(DateTool.getDay3(ovulationDayCode));
                    int dayind = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
                    String english_time = mont_days.replace("|", "" + monthEnglishStringArray[ovulationDayMonth - 1]).replace("@", "" + ovulationDayDay);
                    cmpossible_str = cmpossible_str.replace("|", english_time + " , " + englishStringArray[dayind]);
                    tv_pregnancy_guidance_hcg_test_advise.setText(Html.fromHtml("<font color=black   >" + cmpossible + "</font> " + (cmpossible_str)));
                }

            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            //不显示无数据界面
            ll_pregnancy_guidance_hcg_test_add_cycle.setVisibility(View.GONE);
            iv_default_pregnancy_guidance_hcg_test.setVisibility(View.GONE);

            // A failure in the unlock update is only logged, so the rest of the page still loads.
            try {
                updateUnlockPregnancyGuidanceHcgTest();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {//显示无数据界面
            ll_pregnancy_guidance_hcg_test_add_cycle.setVisibility(View.VISIBLE);
            iv_default_pregnancy_guidance_hcg_test.setVisibility(View.VISIBLE);
            if (Pai.getApplication().getUnlockPregnancyGuidanceHcgTest()) {
                ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.GONE);
            } else {
                ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The unlock badge shows the ads icon or the VIP icon depending on the analyze key for
        // this section.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_hcg_test")) {
            iv_pregnancy_guidance_hcg_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_pregnancy_guidance_hcg_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //更新LOOK分析文章
        try {
            updateLOOKAnalysisArticle(iv_pregnancy_guidance_hcg_test_read_article, "iv_pregnancy_guidance_hcg_test_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //分析文章
        try {
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_HCG_TEST);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.VISIBLE);
                // A fetched article replaces the default article id kept in the field.
                hcgTestAnalysisArticleId = articleListItem.getArticleId();
                String title = articleListItem.getTitle();
                tv_pregnancy_guidance_hcg_test_analysis_article.setText(title);

                int helpfulNum = articleListItem.getHelpfulNum();
                // The helpful counter is hidden when the count is zero or negative.
                if (helpfulNum > 0) {
                    ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_pregnancy_guidance_hcg_test_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_pregnancy_guidance_hcg_test_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_pregnancy_guidance_hcg_test_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //按标签更新分析文章
        try {
            // Passes the four test-result tags as one comma-separated string.
            getHcgTestAnalysisArticleByTag("no_pregnancy_test,positive_pregnancy_test,negative_pregnancy_test,pregnancy_test_halo_line");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


    }

    /**
     * Hides the premium overlay and the unlock row once HCG test guidance is unlocked, and shows
     * both otherwise.
     */
    private void updateUnlockPregnancyGuidanceHcgTest() {
        if (Pai.getApplication().getUnlockPregnancyGuidanceHcgTest()) {
            fl_pregnancy_guidance_hcg_test_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.GONE);
        } else {
            fl_pregnancy_guidance_hcg_test_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_hcg_test_unlock.setVisibility(View.VISIBLE);
        }
    }



}
