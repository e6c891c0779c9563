/*
 * A LineChart whose renderer is replaced by a MyLineChartRenderer right after each constructor's
 * super call, so highlights can be drawn as the heart line once that renderer is configured.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Line chart drawn by a MyLineChartRenderer, so callers can turn on the heart line through
 * getRenderer().
 */
public class MyLineChart extends LineChart {

    public MyLineChart(Context context) {
        super(context);
        mRenderer = new MyLineChartRenderer(this);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new MyLineChartRenderer(this);
    }
}
