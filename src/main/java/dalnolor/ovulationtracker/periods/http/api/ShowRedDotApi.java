/*
 * Describes the parameterless request to user/getSiteMessageStatus and the response Bean whose
 * single flag says whether a red dot should be shown.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import dalnolor.ovulationtracker.periods.db.entity.BaseBean;

/**
 * {
 * "showRedDot": true
 * }
 */
public class ShowRedDotApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/getSiteMessageStatus";
    }

    public final static class Bean extends BaseBean {
        private boolean showRedDot;

        public boolean isShowRedDot() {
            // Reads through the BaseBean helper rather than returning the field directly; a reply
            // without the key leaves the field at its default false.
            return optBoolean(showRedDot);
        }

        public void setShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
        }
    }
}
