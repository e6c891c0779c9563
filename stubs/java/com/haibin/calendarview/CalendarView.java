// Stand-in for com.haibin.calendarview (CalendarView), which is not served. The layout may name the
// app's views with the attributes month_view, week_view and week_bar_view (class names).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month grid (or, once shrunk, the selected week) under a weekday row, with a year panel for
 * picking a month. Days are marked from the scheme map, keyed by Calendar.toString().
 */
public class CalendarView extends LinearLayout {

    private static final int WEEK_START = 1;
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2100;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private final WeekBar mWeekBar;
    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final LinearLayout mYearLayout;
    private final TextView mYearTitle;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private Calendar mToday = Calendar.today();
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private int mPickYear;
    private boolean mWeekMode;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mWeekBar = create(context, attrs, "week_bar_view", null);
        if (mWeekBar != null) {
            addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mWeekBar.onWeekStartChange(WEEK_START);
        }
        mMonthView = create(context, attrs, "month_view", MonthView.class);
        mWeekView = create(context, attrs, "week_view", WeekView.class);
        mMonthView.mDelegate = this;
        mWeekView.mDelegate = this;
        addView(mMonthView);
        addView(mWeekView);
        mWeekView.setVisibility(GONE);

        mYearLayout = new LinearLayout(context);
        mYearLayout.setOrientation(VERTICAL);
        mYearLayout.setVisibility(GONE);
        LinearLayout head = new LinearLayout(context);
        head.addView(cell(context, "<", v -> setPickYear(mPickYear - 1)));
        mYearTitle = cell(context, "", null);
        head.addView(mYearTitle);
        head.addView(cell(context, ">", v -> setPickYear(mPickYear + 1)));
        mYearLayout.addView(head);
        String[] names = DateFormatSymbols.getInstance().getShortMonths();
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 1; c <= 3; c++) {
                int month = r * 3 + c;
                row.addView(cell(context, names[month - 1], v -> {
                    closeYearSelectLayout();
                    showMonth(mPickYear, month);
                }));
            }
            mYearLayout.addView(row);
        }
        addView(mYearLayout);
        select(mToday.getYear(), mToday.getMonth(), mToday.getDay(), false);
    }

    /** The view class the layout names in attribute attr, else fallback (may be null). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T create(Context context, AttributeSet attrs, String attr, Class<T> fallback) {
        String name = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attr.equals(attrs.getAttributeName(i))) {
                name = attrs.getAttributeValue(i);
            }
        }
        try {
            Class<?> type = name != null ? context.getClassLoader().loadClass(name) : fallback;
            return type == null ? null : (T) type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(attr + ": " + name, e);
        }
    }

    private static TextView cell(Context context, String text, OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(listener);
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /** A day of the shown month's grid, flagged against today and carrying its scheme. */
    private Calendar item(java.util.Calendar date) {
        Calendar c = Calendar.of(date);
        c.currentMonth = c.getYear() == mShownYear && c.getMonth() == mShownMonth;
        c.currentDay = c.equals(mToday);
        c.copyScheme(mSchemes.get(c.toString()));
        return c;
    }

    private List<Calendar> days(java.util.Calendar from, int count) {
        List<Calendar> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++, from.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            list.add(item(from));
        }
        return list;
    }

    private void refresh() {
        GregorianCalendar first = new GregorianCalendar(mShownYear, mShownMonth - 1, 1);
        first.add(java.util.Calendar.DAY_OF_MONTH, -((first.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
        mMonthView.mItems = days(first, 42);
        GregorianCalendar week = new GregorianCalendar(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
        week.add(java.util.Calendar.DAY_OF_MONTH, -((week.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
        mWeekView.mItems = days(week, 7);
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    /** Selects a day (overflowing days roll into the next month) and tells the listeners. */
    void select(int year, int month, int day, boolean isClick) {
        java.util.Calendar date = new GregorianCalendar(year, month - 1, day);
        Calendar c = Calendar.of(date);
        if (c.getYear() < MIN_YEAR || c.getYear() > MAX_YEAR) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(c);
            }
            return;
        }
        int oldYear = mShownYear;
        mShownYear = c.getYear();
        mShownMonth = c.getMonth();
        mSelected = item(date);
        refresh();
        if (mWeekBar != null) {
            mWeekBar.onDateSelected(mSelected, WEEK_START, isClick);
        }
        if (oldYear != 0 && oldYear != mShownYear && mYearListener != null) {
            mYearListener.onYearChange(mShownYear);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    /** Shows a month, selecting today in the current month and the 1st in any other. */
    private void showMonth(int year, int month) {
        boolean current = year == mToday.getYear() && month == mToday.getMonth();
        select(year, month, current ? mToday.getDay() : 1, false);
    }

    /** Swipe: the next (1) or previous (-1) month, or week when shrunk. */
    void page(int step) {
        if (mWeekMode) {
            select(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay() + 7 * step, false);
        } else {
            GregorianCalendar m = new GregorianCalendar(mShownYear, mShownMonth - 1 + step, 1);
            showMonth(m.get(java.util.Calendar.YEAR), m.get(java.util.Calendar.MONTH) + 1);
        }
    }

    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        if (!isYearSelectLayoutVisible()) {
            mMonthView.setVisibility(weekMode ? GONE : VISIBLE);
            mWeekView.setVisibility(weekMode ? VISIBLE : GONE);
        }
    }

    private void setPickYear(int year) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        mPickYear = year;
        mYearTitle.setText(String.valueOf(year));
        if (mYearListener != null) {
            mYearListener.onYearChange(year);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.putAll(schemes);
        mSelected.copyScheme(mSchemes.get(mSelected.toString()));
        refresh();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        mSelected.copyScheme(null);
        refresh();
    }

    /** Re-reads today's date, for when the day has changed while the view was alive. */
    public void updateCurrentDate() {
        mToday = Calendar.today();
        mSelected.currentDay = mSelected.equals(mToday);
        refresh();
    }

    public void scrollToCurrent() {
        mToday = Calendar.today();
        select(mToday.getYear(), mToday.getMonth(), mToday.getDay(), false);
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void showYearSelectLayout(int year) {
        setPickYear(year);
        if (mWeekBar != null) {
            mWeekBar.setVisibility(GONE);
        }
        mMonthView.setVisibility(GONE);
        mWeekView.setVisibility(GONE);
        mYearLayout.setVisibility(VISIBLE);
    }

    public void closeYearSelectLayout() {
        if (!isYearSelectLayoutVisible()) {
            return;
        }
        mYearLayout.setVisibility(GONE);
        if (mWeekBar != null) {
            mWeekBar.setVisibility(VISIBLE);
        }
        setWeekMode(mWeekMode);
    }

    public boolean isYearSelectLayoutVisible() {
        return mYearLayout.getVisibility() == VISIBLE;
    }
}
