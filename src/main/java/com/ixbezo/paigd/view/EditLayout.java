package com.ixbezo.paigd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A form field: a text box read and set as a plain String. With a click listener set it becomes a
 * picker field: the box no longer takes typing and a tap anywhere reaches the listener.
 */
public class EditLayout extends LinearLayout {
    private EditText editText;

    public EditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setTextSize(14);
        if (attrs != null) {
            editText.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        editText.setFocusable(l == null);
        editText.setFocusableInTouchMode(l == null);
        editText.setOnClickListener(l);
    }
}
