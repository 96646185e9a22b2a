package com.ixbezo.paigd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbezo.paigd.R;

/**
 * One row of a form: a title on the left and the entered value on the right. The value is edited
 * elsewhere (a picker or a text screen) and set here; getText never gives null.
 */
public class EditLayout extends LinearLayout {
    private TextView title;
    private TextView text;

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_editlayout, this, true);
        title = findViewById(R.id.editlayout_title);
        text = findViewById(R.id.editlayout_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditLayout);
        title.setText(a.getString(R.styleable.EditLayout_editTitle));
        text.setHint(a.getString(R.styleable.EditLayout_editHint));
        a.recycle();
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    public void setText(String s) {
        text.setText(s);
    }

    public String getText() {
        CharSequence s = text.getText();
        return TextUtils.isEmpty(s) ? "" : s.toString();
    }
}
