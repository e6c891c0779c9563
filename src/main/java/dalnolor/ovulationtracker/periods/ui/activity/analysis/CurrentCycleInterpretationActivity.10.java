package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen comparing the current cycle's flow and cramp levels with an earlier cycle, and showing a
 * linked article for each.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener
        , CircleProgressView.CircleProgressUpdateListener {
    private TextView tv_dysmenorrhea_analysis_title;
    private TextView tv_dysmenorrhea_analysis_description;
    private TextView tv_dysmenorrhea_analysis_started_at_str;
    private LinearLayout ll_dysmenorrhea_analysis_helpful;
    private TextView tv_dysmenorrhea_analysis_helpful_num;
    private LinearLayout ll_dysmenorrhea_analysis_article;
    private TextView tv_dysmenorrhea_analysis_article;
    private String title;
    /**
     * Holds 2, 4 or 6 once today's period day has been plotted, and 0 before that.
     */
    int toDaydDsmenorrheaDegree = 0;
    int dysmenorrheaAnalysisArticleId = 0;

    private TextView tv_flow_analysis_title;
    private TextView tv_flow_analysis_description;
    private TextView tv_flow_analysis_started_at_str;
    private LinearLayout ll_flow_analysis_helpful;
    private TextView tv_flow_analysis_helpful_num;
    private LinearLayout ll_flow_analysis_article;
    private TextView tv_flow_analysis_article;
    int toDayFlowDegree = 0;
    int flowAnalysisArticleId = 0;

    /**
     * Maps a cycle day, as a string, to the flow degrees seen on that day across the last five
     * cycles.
     */
    HashMap<String, List<Integer>> hashMapFlowAverage;

    // Collects the flow degree of each period day of the last (up to) five cycles, keyed by cycle day.
    private void updateFlowAverage() throws Throwable {
        List<PeriodObject> periodObjectList =
                Pai.getApplication().getHistoricalCycle();
        if (ValueUtils.isListNotEmpty(periodObjectList)) {
            if (periodObjectList.size() >= 1) {
                int s = 0;
                if (periodObjectList.size() <= 5) {
                    s = 0;
                } else {
                    s = periodObjectList.size() - 5;
                }
                // Walks only the last five cycles. With 8 cycles, s = 3 and indexes 3..7 are read.
                // With 5 or fewer, all are read.
                for (int i = s; i < periodObjectList.size(); i++) {
                    PeriodObject periodObject = periodObjectList.get(i);
                    List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                    if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                        int degree = 2;
                        // degree is set again for each period day below, so a day without a flow
                        // record counts as 2, the same as "least".
                        for (int j = 0; j < periodCalendarDataList.size(); j++) {
                            PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                if (periodCalendarData.getIsDayOfPeriod() == 1) {
                                    // Module key 2 holds the flow record; its content is compared
                                    // against the flow constants. This makes one database lookup
                                    // per period day.
                                    UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                            periodCalendarData.getDay(), String.valueOf(2));
                                    if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                        String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                        Timber.d("initDysmenorrheaCurrentCycleData " + moduleSelectedContent);
                                        if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                                            degree = 2;
                                        } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                                            degree = 4;
                                        } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                                            degree = 6;
                                        }
                                    } else {
                                        degree = 2;
                                    }
                                    // The key is the day-in-cycle number as a decimal string. Each
                                    // list holds one degree per cycle that reached that day, so
                                    // day "1" of five cycles yields five entries.
                                    // hashMapFlowAverage must be created before this runs, and
                                    // entries from earlier calls are appended to, not replaced.
                                    List<Integer> list = hashMapFlowAverage.get("" + periodCalendarData.getCycleSequence());
                                    if (ValueUtils.isNotEmpty(list)) {
                                        list.add(degree);
                                    } else {
                                        List<Integer> newList = new ArrayList<>();
                                        newList.add(degree);
                                        hashMapFlowAverage.put("" + periodCalendarData.getCycleSequence(), newList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    int[] flowColors3;

    /**
     * Builds the current cycle's cramp bars: 2 for no pain or no record, 4 for a little pain, 6
     * for very painful. Recorded days are coloured, unrecorded ones are white.
     */
    private void initDysmenorrheaCurrentCycleData(List<BarEntry> yVals1, PeriodObject periodObject
            , int[] dysmenorrheaColors3) throws Throwable {
        long toDayTime = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        // Only recorded-period days count, and days flagged as tomorrow are left
                        // out, so the current cycle never plots ahead of today.
                        if (periodCalendarData.getIsDayOfPeriod() == 1 && periodCalendarData.getIsTomorrow() != 1) {
                            // Module key 3 holds the dysmenorrhea record; its content is compared
                            // against the dysmenorrhea constants.
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(3));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                // The colour is indexed by calendar position j, so
                                // dysmenorrheaColors3 needs at least as many slots as the calendar
                                // list. Slots for skipped days keep whatever they held.
                                dysmenorrheaColors3[j] = Color.parseColor("#FF4CD0B5");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initDysmenorrheaCurrentCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                                    degree = 6;
                                }
                            } else {
                                dysmenorrheaColors3[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            // Only the bar whose day code equals today's time updates
                            // toDaydDsmenorrheaDegree. If today is not a period day, the field
                            // keeps its earlier value, 0 on first use.
                            if (periodCalendarData.getCode() == toDayTime) {
                                toDaydDsmenorrheaDegree = degree;
                            }
                            // The x value is the position j + 1 in the whole calendar list, not a
                            // running count of bars. Non-period days leave gaps in x, and the
                            // colour slot j lines up with that x.
                            yVals1.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the current cycle's flow bars on the same 2/4/6 scale. Colours go into the field
     * flowColors3, indexed by calendar position, so it must be allocated at least as long as the
     * calendar list before the call.
     */
    private void initFlowCurrentCycleData(List<BarEntry> yVals1, PeriodObject periodObject
            , int[] colors3) throws Throwable {
        long toDayTime = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        if (periodCalendarData.getIsDayOfPeriod() == 1 && periodCalendarData.getIsTomorrow() != 1) {
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(2));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                flowColors3[j] = Color.parseColor("#FF4CD0B5");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initFlowCurrentCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                                    degree = 6;
                                }
                            } else {
                                flowColors3[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            // Records today's flow degree for later display; unchanged if today is
                            // not among the plotted days.
                            if (periodCalendarData.getCode() == toDayTime) {
                                toDayFlowDegree = degree;
                            }
                            yVals1.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    int[] flowColors2;

    /**
     * Builds the comparison bars for an earlier cycle on the same 2/4/6 scale, with recorded days
     * in the second colour and unrecorded ones in white.
     */
    private void initDysmenorrheaLastCycleData(List<BarEntry> yVals2, PeriodObject periodObject
            , int periodId, int[] colors2) throws Throwable {
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        // Cuts the earlier cycle at day periodId, so both series cover the same
                        // span. With periodId = 3, only days 1 to 3 are plotted. There is no
                        // tomorrow filter here, because every day of a past cycle is already over.
                        if ((periodCalendarData.getIsDayOfPeriod() == 1)
                                && (periodCalendarData.getCycleSequence() <= periodId)) {
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(3));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                colors2[j] = Color.parseColor("#FFFF7BAD");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initDysmenorrheaLastCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                                    degree = 6;
                                }
                            } else {
                                colors2[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            yVals2.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the earlier cycle's flow bars. Colours go into the field flowColors2 by calendar
     * position, so it must be allocated before the call.
     */
    private void initFlowLastCycleData(List<BarEntry> yVals2, PeriodObject periodObject
            , int periodId, int[] colors2) throws Throwable {
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        if ((periodCalendarData.getIsDayOfPeriod() == 1)
                                && (periodCalendarData.getCycleSequence() <= periodId)) {
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(2));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                flowColors2[j] = Color.parseColor("#FFFF7BAD");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initFlowLastCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                                    degree = 6;
                                }
                            } else {
                                flowColors2[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            yVals2.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the flow card. periodId is the current day of the period; 0 or less means no period
     * day to show.
     */
    public void updateFlowAnalysisView(String title, int periodId) throws Throwable {
        // A null or empty title leaves the previous start text in place.
        if (ValueUtils.isStrNotEmpty(title)) {
            tv_flow_analysis_started_at_str.setText(title);
        }
        if (periodId > 0) {
            // The string resource uses "=" as a placeholder, and every "=" in it is replaced by
            // the day number.
            String str = getResources().getString(R.string.menstrual_flow_analysis_str).replace("=", "" + periodId);
            tv_flow_analysis_title.setText(str);
        } else {
            tv_flow_analysis_title.setText(getResources().getString(R.string.flow_str));
            tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_4));
        }

        // The article lookup and the unlock update each have their own catch. A failure in one
        // still lets the other run, and neither failure leaves this method.
        try {
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_UNLOCK_FLOW_ANALYSIS);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_flow_analysis_article.setVisibility(View.VISIBLE);
                // The id is kept for later use. When no article is found it keeps its previous
                // value, and only the row is hidden.
                flowAnalysisArticleId = articleListItem.getArticleId();
                String title3 = articleListItem.getTitle();
                tv_flow_analysis_article.setText(title3);
                int helpfulNum = articleListItem.getHelpfulNum();
                // A count of zero or below hides the helpful row instead of showing "0".
                if (helpfulNum > 0) {
                    ll_flow_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_flow_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_flow_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_flow_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            updateUnlockFlowAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * Fills the cramps card the same way as the flow card, using the dysmenorrhea article key.
     */
    public void updateDysmenorrheaAnalysisView(String title, int periodId) throws Throwable {
        if (ValueUtils.isStrNotEmpty(title)) {
            tv_dysmenorrhea_analysis_started_at_str.setText(title);
        }
        if (periodId > 0) {
            // Every "=" in the resource is replaced by periodId, as in the flow title.
            String str = getResources().getString(R.string.cramps_n_days_str).replace("=", "" + periodId);
            tv_dysmenorrhea_analysis_title.setText(str);
        } else {
            tv_dysmenorrhea_analysis_title.setText(getResources().getString(R.string.degree_of_dysmenorrhea_str));
            tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.dysmenorrhea_analysis_description_4));
        }

        // The same split as in the flow card: an article failure does not stop the unlock update,
        // and both are only logged.
        try {
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_dysmenorrhea_analysis_article.setVisibility(View.VISIBLE);
                dysmenorrheaAnalysisArticleId = articleListItem.getArticleId();
                String title3 = articleListItem.getTitle();
                tv_dysmenorrhea_analysis_article.setText(title3);
                int helpfulNum = articleListItem.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_dysmenorrhea_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_dysmenorrhea_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            updateUnlockDysmenorrheaAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

}
