/*
 * Fieldless LiveEvent marker, so subscribers react to its type rather than to any contents.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class GOToUserLoginEvent implements LiveEvent {
}
