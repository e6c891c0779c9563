/*
 * LiveEventBus event carrying six strings that describe one logged event: a key, an item name and
 * message, a class name, a value and a source. All six are set together by the constructor and can
 * be replaced later through setters, and the getters return the stored strings raw.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class EventLogReportEvent implements LiveEvent {


    private String eventKey;
    private String itemName;
    private String itemMsg;
    private String className;
    private String eventValue;
    private String eventSource;

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }


    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(String itemMsg) {
        this.itemMsg = itemMsg;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }


    /**
     * Every parameter is a String, so swapping two arguments still compiles; values are assigned
     * in the order eventKey, itemName, itemMsg, className, eventValue, eventSource.
     */
    public EventLogReportEvent(String eventKey, String itemName, String itemMsg, String className, String eventValue,String eventSource) {
        this.eventKey = eventKey;
        this.itemName = itemName;
        this.itemMsg = itemMsg;
        this.className = className;
        this.eventValue = eventValue;
        this.eventSource = eventSource;
    }
}
