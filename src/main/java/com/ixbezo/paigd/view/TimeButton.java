/*
 * Starts a 60-second CountDownTimer from startTimeCount, disabling the button and writing the
 * remaining seconds into its label on each tick, then re-enables it with the plain label; the
 * timer is cancelled when the view leaves the window.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Resend button: after startTimeCount it stays disabled for 60 seconds, counting down.
 */
public class TimeButton extends AppCompatButton {
    private CountDownTimer timer;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("重新发送");
    }

    public void startTimeCount() {
        // Cancelling a running timer first stops two countdowns from writing over each other's
        // text when startTimeCount is called again.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("重新发送");
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
