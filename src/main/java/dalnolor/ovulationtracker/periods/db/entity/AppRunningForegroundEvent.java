/*
 * Event bean passed between running app components: an int type selects the kind of event, and
 * four strings carry its payload. String getters go through optString, so null reads as "".
 * getType returns the raw int, which is 0 when never set and therefore matches type 0 in the field
 * comment.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

// 应用运行中的数据传递工具
public class AppRunningForegroundEvent extends BaseBean implements LiveEvent {

    private int type; //事件类型 0：融云IM消息，1:数据变更通知 2：月经开始日有变更3：邀请关注 4:打卡下载
    /**
     * Package-private like the three fields below it, so classes in this package can reach them
     * without going through the setters.
     */
    String messageBody;
    String title; //标题
    String moduleKey; //模块标识
    String msgType; //子消息类型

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
