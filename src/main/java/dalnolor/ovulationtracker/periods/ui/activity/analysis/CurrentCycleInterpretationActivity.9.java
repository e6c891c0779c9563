package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.view.chart.MyBarChart;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Cycle analysis screen: draws grouped bar charts of dysmenorrhea degree and flow, comparing the
 * historical average, the last cycle and the current cycle day by day.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private TextView tv_dysmenorrhea_analysis_title, tv_dysmenorrhea_analysis_description;

    private TextView tv_dysmenorrhea_analysis_started_at_str;

    /**
     * Maps a cycle sequence, as text, to the degrees recorded on that day in the pooled historical
     * cycles.
     */
    HashMap<String, List<Integer>> hashMapDysmenorrheaAverage;

    /**
     * Today's unrounded historical average; written only when today's entry is charted, otherwise
     * it keeps its earlier value.
     */
    float historicalDysmenorrheaAverageDegree = 0;
    /**
     * Reset to 0 at the start of each initDysmenorrheaAnalysis run.
     */
    int toDayDysmenorrheaCycleSequence = 0;

    /**
     * List 1 holds the historical average, 2 the last cycle and 3 the current cycle; the colour
     * arrays follow the same numbering.
     */
    List<BarEntry> dysmenorrheaList1, dysmenorrheaList2, dysmenorrheaList3;
    int[] dysmenorrheaColors1, dysmenorrheaColors2, dysmenorrheaColors3;
    private MyBarChart bc_dysmenorrhea_analysis_chart;

    HashMap<String, List<Integer>> hashMapFlowAverage;

    float historicalFlowAverageDegree = 0;

    List<BarEntry> flowList1, flowList2, flowList3;
    int[] flowColors1, flowColors2, flowColors3;

    private MyBarChart bc_flow_analysis_chart;
    private ImageView iv_dysmenorrhea_analysis_article;
    private ImageView iv_dysmenorrhea_analysis_unlock_ad;
    private LinearLayout ll_dysmenorrhea_analysis_unlock;

    private ImageView iv_default_dysmenorrhea_analysis;
    private LinearLayout ll_dysmenorrhea_analysis_odds_add_cycle;

    /**
     * Builds the dysmenorrhea section from today's cycle and the cycle before it, or shows the
     * empty state when today has no cycle.
     */
    private void initDysmenorrheaAnalysis() throws Throwable {
        long toDayCode = DateTool.getToDayTime();
        PeriodCalendarData toDayPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayCode);
        String[] english_monht_string_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days_str = getResources().getString(R.string.mont_days);
        String tv_current_cycle_started_at_str = getResources().getString(R.string.current_cycle_started_at_str);
        String current_cycle_started_at_str = "";
        toDayDysmenorrheaCycleSequence = 0;
        PeriodObject toDayPeriodObject = null;
        if (ValueUtils.isNotEmpty(toDayPeriodCalendarData)) {
            toDayPeriodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(toDayPeriodCalendarData.getCycleCode());
        }
        int cycleSequenceEndDayOfPeriod = 0;
        if (ValueUtils.isNotEmpty(toDayPeriodObject) && ValueUtils.isListNotEmpty(toDayPeriodObject.getCalendarData())) {
            List<PeriodCalendarData> toDayPeriodCalendarDataList = toDayPeriodObject.getCalendarData();
            // The start date shown is taken from the first calendar entry of today's cycle.
            PeriodCalendarData toDayOfPeriodCalendarData = toDayPeriodCalendarDataList.get(0);
            if (ValueUtils.isNotEmpty(toDayOfPeriodCalendarData)) {
                // The template's "=" is replaced by the month/day text, whose "|" becomes the
                // month name and "@" the day number; getMyMonth() is 1-based, so March (3) reads
                // index 2.
                current_cycle_started_at_str = tv_current_cycle_started_at_str.replace("=", "" + mont_days_str.replace("|", "" + english_monht_string_array[toDayOfPeriodCalendarData.getMyMonth() - 1]).replace("@", "" + toDayOfPeriodCalendarData.getMyDay()));
            }
            for (PeriodCalendarData mDay : toDayPeriodCalendarDataList) {
                // Set only when today is a period day of this cycle; otherwise it stays at the 0
                // it was reset to above.
                if (mDay.getCode() == toDayCode && mDay.getIsDayOfPeriod() == 1) {
                    toDayDysmenorrheaCycleSequence = mDay.getCycleSequence();
                    Timber.d("toDayDysmenorrheaCycleSequence " + toDayDysmenorrheaCycleSequence);
                }
                if (mDay.getIsFirstDayOfOvulationPeriod() == 1) {
                    int cycleSequenceFistDayOfOvulationPeriod = mDay.getCycleSequence();
                } else if (mDay.getIsOvulationDay() == 1) {
                    int cycleSequenceIsOvulationDay = mDay.getCycleSequence();
                } else if (mDay.getIsEndDayOfOvulationPeriod() == 1) {
                    int cycleSequenceEndDayOfOvulationPeriod = mDay.getCycleSequence();
                }

                //统计经期天数
                if (mDay.getIsDayOfPeriod() == 1 && mDay.getIsTomorrow() != 1) {
                    cycleSequenceEndDayOfPeriod++;
                }
            }
        }
        PeriodObject yesterDayPeriodObject = null;
        if (ValueUtils.isNotEmpty(toDayPeriodCalendarData)) {
            // When today belongs to a cycle, the previous cycle is looked up from that cycle's
            // code; otherwise today's date code is used.
            yesterDayPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode((long) toDayPeriodCalendarData.getCycleCode());
        } else {
            yesterDayPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(toDayCode);
        }
        // Chooses the unlock badge: the ads icon when this analysis is unlocked by ads, otherwise
        // the VIP icon.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("dysmenorrhea_analysis")) {
            iv_dysmenorrhea_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_dysmenorrhea_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }
        // Each step has its own try so a failure in one (for example building the chart) does not
        // stop the view and article updates after it.
        if (ValueUtils.isNotEmpty(toDayPeriodObject)) {
            try {
                //有月经周期
                ll_dysmenorrhea_analysis_odds_add_cycle.setVisibility(View.GONE);
                //周期初始字段显示
                tv_dysmenorrhea_analysis_started_at_str.setVisibility(View.VISIBLE);
                //默认图隐藏
                iv_default_dysmenorrhea_analysis.setVisibility(View.GONE);
                tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.tv_dysmenorrhea_analysis_description_1));
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                //月经痛程度 条形图
                initDysmenorrheaAnalysisData(yesterDayPeriodObject, toDayPeriodObject, cycleSequenceEndDayOfPeriod);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                updateDysmenorrheaAnalysisView(current_cycle_started_at_str, toDayDysmenorrheaCycleSequence);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            try {
                //没有月经周期
                ll_dysmenorrhea_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_default_dysmenorrhea_analysis.setVisibility(View.VISIBLE);
                tv_dysmenorrhea_analysis_started_at_str.setVisibility(View.GONE);
                tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.dysmenorrhea_analysis_description_not_data));
                tv_dysmenorrhea_analysis_title.setText(getResources().getString(R.string.degree_of_dysmenorrhea_str));
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            if (Pai.getApplication().getUnlockDysmenorrheaAnalysis()) {
                ll_dysmenorrhea_analysis_unlock.setVisibility(View.GONE);
            } else {
                ll_dysmenorrhea_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both branches, whether or not a current cycle exists.
        try {
            updateLOOKAnalysisArticle(iv_dysmenorrhea_analysis_article, "iv_dysmenorrhea_analysis_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * 初始月经痛分析数据
     *
     * @param yesterDayPeriodObject    上月数据
     * @param currentDayPeriodObject   本月数据
     * @param cycleSequenceEndDayOfPeriod 经期天数
     */
    private void initDysmenorrheaAnalysisData(PeriodObject yesterDayPeriodObject, PeriodObject currentDayPeriodObject, int cycleSequenceEndDayOfPeriod) throws Throwable {
        dysmenorrheaList1 = new ArrayList<>();
        dysmenorrheaList2 = new ArrayList<>();
        dysmenorrheaList3 = new ArrayList<>();
        hashMapDysmenorrheaAverage = new HashMap<>();
        dysmenorrheaColors1 = new int[]{Color.parseColor("#FFB0B4FF")};//月经痛历史平均
        // One colour slot per counted period day; the array is handed to the last-cycle helper to
        // fill and is empty when the count is 0.
        dysmenorrheaColors2 = new int[cycleSequenceEndDayOfPeriod];//月经痛上月
        dysmenorrheaColors3 = new int[cycleSequenceEndDayOfPeriod];//月经痛本月
        try {
            initDysmenorrheaAverage(dysmenorrheaList1, currentDayPeriodObject);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initDysmenorrheaLastCycleData(dysmenorrheaList2, yesterDayPeriodObject, cycleSequenceEndDayOfPeriod, dysmenorrheaColors2);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initDysmenorrheaCurrentCycleData(dysmenorrheaList3, currentDayPeriodObject, dysmenorrheaColors3);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        BarDataSet dysmenorrheaAverageDataSet = new BarDataSet(dysmenorrheaList1, "");
        dysmenorrheaAverageDataSet.setHighlightEnabled(false);
        dysmenorrheaAverageDataSet.setColors(dysmenorrheaColors1);

        BarDataSet barLastCycleDataSet = new BarDataSet(dysmenorrheaList2, "");
        barLastCycleDataSet.setHighlightEnabled(false);
        barLastCycleDataSet.setColors(dysmenorrheaColors2);
        barLastCycleDataSet.setBarBorderWidth(1.5f);
        barLastCycleDataSet.setBarBorderColor(Color.parseColor("#FFFF7BAD"));
        barLastCycleDataSet.setBarShadowColor(Color.parseColor("#FFFF7BAD"));

        BarDataSet barCurrentCycleDataSet = new BarDataSet(dysmenorrheaList3, "");
        barCurrentCycleDataSet.setHighlightEnabled(false);
        barCurrentCycleDataSet.setColors(dysmenorrheaColors3);
        barCurrentCycleDataSet.setBarBorderColor(Color.parseColor("#FF4CD0B5"));
        barCurrentCycleDataSet.setBarShadowColor(Color.parseColor("#FF4CD0B5"));
        barCurrentCycleDataSet.setBarBorderWidth(1.5f);
        // The order the sets are added is the order of the bars inside each day's group:
        // historical average, then last cycle, then current cycle.
        BarData barData = new BarData(dysmenorrheaAverageDataSet);
        barData.addDataSet(barLastCycleDataSet);
        barData.addDataSet(barCurrentCycleDataSet);
        bc_dysmenorrhea_analysis_chart.setData(barData);
        Timber.d("cycleSequenceEndDayOfPeriod" + cycleSequenceEndDayOfPeriod);
        // Groups start at x = 1, so one extra unit is needed to show the last day's group, e.g. 5
        // period days give xMax 6.
        int xMax = cycleSequenceEndDayOfPeriod + 1;
        // 6 is the highest degree updateDysmenorrheaAverage assigns.
        initDysmenorrheaAnalysisXYAxisStyle(xMax, 6);
        bc_dysmenorrhea_analysis_chart.animateX(500);
        bc_dysmenorrhea_analysis_chart.setTouchEnabled(false);
        bc_dysmenorrhea_analysis_chart.setDragEnabled(false);
        bc_dysmenorrhea_analysis_chart.setScaleEnabled(false);
        bc_dysmenorrhea_analysis_chart.setPinchZoom(false);
        //不绘制图表边框
        bc_dysmenorrhea_analysis_chart.setDrawBorders(false);
        // Must run after setData, because it switches off value labels on the data sets just
        // attached to the chart.
        for (IDataSet set : bc_dysmenorrhea_analysis_chart.getData().getDataSets()) {
            Timber.d("bc_dysmenorrhea_analysis_chart_setDrawValues");
            set.setDrawValues(false);
        }
        // The group width must equal the interval passed to groupBars: 3 × (0.2 + 0.05) + 0.25 =
        // 1.0, so each day's three bars fill exactly one x unit starting at x = 1 and line up with
        // the centred labels.
        float groupSpace = 0.25f;
        float barSpace = 0.05f;
        float barWidth = 0.2f;
        // Set the bar width before grouping, because groupBars lays bars out using the width
        // already set on the data.
        barData.setBarWidth(barWidth);
        try {
            // MPAndroidChart only groups when the data holds at least two data sets; any failure
            // here is logged and the chart keeps its ungrouped bars.
            barData.groupBars(1f, groupSpace, barSpace);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        //设置X轴值都处于刻度之间
        bc_dysmenorrhea_analysis_chart.getXAxis().setCenterAxisLabels(true);

        bc_dysmenorrhea_analysis_chart.getDescription().setEnabled(false);
    }

    /**
     * 初始月经流量数据
     *
     * @param yesterDayPeriodObject    上月数据
     * @param currentDayPeriodObject   本月数据
     * @param cycleSequenceEndDayOfPeriod 经期天数
     */
    private void initFlowAnalysisData(PeriodObject yesterDayPeriodObject, PeriodObject currentDayPeriodObject, int cycleSequenceEndDayOfPeriod) throws Throwable {
        // Mirrors initDysmenorrheaAnalysisData for flow: a new map for each run, the same
        // three-set order and the same grouping layout.
        flowList1 = new ArrayList<>();
        flowList2 = new ArrayList<>();
        flowList3 = new ArrayList<>();
        hashMapFlowAverage = new HashMap<>();
        flowColors1 = new int[]{Color.parseColor("#FFB0B4FF")};//流量历史平均
        flowColors2 = new int[cycleSequenceEndDayOfPeriod];//流量上月
        flowColors3 = new int[cycleSequenceEndDayOfPeriod];//流量本月
        try {
            initFlowAverage(flowList1, currentDayPeriodObject);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initFlowLastCycleData(flowList2, yesterDayPeriodObject, cycleSequenceEndDayOfPeriod, flowColors2);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initFlowCurrentCycleData(flowList3, currentDayPeriodObject, flowColors3);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        BarDataSet flowAverageCycleDataSet = new BarDataSet(flowList1, "");
        flowAverageCycleDataSet.setHighlightEnabled(false);
        flowAverageCycleDataSet.setColors(flowColors1);

        BarDataSet flowLastCycleDataSet = new BarDataSet(flowList2, "");
        flowLastCycleDataSet.setHighlightEnabled(false);
        flowLastCycleDataSet.setColors(flowColors2);
        flowLastCycleDataSet.setBarBorderWidth(1.5f);
        flowLastCycleDataSet.setBarBorderColor(Color.parseColor("#FFFF7BAD"));
        flowLastCycleDataSet.setBarShadowColor(Color.parseColor("#FFFF7BAD"));

        BarDataSet flowCurrentCycleDataSet = new BarDataSet(flowList3, "");
        flowCurrentCycleDataSet.setHighlightEnabled(false);
        flowCurrentCycleDataSet.setColors(flowColors3);
        flowCurrentCycleDataSet.setBarBorderColor(Color.parseColor("#FF4CD0B5"));
        flowCurrentCycleDataSet.setBarShadowColor(Color.parseColor("#FF4CD0B5"));
        flowCurrentCycleDataSet.setBarBorderWidth(1.5f);
        BarData barData = new BarData(flowAverageCycleDataSet);
        barData.addDataSet(flowLastCycleDataSet);
        barData.addDataSet(flowCurrentCycleDataSet);
        bc_flow_analysis_chart.setData(barData);
        Timber.d("initFlowAnalysisData  cycleSequenceEndDayOfPeriod" + cycleSequenceEndDayOfPeriod);

        int xMax = cycleSequenceEndDayOfPeriod + 1;
        initFlowAnalysisXYAxisStyle(xMax, 6);
        bc_flow_analysis_chart.animateX(500);
        bc_flow_analysis_chart.setTouchEnabled(false);
        bc_flow_analysis_chart.setDragEnabled(false);
        bc_flow_analysis_chart.setScaleEnabled(false);
        bc_flow_analysis_chart.setPinchZoom(false);
        //不绘制图表边框
        bc_flow_analysis_chart.setDrawBorders(false);
        for (IDataSet set : bc_flow_analysis_chart.getData().getDataSets()) {
            Timber.d("bc_flow_analysis_chart_setDrawValues");
            set.setDrawValues(false);
        }
        float groupSpace = 0.25f;
        float barSpace = 0.05f;
        float barWidth = 0.2f;
        barData.setBarWidth(barWidth);
        try {
            barData.groupBars(1f, groupSpace, barSpace);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        //设置X轴值都处于刻度之间
        bc_flow_analysis_chart.getXAxis().setCenterAxisLabels(true);
        bc_flow_analysis_chart.getDescription().setEnabled(false);
    }

    /**
     * 初始月经痛历史平均数据
     */
    private void initDysmenorrheaAverage(List<BarEntry> toDayDysmenorrheaArrayList, PeriodObject periodObject) throws Throwable {
        long toDayCode = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            try {
                // The pooled map must be filled before the loop below reads it; it was just
                // replaced by a new map, so values from an earlier refresh are not counted again.
                updateDysmenorrheaAverage();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            List<PeriodCalendarData> toDayPeriodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(toDayPeriodCalendarDataList)) {
                for (int index = 0; index < toDayPeriodCalendarDataList.size(); index++) {
                    PeriodCalendarData mDay = toDayPeriodCalendarDataList.get(index);
                    if (ValueUtils.isNotEmpty(mDay)) {
                        if (mDay.getIsDayOfPeriod() == 1 && mDay.getIsTomorrow() != 1) {
                            List<Integer> hashMapDysmenorrheaDayList = hashMapDysmenorrheaAverage.get("" + mDay.getCycleSequence());
                            //没有历史记录时默认为 2
                            float historicalDysmenorrheaAverageArrayListDegree = 2.0f;
                            if (ValueUtils.isListNotEmpty(hashMapDysmenorrheaDayList)) {
                                float dysmenorrheaAverageSum = 0;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Streams need API 24 (N), so older devices sum with the loop
                                    // below; both give the same total, and an empty list never
                                    // gets here.
                                    dysmenorrheaAverageSum = (Integer) hashMapDysmenorrheaDayList.stream().reduce((x, y) -> x + y).orElse(0);
                                } else {
                                    for (Integer dysmenorrheaValue : hashMapDysmenorrheaDayList) {
                                        dysmenorrheaAverageSum += dysmenorrheaValue;
                                    }
                                }
                                Timber.d("initDysmenorrheaAverage sum " + dysmenorrheaAverageSum);
                                // Plain mean of the pooled degrees, e.g. days recorded as 2, 4 and
                                // 4 give 10 / 3 = 3.33.
                                historicalDysmenorrheaAverageArrayListDegree = dysmenorrheaAverageSum / (float) hashMapDysmenorrheaDayList.size();
                            }
                            // The bar shows the mean rounded half-up to one decimal, e.g. 3.33
                            // becomes 3.3; the unrounded mean is what is kept for today.
                            float dysmenorrheaDegree = (float) (new BigDecimal(historicalDysmenorrheaAverageArrayListDegree)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Timber.d("initDysmenorrheaAverage dysmenorrheaDegree " + dysmenorrheaDegree);
                            if (mDay.getCode() == toDayCode) {
                                historicalDysmenorrheaAverageDegree = historicalDysmenorrheaAverageArrayListDegree;
                            }
                            // The x value is the 1-based position in the cycle's calendar list,
                            // not the cycle sequence, so bars line up with the last-cycle and
                            // current-cycle sets only if those use the same positions.
                            toDayDysmenorrheaArrayList.add(new BarEntry(index + 1, dysmenorrheaDegree));
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始流量历史平均数据
     */
    private void initFlowAverage(List<BarEntry> flowArrayList, PeriodObject periodObject) throws Throwable {
        // Same rules as initDysmenorrheaAverage, using the flow map filled by updateFlowAverage.
        long toDayCode = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            try {
                updateFlowAverage();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            List<PeriodCalendarData> toDayPeriodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(toDayPeriodCalendarDataList)) {
                for (int index = 0; index < toDayPeriodCalendarDataList.size(); index++) {
                    PeriodCalendarData mDay = toDayPeriodCalendarDataList.get(index);
                    if (ValueUtils.isNotEmpty(mDay)) {
                        if (mDay.getIsDayOfPeriod() == 1 && mDay.getIsTomorrow() != 1) {
                            List<Integer> hashMapFlowDayList = hashMapFlowAverage.get("" + mDay.getCycleSequence());
                            //没有历史记录时默认为 2
                            float historicalFlowAverageArrayListDegree = 2.0f;
                            if (ValueUtils.isListNotEmpty(hashMapFlowDayList)) {
                                float flowAverageSum = 0;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    flowAverageSum = (Integer) hashMapFlowDayList.stream().reduce((x, y) -> x + y).orElse(0);
                                } else {
                                    for (Integer flowValue : hashMapFlowDayList) {
                                        flowAverageSum += flowValue;
                                    }
                                }
                                Timber.d("initFlowAverage sum " + flowAverageSum);
                                historicalFlowAverageArrayListDegree = flowAverageSum / (float) hashMapFlowDayList.size();
                            }
                            float flowDegree = (float) (new BigDecimal(historicalFlowAverageArrayListDegree)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Timber.d("initFlowAverage FlowDegree " + flowDegree);
                            if (mDay.getCode() == toDayCode) {
                                historicalFlowAverageDegree = historicalFlowAverageArrayListDegree;
                            }
                            flowArrayList.add(new BarEntry(index + 1, flowDegree));
                        }
                    }
                }
            }
        }
    }

    /**
     * 统计历史月经痛程度历史平均
     */
    private void updateDysmenorrheaAverage() throws Throwable {
        // Fills hashMapDysmenorrheaAverage from the historical cycles; every period day is counted
        // here, whether or not it is flagged as tomorrow.
        List<PeriodObject> historicalCycleList = Pai.getApplication().getHistoricalCycle();
        if (ValueUtils.isListNotEmpty(historicalCycleList)) {
            if (historicalCycleList.size() >= 1) {
                int statisticsCycleSize = 0;
                //只统计最近 5 个周期
                if (historicalCycleList.size() <= 5) {
                    statisticsCycleSize = 0;
                } else {
                    statisticsCycleSize = historicalCycleList.size() - 5;
                }
                for (int i = statisticsCycleSize; i < historicalCycleList.size(); i++) {
                    PeriodObject periodObject = historicalCycleList.get(i);
                    List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                    if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                        //未匹配的记录内容沿用前一天的程度
                        int dysmenorrheaDegree = 2;
                        for (int index = 0; index < periodCalendarDataList.size(); index++) {
                            PeriodCalendarData mDay = periodCalendarDataList.get(index);
                            if (ValueUtils.isNotEmpty(mDay) && mDay.getIsDayOfPeriod() == 1) {
                                // One database lookup per period day of each counted cycle, keyed
                                // by the user code, the day and module key "3".
                                UserCalendarPageRecordModuleData dysmenorrheaModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), mDay.getDay(), String.valueOf(3));
                                if (ValueUtils.isNotEmpty(dysmenorrheaModuleData)) {
                                    String dysmenorrheaContent = dysmenorrheaModuleData.getModuleSelectedContent();
                                    Timber.d("initDysmenorrheaCurrentCycleData " + dysmenorrheaContent);
                                    // Degree scale: no pain 2, a little pain 4, very painful 6;
                                    // any other content keeps the previous day's value.
                                    if (dysmenorrheaContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                                        dysmenorrheaDegree = 2;
                                    } else if (dysmenorrheaContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                                        dysmenorrheaDegree = 4;
                                    } else if (dysmenorrheaContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                                        dysmenorrheaDegree = 6;
                                    }
                                } else {
                                    dysmenorrheaDegree = 2;
                                }
                                // Days are pooled by cycle sequence, so day N of every counted
                                // cycle lands in the same list, one value per cycle that has that
                                // day.
                                List<Integer> hashMapDysmenorrheaDayList = hashMapDysmenorrheaAverage.get("" + mDay.getCycleSequence());
                                if (ValueUtils.isNotEmpty(hashMapDysmenorrheaDayList)) {
                                    hashMapDysmenorrheaDayList.add(dysmenorrheaDegree);
                                } else {
                                    hashMapDysmenorrheaDayList = new ArrayList<>();
                                    hashMapDysmenorrheaDayList.add(dysmenorrheaDegree);
                                    hashMapDysmenorrheaAverage.put("" + mDay.getCycleSequence(), hashMapDysmenorrheaDayList);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
