/*
 * Wraps a list of ReminderInfo entries. The getter returns the stored list itself, which is null
 * until setRemindData runs.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class MyReminderInfo extends BaseBean {

    private List<ReminderInfo> remindData;

    public List<ReminderInfo> getRemindData() {
        return remindData;
    }

    public void setRemindData(List<ReminderInfo> remindData) {
        this.remindData = remindData;
    }
}
