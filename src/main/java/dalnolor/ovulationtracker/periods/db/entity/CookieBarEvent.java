/*
 * LiveEventBus event carrying a fromCode, set by the only constructor, and a windDirection that
 * stays 0 until setWindDirection is called; both fields have setters.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class CookieBarEvent implements LiveEvent {
    public int getWindDirection() {
        return windDirection;
    }

    public CookieBarEvent(int fromCode) {
        this.fromCode = fromCode;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public int getFromCode() {
        return fromCode;
    }

    public void setFromCode(int fromCode) {
        this.fromCode = fromCode;
    }

    private int fromCode;

    private int windDirection;
}
