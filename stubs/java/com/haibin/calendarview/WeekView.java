// Stand-in for com.haibin.calendarview (CalendarView), which is not served: the one-week row.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** The seven days of the selected day's week; subclasses draw each cell through the three hooks. */
public class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Returns true to have onDrawScheme drawn too for a selected day with a scheme. */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        drawSelected(canvas, x, 0);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        drawScheme(canvas, calendar, x, 0);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        drawText(canvas, calendar, x, 0, hasScheme, isSelected);
    }

    @Override
    void drawItem(Canvas canvas, Calendar c, int x, int y, boolean hasScheme, boolean isSelected) {
        if (hasScheme) {
            if (!isSelected || onDrawSelected(canvas, c, x, true)) {
                onDrawScheme(canvas, c, x);
            }
        } else if (isSelected) {
            onDrawSelected(canvas, c, x, false);
        }
        onDrawText(canvas, c, x, hasScheme, isSelected);
    }
}
