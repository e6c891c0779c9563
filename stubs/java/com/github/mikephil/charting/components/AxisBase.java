// Stand-in for MPAndroidChart's AxisBase: range, labels, grid and limit lines of one axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter();
    private ValueFormatter mValueFormatter;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    private DashPathEffect mGridDashEffect;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private boolean mCenterAxisLabels;
    private boolean mDrawLimitLinesBehindData;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private float mGranularity;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mCustomMin;
    private boolean mCustomMax;
    private float mAxisMinimum;
    private float mAxisMaximum;
    /** Grid positions, and label positions (half a step further when labels are centred). */
    private float[] mEntries = new float[0];
    private float[] mLabelEntries = new float[0];

    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    /**
     * With no formatter set, every axis label goes through one fixed formatter, which prints a
     * whole number or one decimal. The library instead builds a default formatter whose decimal
     * count follows the axis interval.
     */
    public ValueFormatter getValueFormatter() { return mValueFormatter == null ? DEFAULT_FORMATTER : mValueFormatter; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    /** In dp. */
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public float getAxisLineWidth() { return mAxisLineWidth; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() { return mGridDashEffect; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public void setDrawLimitLinesBehindData(boolean enabled) { mDrawLimitLinesBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return mDrawLimitLinesBehindData; }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public int getLabelCount() { return mLabelCount; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() { return mAxisMinimum; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public float[] getEntries() { return mEntries; }
    public float[] getLabelEntries() { return mLabelEntries; }

    /** Sets the range from the data bounds (unless fixed by the app), then the label positions. */
    public void calculate(float dataMin, float dataMax, float spaceFraction) {
        float space = Math.abs(dataMax - dataMin) * spaceFraction;
        float min = mCustomMin ? mAxisMinimum : dataMin - space;
        float max = mCustomMax ? mAxisMaximum : dataMax + space;
        // A zero range is widened to 1 by moving only one end. The library moves both ends out by
        // 1.
        if (max <= min) {
            if (!mCustomMax) max = min + 1f;
            else min = max - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeEntries(min, max);
    }

    private void computeEntries(float min, float max) {
        float range = max - min;
        double interval;
        int n;
        double first;
        if (mForceLabels) {
            n = mLabelCount;
            interval = range / (n - 1);
            first = min;
        } else {
            double raw = range / mLabelCount;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            double norm = raw / mag;
            // Snaps the step to 1, 2, 5 or 10 times a power of ten. The library rounds the raw
            // step to one significant digit and raises it to 10 only when that digit is above 5,
            // so a step such as 3 or 4 stays. For example, a raw step of 3 becomes 5 here but
            // stays 3 there.
            interval = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * mag;
            if (interval < mGranularity) interval = mGranularity;
            first = Math.ceil(min / interval) * interval;
            if (mCenterAxisLabels) first -= interval;
            n = Math.max(0, (int) Math.floor((Math.floor(max / interval) * interval - first) / interval + 1e-6) + 1);
        }
        mEntries = new float[n];
        mLabelEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mEntries[i] = (float) (first + i * interval);
            mLabelEntries[i] = mCenterAxisLabels ? (float) (mEntries[i] + interval / 2) : mEntries[i];
        }
    }
}
