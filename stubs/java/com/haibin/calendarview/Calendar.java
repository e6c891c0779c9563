// Stand-in for com.haibin.calendarview (CalendarView), which is not served. The app uses a changed
// copy whose Calendar also carries the app's own day fields (period, ovulation, record flags).
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** One day of the calendar (month 1-12), with its scheme (mark) and the app's day fields. */
public class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;
    boolean currentMonth;
    boolean currentDay;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    private int isDayOfPeriod;
    private int isFirstDayOfPeriod;
    private int isEndDayOfPeriod;
    private int isOvulationDay;
    private int isDayOfOvulationPeriod;
    private int isFirstDayOfOvulationPeriod;
    private int isEndDayOfOvulationPeriod;
    private int periodId;
    private Long cycleCode;
    private int isPredict;
    private int isInsertHistory;
    private int autoInRecord;
    private int cycleSequence;
    private int isHaveRecord;
    private int isHaveTodoLove;
    private int isPeriodExtension;
    private boolean canInPeriod;
    private int isCanInPeriodCode;

    /** One mark of a day. */
    public static class Scheme implements Serializable {
    }

    static Calendar of(java.util.Calendar date) {
        Calendar c = new Calendar();
        c.year = date.get(java.util.Calendar.YEAR);
        c.month = date.get(java.util.Calendar.MONTH) + 1;
        c.day = date.get(java.util.Calendar.DAY_OF_MONTH);
        return c;
    }

    static Calendar today() {
        return of(new GregorianCalendar());
    }

    /** Copies the scheme and the app's day fields from {@code s}, or clears them when it is null. */
    void copyScheme(Calendar s) {
        if (s == null) {
            s = new Calendar();
        }
        scheme = s.scheme;
        schemeColor = s.schemeColor;
        schemes = s.schemes;
        isDayOfPeriod = s.isDayOfPeriod;
        isFirstDayOfPeriod = s.isFirstDayOfPeriod;
        isEndDayOfPeriod = s.isEndDayOfPeriod;
        isOvulationDay = s.isOvulationDay;
        isDayOfOvulationPeriod = s.isDayOfOvulationPeriod;
        isFirstDayOfOvulationPeriod = s.isFirstDayOfOvulationPeriod;
        isEndDayOfOvulationPeriod = s.isEndDayOfOvulationPeriod;
        periodId = s.periodId;
        cycleCode = s.cycleCode;
        isPredict = s.isPredict;
        isInsertHistory = s.isInsertHistory;
        autoInRecord = s.autoInRecord;
        cycleSequence = s.cycleSequence;
        isHaveRecord = s.isHaveRecord;
        isHaveTodoLove = s.isHaveTodoLove;
        isPeriodExtension = s.isPeriodExtension;
    }

    boolean hasScheme() {
        return (schemes != null && !schemes.isEmpty()) || (scheme != null && !scheme.isEmpty());
    }

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }

    /** Day of the week: 0 = Sunday … 6 = Saturday. */
    public int getWeek() {
        return new GregorianCalendar(year, month - 1, day).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public boolean isCurrentMonth() { return currentMonth; }
    public boolean isCurrentDay() { return currentDay; }

    /** True for any day after today. */
    public boolean isTomorrow() { return compareTo(today()) > 0; }

    /** Solar terms belong to the lunar calendar, which this stand-in leaves out. */
    public String getSolarTerm() { return ""; }

    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    /**
     * The Scheme objects added here carry no type, color or text, unlike the library's Scheme, so
     * a mark only tells hasScheme that one exists.
     */
    public void addScheme(Scheme s) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(s);
    }

    public int getIsDayOfPeriod() { return isDayOfPeriod; }
    public void setIsDayOfPeriod(int v) { isDayOfPeriod = v; }
    public int getIsFirstDayOfPeriod() { return isFirstDayOfPeriod; }
    public void setIsFirstDayOfPeriod(int v) { isFirstDayOfPeriod = v; }
    public void setIsEndDayOfPeriod(int v) { isEndDayOfPeriod = v; }
    public int getIsOvulationDay() { return isOvulationDay; }
    public void setIsOvulationDay(int v) { isOvulationDay = v; }
    public int getIsDayOfOvulationPeriod() { return isDayOfOvulationPeriod; }
    public void setIsDayOfOvulationPeriod(int v) { isDayOfOvulationPeriod = v; }
    public void setIsFirstDayOfOvulationPeriod(int v) { isFirstDayOfOvulationPeriod = v; }
    public void setIsEndDayOfOvulationPeriod(int v) { isEndDayOfOvulationPeriod = v; }
    public int getPeriodId() { return periodId; }
    public void setPeriodId(int v) { periodId = v; }
    public void setCycleCode(Long v) { cycleCode = v; }
    public void setIsPredict(int v) { isPredict = v; }
    public void setIsInsertHistory(int v) { isInsertHistory = v; }
    public void setAutoInRecord(int v) { autoInRecord = v; }
    public int getCycleSequence() { return cycleSequence; }
    public void setCycleSequence(int v) { cycleSequence = v; }
    public int getIsHaveRecord() { return isHaveRecord; }
    public void setIsHaveRecord(int v) { isHaveRecord = v; }
    public int getIsHaveTodoLove() { return isHaveTodoLove; }
    public void setIsHaveTodoLove(int v) { isHaveTodoLove = v; }
    public int getIsPeriodExtension() { return isPeriodExtension; }
    public void setIsPeriodExtension(int v) { isPeriodExtension = v; }
    public boolean isCanInPeriod() { return canInPeriod; }
    public void setCanInPeriod(boolean v) { canInPeriod = v; }
    public int getIsCanInPeriodCode() { return isCanInPeriodCode; }
    public void setIsCanInPeriodCode(int v) { isCanInPeriodCode = v; }

    private int key() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public int compareTo(Calendar o) {
        return Integer.compare(key(), o.key());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    /** The scheme-map key, "yyyyMMdd". */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
