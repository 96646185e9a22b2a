// Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting.components): a view
// from a layout that the chart draws over a touched point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Nothing to keep: a chart draws the marker it is given. */
    public void setChartView(LineChart chart) {
    }

    /** Sizes the marker to its content; subclasses fill the content in for e and call this. */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker's top left goes, from the point. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }
}
