/*
 * Two-label toggle with a button that slides between the left and right halves each time the row
 * is tapped. The constructor reads the highlight colour before init inflates the layout, because
 * init applies that colour to the labels. The boolean left is the only state, and it is shared by
 * the click handler, setTextStyle and getSwitchStatus.
 */
package com.ixbezo.paigd.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbezo.paigd.R;

public class SwitchView extends FrameLayout {
    private LinearLayout switchview;
    private TextView leftText, rightText;
    private View switchButton;
    /**
     * true means the left label is selected, which is the starting state.
     */
    private boolean left = true;
    private int textColor;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        // The default matches the unselected colour in setTextStyle, so without the attribute only
        // bold type marks the selected label.
        textColor = a.getColor(R.styleable.SwitchView_switch_color, 0xff333333);
        a.recycle();
        init(context, attrs);
    }


    public void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_switchview, this);//导入布局
        switchview = (LinearLayout) findViewById(R.id.switchview);
        switchButton = findViewById(R.id.switchButton);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        leftText.setTextColor(textColor);
        setTextStyle();

        switchview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animating from the current translation lets a tap during a running animation
                // continue from where the button is.
                float curTranslationX = switchButton.getTranslationX();

                ObjectAnimator animator = null;
                // From the left state the button moves right by one button width; otherwise it
                // moves back to its starting position.
                if (left) {
                    animator = ObjectAnimator.ofFloat(switchButton, "translationX", curTranslationX, switchButton.getWidth());
                } else animator = ObjectAnimator.ofFloat(switchButton, "translationX", curTranslationX, 0f);
                Log.d("zh", curTranslationX + "");
                animator.setDuration(200);
                animator.start();

                // Flipped immediately rather than when the animation ends, so getSwitchStatus
                // reports the new side while the button is still moving.
                left = !left;

                setTextStyle();
            }
        });
    }

    /**
     * The selected label gets textColor and bold type, and the other gets the fixed grey and the
     * default typeface.
     */
    public void setTextStyle() {
        leftText.setTextColor(left ? textColor : 0xff333333);
        rightText.setTextColor(left ? 0xff333333 : textColor);
        leftText.setTypeface(left ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
        rightText.setTypeface(left ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Changes only the labels; the selected side stays as it is.
     */
    public void setText(String leftString, String rightString) {
        leftText.setText(leftString);
        rightText.setText(rightString);
    }

    public boolean getSwitchStatus() {
        return left;
    }
}
