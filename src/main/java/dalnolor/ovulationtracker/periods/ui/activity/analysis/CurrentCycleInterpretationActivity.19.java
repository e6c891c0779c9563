package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.BodyTemperatureLog;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.RecordTime;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.view.CustomMarkerView;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.MathUtil;
import dalnolor.ovulationtracker.periods.utitls.TemperatureUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Shows the current cycle's body temperature chart and fills four text views that interpret the
 * curve, the number of recorded days, the measuring time and the temperature fluctuation.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener{

    private LineChart line_chart_body_temperature;
    /**
     * Top of the Y axis. It stays at 42 unless a recorded value is higher, in which case it
     * becomes that value plus 2.
     */
    float maxYNum =  42f; //图表最大范围

    private TextView tv_body_temperature_curve_type;
    private TextView tv_body_temperature_test_temperature_days;

    private TextView tv_body_temperature_test_time;
    private TextView tv_body_temperature_temperature_fluctuations;


    private List<BodyTemperatureLog> bodyTemperatureLogList;
    private PeriodCalendarData bodyTemperatureOvulationDay;

    private PeriodCalendarData leucorrheaInterpretationOvulationData;//白带解读的排卵日数据
    private PeriodCalendarData ovulationTestStripOvulationData;//试纸解读的排卵日数据

    /**
     * Largest temperature from the last chart update, kept as a Comparable because it comes
     * straight from Collections.max.
     */
    private Comparable maxFillContent;


    /**
     * With no report, a fixed code and an empty map are passed, so the record-type lookup runs on
     * empty data.
     */
    private void updatePeriodicReport(PeriodicReport periodicReport) throws  Throwable{

        if(ValueUtils.isNotEmpty(periodicReport)){

            updateLineChart(periodicReport.getCode(), periodicReport.getGenericChartRecordTypeMap());

        }else {

            // The fixed code goes with an empty map, so the lookup has no entries to match.
            updateLineChart(520520L, new HashMap<>());

        }

    }





    /**
     * The chart and texts are rebuilt only when the cycle has a record type with at least one
     * item. With no record type, an empty chart is drawn using the default cycle length.
     */
    private void updateLineChart(long cycleCode, Map<String, GenericChartRecordType> genericChartRecordTypeMap ) throws Throwable{

        int temperatureUnit = Pai.getApplication().getTemperatureUnit();

        PeriodObject periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cycleCode);
        GenericChartRecordType genericChartRecordType = OfflineBusinessManager.getInstance().getGenericChartRecordTypeByCode(cycleCode, genericChartRecordTypeMap);
        if(ValueUtils.isNotEmpty(genericChartRecordType)){
            Map<String,GenericChartRecordItem> genericChartRecordItemMap = genericChartRecordType.getGenericChartRecordItemMap();
            List<GenericChartRecordItem> genericChartRecordItems = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
            //收集所有体温值
            List<Float> temperatureList = new ArrayList<>();

            if(ValueUtils.isListNotEmpty(genericChartRecordItems)){
                tv_body_temperature_curve_type.setVisibility(View.VISIBLE);
                tv_body_temperature_test_temperature_days.setVisibility(View.VISIBLE);
                tv_body_temperature_test_time.setVisibility(View.VISIBLE);
                tv_body_temperature_temperature_fluctuations.setVisibility(View.VISIBLE);

                for (GenericChartRecordItem genericChartRecordItem: genericChartRecordItems
                ) {
                    String fillContent = genericChartRecordItem.getFillContent();
                    if(ValueUtils.isStrNotEmpty(fillContent)){
                        Timber.d("updateLineChart fillContent "+fillContent);

                        String timeNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent.toString());
                        Timber.d("updateLineChart timeNum "+timeNum);

                        if(ValueUtils.isStrNotEmpty(timeNum)){
                            // A non-numeric string makes Float.valueOf throw
                            // NumberFormatException. Since the method declares Throwable, the
                            // exception reaches the caller.
                            temperatureList.add(Float.valueOf(timeNum));
                        }
                    }

                }

                maxFillContent = Collections.max(temperatureList);
                if(ValueUtils.isNotEmpty(maxFillContent)){
                    Timber.d("updateLineChart comparable " +maxFillContent.toString());
                    float maxFloatNum = Float.valueOf(maxFillContent.toString());
                    // For example, a maximum of 41.5 keeps the axis at 42, while 43.5 raises it to
                    // 45.5.
                    if(maxFloatNum <= 42){
                        maxYNum = 42f;
                    }else {
                        maxFloatNum=  maxFloatNum+2;
                        maxYNum = maxFloatNum;
                    }

                }else {
                    // This runs only when ValueUtils reports the maximum as empty.
                    maxYNum = 45f;

                }

                updateChartData(genericChartRecordType.getCycleLength(),genericChartRecordItems, periodObject);
            }

        }else {

            updateChartData(Pai.getApplication().getDefaultCycleLength(),new ArrayList<>(), periodObject);

        }

    }



    /**
     * The order matters. Style, legend and data must be set before the data sets are read, because
     * getData() is null until setChartData creates it.
     */
    private void updateChartData(int pattern, List<GenericChartRecordItem> genericChartRecordItems, PeriodObject periodObject) throws Throwable{

        initChartStyle(pattern,maxYNum,periodObject);

        initChartLabel();

        setChartData(genericChartRecordItems);

        line_chart_body_temperature.animateX(500);

        line_chart_body_temperature.setOnChartValueSelectedListener(this);

        // Point labels are hidden on every set after the data exists, so each point shows only its
        // marker.
        for (IDataSet set : line_chart_body_temperature.getData().getDataSets()) {
            set.setDrawValues(false);
        }


        // This turns pinch zoom back on after initChartStyle switched it off, so the later call
        // wins.
        line_chart_body_temperature.setPinchZoom(true);

        line_chart_body_temperature.invalidate();

        int hasRecordTemperatureDays =  genericChartRecordItems.size();
        int cycleLength = periodObject.getCycleLength();
        // For example, a 28-day cycle with 18 recorded items gives 10 unrecorded days.
        int unRecordTemperatureDays = cycleLength -hasRecordTemperatureDays;

        // There is one slot per item. An item whose value does not parse keeps 0.0 in its slot,
        // and that 0.0 still enters the variance.
        double[] temperatureData = new double[hasRecordTemperatureDays];

        List<RecordTime>  recordTimeList = new ArrayList<RecordTime>();

        int temperatureUnit = Pai.getApplication().getTemperatureUnit();

        for (int i = 0; i < genericChartRecordItems.size(); i++) {


            GenericChartRecordItem genericChartRecordItem = genericChartRecordItems.get(i);
            //记录时间
            try {
                String recordTime = genericChartRecordItem.getRecordTime();
                RecordTime recordTime1 = new RecordTime();
                Date date = DateTool.dateToWeek3(recordTime);
                long dayTime = date.getTime();
                // Date.getTime counts milliseconds from the epoch in UTC, so this is the time of
                // day in UTC. For example, 07:30 UTC gives 27,000,000.
                long timeHM =  dayTime % (3600 * 24 * 1000);
                recordTime1.setTimeHm(timeHM);
                recordTime1.setTime(recordTime);
                recordTimeList.add(recordTime1);

            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            String fillContent = genericChartRecordItem.getFillContent();
            String timeNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent);
            if(ValueUtils.isStrNotEmpty(timeNum)){
                temperatureData[i] = Float.valueOf(timeNum);
            }

        }

        //计算所有体温的方差
        double variance = MathUtil.variance(temperatureData);

        Timber.d("updateChartData 方差 "+variance);

        Timber.d("updateChartData 记录了体温的天数 "+hasRecordTemperatureDays);
        Timber.d("updateChartData 未记录体温的天数 "+unRecordTemperatureDays);
        Timber.d("updateChartData 周天长度 "+cycleLength);

        String str1 = getResources().getString(R.string.test_temperature_days_1_str);

        String temperatureDaysTitle =  getResources().getString(R.string.test_temperature_days_str);

        // For example, 19/28 ≈ 0.68 selects the ≥ 2/3 text, 18/28 ≈ 0.64 the middle text, and
        // 13/28 ≈ 0.46 the < 0.5 text. Float division by a zero cycle length does not throw. It
        // gives Infinity (first text) or, for 0/0, NaN, which fails both tests and falls to the
        // middle text.
        float recordProportion = Float.valueOf(hasRecordTemperatureDays)/Float.valueOf(cycleLength);
        Timber.d("updateChartData 记录占比 "+recordProportion);
        String temperatureDaysStr;
        if(recordProportion >= 2d/3){
            temperatureDaysStr = getResources().getString(R.string.test_temperature_days_3_str);
        }else if(recordProportion < 0.5){
            temperatureDaysStr = getResources().getString(R.string.test_temperature_days_1_str);
        }else {
            temperatureDaysStr = getResources().getString(R.string.test_temperature_days_2_str);
        }

        // The placeholder "|" becomes the recorded day count and "%" becomes the unrecorded day
        // count.
        temperatureDaysStr = temperatureDaysStr.replace("|", ""+hasRecordTemperatureDays);
        temperatureDaysStr = temperatureDaysStr.replace("%", ""+unRecordTemperatureDays);

        String temperatureFluctuations = getResources().getString(R.string.temperature_fluctuations_str);

        String temperatureFluctuationsStr = getResources().getString(R.string.temperature_fluctuations_1_str);

        //方差小于2，体温波动小
        if(variance < 2.0d){
            temperatureFluctuationsStr = getResources().getString(R.string.temperature_fluctuations_1_str);
        }else {
            temperatureFluctuationsStr = getString(R.string.temperature_fluctuations_2_str);
        }



        Collections.sort(recordTimeList);

        // The two ends of the list, as ordered by RecordTime's comparison, are taken as the latest
        // and earliest times. At least one record time must have parsed, because get(0) on an
        // empty list throws.
        RecordTime recordTimeLatest = recordTimeList.get(0);//最晚
        RecordTime recordTimeEarliest = recordTimeList.get(recordTimeList.size() -1);//最早

        Timber.d("recordTimeList 最早 "+recordTimeEarliest.getTime());
        Timber.d("recordTimeList 最晚 "+recordTimeLatest.getTime());

        long timeHmEarliest = recordTimeEarliest.getTimeHm();
        long timeHmLatest = recordTimeLatest.getTimeHm();

        String timeStr = getResources().getString(R.string.body_temperature_test_time_1_str);

        String bodyTemperatureTestTimeStr = getResources().getString(R.string.body_temperature_test_time_str);

        long num = timeHmLatest-timeHmEarliest;

        Timber.d("recordTimeList timeHmLatest "+timeHmLatest);
        Timber.d("recordTimeList timeHmEarliest "+timeHmEarliest);
        Timber.d("recordTimeList num "+num);

        // The threshold is one hour, 3,600,000 ms. For example, 06:30 and 08:00 are 5,400,000 ms
        // apart, which selects the first text.
        if(num > 60 * 60 * 1000){
            timeStr = getResources().getString(R.string.body_temperature_test_time_1_str);
        }else {
            timeStr = getResources().getString(R.string.body_temperature_test_time_2_str);
        }

        // The placeholder "|" becomes the earliest time and "%" becomes the latest time.
        timeStr = timeStr.replace("|", ""+DateTool.getSeconds(DateTool.dateToWeek3(recordTimeEarliest.getTime()).getTime()));
        timeStr = timeStr.replace("%", ""+DateTool.getSeconds(DateTool.dateToWeek3(recordTimeLatest.getTime()).getTime()));


        // The line is 37 in Celsius. It is converted when the imperial unit is chosen, so it
        // matches the unit of the logged values it is compared with.
        double highTemperatureLine = 37d;

        if(Pai.getApplication().getTemperatureUnit() == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT){
            //华氏
            highTemperatureLine = TemperatureUtils.degreeToFahrenheit(highTemperatureLine);

        }

        String tempStr =  Pai.getApplication().getTemperatureUnitTitle(temperatureUnit);


        double firstNotHighTemperatureDay = 0.0;//第一个低温日
        double secondNotHighTemperatureDay = 0.0;//第二个低温日

        int continuousNotHighTemperatureDays = 0;//连续非高温天数

        Timber.d("highTemperatureLine  "+highTemperatureLine);

        boolean isNotHighTemperature = true;//是否全是低温日，都不是高温日
        boolean isNotContinuousHighTemperature = true;//是否全是非连续高温日

        boolean notHighTemperatureDayExist = false;//低温日是否存在

        int ovulationDaySequence = 0; //排卵日序号

        // The loop must run forward, because each day writes its streak counts onto the next day's
        // log. Each count is the previous day's count plus one, giving 0, 1, 2 along a streak.
        for (int i = 0; i < bodyTemperatureLogList.size(); i++) {

            BodyTemperatureLog bodyTemperatureLog =  bodyTemperatureLogList.get(i);

            // If several days are flagged as ovulation days, the last one wins.
            if(bodyTemperatureLog.getPeriodCalendarData().getIsOvulationDay() == 1){

                ovulationDaySequence = bodyTemperatureLog.getPeriodCalendarData().getCycleSequence();

                bodyTemperatureLog.getPeriodCalendarData();
            }




            // This keeps the last positive low-temperature streak count seen in the list.
            if(bodyTemperatureLog.getContinuousNotHighTemperatureDays() > 0){

                continuousNotHighTemperatureDays = bodyTemperatureLog.getContinuousNotHighTemperatureDays();

            }

            if(ValueUtils.isStrNotEmpty(bodyTemperatureLog.getFillContent())){
                String fillContent = bodyTemperatureLog.getFillContent();
                String temp = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent);

                BodyTemperatureLog nextBodyTemperatureLog = null;

                if(i+1<bodyTemperatureLogList.size()){
                    nextBodyTemperatureLog = bodyTemperatureLogList.get(i+1);
                }


                if(ValueUtils.isStrNotEmpty(temp)){

                    if(Double.valueOf(temp) >= highTemperatureLine){
                        //说明不全是低温日

                        isNotHighTemperature = false;

                        if(ValueUtils.isNotEmpty(nextBodyTemperatureLog) && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                            String fillContentNext = nextBodyTemperatureLog.getFillContent();
                            String temp2 = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContentNext);

                            if(ValueUtils.isStrNotEmpty(temp2)){
                                //下一个体温大于前一个体温
                                if(Double.valueOf(temp2) >= Double.valueOf(temp) && Double.valueOf(temp2) >= highTemperatureLine){
                                    // A day reaches the line and the next day is at least as warm
                                    // and also at or above the line. The next day's high streak
                                    // becomes this day's count plus one.
                                    nextBodyTemperatureLog.setContinuousHighTemperatureDays(bodyTemperatureLog.getContinuousHighTemperatureDays() + 1);

                                    // A count of 1 marks the first rising pair of high days, so
                                    // the day before it is taken as the temperature-based
                                    // ovulation day. This is skipped when the pair starts at the
                                    // first log.
                                    if(nextBodyTemperatureLog.getContinuousHighTemperatureDays() == 1){

                                        if(i-1>=0){
                                            bodyTemperatureOvulationDay = bodyTemperatureLogList.get(i-1).getPeriodCalendarData();
                                        }

                                    }

                                    isNotContinuousHighTemperature = false;
                                }else {
                                    // A break in the rise resets the next day's high streak.
                                    nextBodyTemperatureLog.setContinuousHighTemperatureDays(0);
                                }
                            }
                        }
                    }else {
                        //当天是低温日

                        if(ValueUtils.isNotEmpty(nextBodyTemperatureLog) && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                            String fillContentNext = nextBodyTemperatureLog.getFillContent();
                            String temp2 = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContentNext);

                            if(ValueUtils.isStrNotEmpty(temp2)){
                                //下一个体温大于前一个体温
                                if(Double.valueOf(temp2) >= Double.valueOf(temp) && Double.valueOf(temp2)  < highTemperatureLine){

                                    // A pair of rising days below the line counts as a
                                    // low-temperature streak.
                                    notHighTemperatureDayExist = true;
                                    nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(bodyTemperatureLog.getContinuousNotHighTemperatureDays() + 1);

                                    if(nextBodyTemperatureLog.getContinuousNotHighTemperatureDays() == 1){

                                        // This is the temperature at the start of the latest low
                                        // streak. The second value below is always the last rising
                                        // low day seen.
                                        firstNotHighTemperatureDay = Double.valueOf(temp);
                                    }
                                    secondNotHighTemperatureDay = Double.valueOf(temp2);


                                }else {
                                    nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(0);
                                }
                            }
                        }

                    }

                }

            }

        }



        //曲线类型说明
        String bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_str);

        String curveTypeStr =  getResources().getString(R.string.curve_type_str);

        Timber.d("isNotHighTemperature 没有高温 "+isNotHighTemperature);
        Timber.d("isNotContinuousHighTemperature 没有连续高温 "+isNotContinuousHighTemperature);
        String monthDayStr = getResources().getString(R.string.mont_days);
        String[] monthList =  Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

        if(isNotHighTemperature){

            if(notHighTemperatureDayExist){

                bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_str);
                // The cycle sequence is used as a 1-based position in bodyTemperatureLogList. For
                // example, sequence 14 reads index 13.
                PeriodCalendarData periodCalendarData = bodyTemperatureLogList.get(ovulationDaySequence-1).getPeriodCalendarData();
                int cycleSequence =   periodCalendarData.getCycleSequence();
                int month =  periodCalendarData.getMyMonth();
                int day = periodCalendarData.getMyDay();
                // myMonth is 1-based, so month 3 reads monthList[2].
                monthDayStr = monthDayStr.replace("|",""+monthList[month-1]);
                monthDayStr = monthDayStr.replace("@",""+day);

                // "|" becomes the date, "%" the streak length, and "=" and "#" the first and last
                // streak temperatures with the unit title.
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("|",""+monthDayStr);
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("%",""+continuousNotHighTemperatureDays);

                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("=",""+firstNotHighTemperatureDay+tempStr);
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("#",""+secondNotHighTemperatureDay+tempStr);

                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));

            }else {
                bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_1_str);


                // When no day reached the line, the test-strip ovulation day is tried first and
                // the leucorrhea day second. A day that is a period day is skipped. Each branch
                // subtracts 1 so the value can be used directly as a list index.
                if(ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() !=1){

                    ovulationDaySequence = ovulationTestStripOvulationData.getCycleSequence()-1;//如果是全是低温，此日码
                    bodyTemperatureCurveTypeStr = getString(R.string.body_temperature_curve_type_4_str);
                } else if(ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() !=1){

                    ovulationDaySequence = leucorrheaInterpretationOvulationData.getCycleSequence()-1;//如果是全是低温，此日码
                    bodyTemperatureCurveTypeStr = getString(R.string.body_temperature_curve_type_5_str);

                }


                PeriodCalendarData periodCalendarData = bodyTemperatureLogList.get(ovulationDaySequence).getPeriodCalendarData();
                int cycleSequence =   periodCalendarData.getCycleSequence();
                int month =  periodCalendarData.getMyMonth();
                int day = periodCalendarData.getMyDay();
                monthDayStr = monthDayStr.replace("|",""+monthList[month-1]);
                monthDayStr = monthDayStr.replace("@",""+day);

                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("|",""+monthDayStr);
                // Here "%" becomes the cycle sequence of the chosen day, not a streak length.
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("%",""+cycleSequence);
                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));
            }






        }else {

            // Some day reached the line, but no pair of consecutive days rose while staying above
            // it.
            if(isNotContinuousHighTemperature){//全是非连续的高温日

                bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_2_str);
                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));

            }else {
                //存在连续的高温日
                bodyTemperatureCurveTypeStr = getString(R.string.body_temperature_curve_type_3_str);
                // "|" becomes the high-temperature line followed by the unit title.
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("|",""+highTemperatureLine+tempStr);
                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));
            }


        }


        tv_body_temperature_test_time.setText(Html.fromHtml("<font color=black   >"+bodyTemperatureTestTimeStr+"</font> "+timeStr));
        tv_body_temperature_test_temperature_days.setText(Html.fromHtml("<font color=black   >"+temperatureDaysTitle+"</font> "+temperatureDaysStr));
        tv_body_temperature_temperature_fluctuations.setText(Html.fromHtml("<font color=black   >"+temperatureFluctuations+"</font> "+temperatureFluctuationsStr));

    }

    /**
     * 显示曲线图
     */
    protected void setChartData(List<GenericChartRecordItem> genericChartRecordItems) throws Throwable {

        List<Entry> recordDatas = new ArrayList<>();
        int temperatureUnit = Pai.getApplication().getTemperatureUnit();
        // X is the periodic sequence number, so days without a parseable value leave a gap instead
        // of shifting the later points.
        for (int i = 0; i < genericChartRecordItems.size(); i++) {

            GenericChartRecordItem genericChartRecordItem = genericChartRecordItems.get(i);

            String fillContent = genericChartRecordItem.getFillContent();

            String timeNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent);
            if(ValueUtils.isStrNotEmpty(timeNum)){
                recordDatas.add(new Entry(genericChartRecordItem.getPeriodicSequenceNo(), Float.valueOf(timeNum), getResources().getDrawable(R.drawable.ic_star_green)));
            }


        }


        // An existing data set is reused so its styling is kept. The notify calls go set, then
        // data, then chart, so the chart recalculates from the new values.
        if (line_chart_body_temperature.getData() != null && line_chart_body_temperature.getData().getDataSetCount() > 0) {

            // The first data set is assumed to be the LineDataSet built in updateChartConfig2.
            LineDataSet lineDataSet = (LineDataSet) line_chart_body_temperature.getData().getDataSetByIndex(0);
            lineDataSet.setValues(recordDatas);
            lineDataSet.notifyDataSetChanged();
            lineDataSet.setDrawFilled(true);
            line_chart_body_temperature.getData().notifyDataChanged();
            line_chart_body_temperature.notifyDataSetChanged();

        } else {
            updateChartConfig2(recordDatas);
        }

    }

    private void updateChartConfig2(List<Entry> recordDatas) throws Throwable {

        LineDataSet set1 = new LineDataSet(recordDatas, getString(R.string.changes_your_temperature_over_the_cycle));
        set1.setDrawIcons(false);
        set1.disableDashedLine();
        set1.setColor(Color.rgb(0x15, 0xd1, 0x9f));//设置折现颜色
        set1.setLineWidth(4.0f);
        set1.setCircleColor(Color.rgb(0x01,0xCD,0x9A));
        set1.setCircleRadius(5.0f);
        set1.setDrawCircleHole(false);
        set1.setFormLineWidth(1f);

        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);
        set1.setValueTextSize(9.0f);
        set1.enableDashedHighlightLine(10f, 10f, 0f);
        set1.setDrawFilled(true);
        //设置Hightlight线的颜色
        set1.setHighLightColor(Color.rgb(0x15, 0xd1, 0x9f));
        //显示Hightlight线
        set1.setHighlightEnabled(true);

        set1.setValueTextColor(Color.rgb(0x59, 0xc2, 0xe6));//折线上面数字的颜色

        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The fill reaches down to the left axis minimum, so the area under the curve
                // covers the whole visible range. The null check returns 0 if the chart field is
                // unset while drawing.
                return line_chart_body_temperature == null ? 0 : line_chart_body_temperature.getAxisLeft().getAxisMinimum();
            }
        });

