/*
 * Describes one period record and the cycle it sits in: where the period ends, the ovulation day
 * and window, the cycle's start and end, the lengths used, and a per-day breakdown in
 * calendarData. Most dates are kept in more than one form: as a string, as a day count within the
 * cycle, and for the cycle start, cycle end and period end as separate year, month and day ints.
 * No setter derives one form from another, so a caller that changes a date must update every form
 * itself. The class extends SugarRecord and implements Serializable. Its two lengths start from
 * the app's defaults when an object is built.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import dalnolor.ovulationtracker.periods.app.Pai;

/**
 * Serializable is declared on this class only; whether the calendarData list and the day objects
 * in it can be written out depends on their own types.
 */
public class PeriodObject extends SugarRecord implements Serializable {

    /**
     * fastjson skips periodId when writing JSON, so a JSON copy carries code but not periodId.
     * Reading JSON is not affected, because only serialize is turned off.
     */
    @JSONField(serialize = false)//不参与JSON序列化
    private int periodId;//该条月经记录在月经表里面的id
    private long code;//该条月经记录的标识
    private String yearMonth;//当前经期的年份和月份
    /**
     * The int counterparts of the date strings are filled separately from those strings. Nothing
     * in this class converts between a day count and a date string, so the two can drift apart if
     * only one is set.
     */
    private int periodLastDayDateNum;//该条经期最后一天月经的日期编号
    private String periodLastDayDate;//该条经期最后一天月经的日期
    private String ovulationDay;//该条经期排卵日的日期
    private int ovulationDaySerialNum;//该条经期排卵日的顺序天数
    private int ovulationStartDateNum;//该条经期的排卵期起始日的顺序天数
    private String ovulationStartDate;//该条经期的排卵期起始日日期
    private int ovulationEndDateNum;//该条经期的排卵期终止日的顺序天数
    private String ovulationEndDate;//该条经期的排卵期终止日日期
    private String currentCycleStartDate;//该条经期所在周期的起始日日期
    private String currentCycleEndDate;//该条经期所在周期的终止日日期
    private int currentCycleEndDateSerialNum;//该条经期所在周期的终止日的顺序天数
    private int currentCycleStartDateSerialNum;//该条经期所在周期的开始日的顺序天数
    /**
     * These split year, month and day fields mirror currentCycleStartDate, currentCycleEndDate and
     * the period end. Setting the string does not fill them, and setting them does not rebuild the
     * string.
     */
    private int currentCycleStartDateYear;//该条经期所在周期的开始日的年
    private int currentCycleStartDateMonth;//该条经期所在周期的开始日的月
    private int currentCycleStartDateDays;//该条经期所在周期的开始日的日
    private int currentCycleEndDateYear;//该条经期所在周期的终止日的年
    private int currentCycleEndDateMonth;//该条经期所在周期的终止日的月
    private int currentCycleEndDateDays;//该条经期所在周期的终止日的日
    private int periodEndDateYear;//该条经期实际月经终止日的年
    private int periodEndDateMonth;//该条经期实际月经终止日的月
    private int periodEndDateDays;//该条经期实际月经终止日的日
    /**
     * Both initializers call Pai.getApplication() each time an object is constructed, so that call
     * must succeed before any instance is made. The values are copied ints, so a later change to
     * the defaults does not reach objects that already exist.
     */
    private int menstrualLength = Pai.getApplication().getDefaultPeriodLength();//该条经期的月经持续时间
    private int cycleLength = Pai.getApplication().getDefaultCycleLength();//该条经期所在周期的周期长度
    /**
     * This field is a boolean, while isPredict and isInsertHistory are ints. Its accessors are
     * isCurrentCycle and setCurrentCycle, so tools that read bean accessors see the property as
     * currentCycle.
     */
    private boolean isCurrentCycle = false;//是否为当前最新的周期
    private int isPredict;//周期是否是预测的？
    /**
     * The default 0 is the same as a real answer of zero days, so an unset object cannot be told
     * apart from one whose next period is due now.
     */
    private int futureMenstrualDays = 0;//距离下次经期的天数

    public int getFutureMenstrualDays() {
        return futureMenstrualDays;
    }

    /**
     * The setter takes any int, including negative ones; no check ties this value to the cycle
     * dates.
     */
    public void setFutureMenstrualDays(int futureMenstrualDays) {
        this.futureMenstrualDays = futureMenstrualDays;
    }

