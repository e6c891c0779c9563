/*
 * Week header row for the calendar: it inflates a layout of seven TextView children, labels them
 * in display order for the chosen first weekday, and marks the child that matches the selected
 * date. The library calls onWeekStartChange to relabel the row and onDateSelected each time a date
 * is picked.
 */
package dalnolor.ovulationtracker.periods.ui.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;

import dalnolor.ovulationtracker.periods.R;

/**
 * 星期栏
 */

public class CustomWeekBar extends WeekBar {

    /**
     * Child index highlighted last; it starts at 0, so the first clear runs on the first child.
     */
    private int mPreSelectedIndex;


    public CustomWeekBar(Context context) {
        super(context);
        // Children come from the layout, and onWeekStartChange casts each of them to TextView.
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(0xffffffff);
    }


    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // The previous highlight is cleared before the new one is set, so only one label stays
        // selected.
        getChildAt(mPreSelectedIndex).setSelected(false);
        int currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(currentSelectedIndex).setSelected(true);
        mPreSelectedIndex = currentSelectedIndex;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        // Relabels every child from its position, so the layout must hold exactly the seven labels
        // the array covers.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }
    }

    // weekStart: 1 = Sunday, 2 = Monday, otherwise Saturday
    private String getWeekString(int index, int weekStart) {
        // The array is read on each call; index 0 is taken as Sunday, matching weekStart 1.
        String[] weekStrings = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if (weekStart == 1) {
            return weekStrings[index];
        } else if (weekStart == 2) {
            // Monday start shifts by one: index 0 reads entry 1 and index 6 wraps to entry 0.
            if (index == 6) {
                return weekStrings[0];
            }
            return weekStrings[index + 1];
        } else {
            // Saturday start shifts the other way: index 0 reads entry 6 and index 1 reads entry
            // 0.
            if (index == 0) {
                return weekStrings[6];
            }
            return weekStrings[index - 1];
        }
    }

}
