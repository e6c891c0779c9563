/*
 * Describes one reminder: a drug name, a number of doses per day, a list of ReminderStartTime
 * entries, content text, an end time, a switch status, and ids and keys for the reminder and its
 * module. Boxed fields and strings are read through BaseBean's opt helpers, but the remindTime
 * list is returned as stored.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class ReminderInfo extends BaseBean {

    private String drugName;
    /**
     * Defaults to 1, so a reminder built without setting it counts one dose per day.
     */
    private Integer takeMedicineTimesEveryDay = 1;
    private List<ReminderStartTime> remindTime;
    private String remindCotent;
    /**
     * A boxed Long, so it can hold null. getRemindEndTime passes it through optLong.
     */
    private Long remindEndTime;
    private Integer switchStatus;
    private String remindKey;
    private long remindId;
    private long moduleId;
    private String moduleKey;

    public String getDrugName() {
        return optString(drugName);
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public Integer getTakeMedicineTimesEveryDay() {
        return optInteger(takeMedicineTimesEveryDay);
    }

    public void setTakeMedicineTimesEveryDay(Integer takeMedicineTimesEveryDay) {
        this.takeMedicineTimesEveryDay = takeMedicineTimesEveryDay;
    }

    public List<ReminderStartTime> getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(List<ReminderStartTime> remindTime) {
        this.remindTime = remindTime;
    }

    public String getRemindCotent() {
        return optString(remindCotent);
    }

    public void setRemindCotent(String remindCotent) {
        this.remindCotent = remindCotent;
    }

    public Long getRemindEndTime() {
        return optLong(remindEndTime);
    }

    public void setRemindEndTime(Long remindEndTime) {
        this.remindEndTime = remindEndTime;
    }

    public Integer getSwitchStatus() {
        return optInteger(switchStatus);
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getRemindKey() {
        return optString(remindKey);
    }

    public void setRemindKey(String remindKey) {
        this.remindKey = remindKey;
    }

    /**
     * remindId is a primitive long that starts at 0, and it is boxed when passed to optLong.
     */
    public long getRemindId() {
        return optLong(remindId);
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    public String getModuleKey() {
        return optString(moduleKey);
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    /**
     * Like remindId, moduleId is primitive and starts at 0 until setModuleId is called.
     */
    public long getModuleId() {
        return optLong(moduleId);
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }
}
