package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.view.chart.MyBarChart;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen for the current cycle analysis. It shows the current cycle's date range and bar charts of
 * cycle length and menstrual length across recorded cycles, each with a dashed average line. It
 * also switches between the add-cycle prompts and the unlock or ad state.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener  {


    private MyBarChart cycle_length_chart;
    private ImageView iv_cycle_analysis_odds;
    private ImageView iv_cycle_analysis_unlock_ad;
    private ImageView iv_cycle_length_article;
    private ImageView iv_menstrual_analysis_article;
    private ImageView iv_menstrual_analysis_odds;
    private ImageView iv_menstrual_analysis_unlock_ad;
    private LinearLayout ll_cycle_analysis_odds_add_cycle;
    private LinearLayout ll_cycle_analysis_unlock;
    private LinearLayout ll_cycle_length_analysis;
    private LinearLayout ll_menstrual_analysis_odds_add_cycle;
    private LinearLayout ll_menstrual_analysis_unlock;
    private LinearLayout ll_menstrual_length_analysis;
    private MyBarChart menstrual_length_chart;
    private TextView tv_cycle_length_description;
    private TextView tv_menstrual_analysis_description;
    private TextView tv_menstrual_cycle_analysis_description;
    private TextView tv_menstrual_length_description;
    /**
     * Both charts read this list in order, one bar per entry. The last entry is treated as the
     * current cycle.
     */
    List<PeriodObject> cycleAnalysisPeriodObjectList = new ArrayList<>();
    int cycleAnalysisAbnormalNum = 0;
    /**
     * Default y-axis tops in days: 70 for cycle length and 25 for menstrual length.
     */
    float maxYNumCycleAnalysis = 70.0F;
    float maxYNumMenstrualAnalysis = 25.0F;

    ///周期分析
    private void initCycleAnalysis() throws Throwable{
        // Reset before the update steps below run, so the count from an earlier call is not
        // carried over.
        cycleAnalysisAbnormalNum = 0;
        long todayTime = DateTool.getToDayTime();
        // If today belongs to a recorded cycle, that cycle's code is used for the lookup.
        // Otherwise today's time is passed as the code.
        PeriodCalendarData cycleStartData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime);
        PeriodObject periodObject;
        if (ValueUtils.isNotEmpty(cycleStartData)){
            periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(Long.valueOf(cycleStartData.getCycleCode()));
        }else {
            periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(Long.valueOf(todayTime));
        }
        String[] english_monht =Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getResources().getString(R.string.mont_days);
        String menstrual_cycle_analysis_description = getResources().getString(R.string.menstrual_cycle_analysis_description);
        //初始化周期开始时间data
        PeriodCalendarData dataStart = null;
        //初始化周期结束时间data
        PeriodCalendarData dataEnd = null;
        //初始化月经结束日
        int menstrualEnd = 0;
        //初始化周期天数
        int periodDuration = 0;
        if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())){
            List<PeriodCalendarData> calendarDataList = periodObject.getCalendarData();
            // The cycle length is the number of calendar days in the period object. It stays 0 if
            // there is no object or it has no days.
            periodDuration = calendarDataList.size();
            dataStart = calendarDataList.get(0);
            dataEnd = calendarDataList.get(calendarDataList.size()-1);
            for (PeriodCalendarData data : calendarDataList){
                // menstrualEnd takes the sequence of the last day flagged as the period's end. If
                // no day is flagged, it stays 0.
                if (data.getIsEndDayOfPeriod() == 1){
                    menstrualEnd = data.getCycleSequence();
                }
            }
        }

        //初始化周期开始结束日
        try {
            if (ValueUtils.isNotEmpty(dataStart) && ValueUtils.isNotEmpty(dataEnd)){
                // The template's "=" becomes "start—end". Each side is mont_days with "|" replaced
                // by the month name and "@" by the day. getMyMonth is 1-based, so month 3 reads
                // english_monht[2]. A month outside 1 to 12 throws, and the catch below leaves
                // both texts unchanged.
                menstrual_cycle_analysis_description = menstrual_cycle_analysis_description.replace("=", mont_days
                        .replace("|", "" + english_monht[dataStart.getMyMonth() - 1])
                        .replace("@", "" + dataStart.getMyDay())
                        + "—" + mont_days.replace("|", "" + english_monht[dataEnd.getMyMonth() - 1])
                        .replace("@", "" + dataEnd.getMyDay()));
                tv_menstrual_cycle_analysis_description.setText(menstrual_cycle_analysis_description);
                tv_menstrual_analysis_description.setText(menstrual_cycle_analysis_description);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //周期长度分析
        try {
            updateCycleAnalysisCycleLength(periodDuration);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //月经长度分析
        try {
            updateCycleAnalysisMenstruationLength(menstrualEnd);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //初始化周期分析范围
        try {
            updateCycleAnalysisScope();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //初始化周期分析统计
        try {
            updateCycleAnalysisStatistics();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


        // The analysis key decides whether the unlock button shows the ad icon or the VIP icon.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_cycle_analysis_cycle_length")){
            iv_cycle_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else {
            iv_cycle_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }


        // Both charts need at least two cycles to compare. With zero or one cycle, the add-cycle
        // prompt shows instead.
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList) && cycleAnalysisPeriodObjectList.size() > 1){
            try {
                //隐藏添加周期提示，显示周期长度分析
                ll_cycle_analysis_odds_add_cycle.setVisibility(View.GONE);
                tv_cycle_length_description.setVisibility(View.GONE);
                iv_cycle_analysis_odds.setVisibility(View.GONE);
                ll_cycle_length_analysis.setVisibility(View.VISIBLE);
                tv_menstrual_cycle_analysis_description.setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            //周期长度图表
            try {
                initCycleLengthChart();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }else{
            try {
                //显示添加周期提示，隐藏周期长度分析
                ll_cycle_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_cycle_analysis_odds.setVisibility(View.VISIBLE);
                ll_cycle_length_analysis.setVisibility(View.GONE);
                tv_menstrual_cycle_analysis_description.setVisibility(View.GONE);
                tv_cycle_length_description.setVisibility(View.VISIBLE);
                tv_cycle_length_description.setText(R.string.menstrual_length_description_nbt_data_str);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            // Only the no-data branch sets the unlock layer here. With enough data,
            // initCycleLengthChart calls updateUnlockCycleAnalysis instead.
            if (Pai.getApplication().getUnlockCycleAnalysis()){
                ll_cycle_analysis_unlock.setVisibility(View.GONE);
            }else {
                ll_cycle_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }


        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_analysis_menstrual_length")){
            iv_menstrual_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else {
            iv_menstrual_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //月经分析
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList) && cycleAnalysisPeriodObjectList.size() > 1){

            try {
                //隐藏添加周期提示，显示月经长度分析
                ll_menstrual_analysis_odds_add_cycle.setVisibility(View.GONE);
                tv_menstrual_length_description.setVisibility(View.GONE);
                iv_menstrual_analysis_odds.setVisibility(View.GONE);
                ll_menstrual_length_analysis.setVisibility(View.VISIBLE);
                tv_menstrual_analysis_description.setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            try {
                initMenstrualLengthChart();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }else{
            try {
                //显示添加周期提示，隐藏月经长度分析
                ll_menstrual_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                ll_menstrual_length_analysis.setVisibility(View.GONE);
                iv_menstrual_analysis_odds.setVisibility(View.VISIBLE);
                tv_menstrual_analysis_description.setVisibility(View.GONE);
                tv_menstrual_length_description.setVisibility(View.VISIBLE);
                tv_menstrual_length_description.setText(R.string.menstrual_length_description_nbt_data_str);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            // Same rule as the cycle section: the unlock layer stays hidden once menstrual
            // analysis is unlocked.
            if (Pai.getApplication().getUnlockMenstrualAnalysis()){
                ll_menstrual_analysis_unlock.setVisibility(View.GONE);
            }else {
                ll_menstrual_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }

        //初始化文章
        try {
            updateLOOKAnalysisArticle(iv_menstrual_analysis_article, "iv_menstrual_analysis_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //初始化文章
        try {
            updateLOOKAnalysisArticle(iv_cycle_length_article, "iv_cycle_length_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


    }

    /**
     * Builds the menstrual-length bar chart from cycleAnalysisPeriodObjectList. Touch, drag and
     * zoom are disabled, so the chart is display only.
     */
    private void initMenstrualLengthChart() throws Throwable{
        
        
        try {
            //更新月经分析解锁状态
            updateUnlockMenstrualAnalysis();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        float averagePeriodLength = 0;
        float averageMenstrualLength = 0;
        //条目数据
        List<BarEntry> entry = new ArrayList<>();
        if(ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)){
            int cycleDurationTotal = 0;
            int menstrualDurationTotal = 0;
            for (int i = 0;i < cycleAnalysisPeriodObjectList.size();i++) {
                //累计周期天数和月经天数
                cycleDurationTotal += cycleAnalysisPeriodObjectList.get(i).getCycleLength();
                menstrualDurationTotal += cycleAnalysisPeriodObjectList.get(i).getMenstrualLength();
                // Bars sit at i + 0.5 so each one lands in the middle of the slot between grid
                // lines i and i + 1. The centered x labels line up with these bars.
                entry.add(new BarEntry(i + 0.5f, cycleAnalysisPeriodObjectList.get(i).getMenstrualLength()));
            }
            // Integer division: the totals are ints, so the average is truncated before it becomes
            // a float. A menstrual total of 11 over 2 cycles gives 5, not 5.5.
            averagePeriodLength = cycleDurationTotal / cycleAnalysisPeriodObjectList.size();
            averageMenstrualLength = menstrualDurationTotal / cycleAnalysisPeriodObjectList.size();
            Timber.d("averagePeriodLength  "+averagePeriodLength);
            Timber.d("averageMenstrualLength  "+averageMenstrualLength);
        }
        // Runs before the axis setup, which takes maxYNumMenstrualAnalysis as the y-axis top.
        maxNumMenstrualAnalysis();
        BarDataSet barDataSet = new BarDataSet(entry, getResources().getString(R.string.menstrual_length_title_str));
        BarData barData = new BarData(barDataSet);
        menstrual_length_chart.setData(barData);
        //不可以双击放大
        menstrual_length_chart.setTouchEnabled(false);
        //不允许拖拽
        menstrual_length_chart.setDragEnabled(false);
        // 不允许缩放
        menstrual_length_chart.setScaleEnabled(false);
        menstrual_length_chart.setPinchZoom(false);
        menstrual_length_chart.setDrawBorders(false);
        //x轴
        menstrual_length_chart.getXAxis().setDrawGridLines(false);
        //y轴
        menstrual_length_chart.getAxisLeft().setDrawGridLines(false);
        //描述
        menstrual_length_chart.getDescription().setText("");
        //描述文字大小
        menstrual_length_chart.getDescription().setTextSize(20);
        //描述文字颜色
        menstrual_length_chart.getDescription().setTextColor(Color.RED);
        // The y maximum is cast to int, so a fractional top such as 25.7 becomes 25.
        initMenstrualAnalysisXYAxis(cycleAnalysisPeriodObjectList.size(),(int)maxYNumMenstrualAnalysis,averageMenstrualLength);
        //右侧Y坐标轴的样式
        menstrual_length_chart.getAxisRight().setEnabled(false);
        //颜色
        barDataSet.setColors(Color.parseColor("#FF7BAD"));
        barDataSet.setHighlightEnabled(false);
        //数值格式
        for (IDataSet<?> set : menstrual_length_chart.getData().getDataSets()) {
            Timber.d("setDrawValues");
            // Bar values are printed as truncated integers: 5.9 shows as "5".
            set.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value) {
                    Timber.d("setDrawValues value"+value);
                    return String.format(""+(int)value);
                }
            });
        }
        //增加间距
        barData.setBarWidth(0.3f);
        menstrual_length_chart.animateX(500);
        // 不允许缩放
        menstrual_length_chart.setScaleEnabled(false);
        menstrual_length_chart.setPinchZoom(false);
        // Called after the data and axes are configured, so the chart recalculates its ranges
        // before redrawing.
        menstrual_length_chart.notifyDataSetChanged();
        menstrual_length_chart.invalidate();
        menstrual_length_chart.animateY(1500);
        
        
    }

    /**
     * Builds the cycle-length bar chart. It uses the same layout as the menstrual chart, but plots
     * cycle lengths against the cycle y maximum.
     */
    private void initCycleLengthChart() throws Throwable{
        
        
        try {
            //更新周期分析解锁状态
            updateUnlockCycleAnalysis();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        float averagePeriodLength = 0;
        //条目数据
        List<BarEntry> entry = new ArrayList<>();
        if(ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)){
            int cycleDurationTotal = 0;
            for (int i = 0;i < cycleAnalysisPeriodObjectList.size();i++) {
                //累计周期天数
                cycleDurationTotal += cycleAnalysisPeriodObjectList.get(i).getCycleLength();
                entry.add(new BarEntry(i + 0.5f, cycleAnalysisPeriodObjectList.get(i).getCycleLength()));
            }
            // Integer division, as in the menstrual chart: cycle lengths 28 and 31 total 59 over 2
            // cycles, giving an average line at 29, not 29.5.
            averagePeriodLength = cycleDurationTotal / cycleAnalysisPeriodObjectList.size();
            Timber.d("averagePeriodLength  "+averagePeriodLength);
        }
        // Runs before initCycleAnalysisXYAxis, which reads maxYNumCycleAnalysis as the y-axis top.
        maxNumCycleAnalysis();
        BarDataSet barDataSet = new BarDataSet(entry, getResources().getString(R.string.cycle_length_title_str));
        BarData barData = new BarData(barDataSet);
        cycle_length_chart.setData(barData);
        cycle_length_chart.animateX(500);
        //不可以双击放大
        cycle_length_chart.setTouchEnabled(false);
        //不允许拖拽
        cycle_length_chart.setDragEnabled(false);
        // 不允许缩放
        cycle_length_chart.setScaleEnabled(false);
        cycle_length_chart.setPinchZoom(false);
        cycle_length_chart.setDrawBorders(false);
        //x轴
        cycle_length_chart.getXAxis().setDrawGridLines(false);
        //y轴
        cycle_length_chart.getAxisLeft().setDrawGridLines(false);
        //描述
        cycle_length_chart.getDescription().setText("");
        //描述文字大小
        cycle_length_chart.getDescription().setTextSize(20);
        //描述文字颜色
        cycle_length_chart.getDescription().setTextColor(Color.RED);


        // The x setup reads cycleAnalysisPeriodObjectList directly for its labels. The size passed
        // here is not used by it.
        initCycleAnalysisXYAxis(cycleAnalysisPeriodObjectList.size(),(int)maxYNumCycleAnalysis,averagePeriodLength);
        //右侧Y坐标轴的样式
        cycle_length_chart.getAxisRight().setEnabled(false);




        //颜色
        barDataSet.setColors(Color.parseColor("#FF7BAD"));

        barDataSet.setHighlightEnabled(false);


        //数值格式
        for (IDataSet<?> set : cycle_length_chart.getData().getDataSets()) {
            Timber.d("setDrawValues");
            set.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value) {
                    Timber.d("setDrawValues value"+value);
                    return String.format(""+(int)value);
                }
            });
        }



        barData.setBarWidth(0.3f);
        cycle_length_chart.setPinchZoom(false);
        cycle_length_chart.setDrawBorders(false);
        cycle_length_chart.notifyDataSetChanged();
        cycle_length_chart.invalidate();
        cycle_length_chart.animateY(1500);
        
        
    }


    /**
     * Sets a fixed five-slot x axis labelled by each cycle's start date, a y axis from 0 to
     * maxNum, and a dashed line at the average.
     */
    private void initCycleAnalysisXYAxis(int cycleAnalysisSize,int maxNum,float averagePeriodLength){
        XAxis xAxis = cycle_length_chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1f);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Slots past the end of the list get an empty label, so unused slots stay blank.
                // The label uses the truncated index: a value of 2.5 reads entry 2.
                if (value < cycleAnalysisPeriodObjectList.size()) {
                    String hh = (int)value + 1 + "";
                    try {
                        // Repeats the range check inside the try block and also rejects negative
                        // values.
                        if(ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList) && value >= 0 && value  < cycleAnalysisPeriodObjectList.size()) {
                            PeriodObject periodObject = cycleAnalysisPeriodObjectList.get((int) value);
                            // This assumes every period object has at least one calendar day. If
                            // the list is empty, the exception is caught and the label falls back
                            // to the 1-based index.
                            PeriodCalendarData periodCalendarData = periodObject.getCalendarData().get(0);
                            if (ValueUtils.isNotEmpty(periodCalendarData)){
                                // Labels read month/day, for example "3/7".
                                hh = periodCalendarData.getMyMonth() + "/" + periodCalendarData.getMyDay();
                            }
                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    // The last entry is always labelled as the current cycle, replacing its date.
                    // This relies on the list holding the current cycle last.
                    if (((int)value == cycleAnalysisPeriodObjectList.size() -1)){
                        hh = getString(R.string.this_time_str);
                    }

                    return hh;
                } else {
                    return "";
                }
            }
        });

        // Dashes are 10 on and 10 off, with no phase offset.
        xAxis.enableGridDashedLine(10f,10f,0f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        // The x range is fixed at 0 to 5, which gives five slots with bars at 0.5 through 4.5. An
        // entry at index 5 or later falls outside the axis.
        xAxis.setAxisMaximum(5);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelRotationAngle(0);
        xAxis.setCenterAxisLabels(true);
        // Five labels to match the five fixed slots. false lets the chart space them rather than
        // forcing exact positions.
        xAxis.setLabelCount(5,false);

        YAxis leftAxis = cycle_length_chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f,10f,0f);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisMaximum((float)maxNum);
        leftAxis.setAxisMinimum((float)0);
        // Five y labels across 0 to maxNum, spaced by the chart.
        leftAxis.setLabelCount(5, false);

        //构造平均线
        LimitLine ll1 = new LimitLine(averagePeriodLength,"");
        ll1.setLineWidth(1f);
        ll1.setTextColor(Color.parseColor("#FF7BAD"));
        ll1.setLineColor(Color.parseColor("#FF7BAD"));
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);
        // Limit lines are drawn behind the bars, so the average line never covers a bar.
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(ll1);
    }

}
