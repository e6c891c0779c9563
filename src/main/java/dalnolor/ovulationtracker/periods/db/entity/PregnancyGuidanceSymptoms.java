/*
 * Carries the guidance for the symptom screen for one day: a flag for whether a test is suggested
 * (false by default), and the PeriodCalendarData for that day, which is null until set.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/*
* For 孕期助手 对症状的指导
* 在症状的界面显示指导
* */
public class PregnancyGuidanceSymptoms extends BaseBean {
    private boolean isSuggestTest=false; // 建议测试
    private PeriodCalendarData periodCalendarData = null; //当天的 PeriodCalendarData

    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    /**
     * Returns the field directly, unlike PregnancyGuidanceSex, which routes its flag through
     * optBoolean.
     */
    public boolean isSuggestTest() {
        return isSuggestTest;
    }

    public void setSuggestTest(boolean suggestTest) {
        isSuggestTest = suggestTest;
    }

}
