/*
 * Shows one task's details, driven by a sticky SelectChildGdEvent that arrives on the main thread
 * once initView registers with EventBus. The event's id goes to getFenpei, which sends a GET to
 * the task-info endpoint. Its success callback fills the text fields, reveals the parent view,
 * refills accountingBeans and content_s, formats the planned time range and builds a photo grid.
 * The hesuan button later hands accountingBeans and content_s to the accounting screen, so it
 * sends whatever the latest successful response left there, and onDestroy undoes the registration.
 */
package com.ixbezo.paigd.activity.childgdactivity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FenPeiFragment extends BaseFragment {
    private TextView title, importment, name, content;
    private TextView time, name2, taskArea;
    private TextView contractName, stageName, stageType;
    private RecyclerView photo_recyclerView;
    /**
     * Created in initData as an ArrayList and afterwards only cleared and refilled, so it must
     * exist before the first response arrives.
     */
    private List<AccountingBean> accountingBeans;
    /**
     * Task content from the latest response that carried data; it stays null until then, and the
     * hesuan click passes that null as its extra.
     */
    private String content_s;
    /**
     * Container of the detail views; onSuccess makes it visible once a response carries data, and
     * nothing in this class hides it again.
     */
    private LinearLayout parent;


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title = view.findViewById(R.id.title);
        importment = view.findViewById(R.id.importmentleval);
        name = view.findViewById(R.id.name);
        content = view.findViewById(R.id.details_content);
        time = view.findViewById(R.id.start_end_time);
        name2 = view.findViewById(R.id.name2);
        taskArea = view.findViewById(R.id.taskarea);
        parent = view.findViewById(R.id.parent_view);
        contractName = view.findViewById(R.id.contractName);
        stageName = view.findViewById(R.id.stage);
        stageType = view.findViewById(R.id.stage_type);
        photo_recyclerView = view.findViewById(R.id.photo_recyclerView);
        // Three columns, with vertical scrolling switched off in the layout manager, so the grid
        // never scrolls vertically by itself.
        photo_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Registering delivers any sticky SelectChildGdEvent that was already posted, which can
        // start the request at once, so every view above has to be found before this call.
        EventBus.getDefault().register(this);
        view.findViewById(R.id.hesuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because initData assigns an ArrayList; canUpdate is passed as
                // false along with the latest content and accounting entries.
                startActivity(new Intent(getContext(), AccountingContentActivity.class)
                        .putExtra("content", content_s)
                        .putExtra("canUpdate", false)
                        .putParcelableArrayListExtra("accountingBeans", (ArrayList<? extends Parcelable>) accountingBeans));
            }
        });
    }

    /**
     * Sticky, so an event posted before this fragment registers still reaches it; each delivery
     * starts a new fetch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventData(SelectChildGdEvent event) {
        getFenpei(event.getId());
    }


    public void getFenpei(int id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        // The task id is the only query parameter, and the headers are added from the hosting
        // activity.
        HttpRequest feiyongRequest =
                new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTask/findTaskInfo")
                        .setMethod(Request.Method.GET)
                        .addParam(paramsMap)
                        .addHeader(getActivity())
                        .build();

        httpClient.gsonRequest(TaskBean.class, feiyongRequest, new HttpListener<TaskBean>() {
            @Override
            public void onSuccess(TaskBean taskBean) {
                // A response without data leaves the views, the list and content_s exactly as they
                // were.
                if (taskBean.getData() == null) return;
                parent.setVisibility(View.VISIBLE);
                TaskBean.DataBean dataBean = taskBean.getData();
                title.setText(dataBean.getTaskTitle());
                importment.setText(dataBean.getImportantLevelLab());
                content.setText(dataBean.getTaskContent());
                name.setText(dataBean.getPublishName());
                name2.setText(dataBean.getReceiveName());
                taskArea.setText(dataBean.getTaskArea());
                stageName.setText(dataBean.getStageName());
                contractName.setText(dataBean.getContractName());
                stageType.setText(dataBean.getStageTypeName());
                // Clearing first keeps repeated responses from piling up accounting entries.
                accountingBeans.clear();
                accountingBeans.addAll(dataBean.getAccountingList());
                content_s = dataBean.getTaskContent();

                String planStartTimeLab = dataBean.getPlanStartTimeLab();
                // substring(2) drops the first two characters and throws if the label is null or
                // shorter than two characters; the replaces then turn each 年, 月 and 日 into a slash
                // and remove spaces, so a label shaped YYYY年MM月DD日 HH:mm becomes YY/MM/DD/HH:mm.
                String s = planStartTimeLab.substring(2);
                String startTimelab = s.replace("年", "/")
                        .replace("月", "/")
                        .replace("日", "/")
                        .replace(" ", "");
                // The end label gets the same conversion, so both halves of the displayed range
                // share one format.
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
                // Each comma-separated name gets the shared image base URL in front, so a value of
                // a.jpg,b.jpg yields two URLs in the same order.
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
                // A failure only shows the parsed error message; the views keep whatever the last
                // success set.
                showToast(new HttpErrorParser(volleyError).getErrorMsg());
            }
        }, "getTaskInfo--->" + id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; without it the bus would go on delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        accountingBeans = new ArrayList<>();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_fenpei;
    }
}
