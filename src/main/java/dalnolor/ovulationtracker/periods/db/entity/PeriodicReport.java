/*
 * Holds one cycle's figures for the period report: the start, end and period-end dates both as
 * strings and as split year, month and day ints, the period and cycle lengths, the ovulation day
 * number, a key-sorted map of chart record types, and the PeriodObject the report belongs to.
 * Eight float fields hold positions for the cycle, period, ovulation window and ovulation day.
 * Their setters keep the raw value, and every getter returns the absolute value capped at 100, so
 * drawing code reads 0 to 100 for any finite stored value. The date strings are handed out through
 * optString from BaseBean.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.Map;
import java.util.TreeMap;

/*
* 经期报告的model
* */

public class PeriodicReport extends BaseBean {
    private long code;
    private String startDate;
    private String endDate;
    private String periodEndDate;
    private int startDateYear;
    private int startDateMonth;
    private int startDateDays;
    private int endDateYear;
    private int endDateMonth;
    private int endDateDays;
    private int periodEndDateYear;
    private int periodEndDateMonth;
    private int periodEndDateDays;
    /**
     * Both lengths start at 0 here, unlike PeriodObject, whose lengths start from the app
     * defaults, so a report that has not been filled shows zero lengths.
     */
    private int menstrualLength = 0;//该条经期实际的经期长度
    private int cycleLength = 0;//该条经期的周期长度
    private int ovulationDaySerialNum;//排卵日的顺序天数
    private boolean isCurrentCycle = false;//是否为当前最新的周期
    /**
     * A TreeMap orders entries by the natural order of their String keys, so iteration is sorted
     * character by character. For example, key "10" comes before "9" because '1' sorts before '9'.
     * setGenericChartRecordTypeMap can swap in any Map, or null, which drops this ordering.
     */
    private Map<String, GenericChartRecordType> genericChartRecordTypeMap = new TreeMap<>();


    // 读取时取绝对值，且不超过100
    private float cycleStartLocation = 0;
    private float cycleEndLocation = 0;
    private float periodStartLocation = 0;
    private float periodEndLocation = 0;
    private float ovulationStartLocation = 0;
    private float ovulationEndLocation = 0;
    private float ovulationDayStartLocation = 0;
    private float ovulationDayEndLocation = 0;

    /**
     * periodObject is null until setPeriodObject is called, and getPeriodObject returns it as is,
     * so callers must check for null.
     */
    private PeriodObject periodObject = null;//每个报告绑定一个月经信息

    public PeriodObject getPeriodObject() {
        return periodObject;
    }

    public void setPeriodObject(PeriodObject periodObject) {
        this.periodObject = periodObject;
    }

    public Map<String, GenericChartRecordType> getGenericChartRecordTypeMap() {
        return genericChartRecordTypeMap;
    }

    public void setGenericChartRecordTypeMap(Map<String, GenericChartRecordType> genericChartRecordTypeMap) {
        this.genericChartRecordTypeMap = genericChartRecordTypeMap;
    }

    public int getOvulationDaySerialNum() {
        return ovulationDaySerialNum;
    }

    public void setOvulationDaySerialNum(int ovulationDaySerialNum) {
        this.ovulationDaySerialNum = ovulationDaySerialNum;
    }

    public int getPeriodEndDateMonth() {
        return periodEndDateMonth;
    }

    public void setPeriodEndDateMonth(int periodEndDateMonth) {
        this.periodEndDateMonth = periodEndDateMonth;
    }

    public int getStartDateYear() {
        return startDateYear;
    }

    public void setStartDateYear(int startDateYear) {
        this.startDateYear = startDateYear;
    }

    public int getEndDateYear() {
        return endDateYear;
    }

    public void setEndDateYear(int endDateYear) {
        this.endDateYear = endDateYear;
    }

    public int getPeriodEndDateYear() {
        return periodEndDateYear;
    }

    public void setPeriodEndDateYear(int periodEndDateYear) {
        this.periodEndDateYear = periodEndDateYear;
    }

    public int getPeriodEndDateDays() {
        return periodEndDateDays;
    }