    private int isInsertHistory;//是否是插入的过去的经期记录
    /**
     * calendarData starts null and stays null until setCalendarData is called. Callers that
     * iterate it must check for null first.
     */
    private List<PeriodCalendarData> calendarData;

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    /**
     * code is a long and periodId is an int; the two are set independently, and neither is derived
     * from the other here.
     */
    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    /**
     * yearMonth is a free-form string; no format is enforced or parsed in this class.
     */
    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public int getPeriodLastDayDateNum() {
        return periodLastDayDateNum;
    }

    public void setPeriodLastDayDateNum(int periodLastDayDateNum) {
        this.periodLastDayDateNum = periodLastDayDateNum;
    }

    public int getCurrentCycleStartDateYear() {
        return currentCycleStartDateYear;
    }

    public void setCurrentCycleStartDateYear(int currentCycleStartDateYear) {
        this.currentCycleStartDateYear = currentCycleStartDateYear;
    }

    public int getCurrentCycleEndDateYear() {
        return currentCycleEndDateYear;
    }

    public void setCurrentCycleEndDateYear(int currentCycleEndDateYear) {
        this.currentCycleEndDateYear = currentCycleEndDateYear;
    }

    public int getPeriodEndDateYear() {
        return periodEndDateYear;
    }

    public void setPeriodEndDateYear(int periodEndDateYear) {
        this.periodEndDateYear = periodEndDateYear;
    }

    public String getPeriodLastDayDate() {
        return periodLastDayDate;
    }

    public void setPeriodLastDayDate(String periodLastDayDate) {
        this.periodLastDayDate = periodLastDayDate;
    }

    public String getOvulationDay() {
        return ovulationDay;
    }

    public void setOvulationDay(String ovulationDay) {
        this.ovulationDay = ovulationDay;
    }

    public int getOvulationDaySerialNum() {
        return ovulationDaySerialNum;
    }

    public void setOvulationDaySerialNum(int ovulationDaySerialNum) {
        this.ovulationDaySerialNum = ovulationDaySerialNum;
    }

    public int getOvulationStartDateNum() {
        return ovulationStartDateNum;
    }

    public void setOvulationStartDateNum(int ovulationStartDateNum) {
        this.ovulationStartDateNum = ovulationStartDateNum;
    }

    public String getOvulationStartDate() {
        return ovulationStartDate;
    }

    public void setOvulationStartDate(String ovulationStartDate) {
        this.ovulationStartDate = ovulationStartDate;
    }

    public int getOvulationEndDateNum() {
        return ovulationEndDateNum;
    }

    public void setOvulationEndDateNum(int ovulationEndDateNum) {
        this.ovulationEndDateNum = ovulationEndDateNum;
    }

    public String getOvulationEndDate() {
        return ovulationEndDate;
    }

    public void setOvulationEndDate(String ovulationEndDate) {
        this.ovulationEndDate = ovulationEndDate;
    }

    public String getCurrentCycleStartDate() {
        return currentCycleStartDate;
    }

    public void setCurrentCycleStartDate(String currentCycleStartDate) {
        this.currentCycleStartDate = currentCycleStartDate;
    }

    public String getCurrentCycleEndDate() {
        return currentCycleEndDate;
    }

    public void setCurrentCycleEndDate(String currentCycleEndDate) {
        this.currentCycleEndDate = currentCycleEndDate;
    }

    public int getCurrentCycleEndDateSerialNum() {
        return currentCycleEndDateSerialNum;
    }

    public void setCurrentCycleEndDateSerialNum(int currentCycleEndDateSerialNum) {
        this.currentCycleEndDateSerialNum = currentCycleEndDateSerialNum;
    }

    public int getCurrentCycleStartDateSerialNum() {
        return currentCycleStartDateSerialNum;
    }

    public void setCurrentCycleStartDateSerialNum(int currentCycleStartDateSerialNum) {
        this.currentCycleStartDateSerialNum = currentCycleStartDateSerialNum;
    }

    public int getCurrentCycleStartDateMonth() {
        return currentCycleStartDateMonth;
    }

    public void setCurrentCycleStartDateMonth(int currentCycleStartDateMonth) {
        this.currentCycleStartDateMonth = currentCycleStartDateMonth;
    }

