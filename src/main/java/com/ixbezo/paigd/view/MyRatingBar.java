/*
 * A star rating view: it loads star bitmaps from XML attributes, draws a row of normal, lit and
 * half stars, and lets a drag across it change the rating. mSelectedNumber and mStatus together
 * hold the value: the count of stars reached and whether the last of them is full or half.
 * onTouchEvent sets both and tells the listener, onDraw reads them, and onMeasure sizes the view
 * from the normal star bitmap and the spacing.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixbezo.paigd.R;

public class MyRatingBar extends View {

    /**
     * Applies only to the last lit star; the stars before it are always drawn full.
     */
    private Status mStatus = Status.FULL;

    /**
     * 底部星星，必须
     */
    private Bitmap mStarNormal;
    /**
     * 半颗星，默认使用点亮态
     */
    private Bitmap mStarHalf;
    /**
     * 点亮态，必须
     */
    private Bitmap mStarSelected;
    /**
     * 星星总数
     */
    private int mStartTotalNumber = 5;
    /**
     * 选中的数量，可以是0.5颗星的倍数
     */
    private float mSelectedNumber;
    /**
     * 星星之间的间隔
     */
    private int mStartDistance;
    /**
     * 星星宽度
     */
    private float mStarWidth;
    /**
     * 星星高度
     */
    private float mStarHeight;
    /**
     * 是否只能选满星
     */
    private boolean isFull;
    /**
     * 是否支持点击、滑动选择
     */
    private boolean isEnableClick;

    private enum Status {
        /**
         * 选中一个满星
         */
        FULL,
        /**
         * 选中半颗星
         */
        HALF,

    }

    private Paint mPaint;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        int starNormalId = ta.getResourceId(R.styleable.RatingBar_Bar_starNormal, 0);
        // The normal star and the lit star are both required, and construction throws if either
        // attribute is missing.
        if (starNormalId == 0)
            throw new IllegalArgumentException("请设置属性 starNormal");
        mStarNormal = BitmapFactory.decodeResource(getResources(), starNormalId);

        int starHalfId = ta.getResourceId(R.styleable.RatingBar_Bar_starHalf, 0);
        if (starHalfId != 0)
            mStarHalf = BitmapFactory.decodeResource(getResources(), starHalfId);

        int starSelectedId = ta.getResourceId(R.styleable.RatingBar_Bar_starSelected, 0);
        if (starSelectedId == 0)
            throw new IllegalArgumentException("请设置属性 starSelected");

        mStarSelected = BitmapFactory.decodeResource(getResources(), starSelectedId);
        // Without a half-star drawable the half slot reuses the lit bitmap, so a half rating then
        // looks the same as a full one.
        if (starHalfId == 0)
            mStarHalf = mStarSelected;//半颗星默认使用点亮态

        mStartTotalNumber = ta.getInt(R.styleable.RatingBar_Bar_startTotalNumber, mStartTotalNumber);
        mSelectedNumber = ta.getFloat(R.styleable.RatingBar_Bar_selectedNumber, mSelectedNumber);
        mStartDistance = (int) ta.getDimension(R.styleable.RatingBar_Bar_startDistance, 0);

        mStarWidth = ta.getDimension(R.styleable.RatingBar_Bar_starWidth, 0);
        mStarHeight = ta.getDimension(R.styleable.RatingBar_Bar_starHeight, 0);
        isFull = ta.getBoolean(R.styleable.RatingBar_Bar_isFull, true);
        isEnableClick = ta.getBoolean(R.styleable.RatingBar_Bar_isEnableClick, true);

        ta.recycle();

        // Each star is scaled to a square of the larger dimension, so 20 by 24 becomes 24 by 24.
        // When neither dimension is set, the bitmaps keep their decoded size.
        int size = (int) Math.max(mStarWidth, mStarHeight);
        if (size > 0) {
            mStarNormal = resetBitmap(mStarNormal, size);
            mStarSelected = resetBitmap(mStarSelected, size);
            mStarHalf = resetBitmap(mStarHalf, size);
        }

        // When half stars are allowed, a fraction above 0 and up to 0.5 starts in HALF. So 2.5
        // starts HALF, while 2.0 and 2.7 stay FULL.
        if (!isFull && mSelectedNumber > (int) mSelectedNumber
                && mSelectedNumber <= (int) mSelectedNumber + 0.5f)
            mStatus = Status.HALF;
    }

    public Bitmap resetBitmap(Bitmap source, int reqSize) {
        // Scales to a reqSize square with filtering, ignoring the source aspect ratio.
        return Bitmap.createScaledBitmap(source, reqSize, reqSize, true);
    }

    /**
     * 设置选中的数量，只接受整数
     */
    public void setSelectedNumber(int number) {
        // A value outside 0 to the total is ignored. mStatus is not changed here.
        if (number >= 0 && number <= mStartTotalNumber) {
            mSelectedNumber = number;
            invalidate();
        }
    }

    public void setStartTotalNumber(int startTotalNumber) {
        // Zero or negative counts are ignored. It only triggers a redraw.
        if (startTotalNumber > 0) {
            mStartTotalNumber = startTotalNumber;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's measure specs are not applied. Five 60 px stars with 10 px gaps and no
        // padding always give 5*60 + 4*10 = 340 px of width.
        int height = getPaddingTop() + getPaddingBottom() + mStarNormal.getHeight();

        int width = getPaddingLeft() + getPaddingRight() + (mStartDistance * (mStartTotalNumber - 1))
                + mStarNormal.getWidth() * mStartTotalNumber;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mStartTotalNumber; i++) {

            float left = getPaddingLeft();
            if (i > 0)
                left = getPaddingLeft() + (mStarNormal.getWidth() + mStartDistance) * i;

            float top = getPaddingTop();

            // A star is lit while i < mSelectedNumber - 1, and the next one drawn is full or half
            // by mStatus. With 2.5 in HALF, stars 0 and 1 are lit, star 2 is half, and stars 3 and
            // 4 are normal.
            if (i < mSelectedNumber) {
                if (i < mSelectedNumber - 1)
                    canvas.drawBitmap(mStarSelected, left, top, mPaint);
                else {
                    if (mStatus == Status.FULL)
                        canvas.drawBitmap(mStarSelected, left, top, mPaint);
                    else
                        canvas.drawBitmap(mStarHalf, left, top, mPaint);
                }
            } else
                canvas.drawBitmap(mStarNormal, left, top, mPaint);

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With clicks disabled the event is still consumed, so parents do not receive it.
        if (!isEnableClick)
            return true;

        // Only ACTION_MOVE changes the rating; a down or up without movement leaves it unchanged.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();

            int unitWidth = getWidth() / mStartTotalNumber;
            // Each star owns an equal slice of the width. In a 500 px view with 5 stars the slice
            // is 100, so x = 250 gives number 3.
            int number = (int) (x / unitWidth + 1);

            if (number < 0)
                number = 0;
            if (number > mStartTotalNumber)
                number = mStartTotalNumber;

            Status status;

            // The offset inside the slice picks the state. x = 250 is 50 px into the third slice,
            // which is not past half, so the state is HALF; x = 280 gives FULL.
            if (x - unitWidth * (number - 1) > unitWidth * 0.5f)
                status = Status.FULL;
            else
                status = Status.HALF;

            if (isFull || number == 0)
                status = Status.FULL;

            if (mSelectedNumber != number || status != mStatus) {
                mSelectedNumber = number;
                mStatus = status;
                invalidate();
                if (mOnStarChangeListener != null) {
                    int position = (int) (mSelectedNumber - 1);
                    // The listener gets the shown value, minus 0.5 for a half star, and a
                    // zero-based index clamped at 0. x = 250 reports 2.5 and position 2.
                    float numberAll = status == Status.FULL ? mSelectedNumber : mSelectedNumber - 0.5f;
                    mOnStarChangeListener.OnStarChanged(getId(), numberAll, position < 0 ? 0 : position);
                }
            }


        }

        return true;
    }

    public float getStarNumber() {
        // After a drag this is always a whole count, even when the last star is half.
        return mSelectedNumber;
    }

    private OnStarChangeListener mOnStarChangeListener;

    public interface OnStarChangeListener {
        void OnStarChanged(int viewId, float number, int position);
    }

    public void setOnStarListener(OnStarChangeListener listener) {
        mOnStarChangeListener = listener;
    }

}
