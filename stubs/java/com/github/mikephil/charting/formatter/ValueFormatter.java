// Stand-in for MPAndroidChart's ValueFormatter: turns axis and point values into label text.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        // The library returns String.valueOf(value).
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }
}
