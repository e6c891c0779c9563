// Stand-in for com.haibin.calendarview (CalendarView), which is not served: the month grid.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** The days of one month in rows of seven; subclasses draw each cell through the three hooks. */
public class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Returns true to have onDrawScheme drawn too for a selected day with a scheme. */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        drawSelected(canvas, x, y);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        drawScheme(canvas, calendar, x, y);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        drawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    @Override
    void drawItem(Canvas canvas, Calendar c, int x, int y, boolean hasScheme, boolean isSelected) {
        if (hasScheme) {
            if (!isSelected || onDrawSelected(canvas, c, x, y, true)) {
                onDrawScheme(canvas, c, x, y);
            }
        } else if (isSelected) {
            onDrawSelected(canvas, c, x, y, false);
        }
        onDrawText(canvas, c, x, y, hasScheme, isSelected);
    }
}
