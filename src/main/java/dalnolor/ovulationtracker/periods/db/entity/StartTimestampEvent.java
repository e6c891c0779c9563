/*
 * Empty LiveEventBus event; receivers learn only that it was posted.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class StartTimestampEvent implements LiveEvent {
}
