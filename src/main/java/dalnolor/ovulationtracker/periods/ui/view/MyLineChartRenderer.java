/*
 * Replaces only how highlighted entries are drawn on a line chart; all other drawing is inherited.
 * setHeartLine stores the style in fields that drawHighlighted reads on every draw pass, so a
 * change shows on the next redraw. drawHighlighted falls back to the inherited highlight lines
 * whenever the style is off or has no colours.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * Line renderer with an optional heart line. When it is on, a highlighted point is drawn as a
 * dot ringed to outerRadius, standing on a vertical line of lineWidth that runs down to the
 * bottom of the chart, shaded from top to bottom through the given colours. When it is off,
 * the plain highlight lines are drawn. Sizes are in pixels.
 */
public class MyLineChartRenderer extends LineChartRenderer {
    /**
     * False until setHeartLine turns it on, so a new renderer draws the inherited highlight lines.
     */
    private boolean heartLine;
    private int lineWidth;
    private int outerRadius;
    private int innerRadius;
    private int[] colors;

    public MyLineChartRenderer(LineChart chart) {
        super(chart);
    }

    public void setHeartLine(boolean heartLine, int lineWidth, int outerRadius, int innerRadius, int[] colors) {
        this.heartLine = heartLine;
        this.lineWidth = lineWidth;
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
        this.colors = colors;
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlights) {
        // With no colour there is nothing to shade the line or fill the dot with, so a null or
        // empty array counts as off.
        if (!heartLine || colors == null || colors.length == 0) {
            super.drawHighlighted(c, highlights);
            return;
        }
        RectF content = mChart.getContentRect();
        for (Highlight h : highlights) {
            ILineDataSet set = mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = mChart.getLineData().getEntryForHighlight(h);
            // Highlights whose data set or entry cannot be found, or whose set has highlighting
            // turned off, are skipped; the rest are still drawn.
            if (set == null || e == null || !set.isHighlightEnabled()) {
                continue;
            }
            // Entry values become screen pixels. The line runs from the point straight down to the
            // bottom of the content rectangle, and the gradient spans exactly that length whatever
            // the point's height.
            float x = mChart.pixelX(e.getX());
            float y = mChart.pixelY(e.getY());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(lineWidth);
            // A single colour cannot make a gradient, so it is repeated.
            int[] shade = colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
            mPaint.setShader(new LinearGradient(x, y, x, content.bottom, shade, null, Shader.TileMode.CLAMP));
            c.drawLine(x, y, x, content.bottom, mPaint);
            // The shader must be cleared before the circles are filled, otherwise they would be
            // painted with the gradient instead of the solid colours.
            mPaint.setShader(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colors[0]);
            // The first colour fills the outer circle, then a white circle of innerRadius on top
            // leaves a ring outerRadius minus innerRadius wide, 4 px for radii 10 and 6; when
            // innerRadius is not smaller, the dot is all white.
            c.drawCircle(x, y, outerRadius, mPaint);
            mPaint.setColor(Color.WHITE);
            c.drawCircle(x, y, innerRadius, mPaint);
        }
    }
}
