/*
 * Describes the calendar/saveRecordData request, which carries a list of SaveRecordBean entries
 * and an action string set through chained setters; the Bean is empty.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import dalnolor.ovulationtracker.periods.db.entity.SaveRecordBean;

public class SaveRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "calendar/saveRecordData";
    }

    public static final class Bean {

    }

    private List<SaveRecordBean> data;
    private String action;

    /**
     * Keeps the passed list reference, not a copy.
     */
    public SaveRecordApi setData(List<SaveRecordBean> data) {
        this.data = data;
        return this;
    }

    public SaveRecordApi setAction(String action) {
        this.action = action;
        return this;
    }

}
