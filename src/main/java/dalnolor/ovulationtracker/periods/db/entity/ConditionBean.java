/*
 * Holds a cycle code and a day string. cycleCode is a boxed Long, but its getter returns a
 * primitive long through optLong and its setter takes a primitive.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ConditionBean extends BaseBean {

    private Long cycleCode;

    private String day;

    public long getCycleCode() {
        return optLong(cycleCode);
    }

    public void setCycleCode(long cycleCode) {
        this.cycleCode = cycleCode;
    }

    public String getDay() {
        return optString(day);
    }

    public void setDay(String day) {
        this.day = day;
    }
}
