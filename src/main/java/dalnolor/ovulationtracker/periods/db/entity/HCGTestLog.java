/*
 * Pairs a pregnancy-test key with one calendar day and a flag saying whether a test is suggested
 * for that day.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * @Describe 验孕
 */
public class HCGTestLog extends BaseBean {

    //验孕key
    private String pregnancyTestKey;
    //是否建议测试
    private boolean isSuggestTest;
    //日期
    private PeriodCalendarData periodCalendarData;

    /**
     * Returned without substitution, so it is null until a date is attached.
     */
    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    public String getPregnancyTestKey() {
        return optString(pregnancyTestKey);
    }

    public void setPregnancyTestKey(String pregnancyTestKey) {
        this.pregnancyTestKey = pregnancyTestKey;
    }

    public boolean isSuggestTest() {
        return isSuggestTest;
    }

    public void setSuggestTest(boolean suggestTest) {
        isSuggestTest = suggestTest;
    }
}
