// Stand-in for MPAndroidChart's BarDataSet: bar colours and border.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float mBarBorderWidth;
    private int mBarBorderColor = Color.BLACK;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** In dp. */
    public void setBarBorderWidth(float width) { mBarBorderWidth = width; }
    public float getBarBorderWidth() { return mBarBorderWidth; }
    public void setBarBorderColor(int color) { mBarBorderColor = color; }
    public int getBarBorderColor() { return mBarBorderColor; }

    /** Bar shadows are never drawn (charts leave them off), so the colour has nothing to paint. */
    public void setBarShadowColor(int color) {
    }
}
