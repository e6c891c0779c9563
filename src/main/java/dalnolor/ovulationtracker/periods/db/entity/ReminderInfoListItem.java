/*
 * Declares the same reminder fields as ReminderInfo but no accessors, and holds remindEndTime as a
 * primitive long.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class ReminderInfoListItem extends BaseBean {

    private String drugName;
    private Integer takeMedicineTimesEveryDay = 1;
    private List<ReminderStartTime> remindTime;
    private String remindCotent;
    private long remindEndTime;
    private Integer switchStatus;
}
