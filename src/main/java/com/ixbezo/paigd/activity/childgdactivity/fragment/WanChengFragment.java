/*
 * Shows the completion report for the selected task. A sticky SelectChildGdEvent, delivered on the
 * main thread after initView registers with EventBus, passes its title and id to getWancheng,
 * which requests the report by task id. On success the handler resets the participant list,
 * toggles the empty placeholder, fills the report fields, formats the actual end time and builds
 * the photo grid. The displayed title comes from the event, not from the report. The previewPeople
 * button opens whatever participant list the latest response left in peopleListBeans.
 */
package com.ixbezo.paigd.activity.childgdactivity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.PersonDetailsActivity;
import com.ixbezo.paigd.adapter.PhotoShowAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.JoinPeopleListBean;
import com.ixbezo.paigd.bean.ReportBean;
import com.ixbezo.paigd.event.SelectChildGdEvent;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WanChengFragment extends BaseFragment {
    private TextView title, name, content, time, name2, completeNumber, measureUnitName, estimatePrice, estimateAmount;
    private RecyclerView photo_recyclerView;
    /**
     * Created at declaration, so the empty initData needs no setup; it is cleared at the start of
     * every successful response and stays empty after one that has no data.
     */
    private ArrayList<JoinPeopleListBean> peopleListBeans = new ArrayList<>();
    private Button previewPeople;
    /**
     * Placeholder for a task without a report.
     */
    private RelativeLayout emptyView;


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title = view.findViewById(R.id.title);
        name = view.findViewById(R.id.name);
        content = view.findViewById(R.id.details_content);
        time = view.findViewById(R.id.start_end_time);
        name2 = view.findViewById(R.id.name2);
        completeNumber = view.findViewById(R.id.completeNumber);
        measureUnitName = view.findViewById(R.id.measureUnitName);
        estimatePrice = view.findViewById(R.id.estimatePrice);
        estimateAmount = view.findViewById(R.id.estimateAmount);
        emptyView = view.findViewById(R.id.emptyView);
        previewPeople = view.findViewById(R.id.previewPeople);
        photo_recyclerView = view.findViewById(R.id.photo_recyclerView);
        // Three-column grid that does not scroll vertically.
        photo_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A sticky event already on the bus is delivered during this call, which can start the
        // request immediately.
        EventBus.getDefault().register(this);
        previewPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the list as it stands at click time; before any response, or after one
                // without data, that list is empty.
                startActivity(new Intent(getContext(), PersonDetailsActivity.class)
                        .putParcelableArrayListExtra("list", peopleListBeans));
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventData(SelectChildGdEvent event) {
        // The event's title is passed along and shown as the report title.
        getWancheng(event.getTitle(), event.getId());
    }

    public void getWancheng(String titles, int id) {
        Map<String, Object> paramsMap = new HashMap<>();
        // This endpoint takes the task id under the key taskId.
        paramsMap.put("taskId", id);
        HttpRequest feiyongRequest =
                new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTaskReport/getReportByTaskId")
                        .setMethod(Request.Method.GET)
                        .addParam(paramsMap)
                        .addHeader(getActivity())
                        .build();
        httpClient.gsonRequest(ReportBean.class, feiyongRequest, new HttpListener<ReportBean>() {
            @Override
            public void onSuccess(ReportBean reportBean) {
                // emptyView stays visible until a report with data arrives. Without data, it is
                // shown again.
                peopleListBeans.clear();
                if (reportBean.getData() == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                ReportBean.DataBean dataBean = reportBean.getData();
                // titles is fixed by the event that started this request.
                title.setText(titles);
                content.setText(dataBean.getReportContent());
                name2.setText(dataBean.getReceiveName());
                name.setText(dataBean.getPublishName());
                completeNumber.setText(dataBean.getCompleteNumber());
                measureUnitName.setText(dataBean.getMeasureUnitName());
                estimateAmount.setText(dataBean.getEstimateAmount());
                estimatePrice.setText(dataBean.getEstimatePrice());
                // The clear at the top of onSuccess keeps this from adding to a previous report's
                // participants.
                peopleListBeans.addAll(dataBean.getJoinPeopleList());
                String actualEndTimeLab = dataBean.getActualEndTimeLab();
                // Drops the first two characters, then turns 年, 月 and 日 into slashes and removes
                // spaces, so YYYY年MM月DD日 HH:mm becomes YY/MM/DD/HH:mm, shown with no prefix; a
                // null or too-short label throws.
                String s = actualEndTimeLab.substring(2);
                String endTime = s.replace("年", "/")
                        .replace("月", "/")
                        .replace("日", "/")
                        .replace(" ", "");
                time.setText(endTime);
                // With no report images the grid is cleared and nothing more is set.
                if (TextUtils.isEmpty(dataBean.getReportImages())) {
                    photo_recyclerView.setAdapter(null);
                    return;
                }
                String reportImages = dataBean.getReportImages();
                // Each comma-separated name is prefixed with the shared image base URL, so
                // a.jpg,b.jpg yields two URLs in order.
                String[] split = reportImages.split(",");
                List<String> strings = new ArrayList<>();
                String imageURL = MyApplication.imageURL;
                for (String s1 : split) {
                    strings.add(imageURL + s1);
                }
                PhotoShowAdapter photoShowAdapter = new PhotoShowAdapter(getActivity(), strings);
                photo_recyclerView.setAdapter(photoShowAdapter);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        }, "getWanChengTaskInfo--->" + id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_wancheng;
    }
}
