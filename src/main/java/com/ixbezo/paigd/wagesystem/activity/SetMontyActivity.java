/*
 * Lets the user type an amount, shows it live as spelled-out renminbi below the field, and returns
 * it to the caller. The right bar button hands back "money" as the raw text together with the
 * caller's "id" extra. When the field is empty, it shows a toast instead.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.utils.CashierInputFilter;
import com.ixbezo.paigd.utils.Util;

public class SetMontyActivity extends BaseActivity {


 private TextView bigMoney;
 private EditText edittext;

  @Override
  protected void initData() {

  }

    @Override
    protected boolean isShowToolBar() {
      return true;
    }

 @Override
 protected void onActivityCreate(Bundle mSavedInstanceState) {
  setContentView(R.layout.activity_setmonty);
  setTitle("设置金额");
   showRightBar();
    edittext = (EditText) findViewById(R.id.edittext);
    bigMoney = (TextView) findViewById(R.id.bigmoney);
    InputFilter[] inputFilters = new InputFilter[1];
    inputFilters[0] = new CashierInputFilter();
    // setFilters replaces the field's filter array, so CashierInputFilter becomes the only filter
    // on it.
    edittext.setFilters(inputFilters);

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Clearing the field also clears the spelled-out line, and the early return keeps
            // parseDouble away from empty text.
            if (TextUtils.isEmpty(editable)) {
                bigMoney.setText("");
                return;
            }
            Double d = Double.parseDouble(editable.toString());
            bigMoney.setText("人民币   " + Util.toBigMoneyString(d));
        }
    };
    edittext.addTextChangedListener(textWatcher);


    setRightOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             if(TextUtils.isEmpty(edittext.getText().toString())){
               showToastMsg("请输入金额");
               return;
             }

            Intent intent = new Intent();
            intent.putExtra("money", edittext.getText().toString());
            // "id" is echoed unchanged, defaulting to 0, so the caller can match the amount to the
            // row it asked about.
            intent.putExtra("id", getIntent().getIntExtra("id",0));
            setResult(RESULT_OK, intent);
            finish();
        }
    });
 }

 @Override
 protected void initListener() {

 }




}
