/*
 * Data-free LiveEventBus event; its type alone tells subscribers to react.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class CreateAnonymousEvent implements LiveEvent {

    public CreateAnonymousEvent() {
    }
}
