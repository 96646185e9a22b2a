/*
 * Draws a filled rounded card with a blurred shadow behind its child views, reserving room for the
 * shadow as padding. initView reads the XML attributes into fields, falling back to defaults, with
 * dp defaults converted by dp2px. It then sets padding equal to the four shadow thicknesses so
 * children sit inside the card, and switches to a software layer. On every draw, dispatchDraw
 * paints the card rect, inset by those same thicknesses, with a shadow layer before the superclass
 * draws the children, so the card always sits beneath them.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbezo.paigd.R;

public class ShadowViewCard extends FrameLayout {

    /**
     * 默认的阴影厚度
     */
    private static final int DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 5;

    /**
     * 默认圆角的大小
     */
    private static final int DEFAULT_VALUE_SHADOW_ROUND = 0;
    /**
     * 默认的阴影颜色和卡片底色
     */
    private static final int DEFAULT_VALUE_SHADOW_COLOR = R.color.shadow_default_color;
    private static final int DEFAULT_VALUE_SHADOW_CARD_COLOR = R.color.shadow_card_default_color;

    /**
     * 默认阴影的模糊范围和偏移
     */
    private static final int DEFAULT_VALUE_SHADOW_RADIUS = 10;
    /**
     * These offsets are dp values passed through dp2px in initView, while the radius above is read
     * with getInteger and used as raw pixels.
     */
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_X = 1;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_Y = 0;

    /**
     * Used as both the x and y corner radius in drawRoundRect; 0 gives square corners.
     */
    private int shadowRound;//圆角度数
    private int shadowColor;//阴影颜色
    private int shadowCardColor;//卡片底色
    /**
     * Each thickness serves twice: as the view's padding on that side and as the inset of the
     * drawn card, so the shadow has room to show.
     */
    private int shadowTopHeight;//上方阴影厚度，范围0~
    private int shadowRightHeight;//右侧阴影厚度
    private int shadowLeftHeight;//左侧阴影厚度
    private int shadowBottomHeight;//底部阴影厚度
    private int shadowRadius;//阴影模糊范围
    private int shadowOffsetX;//X轴偏移量 (负数是左, 正数是右, 0是不偏移)
    private int shadowOffsetY;//Y轴偏移量 (负数是上, 正数是下, 0是不偏移)

    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The TypedArray is recycled once every attribute is read, so all reads must happen before
     * recycle.
     */
    private void initView(Context context, AttributeSet attrs) { //先将设置的使用属性读取
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowViewCard);
        shadowRound = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRound, DEFAULT_VALUE_SHADOW_ROUND);
        shadowColor = typedArray.getColor(R.styleable.ShadowViewCard_shadowColor, getResources().getColor(DEFAULT_VALUE_SHADOW_COLOR));
        shadowCardColor = typedArray.getColor(R.styleable.ShadowViewCard_shadowCardColor, getResources().getColor(DEFAULT_VALUE_SHADOW_CARD_COLOR));
        // Example for the 5 dp default: at density 2.0, 5 * 2.0 + 0.5 = 10.5, which truncates to
        // 10 px; at density 3.0 it becomes 15 px.
        shadowTopHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowTopHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_TOP_HEIGHT));
        shadowRightHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRightHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT));
        shadowLeftHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowLeftHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_LEFT_HEIGHT));
        shadowBottomHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowBottomHeight, dp2px(getContext(), DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT));

        shadowOffsetY = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetY, dp2px(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_Y));
        shadowOffsetX = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetX, dp2px(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_X));
        // Read with getInteger rather than as a dimension, so the blur radius is not scaled by
        // screen density.
        shadowRadius = typedArray.getInteger(R.styleable.ShadowViewCard_shadowRadius, DEFAULT_VALUE_SHADOW_RADIUS);
        typedArray.recycle();

        // Children are laid out inside this padding and never cover the shadow band.
        setPadding(shadowLeftHeight, shadowTopHeight, shadowRightHeight, shadowBottomHeight);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null); //使用软件层绘制，以便显示 shadowLayer
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 1 dp
        // at density 1.5 gives 2.0 and becomes 2 px.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * FrameLayout normally skips onDraw when it has no background, but dispatchDraw runs whenever
     * the children are drawn, so the card is painted here.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final Paint paint = new Paint();
        paint.setColor(shadowCardColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Example: a 200x100 view with 10 px on every side gives the rect (10, 10, 190, 90), and
        // the shadow spreads into the padding around it.
        RectF rectF = new RectF(
                (float) shadowLeftHeight,
                (float) shadowTopHeight,
                (float) (getWidth() - shadowRightHeight),
                (float) (getHeight() - shadowBottomHeight)
        );
        // The offsets shift the shadow relative to the card, and the radius sets how far it blurs;
        // the layer shows only because of the software layer set in initView.
        paint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        canvas.drawRoundRect(rectF, shadowRound, shadowRound, paint);
        canvas.save();
        // Called last so the children paint over the card.
        super.dispatchDraw(canvas);
    }
}
