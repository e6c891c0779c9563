/*
 * Holds the attributes of one calendar day for the period views: the day's date as separate year,
 * month and day numbers, a long code, a display string and a color, plus int flags for period,
 * ovulation, prediction, record and cycle states. The class only stores values and no setter
 * derives or checks any other field, so code that sets one flag must set related ones itself, such
 * as the first-day and day-of-period flags. PeriodObject keeps a list of these, and each pregnancy
 * guidance bean holds one for its day.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.alibaba.fastjson.annotation.JSONField;

/*
 * 计算每日的日期属性
 * */

public class PeriodCalendarData extends BaseBean {
    /**
     * The numeric date fields are set one by one; nothing here keeps them in step with day or
     * code, so a caller that moves a day must update all of them.
     */
    private int myYear;//所在月份的年份
    private int myMonth;//所在月份的月份
    private int myDay;//所在月份的日子

    private long code;//日期编码
    private String day;//日期
    /**
     * color is stored exactly as given; the class does not pick it from the flags below.
     */
    private int color;//日期覆盖色
    /**
     * Like the other flags, this is an int rather than a boolean, and its setter takes any int
     * with no range check, so the code that fills the object decides which values mean yes.
     */
    private int isTomorrow;//是否是明天
    private int isHaveToDoLove;//是否有房事
    private int isHaveRecord;//是否有日志记录
    private int autoInRecord;
    private int isPredict;//是否是预测
    private int isInsertHistory;//是否是插入的过去记录
    private int isCurrentCycle;//是否属于当前周期
    private long cycleCode;
    /**
     * fastjson leaves periodId out when writing JSON, so a JSON copy of a day loses it. Only
     * serialize is turned off, so periodId can still be read from JSON input that contains it.
     */
    @JSONField(serialize = false)//不参与JSON序列化
    private int periodId;
    private int cycleSequence;
    private int isPeriodExtension;//是否是经期延长

    private int isDayOfPeriod;//是否为月经日
    private int isFirstDayOfPeriod;//是否是第一天月经日
    private int isEndDayOfPeriod;//是否是最后月经日

    private int isOvulationDay;//是否是排卵日
    private int isDayOfOvulationPeriod;//是否是排卵期
    private int isFirstDayOfOvulationPeriod;//是否是第一天排卵期
    private int isEndDayOfOvulationPeriod;//是否是最后排卵期

    public int getIsCurrentCycle() {
        return isCurrentCycle;
    }

    public void setIsCurrentCycle(int isCurrentCycle) {
        this.isCurrentCycle = isCurrentCycle;
    }

    public int getIsTomorrow() {
        return isTomorrow;
    }

    public void setIsTomorrow(int isTomorrow) {
        this.isTomorrow = isTomorrow;
    }

    public int getIsPeriodExtension() {
        return isPeriodExtension;
    }

    public void setIsPeriodExtension(int isPeriodExtension) {
        this.isPeriodExtension = isPeriodExtension;
    }

    public int getIsHaveToDoLove() {
        return isHaveToDoLove;
    }

    public void setIsHaveToDoLove(int isHaveToDoLove) {
        this.isHaveToDoLove = isHaveToDoLove;
    }

    public int getIsHaveRecord() {
        return isHaveRecord;
    }

    public void setIsHaveRecord(int isHaveRecord) {
        this.isHaveRecord = isHaveRecord;
    }

    public int getAutoInRecord() {
        return autoInRecord;
    }

    public void setAutoInRecord(int autoInRecord) {
        this.autoInRecord = autoInRecord;
    }

    public int getIsPredict() {
        return isPredict;
    }

    public void setIsPredict(int isPredict) {
        this.isPredict = isPredict;
    }

    public int getIsInsertHistory() {
        return isInsertHistory;
    }

    public void setIsInsertHistory(int isInsertHistory) {
        this.isInsertHistory = isInsertHistory;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public long getCycleCode() {
        return cycleCode;
    }

    public void setCycleCode(long cycleCode) {
        this.cycleCode = cycleCode;
    }

    /**
     * setCode sits apart from getCode at the end of the class; the code is stored as given and is
     * never computed from the date fields.
     */
    public void setCode(long code) {
        this.code = code;
    }

    /**
     * Unlike the int getters, which return their fields directly, the day string is passed through
     * optString from BaseBean before it is returned.
     */
    public String getDay() {
        return optString(day);
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getIsDayOfPeriod() {
        return isDayOfPeriod;
    }

    public void setIsDayOfPeriod(int isDayOfPeriod) {
        this.isDayOfPeriod = isDayOfPeriod;
    }

    public int getIsFirstDayOfPeriod() {
        return isFirstDayOfPeriod;
    }

    public void setIsFirstDayOfPeriod(int isFirstDayOfPeriod) {
        this.isFirstDayOfPeriod = isFirstDayOfPeriod;
    }

    public int getIsEndDayOfPeriod() {
        return isEndDayOfPeriod;
    }

    public void setIsEndDayOfPeriod(int isEndDayOfPeriod) {
        this.isEndDayOfPeriod = isEndDayOfPeriod;
    }

    public int getIsOvulationDay() {
        return isOvulationDay;
    }

    public void setIsOvulationDay(int isOvulationDay) {
        this.isOvulationDay = isOvulationDay;
    }

    public int getIsDayOfOvulationPeriod() {
        return isDayOfOvulationPeriod;
    }

    public void setIsDayOfOvulationPeriod(int isDayOfOvulationPeriod) {
        this.isDayOfOvulationPeriod = isDayOfOvulationPeriod;
    }

    public int getIsFirstDayOfOvulationPeriod() {
        return isFirstDayOfOvulationPeriod;
    }

    public void setIsFirstDayOfOvulationPeriod(int isFirstDayOfOvulationPeriod) {
        this.isFirstDayOfOvulationPeriod = isFirstDayOfOvulationPeriod;
    }

    public int getIsEndDayOfOvulationPeriod() {
        return isEndDayOfOvulationPeriod;
    }

    public void setIsEndDayOfOvulationPeriod(int isEndDayOfOvulationPeriod) {
        this.isEndDayOfOvulationPeriod = isEndDayOfOvulationPeriod;
    }

    public int getCycleSequence() {
        return cycleSequence;
    }

    public void setCycleSequence(int cycleSequence) {
        this.cycleSequence = cycleSequence;
    }

    /**
     * getColor returns the stored int unchanged; no mapping from the flags happens on read.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMyYear() {
        return myYear;
    }

    public void setMyYear(int myYear) {
        this.myYear = myYear;
    }

    public int getMyMonth() {
        return myMonth;
    }

    public void setMyMonth(int myMonth) {
        this.myMonth = myMonth;
    }

    public int getMyDay() {
        return myDay;
    }

    public void setMyDay(int myDay) {
        this.myDay = myDay;
    }

    /**
     * Only this getter and setCode touch code; nothing else in the class reads it.
     */
    public long getCode() {
        return code;
    }
}
