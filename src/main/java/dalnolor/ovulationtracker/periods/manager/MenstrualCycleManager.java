/*
 * Builds day-by-day menstrual calendar data: each cycle becomes a PeriodObject holding one
 * PeriodCalendarData per day, flagged for period days, the ovulation day and the fertile window
 * around it. The two forecastPeriodList overloads chain predicted cycles, feeding each cycle's
 * next start date into the following iteration. The two forecastPeriod overloads build a single
 * recorded cycle and also save each period day through OfflineBusinessManager. Every builder makes
 * two passes: a per-day pass that finds the ovulation day by matching formatted date strings, then
 * an index-based pass that marks the fertile window from the ovulation serial number.
 */
package dalnolor.ovulationtracker.periods.manager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Holds no fields besides the shared instance, so each call works only from its arguments, the
 * current time and the lengths read from Pai.getApplication() at the moment of use.
 */
public class MenstrualCycleManager {
    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference to a partly constructed object.
     */
    private static volatile MenstrualCycleManager sInstance;

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static MenstrualCycleManager getInstance() {
        if (sInstance == null) {
            synchronized (MenstrualCycleManager.class) {
                if (sInstance == null) {
                    sInstance = new MenstrualCycleManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Predicts forecastMonthNum consecutive cycles from the given start date (month 1–12), each
     * spanning the application's default cycle length. Returns one PeriodObject per cycle with
     * periodId 1, 2, … in order; a count of zero or less returns an empty list.
     */
    public List<PeriodObject> forecastPeriodList(int mYear, int mMonth, int mDay, int forecastMonthNum) {
        // Reference instant for the future-day test: period days later than it are flagged for
        // automatic recording and counted in futureMenstrualDays.
        long currentMillis = DateTool.getToDayTime();
        List<PeriodObject> periods = new ArrayList<>();
        //限制创建的周期数量
        if (forecastMonthNum > Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
            forecastMonthNum = Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY;
        }
        //年月标记始终取起始日期
        int startYear = mYear;
        // Kept apart because mYear, mMonth and mDay are overwritten inside the loop to carry the
        // next start date, while the yearMonth label of every cycle must stay the month the
        // forecast began from.
        int startMonth = mMonth;
        // Each pass parses the current start date afresh, so the cycles chain end to end. With
        // 28-day cycles, cycle 1 starts at day 0 of the forecast, cycle 2 at day 28 and cycle 3 at
        // day 56.
        for (int j = 0; j < forecastMonthNum; j++) {
            List<PeriodCalendarData> calendarData = new ArrayList<>();
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
            //初始化日历实例
            Calendar calendar = Calendar.getInstance();
            Date currentDate = null;
            try {
                // getDataAt turns the year, month and day into the string this yyyy-MM-dd format
                // parses. A parse failure is only logged, and currentDate then stays null.
                currentDate = simpleFormat.parse(DateTool.getDataAt(mYear, mMonth, mDay));
                calendar.setTime(currentDate);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            PeriodObject periodObject = new PeriodObject();
            //预测下一个周期
            calendar.add(Calendar.DATE, Pai.getApplication().getDefaultCycleLength());
            DateTool.getDateStrByDay(calendar.getTime());
            // Writes the next cycle's start (this start plus one cycle length) back into the loop
            // variables so the following iteration parses it. Calendar.MONTH is 0-based, hence the
            // +1 to keep the 1–12 convention that getDataAt is called with.
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            periodObject.setYearMonth(DateTool.getDataAt(startYear, startMonth));
            periodObject.setPeriodId(j + 1);
            // Predicted cycles carry isPredict 1 and isInsertHistory 0, the reverse of the
            // recorded cycles built by forecastPeriod.
            periodObject.setIsPredict(1);
            periodObject.setIsInsertHistory(0);
            periodObject.setCurrentCycleStartDateSerialNum(1);
            // Serial numbers are 1-based day positions inside the cycle, so the start is 1 and the
            // end equals the cycle length.
            periodObject.setCurrentCycleEndDateSerialNum(Pai.getApplication().getDefaultCycleLength());
            periodObject.setFutureMenstrualDays(0);

            // Counts period days later than currentMillis and is stored on the object once the day
            // loop ends, replacing the 0 set just above.
            int futurePeriodMenstrualDays = 0;
            // One entry per cycle day. The calendar is reset to currentDate each pass and then
            // offset by i, so day i is always the start plus i, and Calendar.add rolls over month
            // and year ends.
            for (int i = 0; i < Pai.getApplication().getDefaultCycleLength(); i++) {
                calendar.setTime(currentDate);
                PeriodCalendarData data = new PeriodCalendarData();
                data.setPeriodId(periodObject.getPeriodId());
                data.setCycleSequence((i + 1));
                calendar.add(Calendar.DATE, i); //预测多天
                data.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                String mCurrentDate = DateTool.getDateStrByDay(calendar.getTime());
                data.setDay(mCurrentDate);
                // code is the day's own epoch millis; cycleCode, set at the end of the pass,
                // carries the cycle's start-day millis on every entry.
                data.setCode(calendar.getTime().getTime());
                data.setMyYear(calendar.get(Calendar.YEAR));
                data.setMyMonth(calendar.get(Calendar.MONTH) + 1);
                data.setMyDay(calendar.get(Calendar.DAY_OF_MONTH));
                data.setIsPredict(1);
                data.setIsInsertHistory(0);
                data.setIsCurrentCycle(0);
                // Day 0 supplies the cycle's start date string and the object's code. Both are set
                // before cycleCode is copied onto this same entry.
                if (i == 0) {
                    periodObject.setCurrentCycleStartDate(mCurrentDate);
                    periodObject.setCode(calendar.getTime().getTime());
                }

                // Period days are the first DefaultPeriodLength days, i from 0 to length − 1; a
                // 5-day period covers i 0 to 4.
                if (i < Pai.getApplication().getDefaultPeriodLength()) {
                    data.setIsDayOfPeriod(1);

                    if (data.getIsPredict() == 1) {
                        data.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);
                    } else {
                        data.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                    }

                    //如果是未来日期状态为【来姨妈记录】
                    if (calendar.getTime().getTime() > currentMillis) {
                        // The comparison is strict, so a day whose millis equal the reference
                        // instant counts as past and is not added to the future count.
                        data.setAutoInRecord(1);
                        data.setIsTomorrow(1);
                        futurePeriodMenstrualDays++;
                    } else {
                        data.setAutoInRecord(0);
                        data.setIsTomorrow(0);
                    }
                    // periodLength − i equals periodLength only at i 0 and equals 1 only at i =
                    // periodLength − 1. With 5 days, i 0 is flagged as the first day and i 4 as
                    // the last.
                    if ((Pai.getApplication().getDefaultPeriodLength() - i) == Pai.getApplication().getDefaultPeriodLength()) {
                        data.setIsFirstDayOfPeriod(1);
                    }
                    if ((Pai.getApplication().getDefaultPeriodLength() - i) == 1) {
                        data.setIsEndDayOfPeriod(1);
                    }
                }

                // Ovulation is placed luteal-phase days before the next cycle's start: a 28-day
                // cycle with a 14-day luteal phase gives start + 14, which matches i 14 and serial
                // number 15. If that offset falls outside 0 to cycleLength − 1, no day matches and
                // the window pass below is skipped.
                calendar.setTime(currentDate);
                calendar.add(Calendar.DATE, Pai.getApplication().getDefaultCycleLength());
                calendar.add(Calendar.DATE, -Pai.getApplication().getDefaultLutealPhase());
                String ovulationDay = DateTool.getDateStrByDay(calendar.getTime());
                if (ValueUtils.isStrNotEmpty(ovulationDay) && ovulationDay.equals(data.getDay())) {
                    // In this builder the ovulation flags and color are applied even when the day
                    // is also a period day, replacing the period color.
                    data.setIsOvulationDay(1);
                    data.setIsDayOfOvulationPeriod(1);
                    periodObject.setOvulationDay(ovulationDay);
                    periodObject.setOvulationDaySerialNum((i + 1));
                    data.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
                // cycleLength − i is 1 only on the cycle's final day, which becomes the cycle end
                // date.
                if ((Pai.getApplication().getDefaultCycleLength() - i) == 1) {
                    periodObject.setCurrentCycleEndDate(mCurrentDate);
                }
                // The object's code was set at i 0 earlier in the same pass, so every entry,
                // including the first, receives the start-day millis.
                data.setCycleCode(periodObject.getCode());
                calendarData.add(data);

            }
            periodObject.setCalendarData(calendarData);
            periodObject.setFutureMenstrualDays(futurePeriodMenstrualDays);
            // Any IndexOutOfBoundsException from a window that reaches past either end of the day
            // list lands in this catch and is only logged. Marks already applied stay, and a throw
            // in the after-ovulation loop also skips the before-ovulation loop.
            try {
                String ovulationDay = periodObject.getOvulationDay();
                int ovulationDaySerialNum = periodObject.getOvulationDaySerialNum();
                // Runs only when the day list is non-empty and an ovulation date string was stored
                // during the day loop.
                if (ValueUtils.isListNotEmpty(periodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay)) {
                    //渲染排卵期
                    for (int p = ovulationDaySerialNum; p < (ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY); p++) {
                        // The list index is 0-based while the serial number is 1-based, so index
                        // ovulationDaySerialNum is the day after ovulation. With serial 15 and a
                        // 4-day after-window, p runs from 15 to 18, and at p 18 the test gives 15
                        // + 4 − 18 = 1, marking the window's end.
                        PeriodCalendarData periodData = periodObject.getCalendarData().get(p);
                        if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                            periodData.setIsDayOfOvulationPeriod(1);
                            periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                            //If排卵期的最後一天末尾划圈
                            if ((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - p) == 1) {
                                periodObject.getCalendarData().get(p).setIsEndDayOfOvulationPeriod(1);
                            }
                        }
                    }
                    // Converts the serial number into the ovulation day's own index, so the next
                    // loop covers the DEFAULT_BEFORE_OVULATION_DAY indices just before it. With
                    // index 14 and a 5-day window, p runs from 9 to 13 and index 9 gets the
                    // first-day mark.
                    ovulationDaySerialNum = ovulationDaySerialNum - 1;
                    for (int p = (ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY); p < (ovulationDaySerialNum); p++) {
                        PeriodCalendarData periodData = periodObject.getCalendarData().get(p);
                        // The edge marks sit inside the non-period check, so a window edge that
                        // lands on a period day gets neither the fertile color nor its first or
                        // end mark.
                        if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                            periodData.setIsDayOfOvulationPeriod(1);
                            periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                            //因为是从0开始遍历,所以当OvulationDaySerialNum位置时,正好是受孕期的第一天
                            if ((ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == p) {//排卵:开始
                                periodData.setIsFirstDayOfOvulationPeriod(1);
                            }
                        }
                    }
                }

            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            // Cycles are appended in loop order, so list index j holds periodId j + 1.
            periods.add(periodObject);
        }
        return periods;
    }

    /**
     * Prints the current local date and time as a Chinese sentence on standard output.
     * Calendar.HOUR is the 12-hour field (0–11), and DAY_OF_WEEK is printed raw, running from 1
     * for Sunday to 7 for Saturday.
     */
    public void getTimeByCalendar() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int date = calendar.get(Calendar.DAY_OF_WEEK);
        System.out.println("现在的时间是：公元" + year + "年" + month + "月" + day + "日      " + hour + "时" + minute + "分" + second + "秒       星期" + date);
    }

    /**
     * 预测性经期
     */
    public PeriodObject forecastPeriod(AppActivity activity,int resultYear, int resultMonth, int resultDay, int pDaysForcast, boolean ismDaySimple) {
        // Builds one recorded cycle of pDaysForcast days (capped at DEFAULT_CYCLE_MAX_DAY) from
        // the given date, with isPredict 0 and isInsertHistory 1. It also saves an in-period
        // record for each period day, so calling it writes data as well as returning the object.
        // The period length is the application default, or a single day when ismDaySimple is true.
        long currentMillis = DateTool.getToDayTime();
        if (pDaysForcast > Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
            pDaysForcast = Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY;
        }
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        Date currentDate = null;
        //初始化日历实例
        try {
            //设置时间
            currentDate = simpleFormat.parse(DateTool.getDataAt(resultYear, resultMonth, resultDay));
            calendar.setTime(currentDate);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        PeriodObject bean = new PeriodObject();

        calendar.add(Calendar.DATE, pDaysForcast);

        DateTool.getDateStrByDay(calendar.getTime());
        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE, Pai.getApplication().getDefaultCycleLength() * 2);

        DateTool.getDateStrByDay(calendar.getTime());

        List<PeriodCalendarData> calendarData = new ArrayList<>();
        // yearMonth is the month of the start date, built with the same 1–12 month the caller
        // passed.
        bean.setYearMonth(DateTool.getDataAt(resultYear, resultMonth));
        //注意起始日期
        bean.setIsPredict(0);
        bean.setIsInsertHistory(1);
        bean.setCurrentCycleStartDateSerialNum(1);
        // The end serial starts at the default cycle length. It is replaced by the last period
        // day's sequence only if that day is reached in the loop below.
        bean.setCurrentCycleEndDateSerialNum(Pai.getApplication().getDefaultCycleLength());
        int futurePeriodMenstrualDays = 0;
        bean.setFutureMenstrualDays(0);
        // Here the cycle spans the passed day count rather than the default cycle length, and no
        // periodId is assigned to the object or its entries.
        for (int i = 0; i < pDaysForcast; i++) {
            calendar.setTime(currentDate);
            PeriodCalendarData data = new PeriodCalendarData();
            data.setCycleSequence((i + 1));
            calendar.add(Calendar.DATE, i); //预测多天
            data.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
            String mCurrentDate = DateTool.getDateStrByDay(calendar.getTime());
            data.setDay(mCurrentDate);
            data.setCode(calendar.getTime().getTime());
            data.setMyYear(calendar.get(Calendar.YEAR));
            //0-11 ---1-12
            data.setMyMonth(calendar.get(Calendar.MONTH) + 1);
            data.setMyDay(calendar.get(Calendar.DAY_OF_MONTH));
            data.setIsPredict(0);
            data.setIsInsertHistory(1);
            data.setIsCurrentCycle(0);
            if (i == 0) {
                bean.setCurrentCycleStartDate(mCurrentDate);
                bean.setCode(calendar.getTime().getTime());
            }

            // myPeriod bounds only how many days count as period days. The first-day and end-day
            // checks below still compare against the default period length.
            int myPeriod = Pai.getApplication().getDefaultPeriodLength();
            if (ismDaySimple) {//是否简单预测
                myPeriod = 1;
            }

            // With ismDaySimple only i 0 enters this branch. Its end check then fires only when
            // the default period length is 1; otherwise the end flag, end date and end serial keep
            // their earlier values.
            if (i < myPeriod) {
                data.setIsDayOfPeriod(1);

                // Recorded period days take the in-period color, not the predicted color used by
                // the list builders.
                data.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                //如果是未来日期状态为【来姨妈记录】
                if (calendar.getTime().getTime() > currentMillis) {
                    data.setAutoInRecord(1);
                    data.setIsTomorrow(1);
                    futurePeriodMenstrualDays++;
                } else {
                    data.setAutoInRecord(0);
                    data.setIsTomorrow(0);
                }
                //写入记录
                OfflineBusinessManager.getInstance().saveRecordData(activity,1L, "in_period", Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES, true, 1, mCurrentDate);
                if ((Pai.getApplication().getDefaultPeriodLength() - i) == Pai.getApplication().getDefaultPeriodLength()) {
                    data.setIsFirstDayOfPeriod(1);

                }
                if ((Pai.getApplication().getDefaultPeriodLength() - i) == 1) {
                    data.setIsEndDayOfPeriod(1);
                    // In this builder the cycle end date is the last period day, and its serial is
                    // that day's sequence (5 for a 5-day period). In the list builders the end is
                    // the cycle's final day.
                    bean.setCurrentCycleEndDate(data.getDay());
                    bean.setCurrentCycleEndDateSerialNum(data.getCycleSequence());

                }
                if (i == 0) {
                    bean.setCurrentCycleStartDate(mCurrentDate);
                    bean.setCode(calendar.getTime().getTime());
                }
            }

            // Ovulation falls pDaysForcast minus the luteal phase after the start; 28 days with a
            // 14-day luteal phase gives start + 14, i 14, serial 15.
            calendar.setTime(currentDate);
            calendar.add(Calendar.DATE, pDaysForcast);
            calendar.add(Calendar.DATE, -Pai.getApplication().getDefaultLutealPhase());
            String ovulationDay = DateTool.getDateStrByDay(calendar.getTime());
            // The date and serial are stored whenever the day matches, but the day itself is
            // flagged and colored only when pDaysForcast exceeds the luteal phase and the day is
            // not a period day. With pDaysForcast equal to the luteal phase, the match is i 0 and
            // only serial 1 and the date are kept for the window pass.
            if (ValueUtils.isStrNotEmpty(ovulationDay) && ovulationDay.equals(data.getDay())) {
                bean.setOvulationDay(ovulationDay);
                bean.setOvulationDaySerialNum((i + 1));
                if (pDaysForcast > Pai.getApplication().getDefaultLutealPhase()) {
                    if (data.getIsDayOfPeriod() != 1) {
                        data.setIsOvulationDay(1);
                        data.setIsDayOfOvulationPeriod(1);
                        data.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                    }
                }
            }
            // The object's code comes from day 0, so each entry's cycleCode is the start-day
            // millis.
            data.setCycleCode(bean.getCode());
            calendarData.add(data);
        }
        bean.setCalendarData(calendarData);
        bean.setFutureMenstrualDays(futurePeriodMenstrualDays);
        // Same window marking as in the list builders, driven by the serial found above. Period
        // days keep their color, and an index past either end of the list throws into this catch,
        // which only logs it.
        try {
            String ovulationDay = bean.getOvulationDay();
            int ovulationDaySerialNum = bean.getOvulationDaySerialNum();
            if (ValueUtils.isListNotEmpty(bean.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay)) {
                //渲染排卵期
                for (int p = ovulationDaySerialNum; p < (ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY); p++) {
                    PeriodCalendarData periodData = bean.getCalendarData().get(p);
                    if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                        periodData.setIsDayOfOvulationPeriod(1);
                        periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                        //If排卵期的最後一天末尾划圈
                        if ((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - p) == 1) {
                            bean.getCalendarData().get(p).setIsEndDayOfOvulationPeriod(1);
                        }
                    }
                }
                ovulationDaySerialNum = ovulationDaySerialNum - 1;
                for (int p = (ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY); p < (ovulationDaySerialNum); p++) {
                    PeriodCalendarData periodData = bean.getCalendarData().get(p);
                    if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                        periodData.setIsDayOfOvulationPeriod(1);
                        periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                        //因为是从0开始遍历,所以当OvulationDaySerialNum位置时,正好是受孕期的第一天
                        if ((ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == p) {//排卵:开始
                            periodData.setIsFirstDayOfOvulationPeriod(1);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        return bean;
    }

    /**
     * 预测性经期（指定经期天数）
     */
    public PeriodObject forecastPeriod(AppActivity activity, int resultYear, int resultMonth, int resultDay, int pDaysForcast, boolean ismDaySimple, int periodLength) {
        // Same as the overload above, except that the number of period days and the first-day and
        // end-day checks use periodLength instead of the application default. ismDaySimple still
        // narrows the period to one day.
        long currentMillis = DateTool.getToDayTime();
        if (pDaysForcast > Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
            pDaysForcast = Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY;
        }
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        Date currentDate = null;
        //初始化日历实例
        try {
            currentDate = simpleFormat.parse(DateTool.getDataAt(resultYear, resultMonth, resultDay));
            calendar.setTime(currentDate);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        PeriodObject bean = new PeriodObject();

        calendar.add(Calendar.DATE, pDaysForcast);

        DateTool.getDateStrByDay(calendar.getTime());
        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE, Pai.getApplication().getDefaultCycleLength() * 2);

        DateTool.getDateStrByDay(calendar.getTime());

        List<PeriodCalendarData> calendarData = new ArrayList<>();
        bean.setYearMonth(DateTool.getDataAt(resultYear, resultMonth));
        bean.setIsPredict(0);
        bean.setIsInsertHistory(1);
        bean.setCurrentCycleStartDateSerialNum(1);
        bean.setCurrentCycleEndDateSerialNum(Pai.getApplication().getDefaultCycleLength());
        bean.setFutureMenstrualDays(0);
        int futurePeriodMenstrualDays = 0;
        for (int i = 0; i < pDaysForcast; i++) {
            calendar.setTime(currentDate);
            PeriodCalendarData data = new PeriodCalendarData();
            data.setCycleSequence((i + 1));
            calendar.add(Calendar.DATE, i); //预测多天
            data.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
            String mCurrentDate = DateTool.getDateStrByDay(calendar.getTime());
            data.setDay(mCurrentDate);
            data.setCode(calendar.getTime().getTime());
            data.setMyYear(calendar.get(Calendar.YEAR));
            //0-11 ---1-12
            data.setMyMonth(calendar.get(Calendar.MONTH) + 1);
            data.setMyDay(calendar.get(Calendar.DAY_OF_MONTH));
            data.setIsPredict(0);
            data.setIsInsertHistory(1);
            data.setIsCurrentCycle(0);
            if (i == 0) {
                bean.setCurrentCycleStartDate(mCurrentDate);
                bean.setCode(calendar.getTime().getTime());
            }

            //简单预测时只标记一天经期
            if (i < (ismDaySimple ? 1 : periodLength)) {
                data.setIsDayOfPeriod(1);

                data.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                //如果是未来日期状态为【来姨妈记录】
                if (calendar.getTime().getTime() > currentMillis) {
                    data.setAutoInRecord(1);
                    data.setIsTomorrow(1);
                    futurePeriodMenstrualDays++;
                } else {
                    data.setAutoInRecord(0);
                    data.setIsTomorrow(0);
                }
                //写入记录
                OfflineBusinessManager.getInstance().saveRecordData(activity, 1L, "in_period", Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES, true, 1, mCurrentDate);
                // remainingDays counts down from periodLength: with 5 it is 5 at i 0 (first day)
                // and 1 at i 4 (last day). In simple mode only i 0 runs, so the end marks appear
                // only when periodLength is 1, and a periodLength of 0 or less marks no period
                // days.
                int remainingDays = periodLength - i;
                if (remainingDays == periodLength) {
                    data.setIsFirstDayOfPeriod(1);
                }
                if (remainingDays == 1) {
                    data.setIsEndDayOfPeriod(1);
                    bean.setCurrentCycleEndDate(data.getDay());
                    bean.setCurrentCycleEndDateSerialNum(data.getCycleSequence());
                }
                if (i == 0) {
                    bean.setCurrentCycleStartDate(mCurrentDate);
                    bean.setCode(calendar.getTime().getTime());
                }
            }

            // Ovulation offset is pDaysForcast minus the application luteal phase: 30 days with a
            // 14-day luteal phase gives i 16, serial 17.
            calendar.setTime(currentDate);
            calendar.add(Calendar.DATE, pDaysForcast);
            calendar.add(Calendar.DATE, -Pai.getApplication().getDefaultLutealPhase());
            String ovulationDay = DateTool.getDateStrByDay(calendar.getTime());
            if (ValueUtils.isStrNotEmpty(ovulationDay) && ovulationDay.equals(data.getDay())) {
                bean.setOvulationDay(ovulationDay);
                bean.setOvulationDaySerialNum((i + 1));
                // Flags the ovulation day only when it lies after the start and is not a period
                // day; the stored serial still drives the window pass.
                if (pDaysForcast > Pai.getApplication().getDefaultLutealPhase()) {
                    if (data.getIsDayOfPeriod() != 1) {
                        data.setIsOvulationDay(1);
                        data.setIsDayOfOvulationPeriod(1);
                        data.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                    }
                }
            }
            data.setCycleCode(bean.getCode());
            calendarData.add(data);
        }
        bean.setCalendarData(calendarData);
        bean.setFutureMenstrualDays(futurePeriodMenstrualDays);
        try {
            String ovulationDay = bean.getOvulationDay();
            int ovulationDaySerialNum = bean.getOvulationDaySerialNum();
            // Needs both a non-empty day list and a stored ovulation date; otherwise no fertile
            // days are marked.
            if (ValueUtils.isListNotEmpty(bean.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay)) {
                //渲染排卵期
                for (int p = ovulationDaySerialNum; p < (ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY); p++) {
                    PeriodCalendarData periodData = bean.getCalendarData().get(p);
                    if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                        periodData.setIsDayOfOvulationPeriod(1);
                        periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                        //If排卵期的最後一天末尾划圈
                        if ((ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - p) == 1) {
                            bean.getCalendarData().get(p).setIsEndDayOfOvulationPeriod(1);
                        }
                    }
                }
                ovulationDaySerialNum = ovulationDaySerialNum - 1;
                for (int p = (ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY); p < (ovulationDaySerialNum); p++) {
                    PeriodCalendarData periodData = bean.getCalendarData().get(p);
                    if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                        periodData.setIsDayOfOvulationPeriod(1);
                        periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                        //因为是从0开始遍历,所以当OvulationDaySerialNum位置时,正好是受孕期的第一天
                        if ((ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == p) {//排卵:开始
                            periodData.setIsFirstDayOfOvulationPeriod(1);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // An out-of-range window index ends the marking here and is only logged; the bean is
            // still returned with whatever marks were applied.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        return bean;
    }

    /**
     * 预测经期
     */
    public List<PeriodObject> forecastPeriodList(int mYear, int mMonth, int mDay, int pDaysForcast, int cycleLength, int menstrualPone) {
        // Like the first forecastPeriodList, but the cycle and period lengths are passed in and
        // stored on each PeriodObject. pDaysForcast is the number of cycles (capped at
        // DEFAULT_CYCLE_MAX_DAY), and only the luteal phase still comes from the application
        // default.
        long currentMillis = DateTool.getToDayTime();
        Timber.d("averageCycleDays " + cycleLength);
        Timber.d("averageMenstrualDays " + menstrualPone);

        List<PeriodObject> periods = new ArrayList<>();
        //限制创建的周期数量
        if (pDaysForcast > Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY) {
            pDaysForcast = Constants.MenstrualParameters.DEFAULT_CYCLE_MAX_DAY;
        }
        //年月标记始终取起始日期
        int startYear = mYear;
        int startMonth = mMonth;
        // A cycleLength of 0 gives every cycle the same start and an empty day list. A negative
        // one moves each start earlier and also leaves the list empty, which skips the window
        // pass.
        for (int j = 0; j < pDaysForcast; j++) {
            List<PeriodCalendarData> calendarData = new ArrayList<>();
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
            //初始化日历实例
            Calendar calendar = Calendar.getInstance();
            Date currentDate = null;
            try {
                currentDate = simpleFormat.parse(DateTool.getDataAt(mYear, mMonth, mDay));
                calendar.setTime(currentDate);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            PeriodObject periodObject = new PeriodObject();
            periodObject.setCycleLength(cycleLength);
            periodObject.setMenstrualLength(menstrualPone);
            //预测下一个周期

            calendar.add(Calendar.DATE, cycleLength);
            DateTool.getDateStrByDay(calendar.getTime());
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            periodObject.setYearMonth(DateTool.getDataAt(startYear, startMonth));
            periodObject.setPeriodId(j + 1);
            periodObject.setIsPredict(1);
            periodObject.setIsInsertHistory(0);
            periodObject.setCurrentCycleStartDateSerialNum(1);
            // The end serial equals cycleLength because the cycle's days run from serial 1 to
            // cycleLength.
            periodObject.setCurrentCycleEndDateSerialNum(cycleLength);
            periodObject.setFutureMenstrualDays(0);


            int futurePeriodMenstrualDays = 0;
            for (int i = 0; i < cycleLength; i++) {
                calendar.setTime(currentDate);
                PeriodCalendarData data = new PeriodCalendarData();

                data.setPeriodId(periodObject.getPeriodId());

                data.setCycleSequence((i + 1));
                calendar.add(Calendar.DATE, i); //预测多天

                data.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                String mCurrentDate = DateTool.getDateStrByDay(calendar.getTime());
                data.setDay(mCurrentDate);
                data.setCode(calendar.getTime().getTime());
                data.setMyYear(calendar.get(Calendar.YEAR));
                data.setMyMonth(calendar.get(Calendar.MONTH) + 1);
                data.setMyDay(calendar.get(Calendar.DAY_OF_MONTH));
                data.setIsPredict(1);
                data.setIsInsertHistory(0);
                data.setIsCurrentCycle(0);

                if (i == 0) {
                    periodObject.setCurrentCycleStartDate(mCurrentDate);
                    periodObject.setCode(calendar.getTime().getTime());
                }

                // The first menstrualPone days are period days, with the first-day flag at i 0 and
                // the end-day flag at i menstrualPone − 1; 6 days mark i 0 and i 5.
                if (i < menstrualPone) {
                    data.setIsDayOfPeriod(1);

                    if (data.getIsPredict() == 1) {
                        data.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);
                    } else {
                        data.setColor(Constants.MenstrualParameters.MENSTRUATION_IN_PERIOD_COLOR);
                    }

                    //如果是未来日期状态为【来姨妈记录】
                    if (calendar.getTime().getTime() > currentMillis) {
                        data.setAutoInRecord(1);
                        data.setIsTomorrow(1);
                        futurePeriodMenstrualDays++;
                    } else {
                        data.setAutoInRecord(0);
                        data.setIsTomorrow(0);
                    }
                    if ((menstrualPone - i) == menstrualPone) {
                        data.setIsFirstDayOfPeriod(1);
                    }
                    if ((menstrualPone - i) == 1) {
                        data.setIsEndDayOfPeriod(1);
                    }
                }

                // Ovulation falls cycleLength minus the application luteal phase after the start:
                // a 30-day cycle with 14 luteal days puts it at i 16, serial 17. It is flagged
                // even when that day is also a period day.
                calendar.setTime(currentDate);
                calendar.add(Calendar.DATE, cycleLength);
                calendar.add(Calendar.DATE, -Pai.getApplication().getDefaultLutealPhase());
                String ovulationDay = DateTool.getDateStrByDay(calendar.getTime());
                if (ValueUtils.isStrNotEmpty(ovulationDay) && ovulationDay.equals(data.getDay())) {
                    data.setIsOvulationDay(1);
                    data.setIsDayOfOvulationPeriod(1);
                    periodObject.setOvulationDay(ovulationDay);
                    periodObject.setOvulationDaySerialNum((i + 1));
                    data.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                }
                // Only the final day, i = cycleLength − 1, sets the cycle end date.
                if ((cycleLength - i) == 1) {
                    periodObject.setCurrentCycleEndDate(mCurrentDate);
                }
                data.setCycleCode(periodObject.getCode());

                calendarData.add(data);
            }
            periodObject.setCalendarData(calendarData);
            periodObject.setFutureMenstrualDays(futurePeriodMenstrualDays);
            try {
                String ovulationDay = periodObject.getOvulationDay();
                int ovulationDaySerialNum = periodObject.getOvulationDaySerialNum();
                if (ValueUtils.isListNotEmpty(periodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(ovulationDay)) {
                    //渲染排卵期
                    for (int p = ovulationDaySerialNum; p < (ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY); p++) {
                        PeriodCalendarData periodData = periodObject.getCalendarData().get(p);
                        if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                            periodData.setIsDayOfOvulationPeriod(1);
                            periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                            //If排卵期的最後一天末尾划圈
                            int ovulationDaySerialNumEnd = (ovulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY - p);
                            if (ovulationDaySerialNumEnd == 1) {
                                periodObject.getCalendarData().get(p).setIsEndDayOfOvulationPeriod(1);
                            }
                        }
                    }
                    ovulationDaySerialNum = ovulationDaySerialNum - 1;
                    for (int p = (ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY); p < (ovulationDaySerialNum); p++) {
                        PeriodCalendarData periodData = periodObject.getCalendarData().get(p);
                        if (ValueUtils.isNotEmpty(periodData) && periodData.getIsDayOfPeriod() != 1) {
                            periodData.setIsDayOfOvulationPeriod(1);
                            periodData.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                            // Index where the before-window begins: with ovulation index 16 and a
                            // 5-day window it is 11. A negative start makes get throw, which ends
                            // the pass in the catch below.
                            int fileDaySerialNum = ovulationDaySerialNum - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY;
                            //因为是从0开始遍历,所以当OvulationDaySerialNum位置时,正好是受孕期的第一天
                            if (fileDaySerialNum == p) {//排卵:开始
                                periodData.setIsFirstDayOfOvulationPeriod(1);
                            }
                        }
                    }
                }

            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            // Appended in loop order; each object carries the cycleLength and menstrualPone it was
            // built with.
            periods.add(periodObject);
        }
        return periods;
    }

}
