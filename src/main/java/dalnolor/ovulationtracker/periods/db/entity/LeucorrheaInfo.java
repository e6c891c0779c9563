/*
 * Ties a discharge status key and a high-discharge flag to one calendar day held as
 * PeriodCalendarData.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * @Describe 白带实体类
 */
public class LeucorrheaInfo extends BaseBean {

    //白带key
    private String leucorrheaStatus;
    //是否是高白带
    private boolean isHighLeucorrhea;
    //日期
    private PeriodCalendarData periodCalendarData;

    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    /**
     * Returns the raw field rather than going through optString as sibling entities do, so it is
     * null until set.
     */
    public String getLeucorrheaStatus() {
        return leucorrheaStatus;
    }

    public void setLeucorrheaStatus(String leucorrheaStatus) {
        this.leucorrheaStatus = leucorrheaStatus;
    }

    public boolean isHighLeucorrhea() {
        return isHighLeucorrhea;
    }

    public void setHighLeucorrhea(boolean highLeucorrhea) {
        isHighLeucorrhea = highLeucorrhea;
    }
}
