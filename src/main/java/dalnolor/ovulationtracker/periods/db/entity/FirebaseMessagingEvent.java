/*
 * Empty LiveEvent type with no fields; its class alone identifies the event on the bus.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class FirebaseMessagingEvent implements LiveEvent {
}
