// Stand-in for MPAndroidChart's LineChart: draws its LineData through a LineChartRenderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * Extends Chart directly, whereas the library's LineChart extends BarLineChartBase, which adds the
 * axes, zooming and dragging.
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {
    protected LineChartRenderer mRenderer = new LineChartRenderer(this);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() { return mData; }

    public LineChartRenderer getRenderer() { return mRenderer; }

    @Override
    protected void drawData(Canvas canvas) { mRenderer.drawData(canvas); }

    @Override
    protected void drawHighlighted(Canvas canvas, Highlight[] highlights) { mRenderer.drawHighlighted(canvas, highlights); }
}
