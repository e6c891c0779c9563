// Stand-in for MPAndroidChart's Chart/BarLineChartBase: a plain View that keeps the data, axes,
// legend, description, limit lines, marker, highlights, listener and flags set on it, draws
// them simply (no zoom or drag), and leaves drawing the data to LineChart and BarChart.
// A tap selects the nearest entry and reports it to the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final BarLineChartTouchListener mTouchListener = new BarLineChartTouchListener(this);
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight[] mHighlighted;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawBorders;
    /**
     * On by default here; MPAndroidChart leaves the grid background off until
     * setDrawGridBackground(true) is called.
     */
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    /** Re-reads the bounds of the data; call after changing entries. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public Description getDescription() { return mDescription; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public MarkerView getMarker() { return mMarker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public View.OnTouchListener getOnTouchListener() { return mTouchListener; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public boolean isTouchEnabled() { return mTouchEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public boolean isScaleEnabled() { return mScaleEnabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public boolean isPinchZoomEnabled() { return mPinchZoom; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }

    /** The stand-in always shows the whole range, so there is no zoom to change. */
    public void zoomToCenter(float scaleX, float scaleY) {
    }

    public Highlight[] getHighlighted() { return mHighlighted; }

    /** Highlights the given values (null clears) without calling the listener. */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = highs == null || highs.length == 0 || highs[0] == null ? null : highs;
        invalidate();
    }

    public void animateX(int durationMillis) { animatePhase(true, durationMillis); }
    public void animateY(int durationMillis) { animatePhase(false, durationMillis); }

    private void animatePhase(boolean x, int durationMillis) {
        // Runs with ValueAnimator's default accelerate-decelerate interpolator, whereas
        // MPAndroidChart's animateX and animateY without an easing argument move the phase
        // linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) mPhaseX = (float) a.getAnimatedValue();
            else mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEnabled && mData != null && mTouchListener.onTouch(this, event);
    }

    /** Selects the highlightable entry nearest to the touched pixel, or clears the selection. */
    public void selectNearest(float px, float py) {
        if (mData == null) return;
        Highlight best = null;
        Entry bestEntry = null;
        // Picks by straight pixel distance with no limit, so a tap anywhere selects some entry
        // whenever a set allows highlighting, even an entry not yet shown by the x animation.
        // MPAndroidChart first finds the closest x values and ignores taps beyond its maximum
        // highlight distance.
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                double d = Math.hypot(pixelX(e.getX()) - px, pixelY(e.getY()) - py);
                if (d < bestDist) {
                    bestDist = d;
                    bestEntry = e;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        mHighlighted = best == null ? null : new Highlight[]{best};
        invalidate();
        if (mSelectionListener == null) return;
        if (best == null) mSelectionListener.onNothingSelected();
        else mSelectionListener.onValueSelected(bestEntry, best);
    }

    public RectF getContentRect() { return mContent; }

    public float pixelX(float x) {
        return mContent.left + (x - mXAxis.getAxisMinimum()) / (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum()) * mContent.width();
    }

    /**
     * Every value is placed against the left axis here, whatever axis its set depends on;
     * MPAndroidChart maps a set on the right axis through that axis's own range.
     */
    public float pixelY(float y) {
        return mContent.bottom - (y * mPhaseY - mAxisLeft.getAxisMinimum()) / (mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum()) * mContent.height();
    }

    public float getPhaseX() { return mPhaseX; }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Extra x range around the data, e.g. half a bar. */
    protected float getXRangePadding() { return 0f; }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlighted(Canvas canvas, Highlight[] highlights);

    /** Entries of a set drawn at the current x animation phase. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) return;
        float pad = getXRangePadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad, 0f);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax(), 0.1f);
        mAxisRight.calculate(mData.getYMin(), mData.getYMax(), 0.1f);
        calculateContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        int save = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawLimitLines(canvas, false);
        if (mHighlighted != null) drawHighlighted(canvas, mHighlighted);
        drawAxisLabels(canvas);
        drawValues(canvas);
        drawDescriptionAndLegend(canvas);
        drawMarker(canvas);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void setTextPaint(int color, float sizeDp) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setColor(color);
        mPaint.setTextSize(dp(sizeDp));
    }

    private float labelWidth(YAxis axis) {
        setTextPaint(axis.getTextColor(), axis.getTextSize());
        float w = 0f;
        for (float v : axis.getLabelEntries()) w = Math.max(w, mPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        return w;
    }

    private boolean hasLegend() {
        if (!mLegend.isEnabled()) return false;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) return true;
        }
        return false;
    }

    private void calculateContentRect() {
        float pad = dp(8f);
        float left = pad, right = pad, top = pad, bottom = pad;
        if (showsLabels(mAxisLeft)) left += labelWidth(mAxisLeft) + pad;
        if (showsLabels(mAxisRight)) right += labelWidth(mAxisRight) + pad;
        if (showsLabels(mXAxis)) {
            setTextPaint(mXAxis.getTextColor(), mXAxis.getTextSize());
            float w = 0f;
            for (float v : mXAxis.getLabelEntries()) w = Math.max(w, mPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(v)));
            double a = Math.toRadians(mXAxis.getLabelRotationAngle());
            float h = (float) (Math.abs(w * Math.sin(a)) + Math.abs(mPaint.getTextSize() * Math.cos(a))) + pad;
            // Every position other than BOTTOM is treated as TOP here, so BOTH_SIDED, TOP_INSIDE
            // and BOTTOM_INSIDE do not place labels as MPAndroidChart does.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += h;
            else top += h;
        }
        if (hasLegend()) bottom += dp(mLegend.getTextSize()) + pad;
        mContent.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setLinePaint(mXAxis.getGridColor(), 1f, mXAxis.getGridDashPathEffect());
            for (float v : mXAxis.getEntries()) {
                float x = pixelX(v);
                if (x >= mContent.left && x <= mContent.right) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        // No grid lines are drawn for the right axis here, even when enabled; MPAndroidChart draws
        // them.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            setLinePaint(mAxisLeft.getGridColor(), 1f, mAxisLeft.getGridDashPathEffect());
            for (float v : mAxisLeft.getEntries()) {
                float y = axisPixelY(mAxisLeft, v);
                if (y >= mContent.top && y <= mContent.bottom) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            setLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), null);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            setLinePaint(mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth(), null);
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            setLinePaint(mAxisRight.getAxisLineColor(), mAxisRight.getAxisLineWidth(), null);
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }
        mPaint.setPathEffect(null);
    }

    private void setLinePaint(int color, float widthDp, android.graphics.PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
        mPaint.setPathEffect(effect);
    }

    private float axisPixelY(YAxis axis, float v) {
        return mContent.bottom - (v - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * mContent.height();
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        for (AxisBase axis : new AxisBase[]{mXAxis, mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) continue;
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) continue;
                setLinePaint(l.getLineColor(), l.getLineWidth(), l.getDashPathEffect());
                boolean vertical = axis == mXAxis;
                float p = vertical ? pixelX(l.getLimit()) : axisPixelY((YAxis) axis, l.getLimit());
                if (vertical) canvas.drawLine(p, mContent.top, p, mContent.bottom, mPaint);
                else canvas.drawLine(mContent.left, p, mContent.right, p, mPaint);
                if (l.getLabel() == null || l.getLabel().isEmpty()) continue;
                setTextPaint(l.getTextColor(), l.getTextSize());
                mPaint.setTextAlign(Paint.Align.RIGHT);
                // Labels are always right-aligned at the right end, so LEFT_TOP and LEFT_BOTTOM
                // come out like RIGHT_TOP here, unlike MPAndroidChart.
                boolean below = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                float ty = vertical ? (below ? mContent.bottom - dp(4f) : mContent.top + mPaint.getTextSize())
                        : (below ? p + mPaint.getTextSize() + dp(2f) : p - dp(4f));
                canvas.drawText(l.getLabel(), vertical ? p - dp(4f) : mContent.right - dp(4f), ty, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        if (showsLabels(mXAxis)) {
            setTextPaint(mXAxis.getTextColor(), mXAxis.getTextSize());
            mPaint.setTextAlign(Paint.Align.CENTER);
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float y = bottom ? mContent.bottom + dp(4f) + mPaint.getTextSize() : mContent.top - dp(4f);
            for (float v : mXAxis.getLabelEntries()) {
                float x = pixelX(v);
                if (x < mContent.left - 1 || x > mContent.right + 1) continue;
                int save = canvas.save();
                canvas.rotate(mXAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v), x, y, mPaint);
                canvas.restoreToCount(save);
            }
        }
        drawYLabels(canvas, mAxisLeft, true);
        drawYLabels(canvas, mAxisRight, false);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!showsLabels(axis)) return;
        setTextPaint(axis.getTextColor(), axis.getTextSize());
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mContent.left - dp(6f) : mContent.right + dp(6f);
        for (float v : axis.getLabelEntries()) {
            float y = axisPixelY(axis, v);
            if (y < mContent.top - 1 || y > mContent.bottom + 1) continue;
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x, y + mPaint.getTextSize() / 3f, mPaint);
        }
    }

    private void drawValues(Canvas canvas) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            setTextPaint(set.getValueTextColor(), set.getValueTextSize());
            for (int i = 0; i < visibleCount(set); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), pixelX(e.getX()), pixelY(e.getY()) - dp(5f), mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawDescriptionAndLegend(Canvas canvas) {
        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            setTextPaint(mDescription.getTextColor(), mDescription.getTextSize());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - dp(8f), getHeight() - dp(8f), mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        if (!hasLegend()) return;
        // The legend is one row from the content's left edge at the bottom of the view, with no
        // wrapping; MPAndroidChart follows the legend's alignment, orientation and wrap settings.
        float x = mContent.left;
        float y = getHeight() - dp(8f);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            float size = dp(set.getFormSize());
            float mid = y - dp(mLegend.getTextSize()) / 3f;
            // Only LINE draws a line and every other form a filled square, so CIRCLE and NONE look
            // like SQUARE here, unlike MPAndroidChart.
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                setLinePaint(set.getColor(), set.getFormLineWidth(), set.getFormLineDashEffect());
                canvas.drawLine(x, mid, x + size, mid, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, mid - size / 2f, x + size, mid + size / 2f, mPaint);
            }
            setTextPaint(mLegend.getTextColor(), mLegend.getTextSize());
            x += size + dp(4f);
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + dp(12f);
        }
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlighted == null) return;
        for (Highlight h : mHighlighted) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            if (x < mContent.left - 1 || x > mContent.right + 1 || y < mContent.top - 1 || y > mContent.bottom + 1) continue;
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, x, y);
        }
    }
}
