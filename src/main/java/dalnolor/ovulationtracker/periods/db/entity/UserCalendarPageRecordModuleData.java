/*
 * Sugar ORM record for one calendar-page module entry of a user on a date, with the module id,
 * selected and filled content, and created and updated times stored as strings. Extending
 * SugarRecord lets instances be saved and queried as table rows, and Serializable lets them be
 * passed as Java-serialized objects. No getter returns null: boxed numbers fall back to 0 and
 * strings fall back to the empty string.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.orm.SugarRecord;

import java.io.Serializable;

public class UserCalendarPageRecordModuleData extends SugarRecord implements Serializable {

    /**
     * Fields are boxed so that a row can hold null; the getters hide that from callers.
     */
    private Integer autoInRecord;
    private Integer userId;

    private String userCode;

    private String date;
    private Long moduleId;

    private String moduleSelectedContent;
    private String moduleFilledContent;

    private String createdAt;
    private String updatedAt;

    public Integer getAutoInRecord() {
        // When the field is null, the 0 branch is taken, so the null value is never unboxed.
        return autoInRecord==null?0:autoInRecord;
    }

    public void setAutoInRecord(Integer autoInRecord) {
        this.autoInRecord = autoInRecord;
    }

    public Integer getUserId() {
        return userId == null ? 0 : userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getModuleId() {
        // The int 0 is widened to long and boxed, so a null moduleId comes back as 0L.
        return moduleId == null ? 0 : moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleSelectedContent() {
        return moduleSelectedContent == null ? "" : moduleSelectedContent;
    }

    public void setModuleSelectedContent(String moduleSelectedContent) {
        this.moduleSelectedContent = moduleSelectedContent;
    }

    public String getModuleFilledContent() {
        return moduleFilledContent == null ? "" : moduleFilledContent;
    }

    public void setModuleFilledContent(String moduleFilledContent) {
        this.moduleFilledContent = moduleFilledContent;
    }

    public String getCreatedAt() {
        return createdAt == null ? "" : createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt == null ? "" : updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUserCode() {
        return userCode == null ? "" : userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
