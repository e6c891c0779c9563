/*
 * Asks app/getTimestamp for the server's current time; the Bean holds that single value, and
 * startTimestamp stays 0 when the reply omits it.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * <p>
 * 当前时间戳
 */
public class TimestampApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/getTimestamp";
    }

    public final static class Bean {
        private long startTimestamp = 0;

        public long getStartTimestamp() {
            return startTimestamp;
        }

        public void setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }
    }
}
