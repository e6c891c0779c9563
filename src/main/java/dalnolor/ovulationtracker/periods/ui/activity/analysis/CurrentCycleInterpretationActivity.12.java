package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.ui.view.chart.MyBarChart;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {
    List<PeriodObject> cycleAnalysisPeriodObjectList = new ArrayList<>();
    boolean isCycleLaw = true;
    boolean isMenstruationLaw = true;
    /**
     * This is the largest allowed difference in days between neighbouring cycle lengths before the
     * cycles count as irregular.
     */
    int cycleLawNum = 7;//规律标准
    /**
     * This is the largest allowed difference in days between neighbouring period lengths.
     */
    int menstruationLaWNum = 3;//经期标准

    int cycleAnalysisAbnormalNum = 0;//异常情况的数量
    /**
     * This holds the largest positive cycle length, or null when there is none.
     */
    Comparable maxPregnancyOddsCycleAnalysis;//周期长度的最大值
    private  String title;
    private MyBarChart menstrual_length_chart;
    private ImageView iv_menstrual_length_state;
    private ImageView iv_cycle_length_state;
    private TextView tv_cycle_length_title;
    private ImageView iv_cycle_length_arrow;
    private ImageView iv_cycle_length_change_arrow;
    private TextView tv_cycle_length_change_title;
    private ImageView iv_cycle_length_change_state;
    private TextView tv_menstrual_length_title;
    private ImageView iv_menstrual_length_arrow;
    private ImageView iv_menstrual_length_change_arrow;
    private TextView tv_menstrual_length_change_title;
    private ImageView iv_menstrual_length_change_state;
    private LinearLayout ll_menstrual_cycle_analysis_flag;
    Comparable maxPregnancyOddsMenstrualAnalysis;
    /**
     * These are default y-axis maximums, used until the maxNum methods run.
     */
    float maxYNumCycleAnalysis = 70;
    float maxYNumMenstrualAnalysis = 25;
    private LinearLayout ll_menstrual_cycle_analysis_helpful;
    private TextView tv_menstrual_cycle_analysis_helpful_num;
    private TextView tv_menstrual_cycle_analysis_flag;
    private LinearLayout ll_menstrual_analysis_flag;
    private LinearLayout ll_menstrual_analysis_helpful;
    private TextView tv_menstrual_analysis_flag;
    private TextView tv_menstrual_analysis_helpful_num;
    int cycleAnalysisArticleId = 0;
    int menstrualAnalysisArticleId = 0;

    /**
     * This sets up both axes of the period chart. The y range is 0 to maxYNum, with a dashed
     * reference line at limitValue.
     */
    private void initMenstrualAnalysisXYAxis(int menstrual_length,int maxYNum,float limitValue) {
        // 底下X轴
        XAxis xAxis = menstrual_length_chart.getXAxis();
        xAxis.setDrawGridLines(true);//是否显示X轴网格线
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are only produced for indexes inside the list, which holds at most five
                // cycles, so positions past the last cycle stay blank on the fixed 0 to 5 axis.
                if (value < cycleAnalysisPeriodObjectList.size()) {
                    int curValue = (int) value;
                    String month = "";
                    month = curValue + 1 + "";
                    try {
                        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
                            if (value >= 0 && value < cycleAnalysisPeriodObjectList.size()) {
                                // Only the first calendar entry of a cycle is read. If that list
                                // is empty or the entry is of another type, the throw is caught
                                // below and the label stays as index plus one, e.g. "3" for index
                                // 2.
                                PeriodCalendarData mCalendar = (PeriodCalendarData) cycleAnalysisPeriodObjectList.get(curValue)
                                        .getCalendarData().get(0);
                                if (ValueUtils.isNotEmpty(mCalendar)) {
                                    month = mCalendar.getMyMonth() + "/" + mCalendar.getMyDay();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    // 最后一个周期显示为本次
                    if (curValue == cycleAnalysisPeriodObjectList.size() - 1) {
                        return getString(R.string.this_time_str);
                    }
                    return month;
                }
                return "";
            }
        });

        // 虚线
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // 颜色
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        // The fixed range of 0 to 5 matches the five-cycle limit in updateCycleAnalysisScope.
        // Raising one without the other leaves bars off-screen or empty slots.
        xAxis.setAxisMaximum(5f);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelRotationAngle(0f);
        // Centered labels sit between grid lines. Together with a count of 5, this places one
        // label per bar slot.
        xAxis.setCenterAxisLabels(true); //设置标签居中
        xAxis.setLabelCount(5, false);

        // 纵向轴
        YAxis yAxis = menstrual_length_chart.getAxisLeft();
        // 虚线
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setTextColor(Color.GRAY);
        yAxis.setGridColor(getResources().getColor(R.color._999999));

        yAxis.setDrawGridLines(true);
        yAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        yAxis.setAxisLineWidth(1);
        yAxis.setAxisMaximum(maxYNum);
        yAxis.setAxisMinimum(0f);
        yAxis.setLabelCount(5, false);

        LimitLine reference_limit = new LimitLine(limitValue, "");
        reference_limit.setLineWidth(1f);
        reference_limit.setTextColor(Color.parseColor("#FF7BAD"));
        reference_limit.setLineColor(Color.parseColor("#FF7BAD"));
        reference_limit.enableDashedLine(10f, 10f, 0f);
        reference_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        reference_limit.setTextSize(10f);

        // The limit line is drawn behind the bars, so it never hides them.
        yAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        yAxis.addLimitLine(reference_limit);
    }

    private void maxNumCycleAnalysis() {
        List<Float> maxYNumList = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
            int size = cycleAnalysisPeriodObjectList.size();
            for (int i = 0; i < size; i++) {
                PeriodObject periodObject = cycleAnalysisPeriodObjectList.get(i);
                float  pregnancyRate = periodObject.getCycleLength();
                Timber.d("updateLineChart pregnancyRate " + pregnancyRate);
                if (pregnancyRate > 0) {
                    maxYNumList.add(pregnancyRate);
                }
            }
        }
        // The empty check is needed because Collections.max throws on an empty list. Only positive
        // lengths get here, so zero or negative lengths never set the maximum.
        maxPregnancyOddsCycleAnalysis = maxYNumList.isEmpty() ? null : Collections.max(maxYNumList);
        if (ValueUtils.isNotEmpty(maxPregnancyOddsCycleAnalysis)) {
            Timber.d("updateLineChart comparable " + maxPregnancyOddsCycleAnalysis.toString());
            // This leaves ten days of headroom above the longest cycle, e.g. 35 gives an axis
            // maximum of 45. The round trip through toString works because the values are Floats.
            maxYNumCycleAnalysis = Float.valueOf(maxPregnancyOddsCycleAnalysis.toString()) + 10;
        } else {
            // With no positive cycle length, a fixed 120 is used instead of the field's initial
            // 70.
            maxYNumCycleAnalysis = 120;
        }
    }

    private void maxNumMenstrualAnalysis() {
        List<Float> maxYNumList = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
            int size = cycleAnalysisPeriodObjectList.size();
            for (int i = 0; i < size; i++) {
                PeriodObject periodObject = cycleAnalysisPeriodObjectList.get(i);
               float  pregnancyRate = periodObject.getMenstrualLength();
                Timber.d("updateLineChart pregnancyRate " + pregnancyRate);
                if (pregnancyRate > 0) {
                    maxYNumList.add(pregnancyRate);
                }
            }
        }
        maxPregnancyOddsMenstrualAnalysis = maxYNumList.isEmpty() ? null : Collections.max(maxYNumList);
        if (ValueUtils.isNotEmpty(maxPregnancyOddsMenstrualAnalysis)) {
            Timber.d("updateLineChart comparable " + maxPregnancyOddsMenstrualAnalysis.toString());
            // Periods get three days of headroom, e.g. a longest period of 6 gives 9. The fallback
            // is 25, the same as the field's initial value.
            maxYNumMenstrualAnalysis = Float.valueOf(maxPregnancyOddsMenstrualAnalysis.toString()) + 3;
        } else {
            maxYNumMenstrualAnalysis = 25;
        }
    }


    /**
     * This only logs the current abnormal count.
     */
    private void updateCycleAnalysisStatistics() throws Throwable {
        Timber.d(" cycleAnalysisAbnormalNum " + cycleAnalysisAbnormalNum);
    }

    private void updateCycleAnalysisScope() throws Throwable {
        // These flags are reset on every call, so an earlier irregular result does not stick.
        // Below, they can only move from true to false.
        isCycleLaw = true;
        isMenstruationLaw = true;
        int myCycleLength[] = null;
        int myMenstrualLength[] = null;
        try {
            List<PeriodObject> periodObjects = Pai.getApplication().getHistoricalCycle();
            // Only the last five entries are kept. For example, 8 cycles give a start index of 3,
            // keeping indexes 3 to 7.
            int dataSize = 5;//只取最近的5个周期
            if (ValueUtils.isListNotEmpty(periodObjects) && periodObjects.size() >= 1) {
                // The list is cleared only when new history exists. With empty history the
                // previous contents are kept.
                cycleAnalysisPeriodObjectList.clear();
                int dataSizeIndex = 0;
                if (periodObjects.size() > dataSize) {
                    dataSizeIndex = periodObjects.size() - dataSize;
                }
                for (int i = dataSizeIndex; i < periodObjects.size(); i++) {
                    PeriodObject periodObject = periodObjects.get(i);
                    // The flag is set on the objects exactly as they were returned; nothing is
                    // copied here.
                    periodObject.setIsPredict(0);
                    cycleAnalysisPeriodObjectList.add(periodObject);
                }
            }
            if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
                myCycleLength = new int[cycleAnalysisPeriodObjectList.size()];
                myMenstrualLength = new int[cycleAnalysisPeriodObjectList.size()];
                for (int i = 0; i < cycleAnalysisPeriodObjectList.size(); i++) {
                    PeriodObject periodObject = cycleAnalysisPeriodObjectList.get(i);
                    int cycleLength = periodObject.getCycleLength();
                    int menstrualLength = periodObject.getMenstrualLength();
                    myCycleLength[i] = cycleLength;
                    myMenstrualLength[i] = menstrualLength;
                    int tempCycleLength = 0;
                    int tempMenstrualLength = 0;
                    // Only neighbours in list order are compared, and the last entry has no
                    // successor. Cycles of 28 and 37 differ by 9, which is more than 7, so they
                    // are irregular. A difference of exactly 7 still counts as regular. Periods of
                    // 5 and 9 differ by 4, which is more than 3, so they are irregular.
                    if (i + 1 < cycleAnalysisPeriodObjectList.size()) {
                        int nextCycleLength = cycleAnalysisPeriodObjectList.get(i + 1).getCycleLength();
                        int nextMenstrualLength = cycleAnalysisPeriodObjectList.get(i + 1).getMenstrualLength();
                        tempCycleLength = cycleLength - nextCycleLength;
                        tempMenstrualLength = menstrualLength - nextMenstrualLength;
                        Timber.d(" tempCycleLength " + tempCycleLength);
                        Timber.d(" tempMenstrualLength " + tempMenstrualLength);
                        // 相邻两次的差值超过标准，判定为不规律
                        if (Math.abs(tempCycleLength) > cycleLawNum) {
                            isCycleLaw = false;
                        }
                        if (Math.abs(tempMenstrualLength) > menstruationLaWNum) {
                            isMenstruationLaw = false;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        String historicalCycleHeadTitle;
        String articleTag;
        String title = getResources().getString(R.string.cycle_length_change_title_str);
        String title02 = getResources().getString(R.string.menstrual_length_change_title_str);
        if (ValueUtils.isNotEmpty(myCycleLength)) {
            // Sorting happens only after the regularity check. Sorting first would compare cycles
            // by size instead of by their order in the list.
            insertSort(myCycleLength);
            String title_regular = getResources().getString(R.string.regular_str);//规律
            String title_irregular = getResources().getString(R.string.irregular_str);//不规律
            String day_str = getResources().getString(R.string.day_str);//天
            Timber.d(" myCycleLength " + myCycleLength[0]);
            Timber.d(" myCycleLength " + myCycleLength[myCycleLength.length - 1]);
            Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
            Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
            if (isCycleLaw) {//周期规律
                title += "：" + title_regular;
                iv_cycle_length_change_arrow.setVisibility(View.GONE);
                iv_cycle_length_change_state.setImageDrawable(drawableNormal);
                // Article tags are comma-separated. The irregular branch swaps only the second
                // tag.
                articleTag = "menstrual_cycle,regular_menstrual_cycle";//周期规律
            } else {//周期不规律
                title += "：" + title_irregular;
                iv_cycle_length_change_arrow.setVisibility(View.VISIBLE);
                iv_cycle_length_change_state.setImageDrawable(drawableUnusual);
                // Each unusual finding adds one to this count: cycle regularity, period
                // regularity, period length and cycle length. The count is not reset in this
                // method.
                cycleAnalysisAbnormalNum += 1;
                articleTag = "menstrual_cycle,irregular_menstrual_cycle";//周期不规律
            }

        } else {
            articleTag = "menstrual_cycle";
        }
        tv_cycle_length_change_title.setText(title);
        getCycleAnalysisArticleByTag(articleTag);

        if (ValueUtils.isNotEmpty(myMenstrualLength)) {
            insertSort(myMenstrualLength);
            String title_regular = getResources().getString(R.string.regular_str);//规律
            String title_irregular = getResources().getString(R.string.irregular_str);//不规律
            String day_str = getResources().getString(R.string.day_str);//天
            Timber.d(" myMenstrualLength " + myMenstrualLength[0]);
            Timber.d(" myMenstrualLength " + myMenstrualLength[myMenstrualLength.length - 1]);
            Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
            Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
            if (isMenstruationLaw) {//经期规律
                title02 += "：" + title_regular;
                iv_menstrual_length_change_arrow.setVisibility(View.GONE);
                iv_menstrual_length_change_state.setImageDrawable(drawableNormal);
            } else {//经期不规律
                title02 += "：" + title_irregular;
                iv_menstrual_length_change_arrow.setVisibility(View.VISIBLE);
                iv_menstrual_length_change_state.setImageDrawable(drawableUnusual);
                cycleAnalysisAbnormalNum += 1;
            }

        }
        tv_menstrual_length_change_title.setText(title02);
        // The period article is always looked up by the general tag, whatever the regularity
        // verdict.
        getMenstrualAnalysisArticleByTag("menstrual_cycle");

    }



    /**
     * This builds a title such as label, space, "5", day unit, then the verdict. An unusual length
     * shows the arrow and adds one to the abnormal count.
     */
    private void updateCycleAnalysisMenstruationLength(int menstruation_length) throws Throwable {
        // This read sits outside the try below, so a failure here propagates to the caller. Only
        // the article UI updates are guarded.
        ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_MENSTRUAL_ANALYSIS_ARTICLE);
        String day_str = getResources().getString(R.string.day_str);//天
        String title;
        String msg = "";
        String title03 = getResources().getString(R.string.menstrual_length_title_str);//经期长度
        String unusual_str = getResources().getString(R.string.unusual_str);//异常
        String normal_str = getResources().getString(R.string.normal_str);
        Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
        Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
        title = title03 + " " + menstruation_length + day_str;
        if (isNormalMenstruation(menstruation_length)) {
            msg = "：" + normal_str;
            iv_menstrual_length_state.setImageDrawable(drawableNormal);
            iv_menstrual_length_arrow.setVisibility(View.GONE);
        } else {
            msg = "：" + unusual_str;
            iv_menstrual_length_state.setImageDrawable(drawableUnusual);
            iv_menstrual_length_arrow.setVisibility(View.VISIBLE);
            cycleAnalysisAbnormalNum += 1;
        }
        title += msg;
        tv_menstrual_length_title.setText(title);

        try {
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_menstrual_analysis_flag.setVisibility(View.VISIBLE);
                menstrualAnalysisArticleId = articleListItem.getArticleId();
                String articleTitle = articleListItem.getTitle();
                tv_menstrual_analysis_flag.setText(articleTitle);
                int helpfulNum = articleListItem.getHelpfulNum();
                // The helpful count is shown only when it is positive. Zero or a negative value
                // hides the row.
                if (helpfulNum > 0) {
                    ll_menstrual_analysis_helpful.setVisibility(View.VISIBLE);
                    String helpful_str = getResources().getString(R.string.helpful_str);
                    helpful_str = helpfulNum + " " + helpful_str;
                    tv_menstrual_analysis_helpful_num.setText(helpful_str);

                } else {
                    ll_menstrual_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_menstrual_analysis_flag.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * This works like the period-length method, using isNormalCycle and the cycle article key.
     */
    private void updateCycleAnalysisCycleLength(int cycle_length) throws Throwable {
        // As in the period method, a failure here is not caught inside this method.
        ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_CYCLE_ANALYSIS_ARTICLE);
        String msg = "";
        String title;
        String title03 = getResources().getString(R.string.cycle_length_title_str);//周期长度
        String day_str = getResources().getString(R.string.day_str);//天
        String unusual_str = getResources().getString(R.string.unusual_str);//异常
        String normal_str = getResources().getString(R.string.normal_str);
        Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
        Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
        title = title03 + " " + cycle_length + day_str;
        if (isNormalCycle(cycle_length)) {
            msg = "：" + normal_str;
            iv_cycle_length_state.setImageDrawable(drawableNormal);
            iv_cycle_length_arrow.setVisibility(View.GONE);
        } else {
            msg = "：" + unusual_str;
            iv_cycle_length_state.setImageDrawable(drawableUnusual);
            iv_cycle_length_arrow.setVisibility(View.VISIBLE);
            cycleAnalysisAbnormalNum += 1;
        }
        title += msg;
        tv_cycle_length_title.setText(title);

        try {
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_menstrual_cycle_analysis_flag.setVisibility(View.VISIBLE);
                cycleAnalysisArticleId = articleListItem.getArticleId();
                String articleTitle = articleListItem.getTitle();
                tv_menstrual_cycle_analysis_flag.setText(articleTitle);
                int helpfulNum = articleListItem.getHelpfulNum();
                // A count of zero or less hides the helpful row.
                if (helpfulNum > 0) {
                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.VISIBLE);
                    String helpful_str = getResources().getString(R.string.helpful_str);
                    helpful_str = helpfulNum + " " + helpful_str;
                    tv_menstrual_cycle_analysis_helpful_num.setText(helpful_str);

                } else {
                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_menstrual_cycle_analysis_flag.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
}
