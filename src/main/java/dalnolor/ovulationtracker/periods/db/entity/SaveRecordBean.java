/*
 * Carries one saved record as four strings: value, date, module key and test time. All four
 * getters go through BaseBean's optString. No field is parsed or checked here, so date and time
 * formats are up to the caller.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class SaveRecordBean extends BaseBean {

    private String value;
    private String date;
    private String moduleKey;
    private String testTime;

    public String getTestTime() {
        return optString(testTime);
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getModuleKey() {
        return optString(moduleKey);
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getValue() {
        return optString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDate() {
        return optString(date);
    }

    public void setDate(String date) {
        this.date = date;
    }
}
