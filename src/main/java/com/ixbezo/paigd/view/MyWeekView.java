/*
 * Draws each day cell of a single-week row in the same style as the month view: a day number over
 * a lunar or scheme line, with a rounded outline on the selected day. The WeekView base class
 * passes only the cell's left x. Every cell starts at the row top, so all vertical positions here
 * are measured from 0.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class MyWeekView extends WeekView {
    /**
     * Used only by dipToPx to read the display density.
     */
    private Context context;

    public MyWeekView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Left empty, so a scheme shows only as the blue number and the scheme text drawn in
     * onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int rc = dipToPx(context, 4);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setColor(Color.parseColor("#3761E7"));
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(dipToPx(context, 2));
        // Fixed pixel insets: 15 px in from each side and 22 px from the row's top and bottom.
        RectF rectF = new RectF(x + 20 - 5, 20 + 2 , x + mItemWidth  - 20 + 5, mItemHeight - 20-2);
        canvas.drawRoundRect(rectF, rc,rc, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Lifts the number by a sixth of the row height. The second line sits a tenth of the
        // height below mTextBaseLine.
        int top = -mItemHeight / 6;

        // Set again for each cell because the scheme branch leaves the shared mCurMonthTextPaint
        // blue.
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
                    mTextBaseLine +  mItemHeight / 10,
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
                    mTextBaseLine  +  mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            mCurMonthLunarTextPaint);
        }


    }


    /**
     * Converts dp to pixels, rounded to nearest. At density 2.75, 2 dp gives (int)(5.5 + 0.5) = 6.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
