/*
 * Draws each day cell of a month grid: a day number with a lunar or scheme line beneath it, and a
 * rounded outline around the selected day. The MonthView base class calls these hooks once per
 * cell with the cell's top-left x and y. The paints and item sizes used here are inherited fields
 * that every cell shares.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class MyMonthView extends MonthView {

    private Context context;

    public MyMonthView(Context context) {
        super(context);
       this.context = context;
    }

    /**
     * Left empty, so a scheme day is marked only by the blue number and the scheme text drawn in
     * onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int rc = dipToPx(context, 4);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setColor(Color.parseColor("#3761E7"));
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(dipToPx(context, 2));
        // The insets are raw pixels, not dp. A 150 by 120 px cell gets an outline from x+15 to
        // x+135 and from y+22 to y+98.
        RectF rectF = new RectF(x + 20 - 5, y + 20+2 , x + mItemWidth  - 20 + 5, y + mItemHeight - 20-2);
        canvas.drawRoundRect(rectF, rc,rc, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 6;

        // The colours are set again on every call because the scheme branch turns the shared
        // mCurMonthTextPaint blue. Without this reset, that blue would carry into the next cell.
        if (calendar.isWeekend()){
            mCurMonthTextPaint.setColor(Color.parseColor("#666666"));
            mCurMonthLunarTextPaint.setColor(Color.parseColor("#666666"));
        }else {
            mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
            mCurMonthLunarTextPaint.setColor(Color.parseColor("#333333"));
        }

        if (hasScheme){

            mCurMonthTextPaint.setColor(Color.parseColor("#204DEF"));

            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine+ top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mCurMonthTextPaint);


            canvas.drawText(calendar.getScheme(),
                    cx,
                    mTextBaseLine + y +  mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            mSchemeLunarTextPaint);
        }else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine+ top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mCurMonthTextPaint);


            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y +  mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            mCurMonthLunarTextPaint);
        }


    }





    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating. At density
     * 3, 4 dp gives 12 px.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
