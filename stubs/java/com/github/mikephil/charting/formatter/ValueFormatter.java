// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter): turns an
// axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /** A whole number as is, else one decimal. */
    public String getAxisLabel(float value, AxisBase axis) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
