/*
 * Shows the user's apply records in a list, filtered by the applyType passed in the launch intent.
 * It makes one GET request for the first page of up to 100 records and binds the result to an
 * adapter. The empty view is hidden only when at least one record comes back.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.record.ApplyRecordAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.ApplyRecordBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ApplyRecordActivity extends BaseActivity {

  private ListView lv;
  private RelativeLayout emptyView;
  /**
   * Read from the "applyType" intent extra, and 0 when the extra is missing.
   */
  private int applyType;

  @Override
  protected boolean isShowToolBar() {
    return true;
  }

  @Override
  protected void initData() {
    applyType = getIntent().getIntExtra("applyType", 0);
  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_applyrecord);
    setTitle("申请记录");
    lv = (ListView) findViewById(R.id.lv);
    emptyView = (RelativeLayout) findViewById(R.id.emptyView);
    getListData();
  }

  /**
   * Always asks for page 1 with a limit of 100, so no more than 100 records can be listed.
   */
  public void getListData() {

    Map<String, Object> map = new HashMap<>();
    map.put("applyType", applyType);
    map.put("limit", 100);
    map.put("page", 1);
    HttpRequest httpRequest = new HttpRequest.Builder("https://api.worktask.example/hungmeng-authority/sysUserApply/applyByUser")
        .setMethod(Request.Method.GET)
        .addParam(map)
        .addHeader(this)
        .build();
    httpClient.gsonRequest(ApplyRecordBean.class, httpRequest, new HttpListener<ApplyRecordBean>() {
      @Override public void onSuccess(ApplyRecordBean response) {
        dismissLoading();
        if (response.getCode() == 200) {
          // The empty view stays visible for an empty result, but the adapter is still set, so the
          // list is replaced even when there are no records.
          if (response.getData().getRecords().size() >= 1) {
            emptyView.setVisibility(View.GONE);
          }
          ApplyRecordAdapter adapter = new ApplyRecordAdapter(ApplyRecordActivity.this, response.getData().getRecords());
          lv.setAdapter(adapter);
        } else {
          // A non-200 code shows the server's message and leaves the list as it was.
          showToastMsg(response.getMsg());
        }
      }

      @Override public void onError(VolleyError error) {
        dismissLoading();
        showToastMsg(new HttpErrorParser(error).getErrorMsg());
      }
    }, "applyRecord");
  }
}
