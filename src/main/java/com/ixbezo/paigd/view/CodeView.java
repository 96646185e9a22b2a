/*
 * Collects a four-character code typed one character per box and reports it once all four are
 * filled. The shared text watcher appends each non-empty entry to the codes list and moves focus
 * by list size; the fourth entry triggers CallBack, which passes the joined code to the registered
 * OnInputListener. The delete-key listener removes the last entry, then clears and focuses the box
 * at the new list size, so the list and the focused box stay in step. clearAll empties every box
 * and the list and returns focus to the first box.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.utils.LalaLog;

import java.util.ArrayList;

public class CodeView extends RelativeLayout {
    /**
     * Characters in the order they were entered; its size decides which box gets focus next.
     */
    private ArrayList<String> codes;

    private EditText et1, et2, et3, et4;
    private TextWatcher watcher;
    private OnInputListener inputListener;
    private OnKeyListener keyListener;

    /**
     * Delegates to the two-argument constructor, which inflates the layout and binds the boxes.
     */
    public CodeView(Context context) {
        this(context, null);
    }
    /**
     * Finds the four boxes by id, so the inflated layout must contain et1 to et4.
     */
    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_codeview, this);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        et3 = (EditText) findViewById(R.id.et3);
        et4 = (EditText) findViewById(R.id.et4);
        codes = new ArrayList<String>();
        initEvent();
    }



    /**
     * 初始化事件
     */
    private void initEvent() {
        // 验证码输入监听
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips empty text, which is what the delete handler's and clearAll's setText("")
                // produce, so clearing a box never adds an entry.
                if(!s.toString().equals("")){
                    codes.add(s.toString());
                    int len = codes.size();
                    // Size 1 moves to et2, size 2 to et3, size 3 to et4, and size 4 reports the
                    // full code; any larger size does nothing.
                    switch (len){
                        case 1:
                            et2.requestFocus();
                            break;
                        case 2:
                            et3.requestFocus();
                            break;
                        case 3:
                            et4.requestFocus();
                            break;
                        case 4:
                            CallBack();
                            break;
                    }
                }

            }
        };
        et1.addTextChangedListener(watcher);
        et2.addTextChangedListener(watcher);
        et3.addTextChangedListener(watcher);
        et4.addTextChangedListener(watcher);

        // 删除键监听
        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of delete is handled, so one press removes exactly one entry; all
                // other keys return false and keep their normal handling.
                if(keyCode==KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    // 删除ArrayList当前数据
                    if(codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                    }
                    // 聚集焦点
                    int len = codes.size();
                    LalaLog.d(codes.toString()+"-------"+len);
                    // With codes ["1","2","3"], delete removes "3", leaving size 2, so et3 is
                    // cleared and refocused for retyping.
                    switch (len){
                        case 0:
                            et1.setText("");
                            et1.requestFocus();
                            break;
                        case 1:
                            et2.setText("");
                            et2.requestFocus();
                            break;
                        case 2:
                            et3.setText("");
                            et3.requestFocus();
                            break;
                        case 3:
                            et4.setText("");
                            et4.requestFocus();
                            break;

                        }
                    // Consumes the delete press so the box does not handle it again on its own.
                    return true;
                }
                return false;
            }
        };

        et1.setOnKeyListener(keyListener);
        et2.setOnKeyListener(keyListener);
        et3.setOnKeyListener(keyListener);
        et4.setOnKeyListener(keyListener);
    }

    public void clearAll(){
        et1.setText("");
        et2.setText("");
        et3.setText("");
        et4.setText("");

        et1.requestFocus();

        // Cleared after the boxes, whose empty-text changes the watcher ignores anyway.
        codes.clear();
    }

    //------------------------------------外观接口----------------------------------------------------

    /**
     * 接口回调
     */
    public interface OnInputListener {
        void onSuccess(String code);
    }
    /**
     * 设置回调事件
     *
     * @param inputListener 回调监听器
     */
    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void CallBack(){
        if(inputListener ==null){
            return;
        }
        inputListener.onSuccess(getPhoneCode());
    }

    /**
     * 获取验证码
     */
    public String getPhoneCode() {
        // Joins entries in list order, for example ["4","7","1","9"] gives "4719".
        StringBuilder sb = new StringBuilder();
        for (String ss : codes) {
            sb.append(ss);
        }
        return sb.toString();
    }
}
