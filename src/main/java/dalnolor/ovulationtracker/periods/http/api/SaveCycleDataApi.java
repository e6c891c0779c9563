/*
 * Describes the calendar/saveCycleData request, which pairs an action string with a ConditionBean
 * and a list of PeriodObject entries, each set through a chained setter; the Bean is empty.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import dalnolor.ovulationtracker.periods.db.entity.ConditionBean;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;

public class SaveCycleDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "calendar/saveCycleData";
    }

    public static final class Bean {

    }

    private String action;
    private ConditionBean condition;
    private List<PeriodObject> data;

    public SaveCycleDataApi setAction(String action) {
        this.action = action;
        return this;
    }

    public SaveCycleDataApi setCondition(ConditionBean condition) {
        this.condition = condition;
        return this;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so edits made to that list afterwards
     * are seen through this object.
     */
    public SaveCycleDataApi setData(List<PeriodObject> data) {
        this.data = data;
        return this;
    }

}
