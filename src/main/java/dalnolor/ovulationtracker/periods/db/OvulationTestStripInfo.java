/*
 * Holds the evaluated state of an ovulation test-strip result for one calendar day. It records a
 * recommendation flag, a run count of consecutive strong positives, an ovulation-day flag and a
 * status text, and it links to the day's PeriodCalendarData. It contains no logic beyond the
 * accessors. The status getter goes through BaseBean's optString instead of returning the field
 * directly.
 */
package dalnolor.ovulationtracker.periods.db;

import dalnolor.ovulationtracker.periods.db.entity.BaseBean;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;

/**
 * 测试结果的状态
 */
public class OvulationTestStripInfo  extends BaseBean{

    /**
     * 是否建议测试
     */
    private  boolean isSuggestTest;


    /**
     * 连续几次强阳性
     */
    private  int continuousStrongPositiveNum;

    /**
     * 是否是排卵日
     */
    private boolean isTestStripOvulationDay;

    /**
     * The calendar day this test-strip state describes. It stays null until a caller sets it.
     */
    private PeriodCalendarData periodCalendarData;

    /**
     * 测试结果的状态
     */
    private String testStripStatus;

    public boolean isSuggestTest() {
        return isSuggestTest;
    }

    public void setSuggestTest(boolean suggestTest) {
        isSuggestTest = suggestTest;
    }

    public int getContinuousStrongPositiveNum() {
        return continuousStrongPositiveNum;
    }

    /**
     * Nothing stops this count from being negative, and it starts at 0 until set.
     */
    public void setContinuousStrongPositiveNum(int continuousStrongPositiveNum) {
        this.continuousStrongPositiveNum = continuousStrongPositiveNum;
    }

    public boolean isTestStripOvulationDay() {
        return isTestStripOvulationDay;
    }

    public void setTestStripOvulationDay(boolean testStripOvulationDay) {
        isTestStripOvulationDay = testStripOvulationDay;
    }

    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    /**
     * The raw field passes through BaseBean.optString, so callers read the normalized string and
     * not the stored reference.
     */
    public String getTestStripStatus() {
        return optString(testStripStatus);
    }

    public void setTestStripStatus(String testStripStatus) {
        this.testStripStatus = testStripStatus;
    }
}
