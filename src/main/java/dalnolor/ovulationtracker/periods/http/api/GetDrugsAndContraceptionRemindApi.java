/*
 * Describes the user/getDrugsAndContraceptionRemind request; it has no parameter fields, and its
 * Bean is empty.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class GetDrugsAndContraceptionRemindApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/getDrugsAndContraceptionRemind";
    }

    public static final class Bean {

    }

}
