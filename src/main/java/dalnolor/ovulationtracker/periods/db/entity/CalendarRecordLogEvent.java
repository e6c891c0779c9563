/*
 * Bus event holding one int type, fixed at construction; getType is its only accessor.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 日历记录日志统计事件，type 为模块 id
 */
public class CalendarRecordLogEvent extends BaseBean implements LiveEvent {

    private int type;

    public CalendarRecordLogEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
