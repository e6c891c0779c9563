/*
 * LiveEventBus event carrying one boolean, set through the constructor and changeable with the
 * setter; subscribers read it with isCurrentRunningForeground.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class CurrentRunningForegroundEvent implements LiveEvent {
    public boolean isCurrentRunningForeground() {
        return isCurrentRunningForeground;
    }

    public void setCurrentRunningForeground(boolean currentRunningForeground) {
        isCurrentRunningForeground = currentRunningForeground;
    }

    public CurrentRunningForegroundEvent(boolean isCurrentRunningForeground) {
        this.isCurrentRunningForeground = isCurrentRunningForeground;
    }

    /**
     * There is no no-argument constructor, so every instance starts with an explicit value.
     */
    private boolean isCurrentRunningForeground;
}
