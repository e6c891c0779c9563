package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.ui.adapter.PregnancyGuidanceOvulationTestListAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

// Ovulation test section of PregnancyGuidanceActivity:
// filling the ovulation test strip list, showing the suggested test window and advice text,
// and the unlock state and analysis article views.
// Members used here but declared elsewhere in the class:
//   public void updateLOOKAnalysisArticle(ImageView view, String s) throws Throwable
//   private void getOvulationTestAnalysisArticleByTag(String s) throws Throwable
public class PregnancyGuidanceActivity extends AppActivity {

    //OvulationTest Info
    private TextView tv_pregnancy_guidance_ovulation_test_advise,tv_pregnancy_guidance_ovulation_test_start_end,tv_pregnancy_guidance_ovulation_test_start_time;
    private TextView tv_pregnancy_guidance_ovulation_test_analysis_helpful_num;
    private RecyclerView recyclerview_pregnancy_guidance_ovulation_test;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_add_cycle;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_unlock;
    private RelativeLayout fl_pregnancy_guidance_ovulation_test_unlock_premium;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_analysis_article;
    private LinearLayout ll_pregnancy_guidance_ovulation_test_analysis_helpful;
    private ImageView iv_default_pregnancy_guidance_ovulation_test,iv_pregnancy_guidance_ovulation_test_unlock_ad;
    private ImageView iv_pregnancy_guidance_ovulation_test_read_article;
    private TextView tv_pregnancy_guidance_ovulation_test_analysis_article;

    private PeriodCalendarData predictOvulationDay = null;
    private PeriodCalendarData ovulationTestStripOvulationData = null;
    private List<OvulationTestStripInfo> ovulationTestStripInfoList = null;
    private PeriodCalendarData oneStrongPositiveOvulationData = null;

    private int ovulationTestAnalysisArticleId = 259;
    private String title;

    /**
     * Fills the ovulation test section. Each later step sits in its own try/catch, so a failure is
     * only logged and the remaining views are still updated.
     */
    private void initOvulationTestData(){

        int ovulationTestCycle = 0;

        long todayTime = DateTool.getToDayTime();

        String[] monthArr = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getString(R.string.mont_days);

        String[] weeks = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);


        if(ValueUtils.isListNotEmpty(ovulationTestStripInfoList)){
            for(OvulationTestStripInfo ovulationTestStripInfo : ovulationTestStripInfoList){
                // Clears every suggest flag first, so only the window marked below is highlighted
                // when this runs again on the same list.
                ovulationTestStripInfo.setSuggestTest(false);

                if(ovulationTestStripInfo.getPeriodCalendarData().getCode() == todayTime){
                    ovulationTestStripInfo.getPeriodCalendarData().getCycleSequence();
                }

                if(ovulationTestStripInfo.getPeriodCalendarData().getIsOvulationDay() == 1){
                    ovulationTestCycle = ovulationTestStripInfo.getPeriodCalendarData().getCycleSequence();
                }
            }
        }

