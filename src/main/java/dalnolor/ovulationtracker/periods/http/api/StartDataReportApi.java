/*
 * Sends the user's start-up answers to start/startDataReport. setStartData fills all four fields
 * in one call and returns this, so the request can be built inside a call chain. The response Bean
 * has no fields, so nothing from the reply is read.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * {
 * "purposeOfUse": 0,
 * "answerIds": "AN10143,AN10144",
 * "bornYear": 1990, 出生年份
 * "isAverageCycleLengthRegular": 0
 * }
 */
public class StartDataReportApi implements IRequestApi {
    /**
     * purposeOfUse and isAverageCycleLengthRegular are boxed Integer, so a field never set stays
     * null rather than 0.
     */
    private Integer purposeOfUse;
    private String answerIds;
    private String bornYear;
    private Integer isAverageCycleLengthRegular;

    public StartDataReportApi setStartData(Integer purposeOfUse, String answerIds, String bornYear, Integer isAverageCycleLengthRegular) {
        this.purposeOfUse = purposeOfUse;
        this.answerIds = answerIds;
        this.bornYear = bornYear;
        this.isAverageCycleLengthRegular = isAverageCycleLengthRegular;
        return this;
    }

    @Override
    public String getApi() {
        return "start/startDataReport";
    }


    public final static class Bean {

    }
}
