package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.PregnancyOddsDay;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.ui.view.CustomMarkerView;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChart;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChartRenderer;
import dalnolor.ovulationtracker.periods.ui.view.chart.MyBarChart;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener,
        CircleProgressView.CircleProgressUpdateListener {

    private MyBarChart bc_dysmenorrhea_analysis_chart;
    private MyBarChart bc_flow_analysis_chart;

    List<BarEntry> dysmenorrheaList3;
    List<BarEntry> flowList3;

    private String key;

private List<PregnancyOddsDay> pregnancyOddsDayList=new ArrayList<>();

    String language = "en";

    // 妊娠概率折线图
    private MyLineChart pregnancyOddsLineChart;


    

    float maxYNumPregnancyOdds = 70;



    private boolean isPregnancyOddsWeek=false ;
    int cycleSequenceToDay=0;

    /**
     * Order matters: styling and the today highlight come first, then the data set is built. The
     * draw-value and bezier loops need that data, and invalidate() redraws last.
     */
    private void updatePregnancyOddsChartData(float maxXNum, List<PregnancyOddsDay> _pregnancyOddsDayList) {

        initPregnancyOddsChartStyle(maxXNum, maxYNumPregnancyOdds);

        initPregnancyOddsChartLabel();

        setPregnancyOddsChartData(_pregnancyOddsDayList);

        pregnancyOddsLineChart.animateX(500);


        //选中监听
        pregnancyOddsLineChart.setOnChartValueSelectedListener(this);


        // This has to run after setPregnancyOddsChartData: it iterates the data sets of the
        // LineData that call installs, and the bezier loop below does the same. In week mode each
        // point shows its value to one decimal with a "%" suffix; in the full-cycle view values
        // are hidden.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0) {
            for (IDataSet set : pregnancyOddsLineChart.getData().getDataSets()) {
                Timber.d("setDrawValues");
                set.setDrawValues(true);
            }
            for (IDataSet set : pregnancyOddsLineChart.getData().getDataSets()) {
                Timber.d("setDrawValues");
                set.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        Timber.d("setDrawValues value" + value);
                        return (float) new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()+"%";
                    }
                });
            }
        }else{
            for (IDataSet set : pregnancyOddsLineChart.getData().getDataSets()) {
                Timber.d("setDrawValues");
                set.setDrawValues(false);
            }
        }


        //圆滑曲线
        for (ILineDataSet iSet :  pregnancyOddsLineChart.getLineData().getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        }

        // The heart-line setting applies only when the chart uses MyLineChartRenderer; any other
        // renderer is left as is.
        if (pregnancyOddsLineChart.getRenderer() instanceof MyLineChartRenderer) {
            ((MyLineChartRenderer) pregnancyOddsLineChart.getRenderer()).setHeartLine(true, 4, 20, 15, new int[]{Color.parseColor("#AF8CFF"), Color.parseColor("#d3d8dc"), Color.parseColor("#42e695"), Color.parseColor("#EF5464")});
        }

        pregnancyOddsLineChart.setScaleEnabled(false);
        //可否缩放图
        pregnancyOddsLineChart.setPinchZoom(false);


        pregnancyOddsLineChart.invalidate();

    }



    //标签
    protected void initPregnancyOddsChartLabel() {
        Legend l = pregnancyOddsLineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }



    /**
     * Axis limits depend on isPregnancyOddsWeek and cycleSequenceToDay, so both must be set before
     * this runs.
     */
    protected void initPregnancyOddsChartStyle(float maxX, float maxY) {


        pregnancyOddsLineChart.getDescription().setEnabled(false);

        //网格背景
        pregnancyOddsLineChart.setDrawGridBackground(false);


        String mont_days = getString(R.string.year_mont_day_str);
        String[] monthDate = Pai.getApplication().getResources()
                .getStringArray(R.array.home_english_monht_string_array);
        long dateLong = DateTool.getToDayTime();

        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.marker_view_xy, 8, new CustomMarkerView.CustomMarkerViewListener() {
            @Override
            public String setOnClickListener(int position) {
                String monthLabel = "";

                Timber.d(" position " + position);

                try {
                    // position indexes the field list, not the list passed to the chart update.
                    // Out-of-range positions and any exception leave the label empty.
                    if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)&&position>=0&&position<pregnancyOddsDayList.size()) {

                        PeriodCalendarData periodCalendarData = pregnancyOddsDayList.get(position).getPeriodCalendarData();
                        if (ValueUtils.isNotEmpty(periodCalendarData)) {

                            // getMyMonth() must be 1..12 to index monthDate. In the template, "|"
                            // becomes the month name, "@" the day and "%" the year.
                            monthLabel = mont_days.replace("|", "" + monthDate[periodCalendarData.getMyMonth() - 1]).replace("@", "" + periodCalendarData.getMyDay()).replace("%", "" + periodCalendarData.getMyYear());

                            if (periodCalendarData.getCode() == DateTool.getToDayTime()) {
                                monthLabel = getResources().getString(R.string.today_str);
                            }
                        }
                    }

                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                return monthLabel;
            }
        });

        mv.setDecimalPlaces(3);

        // Set the marker to the chart
        mv.setChartView(pregnancyOddsLineChart);
        pregnancyOddsLineChart.setMarker(mv);


        // highlight today's point
        try {

            if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                for (PregnancyOddsDay entity : pregnancyOddsDayList) {
                    // Only the first entry matching today's date code is highlighted. A null
                    // getPeriodCalendarData() throws here, and the catch below ends the search.
                    if (entity.getPeriodCalendarData().getCode() == dateLong) {

                        float pregnancyRate = entity.getPregnancyRate();

                        pregnancyRate = (float) new BigDecimal(pregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                        // The highlight uses cycleSequence as x, the rounded rate as y and data
                        // set 0.
                        Highlight highlight = new Highlight(entity.getPeriodCalendarData().getCycleSequence(),
                                pregnancyRate, 0);
                        pregnancyOddsLineChart.highlightValues(new Highlight[]{highlight});
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        // enable touch gestures
        pregnancyOddsLineChart.setTouchEnabled(true);
        // disable dragging
        pregnancyOddsLineChart.setDragEnabled(false);
        //禁止缩放
        pregnancyOddsLineChart.setScaleEnabled(false);
        //可否缩放图
        pregnancyOddsLineChart.setPinchZoom(false);
        pregnancyOddsLineChart.setDrawBorders(false);//是否显示边框
        pregnancyOddsLineChart.setGridBackgroundColor(Color.GRAY);//绘制区域背景
        pregnancyOddsLineChart.setBackgroundColor(Color.WHITE);//设置图表背景

        initPregnancyOddsXYAxisStyle(maxX, maxY,pregnancyOddsDayList);

    }


    //x-y轴样式
    private void initPregnancyOddsXYAxisStyle(float maxX, float maxY,List<PregnancyOddsDay> _pregnancyOddsDayList) {

        //x坐标轴样式
        XAxis xAxis = pregnancyOddsLineChart.getXAxis();

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The fallback label is the x value plus one, e.g. 3.0 gives "4". It is replaced
                // by month.day only when the value lies within the list's index range.
                String monthLabel = (int) value + 1 + "";
                try {

                    if(ValueUtils.isListNotEmpty(_pregnancyOddsDayList)&&value>=0&&value<_pregnancyOddsDayList.size()) {

                        PregnancyOddsDay pregnancyOddsDay=_pregnancyOddsDayList.get((int) value);
                        PeriodCalendarData periodCalendarData = pregnancyOddsDay.getPeriodCalendarData();

                        if (ValueUtils.isNotEmpty(periodCalendarData)) {

                            monthLabel = periodCalendarData
                                    .getMyMonth() + "." + periodCalendarData
                                    .getMyDay();

                        }

                    }

                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                return monthLabel;
            }
        });


        xAxis.enableGridDashedLine(10f, 10f, 0f);
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            // Week mode fixes the x range to 0.5..7 to fit the seven x slots of the week view;
            // otherwise the range is 1..maxX.
            xAxis.setAxisMaximum(7);
        }else {
            xAxis.setAxisMaximum(maxX);
        }

        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            xAxis.setAxisMinimum(0.5f);
        }else {
            xAxis.setAxisMinimum(1);
        }

        if(ValueUtils.isNotEmpty(_pregnancyOddsDayList)) {
            xAxis.setTextColor(Color.GRAY);
        }else {
            // With no data, white labels on the white chart background keep the axis text out of
            // sight.
            xAxis.setTextColor(Color.WHITE);
        }
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setDrawGridLines(true);
        //设置图表x轴 在刻度中显示
        xAxis.setCenterAxisLabels(true);

        //是否绘制轴线
        xAxis.setDrawAxisLine(false);
        //设置x轴上每个点对应最下边的值
        xAxis.setDrawLabels(true);
        //是否设置最小间隔
        xAxis.setGranularity(1f);
        //x坐标轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴坐标倾斜
        xAxis.setLabelRotationAngle(45);

        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            //x轴展示数量
            xAxis.setLabelCount(8, true);
        }else {
            //x轴展示数量
            xAxis.setLabelCount(10, true);
        }

        //y坐标轴样式
        YAxis yLeftAxis = pregnancyOddsLineChart.getAxisLeft();
        //设置网格线为虚线效果
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Week mode caps the y axis at maxYNumPregnancyOdds (70); the full-cycle view always goes
        // to 100.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            //最大值
            yLeftAxis.setAxisMaximum(maxY);
        }else {
            yLeftAxis.setAxisMaximum(100);
        }

        //最小值
        yLeftAxis.setAxisMinimum(1);
        yLeftAxis.setTextColor(getResources().getColor(R.color._999999));
        yLeftAxis.setGridColor(getResources().getColor(R.color._999999));
        yLeftAxis.setDrawGridLines(true);


        // leftAxis is the same axis object as yLeftAxis, so the text and grid colors set below
        // overwrite the ones set above.
        YAxis leftAxis = pregnancyOddsLineChart.getAxisLeft();

        YAxis rightAxis = pregnancyOddsLineChart.getAxisRight();


        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setLabelCount(5, true);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true);
        yLeftAxis.setDrawLimitLinesBehindData(true);

    }


    //痛经分析柱状图 x-y轴样式
    private void initDysmenorrheaAnalysisXYAxisStyle(float maxX, float maxY) {

        XAxis xAxis = bc_dysmenorrhea_analysis_chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1f);

        String day_num_str = getResources().getString(R.string.day_num_str);
        // finalMaxX keeps the unclamped maximum. Labels at or beyond it come back blank even when
        // the clamped axis below extends further.
        float finalMaxX = maxX;

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String dayLabel = (int) value + "";
                // other languages only label the first and last day when there are many days
                if (!language.equals("en") && !language.equals("zh") && dysmenorrheaList3.size() > 5) {
                    if (value == 1 || value == dysmenorrheaList3.size()) {
                        dayLabel = day_num_str.replace("|", "" + dayLabel);
                    }
                } else {
                    dayLabel = day_num_str.replace("|", "" + dayLabel);
                }
                if (value < finalMaxX) {
                    return dayLabel;
                }
                return "";
            }
        });

        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // The axis always spans between 6 and 11 days. For example, maxX=3 gives an axis of 1..6
        // with labels only for days 1 and 2, and maxX=15 is cut to 11.
        if (maxX > 11) {
            maxX = 11;
        } else if (maxX < 6) {
            maxX = 6;
        }
        xAxis.setAxisMaximum(maxX);
        xAxis.setAxisMinimum(1);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(1);
        xAxis.setLabelCount((int) maxX, false);

        YAxis yLeftAxis = bc_dysmenorrhea_analysis_chart.getAxisLeft();
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
        yLeftAxis.setAxisMaximum(maxY + 1);
        yLeftAxis.setAxisMinimum(0);
        yLeftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String levelLabel = (int) value + "";
                // 0 shows nothing; levels 2, 4 and 6 show circled digits one to three; any other
                // value shows as a plain integer. maxY+1 above leaves one unit of headroom over
                // the tallest bar.
                return value != 0 ? value == 2 ? "\u2460" : value == 4 ? "\u2461" : value == 6 ? "\u2462" : levelLabel : "";
            }
        });
        yLeftAxis.setTextColor(getResources().getColor(R.color._999999));
        yLeftAxis.setGridColor(getResources().getColor(R.color._999999));

        // Same axis object as yLeftAxis; the later setTextColor(Color.GRAY) wins.
        YAxis leftAxis = bc_dysmenorrhea_analysis_chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        leftAxis.setAxisLineWidth(1f);

        YAxis rightAxis = bc_dysmenorrhea_analysis_chart.getAxisRight();

        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(10f);
        leftAxis.setLabelCount(4, false);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true);
        yLeftAxis.setDrawLimitLinesBehindData(true);
    }


    //流量分析柱状图 x-y轴样式
    private void initFlowAnalysisXYAxisStyle(float maxX, float maxY) {

        XAxis xAxis = bc_flow_analysis_chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1f);

        String day_num_str = getResources().getString(R.string.day_num_str);
        float finalMaxX = maxX;

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String dayLabel = (int) value + "";
                // other languages only label the first and last day when there are many days
                if (!language.equals("en") && !language.equals("zh") && flowList3.size() > 5) {
                    if (value == 1 || value == flowList3.size()) {
                        dayLabel = day_num_str.replace("|", "" + dayLabel);
                    }
                } else {
                    dayLabel = day_num_str.replace("|", "" + dayLabel);
                }
                if (value < finalMaxX) {
                    return dayLabel;
                }
                return "";
            }
        });

        xAxis.enableGridDashedLine(10f, 10f, 0f);
        if (maxX > 11) {
            maxX = 11;
        } else if (maxX < 6) {
            maxX = 6;
        }
        xAxis.setAxisMaximum(maxX);
        xAxis.setAxisMinimum(1);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(1);
        xAxis.setLabelCount((int) maxX, false);

        YAxis yLeftAxis = bc_flow_analysis_chart.getAxisLeft();
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
        yLeftAxis.setAxisMaximum(maxY + 1);
        yLeftAxis.setAxisMinimum(0);
        yLeftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String levelLabel = (int) value + "";
                return value != 0 ? value == 2 ? "\u2460" : value == 4 ? "\u2461" : value == 6 ? "\u2462" : levelLabel : "";
            }
        });
        yLeftAxis.setTextColor(getResources().getColor(R.color._999999));
        yLeftAxis.setGridColor(getResources().getColor(R.color._999999));

        // Same axis object as yLeftAxis; the later setTextColor(Color.GRAY) wins.
        YAxis leftAxis = bc_flow_analysis_chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        leftAxis.setAxisLineWidth(1f);

        YAxis rightAxis = bc_flow_analysis_chart.getAxisRight();

        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(10f);
        leftAxis.setLabelCount(4, false);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true);
        yLeftAxis.setDrawLimitLinesBehindData(true);
    }



    /**
     * The list must be non-null. In week mode, a cycleSequenceToDay past the end of the list
     * yields no entries.
     */
    protected void setPregnancyOddsChartData(List<PregnancyOddsDay> _pregnancyOddsDayList) {
        //设置数据
        List<Entry> entries = new ArrayList<>();
        int j = 0;
        int size=_pregnancyOddsDayList.size();
        int i =0;
        // In week mode the walk starts at today's cycle position (cycleSequenceToDay is 1-based,
        // so index cycleSequenceToDay-1). It stops after seven days only when more than seven days
        // remain; otherwise it runs to the end of the list.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0) {
            i=cycleSequenceToDay-1;

            // Example: cycleSequenceToDay=10 with 30 days gives i=9 and size=16, so indices 9..15
            // become seven points at x=1..7. With 15 days the difference is 5, size stays 15, and
            // the points come from indices 9..14.
            if(_pregnancyOddsDayList.size()-cycleSequenceToDay>7) {
                size = cycleSequenceToDay + 6;
            }

            Timber.d("未来7天 index  "+i);
            Timber.d("未来7天 size  "+size);
        }
        for (; i < size; i++) {
            j++;
            PregnancyOddsDay entity = _pregnancyOddsDayList.get(i);


            float pregnancyRate = entity.getPregnancyRate();

            // The rate is rounded to one decimal half-up before the zero test, so a rate like 0.04
            // becomes 0.0 and is dropped.
            pregnancyRate = (float) new BigDecimal(pregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            Timber.d("pregnancyRate  "+pregnancyRate+" "+entity.getPeriodCalendarData().getDay());

            if (pregnancyRate > 0) {
                // x is the running position j (starting at 1), not the list index. A day whose
                // rounded rate is not above zero adds no entry but still uses up its x slot, which
                // leaves a gap in the line.
                float val = Float.valueOf(j);
                entries.add(new Entry(val, Float.valueOf(pregnancyRate), getResources().getDrawable(R.drawable.ic_star_green)));
            }
        }

        updatePregnancyOddsChartConfig2(entries);
    }


    //线段样式
    private void updatePregnancyOddsChartConfig2(List<Entry> entries) {

        LineDataSet set1;

            //点连线
            set1 = new LineDataSet(entries, "");

            set1.setDrawIcons(false);

            set1.disableDashedLine();
            set1.setColor(Color.rgb(157, 164, 177));
            set1.setLineWidth(3f);

            set1.setCircleColor(Color.rgb(78, 91, 115));
            set1.setCircleRadius(5f);
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // text size of values
            set1.setValueTextSize(9f);


            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 10f, 0f);
            // no filled area
            set1.setDrawFilled(false);

            set1.setHighLightColor(Color.rgb(21, 209, 159));

        // Tap highlighting is off in week mode and on in the full-cycle view.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            set1.setHighlightEnabled(false);
        }else {
            set1.setHighlightEnabled(true);
        }
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Falls back to 0 if the chart field is null when the fill position is
                    // queried.
                    if (pregnancyOddsLineChart == null) {
                        return 0f;
                    }
                    return pregnancyOddsLineChart.getAxisLeft().getAxisMinimum();
                }
            });

            if (Utils.getSDKInt() >= 18) {
                // 设置渐变背景
                set1.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_line_chart));
            } else {
                // 设置背景
                set1.setFillColor(Color.BLACK);
            }

            set1.setValueTextColor(Color.rgb(0, 0, 0));

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        // create a data object with the data sets
        LineData lineData = new LineData(dataSets);
        // set data
        pregnancyOddsLineChart.setData(lineData);

    }

    private boolean isShowInterstitialAd=false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. Without an active subscription, and when ads are enabled
            // for this chart key, the interstitial path runs (isShowInterstitialAd is set first);
            // otherwise the page exits directly.
            if(!Pai.getApplication().isEffectiveSubscription()&&Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                isShowInterstitialAd=true;
                loadInterstitialAdSynchronization();
            }else{
                exitPage();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
