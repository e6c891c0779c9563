/*
 * Bus event naming a class and an int type. getClassName runs the name through optString, while
 * the type is returned as given.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 预加载广告事件 type 1：插页 2：激励视频
 */
public class PreloadingAdsEvent extends BaseBean implements LiveEvent {

    private String className;
    private int type;

    public PreloadingAdsEvent(String className, int type) {
        this.className = className;
        this.type = type;
    }

    public String getClassName() {
        return optString(className);
    }

    public int getType() {
        return type;
    }
}
