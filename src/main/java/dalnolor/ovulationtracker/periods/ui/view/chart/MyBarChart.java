/*
 * A BarChart with just the two standard view constructors, so layouts can inflate it under this
 * name; all behaviour comes from the library.
 */
package dalnolor.ovulationtracker.periods.ui.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * The bar chart the analysis layouts declare; it adds nothing to BarChart.
 */
public class MyBarChart extends BarChart {

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
