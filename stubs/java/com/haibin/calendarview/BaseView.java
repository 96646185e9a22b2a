// Part of the CalendarView stand-in (com.haibin.calendarview): a page of days in rows of seven, drawn
// through a MonthView/WeekView subclass; a tap picks a day, a side swipe turns the page.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurMonthTextPaint;
    protected Paint mCurMonthLunarTextPaint;
    protected Paint mCurDayTextPaint;
    protected Paint mCurDayLunarTextPaint;
    protected Paint mSchemeLunarTextPaint;
    /** A day's cell. */
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of a line of text centred in a cell, from the cell's top. */
    protected int mTextBaseLine;

    CalendarView calendarView;
    /** The page's cells, a multiple of seven; null where a cell shows no day. */
    List<Calendar> cells = new ArrayList<>();
    private float downX;
    private float downY;

    BaseView(Context context) {
        super(context);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        mCurMonthTextPaint = text(0xFF333333, 16 * sp);
        mCurMonthLunarTextPaint = text(0xFF999999, 10 * sp);
        mCurDayTextPaint = text(0xFFE8453C, 16 * sp);
        mCurDayLunarTextPaint = text(0xFFE8453C, 10 * sp);
        mSchemeLunarTextPaint = text(0xFF204DEF, 10 * sp);
        mSelectedPaint.setColor(0x403761E7);
        mItemHeight = (int) (56 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2f - (fm.ascent + fm.descent) / 2);
    }

    private static Paint text(int color, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    abstract boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        setMeasuredDimension(width, mItemHeight * (cells.size() / 7));
    }

    /**
     * Per day: a selected day first through onDrawSelected, whose result says whether its scheme
     * is drawn too; a marked day through onDrawScheme; then every day through onDrawText.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            Calendar day = cells.get(i);
            if (day == null) {
                continue;
            }
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            boolean hasScheme = day.getScheme() != null;
            boolean isSelected = day.compareTo(calendarView.selected) == 0;
            boolean scheme = hasScheme;
            if (isSelected) {
                scheme = drawSelected(canvas, day, x, y, hasScheme) && hasScheme;
            }
            if (scheme) {
                drawScheme(canvas, day, x, y);
            }
            drawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > mItemWidth && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                calendarView.scroll(dx < 0 ? 1 : -1);
            } else {
                int column = (int) (event.getX() / mItemWidth);
                int i = (int) (event.getY() / mItemHeight) * 7 + column;
                if (column < 7 && i >= 0 && i < cells.size() && cells.get(i) != null) {
                    calendarView.select(cells.get(i), true);
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
