/*
 * Carries no data; posting this type on LiveEventBus is the whole signal.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class CalendarRecordListEvent implements LiveEvent {
    public CalendarRecordListEvent() {
    }
}
