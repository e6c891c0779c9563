package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Marker event with no fields. Only its type carries meaning to subscribers.
 */
public class EnableSecurityCodeEvent implements LiveEvent {
}
