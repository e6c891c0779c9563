/*
 * A persisted calendar module row: Sugar ORM maps the private fields to table columns. Only the
 * name, the translated names and the key have getters, so sort and the timestamps are stored but
 * never read through this class.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Sugar ORM entity for one calendar record module (CALENDAR_PAGE_RECORD_MODULE), filled by
 * DbHelps.initDb.
 */
public class CalendarPageRecordModule extends SugarRecord implements Serializable {

    private String moduleName;

    private String moduleNameEn;

    /**
     * JSON text of the translated names, parsed into ModuleNameMultiLanguage by the callers.
     */
    private String moduleNameMultiLanguage;

    private String moduleKey;

    private Integer sort;

    private String createdAt;

    private String updatedAt;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleNameEn() {
        return moduleNameEn;
    }

    public String getModuleNameMultiLanguage() {
        return moduleNameMultiLanguage;
    }

    public String getModuleKey() {
        return moduleKey;
    }
}
