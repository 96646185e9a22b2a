/*
 * Shows the parent of the selected task, using the same task-info endpoint but keyed by the
 * event's parent id instead of its own id. A sticky SelectChildGdEvent, delivered on the main
 * thread once initView registers, calls getJihua. Its success callback fills the text fields,
 * refills accountingBeans and content_s, formats the planned time range and builds the photo grid.
 * The hesuan button passes those two fields to the accounting screen, and onDestroy unregisters
 * from the bus.
 */
package com.ixbezo.paigd.activity.childgdactivity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.AccountingContentActivity;
import com.ixbezo.paigd.adapter.PhotoShowAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.AccountingBean;
import com.ixbezo.paigd.bean.TaskBean;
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

public class JiHuaFragment extends BaseFragment {
    private TextView title, importment, name, content;
    private TextView time, name2, taskArea;
    private TextView contractName, stageName;
    private RecyclerView photo_recyclerView;
    /**
     * Declared as ArrayList so it goes straight into putParcelableArrayListExtra; created in
     * initData and cleared before each refill.
     */
    private ArrayList<AccountingBean> accountingBeans;
    /**
     * Stays null until a response carrying data arrives.
     */
    private String content_s;


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title = view.findViewById(R.id.title);
        importment = view.findViewById(R.id.importmentleval);
        name = view.findViewById(R.id.name);
        name2 = view.findViewById(R.id.name2);
        taskArea = view.findViewById(R.id.taskarea);
        content = view.findViewById(R.id.details_content);
        time = view.findViewById(R.id.start_end_time);
        contractName = view.findViewById(R.id.contractName);
        stageName = view.findViewById(R.id.stage);
        photo_recyclerView = view.findViewById(R.id.photo_recyclerView);
        // Three columns, and the layout manager refuses vertical scrolling.
        photo_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Any sticky event already posted is delivered during this call, so every view lookup has
        // to come before it.
        EventBus.getDefault().register(this);
        view.findViewById(R.id.hesuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any response this passes a null content and an empty list, with canUpdate
                // set to false.
                startActivity(new Intent(getContext(), AccountingContentActivity.class)
                        .putExtra("content", content_s)
                        .putExtra("canUpdate", false)
                        .putParcelableArrayListExtra("accountingBeans", accountingBeans));
            }
        });
    }

    /**
     * The parent id comes in as a String and is sent unchanged as the id parameter; the tag passed
     * last is built from it.
     */
    public void getJihua(String id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        HttpRequest feiyongRequest =
                new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTask/findTaskInfo")
                        .setMethod(Request.Method.GET)
                        .addParam(paramsMap)
                        .addHeader(getActivity())
                        .build();

        httpClient.gsonRequest(TaskBean.class, feiyongRequest, new HttpListener<TaskBean>() {
            @Override
            public void onSuccess(TaskBean taskBean) {
                // When there is no data, nothing on screen or in the fields changes.
                if (taskBean.getData() == null) return;
                TaskBean.DataBean dataBean = taskBean.getData();
                title.setText(dataBean.getTaskTitle());
                importment.setText(dataBean.getImportantLevelLab());
                content.setText(dataBean.getTaskContent());
                name2.setText(dataBean.getReceiveName());
                taskArea.setText(dataBean.getTaskArea());
                name.setText(dataBean.getPublishName());
                stageName.setText(dataBean.getStageName());
                contractName.setText(dataBean.getContractName());
                content_s = dataBean.getTaskContent();
                // Cleared first so entries from an earlier response are not kept alongside the new
                // ones.
                accountingBeans.clear();
                accountingBeans.addAll(dataBean.getAccountingList());
                String planStartTimeLab = dataBean.getPlanStartTimeLab();
                // Removes the first two characters, then swaps 年, 月 and 日 for slashes and drops
                // spaces, turning YYYY年MM月DD日 HH:mm into YY/MM/DD/HH:mm; a null or one-character
                // label throws here.
                String s = planStartTimeLab.substring(2);
                String startTimelab = s.replace("年", "/")
                        .replace("月", "/")
                        .replace("日", "/")
                        .replace(" ", "");
                String endTimelab = dataBean.getPlanEndTimeLab().substring(2)
                        .replace("年", "/")
                        .replace("月", "/")
                        .replace("日", "/")
                        .replace(" ", "");
                time.setText("计划时间：" + startTimelab + " - " + endTimelab);
                // An empty or null image field clears the grid and ends here.
                if (TextUtils.isEmpty(dataBean.getTaskImages())) {
                    photo_recyclerView.setAdapter(null);
                    return;
                }
                String taskImages = dataBean.getTaskImages();
                // Every comma-separated name is joined to the shared image base URL, so
                // a.jpg,b.jpg gives two grid entries.
                String[] split = taskImages.split(",");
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
        }, "getParentTaskInfo--->" + id);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventData(SelectChildGdEvent event) {
        // Uses the parent id rather than the event's own id, so this view fetches the parent task.
        getJihua(event.getParentId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        accountingBeans = new ArrayList<>();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_jihua;
    }
}
