/*
 * Loads one job's details by the "id" argument and fills the detail views from the response.
 * initView finds the views and gives both image grids a three-column layout, and initData then
 * issues the GET request. The success callback writes the text fields, builds image URL lists from
 * comma-separated file names and loads the publisher avatar. The completion section, with its own
 * time, text and image grid, is only filled when the job status is 1.
 */
package com.ixbezo.paigd.activity.Jobtaskactivity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.PhotoShowAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.JobDetailsBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe:作业任务详情内容
 */

public class DetailsFragment extends BaseFragment {
    /**
     * These views are found in initView and written only in the request callback, so initView must
     * have run before a response arrives.
     */
    private TextView importmentlab, title, name, phone, time, content, complete_time, complete_content,receiveName;
    private RecyclerView recyclerView,recyclerView_finish;
    private LinearLayout completeView;
    private CircleImageView head;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requires an arguments bundle; Bundle.getInt yields 0 when "id" is absent.
        getJobTaskDetailsForNetWork(getArguments().getInt("id"));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        importmentlab = (TextView) view.findViewById(R.id.importmentlab);
        title = (TextView) view.findViewById(R.id.title);
        name = (TextView) view.findViewById(R.id.name);
        phone = (TextView) view.findViewById(R.id.phone);
        time = (TextView) view.findViewById(R.id.time);
        receiveName = (TextView) view.findViewById(R.id.receiveName);
        content = (TextView) view.findViewById(R.id.content);
        complete_time = (TextView) view.findViewById(R.id.complete_time);
        complete_content = (TextView) view.findViewById(R.id.complete_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        completeView = (LinearLayout) view.findViewById(R.id.complete_contentview);
        head = (CircleImageView) view.findViewById(R.id.head);
        recyclerView_finish = (RecyclerView) view.findViewById(R.id.recyclerView_finish);

        // Three columns with vertical scrolling turned off, so the grid does not scroll by itself
        // and moves with the surrounding layout.
        recyclerView_finish.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_jobtaskdetails;
    }


    public void getJobTaskDetailsForNetWork(int jobId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", jobId);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdJob/findJobInfo")
                .addParam(map)
                .addHeader(getContext())
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(JobDetailsBean.class, request, new HttpListener<JobDetailsBean>() {
            @Override
            public void onSuccess(JobDetailsBean response) {
                if (response.getCode() == 200) {
                    JobDetailsBean.DataBean dataBean = response.getData();
                    importmentlab.setText(dataBean.getImportantLevelLab());
                    title.setText(dataBean.getJobTitle());
                    name.setText(dataBean.getPublishName());
                    phone.setText(dataBean.getPublishPhone());
                    time.setText(dataBean.getPlanDateLab());
                    // With no carbon-copy name the line is hidden entirely rather than showing an
                    // empty label.
                    if (TextUtils.isEmpty(dataBean.getCcName())) {
                        receiveName.setVisibility(View.GONE);
                    } else {
                        receiveName.setText("抄送人:" + dataBean.getCcName());
                    }
                    content.setText(dataBean.getJobContent());

                    // With no image names the adapter is never set and the grid stays empty.
                    if (!TextUtils.isEmpty(dataBean.getJobImages())) {
                        // Each comma-separated name is prefixed with MyApplication.imageURL, so
                        // "a.jpg,b.jpg" gives imageURL + "a.jpg" and imageURL + "b.jpg".
                        // String.split drops trailing empty entries, so "a.jpg," gives one URL.
                        String[] split = dataBean.getJobImages().split(",");
                        List<String> imageUrls = new ArrayList<>();
                        String s = MyApplication.imageURL;
                        for (String ss : split) {
                            imageUrls.add(s + ss);
                        }
                        PhotoShowAdapter adapter = new PhotoShowAdapter(getContext(), imageUrls);
                        recyclerView.setAdapter(adapter);
                    }
                    // The avatar is a name relative to MyApplication.imageURL. Glide shows
                    // R.drawable.mrtx if loading fails.
                    Glide.with(getContext()).load(MyApplication.imageURL + dataBean.getAvatar()).error(R.drawable.mrtx).into(head);

                    // Only status 1 fills and shows the completion section. For other statuses the
                    // section keeps the visibility set in the layout.
                    if (dataBean.getJobStatus() == 1) {
                        completeView.setVisibility(View.VISIBLE);
                        complete_time.setText(dataBean.getFinishTimeLab());
                        complete_content.setText(dataBean.getContent());
                        // The same URL building as for the job images, but into the finish grid.
                        if (!TextUtils.isEmpty(dataBean.getFinishImages())) {
                            String[] split = dataBean.getFinishImages().split(",");
                            List<String> imageUrls = new ArrayList<>();
                            String s = MyApplication.imageURL;
                            for (String ss : split) {
                                imageUrls.add(s + ss);
                            }
                            PhotoShowAdapter adapter = new PhotoShowAdapter(getContext(), imageUrls);
                            recyclerView_finish.setAdapter(adapter);
                        }
                    }
                } else {
                    // A non-200 code leaves the views unchanged and shows the server's message.
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // HttpErrorParser turns network and parse failures into a readable message.
                HttpErrorParser errorParser = new HttpErrorParser(error);
                showToast(errorParser.getErrorMsg());
            }
        }, "getJobTaskDetailsForNetWork");
    }
}
