/*
 * Builds the status tip for one day of a menstrual cycle, for the calendar view and for the home
 * dashboard. When a recorded PeriodCalendarData exists for the day,
 * getSpecialTipsByPeriodCalendarDataByHome scans that day's whole cycle for marker days and picks
 * one of about fourteen ordered branches. Without such data, the tip comes from the prediction
 * flags on the calendar library's Calendar cell, or from the first forecast period when the day is
 * today. getHomeForecastPeriodSpecialTips wraps the chosen tip into a HomePredictEvent, adding
 * English week and month names. All state lives in the Pai application and OfflineBusinessManager;
 * this class keeps only its singleton.
 */
package dalnolor.ovulationtracker.periods.manager;

import com.haibin.calendarview.Calendar;

import java.text.SimpleDateFormat;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.HomePredictEvent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.SelectedDateEvent;
import dalnolor.ovulationtracker.periods.db.entity.SpecialTips;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 特殊提示管理器 类
 */
public final class SpecialTipsManager {
    /**
     * 单例对象
     */
    private static SpecialTipsManager sInstance;

    /**
     * 获取单例
     */
    public static SpecialTipsManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance after another thread already
        // did.
        if (sInstance == null) {
            synchronized (SpecialTipsManager.class) {
                if (sInstance == null) {
                    sInstance = new SpecialTipsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取日历选中日期的特殊提示
     */
    public SpecialTips getCalendarSpecialTips(int calendarYear, int calendarMonth, int calendarDay, Calendar calendar, PeriodCalendarData selectPeriodCalendarData) {
        // Only the presence of recorded cycle data decides the path. With data, the full
        // cycle-aware tip is built. Without it, the calendar cell's prediction scheme is used, and
        // that path can return null.
        SpecialTips specialTips = null;
        if (ValueUtils.isNotEmpty(selectPeriodCalendarData)) {
            Timber.d("getCalendarSpecialTips 判断当前周期");
            Timber.d("getCalendarSpecialTips selectPeriodCalendarData calendar  选中日期有数据");
            //本周期的特殊提示
            specialTips = getSpecialTipsByPeriodCalendarDataByHome(selectPeriodCalendarData);
        } else {
            Timber.d("getCalendarSpecialTips 非当前周期");
            // When the cell has no scheme, getSpecialTipsByCalendar falls back to its lateness
            // check, so the result may still be null here.
            specialTips = getSpecialTipsByCalendar(calendar);
            Timber.d("getCalendarSpecialTips selectPeriodCalendarData calendar  选中日期为空，采用日历预测数据");
        }
        return specialTips;
    }

    /**
     * 通过Calendar周期获取特殊提示
     */
    public SpecialTips getSpecialTipsByCalendar(Calendar calendar) {
        // The result stays null unless one of the branches below creates a tip. A cell with an
        // empty scheme only gets a tip when today's cycle is in an overdue extension.
        SpecialTips specialTips = null;
        Pai application = Pai.getApplication();
        // A non-empty scheme means the cell carries prediction flags. The branches test them in
        // order, so a period day wins over any ovulation flag. The ovulation day is kept out of
        // the fertile-window branch so it reaches its own branch.
        if (ValueUtils.isNotEmpty(calendar) && ValueUtils.isStrNotEmpty(calendar.getScheme())) {
            specialTips = new SpecialTips();
            // Predicted cells never offer the record shortcut. Only
            // getSpecialTipsByPeriodCalendarDataByHome can turn it on.
            specialTips.setShowToRecord(false);
            if (calendar.getIsDayOfPeriod() == 1) {
                specialTips.setName(application.getResources().getString(R.string.prediction_period_str));
                // The "|" placeholder in day_num_str takes the cycle sequence. For example,
                // sequence 3 puts "3" where the "|" was.
                specialTips.setContent(application.getResources().getString(R.string.day_num_str).replace("|", calendar.getCycleSequence() + ""));
                Timber.d("1.预测：月经,第1天-第5天");
            } else if (calendar.getIsDayOfOvulationPeriod() == 1 && calendar.getIsOvulationDay() != 1) {
                specialTips.setName(application.getResources().getString(R.string.future_cycle_str));
                specialTips.setContent(application.getResources().getString(R.string.day_num_str).replace("|", calendar.getCycleSequence() + ""));
                specialTips.setRemark(application.getResources().getString(R.string.chance_conceive_str));
                Timber.d("未来的周期,第13天-第16天,第18天-第19天,有机会受孕");
            } else if (calendar.getIsOvulationDay() == 1) {
                specialTips.setName(application.getResources().getString(R.string.forecast_date_str));
                specialTips.setContent(application.getResources().getString(R.string.ovulation_day_str));
                specialTips.setRemark(application.getResources().getString(R.string.high_chance_conception_str));
                Timber.d("4.预测：日期,排卵期,受孕机会高,第17天（排卵日）");
            } else if (calendar.getCycleSequence() > Pai.getApplication().getDefaultCycleLength() && calendar.getIsPeriodExtension() == 1) {
                Timber.d("曾经有经期记录，但时间已过且没有记录");
                specialTips.setName(application.getString(R.string.already_late_str));
                if (ValueUtils.isNotEmpty(calendar)) {
                    // The delay equals the sequence minus the default length. With a default of 28
                    // and sequence 31, the content is "3 " followed by the day string.
                    specialTips.setContent((calendar.getCycleSequence() - Pai.getApplication().getDefaultCycleLength()) + " " + application.getResources().getString(R.string.day_str));
                }
                specialTips.setRemark("");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5);
            } else {
                Timber.d("2.未来的周期,第6天-第12天,第20天-第31天,受孕机会低");
                specialTips.setName(application.getResources().getString(R.string.future_cycle_str));
                // Unlike the other branches, this one fills the placeholder with the scheme text,
                // not the cycle sequence.
                specialTips.setContent(application.getResources().getString(R.string.day_num_str).replace("|", calendar.getScheme() + ""));
                specialTips.setRemark(application.getResources().getString(R.string.low_chance_conception_str));
            }
        } else {
            /**
             * 根据时间获取当前的经期对象
             */
            long toDayTime = DateTool.getToDayTime();
            // Fallback for cells without a scheme: it looks up the recorded cycle day whose cycle
            // contains today.
            PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayTime);
            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                // This is the day distance between today's record and the chosen cell. It defaults
                // to 30 when today's date string cannot be parsed, and is added to the overdue
                // count below.
                long afterDays = getAfterDays(calendar.getYear(), calendar.getMonth(), calendar.getDay(), periodCalendarData);
                PeriodObject periodObjectByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarData.getCycleCode());
                if (ValueUtils.isNotEmpty(periodObjectByCycleCode)) {
                    List<PeriodCalendarData> periodCalendarDataList = periodObjectByCycleCode.getCalendarData();
                    if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                        // Only a cycle already longer than the default length can be overdue. Its
                        // last entry tells whether the extra days are an extension.
                        if (periodCalendarDataList.size() > Pai.getApplication().getDefaultCycleLength()) {
                            PeriodCalendarData lastPeriodCalendarData = periodCalendarDataList.get(periodCalendarDataList.size() - 1);
                            if (ValueUtils.isNotEmpty(lastPeriodCalendarData)) {
                                if (lastPeriodCalendarData.getIsPeriodExtension() == 1) {
                                    specialTips = new SpecialTips();
                                    specialTips.setShowToRecord(false);
                                    // The delay equals the cycle's days beyond the default length
                                    // plus the distance to the chosen day. With 33 entries, a
                                    // default of 28 and afterDays 4, the delay is 33 - 28 + 4 = 9.
                                    int delayDays = (int) (periodCalendarDataList.size() - Pai.getApplication().getDefaultCycleLength() + afterDays);
                                    // Once the delay reaches the gap between
                                    // DEFAULT_CYCLE_MAx_DAYS and the default length, a fixed
                                    // "beyond" text replaces the day count.
                                    if (delayDays >= Constants.MenstrualParameters.DEFAULT_CYCLE_MAx_DAYS - Pai.getApplication().getDefaultCycleLength()) {
                                        specialTips.setContent(application.getResources().getString(R.string.deferred_beyond_str));
                                    } else {
                                        String[] monthEnglishMonhtStringArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                                        StringBuilder stringBuffer = new StringBuilder();
                                        if (ValueUtils.isNotEmpty(monthEnglishMonhtStringArray)) {
                                            // Calendar months are 1-based, so March (3) reads
                                            // index 2 of the month-name array.
                                            stringBuffer.append(monthEnglishMonhtStringArray[calendar.getMonth() - 1])
                                                    .append(" ")
                                                    .append(calendar.getDay());
                                        }
                                        // The late text follows the date directly, with its "|"
                                        // replaced by the delay count. No name or remark is set in
                                        // this path.
                                        stringBuffer.append(application.getResources().getString(R.string.your_period_is_days_late_sstr).replace("|", delayDays + ""));
                                        specialTips.setContent(stringBuffer.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null when the cell had no scheme and today's cycle is not an overdue extension.
        return specialTips;
    }

    /**
     * 获取首页预测仪表盘数据
     */
    public HomePredictEvent getHomeForecastPeriodSpecialTips() {
        // The event starts with the record shortcut off, and only a found tip can turn it on.
        HomePredictEvent homePredictEvent = new HomePredictEvent();
        homePredictEvent.setShowToRecord(false);
        SelectedDateEvent selectedDateEvent = Pai.getApplication().getSelectedDateEvent();
        String[] weekEnglishStringArray = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);
        String[] monthEnglishMonhtStringArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        //先将今天的时间放进去，然后需要时期修改
        initTime(homePredictEvent, weekEnglishStringArray, monthEnglishMonhtStringArray, Pai.getApplication().getToDayYear(), Pai.getApplication().getToDayMonth(), Pai.getApplication().getToDayDay(), Pai.getApplication().getToDayWeek());
        // A selected date overwrites the today fields set just above. Without a selection, the
        // event carries only today's date and no tip fields.
        if (ValueUtils.isNotEmpty(selectedDateEvent)) {
            initTime(homePredictEvent, weekEnglishStringArray, monthEnglishMonhtStringArray, selectedDateEvent.getYear(), selectedDateEvent.getMonth(), selectedDateEvent.getDay(), selectedDateEvent.getWeek());
            PeriodCalendarData selectPeriodCalendarData = selectedDateEvent.getSelectPeriodCalendarData();
            SpecialTips specialTips = null;
            // Recorded data for the selected day takes priority over any calendar prediction.
            if (ValueUtils.isNotEmpty(selectPeriodCalendarData)) {
                specialTips = getSpecialTipsByPeriodCalendarDataByHome(selectPeriodCalendarData);
                Timber.d("getHomeForecastPeriodSpecialTips selectPeriodCalendarData  选中日期有数据");
            } else {
                Timber.d("getHomeForecastPeriodSpecialTips selectPeriodCalendarData  选中日期为空");
                // Today's day code is used below to compare with the selected cell and to find
                // today's forecast start.
                long toDayTime = DateTool.getToDayTime();
                Calendar calendar = selectedDateEvent.getCalendar();
                // When the calendar is present but its scheme is empty, neither this branch nor
                // the next one runs, and the tip stays null.
                if (ValueUtils.isNotEmpty(calendar) && ValueUtils.isStrNotEmpty(calendar.getScheme())) {
                    long dateTime = DateTool.getDateTime(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    // Tomorrow always uses the cell's own prediction flags.
                    if (calendar.isTomorrow()) {
                        if (ValueUtils.isStrNotEmpty(calendar.getScheme())) {
                            specialTips = getSpecialTipsByCalendar(calendar);
                            Timber.d("getHomeForecastPeriodSpecialTips selectPeriodCalendarData calendar  选中日期为空，采用日历预测数据");
                        }
                    } else {
                        if (ValueUtils.isStrNotEmpty(calendar.getScheme())) {
                            // Any selected day other than today uses its prediction flags. Today
                            // instead checks whether it opens the first forecast period, which may
                            // give null.
                            if (dateTime != toDayTime) {
                                specialTips = getSpecialTipsByCalendar(calendar);
                                Timber.d("getHomeForecastPeriodSpecialTips selectPeriodCalendarData calendar  选中日期为空，采用日历预测数据");
                            } else {
                                specialTips = getSpecialTips(toDayTime);
                            }
                        } else {
                            specialTips = getSpecialTips(toDayTime);
                        }
                    }
                } else if (ValueUtils.isEmpty(calendar)) {
                    // With no calendar cell at all, the last stored cycle before today decides. A
                    // late extension gets the full cycle tip; otherwise the forecast check runs.
                    PeriodObject toDayBeforePeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(toDayTime);
                    if (ValueUtils.isNotEmpty(toDayBeforePeriodObject) && ValueUtils.isListNotEmpty(toDayBeforePeriodObject.getCalendarData())) {
                        // The last entry of that cycle shows whether the cycle has run past its
                        // default length.
                        PeriodCalendarData periodCalendarData = toDayBeforePeriodObject.getCalendarData().get(toDayBeforePeriodObject.getCalendarData().size() - 1);
                        if (periodCalendarData.getCycleSequence() > Pai.getApplication().getDefaultCycleLength() && periodCalendarData.getIsPeriodExtension() == 1) {
                            specialTips = getSpecialTipsByPeriodCalendarDataByHome(periodCalendarData);
                        } else {
                            specialTips = getSpecialTips(toDayTime);
                        }
                    } else {
                        specialTips = getSpecialTips(toDayTime);
                    }
                }
            }
            // Every tip field is copied into the event, so the dashboard reads only the event and
            // never the tip.
            if (ValueUtils.isNotEmpty(specialTips)) {
                homePredictEvent.setShowToRecord(specialTips.isShowToRecord());
                homePredictEvent.setTitle(specialTips.getName());
                homePredictEvent.setContent(specialTips.getContent());
                homePredictEvent.setRemark(specialTips.getRemark());
                homePredictEvent.setStyleType(specialTips.getStyleType());
                homePredictEvent.setRemarkGotoType(specialTips.getRemarkGotoType());
                homePredictEvent.setRemarkGotoValue(specialTips.getRemarkGotoValue());
                homePredictEvent.setContentToast(specialTips.getContentToast());
                homePredictEvent.setEndDayOfPeriodCycleSequence(specialTips.getEndDayOfPeriodCycleSequence());
                homePredictEvent.setOvulationDayCycleSequence(specialTips.getOvulationDayCycleSequence());
                homePredictEvent.setOvulationStartDayCycleSequence(specialTips.getOvulationStartDayCycleSequence());
                homePredictEvent.setOvulationEndDayCycleSequence(specialTips.getOvulationEndDayCycleSequence());
                homePredictEvent.setPeriodObjectSize(specialTips.getPeriodObjectSize());
                homePredictEvent.setToDayCycleSequence(specialTips.getToDayCycleSequence());
                homePredictEvent.setCycleStartDay(specialTips.getCycleStartDay());
                homePredictEvent.setCycleStartMonth(specialTips.getCycleStartMonth());
                homePredictEvent.setCycleEndDay(specialTips.getCycleEndDay());
                homePredictEvent.setCycleEndMonth(specialTips.getCycleEndMonth());
                homePredictEvent.setOvulationDayMonth(specialTips.getOvulationDayMonth());
                homePredictEvent.setOvulationDayDay(specialTips.getOvulationDayDay());
                homePredictEvent.setDaysDelayedNum(specialTips.getDaysDelayedNum());
                // The three no-extension fields are copied inside their own catch. If one throws,
                // it is logged, the fields copied before it stay set, and the event is still
                // returned.
                try {
                    homePredictEvent.setNoExtensionCycleSequence(specialTips.getNoExtensionCycleSequence());
                    homePredictEvent.setNoExtensionCycleEndMonth(specialTips.getNoExtensionCycleEndMonth());
                    homePredictEvent.setNoExtensionCycleEndDay(specialTips.getNoExtensionCycleEndDay());
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }
        return homePredictEvent;
    }

    /**
     * 获取今日的预测的特殊提示
     */
    private SpecialTips getSpecialTips(long toDayTime) {
        // A tip is produced only when the first day of the first forecast period is today. Any
        // other case, or any error, gives null.
        SpecialTips specialTips = null;
        try {
            List<PeriodObject> forecastPeriodList = Pai.getApplication().getForecastPeriodList(false);
            if (ValueUtils.isListNotEmpty(forecastPeriodList)) {
                PeriodObject periodObject = forecastPeriodList.get(0);
                List<PeriodCalendarData> calendarData;
                if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(calendarData = periodObject.getCalendarData())) {
                    PeriodCalendarData periodCalendarData = calendarData.get(0);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        // Day codes share the unit of DateTool.getToDayTime, so equality means
                        // today opens the predicted period.
                        if (periodCalendarData.getCode() == toDayTime) {
                            Timber.d("今天是预测周期的第一天周期的第一天");
                            try {
                                // The forecast day goes through the same cycle-aware builder.
                                // Because it is predicted and dated today, the builder turns on
                                // the record shortcut.
                                specialTips = getSpecialTipsByPeriodCalendarDataByHome(periodCalendarData);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        return specialTips;
    }

    /**
     * 初始化时间函数
     */
    private void initTime(HomePredictEvent homePredictEvent, String[] weekEnglishStringArray, String[] monthEnglishMonhtStringArray, int year, int month, int day, int week) {
        // Numeric date fields are always set. The text names are set only when their resource
        // arrays exist.
        homePredictEvent.setYear(year);
        homePredictEvent.setMonth(month);
        homePredictEvent.setDay(day);
        if (ValueUtils.isNotEmpty(weekEnglishStringArray)) {
            // The week value is used directly as an array index, so it must start at 0 for the
            // first name in english_week_string_array.
            homePredictEvent.setWeek(weekEnglishStringArray[week]);
        }
        if (ValueUtils.isNotEmpty(monthEnglishMonhtStringArray)) {
            // The month is 1-based, so December (12) reads index 11.
            homePredictEvent.setMonthStr(monthEnglishMonhtStringArray[month - 1]);
        }
    }

    /**
     * 本周期的特殊提示
     */
    private SpecialTips getSpecialTipsByPeriodCalendarDataByHome(PeriodCalendarData currentPeriodCalendarData) {
        // Null only for null input. Otherwise a tip is always returned, even when no branch below
        // matches; it then carries just the sequence and the counters.
        SpecialTips specialTips = null;
        Pai application = Pai.getApplication();
        if (ValueUtils.isNotEmpty(currentPeriodCalendarData)) {
            specialTips = new SpecialTips();
            // The chosen day's cycle sequence is stored first so the dashboard can place today on
            // the cycle.
            specialTips.setToDayCycleSequence(currentPeriodCalendarData.getCycleSequence());
            //重置当天的类型状态
            specialTips.setShowToRecord(false);

            // These marker days are filled by scanning the whole cycle below. They stay null when
            // the cycle has no such day.
            PeriodCalendarData ovulationDayCalendarData = null;
            PeriodCalendarData firstOvulationPeriodDayCalendarData = null;
            PeriodCalendarData endOvulationPeriodDayCalendarData = null;
            // The whole cycle that contains the chosen day, looked up by its cycle code.
            PeriodObject periodObjectByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(currentPeriodCalendarData.getCycleCode());

            //排卵日序号
            int ovulationDayCycleSequence = 0;
            //排卵期的开始日序号
            int ovulationStartDayCycleSequence = 0;
            //排卵期的结束日序号
            int ovulationEndDayCycleSequence = 0;
            //月经结束序号
            int endDayOfPeriodCycleSequence = 0;
            //当前周期对象长度
            int periodObjectSize = 0;

            //用于判断是否需要设置为已推迟
            List<PeriodCalendarData> periodObjectListByCycleCode;
            // An error while scanning is logged, and the counters keep whatever was found so far,
            // zero at worst. The branch choice below then runs on those values.
            try {
                if (ValueUtils.isNotEmpty(periodObjectByCycleCode) && ValueUtils.isNotEmpty(periodObjectListByCycleCode = periodObjectByCycleCode.getCalendarData())) {
                    try {
                        // The first and last entries give the cycle's start and end dates,
                        // including any extension days.
                        specialTips.setCycleStartMonth(periodObjectListByCycleCode.get(0).getMyMonth());
                        specialTips.setCycleStartDay(periodObjectListByCycleCode.get(0).getMyDay());
                        specialTips.setCycleEndMonth(periodObjectListByCycleCode.get(periodObjectListByCycleCode.size() - 1).getMyMonth());
                        specialTips.setCycleEndDay(periodObjectListByCycleCode.get(periodObjectListByCycleCode.size() - 1).getMyDay());
                        //当前周期对象的长度
                        periodObjectSize = periodObjectListByCycleCode.size();
                        // With at least the default length of entries, the entry at index default
                        // minus 1 marks where the cycle would end without extension. With a
                        // default of 28, that is index 27, the 28th day.
                        if (periodObjectSize >= Pai.getApplication().getDefaultCycleLength()) {
                            specialTips.setNoExtensionCycleEndMonth(periodObjectListByCycleCode.get(Pai.getApplication().getDefaultCycleLength() - 1).getMyMonth());
                            specialTips.setNoExtensionCycleEndDay(periodObjectListByCycleCode.get(Pai.getApplication().getDefaultCycleLength() - 1).getMyDay());
                            specialTips.setNoExtensionCycleSequence(periodObjectListByCycleCode.get(Pai.getApplication().getDefaultCycleLength() - 1).getCycleSequence());
                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                    //循环判断
                    for (PeriodCalendarData periodCalendarData : periodObjectListByCycleCode) {
                        //排卵日
                        if (periodCalendarData.getIsOvulationDay() == 1) {
                            // Each continue makes a day count for only its first matching role,
                            // checked in this order: ovulation day, fertile start, fertile end,
                            // period end.
                            ovulationDayCycleSequence = periodCalendarData.getCycleSequence();
                            ovulationDayCalendarData = periodCalendarData;
                            //设置排卵日的月、日
                            specialTips.setOvulationDayMonth(periodCalendarData.getMyMonth());
                            specialTips.setOvulationDayDay(periodCalendarData.getMyDay());
                            // An ovulation day that is also the fertile start or end is therefore
                            // not recorded as that start or end.
                            continue;
                        }
                        //排卵期的开始天
                        if (periodCalendarData.getIsFirstDayOfOvulationPeriod() == 1) {
                            ovulationStartDayCycleSequence = periodCalendarData.getCycleSequence();
                            firstOvulationPeriodDayCalendarData = periodCalendarData;
                            continue;
                        }
                        //排卵期的结束天
                        if (periodCalendarData.getIsEndDayOfOvulationPeriod() == 1) {
                            ovulationEndDayCycleSequence = periodCalendarData.getCycleSequence();
                            endOvulationPeriodDayCalendarData = periodCalendarData;
                            continue;
                        }
                        //月经结束天
                        if (periodCalendarData.getIsEndDayOfPeriod() == 1) {
                            // If several days carry a flag, the last one scanned wins.
                            endDayOfPeriodCycleSequence = periodCalendarData.getCycleSequence();
                        }
                    }
                }
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            //1.月经的第1天
            if (currentPeriodCalendarData.getIsFirstDayOfPeriod() == 1) {
                // A predicted first day and a recorded first day get different names and toasts.
                // Only the recorded one links the remark to the article class with value 16.
                if (currentPeriodCalendarData.getIsPredict() == 1) {
                    specialTips.setName(application.getResources().getString(R.string.calendar_instructions_msg_str_9) + ">");
                    specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_2_str));
                } else {
                    specialTips.setName(application.getResources().getString(R.string.menstruation_str) + ">");
                    specialTips.setRemarkGotoType("article_class");
                    specialTips.setRemarkGotoValue(16);
                    specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_1_str));
                }
                // The content shows the cycle sequence, which is 1 on a first period day.
                specialTips.setContent(application.getResources().getString(R.string.day_num_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                specialTips.setRemark(application.getResources().getString(R.string.period_now_day1) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_1);
                // 2.月经-本周期第2天
            } else if (currentPeriodCalendarData.getIsDayOfPeriod() == 1 && currentPeriodCalendarData.getIsFirstDayOfPeriod() != 1 && currentPeriodCalendarData.getIsEndDayOfPeriod() != 1) {
                // Middle period days, neither the first nor the last.
                specialTips.setName(application.getResources().getString(R.string.menstruation_str) + ">");
                specialTips.setContent(application.getResources().getString(R.string.day_num_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                specialTips.setRemark("");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_1);
                // Days 2 and 3 each get their own remark and link. Later period days fall into the
                // separate check below.
                if (currentPeriodCalendarData.getCycleSequence() == 2) {
                    specialTips.setRemark(application.getResources().getString(R.string.period_now_day2) + ">");
                    specialTips.setRemarkGotoType("analysis");
                    specialTips.setRemarkGotoValue(2);
                } else if (currentPeriodCalendarData.getCycleSequence() == 3) {
                    specialTips.setRemark(application.getResources().getString(R.string.period_now_day3) + ">");
                    specialTips.setRemarkGotoType("article_class");
                    specialTips.setRemarkGotoValue(4);
                }
                // This is a separate if, not an else-if. Days 2 and 3 are never greater than 3, so
                // their remarks survive.
                if (currentPeriodCalendarData.getCycleSequence() > 3) {
                    specialTips.setRemark(application.getResources().getString(R.string.period_now_day4) + ">");
                    specialTips.setRemarkGotoType("article_class");
                    specialTips.setRemarkGotoValue(2);
                }
                // Every "1" character in the toast is replaced, not one placeholder. On day 4,
                // each "1" in the text becomes "4".
                specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_1_str).replace("1", currentPeriodCalendarData.getCycleSequence() + ""));

            } else if (currentPeriodCalendarData.getIsEndDayOfPeriod() == 1) {
                // 3.月经-月经最后一天
                specialTips.setName(application.getResources().getString(R.string.menstruation2_str) + ">");
                // The last recorded or predicted period day gets its own name and links to article
                // class 16.
                specialTips.setContent(application.getResources().getString(R.string.day_num_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                specialTips.setRemark(application.getResources().getString(R.string.period_now_end_day) + ">");
                specialTips.setRemarkGotoType("article_class");
                specialTips.setRemarkGotoValue(16);
                specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_1_str).replace("1", currentPeriodCalendarData.getCycleSequence() + ""));
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_1);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getIsDayOfPeriod() != 1 && currentPeriodCalendarData.getCycleSequence() < ovulationStartDayCycleSequence - 1) {
                //4.排卵期：倒数
                specialTips.setName(application.getResources().getString(R.string.ovulation_period_str) + ">");
                // Reached only at least two days before the fertile start. When no start was
                // found, the start stays 0 and neither this branch nor the next can match for a
                // positive sequence.
                if (ValueUtils.isNotEmpty(firstOvulationPeriodDayCalendarData)) {
                    // Days until the fertile window opens. A fertile start of 13 and current day 8
                    // give 5.
                    int daysReverseCount = firstOvulationPeriodDayCalendarData.getCycleSequence() - currentPeriodCalendarData.getCycleSequence();
                    specialTips.setContent(daysReverseCount + " " + application.getResources().getString(R.string.day_str));
                    try {
                        // In this toast, "|" takes today's cycle day and "%" takes the countdown.
                        specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_3_str).replace("|", currentPeriodCalendarData.getCycleSequence() + "").replace("%", daysReverseCount + ""));
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                specialTips.setRemark(application.getResources().getString(R.string.low_chance_conception_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getIsDayOfPeriod() != 1 && ovulationStartDayCycleSequence - currentPeriodCalendarData.getCycleSequence() == 1) {
                //5.排卵期：将要进入
                specialTips.setName(application.getResources().getString(R.string.fertile_in_str) + ">");
                // This is the day just before the fertile start, for example day 12 when the
                // window opens on day 13.
                specialTips.setContent(application.getResources().getString(R.string.tomorrow_str));
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                try {
                    specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_4_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                specialTips.setRemark(application.getResources().getString(R.string.low_chance_conception_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getIsDayOfOvulationPeriod() == 1 && currentPeriodCalendarData.getCycleSequence() < ovulationDayCycleSequence - 1) {
                //6.到排卵日：倒数
                specialTips.setName(application.getResources().getString(R.string.until_ovulation_day_str) + ">");
                // This covers fertile-window days at least two before ovulation. An ovulation day
                // of 17 and current day 14 give 3 days.
                if (ValueUtils.isNotEmpty(ovulationDayCalendarData)) {
                    int daysReverseCount = ovulationDayCalendarData.getCycleSequence() - currentPeriodCalendarData.getCycleSequence();
                    specialTips.setContent(daysReverseCount + " " + application.getResources().getString(R.string.day_str));
                    try {
                        specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_5_str).replace("|", currentPeriodCalendarData.getCycleSequence() + "").replace("%", daysReverseCount + ""));
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                specialTips.setRemark(application.getResources().getString(R.string.chance_conceive_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_3);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getIsDayOfOvulationPeriod() == 1 && ovulationDayCycleSequence - currentPeriodCalendarData.getCycleSequence() == 1) {
                //7.即将到排卵日：明天
                specialTips.setName(application.getResources().getString(R.string.ovulation_day_in_str) + ">");
                // This is the fertile day right before ovulation, for example day 16 when
                // ovulation is day 17.
                specialTips.setContent(application.getResources().getString(R.string.tomorrow_str));
                try {
                    specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_6_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                specialTips.setRemark(application.getResources().getString(R.string.chance_conceive_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_3);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getIsDayOfOvulationPeriod() == 1 && currentPeriodCalendarData.getIsOvulationDay() == 1) {
                //8.排卵日
                specialTips.setName(application.getResources().getString(R.string.forecast_date_str) + ">");
                // The ovulation day itself, shown with the high-chance remark.
                specialTips.setContent(application.getResources().getString(R.string.ovulation_day_str));
                try {
                    specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_7_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                specialTips.setRemark(application.getResources().getString(R.string.high_chance_conception_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_4);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getIsDayOfOvulationPeriod() == 1 && currentPeriodCalendarData.getCycleSequence() > ovulationDayCycleSequence && currentPeriodCalendarData.getCycleSequence() <= ovulationEndDayCycleSequence) {
                //9.排卵天结束（当前周期序号大于ovulationDayCycleSequence小于等于ovulationEndDayCycleSequence）
                specialTips.setName(application.getResources().getString(R.string.there_still_time_menstruation_str) + ">");
                // Fertile days after ovulation, up to the window's end. The count still needs the
                // fertile end day to have been found.
                if (ValueUtils.isNotEmpty(endOvulationPeriodDayCalendarData)) {
                    // Counts through the first day after the cycle's last entry. With 28 entries
                    // and current day 18, the count is 28 - 18 + 1 = 11.
                    int daysReverseCount = periodObjectSize - currentPeriodCalendarData.getCycleSequence() + 1;
                    specialTips.setContent(daysReverseCount + " " + application.getResources().getString(R.string.day_str));
                    try {
                        specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_8_str).replace("|", currentPeriodCalendarData.getCycleSequence() + "").replace("%", daysReverseCount + ""));
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                specialTips.setRemark(application.getResources().getString(R.string.chance_conceive_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_3);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getCycleSequence() > ovulationEndDayCycleSequence && currentPeriodCalendarData.getCycleSequence() < periodObjectSize) {
                //10.结束排卵期（当前周期序号大于排卵期的结束天且小于周期对象的总天数）
                specialTips.setName(application.getResources().getString(R.string.there_still_time_menstruation_str) + ">");
                // Same countdown as above for days after the fertile window. It excludes the
                // cycle's last entry, which has its own branch.
                int daysReverseCount = periodObjectSize - currentPeriodCalendarData.getCycleSequence() + 1;
                specialTips.setContent(daysReverseCount + " " + application.getResources().getString(R.string.day_str));
                try {
                    specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_8_str).replace("|", currentPeriodCalendarData.getCycleSequence() + "").replace("%", daysReverseCount + ""));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                specialTips.setRemark(application.getResources().getString(R.string.low_chance_conception_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && periodObjectSize == currentPeriodCalendarData.getCycleSequence()) {
                //11.马上进入月经；分析：“即将开始月经”【即将月经】
                specialTips.setName(application.getString(R.string.menstruation_in_3_str) + ">");
                // The last entry of a cycle without extension, so the next period is due tomorrow.
                specialTips.setContent(application.getResources().getString(R.string.tomorrow_str));
                try {
                    specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_9_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                specialTips.setRemarkGotoType("analysis");
                specialTips.setRemarkGotoValue(8);
                specialTips.setRemark(application.getResources().getString(R.string.low_chance_conception_str) + ">");
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2);
            } else if (currentPeriodCalendarData.getIsPeriodExtension() != 1 && currentPeriodCalendarData.getIsDayOfPeriod() != 1) {
                //12.周期天数：【周期第几天】
                specialTips.setName(application.getResources().getString(R.string.cycle_str));
                // Catch-all for non-period, non-extension days that matched nothing above, for
                // example when the marker days were not found.
                specialTips.setContent(application.getResources().getString(R.string.day_num_str).replace("|", currentPeriodCalendarData.getCycleSequence() + ""));
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_6);
            } else if (currentPeriodCalendarData.getCycleSequence() > Pai.getApplication().getDefaultCycleLength() && currentPeriodCalendarData.getIsPeriodExtension() == 1) {
                //13.超过周期天数且已推迟：【已经推迟】
                specialTips.setStyleType(Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5);
                // Late days equal the sequence minus the default length. With a default of 28 and
                // sequence 33, 5 days late in the DEFAULT_LATE_START_DAYS to DEFAULT_LATE_END_DAYS
                // range gives the pregnancy-test tip.
                if ((currentPeriodCalendarData.getCycleSequence() - Pai.getApplication().getDefaultCycleLength() >= Constants.MenstrualParameters.DEFAULT_LATE_START_DAYS) && (currentPeriodCalendarData.getCycleSequence() - Pai.getApplication().getDefaultCycleLength()) <= Constants.MenstrualParameters.DEFAULT_LATE_END_DAYS) {
                    specialTips.setName("");
                    specialTips.setContent(application.getResources().getString(R.string.time_for_a_pregnancy_test_str));
                    String yourPeriodIsDaysLate = application.getResources().getString(R.string.your_period_is_already_days_late);
                    // The remark, delay count and toast are set only when the cycle's fertile end
                    // day was found.
                    if (ValueUtils.isNotEmpty(endOvulationPeriodDayCalendarData)) {
                        int days = currentPeriodCalendarData.getCycleSequence() - Pai.getApplication().getDefaultCycleLength();
                        specialTips.setRemark(yourPeriodIsDaysLate.replace("|", days + ""));
                        specialTips.setDaysDelayedNum(days);
                        try {
                            specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_11_str).replace("%", days + ""));
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                } else if (currentPeriodCalendarData.getCycleSequence() - Pai.getApplication().getDefaultCycleLength() >= Constants.MenstrualParameters.DEFAULT_CYCLE_MAx_DAYS - Pai.getApplication().getDefaultCycleLength()) {
                    //14.显示【推迟以外】
                    specialTips.setName("");
                    // Once the late days reach the gap between the maximum cycle length and the
                    // default, only the "beyond" remark and a greeting are shown.
                    specialTips.setRemark(application.getResources().getString(R.string.deferred_beyond_str) + ">");
                    specialTips.setContent(application.getResources().getString(R.string.hello_str));
                } else {
                    specialTips.setName(application.getResources().getString(R.string.already_late_str) + ">");
                    // As above, the day count and toast depend on a found fertile end day. Without
                    // one, only the name and an empty remark remain.
                    if (ValueUtils.isNotEmpty(endOvulationPeriodDayCalendarData)) {
                        int days = currentPeriodCalendarData.getCycleSequence() - Pai.getApplication().getDefaultCycleLength();
                        // With a default of 28 and sequence 31, this shows "3 " plus the day
                        // string, and the delay count is 3.
                        specialTips.setContent(days + " " + application.getString(R.string.day_str));
                        specialTips.setDaysDelayedNum(days);
                        try {
                            specialTips.setContentToast(application.getResources().getString(R.string.home_content_toast_10_str).replace("%", days + ""));
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                    specialTips.setRemark("");
                }
            }
            //整理
            specialTips.setEndDayOfPeriodCycleSequence(endDayOfPeriodCycleSequence);
            // The counters are copied on every path and are zero when the cycle was not found or
            // lacks a marker.
            specialTips.setOvulationDayCycleSequence(ovulationDayCycleSequence);
            specialTips.setOvulationStartDayCycleSequence(ovulationStartDayCycleSequence);
            specialTips.setOvulationEndDayCycleSequence(ovulationEndDayCycleSequence);
            specialTips.setPeriodObjectSize(periodObjectSize);
            // The record shortcut turns on only for a predicted day that is today, such as the
            // first forecast day passed in by getSpecialTips.
            if (currentPeriodCalendarData.getIsPredict() == 1) {
                long toDayTime = DateTool.getToDayTime();
                if (currentPeriodCalendarData.getCode() == toDayTime) {
                    specialTips.setShowToRecord(true);
                }
            }
        }
        return specialTips;
    }

    /**
     * 计算今天到选择时间的间隔天数
     */
    private long getAfterDays(int year, int month, int day, PeriodCalendarData toDayPeriodCalendarData) {
        // 30 is the result whenever today's date string fails to parse, because the catch below
        // keeps this value.
        long afterDays = 30;
        if (ValueUtils.isNotEmpty(toDayPeriodCalendarData)) {
            // The stored day string is parsed as yyyy-MM-dd and compared with the chosen date
            // through DateTool.
            String toDay = toDayPeriodCalendarData.getDay();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            try {
                calendar.setTime(format.parse(toDay));
                // java.util.Calendar months are 0-based, so 1 is added to match the 1-based chosen
                // month.
                afterDays = DateTool.getTowDateIsDay(year, month, day, calendar.get(java.util.Calendar.YEAR), (calendar.get(java.util.Calendar.MONTH) + 1), calendar.get(java.util.Calendar.DAY_OF_MONTH));
            } catch (Throwable throwable) {
            }
        } else {
            // Without today's record, the three-argument DateTool distance is used instead.
            afterDays = DateTool.getTowDateIsDay(year, month, day);
            long datesIsDay = DateTool.getTowDateIsDay(year, month, day);
            // The result is raised to at least the default cycle length. With a default of 28, a
            // distance of 10 becomes 28 and a distance of 40 stays 40.
            if (datesIsDay > Pai.getApplication().getDefaultCycleLength() || datesIsDay == Pai.getApplication().getDefaultCycleLength() || datesIsDay >= Pai.getApplication().getDefaultCycleLength()) {
                afterDays = datesIsDay;
            } else {
                afterDays = Pai.getApplication().getDefaultCycleLength();
            }
        }
        // The result is the parsed distance, the 30 default, or the raised value, depending on the
        // path taken.
        return afterDays;
    }
}
