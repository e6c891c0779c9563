// Stand-in for MPAndroidChart's Legend: one form and label per labelled data set, below the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Only two forms; the library also has NONE, EMPTY, DEFAULT and CIRCLE.
     */
    public enum LegendForm { SQUARE, LINE }

    private LegendForm mForm = LegendForm.SQUARE;

    public void setForm(LegendForm form) { mForm = form; }
    public LegendForm getForm() { return mForm; }
}
