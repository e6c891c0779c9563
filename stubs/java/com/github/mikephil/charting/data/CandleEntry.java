// Stand-in for MPAndroidChart's CandleEntry: an entry with a high and a low; y is their middle.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    /**
     * The library's constructor also takes open and close.
     */
    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
