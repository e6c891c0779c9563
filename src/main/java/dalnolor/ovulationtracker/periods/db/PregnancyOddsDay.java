/*
 * Pairs a PeriodCalendarData day with a pregnancy rate as a plain BaseBean holder with no logic.
 */
package dalnolor.ovulationtracker.periods.db;

import dalnolor.ovulationtracker.periods.db.entity.BaseBean;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;

public class PregnancyOddsDay extends BaseBean{

    private PeriodCalendarData periodCalendarData;
    /**
     * No range or unit is enforced, and the rate stays 0 until a caller sets it.
     */
    private float pregnancyRate;

    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    public float getPregnancyRate() {
        return pregnancyRate;
    }

    public void setPregnancyRate(float pregnancyRate) {
        this.pregnancyRate = pregnancyRate;
    }
}
