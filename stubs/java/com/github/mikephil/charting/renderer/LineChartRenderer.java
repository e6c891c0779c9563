// Stand-in for MPAndroidChart's LineChartRenderer: draws each line data set (line, fill,
// circles, icons) and the highlight lines of selected entries.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChartRenderer {
    protected final LineChart mChart;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineChart chart) {
        mChart = chart;
    }

    protected float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }

    public void drawData(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mChart.getPhaseX());
            // Invisible sets are drawn too, whereas MPAndroidChart skips any set whose isVisible()
            // is false.
            if (count > 0) drawDataSet(c, set, count);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set, int count) {
        Path line = new Path();
        float firstX = 0f, prevX = 0f, prevY = 0f;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mChart.pixelX(e.getX()), y = mChart.pixelY(e.getY());
            if (i == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (prevX + x) / 2f;
                line.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                // STEPPED and CUBIC_BEZIER sets come out as straight segments here, unlike
                // MPAndroidChart, which draws steps and smoothed curves for them.
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = mChart.pixelY(set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, mChart) : mChart.getAxisLeft().getAxisMinimum());
            Path fill = new Path(line);
            fill.lineTo(prevX, fillY);
            fill.lineTo(firstX, fillY);
            fill.close();
            Drawable d = set.getFillDrawable();
            if (d != null) {
                int save = c.save();
                c.clipPath(fill);
                RectF r = mChart.getContentRect();
                d.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                d.draw(c);
                c.restoreToCount(save);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // The alpha is fixed at 85 here, where MPAndroidChart uses the set's
                // getFillAlpha().
                mPaint.setAlpha(85);
                c.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        c.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mChart.pixelX(e.getX()), y = mChart.pixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                float r = dp(set.getCircleRadius());
                mPaint.setColor(set.getCircleColor());
                c.drawCircle(x, y, r, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white and half the circle radius here, not the set's hole
                    // color and hole radius.
                    mPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, r / 2f, mPaint);
                }
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                icon.draw(c);
            }
        }
    }

    /** Draws a vertical and a horizontal line through each highlighted entry. */
    public void drawHighlighted(Canvas c, Highlight[] highlights) {
        RectF r = mChart.getContentRect();
        for (Highlight h : highlights) {
            ILineDataSet set = mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = mChart.getLineData().getEntryForHighlight(h);
            if (set == null || e == null || !set.isHighlightEnabled()) continue;
            float x = mChart.pixelX(e.getX()), y = mChart.pixelY(e.getY());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getHighLightColor());
            // The width is always 1dp and both lines are always drawn here, while MPAndroidChart
            // follows the set's highlight line width and its vertical and horizontal indicator
            // switches.
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setPathEffect(set.getDashPathEffectHighlight());
            c.drawLine(x, r.top, x, r.bottom, mPaint);
            c.drawLine(r.left, y, r.right, y, mPaint);
            mPaint.setPathEffect(null);
        }
    }
}
