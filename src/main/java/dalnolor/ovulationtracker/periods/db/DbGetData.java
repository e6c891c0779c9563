/*
 * Static data-access helpers that run raw SQL through Sugar ORM's findWithQuery, deleteAll,
 * saveInTx and Select. They serve three sources: the record-module definitions with their
 * localized content rows, the per-user and per-date record rows in
 * USER_CALENDAR_PAGE_RECORD_MODULE_DATA, and a lookup of PeriodCalendarData in the application's
 * in-memory map. Module ids are bound as strings such as "3" and "7". The queries split modules
 * into a group with ids up to 3 and a group with higher ids, where 7 is excluded when counting.
 */
package dalnolor.ovulationtracker.periods.db;

import com.orm.query.Select;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModule;
import dalnolor.ovulationtracker.periods.db.entity.CalendarPageRecordModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class DbGetData {
    /**
     * 获取记录信息多语言内容
     */
    public static List<CalendarPageRecordModuleContent> getCalendarPageRecordModuleContentList() {

        // Joins each content row to its module and aliases the module id as MODULE_ID, so every
        // returned content object also carries its module's name and key.
        String sql = "select b.id, a.id as  MODULE_ID, a.module_name, a.module_key,\n" +
                "b.parent_id, b.content, b.content_en, b.content_multi_language, b.content_key\n" +
                "from calendar_page_record_module as a , calendar_page_record_module_content as b\n" +
                "on b.module_id = a.id ;";
        List<CalendarPageRecordModuleContent> calendarPageRecordModuleList = CalendarPageRecordModuleContent.findWithQuery(CalendarPageRecordModuleContent.class, sql);
        return calendarPageRecordModuleList;
    }

    /**
     * 获取记录信息
     */
    public static List<CalendarPageRecordModule> getCalendarPageRecordModuleList() {

        String sql = "SELECT *  FROM CALENDAR_PAGE_RECORD_MODULE ";
        List<CalendarPageRecordModule> calendarPageRecordModuleList = CalendarPageRecordModule.findWithQuery(CalendarPageRecordModule.class, sql);
        return calendarPageRecordModuleList;
    }


    /**
     * 获取记录信息
     */
    public static List<CalendarPageRecordModule> getCalendarPageRecordModuleList(String key) {

        // The key is a bound parameter, and every module with that key is returned, so the list
        // may be empty or hold more than one entry.
        String sql = "SELECT *  FROM CALENDAR_PAGE_RECORD_MODULE WHERE MODULE_KEY = ?";
        List<CalendarPageRecordModule> list = CalendarPageRecordModule.findWithQuery(CalendarPageRecordModule.class, sql, key);

        return list;
    }


    /**
     * 获取某一天记录的信息
     */
    public static List<UserCalendarPageRecordModuleData> getUserCalendarPageRecordModuleDataList(String userCode, String date) {

        // DATE is matched by string equality, so the caller must pass the date in exactly the
        // format used when the row was saved.
        String sql = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ?   AND DATE = ?";
        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, userCode, date);
        return list;
    }


    /**
     * 获取某个模块的全部记录
     */
    public static List<UserCalendarPageRecordModuleData> getUserCalendarPageRecordModuleDataListByModuleId(String moduleId) {

        String sql = "SELECT * FROM   USER_CALENDAR_PAGE_RECORD_MODULE_DATA   WHERE   MODULE_ID = ?";

        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, moduleId);
        return list;
    }

    /**
     * 删除已存在的记录，始终返回 null
     */
    public static UserCalendarPageRecordModuleData getRecordDataHasByModuleKey(String userCode, String date, String moduleId) {

        // Despite its name, this overload deletes every row for this user, date and module, one
        // delete() call per row, and then always returns null.
        String sql = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ? AND DATE = ? AND  MODULE_ID = ?   ";

        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, userCode, date, moduleId);

        if (ValueUtils.isListNotEmpty(list)) {
            for (UserCalendarPageRecordModuleData u : list) {
                u.delete();
            }
        }

        return null;
    }

    /**
     * 判断是否存在
     */
    public static UserCalendarPageRecordModuleData getRecordDataHasByModuleKey2(String userCode, String date, String moduleId) {

        String sql = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ? AND DATE = ? AND  MODULE_ID = ?   ";

        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, userCode, date, moduleId);

        // When several rows match, only the first one the query returns comes back. Callers get
        // null when there is no match.
        if (ValueUtils.isListNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 判断是否存在
     */
    public static UserCalendarPageRecordModuleData getRecordDataHasByModuleKey(String date, String moduleId) {

        String sql = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ? AND DATE = ? AND  MODULE_ID = ?   ";

        // Same lookup as the three-argument version, but the user code comes from the running
        // application instead of a parameter.
        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, Pai.getApplication().getUserCode(), date, moduleId);

        if (ValueUtils.isListNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    public static boolean isIdRecordYesByKey(String userCode, String date, String moduleId, String moduleContent) {

        // True when at least one row matches all four columns, including the exact
        // selected-content string.
        String sql = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ? AND DATE = ? AND  MODULE_ID = ?  AND MODULE_SELECTED_CONTENT = ?  ";
        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, userCode, date, moduleId, moduleContent);
        return ValueUtils.isListNotEmpty(list);


    }

    private static final String Q_CALENDAR_PAGE_RECORD_MODULE_KEK = "SELECT *  FROM CALENDAR_PAGE_RECORD_MODULE WHERE MODULE_KEY = ?";
    /**
     * 判断是否存在
     */
    public static UserCalendarPageRecordModuleData QRecordDataHasByModuleKey(String userCode, String date, String moduleId) {

        String sql = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ? AND DATE = ? AND  MODULE_ID = ?   ";

        // Fetches the first matching row, saves it again inside a transaction through saveInTx,
        // and returns it, or null if nothing matched.
        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, userCode, date, moduleId);
        UserCalendarPageRecordModuleData data = null;
        if (ValueUtils.isListNotEmpty(list)) {
            data = list.get(0);
        }
        UserCalendarPageRecordModuleData[] ps = {data};
        UserCalendarPageRecordModuleData.saveInTx(ps);

        return data;
    }


    /**
     * 删除记录
     */
    public static void delUserCalendarPageRecordModuleDataByDate(String date) {
        // Clears the rows of every user on that date whose module id is at most 3, and leaves the
        // higher-numbered modules untouched.
        UserCalendarPageRecordModuleData.deleteAll(UserCalendarPageRecordModuleData.class, "DATE = ? And MODULE_ID <= ? ", date, "3");

    }

    /**
     * 删除记录
     */
    public static void delUserCalendarPageRecordModuleDataByDate(String date, long id) {
        // In SQLite, == means the same as =, so this deletes the rows on that date for exactly one
        // module id, which is passed as its string form.
        UserCalendarPageRecordModuleData.deleteAll(UserCalendarPageRecordModuleData.class, "DATE = ? And MODULE_ID == ? ", date, String.valueOf(id));

    }

    /**
     * 统计某一天的记录数量
     */
    public int getUserCalendarPageRecordModuleDataByDate(String date) {
        int count = 0;
        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, "SELECT * FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE DATE = ? And MODULE_ID > ?  AND MODULE_ID != ?", date, "3", "7");
        if (ValueUtils.isListNotEmpty(list)) {
            count = list.size();

        }
        return count;
    }

    /**
     * 获取模块编号大于 3 的记录
     */
    public static List<UserCalendarPageRecordModuleData> getUserCalendarPageRecordModuleDataList() {

        String sql = "SELECT * FROM   USER_CALENDAR_PAGE_RECORD_MODULE_DATA   WHERE   MODULE_ID > ?";
        // The array is passed as the varargs argument list, so its single value binds to the one
        // placeholder.
        String[] params = {"3"};
        List<UserCalendarPageRecordModuleData> list = UserCalendarPageRecordModuleData.findWithQuery(UserCalendarPageRecordModuleData.class, sql, params);
        return list;
    }

    public static void delUserCalendarPageRecordModuleDataAll() {
        // Empties the whole record table for all users and all dates.
        UserCalendarPageRecordModuleData.deleteAll(UserCalendarPageRecordModuleData.class);
    }

    public static List<UserCalendarPageRecordModuleData> getUserCalendarPageRecordModuleDataListAll() {

        // Loads every record row with no filter, whatever its user, date or module.
        List<UserCalendarPageRecordModuleData> allList = Select.from(UserCalendarPageRecordModuleData.class).list();
        return allList;
    }

    private static final String Q_IS_ID_RECORD_YES_BY_KEY = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ? AND DATE = ? AND  MODULE_ID = ?  AND MODULE_SELECTED_CONTENT = ?  ";

    private static final String Q_USER_CALENDAR_PAGE_RECORD_BY_MODULE_ID = "SELECT * FROM   USER_CALENDAR_PAGE_RECORD_MODULE_DATA   WHERE   MODULE_ID = ?";

    private static final String Q_CALENDAR_PAGE_RECORD_MODULE = "SELECT *  FROM CALENDAR_PAGE_RECORD_MODULE ";


    private static final String Q_CALENDAR_PAGE_RECORD_MODULE_CONTENT = "select b.id, a.id as  MODULE_ID, a.module_name, a.module_key,\n" +
            "b.parent_id, b.content, b.content_en, b.content_multi_language, b.content_key\n" +
            "from calendar_page_record_module as a , calendar_page_record_module_content as b\n" +
            "on b.module_id = a.id ;";


    /**
     * 获取大部分记录
     */
    private static final String Q_USER_CALENDAR_PAGE_RECORD_MODULEDATA_LIST = "SELECT * FROM   USER_CALENDAR_PAGE_RECORD_MODULE_DATA   WHERE   MODULE_ID > ?";


    private static final String Q_USER_CALENDAR_PAGE_RECORD_MODULE_DATA_BY_DATE = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ? AND DATE = ? AND  MODULE_ID = ?   ";
    private static final String Q_USER_CALENDAR_PAGE_RECORD_MODULE_DATA = "SELECT *  FROM USER_CALENDAR_PAGE_RECORD_MODULE_DATA WHERE USER_CODE = ?   AND DATE = ?";


    /**
     * 根据时间获取当天PeriodCalendarData
     */
    public static PeriodCalendarData getPeriodCalendarData(int month, int year, int day) {

        // Builds the day's date string, then scans the application's map values in a linear pass
        // and compares each value's getDay() to that string.
        String dateAt = DateTool.getDataAt(month, year, day);
        PeriodCalendarData periodCalendarDataTag = null;
        Map<String, PeriodCalendarData> periodCalendarDataMap = Pai.getApplication().getPeriodCalendarDataMap();
        // A null or empty map skips the scan, and the method returns null.
        if (ValueUtils.isNotEmpty(periodCalendarDataMap) && periodCalendarDataMap.size() > 0) {
            Iterator<Map.Entry<String, PeriodCalendarData>> entries = periodCalendarDataMap.entrySet().iterator();

            boolean b = entries.hasNext();
            while (b) {
                Map.Entry<String, PeriodCalendarData> entry = entries.next();
                if (ValueUtils.isNotEmpty(entry)) {
                    PeriodCalendarData value = entry.getValue();
                    if (ValueUtils.isNotEmpty(value)) {
                        String thisDate = value.getDay();
                        if (dateAt.equals(thisDate)) {
                            periodCalendarDataTag = value;
                            break;
                        }
                    }
                    // The loop ends when a value's day matches (break) or when no entries remain.
                    // If nothing matches, the result is null.
                    b = entries.hasNext();
                }

            }
        }
        return periodCalendarDataTag;
    }


}
