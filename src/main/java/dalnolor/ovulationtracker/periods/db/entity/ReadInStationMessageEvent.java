/*
 * Event for the LiveEventBus library that carries one messageIds string, set in the constructor.
 * The getter returns it raw, without optString.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class ReadInStationMessageEvent extends BaseBean implements LiveEvent {

    private String messageIds;

    public String getMessageIds() {
        return messageIds;
    }

    public ReadInStationMessageEvent(String messageIds) {
        this.messageIds = messageIds;
    }

    public void setMessageIds(String messageIds) {
        this.messageIds = messageIds;
    }
}
