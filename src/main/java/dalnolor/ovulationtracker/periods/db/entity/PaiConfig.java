/*
 * Holds payment settings (three price strings and the trial days) together with default cycle,
 * menstrual and luteal-phase lengths and a default ovulation period range. The price getters go
 * through the inherited optString helper. The int getters return raw values, which are 0 when
 * nothing was set. The range object has no default and stays null until it is set.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class PaiConfig extends BaseBean {
    /**
     * Prices are kept as strings, so this class does no arithmetic or currency handling on them.
     */
    private String weekPrice;
    private String monthPrice;
    private String yearPrice;
    private int tryDays;
    /**
     * The default lengths are plain ints with no range check, so a caller could store 0 or a
     * negative value unchanged.
     */
    private int defaultCycleLen;
    private int defaultMenstrualLen;
    private int defaultLutealPhaseLen;
    private DefaultOvulationPeriodRange defaultOvulationPeriodRange;

    public void setWeekPrice(String weekPrice) {
        this.weekPrice = weekPrice;
    }

    public String getWeekPrice() {
        return optString(weekPrice);
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public String getMonthPrice() {
        return optString(monthPrice);
    }

    public void setYearPrice(String yearPrice) {
        this.yearPrice = yearPrice;
    }

    public String getYearPrice() {
        return optString(yearPrice);
    }

    public void setTryDays(int tryDays) {
        this.tryDays = tryDays;
    }

    public int getTryDays() {
        return tryDays;
    }

    public void setDefaultCycleLen(int defaultCycleLen) {
        this.defaultCycleLen = defaultCycleLen;
    }

    public int getDefaultCycleLen() {
        return defaultCycleLen;
    }

    public void setDefaultMenstrualLen(int defaultMenstrualLen) {
        this.defaultMenstrualLen = defaultMenstrualLen;
    }

    public int getDefaultMenstrualLen() {
        return defaultMenstrualLen;
    }

    public void setDefaultLutealPhaseLen(int defaultLutealPhaseLen) {
        this.defaultLutealPhaseLen = defaultLutealPhaseLen;
    }

    public int getDefaultLutealPhaseLen() {
        return defaultLutealPhaseLen;
    }

    public void setDefaultOvulationPeriodRange(DefaultOvulationPeriodRange defaultOvulationPeriodRange) {
        this.defaultOvulationPeriodRange = defaultOvulationPeriodRange;
    }

    /**
     * Returns null unless setDefaultOvulationPeriodRange has been called.
     */
    public DefaultOvulationPeriodRange getDefaultOvulationPeriodRange() {
        return defaultOvulationPeriodRange;
    }
}
