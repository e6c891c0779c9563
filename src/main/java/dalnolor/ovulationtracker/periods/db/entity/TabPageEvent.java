/*
 * Bus event asking for a home tab switch. It carries the tab index, a task type and a source code,
 * all fixed at construction and read through getters.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 切换首页 tab 事件
 */
public class TabPageEvent extends BaseBean implements LiveEvent {

    private int index; //tab 下标
    private int type; //任务类型
    private int fromCode; //来源

    public TabPageEvent(int index, int type, int fromCode) {
        this.index = index;
        this.type = type;
        this.fromCode = fromCode;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public int getFromCode() {
        return fromCode;
    }
}
