/*
 * Lists team wage records for one wage type on a send date. The constructor or restored state
 * fixes the type, and initView builds a WagesAdapter over the fragment's list and calls getData
 * once. getData posts the team id read from stored user info, the "date" argument and the type,
 * then appends the returned records to the shared list and refreshes the adapter. Paging and
 * pull-to-refresh are turned off, so only that single request fills the screen.
 */
package com.ixbezo.paigd.wagesystem.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.WagesAdapter;
import com.ixbezo.paigd.wagesystem.bean.GrantWagesBean;
import com.ixbezo.paigd.wagesystem.bean.WagesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WagesFragment extends BaseFragment {
    /**
     * The three constants are the values that type holds. The same int is sent as wageType and
     * passed to WagesAdapter.
     */
    public static final int TYPE_BASIC=0;
    public static final int TYPE_TIME=1;
    public static final int TYPE_METERING=2;
    private PullRecycler recycler;
    private WagesAdapter adapter;
    private int type;
    private List<GrantWagesBean.DataDTO> list;
    /**
     * The framework recreates fragments through this no-argument constructor, and type then starts
     * at 0 until onCreate restores it.
     */
    public WagesFragment(){
    }
    /**
     * Sets type only for this instance. onSaveInstanceState carries it across recreation.
     */
    public WagesFragment(int type){
        this.type=type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring before super.onCreate makes type correct before any lifecycle work that
        // follows. The current value is the fallback when the key is missing.
        if (savedInstanceState != null) {
            type=savedInstanceState.getInt("type", type);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pullrv;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        list=new ArrayList<>();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recycler=view.findViewById(R.id.rv);
        // With load-more and refresh both off, getData runs once per view creation, so only the
        // first page is ever requested.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter=new WagesAdapter(list,getActivity(),type);
        adapter.setHasDetails(true);
        recycler.setAdapter(adapter);

        getData();
    }

    public void getData() {
        // Needs a saved "userInfo"; userInfo is used without a null check.
        UserInfoBean.DataBean userInfo=PreferenceManager.getInstance(getContext()).getObject("userInfo", UserInfoBean.DataBean.class, "");
        Map<String, Object> params = new HashMap<>();
        // Page 1 with limit 100 means records beyond the first hundred are never fetched.
        params.put("limit", 100);
        params.put("page", 1);
        // Requires a "date" argument; a missing one sends a null sendDate.
        params.put("sendDate", getArguments().getString("date"));
        params.put("teamId", userInfo.getTeamId());
        params.put("wageType", type);
        HttpRequest request = new HttpRequest.Builder("https://api.wages.example/hungmeng-wage/salaryExt/selectTeamDownSalaryList")
                .addParam(params)
                .setMethod(Request.Method.POST)
                .addHeader(getActivity())
                .build();
        httpClient.jsonStringRequest(WagesBean.class, request,
                new HttpListener<WagesBean>() {
                    @Override
                    public void onSuccess(WagesBean response) {
                        // A response code other than 200 is dropped silently, with no toast and no
                        // change to the list.
                        if (response.getCode() == 200) {
                            // Appends rather than replaces, so a second successful call would show
                            // the records twice.
                            list.addAll(response.getData().getRecords());
                           adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The parser turns the Volley error into a message, which is shown as a
                        // toast. The list is left as it was.
                        HttpErrorParser parser = new HttpErrorParser(error);
                        showToast(parser.getErrorMsg());
                    }
                }, "getData");
    }
}
