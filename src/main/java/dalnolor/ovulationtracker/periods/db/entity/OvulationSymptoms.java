/*
 * Pairs a PeriodCalendarData record with a breast-symptom name and status and a drip-bleeding
 * status. Unlike most entities here, the getters return raw fields without the inherited opt
 * helpers, so unset strings and the calendar record come back null.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class OvulationSymptoms extends BaseBean {
    private PeriodCalendarData periodCalendarData;
    /**
     * The name and the two status values are free strings, and this class never checks them
     * against a fixed set.
     */
    private String breastSymptomsName;
    private String breastSymptomsStatus;
    private String dripBleedingStatus;

    public String getBreastSymptomsName() {
        return breastSymptomsName;
    }

    public void setBreastSymptomsName(String breastSymptomsName) {
        this.breastSymptomsName = breastSymptomsName;
    }

    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    public String getDripBleedingStatus() {
        return dripBleedingStatus;
    }

    public void setDripBleedingStatus(String dripBleedingStatus) {
        this.dripBleedingStatus = dripBleedingStatus;
    }

    public String getBreastSymptomsStatus() {
        return breastSymptomsStatus;
    }

    public void setBreastSymptomsStatus(String breastSymptomsStatus) {
        this.breastSymptomsStatus = breastSymptomsStatus;
    }

}
