package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.BodyTemperatureLog;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.LeucorrheaInfo;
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

/**
 * Screen logic that interprets a previous cycle and derives two separate ovulation-day estimates,
 * one from recorded discharge and one from recorded body temperature.
 */
public class PreviousCycleInterpretationActivity extends AppActivity {

    /**
     * 周期封装对象
     */
    private PeriodicReport periodicReport;

    /**
     * 日历数据封装类-白带，排卵日推算
     */
    private PeriodCalendarData leucorrheaInterpretationOvulationData = null;
    /**
     * 日历数据封装类-体温排卵日推算
     */
    private PeriodCalendarData bodyTemperatureOvulationDay = null;

    /**
     * 初始化白带内部信息
     */
    private void initLeucorrheaInfo() {
        PeriodObject periodObject = null;
        List<LeucorrheaInfo> leucorrheaInfoList = null;
        boolean noRecord = true;
        if (ValueUtils.isNotEmpty(periodicReport)) {
            periodObject = periodicReport.getPeriodObject();
        }
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            // Records for module 10 are fetched once and matched to each cycle day by date.
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(10);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                // One entry is built per calendar day, in calendar order, so a position in this
                // list is the same as a position in the cycle's calendar data.
                leucorrheaInfoList = new ArrayList<>();
                //这个周期没有记录到白带
                noRecord = true;
                for (PeriodCalendarData data : periodCalendarDataList) {
                    LeucorrheaInfo leucorrheaInfo = new LeucorrheaInfo();
                    leucorrheaInfo.setPeriodCalendarData(data);
                    // Days start as not high and are only flipped to high by a watery or egg-white
                    // key.
                    leucorrheaInfo.setHighLeucorrhea(false);
                    if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
                        for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                            if (userCalendarPageRecordModuleData.getDate().equals(data.getDay())) {
                                //该天有记录白带的信息
                                if (ValueUtils.isStrNotEmpty(userCalendarPageRecordModuleData.getModuleSelectedContent())) {
                                    //判断白带信息
                                    String[] selectList = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(userCalendarPageRecordModuleData.getModuleSelectedContent());
                                    if (ValueUtils.isNotEmpty(selectList)) {
                                        for (int i = 0; i < selectList.length; i++) {
                                            String moduleKey = selectList[i];
                                            Timber.d("moduleKey_ " + moduleKey);
                                            //白带
                                            if (moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_DRY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_STICKY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_CREAMY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                                                leucorrheaInfo.setLeucorrheaStatus(moduleKey);
                                                if (moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) || moduleKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {//如果记录了大量的白带
                                                    leucorrheaInfo.setHighLeucorrhea(true);
                                                }
                                            }
                                        }
                                    }
                                    noRecord = false;
                                }
                            }
                        }
                    }
                    // Days without a record are still added so that the positions stay aligned
                    // with the calendar data.
                    leucorrheaInfoList.add(leucorrheaInfo);
                }
            }
        }

        boolean iseggwhite = false;
        int index = -1;
        //计算排卵日：取最后一次蛋清状白带，如果没有蛋清白带，就取最后一次水状或蛋清状白带
        if (ValueUtils.isListNotEmpty(leucorrheaInfoList)) {
            int sequenceNo1 = -1;
            // Scanning backwards means the first hit is the latest watery or egg-white day of the
            // cycle.
            for (int i = leucorrheaInfoList.size() - 1; i >= 0; i--) {
                LeucorrheaInfo leucorrheaInfo = leucorrheaInfoList.get(i);
                if (ValueUtils.isNotEmpty(leucorrheaInfo)) {
                    String leucorrheaStatus = leucorrheaInfo.getLeucorrheaStatus();
                    if (ValueUtils.isStrNotEmpty(leucorrheaStatus)) {
                        if (sequenceNo1 < 0) {
                            sequenceNo1 = i;
                        }
                        if (leucorrheaStatus.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) || leucorrheaStatus.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                            iseggwhite = true;
                            index = i;
                            break;
                        }
                    }
                }
            }
            // This second pass runs after the first and overrides its index whenever an egg-white
            // day exists, so egg-white wins even over a later watery day. For example, egg-white
            // at position 12 and watery at position 14 give index 12. With watery only at 14,
            // index stays 14.
            for (int i = leucorrheaInfoList.size() - 1; i >= 0; i--) {
                LeucorrheaInfo leucorrheaInfo = leucorrheaInfoList.get(i);
                if (ValueUtils.isNotEmpty(leucorrheaInfo)) {
                    String leucorrheaStatus = leucorrheaInfo.getLeucorrheaStatus();
                    if (ValueUtils.isStrNotEmpty(leucorrheaStatus)) {
                        if (leucorrheaStatus.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                            iseggwhite = true;
                            index = i;
                            break;
                        }
                    }
                }
            }
        }

        /**
         * 计算出排卵日是谁了
         */
        if (!noRecord && iseggwhite) {
            LeucorrheaInfo oo = leucorrheaInfoList.get(index);
            if (ValueUtils.isNotEmpty(oo)) {
                leucorrheaInterpretationOvulationData = oo.getPeriodCalendarData();
            }
        }

    }

    /**
     * 体温图表数据，推算体温排卵日
     */
    private void updateLineChartBodyTemperature() {
        List<PeriodicReport> periodicReportList = null;
        List<BodyTemperatureLog> bodyTemperatureLogs = null;
        PeriodCalendarData periodCalendarData = null;
        BodyTemperatureLog bodyTemperatureLog = null;
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodicReport)) {
            periodObject = periodicReport.getPeriodObject();
        }
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(6);
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                // The report list holds at most one report, built only for this cycle. The local
                // report shadows the field, so nothing built here is written into it.
                periodicReportList = new ArrayList<>();
                bodyTemperatureLogs = new ArrayList<>();
                PeriodicReport periodicReport = new PeriodicReport();
                periodicReport.setCode(periodObject.getCode());//设置周期表编码
                for (int i = 0; i < periodCalendarDataList.size(); i++) {
                    periodCalendarData = periodCalendarDataList.get(i);
                    bodyTemperatureLog = new BodyTemperatureLog();
                    bodyTemperatureLog.setPeriodCalendarData(periodCalendarData);
                    // Each calendar day gets one log. A day with several records keeps the last
                    // record's filled content, and its chart item replaces the earlier one because
                    // both use the same day code as key.
                    for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                        //是同一天
                        if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())) {
                            GenericChartRecordItem todayBodyTemperatureRecordItem = new GenericChartRecordItem();
                            todayBodyTemperatureRecordItem.setDateAt(periodCalendarData.getDay());
                            todayBodyTemperatureRecordItem.setYear(periodCalendarData.getMyYear());
                            todayBodyTemperatureRecordItem.setMonth(periodCalendarData.getMyMonth());
                            todayBodyTemperatureRecordItem.setDay(periodCalendarData.getMyDay());
                            todayBodyTemperatureRecordItem.setPeriodicSequenceNo(periodCalendarData.getCycleSequence());
                            todayBodyTemperatureRecordItem.setCycleCode(periodCalendarData.getCycleCode());
                            todayBodyTemperatureRecordItem.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            bodyTemperatureLog.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            todayBodyTemperatureRecordItem.setRecordTime(userCalendarPageRecordModuleData.getCreatedAt());//保存记录时间
                            // The first matching day creates the record type under the cycle code.
                            // Later days add their items into that same type.
                            GenericChartRecordType todayBodyTemperatureRecordType = periodicReport.getGenericChartRecordTypeMap().get(String.valueOf(periodObject.getCode()));
                            if (ValueUtils.isNotEmpty(todayBodyTemperatureRecordType)) {
                                todayBodyTemperatureRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()), todayBodyTemperatureRecordItem);
                            } else {
                                todayBodyTemperatureRecordType = new GenericChartRecordType();
                                todayBodyTemperatureRecordType.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                todayBodyTemperatureRecordType.setCycleLength(periodObject.getCycleLength());
                                todayBodyTemperatureRecordType.setCycleCode(periodObject.getCode());
                                Map<String, GenericChartRecordItem> todayBodyTemperatureRecordItemMap = todayBodyTemperatureRecordType.getGenericChartRecordItemMap();
                                todayBodyTemperatureRecordItemMap.put(String.valueOf(periodCalendarData.getCode()), todayBodyTemperatureRecordItem);
                                Map<String, GenericChartRecordType> todayBodyTemperatureRecordTypeMap = periodicReport.getGenericChartRecordTypeMap();
                                todayBodyTemperatureRecordTypeMap.put(String.valueOf(periodObject.getCode()), todayBodyTemperatureRecordType);
                            }

                        }
                    }
                    bodyTemperatureLogs.add(bodyTemperatureLog);
                }
                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());//赋值排卵日
                periodicReportList.add(periodicReport);
            }
        }
        // When the cycle has no calendar data, this block is skipped and
        // bodyTemperatureOvulationDay keeps its previous value.
        if (ValueUtils.isListNotEmpty(periodicReportList)) {

            //整理数据
            if (ValueUtils.isNotEmpty(periodicReportList.get(0))) {
                GenericChartRecordType genericChartRecordTypeBody_Temperature = OfflineBusinessManager.getInstance().getGenericChartRecordTypeByCode(periodicReportList.get(0).getCode(), periodicReportList.get(0).getGenericChartRecordTypeMap());
                if (ValueUtils.isNotEmpty(genericChartRecordTypeBody_Temperature)) {
                    Map<String, GenericChartRecordItem> genericChartRecordItemBody_TemperatureMap = genericChartRecordTypeBody_Temperature.getGenericChartRecordItemMap();//该周期表中体温信息
                    List<GenericChartRecordItem> ovulation_temperatureGenericChartRecordItemList = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemBody_TemperatureMap);//重新数据转换
                    if (ValueUtils.isListNotEmpty(ovulation_temperatureGenericChartRecordItemList)) {

                        int recordCount = ovulation_temperatureGenericChartRecordItemList.size();
                        // periodObject cannot be null here, because the report list is only filled
                        // when periodObject is non-null.
                        int cycleLength = periodObject.getCycleLength();

                        //周期标准长度的天数
                        int standardCycleDays = cycleLength;
                        //未记录了的体温的天数
                        int unRecordDays = standardCycleDays - recordCount;
                        //记录了体温的天数
                        int recordDays = recordCount;

                        // One slot per chart item. A slot whose converted value is empty stays 0.0
                        // and is still counted in the variance.
                        double[] array = new double[recordDays];
                        List<RecordTime> times = new ArrayList<>();
                        int temperatureUnitNew = Pai.getApplication().getTemperatureUnit();
                        for (int i = 0; i < ovulation_temperatureGenericChartRecordItemList.size(); i++) {
                            GenericChartRecordItem temperatureChartRecordItem = ovulation_temperatureGenericChartRecordItemList.get(i);
                            try {
                                String date = temperatureChartRecordItem.getRecordTime();
                                // Taking the epoch milliseconds modulo one day keeps only the UTC
                                // time of day. For example, 08:30 UTC gives 30,600,000.
                                long todayZero = DateTool.dateToWeek3(date).getTime() % 86400000L;
                                RecordTime time = new RecordTime();
                                time.setTimeHm(todayZero);
                                time.setTime(date);
                                times.add(time);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                            String sValue = "0";
                            String value = temperatureChartRecordItem.getFillContent();
                            //处理单位
                            sValue = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, value);
                            if (ValueUtils.isStrNotEmpty(sValue)) {
                                array[i] = Float.valueOf(sValue);
                            }
                        }
                        double variance = MathUtil.variance(array);//方差
                        Timber.d("updateChartData 方差 " + variance);
                        Timber.d("updateChartData 记录了体温的天数 " + recordDays);
                        Timber.d("updateChartData 未记录体温的天数 " + unRecordDays);
                        Timber.d("updateChartData 周天长度 " + standardCycleDays);
                        //按记录时间排序
                        Collections.sort(times);
                        // This reads the same setting as temperatureUnitNew, so the readings and
                        // the threshold line are in the same unit.
                        int mTemperatureUnit = Pai.getApplication().getTemperatureUnit();
                        int xUnit = Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS;
                        // The threshold is 37.0 °C and is converted when the app uses the imperial
                        // temperature unit.
                        double highTemperatureLine = 37.0;//用于判断高体温的体温线
                        if (mTemperatureUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
                            xUnit = Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT;
                            highTemperatureLine = TemperatureUtils.degreeToFahrenheit(37.0);
                        }
                        String mTemperatureUnitTitle = Pai.getApplication().getTemperatureUnitTitle(temperatureUnitNew);
                        Timber.d("highTemperatureLine  " + highTemperatureLine);
                        // The logs are walked in calendar order, and each day decides the run
                        // counters of the next day (oo). The counters therefore only chain across
                        // consecutive days that have readings. A day without a reading is skipped
                        // and does not pass its count on.
                        for (int i = 0; i < bodyTemperatureLogs.size(); ++i) {
                            BodyTemperatureLog bodyTemperatureLog1 = bodyTemperatureLogs.get(i);
                            if (bodyTemperatureLog1.getPeriodCalendarData().getIsOvulationDay() == 1) {
                                //排卵日
                                PeriodCalendarData periodCalendarData2 = bodyTemperatureLog1.getPeriodCalendarData();
                            }
                            if (bodyTemperatureLog1.getContinuousNotHighTemperatureDays() > 0) {
                                //连续非高的体温天数
                                int continuousNotHighTemperatureDays = bodyTemperatureLog1.getContinuousNotHighTemperatureDays();
                            }
                            if (ValueUtils.isStrNotEmpty(bodyTemperatureLog1.getFillContent())) {
                                String tvalue = bodyTemperatureLog1.getFillContent();

                                String sValue = "0";
                                //处理单位
                                sValue = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, tvalue);
                                BodyTemperatureLog oo = null;
                                // On the last day there is no next log, so that day never updates
                                // anything.
                                if ((i + 1) < bodyTemperatureLogs.size()) {
                                    oo = bodyTemperatureLogs.get(i + 1);
                                }


                                if (ValueUtils.isStrNotEmpty(sValue)) {

                                    Double aDouble = Double.valueOf(sValue).doubleValue();
                                    if (aDouble >= Double.valueOf(highTemperatureLine).doubleValue()) {
                                        //高体温


                                        if (ValueUtils.isNotEmpty(oo) && ValueUtils.isStrNotEmpty(oo.getFillContent())) {
                                            String tvalue1 = oo.getFillContent();
                                            String sValue1 = "0";
                                            //处理单位
                                            sValue1 = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, tvalue1);
                                            if (ValueUtils.isStrNotEmpty(sValue1)) {
                                                Double aDouble1 = Double.valueOf(sValue1).doubleValue();
                                                // The next day extends the high run only when it is
                                                // at least as warm as today and still at or above
                                                // the line.
                                                if (aDouble1 >= Double.valueOf(sValue).doubleValue() && aDouble1 >= Double.valueOf(highTemperatureLine).doubleValue()) {
                                                    //不低于上次体温且达到高温线
                                                    int continuousHighTemperatureDays = bodyTemperatureLog1.getContinuousHighTemperatureDays();
                                                    oo.setContinuousHighTemperatureDays(continuousHighTemperatureDays + 1);

                                                    // A count of 1 means today is the first high day of
                                                    // a run, so the day before today is taken as the
                                                    // ovulation day. For example, positions 12, 13 and
                                                    // 14 reading 36.4, 37.0 and 37.1 make position 12
                                                    // the ovulation day. Every later run overwrites the
                                                    // result, so the last qualifying run in the cycle
                                                    // wins.
                                                    if (oo.getContinuousHighTemperatureDays() == 1) {
                                                        //将当前天的前一天判断为排卵日
                                                        int tindex = i - 1;
                                                        // When the first high day is the first day of the
                                                        // cycle, there is no earlier day and nothing is set.
                                                        if (tindex >= 0) {
                                                            BodyTemperatureLog ooa = bodyTemperatureLogs.get(tindex);
                                                            bodyTemperatureOvulationDay = ooa.getPeriodCalendarData();
                                                        }

                                                    }

                                                } else {
                                                    // A drop below today, or a fall under the line,
                                                    // resets the next day's high run.
                                                    oo.setContinuousHighTemperatureDays(0);
                                                }
                                            }
                                        }
                                    } else {
                                        //非高温继续


                                        if (ValueUtils.isNotEmpty(oo) && ValueUtils.isStrNotEmpty(oo.getFillContent())) {
                                            String tvalue1 = oo.getFillContent();
                                            String sValue1 = "0";
                                            //处理单位
                                            sValue1 = Pai.getApplication().getTemperatureUnitNum(temperatureUnitNew, tvalue1);
                                            if (ValueUtils.isStrNotEmpty(sValue1)) {
                                                Double aDouble1 = Double.valueOf(sValue1).doubleValue();
                                                // The next day ends the non-high run if it is cooler
                                                // than today or reaches the line. Otherwise the run
                                                // grows by one.
                                                if (aDouble1 < Double.valueOf(sValue).doubleValue() || aDouble1 >= Double.valueOf(highTemperatureLine).doubleValue()) {
                                                    //低于上次体温或者达到高温线
                                                    oo.setContinuousNotHighTemperatureDays(0);
                                                } else {
                                                    int continuousNotHighTemperatureDays = bodyTemperatureLog1.getContinuousNotHighTemperatureDays();
                                                    oo.setContinuousNotHighTemperatureDays(continuousNotHighTemperatureDays + 1);
                                                    double value1 = 0;
                                                    if (oo.getContinuousNotHighTemperatureDays() == 1) {
                                                        value1 = Double.valueOf(sValue).doubleValue();
                                                    }
                                                    double value2 = Double.valueOf(sValue1).doubleValue();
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
}
