/*
 * Describes the calendar/getRecordListData request, which has no parameter fields.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class RecordListDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "calendar/getRecordListData";
    }

}
