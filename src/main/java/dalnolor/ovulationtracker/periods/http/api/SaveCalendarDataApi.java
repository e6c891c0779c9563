/*
 * Describes the calendar/saveCalendarData request, which pairs an action string with a
 * ConditionBean and a list of PeriodCalendarData entries, each set through a chained setter; the
 * Bean is empty.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import dalnolor.ovulationtracker.periods.db.entity.ConditionBean;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;

public class SaveCalendarDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "calendar/saveCalendarData";
    }

    public static final class Bean {

    }

    private String action;
    private ConditionBean condition;
    private List<PeriodCalendarData> data;

    public SaveCalendarDataApi setAction(String action) {
        this.action = action;
        return this;
    }

    public SaveCalendarDataApi setCondition(ConditionBean condition) {
        this.condition = condition;
        return this;
    }

    /**
     * Stores the given list reference without copying, so later changes the caller makes to that
     * list show through this object.
     */
    public SaveCalendarDataApi setData(List<PeriodCalendarData> data) {
        this.data = data;
        return this;
    }
}
