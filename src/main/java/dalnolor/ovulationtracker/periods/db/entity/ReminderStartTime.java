/*
 * One time slot of a reminder, as held in ReminderInfo.remindTime: an id, key, hour, minute,
 * display string and title. Every getter goes through a BaseBean opt helper. timeStr is stored
 * separately here and is not built from hour and minute.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ReminderStartTime extends BaseBean {
    private Long timeId;
    private String timeKey;
    /**
     * Boxed, so hour and minute can be null until their setters run.
     */
    private Integer hour;
    private Integer minute;
    private String timeStr;
    private String title;

    public Long getTimeId() {
        return optLong(timeId);
    }

    public void setTimeId(Long timeId) {
        this.timeId = timeId;
    }

    public String getTimeKey() {
        return optString(timeKey);
    }

    public void setTimeKey(String timeKey) {
        this.timeKey = timeKey;
    }

    public Integer getHour() {
        return optInteger(hour);
    }

    public Integer getMinute() {
        return optInteger(minute);
    }

    public String getTimeStr() {
        return optString(timeStr);
    }

    public String getTitle() {
        return optString(title);
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
