/*
 * Describes the user/drugsAndContraceptionRemindReport request; the reminder data travels as one
 * String set through a chained setter, and the empty Bean maps no reply fields.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class DrugsAndContraceptionRemindReportApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/drugsAndContraceptionRemindReport";
    }

    public static final class Bean {

    }

    private String remindData;

    public DrugsAndContraceptionRemindReportApi setRemindData(String remindData) {
        this.remindData = remindData;
        return this;
    }

}
