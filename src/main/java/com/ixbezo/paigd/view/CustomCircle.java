/*
 * Draws four concentric rings, each a grey full circle with a coloured arc that sweeps
 * counter-clockwise from twelve o'clock in proportion to a percentage. Progress arrives either as
 * floats, applied at once, or as ints stored as targets that four one-second timers started from
 * onMeasure animate up from zero. onDraw sizes every ring from the measured width alone, insetting
 * each inner ring by a further 12 dp.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

public class CustomCircle extends View {
    private Paint paint;
    /**
     * Stroke width in pixels, shared by the grey circles and the coloured arcs.
     */
    private int circleWidth = 10;
    /**
     * Sweep angles in degrees, kept negative so the arcs run counter-clockwise.
     */
    private int mAngleValue1 = 0;
    private int mAngleValue2 = 0;
    private int mAngleValue3 = 0;
    private int mAngleValue4 = 0;
    /**
     * Target percentages for the animated rings, set by the int overload of setProgress.
     */
    private int maxProgress1 = 0;
    private int maxProgress2 = 0;
    private int maxProgress3 = 0;
    private int maxProgress4 = 0;
    /**
     * Tick interval in milliseconds; each timer lasts 100 times this, so 1000 ms at 10.
     */
    private int spead = 10;
    /**
     * Spacing between rings in dp, converted by dp2px when drawing.
     */
    private int gap = 12;
    /**
     * Kept so the next onMeasure can cancel timers still running.
     */
    private CountDownTimer[] timers = new CountDownTimer[4];

    public CustomCircle(Context context) {
        super(context);
        init(context);
    }

    public CustomCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public CustomCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true); //设置抗锯齿
        paint.setStyle(Paint.Style.STROKE); // 设置空心
    }

    // 设置百分比进度
    public void setProgress(float p1,float p2,float p3,float p4){
        // Percentage to degrees: 25 gives 90, stored as -90, a quarter ring drawn
        // counter-clockwise.
        mAngleValue1 = 0 - (int)(p1 * 1.0 / 100 * 360);
        mAngleValue2 = 0 - (int)(p2 * 1.0 / 100 * 360);
        mAngleValue3 = 0 - (int)(p3 * 1.0 / 100 * 360);
        mAngleValue4 = 0 - (int)(p4 * 1.0 / 100 * 360);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#E7E7F2"));
        paint.setStrokeWidth(circleWidth);   //画笔宽度
        // Width is used for both axes, so the rings fit a square whose side equals the view width.
        int y = getMeasuredWidth();      //控件宽度

        RectF rectF1 = new RectF();
        // Ring 1 is innermost, inset by 10 px plus three gaps; at density 2 a gap is 24 px, giving
        // an 82 px inset.
        rectF1.left = 10 + this.dp2px(gap) * 3;
        rectF1.top = 10 + this.dp2px(gap) * 3;
        rectF1.right = y - 10 - this.dp2px(gap) * 3;
        rectF1.bottom = y - 10 - this.dp2px(gap) * 3;

        RectF rectF2 = new RectF();
        rectF2.left = 10 + this.dp2px(gap) * 2;
        rectF2.top = 10 + this.dp2px(gap) * 2;
        rectF2.right = y - 10 - this.dp2px(gap) * 2;
        rectF2.bottom = y - 10 - this.dp2px(gap) * 2;

        RectF rectF3 = new RectF();
        rectF3.left = 10 + this.dp2px(gap) ;
        rectF3.top =  10 +this.dp2px(gap);
        rectF3.right = y - 10 - this.dp2px(gap);
        rectF3.bottom = y - 10 - this.dp2px(gap);

        RectF rectF4 = new RectF();
        rectF4.left = 10;
        rectF4.top = 10;
        rectF4.right = y - 10;
        rectF4.bottom = y - 10;
        // Start 270 is twelve o'clock; a 360-degree sweep draws each grey background circle whole.
        canvas.drawArc(rectF1, 270, 360, false, paint);
        canvas.drawArc(rectF2, 270, 360, false, paint);
        canvas.drawArc(rectF3, 270, 360, false, paint);
        canvas.drawArc(rectF4, 270, 360, false, paint);

        paint.setColor(Color.parseColor("#FF9B00"));
        paint.setStrokeCap(Paint.Cap.ROUND);  // 设置画笔样式为圆角
        paint.setStrokeWidth(circleWidth);  //画笔宽度
        // Each coloured arc starts at twelve o'clock, and its negative sweep runs
        // counter-clockwise.
        canvas.drawArc(rectF1,270,mAngleValue1,false,paint);

        paint.setColor(Color.parseColor("#FF5365"));
        canvas.drawArc(rectF2,270,mAngleValue2,false,paint);

        paint.setColor(Color.parseColor("#35BF9C"));
        canvas.drawArc(rectF3,270,mAngleValue3,false,paint);

        paint.setColor(Color.parseColor("#2776FF"));
        canvas.drawArc(rectF4,270,mAngleValue4,false,paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every onMeasure call starts four new one-second timers (100 × 10 ms). Measure can run
        // several times, so the timers of an earlier call are cancelled first.
        for (CountDownTimer timer : timers) {
            if (timer != null) {
                timer.cancel();
            }
        }
        // timers[3] animates ring 4, the outermost, toward maxProgress4; the three timers below do
        // the same for rings 3, 2 and 1.
        timers[3] = new CountDownTimer(100 * spead, spead) {
            // 总时长为100 * spead毫秒，每spead毫秒回调一次
            @Override
            public void onTick(long l) {
                //每次计时回调时更新进度
                int progress = maxProgress4;
                // l is milliseconds left, so value climbs from 0 toward 100; 600 ms left gives 40.
                // Once value passes the target the tick does nothing, so a maxProgress of 40 stops
                // at -144 degrees. onFinish sets the final target angle.
                int value = 100 - (int) (l / spead);
                if (value > progress){
                    return;
                }
                mAngleValue4 = 0 - (int) ((double) value / 100 * 360);
                invalidate();
            }

            @Override
            public void onFinish() {
                //这里是计时结束的调回
                mAngleValue4 = 0 - (int) ((double) maxProgress4 / 100 * 360);
                invalidate();
                cancel();
            }
        }.start();
        timers[2] = new CountDownTimer(100 * spead, spead) {
            // 总时长为100 * spead毫秒，每spead毫秒回调一次
            @Override
            public void onTick(long l) {
                //每次计时回调时更新进度
                int progress = maxProgress3;
                int value = 100 - (int) (l / spead);
                if (value > progress){
                    return;
                }
                mAngleValue3 = 0 - (int) ((double) value / 100 * 360);
                invalidate();
            }

            @Override
            public void onFinish() {
                //这里是计时结束的调回
                mAngleValue3 = 0 - (int) ((double) maxProgress3 / 100 * 360);
                invalidate();
                cancel();
            }
        }.start();
        timers[1] = new CountDownTimer(100 * spead, spead) {
            // 总时长为100 * spead毫秒，每spead毫秒回调一次
            @Override
            public void onTick(long l) {
                //每次计时回调时更新进度
                int progress = maxProgress2;
                int value = 100 - (int) (l / spead);
                if (value > progress){
                    return;
                }
                mAngleValue2 = 0 - (int) ((double) value / 100 * 360);
                invalidate();
            }

            @Override
            public void onFinish() {
                //这里是计时结束的调回
                mAngleValue2 = 0 - (int) ((double) maxProgress2 / 100 * 360);
                invalidate();
                cancel();
            }
        }.start();
        timers[0] = new CountDownTimer(100 * spead, spead) {
            // 总时长为100 * spead毫秒，每spead毫秒回调一次
            @Override
            public void onTick(long l) {
                //每次计时回调时更新进度
                int progress = maxProgress1;
                int value = 100 - (int) (l / spead);
                if (value > progress){
                    return;
                }
                mAngleValue1 = 0 - (int) ((double) value / 100 * 360);
                invalidate();
            }

            @Override
            public void onFinish() {
                //这里是计时结束的调回
                mAngleValue1 = 0 - (int) ((double) maxProgress1 / 100 * 360);
                invalidate();
                cancel();
            }
        }.start();

    }

    /**
     * Only stores targets and neither redraws nor restarts timers; the targets are read on each
     * tick, so they reach whatever timers are running or the next ones onMeasure starts.
     */
    public void setProgress(int progress1,int progress2,int progress3,int progress4){
        this.maxProgress1 = progress1;
        this.maxProgress2 = progress2;
        this.maxProgress4 = progress4;
        this.maxProgress3 = progress3;
    }

    public int dp2px(float dpValue) {
        // Uses the system display density, not this view's context; 12 dp at density 3 gives 36.5,
        // truncated to 36.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
