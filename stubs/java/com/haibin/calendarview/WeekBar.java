// Stand-in for com.haibin.calendarview (CalendarView), which is not served: the weekday row.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

/** The row of weekday names above the days; subclasses add the children and override the hooks. */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** weekStart: 1 = Sunday, 2 = Monday, 7 = Saturday. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    protected void onWeekStartChange(int weekStart) {
    }

    /** The column of the calendar's weekday in a row that begins on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = calendar.getWeek();
        if (weekStart == 1) {
            return week;
        }
        return weekStart == 2 ? (week + 6) % 7 : (week + 1) % 7;
    }
}
