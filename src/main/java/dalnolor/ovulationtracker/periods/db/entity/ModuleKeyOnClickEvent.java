/*
 * Bus event carrying one int type, fixed at construction and read back through getType.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 记录模块点击事件
 */
public class ModuleKeyOnClickEvent extends BaseBean implements LiveEvent {

    private int type;

    public ModuleKeyOnClickEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
