/*
 * Produces a list of workers for the caller, taken either from the "data" extra or, when that
 * extra is absent, from a POST to the "url" extra using the "date" extra. workManBeanList is the
 * one list the adapter shows and filters. It is also the list returned on "完成". Under the SINGLE
 * type, a tap returns one entry instead.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.wagesystem.adapter.WorkManSelectAdapter;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker picker. "完成" returns the whole list as "data". With type 2, a single tap
 * returns just that worker.
 */
public class SelectWorkManActivity extends BaseActivity {

 private EditText editText;
 private ListView listView;
 private WorkManSelectAdapter adapter;
 private EditText et_search;
 private List<WorkManBeanList.DataDTO.WorkManBean> workManBeanList = new ArrayList<>();
 private String dateString;
 // 选择方式：2 点选一个即返回
 private int checkType;
 private String url;

  @Override
  protected void initData() {
      url = getIntent().getStringExtra("url");
      dateString = getIntent().getStringExtra("date");
      // A missing "type" falls back to WorkManSelectAdapter.DUO. Any type other than SINGLE leaves
      // item taps without a result.
      checkType = getIntent().getIntExtra("type",WorkManSelectAdapter.DUO);
     if(getIntent().getParcelableArrayListExtra("data")==null){
        getWorkManList();
     }else {
         // Reassigns the field. The adapter is built from whatever list this field holds when
         // onActivityCreate runs, so the list must be in place by then and changed only in place
         // afterwards.
         workManBeanList = getIntent().getParcelableArrayListExtra("data");
     }



  }

    @Override
    protected boolean isShowToolBar() {
      return true;
    }

 /**
  * Fetches at most the first 100 workers for dateString from the caller's url.
  */
 public void getWorkManList() {
  Map<String, Object> querys = new HashMap<>();
  querys.put("workDate", dateString);
  querys.put("limit", 100);
  querys.put("page", 1);
  HttpRequest httpRequest = new HttpRequest.Builder(url).addParam(querys)
    .setMethod(Request.Method.POST).addHeader(this).build();
  httpClient.jsonStringRequest(WorkManBeanList.class, httpRequest, new HttpListener<WorkManBeanList>() {
   @Override
   public void onSuccess(WorkManBeanList result) {
    if (result.getCode() == 200) {
     // Appends to the existing list, then strips any null records the response carried, so the
     // adapter never receives a null row.
     workManBeanList.addAll(result.getData().getRecords());
      workManBeanList.removeAll(Collections.singleton(null));
     adapter.notifyDataSetChanged();
    }

   }

   @Override
   public void onError(VolleyError error) {
    showToastMsg(new HttpErrorParser(error).getErrorMsg());
   }
  }, "getMonthData");
 }

 @Override
 protected void onActivityCreate(Bundle mSavedInstanceState) {
  setContentView(R.layout.activity_selectworkman);
  setTitle("选择工人");
  showRightBar();
  setRightBarText("完成");
  setRightOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    Intent intent = new Intent();
    // The result is the whole list, ticked workers hidden by a search included. The cast requires
    // it to be an ArrayList of Parcelable items.
    intent.putParcelableArrayListExtra("data",(ArrayList<? extends Parcelable>) workManBeanList);
    setResult(RESULT_OK, intent);
    finish();
   }
  });
  listView = (ListView) findViewById(R.id.lv);
  adapter = new WorkManSelectAdapter(this, workManBeanList,checkType);
  listView.setAdapter(adapter);
  et_search = (EditText) findViewById(R.id.search);


  et_search.addTextChangedListener(new TextWatcher() {
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {

    adapter.getFilter().filter(s);
   }

   @Override
   public void afterTextChanged(Editable s) {

   }
  });

  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 点击一个就关闭
    if(checkType==WorkManSelectAdapter.SINGLE){
     Intent intent = new Intent();
     // position counts rows as the ListView shows them, so the worker is taken from the adapter's
     // list rather than from workManBeanList.
     intent.putExtra("data", (Parcelable) adapter.getmLists().get(position));
     setResult(RESULT_OK, intent);
     finish();
    }
   }
  });

 }

 @Override
 protected void initListener() {

 }


}