    public int getCurrentCycleStartDateDays() {
        return currentCycleStartDateDays;
    }

    public void setCurrentCycleStartDateDays(int currentCycleStartDateDays) {
        this.currentCycleStartDateDays = currentCycleStartDateDays;
    }

    public int getCurrentCycleEndDateMonth() {
        return currentCycleEndDateMonth;
    }

    public void setCurrentCycleEndDateMonth(int currentCycleEndDateMonth) {
        this.currentCycleEndDateMonth = currentCycleEndDateMonth;
    }

    public int getCurrentCycleEndDateDays() {
        return currentCycleEndDateDays;
    }

    public void setCurrentCycleEndDateDays(int currentCycleEndDateDays) {
        this.currentCycleEndDateDays = currentCycleEndDateDays;
    }

    public int getPeriodEndDateMonth() {
        return periodEndDateMonth;
    }

    public void setPeriodEndDateMonth(int periodEndDateMonth) {
        this.periodEndDateMonth = periodEndDateMonth;
    }

    public int getPeriodEndDateDays() {
        return periodEndDateDays;
    }

    public void setPeriodEndDateDays(int periodEndDateDays) {
        this.periodEndDateDays = periodEndDateDays;
    }

    /**
     * The getter returns the default set at construction until setMenstrualLength replaces it, so
     * a stored record never shows 0 here unless 0 is set on purpose.
     */
    public int getMenstrualLength() {
        return menstrualLength;
    }

    public void setMenstrualLength(int menstrualLength) {
        this.menstrualLength = menstrualLength;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    /**
     * This reads the boolean field directly; unlike the int flags, it can only be true or false.
     */
    public boolean isCurrentCycle() {
        return isCurrentCycle;
    }

    public void setCurrentCycle(boolean currentCycle) {
        isCurrentCycle = currentCycle;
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in anything else holding the same list.
     */
    public List<PeriodCalendarData> getCalendarData() {
        return calendarData;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list by the caller also
     * change this object's data.
     */
    public void setCalendarData(List<PeriodCalendarData> calendarData) {
        this.calendarData = calendarData;
    }

    @Override
    public String toString() {
        // The calendarData part prints the whole list through its own toString, so the output
        // grows with the number of days held. futureMenstrualDays does not appear in this string.
        return "PeriodObject{" +
                "periodId=" + periodId +
                ", code=" + code +
                ", yearMonth='" + yearMonth + '\'' +
                ", periodLastDayDateNum=" + periodLastDayDateNum +
                ", periodLastDayDate='" + periodLastDayDate + '\'' +
                ", ovulationDay='" + ovulationDay + '\'' +
                ", ovulationDaySerialNum=" + ovulationDaySerialNum +
                ", ovulationStartDateNum=" + ovulationStartDateNum +
                ", ovulationStartDate='" + ovulationStartDate + '\'' +
                ", ovulationEndDateNum=" + ovulationEndDateNum +
                ", ovulationEndDate='" + ovulationEndDate + '\'' +
                ", currentCycleStartDate='" + currentCycleStartDate + '\'' +
                ", currentCycleEndDate='" + currentCycleEndDate + '\'' +
                ", currentCycleEndDateSerialNum=" + currentCycleEndDateSerialNum +
                ", currentCycleStartDateSerialNum=" + currentCycleStartDateSerialNum +
                ", currentCycleStartDateYear=" + currentCycleStartDateYear +
                ", currentCycleStartDateMonth=" + currentCycleStartDateMonth +
                ", currentCycleStartDateDays=" + currentCycleStartDateDays +
                ", currentCycleEndDateYear=" + currentCycleEndDateYear +
                ", currentCycleEndDateMonth=" + currentCycleEndDateMonth +
                ", currentCycleEndDateDays=" + currentCycleEndDateDays +
                ", periodEndDateYear=" + periodEndDateYear +
                ", periodEndDateMonth=" + periodEndDateMonth +
                ", periodEndDateDays=" + periodEndDateDays +
                ", menstrualLength=" + menstrualLength +
                ", cycleLength=" + cycleLength +
                ", isCurrentCycle=" + isCurrentCycle +
                ", isPredict=" + isPredict +
                ", isInsertHistory=" + isInsertHistory +
                ", calendarData=" + calendarData +
                '}';
    }
}
