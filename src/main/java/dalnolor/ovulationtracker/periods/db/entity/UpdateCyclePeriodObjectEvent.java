/*
 * Empty Serializable class; unlike its neighbours it does not implement LiveEvent.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.io.Serializable;

public class UpdateCyclePeriodObjectEvent implements Serializable {
}
