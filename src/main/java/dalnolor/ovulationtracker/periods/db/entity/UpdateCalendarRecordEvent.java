/*
 * Bus event holding a module id and a module key.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 日历记录已更新事件
 */
public class UpdateCalendarRecordEvent extends BaseBean implements LiveEvent {

    private long moduleId;
    /**
     * The key is stored but has no getter, so receivers can read only the module id.
     */
    private String moduleKey;

    public UpdateCalendarRecordEvent(long moduleId, String moduleKey) {
        this.moduleId = moduleId;
        this.moduleKey = moduleKey;
    }

    public long getModuleId() {
        return moduleId;
    }
}
