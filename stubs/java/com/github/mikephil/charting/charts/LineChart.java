// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): lines over a value
// axis and a bottom axis of labels, and the marker over the point nearest a touch; no drag or zoom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private LineData data;
    private MarkerView marker;
    private String noDataText = "";
    private boolean touchEnabled = true;
    private Entry highlighted;
    private Highlight highlight;
    /** How much of the x range is drawn, for animateX. */
    private float phaseX = 1f;
    // the value range and the area it is drawn in, as last drawn
    private float minX, maxX, minY, maxY, left, top, right, bottom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    /** Shown instead of the chart while it has no data. */
    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Legend getLegend() {
        return legend;
    }

    /** There is no grid background here. */
    public void setDrawGridBackground(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    /** Without touch no marker is shown. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Ignored, so the chart never pans, whereas the library lets a drag move a zoomed chart when
     * this is on.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Ignored, as is setPinchZoom below, so the chart never scales; the library zooms by touch
     * when these are on.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Draws the lines in from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Drops the data and the highlight. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!prepare()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // The legend and description are kept but never drawn here, unlike the library, which
        // draws both while they are enabled.
        drawAxes(canvas);
        canvas.save();
        canvas.clipRect(0, 0, left + (right - left) * phaseX + 8 * dp, getHeight());
        for (ILineDataSet set : data.getDataSets()) {
            drawLine(canvas, set);
        }
        canvas.restore();
        if (highlighted != null && marker != null) {
            marker.refreshContent(highlighted, highlight);
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(px(highlighted.getX()) + offset.x, py(highlighted.getY()) + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /** Works out the value range and the area; false when there is nothing to draw. */
    private boolean prepare() {
        if (data == null) {
            return false;
        }
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        // Starting minY at 0 means the value axis always reaches down to zero here, while the
        // library's axis minimum follows the data.
        minY = 0;
        maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return false;
        }
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }
        float step = yStep();
        minY = (float) Math.floor(minY / step) * step;
        maxY = Math.max((float) Math.ceil(maxY / step) * step, minY + step);
        paint.setTextSize(axisLeft.getTextSize() * dp);
        float labelWidth = Math.max(paint.measureText(yLabel(minY)), paint.measureText(yLabel(maxY))) + 6 * dp;
        left = labelWidth + 8 * dp;
        right = getWidth() - (axisRight.isEnabled() ? labelWidth : 0) - 8 * dp;
        top = paint.getTextSize() + 8 * dp;
        bottom = getHeight() - xAxis.getTextSize() * dp - 8 * dp;
        return right > left && bottom > top;
    }

    /** About five steps of 1, 2 or 5 times a power of ten. */
    private float yStep() {
        double raw = Math.max(maxY - minY, 1e-6) / 5;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);
    }

    private String yLabel(float value) {
        return axisLeft.getValueFormatter().getAxisLabel(value, axisLeft);
    }

    private float px(float x) {
        return left + (x - minX) / (maxX - minX) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }

    private void drawAxes(Canvas canvas) {
        paint.setStrokeWidth(dp / 2);
        paint.setTextSize(axisLeft.getTextSize() * dp);
        float step = yStep();
        for (float y = minY; y <= maxY + step / 2; y += step) {
            paint.setColor(0xFFE0E0E0);
            canvas.drawLine(left, py(y), right, py(y), paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(yLabel(y), left - 6 * dp, py(y) + paint.getTextSize() / 3, paint);
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getValueFormatter().getAxisLabel(y, axisRight), right + 6 * dp,
                        py(y) + paint.getTextSize() / 3, paint);
            }
        }
        paint.setTextSize(xAxis.getTextSize() * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        int count = Math.max(xAxis.getLabelCount(), 1);
        for (int i = 0; i < count; i++) {
            float x = count == 1 ? minX : minX + (maxX - minX) * i / (count - 1);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(0xFFE0E0E0);
                canvas.drawLine(px(x), top, px(x), bottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(xAxis.getValueFormatter().getAxisLabel(x, xAxis), px(x), getHeight() - 6 * dp, paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        Path path = new Path();
        Entry previous = null;
        for (Entry e : set.getValues()) {
            if (previous == null) {
                path.moveTo(px(e.getX()), py(e.getY()));
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float middle = (px(previous.getX()) + px(e.getX())) / 2;
                path.cubicTo(middle, py(previous.getY()), middle, py(e.getY()), px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
            previous = e;
        }
        if (previous == null) {
            return;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(previous.getX()), bottom);
            fill.lineTo(px(set.getValues().get(0).getX()), bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill is the line colour at alpha 0x40, not the set's own fill colour and fill
            // alpha as in the library.
            paint.setColor(set.getColor() & 0x40FFFFFF);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(set.getValueTextSize() * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : set.getValues()) {
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * dp, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleHoleRadius() * dp, paint);
            }
            if (set.getValueTextSize() > 0) {
                paint.setColor(set.getColor());
                canvas.drawText(yLabel(e.getY()), px(e.getX()), py(e.getY()) - (set.getCircleRadius() + 3) * dp, paint);
            }
        }
    }

    /** A touch highlights the point nearest to it, of any line. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, whether down, move or up, picks the nearest point, and only clear()
        // or setData() drops the highlight; in the library a second tap on the same point clears
        // it.
        if (!touchEnabled || data == null || right <= left) {
            return false;
        }
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                float distance = (float) Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                if (distance < best) {
                    best = distance;
                    highlighted = e;
                    highlight = new Highlight(e.getX(), e.getY());
                }
            }
        }
        invalidate();
        return true;
    }
}
