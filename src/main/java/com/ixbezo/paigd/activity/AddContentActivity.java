/*
 * Edits one text value and, when the right bar is tapped, returns it to the caller in the content
 * extra with RESULT_OK. The title extra picks the input mode: one title gets a number keyboard,
 * and three numeric-field titles get decimal input limited by a filter. Both of these cases hide
 * the bottom view, and any other title keeps the layout's default input. A live counter shows the
 * current text length.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;

/**
 * 添加内容
 */
public class AddContentActivity extends BaseActivity {
    private String title = "";
    private String contents;
    private EditText content;
    private TextView contentNumber;

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        contents = getIntent().getStringExtra("content");

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 显示软键盘
        setContentView(R.layout.activity_addcontent);
        showRightBar();
        setTitle(title);
        contentNumber = findViewById(R.id.number);
        content = findViewById(R.id.edit_content);
        // The title extra is required, because equals is called on it directly.
        if (title.equals("联系方式")) {
            findViewById(R.id.bottomview).setVisibility(View.GONE);
            content.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        } else if (title.equals("分项数量") || title.equals("预估单价") || title.equals("派工总量")) {
            findViewById(R.id.bottomview).setVisibility(View.GONE);
            content.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);//设置可输入小数

            // 最多保留两位小数，开头输入"."时补为"0."
            InputFilter[] filter = new InputFilter[1];
            // The filter sees each edit before it is applied. Typing a dot into an empty field is
            // replaced by 0 and a dot. If the text already has a dot, the proposed result is
            // assembled and the edit is dropped by returning an empty string when the dot and what
            // follows exceed 3 characters. With 12.34, typing 5 at the end gives 12.345, whose
            // tail .345 has length 4, so the keystroke is dropped. Returning null keeps the edit
            // as typed.
            filter[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    } else if (dest.toString().contains(".")) {
                        String result = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);
                        int index = result.indexOf(".");
                        if (index >= 0 && result.substring(index).length() > 3) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            content.setFilters(filter);

        }

        // The text is set before the TextWatcher is added, so the counter is seeded by hand on the
        // next line; the content extra is required for that length call.
        content.setText(contents);
        contentNumber.setText(contents.length() + "");
        content.requestFocus();
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                contentNumber.setText(editable.length() + "");
            }
        });


        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The content extra is always set, even when it is empty.
                intent.putExtra("content", TextUtils.isEmpty(content.getText().toString()) ? "" : content.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
