// Stand-in for MPAndroidChart's LineDataSet: line, circle, fill and highlight styling.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * The library also has STEPPED and CUBIC_BEZIER.
     */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private float mCircleRadius = 8f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private int mFillColor = Color.rgb(140, 234, 255);
    private IFillFormatter mFillFormatter;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private DashPathEffect mHighlightDashEffect;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) { mMode = mode; }
    @Override public Mode getMode() { return mMode; }
    /** In dp. */
    public void setLineWidth(float width) { mLineWidth = width; }
    /**
     * Returns the width in dp as set. The library clamps it to 0..10 and stores it in pixels.
     */
    @Override public float getLineWidth() { return mLineWidth; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    /** In dp. */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    /**
     * Returns the radius in dp as set. The library stores it in pixels and rejects radii below 1.
     */
    @Override public float getCircleRadius() { return mCircleRadius; }
    public void setCircleColor(int color) { mCircleColor = color; }
    @Override public int getCircleColor() { return mCircleColor; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawFilled(boolean enabled) { mDrawFilled = enabled; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    @Override public Drawable getFillDrawable() { return mFillDrawable; }
    public void setFillColor(int color) { mFillColor = color; mFillDrawable = null; }
    @Override public int getFillColor() { return mFillColor; }
    public void setFillFormatter(IFillFormatter formatter) { mFillFormatter = formatter; }
    @Override public IFillFormatter getFillFormatter() { return mFillFormatter; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    @Override public int getHighLightColor() { return mHighLightColor; }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        mHighlightDashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override public DashPathEffect getDashPathEffectHighlight() { return mHighlightDashEffect; }

    /** The stand-in draws data lines solid only, so there is no dash to turn off. */
    public void disableDashedLine() {
    }
}
