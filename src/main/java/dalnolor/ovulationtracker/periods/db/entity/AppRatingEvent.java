/*
 * Bus event carrying one rating type code, set once at construction and read through getType.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 应用评分事件 type 1：日历记录后 2：其它页面
 */
public class AppRatingEvent extends BaseBean implements LiveEvent {

    private int type;

    public AppRatingEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