    public void setPeriodEndDateDays(int periodEndDateDays) {
        this.periodEndDateDays = periodEndDateDays;
    }

    public int getStartDateMonth() {
        return startDateMonth;
    }

    /**
     * The date string getters all pass their field through optString instead of returning it raw.
     */
    public String getPeriodEndDate() {
        return optString(periodEndDate);
    }

    public void setPeriodEndDate(String periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public void setStartDateMonth(int startDateMonth) {
        this.startDateMonth = startDateMonth;
    }

    public int getStartDateDays() {
        return startDateDays;
    }

    public void setStartDateDays(int startDateDays) {
        this.startDateDays = startDateDays;
    }

    public int getEndDateMonth() {
        return endDateMonth;
    }

    public void setEndDateMonth(int endDateMonth) {
        this.endDateMonth = endDateMonth;
    }

    public int getEndDateDays() {
        return endDateDays;
    }

    public void setEndDateDays(int endDateDays) {
        this.endDateDays = endDateDays;
    }

    /**
     * A boolean, defaulting to false; bean tools that read accessors see this property as
     * currentCycle.
     */
    public boolean isCurrentCycle() {
        return isCurrentCycle;
    }

    public void setCurrentCycle(boolean currentCycle) {
        isCurrentCycle = currentCycle;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getStartDate() {
        return optString(startDate);
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return optString(endDate);
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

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

    public float getPeriodStartLocation() {
        // Worked example: a stored -130 gives abs 130, which is over 100, so 100 is returned; a
        // stored -42.5 gives 42.5. For NaN, the comparison is false, so NaN is returned unchanged.
        return Math.abs(periodStartLocation) > 100 ? 100 : Math.abs(periodStartLocation);
    }

    /**
     * The setter stores the value unclamped, so the field itself may hold a negative number or one
     * above 100. The limit applies only on reads through the getters.
     */
    public void setPeriodStartLocation(float periodStartLocation) {
        this.periodStartLocation = periodStartLocation;
    }

    public float getPeriodEndLocation() {
        return Math.abs(periodEndLocation) > 100 ? 100 : Math.abs(periodEndLocation);
    }

    public void setPeriodEndLocation(float periodEndLocation) {
        this.periodEndLocation = periodEndLocation;
    }

    public float getOvulationStartLocation() {
        return Math.abs(ovulationStartLocation) > 100 ? 100 : Math.abs(ovulationStartLocation);
    }

    public void setOvulationStartLocation(float ovulationStartLocation) {
        this.ovulationStartLocation = ovulationStartLocation;
    }

    public float getOvulationEndLocation() {
        return Math.abs(ovulationEndLocation) > 100 ? 100 : Math.abs(ovulationEndLocation);
    }

    public void setOvulationEndLocation(float ovulationEndLocation) {
        this.ovulationEndLocation = ovulationEndLocation;
    }

    public float getCycleStartLocation() {
        return Math.abs(cycleStartLocation) > 100 ? 100 : Math.abs(cycleStartLocation);
    }

    public void setCycleStartLocation(float cycleStartLocation) {
        this.cycleStartLocation = cycleStartLocation;
    }

    public float getCycleEndLocation() {
        return Math.abs(cycleEndLocation) > 100 ? 100 : Math.abs(cycleEndLocation);
    }

    public void setCycleEndLocation(float cycleEndLocation) {
        this.cycleEndLocation = cycleEndLocation;
    }

    public float getOvulationDayStartLocation() {
        return Math.abs(ovulationDayStartLocation) > 100 ? 100 : Math.abs(ovulationDayStartLocation);
    }

    public void setOvulationDayStartLocation(float ovulationDayStartLocation) {
        this.ovulationDayStartLocation = ovulationDayStartLocation;
    }

    public float getOvulationDayEndLocation() {
        return Math.abs(ovulationDayEndLocation) > 100 ? 100 : Math.abs(ovulationDayEndLocation);
    }

    public void setOvulationDayEndLocation(float ovulationDayEndLocation) {
        this.ovulationDayEndLocation = ovulationDayEndLocation;
    }
}
