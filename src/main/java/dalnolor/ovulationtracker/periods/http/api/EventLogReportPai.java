/*
 * Describes the app/eventLogReport request, which records one event in six String fields: source,
 * key, value, item name, item message and class name. Each field has its own setter that returns
 * this, so a caller can build the whole event in one chain. The empty Bean maps no reply fields.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class EventLogReportPai implements IRequestApi {

    @Override
    public String getApi() {
        return "app/eventLogReport";
    }

    public static final class Bean {

    }

    /**
     * Any field whose setter is skipped stays null.
     */
    private String eventSource;
    private String eventValue;
    private String eventKey;
    private String itemName;
    private String itemMsg;
    private String className;

    public EventLogReportPai setEventSource(String eventSource) {
        this.eventSource = eventSource;
        return this;
    }

    public EventLogReportPai setEventValue(String eventValue) {
        this.eventValue = eventValue;
        return this;
    }

    public EventLogReportPai setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    public EventLogReportPai setItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public EventLogReportPai setItemMsg(String itemMsg) {
        this.itemMsg = itemMsg;
        return this;
    }

    public EventLogReportPai setClassName(String className) {
        this.className = className;
        return this;
    }
}
