/*
 * Describes the home/getRemindRecordData request for one date string; its Bean carries a title and
 * a module key.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import dalnolor.ovulationtracker.periods.db.entity.BaseBean;

public class RemindRecordDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "home/getRemindRecordData";
    }

    public static final class Bean extends BaseBean {

        private String title;

        private String moduleKey;

        /**
         * Both getters route their field through BaseBean's optString helper instead of returning
         * it as stored.
         */
        public String getTitle() {
            return optString(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getModuleKey() {
            return optString(moduleKey);
        }

        public void setModuleKey(String moduleKey) {
            this.moduleKey = moduleKey;
        }
    }

    /**
     * Null until setDate runs; setDate returns this for chaining.
     */
    private String date;

    public RemindRecordDataApi setDate(String date) {
        this.date = date;
        return this;
    }

}
