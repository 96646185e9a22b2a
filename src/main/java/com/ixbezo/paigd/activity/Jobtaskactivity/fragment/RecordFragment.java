/*
 * Fetches the hand-over records of one job, sending the "id" argument as jobId, and shows them in
 * a ListView. Each successful response builds a new JobTaskRecordAdapter over the returned data
 * and sets it on the list.
 */
package com.ixbezo.paigd.activity.Jobtaskactivity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.JobTaskRecordAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.JobTaskRecordBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe:作业任务详情派发记录
 */

public class RecordFragment extends BaseFragment {
    /**
     * Found in initView and used in the request callback.
     */
    private ListView listView;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Requires an arguments bundle; Bundle.getInt gives 0 when "id" is missing.
        getJobTaskRecordForNetWork(getArguments().getInt("id"));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.listview);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_jobtaskdetails_record;
    }

    public void getJobTaskRecordForNetWork(int jobId) {
        Map<String, Object> map = new HashMap<>();
        map.put("jobId", jobId);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdJob/findJobFlowListByJobId")
                .addParam(map)
                .addHeader(getContext())
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(JobTaskRecordBean.class, request, new HttpListener<JobTaskRecordBean>() {
            @Override
            public void onSuccess(JobTaskRecordBean response) {
               // The returned data goes to the adapter without a check of the response code.
               JobTaskRecordAdapter adapter = new JobTaskRecordAdapter(getContext(),response.getData());
               listView.setAdapter(adapter);
            }

            @Override
            public void onError(VolleyError error) {
                // Shows Volley's own error message rather than one from HttpErrorParser.
                showToast(error.getMessage());
            }
        }, "getJobTaskDetailsForNetWork");
    }
}
