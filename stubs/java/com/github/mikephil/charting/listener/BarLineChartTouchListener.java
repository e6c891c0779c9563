// Stand-in for MPAndroidChart's BarLineChartTouchListener: a tap selects the nearest entry.
// The stand-in neither drags, zooms nor flings.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.Chart;

public class BarLineChartTouchListener implements View.OnTouchListener {
    private final Chart<?> mChart;
    private float mDownX;
    private float mDownY;

    /**
     * The library's constructor also takes the touch matrix and a drag trigger distance.
     */
    public BarLineChartTouchListener(Chart<?> chart) {
        mChart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
            mChart.selectNearest(event.getX(), event.getY());
            v.performClick();
        }
        return true;
    }

    /** Nothing keeps moving after a touch in the stand-in, so there is nothing to stop. */
    public void stopDeceleration() {
    }
}
