/*
 * Describes the user/siteMessageReadReport request; the ids of the messages that were read travel
 * as one String set through a chained setter, and the Bean adds no fields to BaseBean.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import dalnolor.ovulationtracker.periods.db.entity.BaseBean;

public class ReadInStationMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/siteMessageReadReport";
    }

    public static final class Bean extends BaseBean {

    }

    private String messageIds;

    public ReadInStationMessageApi setMessageIds(String messageIds) {
        this.messageIds = messageIds;
        return this;
    }

}
