/*
 * LiveEventBus event that carries a numeric type plus module key, message body, title and message
 * type strings. The int type is returned directly, while each string getter goes through
 * BaseBean's optString. No constructor is declared, so setters fill the fields.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class ReminderRecordEvent extends BaseBean implements LiveEvent {
    private int type;
    /**
     * These four fields have package access, so classes in this package can read them directly,
     * bypassing optString.
     */
    String moduleKey;
    String messageBody;
    String title;
    String msgType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessageBody() {
        return optString(messageBody);
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getTitle() {
        return optString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleKey() {
        return optString(moduleKey);
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getMsgType() {
        return optString(msgType);
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
