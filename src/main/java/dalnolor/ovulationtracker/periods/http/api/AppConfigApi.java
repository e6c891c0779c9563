/*
 * Describes the app/getAppConfig request; it holds no parameter fields.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class AppConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/getAppConfig";
    }

}
