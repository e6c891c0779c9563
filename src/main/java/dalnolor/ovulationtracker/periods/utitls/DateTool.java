/*
 * Converts between epoch timestamps, Date objects, year/month/day integers and text in several
 * fixed patterns, and compares calendar days against the current time. Most y/m/d methods first
 * build a zero-padded "yyyy-MM-dd" string with getDataAt and parse it back, so the resulting Date
 * is local midnight of that day. The day-difference methods then divide millisecond gaps by
 * 86,400,000. Parsing failures are swallowed and leave defaults of 0, false, "" or null. Each
 * method creates its own SimpleDateFormat except getTime, which uses two per-thread cached
 * formatters.
 */
package dalnolor.ovulationtracker.periods.utitls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTool {
    /**
     * Per-thread formatter for a full year-month-day hour:minute label, used by getTime when the
     * timestamp falls in a different year. ThreadLocal gives each thread its own instance, because
     * SimpleDateFormat is not thread-safe.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater3 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        }
    };

    /**
     * Per-thread month-day hour:minute formatter, used by getTime for same-year timestamps that
     * are at least one day old.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater4 = new ThreadLocal<SimpleDateFormat>() {

        @Override

        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM月dd日 HH:mm");
        }
    };


    /**
     * Builds a relative "ago" label for an epoch-millisecond value. Same-year values are bucketed
     * by whole seconds elapsed: 45 s gives "45秒前", 150 s gives 2 minutes and 7,300 s gives 2
     * hours. At 86,400 s or more it falls back to the month-day format. Zero or future values all
     * show 1 second. Any exception yields an empty string.
     */
    public static String getTime(long millis) {
        String result = "";
        try {
            long time = millis;
            Date date = new Date(time);
            Calendar now = Calendar.getInstance();
            Calendar targetTime = Calendar.getInstance();
            targetTime.setTime(date);
            // The check compares calendar years only. A timestamp from the last minute of the
            // previous year therefore skips the relative buckets and gets the full dated label.
            boolean isSameYear = now.get(Calendar.YEAR) == targetTime.get(Calendar.YEAR);
            if (isSameYear) {
                long targetTimeMil = targetTime.getTimeInMillis();
                long nowTimeMil = now.getTimeInMillis();
                long subSecond = (nowTimeMil - targetTimeMil) / 1000;
                if (subSecond <= 0) {
                    result = "1秒前";
                } else if (subSecond < 60) {
                    result = subSecond + "秒前";
                } else if (subSecond >= 60 && subSecond < 60 * 60) {
                    long sub_ms = subSecond / 60;
                    result = sub_ms + "分钟前";
                } else if (subSecond >= 60 * 60 && subSecond < 60 * 60 * 24) {
                    long sub_ms = (subSecond / 60) / 60;
                    result = sub_ms + "小时前";
                } else if (subSecond >= 60 * 60 * 24) {
                    result = dateFormater4.get().format(targetTime.getTime());
                }
            } else {
                result = dateFormater3.get().format(targetTime.getTime());
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Formats an epoch-millisecond value as local yyyy-MM-dd text.
     */
    public static String transForDate(long time) {
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(d);
        return date;
    }

    /**
     * Uses the same pattern as transForDate(long), applied to the current moment.
     */
    public static String transForDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(d);
        return date;
    }

    /**
     * Pads month and day to two digits by hand, so m=3 and d=5 become "-03-05" while 11 stays
     * "11"; the year is appended unpadded. Other methods parse this result with yyyy-MM-dd, so m
     * is 1-based here.
     */
    public static String getDataAt(int y, int m, int d) {
        return y + "-" + ((m < 10) ? ("0" + m) : m) + "-" + ((d < 10) ? ("0" + d) : d);
    }

    /**
     * Uses the same padding as getDataAt but no separators, so m=3 and d=5 append "0305" to the
     * year, giving a compact digit key.
     */
    public static String getDateKey(int y, int m, int d) {
        return y + "" + ((m < 10) ? ("0" + m) : m) + "" + ((d < 10) ? ("0" + d) : d);
    }

    /**
     * Strips every dash, turning getDataAt output into getDateKey output for the same day. Input
     * that is null, empty or has no dash gives an empty string rather than being returned
     * unchanged.
     */
    public static String getDateKey(String dy) {
        String result = "";
        try {
            if (ValueUtils.isStrNotEmpty(dy) && dy.contains("-"))
                result = dy.replace("-", "");
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Year-month form of getDataAt, with the month padded to two digits.
     */
    public static String getDataAt(int y, int m) {
        return y + "-" + ((m < 10) ? ("0" + m) : m);
    }

    /**
     * Unlike the Long-millis formatters below, this treats its argument as epoch seconds and
     * multiplies by 1000 before formatting; getMonthSeconds and getDay do the same.
     */
    public static String longToDate(long times) {
        Date dat = new Date(times * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(dat);
    }

    /**
     * Takes epoch seconds and returns a month-day hour:minute label.
     */
    public static String getMonthSeconds(long times) {
        Date dat = new Date(times * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(dat);
    }

    /**
     * Takes epoch milliseconds. The Long is unboxed, so a null argument throws
     * NullPointerException.
     */
    public static String getSeconds(Long times) {
        Date dat = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(dat);
    }

    public static String getYearSeconds(Long times) {
        Date dat = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(dat);
    }


    public static String getYearSeconds3(Long times) {
        Date dat = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(dat);
    }
    public static String getHSecondsDa(Long times) {
        Date dat = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(dat);
    }


    /**
     * Prints only the minute and second of an epoch-millisecond value; the hour is dropped.
     */
    public static String getYearSeconds2(Long times) {
        Date dat = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(dat);
    }


    /**
     * Takes epoch seconds, scales them to milliseconds and formats them as year-month-day with
     * unit characters.
     */
    public static String getDay(Long times) {
        Date dat = new Date(times * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(dat);
    }

    public static String getDay2(Long data) {
        Date dat = new Date(data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dat);
    }


    public static String getDay3() {
        Date dat = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dat);
    }

    /**
     * Wraps epoch milliseconds in a Date without formatting. It overloads the no-argument getDay3,
     * which returns today's text.
     */
    public static Date getDay3(Long data) {
        Date dat = new Date(data);
        return dat;
    }
    public static String getYearMonth(Long times) {
        Date dat = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(dat);
    }

    public static String getMonthDay(Long times) {
        Date dat = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(dat);
    }

    /**
     * Returns today's local midnight in epoch milliseconds. The current date is formatted to
     * yyyy-MM-dd, which drops the time of day, and then parsed back through dateToWeek2. A null
     * parse or any exception leaves 0.
     */
    public static long getToDayTime() {
        long result = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date data = dateToWeek2(sdf.format(new Date()));
            if (ValueUtils.isNotEmpty(data))
                result = data.getTime();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Parses yyyy-MM-dd text into a Date at local midnight. Text that fails to parse returns null,
     * so callers must check before calling getTime.
     */
    public static Date dateToWeek2(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Date datet = null;
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (Throwable e) {
        }
        return datet;

    }


    /**
     * Second-precision variant of dateToWeek2, with the same null-on-failure rule.
     */
    public static Date dateToWeek3(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar cal = Calendar.getInstance();
        Date datet = null;
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (Throwable e) {
        }
        return datet;
    }

    /**
     * Returns the weekday name for yyyy-MM-dd text. DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so subtracting one indexes the Sunday-first array. If parsing fails, cal still
     * holds the current time and today's weekday is returned.
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(f.parse(datetime));
        } catch (Throwable e) {
        }
        String result = "";
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        // 获取星期
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        result = weeks[week_index];

        return result;
    }


    /**
     * Shifts the current moment by n calendar days, going back for negative n, and formats it with
     * the caller's pattern. An invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    public static String getTodayAfter(int n, String str) {
        String result = "";
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.add(Calendar.DATE, n);
        Date d2 = c.getTime();
        SimpleDateFormat s = new SimpleDateFormat(str);
        result = s.format(d2);
        return result;
    }

    /**
     * 经常使用的格式yyyy-MM-dd HH:mm
     */
    public static String getDateStr(Date date) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        result = format.format(date);
        return result;
    }

    /**
     * 经常使用的格式yyyy-MM-dd
     */
    public static String getDateStrByDay(Date date) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        result = format.format(date);
        return result;
    }

    /**
     * Works like getTodayAfter but starts from the given date instead of now.
     */
    public static String getDayAfterNDays(Date date, int n, String str) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(str);
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        //正数往后推,负数往前移动
        ca.add(Calendar.DATE, n);
        result = format.format(ca.getTime());
        return result;
    }

    /**
     * True when local midnight of the given day is later than the current instant. That holds for
     * every day after today, not only the next one, while today itself gives false. Parse failures
     * give false.
     */
    public static boolean isTomorrow(int y, int m, int d) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = false;
        try {
            String mddytdd = DateTool.getDataAt(y, m, d);
            Date mdtime = formatter.parse(mddytdd);
            long time = date.getTime();
            if (mdtime.getTime() > time) {
                result = true;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * True when local midnight of the given day is earlier than now. Today's midnight has already
     * passed, so today counts as well as every earlier day.
     */
    public static boolean isYesterday(int y, int m, int d) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = false;
        try {
            String mddytdd = DateTool.getDataAt(y, m, d);
            Date mdtime = formatter.parse(mddytdd);
            long time = date.getTime();
            if (mdtime.getTime() < time) {
                result = true;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Produces the same compact key as getDateKey(int, int, int).
     */
    public static String getTimeByDay(int y, int m, int d) {
        return y + "" + ((m < 10) ? ("0" + m) : m) + "" + ((d < 10) ? ("0" + d) : d);
    }

    /**
     * Compares the given day's midnight with today's midnight, both obtained by parsing yyyy-MM-dd
     * text, so only the calendar day matters.
     */
    public static boolean isToday(int y, int m, int d) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = false;
        try {
            String mddytdd = DateTool.getDataAt(y, m, d);
            Date mdtime = formatter.parse(mddytdd);
            long mdtimemd = mdtime.getTime();
            String nowdata = DateTool.getDay3();
            long nowtime = formatter.parse(nowdata).getTime();
            if (mdtimemd == nowtime) {
                result = true;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Absolute whole-day distance between an epoch-millisecond value and today. Both are reduced
     * to yyyy-MM-dd and parsed back to midnight first, so times of day cancel: a value from three
     * days ago at 23:00 gives 3. A null from dateToWeek2 throws inside the try, which prints the
     * stack trace and returns 0.
     */
    public static long getTowDateIsDay(long seconds) {
        long result = 0;
        try {
            long nowSeconds = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String nowdata = formatter.format(nowSeconds);
            String mddytdd = formatter.format(seconds);
            Date mdtime = DateTool.dateToWeek2(mddytdd);
            Date curData = DateTool.dateToWeek2(nowdata);
            result = Math.abs((mdtime.getTime() - curData.getTime()) / (24 * 60 * 60 * 1000));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the overload above, the current instant is not cut to midnight, and the division
     * truncates toward zero. For example, if the given day is tomorrow and it is now 15:00, the
     * gap is 9 hours and the result is 0.
     */
    public static long getTowDateIsDay(int y, int m, int d) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long result = 0;
        try {
            String mddytdd = DateTool.getDataAt(y, m, d);
            Date mdtime = formatter.parse(mddytdd);
            long time = date.getTime();
            result = Math.abs((mdtime.getTime() - time) / (24 * 60 * 60 * 1000));
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Absolute day count between two y/m/d dates, each parsed to local midnight; the order of the
     * two dates does not matter.
     */
    public static long getTowDateIsDay(int y, int m, int d, int y1, int m1, int d1) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long result = 0;
        try {
            String mddytdd = DateTool.getDataAt(y, m, d);
            Date mdtime = formatter.parse(mddytdd);
            String mddytdd1 = DateTool.getDataAt(y1, m1, d1);
            Date mdtime1 = formatter.parse(mddytdd1);
            result = Math.abs((mdtime1.getTime() - mdtime.getTime()) / (24 * 60 * 60 * 1000));
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Returns local midnight of the given day in epoch milliseconds, or 0 if the day cannot be
     * parsed.
     */
    public static long getDateTime(int y1, int m1, int d1) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long result = 0;
        try {
            String mddytdd1 = DateTool.getDataAt(y1, m1, d1);
            Date mdtime1 = formatter.parse(mddytdd1);
            result = (long) mdtime1.getTime();
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * Takes a 1-based month, hence m - 1 for Calendar's 0-based months. It returns 0 for Sunday
     * through 6 for Saturday, matching the index used by dateToWeek.
     */
    public static int getWeekFormCalendar(int y, int m, int d) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so an out-of-range day such as 32 rolls into the
        // following month instead of throwing.
        cal.set(y, m - 1, d);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
