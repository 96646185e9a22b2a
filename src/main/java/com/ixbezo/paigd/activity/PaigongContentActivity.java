/*
 * Editor for one block of text. It opens with the "content" extra, shows a live character count,
 * and on the toolbar's right action returns the edited text as the "content" extra with RESULT_OK.
 * The optional "title" extra sets both the toolbar title and the field label; without it, both
 * show the default dispatch-content heading.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;

public class PaigongContentActivity extends BaseActivity {

    private String contents;
    private EditText content;
    private TextView contentNumber;

    @Override
    protected void initData() {
        // Read here and used in onActivityCreate. The caller must supply this extra, because its
        // length is read directly to fill the counter.
        contents = getIntent().getStringExtra("content");

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        //开启页面就开启软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.layout_paigongcontent);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle("派工内容");
        } else {
            setTitle(title);
        }
        showRightBar();
        TextView label = findViewById(R.id.label);
        if (TextUtils.isEmpty(title)) {
            label.setText("派工内容");
        } else {
            label.setText(title);
        }
        contentNumber = findViewById(R.id.number);
        content = findViewById(R.id.edit_content);
        content.setText(contents);
        // Sets the counter for the initial text; afterTextChanged keeps it current afterwards.
        contentNumber.setText("" + contents.length());

        content.requestFocus();

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the character count of the whole text after each edit; for example, typing
                // one character into "abc" shows 4.
                contentNumber.setText("" + editable.length());
            }
        });

        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this action sets RESULT_OK and hands the edited text back to the caller.
                Intent intent = new Intent();
                intent.putExtra("content", content.getText().toString());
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
