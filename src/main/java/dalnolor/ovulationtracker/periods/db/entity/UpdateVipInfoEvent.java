/*
 * LiveEventBus event that also extends BaseBean and carries a source code and a token, both set by
 * its constructor. The token getter goes through optString, while fromCode is returned raw.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class UpdateVipInfoEvent extends BaseBean implements LiveEvent {
    private int fromCode;
    private String token;

    public String getToken() {
        return optString(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFromCode() {
        return fromCode;
    }

    public void setFromCode(int fromCode) {
        this.fromCode = fromCode;
    }

    public UpdateVipInfoEvent(int fromCode, String token) {
        this.fromCode = fromCode;
        this.token = token;
    }
}
