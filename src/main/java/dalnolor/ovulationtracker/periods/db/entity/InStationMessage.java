/*
 * One page of messages: the total count, which getTotal unboxes from optInteger to an int, and the
 * message list, returned exactly as stored.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 站内信列表（分页）
 */
public class InStationMessage extends BaseBean {

    private Integer total;
    private List<MessageInfo> messageList;

    public int getTotal() {
        return optInteger(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<MessageInfo> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageInfo> messageList) {
        this.messageList = messageList;
    }
}
