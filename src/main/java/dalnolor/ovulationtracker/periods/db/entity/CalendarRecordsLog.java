/*
 * A log count for one module key, ordered so that sorting puts the largest count first.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * 记录次数统计：按 logNum 从多到少排序
 */
public class CalendarRecordsLog extends BaseBean implements Comparable<CalendarRecordsLog> {

    private String moduleKey; //模块KEY
    private int logNum; //记录日志的次数

    public String getModuleKey() {
        return optString(moduleKey);
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public int getLogNum() {
        return logNum;
    }

    public void setLogNum(int logNum) {
        this.logNum = logNum;
    }

    @Override
    public int compareTo(CalendarRecordsLog o) {
        // The arguments are swapped to get descending order: counts 5 and 2 compare as compare(2,
        // 5) = -1, so 5 sorts first, and equal counts give 0.
        return Integer.compare(o.logNum, logNum);
    }
}
