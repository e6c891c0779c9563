/*
 * Bus event carrying a code type, a date split into year, month and day, and a Calendar object.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.haibin.calendarview.Calendar;
import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 经期预测事件：codeType 为创建或清除预测，日期为记录的那一天
 */
public class PeriodPredictionEvent extends BaseBean implements LiveEvent {

    private int codeType;
    private int year;
    private int month;
    private int day;
    /**
     * The constructor stores this field, but it has no getter, so receivers can read only the code
     * type and the separate date fields.
     */
    private Calendar calendar;

    public PeriodPredictionEvent(int codeType, int year, int month, int day, Calendar calendar) {
        this.codeType = codeType;
        this.year = year;
        this.month = month;
        this.day = day;
        this.calendar = calendar;
    }

    public int getCodeType() {
        return codeType;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
