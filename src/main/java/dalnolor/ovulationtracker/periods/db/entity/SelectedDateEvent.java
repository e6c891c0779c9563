/*
 * Describes a date picked in a calendar: year, month, day and week as ints, the calendar library's
 * Calendar object, and the matching PeriodCalendarData. The constructor fills every field except
 * monthStr, which stays null until setMonthStr is called. The int getters pass through optInteger
 * by autoboxing.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.haibin.calendarview.Calendar;

public class SelectedDateEvent extends BaseBean {

    private String monthStr;
    private int year;
    private int month;
    private int day;
    private int week;
    /**
     * This is com.haibin.calendarview.Calendar from the calendar view library, not
     * java.util.Calendar.
     */
    private Calendar calendar;
    /**
     * Has package access, so code in the same package can read it without the getter.
     */
    PeriodCalendarData selectPeriodCalendarData;

    public String getMonthStr() {
        return optString(monthStr);
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public int getYear() {
        return optInteger(year);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return optInteger(month);
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return optInteger(day);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return optInteger(week);
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public PeriodCalendarData getSelectPeriodCalendarData() {
        return selectPeriodCalendarData;
    }

    public void setSelectPeriodCalendarData(PeriodCalendarData selectPeriodCalendarData) {
        this.selectPeriodCalendarData = selectPeriodCalendarData;
    }

    /**
     * Stores the Calendar and PeriodCalendarData references as given, without copying them, so
     * later changes to those objects show through this event.
     */
    public SelectedDateEvent(int year, int month, int day, int week, Calendar calendar, PeriodCalendarData selectPeriodCalendarData) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.calendar = calendar;
        this.selectPeriodCalendarData = selectPeriodCalendarData;
    }
}
