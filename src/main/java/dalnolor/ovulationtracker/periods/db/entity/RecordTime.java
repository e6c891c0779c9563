/*
 * Pairs a time string with a numeric timeHm and orders instances by timeHm, largest first, so
 * sorting a list puts the highest values at the front.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class RecordTime extends BaseBean implements Comparable<RecordTime> {

    String time;
    long timeHm;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeHm() {
        return timeHm;
    }

    public void setTimeHm(long timeHm) {
        this.timeHm = timeHm;
    }

    // 按 timeHm 降序排列
    @Override
    public int compareTo(RecordTime o) {
        // When both values are equal, this branch always ends in 0.
        if (o.getTimeHm() == this.getTimeHm()) {
            if (this.getTimeHm() < o.getTimeHm()) {
                return -1;
            } else if (this.getTimeHm() == o.getTimeHm()) {
                return 0;
            } else {
                return 1;
            }
        }
        else if (this.getTimeHm() < o.getTimeHm()) {
            // Reversed from natural order. With this at 3 and the other at 5 it returns 1, so 5
            // sorts before 3.
            return 1;
        } else if (this.getTimeHm() == o.getTimeHm()) {
            return 0;
        } else {
            return -1;
        }
    }
}
