// Stand-in for com.haibin.calendarview (CalendarView), which is not served: the part that
// MonthView and WeekView share (paints, cell size, selection, taps and swipes).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/** Draws a grid of days seven wide, one cell at a time through the subclass hooks. */
public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = paint(0xff333333, 16);
    protected Paint mOtherMonthTextPaint = paint(0xffe1e1e1, 16);
    protected Paint mCurMonthLunarTextPaint = paint(0xffcfcfcf, 10);
    protected Paint mOtherMonthLunarTextPaint = paint(0xffe1e1e1, 10);
    protected Paint mSchemeTextPaint = paint(0xff333333, 16);
    protected Paint mSchemeLunarTextPaint = paint(0xffcfcfcf, 10);
    protected Paint mSchemePaint = paint(0xffefefef, 0);
    protected Paint mSelectedPaint = paint(0xffcfcfcf, 0);
    protected Paint mSelectTextPaint = paint(0xff333333, 16);
    protected Paint mSelectedLunarTextPaint = paint(0xffcfcfcf, 10);
    protected Paint mCurDayTextPaint = paint(Color.RED, 16);
    protected Paint mCurDayLunarTextPaint = paint(Color.RED, 10);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    List<Calendar> mItems;
    CalendarView mDelegate;
    private final GestureDetector mGestures;

    public BaseView(Context context) {
        super(context);
        mItemHeight = (int) dp(56);
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int i = (int) (e.getY() / mItemHeight) * 7 + (int) ((e.getX() - getPaddingLeft()) / Math.max(1, mItemWidth));
                if (mDelegate != null && mItems != null && i >= 0 && i < mItems.size()) {
                    Calendar c = mItems.get(i);
                    mDelegate.select(c.getYear(), c.getMonth(), c.getDay(), true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mDelegate != null && Math.abs(vx) > Math.abs(vy)) {
                    mDelegate.page(vx < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    private Paint paint(int color, float sp) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        if (sp > 0) {
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        }
        return p;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** Called before each draw, once mItemWidth and mItemHeight are known. */
    protected void onPreviewHook() {
    }

    protected boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.getSelectedCalendar());
    }

    abstract void drawItem(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null) {
            return;
        }
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            drawItem(canvas, c, getPaddingLeft() + i % 7 * mItemWidth, i / 7 * mItemHeight, c.hasScheme(), isSelected(c));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mItems == null ? 1 : (mItems.size() + 6) / 7;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event);
    }

    // The plain drawing used when the layout names no custom month or week view.
    void drawSelected(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.45f, mSelectedPaint);
    }

    void drawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : 0xffefefef);
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSchemePaint);
    }

    void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint p = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                : !calendar.isCurrentMonth() ? mOtherMonthTextPaint : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
        // Only the day number is drawn, while the library's default views also draw the lunar or
        // festival text under it.
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, p);
    }
}
