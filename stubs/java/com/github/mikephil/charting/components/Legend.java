// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components). This chart
// draws no legend, so turning it off changes nothing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
