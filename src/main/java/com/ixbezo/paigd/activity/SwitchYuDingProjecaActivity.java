/*
 * Lets the user pick one invitation for a given wanted id and then reserves it. initData reads the
 * wantedId and cpyId extras, which default to 0 when absent. onActivityCreate loads up to 50
 * invitations into YuDingProjectAdapter. The choice arrives as a JingBiaoEvent that jinBiao
 * handles on the main thread. jinBiao posts cpyId, the event's inviteId and wantedId to the
 * reservation endpoint and closes the screen on code 200. As an EventBus subscriber, jinBiao runs
 * only while this activity is registered with the default bus.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.YuDingProjectAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.BidBean;
import com.ixbezo.paigd.event.JingBiaoEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchYuDingProjecaActivity extends BaseActivity {


    private PullRecycler recycler;
  /**
   * Sent with both the list request and the reservation request.
   */
  int wantedId  ;
   /**
    * Sent only with the reservation request.
    */
   int cpyId ;
    @Override
    protected void initData() {
        wantedId = getIntent().getIntExtra("wantedId", 0);
        cpyId = getIntent().getIntExtra("cpyId", 0);
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_pullrv);
        setTitle("选择预中标项目");

        recycler= (PullRecycler) findViewById(R.id.rv);
        // Paging gestures are off because only one page of up to 50 records is requested.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);

     getYuDingList();
    }


    public void getYuDingList() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit",50);
        // This request asks for page 0 with limit 50.
        params.put("page",0);
        params.put("wantedId",wantedId);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/labCompInvite/list")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).jsonStringRequest(BidBean.class, request, new HttpListener<BidBean>() {
            @Override
            public void onSuccess(BidBean response) {
                if (response.getCode()==200){
                    YuDingProjectAdapter adapter = new YuDingProjectAdapter(response.getData().getRecords(),SwitchYuDingProjecaActivity.this);

                    recycler.setAdapter(adapter);

                }else {
                    // On a non-200 code the server's message is shown and no adapter is set.
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"yuDing");
    }
    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the toasts and finish in the
     * callbacks run there whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jinBiao(JingBiaoEvent event){
        Map<String, Object> params = new HashMap<>();
        params.put("cpyId",cpyId);
        params.put("inviteId",event.getInviteId());
        params.put("wantedId",wantedId);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/labWanted/reservation")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                if (response.getCode() == 200) {
                    showToastMsg("选择成功!");
                    // The screen closes only when the reservation succeeds. On failure the list
                    // stays open so another invitation can be picked.
                    finish();
                } else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors here use the short toast, while the list request uses
                // showToastMsg.
                showShortToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "guanzhu");
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
