/*
 * Bus event reporting one selected tab position, fixed at construction and read through
 * getPosition.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 首页 tab 已选中事件
 */
public class TabPageSelectedEvent extends BaseBean implements LiveEvent {

    private int position;

    public TabPageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
