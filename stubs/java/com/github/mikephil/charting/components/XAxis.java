// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components): the axis along
// the bottom of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /** The only place this chart draws it. */
    public void setPosition(XAxisPosition position) {
    }
}
