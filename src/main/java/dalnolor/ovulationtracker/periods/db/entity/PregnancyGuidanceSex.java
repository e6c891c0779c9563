/*
 * Carries the guidance for the sex screen for one day: a status string, a flag for whether
 * intercourse is suggested (false by default), and the PeriodCalendarData for that day, which is
 * null until set.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/*
* For 孕期助手 对性的指导
* 在性的界面显示指导
* */
public class PregnancyGuidanceSex extends BaseBean {
    private String sexLogStatus;
    private boolean isSuggestSex =false; // 是否建议同房
    private PeriodCalendarData periodCalendarData = null; //当天的 PeriodCalendarData

    /**
     * The status string is returned through optString rather than as the raw field.
     */
    public String getSexLogStatus() {
        return optString(sexLogStatus);
    }

    public void setSexLogStatus(String sexLogStatus) {
        this.sexLogStatus = sexLogStatus;
    }

    /**
     * The flag is passed through optBoolean from BaseBean rather than returned directly.
     */
    public boolean isSuggestSex() {
        return optBoolean(isSuggestSex);
    }

    public void setSuggestSex(boolean suggestSex) {
        isSuggestSex = suggestSex;
    }

    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

}
