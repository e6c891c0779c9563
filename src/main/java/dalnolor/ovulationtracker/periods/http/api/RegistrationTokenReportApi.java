/*
 * Describes the app/registrationTokenReport request, which carries one registration token String
 * stored through a chained setter; the Bean is empty, so no reply fields are mapped.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class RegistrationTokenReportApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/registrationTokenReport";
    }

    public static final class Bean {

    }

    private String registrationToken;

    public RegistrationTokenReportApi setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
        return this;
    }

}
