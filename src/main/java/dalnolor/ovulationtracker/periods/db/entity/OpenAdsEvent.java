/*
 * Bus event holding an int typeCode set at construction; unlike the other events, it does not
 * extend BaseBean.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 开屏广告事件
 */
public class OpenAdsEvent implements LiveEvent {

    private int typeCode;

    public OpenAdsEvent(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
