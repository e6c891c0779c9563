/*
 * LiveEventBus event that carries a single int showTypeCode, set in the constructor. It does not
 * extend BaseBean, so no opt helpers apply.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class ShowPayPageEvent implements LiveEvent {

    private int showTypeCode;

    public int getShowTypeCode() {
        return showTypeCode;
    }

    public void setShowTypeCode(int showTypeCode) {
        this.showTypeCode = showTypeCode;
    }
    public ShowPayPageEvent(int showTypeCode) {
        this.showTypeCode = showTypeCode;
    }
}
