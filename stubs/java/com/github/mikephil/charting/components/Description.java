// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components). This
// chart draws no description, so turning it off changes nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
