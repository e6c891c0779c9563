package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.MathUtil;
import dalnolor.ovulationtracker.periods.utitls.TemperatureUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PregnancyGuidanceActivity extends AppActivity {

    private PeriodCalendarData bodyTemperatureOvulationDay = null;

    private void updateLineChartBodyTemperature(){
        long currentDateLong = DateTool.getToDayTime();
        PeriodCalendarData currentDayCalendar = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(currentDateLong,Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        // If today falls in no known cycle, periodObject stays null and the method does nothing.
        if (ValueUtils.isNotEmpty(currentDayCalendar)){
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(currentDayCalendar.getCycleCode());
        }
        List<PeriodicReport> allMoreLongWeekDayFaceData = null;
        List<BodyTemperatureLog> bodyTemperatureLogList = null;
        if (ValueUtils.isNotEmpty(periodObject)){//获取当前周期内的所有记录
            List<PeriodCalendarData> calendarDataList = periodObject.getCalendarData();//单个周期列表
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList =
                    OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(6);
            if (ValueUtils.isListNotEmpty(calendarDataList)){
                allMoreLongWeekDayFaceData = new ArrayList<>();
                bodyTemperatureLogList = new ArrayList<>();
                PeriodicReport periodicReport;
                GenericChartRecordItem genericChartRecordItem;
                periodicReport = new PeriodicReport();
                periodicReport.setCode(periodObject.getCode());
                // bodyTemperatureLogList gets one entry per calendar day of the cycle, whether or
                // not a temperature was recorded. Its indexes follow calendar days, while
                // genericChartRecordItemList and temperatureArray hold only the recorded days.
                for (PeriodCalendarData periodCalendarData : calendarDataList){
                    BodyTemperatureLog bodyTemperatureLog = new BodyTemperatureLog();
                    bodyTemperatureLog.setPeriodCalendarData(periodCalendarData);
                    for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData: userCalendarPageRecordModuleDataList){
                        if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())){
                            genericChartRecordItem = new GenericChartRecordItem();

                            genericChartRecordItem.setDateAt(periodCalendarData.getDay());
                            genericChartRecordItem.setYear(periodCalendarData.getMyYear());
                            genericChartRecordItem.setMonth(periodCalendarData.getMyMonth());
                            genericChartRecordItem.setDay(periodCalendarData.getMyDay());
                            genericChartRecordItem.setPeriodicSequenceNo(periodCalendarData.getCycleSequence());
                            genericChartRecordItem.setCycleCode(periodCalendarData.getCycleCode());
                            genericChartRecordItem.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            bodyTemperatureLog.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            genericChartRecordItem.setRecordTime(userCalendarPageRecordModuleData.getCreatedAt());
                            // All items share one GenericChartRecordType keyed by the cycle code.
                            // Items are keyed by the day's code, so a second record on the same
                            // day replaces the first, and the log's fillContent also keeps the
                            // last one.
                            GenericChartRecordType genericChartRecordType = periodicReport.getGenericChartRecordTypeMap().get(String.valueOf(periodObject.getCode()));
                            if (ValueUtils.isNotEmpty(genericChartRecordType)){
                                genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);
                            }else {
                                genericChartRecordType = new GenericChartRecordType();
                                genericChartRecordType.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                genericChartRecordType.setCycleLength(periodObject.getCycleLength());
                                genericChartRecordType.setCycleCode(periodObject.getCode());
                                genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()),genericChartRecordItem);
                                periodicReport.getGenericChartRecordTypeMap().put(String.valueOf(periodObject.getCode()),genericChartRecordType);
                            }
                        }
                    }
                    bodyTemperatureLogList.add(bodyTemperatureLog);
                }
                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());
                allMoreLongWeekDayFaceData.add(periodicReport);
            }
        }
        // Exactly one report is built above, so only element 0 is read.
        if (ValueUtils.isListNotEmpty(allMoreLongWeekDayFaceData)
                && ValueUtils.isNotEmpty(allMoreLongWeekDayFaceData.get(0))){//根据记录的字段不同去分类
            GenericChartRecordType genericChartRecordType = OfflineBusinessManager.getInstance().getGenericChartRecordTypeByCode(
                    allMoreLongWeekDayFaceData.get(0).getCode(),allMoreLongWeekDayFaceData.get(0).getGenericChartRecordTypeMap());
            if (ValueUtils.isNotEmpty(genericChartRecordType)){//获取记录的所有折线图的点
                List<GenericChartRecordItem> genericChartRecordItemList =
                        OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordType.getGenericChartRecordItemMap());
                if (ValueUtils.isListNotEmpty(genericChartRecordItemList)){
                    int recordDays = genericChartRecordItemList.size();
                    // This is the number of days in the cycle without a temperature record, and it
                    // is only logged.
                    int observationDays = periodObject.getCycleLength() - recordDays;
                    double[] temperatureArray = new double[recordDays];

                    List<RecordTime> dateList =  new ArrayList<>();
                    int unitIndex = Pai.getApplication().getTemperatureUnit();//获取个人偏好的温度单位
                    String temperatures;
                    GenericChartRecordItem genericChartRecordItem;
                    for (int i=0; i< genericChartRecordItemList.size(); i++){
                        genericChartRecordItem = genericChartRecordItemList.get(i);
                        // A record time that cannot be parsed is logged and skipped, so dateList
                        // can end up shorter than recordDays.
                        try{
                        String date = genericChartRecordItem.getRecordTime();

                        RecordTime recordDayTime = new RecordTime();
                        // The epoch millis modulo 86,400,000 (one day) keep only the time of day,
                        // counted from UTC midnight rather than local midnight. For example,
                        // 1,000,000,000,000 % 86,400,000 = 6,400,000 ms, about 01:46.
                        recordDayTime.setTimeHm(DateTool.dateToWeek3(date).getTime() % 86400000L);
                        recordDayTime.setTime(date);
                        dateList.add(recordDayTime);

                        }catch (Throwable throwable){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(throwable));
                        }

                        temperatures = genericChartRecordItem.getFillContent();
                        temperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,temperatures);
                        if (ValueUtils.isStrNotEmpty(temperatures)){
                            // Slots whose converted value is empty stay 0.0, and those zeros are
                            // included in the variance logged below. This parse is outside the try
                            // block, so a non-numeric value throws out of the method.
                            temperatureArray[i] = Float.valueOf(temperatures);

                        }
                    }
                    Timber.d("updateChartData 方差 "+MathUtil.variance(temperatureArray));
                    Timber.d("updateChartData 记录了体温的天数 "+recordDays);
                    Timber.d("updateChartData 未记录体温的天数 "+observationDays);
                    Timber.d("updateChartData 周天长度 "+periodObject.getCycleLength());
                    Collections.sort(dateList);

                    int unit = Pai.getApplication().getTemperatureUnit();
                    // The threshold is in Celsius and is converted only for the imperial unit.
                    // This keeps it in the same unit as the values from
                    // getTemperatureUnitNum(unitIndex), for example 37.0 °C = 98.6 °F.
                    double HIGHT_TEMPERATURE_LINE = 37.0;
                    if (unit ==
                            Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT){//华氏
                        HIGHT_TEMPERATURE_LINE = TemperatureUtils.degreeToFahrenheit(HIGHT_TEMPERATURE_LINE);
                    }else{//摄氏
                        unit = Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS;
                    }
                    Pai.getApplication().getTemperatureUnitTitle(unitIndex);
                    Timber.d("highTemperatureLine  "+HIGHT_TEMPERATURE_LINE);
                    // Each pass writes the streak counters into the next day's log from the
                    // current day's counters. The loop must therefore run forward over the list in
                    // its calendar order, or the streaks would not accumulate.
                    for (int i=0; i< bodyTemperatureLogList.size(); i++){
                        BodyTemperatureLog currentBodyTemperatureLog = bodyTemperatureLogList.get(i);
                        if (currentBodyTemperatureLog.getPeriodCalendarData().getIsOvulationDay() == 1){
                            PeriodCalendarData ovulationDayData = currentBodyTemperatureLog.getPeriodCalendarData();
                        }

                        if (currentBodyTemperatureLog.getContinuousNotHighTemperatureDays() > 0){
                            int notHighTemperatureDays = currentBodyTemperatureLog.getContinuousNotHighTemperatureDays();
                        }

                        if (ValueUtils.isStrNotEmpty(currentBodyTemperatureLog.getFillContent())){//如果记录了体温
                            temperatures = currentBodyTemperatureLog.getFillContent();
                            temperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,temperatures);
                            BodyTemperatureLog nextBodyTemperatureLog = null;
                            //取下一天的体温记录

                            if ((i+1) < bodyTemperatureLogList.size()){
                                nextBodyTemperatureLog = bodyTemperatureLogList.get(i+1);
                            }

                            if (ValueUtils.isStrNotEmpty(temperatures)){//当前记录的体温不是空的
                                if (Double.valueOf(temperatures)>=HIGHT_TEMPERATURE_LINE){//当前的基础体温高于设置值
                                    if (ValueUtils.isNotEmpty(nextBodyTemperatureLog)
                                            && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                                        String oldTemperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,nextBodyTemperatureLog.getFillContent());
                                        if (ValueUtils.isStrNotEmpty(oldTemperatures)){
                                            // The next day continues the high streak only if it is
                                            // at least as warm as today and also on or above the
                                            // line. An equal value counts as continuing.
                                            if (!(Double.valueOf(oldTemperatures)>=Double.valueOf(temperatures) && Double.valueOf(oldTemperatures)>=HIGHT_TEMPERATURE_LINE)){//体温不再上升
                                                nextBodyTemperatureLog.setContinuousHighTemperatureDays(0);
                                            }else {//体温继续上升
                                                nextBodyTemperatureLog.setContinuousHighTemperatureDays(currentBodyTemperatureLog.getContinuousHighTemperatureDays()+1);

                                                // A counter of 1 means today was the first day of
                                                // the streak. The day before today is stored as the
                                                // ovulation day. Each new streak start overwrites
                                                // the field, and this method never clears it. On the
                                                // first day of the list (i = 0) there is no earlier
                                                // day, so nothing is stored.
                                                if (nextBodyTemperatureLog.getContinuousHighTemperatureDays() == 1){
                                                    if ((i-1)>=0){
                                                        BodyTemperatureLog temperatureLog = bodyTemperatureLogList.get(i-1);
                                                        bodyTemperatureOvulationDay = temperatureLog.getPeriodCalendarData();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else{//当前的基础体温低于设置值
                                    if (ValueUtils.isNotEmpty(nextBodyTemperatureLog)
                                            && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                                        String oldTemperatures = Pai.getApplication().getTemperatureUnitNum(unitIndex,nextBodyTemperatureLog.getFillContent());
                                        if (ValueUtils.isStrNotEmpty(oldTemperatures)){
                                            // The not-high streak grows only while the next day is
                                            // no cooler than today and still below the line. A
                                            // next day that crosses the line resets it to 0 but
                                            // leaves the high counter untouched.
                                            if (Double.valueOf(oldTemperatures)>=Double.valueOf(temperatures) && Double.valueOf(oldTemperatures)<HIGHT_TEMPERATURE_LINE){//体温继续上升，但是低于高温线
                                                nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(currentBodyTemperatureLog.getContinuousNotHighTemperatureDays()+1);
                                                if (nextBodyTemperatureLog.getContinuousNotHighTemperatureDays() == 1){
                                                    double startTemperatures = Double.valueOf(temperatures);
                                                }
                                                double lastTemperatures = Double.valueOf(oldTemperatures);
                                            }else {//体温不再上升
                                                nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