//set color of filled area
        if (Utils.getSDKInt() >= 18) {
            // drawables only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_line_chart);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);

        line_chart_body_temperature.setData(data);
    }

    /**
     * 初始化图例
     *
     */
    protected void initChartLabel() {
        Legend lineChartLegend = line_chart_body_temperature
                .getLegend();
        lineChartLegend.setForm(Legend.LegendForm.LINE);
    }

    /**
     * 初始化图表外部样式风格
     *
     */
    protected void initChartStyle(float pattern,float maxYNum, PeriodObject periodObject) throws Throwable {
        Description description = line_chart_body_temperature.getDescription();
        description.setEnabled(false);

        line_chart_body_temperature.setDrawGridBackground(false);

        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.marker_view_xy, -1, null);
        //指定文本的小数位数
        mv.setDecimalPlaces(1);
        mv.setChartView(line_chart_body_temperature); // For bounds control
        line_chart_body_temperature.setMarker(mv); // Set the marker to the chart

        // enable touch gestures
        line_chart_body_temperature.setTouchEnabled(true);

        // 启用手势拖动
        line_chart_body_temperature.setDragEnabled(true);

        // 禁用缩放
        line_chart_body_temperature.setScaleEnabled(false);
        // Pinch zoom is disabled here but enabled again in updateChartData after the data is set.
        line_chart_body_temperature.setPinchZoom(false);

        //不显示边框
        line_chart_body_temperature.setDrawBorders(false);

        // background color
        line_chart_body_temperature.setGridBackgroundColor(Color.GRAY);
        line_chart_body_temperature.setBackgroundColor(Color.WHITE);

        initXYAxisStyle(pattern,maxYNum,periodObject);

    }



}
