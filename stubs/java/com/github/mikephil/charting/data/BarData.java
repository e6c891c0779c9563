// Stand-in for MPAndroidChart's BarData: bar sets, bar width (in x units) and grouping.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public void setBarWidth(float barWidth) { mBarWidth = barWidth; }
    public float getBarWidth() { return mBarWidth; }

    /**
     * Places the i-th entries of all sets side by side in group i, which starts at
     * fromX + i * (sets * (barWidth + barSpace) + groupSpace).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Any number of sets is accepted. The library throws when fewer than two sets are grouped.
        int groups = 0;
        for (BarDataSet set : mDataSets) groups = Math.max(groups, set.getEntryCount());
        float groupWidth = mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f + barSpace / 2f + mBarWidth / 2f;
            for (BarDataSet set : mDataSets) {
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += mBarWidth + barSpace;
            }
        }
        for (BarDataSet set : mDataSets) set.notifyDataSetChanged();
        notifyDataChanged();
    }
}
