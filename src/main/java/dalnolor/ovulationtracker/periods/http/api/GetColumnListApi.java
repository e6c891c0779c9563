/*
 * Describes the discover/getColumnList request, which has no parameter fields and an empty Bean.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class GetColumnListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/getColumnList";
    }

    public static final class Bean {

    }

}
