package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.PregnancyOddsDay;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.ui.adapter.MenstrualCycleStartDateListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.GridViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Activity with one card per analysis. Each card pairs a premium overlay (fl_*_unlock_premium)
 * with an unlock prompt (ll_*_unlock), and the pair is always shown or hidden together based on
 * that card's unlock flag from the application.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private RelativeLayout fl_flow_analysis_unlock_premium;
    private ImageView iv_flow_analysis_change_state;
    private RelativeLayout fl_dysmenorrhea_analysis_unlock_premium;
    private ImageView iv_dysmenorrhea_analysis_change_state;
    private RelativeLayout fl_menstrual_analysis_unlock_premium;
    private RelativeLayout fl_cycle_analysis_unlock_premium;
    private RelativeLayout fl_cycle_calendar_unlock_premium;
    private RelativeLayout fl_pregnancy_odds_unlock_premium;
    private RelativeLayout fl_body_temperature_unlock_premium;
    private RelativeLayout fl_leucorrhea_interpretation_unlock_premium;
    private RelativeLayout fl_ovulation_symptoms_unlock_premium;
    private RelativeLayout fl_ovulation_test_strip_unlock_premium;
    private LinearLayout ll_menstrual_analysis_unlock;
    private LinearLayout ll_pregnancy_odds_unlock;
    private LinearLayout ll_cycle_calendar_unlock;
    private LinearLayout ll_cycle_analysis_unlock;
    private LinearLayout ll_flow_analysis_unlock;
    private LinearLayout ll_dysmenorrhea_analysis_unlock;
    private LinearLayout ll_body_temperature_unlock;
    private LinearLayout ll_leucorrhea_interpretation_unlock;
    private LinearLayout ll_ovulation_symptoms_unlock;
    private LinearLayout ll_ovulation_test_strip_unlock;
    private LinearLayout ll_gv_pregnancy_odds_analysis_article, ll_gv_pregnancy_odds_analysis_helpful;
    private TextView tv_pregnancy_odds_description, tv_flow_analysis_title, tv_flow_analysis_description, tv_dysmenorrhea_analysis_title, tv_dysmenorrhea_analysis_description, tv_gv_pregnancy_odds_analysis_article, tv_gv_pregnancy_odds_analysis_helpful_num;

    private TextView tv_pregnancy_odds_flag, tv_pregnancy_odds_current_cycle, tv_pregnancy_odds_today, tv_pregnancy_odds_tomorrow;
    private RelativeLayout rl_pregnancy_odds_today;
    private LinearLayout tv_chart_markers;
    /**
     * Indexed by cycle day minus one: day 1 of the cycle is element 0, as the week window in
     * updatePregnancyOddsLineChart relies on.
     */
    private List<PregnancyOddsDay> pregnancyOddsDayList = new ArrayList<>();
    private Comparable maxPregnancyOddsFillContent;
    private String title;

    /**
     * Chart Y-axis ceiling. It starts at 70 and updatePregnancyOddsLineChart replaces it with 60
     * or 75.
     */
    float maxYNumPregnancyOdds = 70f;
    private MenstrualCycleStartDateListAdapter pregnancyOddsListAdapter;
    private List<String> pregnancyOddsStartDateList;
    private boolean isPregnancyOddsWeek = false;
    /**
     * 1-based day within the current cycle; 0 or less switches the pregnancy-odds card out of week
     * mode.
     */
    int cycleSequenceToDay = 0;
    float pregnancyOddsToday = 0;
    float pregnancyOddsTomorrow = 0;
    String pregnancyOddsCycleDate = "";
    int pregnancyOddsAnalysisArticleId = 0;

    /**
     * Picks the help icon for an article tag from the flag stored per tag in the application.
     */
    public void updateLOOKAnalysisArticle(ImageView iv, String tag) throws Throwable {
        boolean labelTag = Pai.getApplication().getLOOKAnalysisArticle(tag);
        if (labelTag) {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    public void setLOOKAnalysisArticle(String tag, boolean labelTag) throws Throwable {
        Pai.getApplication().setLOOKAnalysisArticle(tag, labelTag);
    }

    /**
     * In week mode, with a known cycle day, the card shows today's and tomorrow's odds. Otherwise
     * it shows the chart markers and the cycle start date. The article lookup and the unlock
     * update sit in separate try blocks, so a failed lookup is only logged and the unlock state is
     * still applied.
     */
    private void updatePregnancyOddsDescriptions(float pregnancyOddsValue) {
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            tv_pregnancy_odds_flag.setVisibility(View.VISIBLE);
            rl_pregnancy_odds_today.setVisibility(View.VISIBLE);
            tv_chart_markers.setVisibility(View.GONE);
            // Float concatenation keeps the decimal part, so 30f is shown as "30.0%".
            tv_pregnancy_odds_today.setText(pregnancyOddsToday + "%");
            tv_pregnancy_odds_tomorrow.setText(pregnancyOddsTomorrow + "%");
        } else {
            tv_pregnancy_odds_flag.setVisibility(View.VISIBLE);
            rl_pregnancy_odds_today.setVisibility(View.GONE);
            tv_chart_markers.setVisibility(View.VISIBLE);
            // The resource string uses "=" as the placeholder for the start date.
            String pregnancy_odds_cycle = getResources().getString(R.string.current_cycle_started_at_str).replace("=", pregnancyOddsCycleDate);
            tv_pregnancy_odds_current_cycle.setText(pregnancy_odds_cycle);
        }
        try {
            ArticleListItem articleItem = Pai.getApplication().getAnalysisArticle(Constants.SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE);
            if (ValueUtils.isNotEmpty(articleItem)) {
                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.VISIBLE);
                pregnancyOddsAnalysisArticleId = articleItem.getArticleId();
                // This local hides the field of the same name; the field is not changed here.
                String title = articleItem.getTitle();
                tv_gv_pregnancy_odds_analysis_article.setText(title);
                int helpfulNum = articleItem.getHelpfulNum();
                // A count of zero hides the "helpful" row rather than showing "0".
                if (helpfulNum > 0) {
                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_gv_pregnancy_odds_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            updateUnlockPregnancyOdds(pregnancyOddsValue);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * When the flag is true, the overlays are hidden and the description carries the value in its
     * "=" placeholder (12.5f becomes "12.5"). Otherwise a fixed text is shown with the overlays.
     */
    private void updateUnlockPregnancyOdds(float pregnancy_odds) throws Throwable {
        boolean lable = Pai.getApplication().getUnlockPregnancyOdds();
        String pregnancy_odds_description_locked_str = getResources().getString(R.string.pregnancy_odds_description_locked_str).replace("=", pregnancy_odds + "");
        if (lable) {
            fl_pregnancy_odds_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_odds_unlock.setVisibility(View.GONE);
            tv_pregnancy_odds_description.setText(pregnancy_odds_description_locked_str);
        } else {
            tv_pregnancy_odds_description.setText(getResources().getString(R.string.pregnancy_odds_description_unlocked_str));
            fl_pregnancy_odds_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_odds_unlock.setVisibility(View.VISIBLE);
        }
        // Runs whatever the lock state is; a failure here is logged and leaves the description
        // already set.
        try {
            getPregnancyOddsAnalysisArticleByTag("want_to_get_pregnant,pregnancy,after_pregnancy");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Calendar months are 0-based, hence m-1. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
     * the result is 0 for Sunday through 6 for Saturday. The calendar is lenient, so an
     * out-of-range day rolls into the next month instead of throwing.
     */
    public static int getWeekFormCalendar(int y, int m, int d) {
        Calendar cal = Calendar.getInstance();
        cal.set(y, m-1, d);
        return cal.get(Calendar.DAY_OF_WEEK)-1;
    }

    private GridViewInScrollView gv_pregnancy_odds;

    private void updatePregnancyOddsWeekStartDate() {
        // A new adapter is built on every call over the current start-date list.
        pregnancyOddsListAdapter = new MenstrualCycleStartDateListAdapter(this, pregnancyOddsStartDateList, R.layout.menstrual_cycle_start_date_layout);
        gv_pregnancy_odds.setAdapter(pregnancyOddsListAdapter);
        pregnancyOddsListAdapter.notifyDataSetChanged();
    }

    /**
     * The simple unlock updaters below all follow one rule: a true flag hides both the overlay and
     * the prompt, and false shows both.
     */
    private void updateUnlockCycleAnalysis() throws Throwable {
        boolean lable = Pai.getApplication().getUnlockCycleAnalysis();
        if (lable) {
            fl_cycle_analysis_unlock_premium.setVisibility(View.GONE);
            ll_cycle_analysis_unlock.setVisibility(View.GONE);
        } else {
            fl_cycle_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_cycle_analysis_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockMenstrualAnalysis() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockMenstrualAnalysis();
        if (labelTag) {
            fl_menstrual_analysis_unlock_premium.setVisibility(View.GONE);
            ll_menstrual_analysis_unlock.setVisibility(View.GONE);
        } else {
            fl_menstrual_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_menstrual_analysis_unlock.setVisibility(View.VISIBLE);
        }
    }

    int toDayFlowDegree = 0;
    float historicalFlowAverageDegree = 0;
    int toDayFlowCycleSequence = 0;

    /**
     * Degree codes are 2 (light), 4 (medium) and 6 (heavy). Heavy is always flagged abnormal. Any
     * other positive code leaves the title empty, so the shown description is not rewritten.
     */
    private void updateUnlockFlowAnalysis() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockFlowAnalysis();
        if (labelTag) {
            fl_flow_analysis_unlock_premium.setVisibility(View.GONE);
            ll_flow_analysis_unlock.setVisibility(View.GONE);
            String labelTitle = "";
            String labelDescription = "";
            String articleDescription = "";
            boolean isAbnormal = false;
            if (toDayFlowDegree > 0) {
                if (toDayFlowDegree == 2) {
                    labelTitle = getResources().getString(R.string.flow_light_str);
                    isAbnormal = false;
                    articleDescription = "low_menstrual_flow";
                } else if (toDayFlowDegree == 4) {
                    labelTitle = getResources().getString(R.string.flow_medium_str);
                    isAbnormal = false;
                    articleDescription = "medium_menstrual_flow";
                } else if (toDayFlowDegree == 6) {
                    labelTitle = getResources().getString(R.string.flow_heavy_str);
                    isAbnormal = true;
                    articleDescription = "heavy_menstrual_flow";
                } else {
                    labelTitle = "";
                    isAbnormal = false;
                    articleDescription = "low_menstrual_flow";
                }
                // The int degree is compared as a float against the average. With degree 4 and
                // average 3.5, medium flow still counts as above average and sets the abnormal
                // flag. A NaN average matches none of the three branches, which leaves the
                // description empty.
                if (toDayFlowDegree == historicalFlowAverageDegree) {
                    labelDescription = getResources().getString(R.string.flow_analysis_description_str_1);
                } else if (toDayFlowDegree > historicalFlowAverageDegree) {
                    labelDescription = getString(R.string.flow_analysis_description_str_2);
                    isAbnormal = true;
                } else if (toDayFlowDegree < historicalFlowAverageDegree) {
                    labelDescription = getString(R.string.flow_analysis_description_str_3);
                }
            } else {
                labelTitle = "";
                labelDescription = "";
                isAbnormal = false;
                articleDescription = "low_menstrual_flow";
            }
            // The text and the state icon change only when both parts exist; otherwise the earlier
            // text and icon stay as they were.
            if (ValueUtils.isStrNotEmpty(labelTitle) && ValueUtils.isStrNotEmpty(labelDescription)) {
                if (isAbnormal) {
                    iv_flow_analysis_change_state.setVisibility(View.VISIBLE);
                } else {
                    iv_flow_analysis_change_state.setVisibility(View.GONE);
                }
                tv_flow_analysis_description.setText(labelTitle + "\n" + labelDescription);
            }
            // Fetched even with no flow recorded, using the light-flow tag as the default.
            getFlowAnalysisArticleByTag(articleDescription);
            // This runs after the description was set. With no cycle sequence it overwrites both
            // the title and the description with the generic texts.
            if (toDayFlowCycleSequence > 0) {
                // "=" in the resource string is replaced by the day number.
                String flow_analysis_str = getResources().getString(R.string.menstrual_flow_analysis_str).replace("=", toDayFlowCycleSequence + "");
                tv_flow_analysis_title.setText(flow_analysis_str);
            } else {
                tv_flow_analysis_title.setText(getResources().getString(R.string.flow_str));
                tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_4));
            }
        } else {
            fl_flow_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_flow_analysis_unlock.setVisibility(View.VISIBLE);
            tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_str));
        }
    }

    private void updateUnlockCycleCalendar() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockCycleCalendar();
        if (labelTag) {
            fl_cycle_calendar_unlock_premium.setVisibility(View.GONE);
            ll_cycle_calendar_unlock.setVisibility(View.GONE);
        } else {
            fl_cycle_calendar_unlock_premium.setVisibility(View.VISIBLE);
            ll_cycle_calendar_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockBodyTemperature() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockBodyTemperature();
        if (labelTag) {
            fl_body_temperature_unlock_premium.setVisibility(View.GONE);
            ll_body_temperature_unlock.setVisibility(View.GONE);
        } else {
            fl_body_temperature_unlock_premium.setVisibility(View.VISIBLE);
            ll_body_temperature_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockOvulationTestStrip() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockOvulationTestStrip();
        if (labelTag) {
            fl_ovulation_test_strip_unlock_premium.setVisibility(View.GONE);
            ll_ovulation_test_strip_unlock.setVisibility(View.GONE);
        } else {
            fl_ovulation_test_strip_unlock_premium.setVisibility(View.VISIBLE);
            ll_ovulation_test_strip_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockLeucorrheaInterpretation() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockLeucorrheaInterpretation();
        if (labelTag) {
            fl_leucorrhea_interpretation_unlock_premium.setVisibility(View.GONE);
            ll_leucorrhea_interpretation_unlock.setVisibility(View.GONE);
        } else {
            fl_leucorrhea_interpretation_unlock_premium.setVisibility(View.VISIBLE);
            ll_leucorrhea_interpretation_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockOvulationSymptoms() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockOvulationSymptoms();
        if (labelTag) {
            fl_ovulation_symptoms_unlock_premium.setVisibility(View.GONE);
            ll_ovulation_symptoms_unlock.setVisibility(View.GONE);
        } else {
            fl_ovulation_symptoms_unlock_premium.setVisibility(View.VISIBLE);
            ll_ovulation_symptoms_unlock.setVisibility(View.VISIBLE);
        }
    }

    int toDaydDsmenorrheaDegree = 0;
    float historicalDysmenorrheaAverageDegree = 0;
    int toDayDysmenorrheaCycleSequence = 0;

    /**
     * Same structure as the flow card. Codes 2, 4 and 6 map to slightly, very and unbearably
     * painful, and only 6 is abnormal by itself. Article tags are a comma-separated list that
     * always includes "unbearable_dysmenorrhea".
     */
    private void updateUnlockDysmenorrheaAnalysis() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockDysmenorrheaAnalysis();
        if (labelTag) {
            fl_dysmenorrhea_analysis_unlock_premium.setVisibility(View.GONE);
            ll_dysmenorrhea_analysis_unlock.setVisibility(View.GONE);
            String labelTitle = "";
            String labelDescription = "";
            String articleDescription = "";
            boolean isAbnormal = false;
            if (toDaydDsmenorrheaDegree > 0) {
                if (toDaydDsmenorrheaDegree == 2) {
                    labelTitle = getResources().getString(R.string.slightly_painful_str);
                    isAbnormal = false;
                    articleDescription = "unbearable_dysmenorrhea" + "," + "dysmenorrhea_mild_pain";
                } else if (toDaydDsmenorrheaDegree == 4) {
                    labelTitle = getResources().getString(R.string.very_painful_str);
                    isAbnormal = false;
                    articleDescription = "unbearable_dysmenorrhea" + "," + "very_painful_menstrual_cramps";
                } else if (toDaydDsmenorrheaDegree == 6) {
                    labelTitle = getResources().getString(R.string.unbearably_painful_str);
                    isAbnormal = true;
                    articleDescription = "unbearable_dysmenorrhea" + "," + "unbearable_dysmenorrhea";
                } else {
                    labelTitle = "";
                    isAbnormal = false;
                    articleDescription = "unbearable_dysmenorrhea";
                }
                // Compared as a float against the historical average; a higher degree than the
                // average marks the card abnormal.
                if (toDaydDsmenorrheaDegree == historicalDysmenorrheaAverageDegree) {
                    labelDescription = getResources().getString(R.string.dsmenorrhea_description_1);
                } else if (toDaydDsmenorrheaDegree > historicalDysmenorrheaAverageDegree) {
                    labelDescription = getResources().getString(R.string.dsmenorrhea_description_2);
                    isAbnormal = true;
                } else if (toDaydDsmenorrheaDegree < historicalDysmenorrheaAverageDegree) {
                    labelDescription = getResources().getString(R.string.dsmenorrhea_description_3);
                }
            } else {
                labelTitle = "";
                labelDescription = "";
                isAbnormal = false;
                articleDescription = "unbearable_dysmenorrhea";
            }
            // The description and icon are left unchanged unless both the title and the
            // description were resolved.
            if (ValueUtils.isStrNotEmpty(labelTitle) && ValueUtils.isStrNotEmpty(labelDescription)) {
                if (isAbnormal) {
                    iv_dysmenorrhea_analysis_change_state.setVisibility(View.VISIBLE);
                } else {
                    iv_dysmenorrhea_analysis_change_state.setVisibility(View.GONE);
                }
                tv_dysmenorrhea_analysis_description.setText(labelTitle + "\n" + labelDescription);
            }
            getDysmenorrheaAnalysisArticleByTag(articleDescription);
            // Checked after the description was written, so a non-positive sequence replaces it
            // with the generic text.
            if (toDayDysmenorrheaCycleSequence > 0) {
                String dsmenorrhea_analysis_str = getResources().getString(R.string.cramps_n_days_str).replace("=", toDayDysmenorrheaCycleSequence + "");
                tv_dysmenorrhea_analysis_title.setText(dsmenorrhea_analysis_str);
            } else {
                tv_dysmenorrhea_analysis_title.setText(getResources().getString(R.string.degree_of_dysmenorrhea_str));
                tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.dysmenorrhea_analysis_description_4));
            }
        } else {
            fl_dysmenorrhea_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_dysmenorrhea_analysis_unlock.setVisibility(View.VISIBLE);
            tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.tv_dysmenorrhea_analysis_description_1));
        }
    }

    /**
     * Collects the positive daily rates for the chart. Zero and negative rates are dropped, so the
     * maximum is taken over non-zero days only.
     */
    private void updatePregnancyOddsLineChart() {
        List<Float> showPregnancyOddsValue = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
            int maxIndex = pregnancyOddsDayList.size();
            int startIndex = 0;
            // Week mode starts at today's index. With cycle day 10 and 28 days, 18 > 7 gives end
            // 16, so indices 9 to 15 are read: days 10 to 16. With 15 days, 5 remaining gives end
            // 15, so only indices 9 to 14 are read.
            if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
                startIndex = cycleSequenceToDay - 1;
                if (pregnancyOddsDayList.size() - cycleSequenceToDay > 7) {
                    maxIndex = cycleSequenceToDay + 7 - 1;
                } else {
                    maxIndex = pregnancyOddsDayList.size();
                }
                Timber.d("未来7天 index " + " " + startIndex);
                Timber.d("未来7天 size " + " " + maxIndex);
            }
            // If cycleSequenceToDay is past the list size, startIndex is not below maxIndex and
            // nothing is added.
            for (int i = startIndex; i < maxIndex; i++) {
                float value = pregnancyOddsDayList.get(i).getPregnancyRate();
                if (value > 0) {
                    showPregnancyOddsValue.add(value);
                }
            }
        }
        maxPregnancyOddsFillContent = Collections.max(showPregnancyOddsValue);
        if (ValueUtils.isNotEmpty(maxPregnancyOddsFillContent)) {
            Timber.d("updateLineChart comparable " + maxPregnancyOddsFillContent.toString());
            Float.valueOf(maxPregnancyOddsFillContent.toString());
            maxYNumPregnancyOdds = 60f;
        } else {
            maxYNumPregnancyOdds = 75f;
        }
        // The full list and its size are passed, not just the window used for the maximum.
        updatePregnancyOddsChartData(pregnancyOddsDayList.size(), pregnancyOddsDayList);
    }

}
