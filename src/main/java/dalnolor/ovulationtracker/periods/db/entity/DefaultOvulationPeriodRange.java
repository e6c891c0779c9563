/*
 * Holds two day counts, before and after an ovulation day, as primitive ints that default to 0 and
 * are returned raw rather than through BaseBean's opt helpers.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class DefaultOvulationPeriodRange extends BaseBean {

    /**
     * No range check is made, so any int, negative included, is stored as given.
     */
    private int daysBeforeOvulationDay;

    private int daysAfterOvulationDay;

    public void setDaysBeforeOvulationDay(int daysBeforeOvulationDay) {
        this.daysBeforeOvulationDay = daysBeforeOvulationDay;
    }

    public int getDaysBeforeOvulationDay() {
        return daysBeforeOvulationDay;
    }

    public void setDaysAfterOvulationDay(int daysAfterOvulationDay) {
        this.daysAfterOvulationDay = daysAfterOvulationDay;
    }

    public int getDaysAfterOvulationDay() {
        return daysAfterOvulationDay;
    }
}