        // Picks the cycle index the window is centred on. First choice is the test strip ovulation
        // day, if it is not a period day and its sequence is at least 8 so the window start
        // (sequence - 8) is not negative. Next is the predicted ovulation day. Otherwise the value
        // from the loop above is kept.
        if(ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8){
            ovulationTestCycle = ovulationTestStripOvulationData.getCycleSequence();
        }else if(ValueUtils.isNotEmpty(predictOvulationDay)){
            ovulationTestCycle = predictOvulationDay.getCycleSequence();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_pregnancy_guidance_ovulation_test.setLayoutManager(layoutManager);
        PregnancyGuidanceOvulationTestListAdapter mAdapter = new PregnancyGuidanceOvulationTestListAdapter(this, ovulationTestStripInfoList);
        mAdapter.setOvulationDayCycleSequence(ovulationTestCycle);
        recyclerview_pregnancy_guidance_ovulation_test.setAdapter(mAdapter);

        // scrollToPositionWithOffset(pos, 0) puts item pos at the left edge. With cycle 14, item
        // 12 is first and the ovulation day is two items in. If that would be negative, it scrolls
        // to cycle - 1 instead.
        int scrollPosition = ovulationTestCycle - 2;



        try {
            if (scrollPosition >= 0) {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_ovulation_test.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
            } else {
                ((LinearLayoutManager) recyclerview_pregnancy_guidance_ovulation_test.getLayoutManager()).scrollToPositionWithOffset(ovulationTestCycle - 1, 0);
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }



        if(ValueUtils.isListNotEmpty(ovulationTestStripInfoList)){

            try {
                // List indices of the suggested test window
                int startCycle = ovulationTestCycle - 8;
                int endCycle = ovulationTestCycle + 1;
                OvulationTestStripInfo startOvulationTestStripInfo = ovulationTestStripInfoList.get(startCycle);
                OvulationTestStripInfo endOvulationTestStripInfo = ovulationTestStripInfoList.get(endCycle);

                for(int i = startCycle;i <= endCycle; i++){
                    OvulationTestStripInfo ovulationTestStripInfo = ovulationTestStripInfoList.get(i);
                    ovulationTestStripInfo.setSuggestTest(true);
                }

                String ovulation_test_start_time_string = getString(R.string.guidance_ovulation_test_start_time_str);
                String ovulation_test_end_time_string = getString(R.string.guidance_ovulation_test_end_time_str);

                if (ValueUtils.isNotEmpty(startOvulationTestStripInfo)) {
                    int month = startOvulationTestStripInfo.getPeriodCalendarData().getMyMonth();
                    int day = startOvulationTestStripInfo.getPeriodCalendarData().getMyDay();
                    startOvulationTestStripInfo.getPeriodCalendarData().getMyYear();

                    Date date = DateTool.getDay3(Long.valueOf(startOvulationTestStripInfo.getPeriodCalendarData().getCode()));
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(date);
                    // DAY_OF_WEEK runs 1..7 with Sunday = 1, so subtracting 1 gives a 0..6 index
                    // into weeks.
                    int indexOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

                    // getMyMonth is 1-based, so month 3 reads monthArr[2]. In the mont_days
                    // template, "|" takes the month name and "@" the day number.
                    String startOvulationTestTimeStr = mont_days.replace("|", "" + monthArr[month - 1]).replace("@", "" + day);

                    // Only the label is wrapped in a black font tag. The date and weekday keep the
                    // view's own colour.
                    tv_pregnancy_guidance_ovulation_test_start_time.setText(Html.fromHtml("<font color=black   >" + ovulation_test_start_time_string + "</font> " + startOvulationTestTimeStr + " , " + weeks[indexOfWeek]));

                }

                if (ValueUtils.isNotEmpty(endOvulationTestStripInfo)) {
                    int month = endOvulationTestStripInfo.getPeriodCalendarData().getMyMonth();
                    int day = endOvulationTestStripInfo.getPeriodCalendarData().getMyDay();


                    Date date = DateTool.getDay3(Long.valueOf(endOvulationTestStripInfo.getPeriodCalendarData().getCode()));
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(date);
                    int indexOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

                    String endOvulationTestTimeStr = mont_days.replace("|", "" + monthArr[month - 1]).replace("@", "" + day);

                    tv_pregnancy_guidance_ovulation_test_start_end.setText(Html.fromHtml("<font color=black   >" + ovulation_test_end_time_string + "</font> " + endOvulationTestTimeStr + " , " + weeks[indexOfWeek]));

                }

                String ovulation_test_advise_string = getString(R.string.advise_1_str);

                // Advice priority uses the same test as the window centre: strip ovulation data
                // first, then a single strong positive result, then the generic text.
                if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {

                    String ovulation_test_advise_2_string = getString(R.string.pregnancy_guidance_ovulation_test_advise_2_str);

                    tv_pregnancy_guidance_ovulation_test_advise.setText(Html.fromHtml("<font color=black   >" + ovulation_test_advise_string + "</font> " + ovulation_test_advise_2_string));

                } else if (ValueUtils.isNotEmpty(oneStrongPositiveOvulationData)) {
                    String ovulation_test_advise_3_string = getString(R.string.pregnancy_guidance_ovulation_test_advise_3_str);

                    int month = oneStrongPositiveOvulationData.getMyMonth();
                    int day = oneStrongPositiveOvulationData.getMyDay();

                    String ovulationTestStr = mont_days.replace("|", "" + monthArr[month - 1]).replace("@", "" + day);


                    // "|" in the advice template takes the formatted date of the strong positive
                    // result.
                    ovulation_test_advise_3_string = ovulation_test_advise_3_string.replace("|", "" + ovulationTestStr);

                    tv_pregnancy_guidance_ovulation_test_advise.setText(Html.fromHtml("<font color=black   >" + ovulation_test_advise_string + "</font> " + ovulation_test_advise_3_string));

                } else {
                    String ovulation_test_advise_1_string = getString(R.string.pregnancy_guidance_ovulation_test_advise_1_str);
                    // "|" takes the number of strips and "%" the cycle sequence of the window's
                    // first strip.
                    ovulation_test_advise_1_string = ovulation_test_advise_1_string.replace("|", "" + ovulationTestStripInfoList.size()).replace("%", "" + startOvulationTestStripInfo.getPeriodCalendarData().getCycleSequence());
                    tv_pregnancy_guidance_ovulation_test_advise.setText(Html.fromHtml("<font color=black   >" + ovulation_test_advise_string + "</font> " + ovulation_test_advise_1_string));
                }


            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

            // With strip data present, the add-cycle prompt and default image are hidden and the
            // unlock views follow the premium state.
            ll_pregnancy_guidance_ovulation_test_add_cycle.setVisibility(View.GONE);

            iv_default_pregnancy_guidance_ovulation_test.setVisibility(View.GONE);

            try {
                updateUnlockPregnancyGuidanceOvulationTest();
            }catch (Throwable e){
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

        }else{
            ll_pregnancy_guidance_ovulation_test_add_cycle.setVisibility(View.VISIBLE);

            iv_default_pregnancy_guidance_ovulation_test.setVisibility(View.VISIBLE);
            // With no strip data, only the unlock layout is toggled here. The premium overlay is
            // left as it was.
            boolean unlockPregnancyGuidanceOvulationTest = Pai.getApplication().getUnlockPregnancyGuidanceOvulationTest();
            if(unlockPregnancyGuidanceOvulationTest){
                ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.GONE);
            }else{
                ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The unlock badge shows the ads icon when this analysis key is set to show ads, and the
        // VIP flag otherwise.
        boolean isAnalyzeShowAdsByAnalyzeKey = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_guidance_ovulation_test");
        if(isAnalyzeShowAdsByAnalyzeKey) {
            iv_pregnancy_guidance_ovulation_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else{
            iv_pregnancy_guidance_ovulation_test_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_pregnancy_guidance_ovulation_test_read_article,"iv_pregnancy_guidance_ovulation_test_read_article");
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try {
            ArticleListItem ovulationTestDescInfo = Pai.getApplication().getAnalysisArticle(Constants.SP_ADVICE_PREGNANCY_GUIDANCE_OVULATION_TEST);
            if(ValueUtils.isNotEmpty(ovulationTestDescInfo)){
                ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.VISIBLE);
                // Replaces the default article id only when an analysis article is found.
                // Otherwise the previous id stays.
                ovulationTestAnalysisArticleId = ovulationTestDescInfo.getArticleId();
                String articleTitle = ovulationTestDescInfo.getTitle();
                tv_pregnancy_guidance_ovulation_test_analysis_article.setText(articleTitle);

                int helpful = ovulationTestDescInfo.getHelpfulNum();

                // The helpful count row appears only for a positive count. Zero or negative hides
                // it.
                if(helpful > 0){
                    ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_pregnancy_guidance_ovulation_test_analysis_helpful_num.setText(helpful + " "+ getResources().getString(R.string.helpful_str));
                }else{
                    ll_pregnancy_guidance_ovulation_test_analysis_helpful.setVisibility(View.GONE);
                }
            }else{
                ll_pregnancy_guidance_ovulation_test_analysis_article.setVisibility(View.GONE);

            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        try {
            getOvulationTestAnalysisArticleByTag("no_ovulation_test,positive_ovulation_test,negative_ovulation_test");
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

    }


    /**
     * Shows or hides the premium overlay and the unlock layout together, based on the stored
     * unlock flag.
     */
    private void updateUnlockPregnancyGuidanceOvulationTest(){
        boolean isUnLock = Pai.getApplication().getUnlockPregnancyGuidanceOvulationTest();
        if(isUnLock){
            fl_pregnancy_guidance_ovulation_test_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.GONE);
        }else{
            fl_pregnancy_guidance_ovulation_test_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_guidance_ovulation_test_unlock.setVisibility(View.VISIBLE);
        }


    }

}
