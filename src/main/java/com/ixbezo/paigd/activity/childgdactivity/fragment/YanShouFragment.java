/*
 * Shows the acceptance check record for a child task once that task is selected elsewhere.
 * initView binds the views and then registers on the EventBus, so a sticky SelectChildGdEvent
 * delivered on the main thread calls getYanShou with the event's title and task id. getYanShou
 * sends a GET for that task's check info. On success it fills the text views, five rating bars
 * with a score label for each, and a photo grid, and it reloads the participant list that the
 * preview button hands to PersonDetailsActivity. The fragment stays registered until onDestroy, so
 * every later selection reloads the same views.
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
import com.ixbezo.paigd.bean.CheckBean;
import com.ixbezo.paigd.bean.JoinPeopleListBean;
import com.ixbezo.paigd.event.SelectChildGdEvent;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.MyRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YanShouFragment extends BaseFragment {
    private TextView name,name2,content,time,title;
    private TextView checkNumber,completeNumber,measureUnitName,estimatePrice,checkAmount;

    private RelativeLayout emptyView;
    private MyRatingBar shixiaoBar,zhiliangBar,anquanBar,wenmingBar,peiheBar;
    private TextView score_shixiao,score_zhiliang,score_anquan,score_peihe,score_wenming;
    private RecyclerView photo_recyclerView;
    /**
     * Cleared and refilled on each successful load, and sent to PersonDetailsActivity in the state
     * it has when the button is clicked.
     */
    private ArrayList<JoinPeopleListBean> peopleListBeans=new ArrayList<>();
    private Button previewPeople;
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        checkNumber=view.findViewById(R.id.checkNumber);
        completeNumber=view.findViewById(R.id.completeNumber);
        measureUnitName=view.findViewById(R.id.measureUnitName);
        estimatePrice=view.findViewById(R.id.estimatePrice);
        checkAmount=view.findViewById(R.id.checkAmount);
        previewPeople=view.findViewById(R.id.previewPeople);
        title = view.findViewById(R.id.title);
        name = view.findViewById(R.id.name);
        content = view.findViewById(R.id.details_content);
        time = view.findViewById(R.id.start_end_time);
        emptyView=view.findViewById(R.id.emptyView);
        name2 = view.findViewById(R.id.name2);
        shixiaoBar = view.findViewById(R.id.shixiaostar);
        zhiliangBar = view.findViewById(R.id.zhiliangstar);
        anquanBar = view.findViewById(R.id.anquanstar);
        wenmingBar = view.findViewById(R.id.wenmingstar);
        peiheBar = view.findViewById(R.id.peihestar);
        score_shixiao = view.findViewById(R.id.score_shixiao);
        score_zhiliang = view.findViewById(R.id.score_zhiliang);
        score_anquan = view.findViewById(R.id.score_anquan);
        score_wenming = view.findViewById(R.id.score_wenming);
        score_peihe = view.findViewById(R.id.score_peihe);
        photo_recyclerView = view.findViewById(R.id.photo_recyclerView);
        // Three columns, with vertical scrolling turned off in the layout manager so the grid does
        // not scroll on its own.
        photo_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Registration comes after every findViewById above because a sticky event that is already
        // posted is delivered as soon as the fragment registers, and the request it starts writes
        // into these views.
        EventBus.getDefault().register(this);
        previewPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the participants from the most recent load under the key "list"; before
                // any load this is an empty list.
                startActivity(new Intent(getContext(), PersonDetailsActivity.class).putParcelableArrayListExtra("list",peopleListBeans));
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_yanshou;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
    /**
     * Sticky, so the latest selection still arrives when it was posted before this fragment
     * existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventData(SelectChildGdEvent event) {
        getYanShou(event.getTitle(), event.getId());
    }

    /**
     * The title shown comes from the event, not the response; checkType is always 0, and the
     * request tag carries the task id.
     */
    public void getYanShou(String titles, int taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("checkType", 0);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTaskCheck/getTaskCheckInfo").setMethod(Request.Method.GET).addParam(map).addHeader(getActivity()).build();
        httpClient.gsonRequest(CheckBean.class, httpRequest, new HttpListener<CheckBean>() {
            @Override
            public void onSuccess(CheckBean response) {
                // With no data the empty view is shown again and the fields keep their previous
                // values.
                peopleListBeans.clear();
                // The list is cleared before this check, so after an empty response the preview
                // button sends no participants.
                if (response.getData() == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                CheckBean.DataBean detailsBean = response.getData();
                title.setText(titles);
                content.setText(detailsBean.getCheckContent());
                name.setText(detailsBean.getPublishName());
                name2.setText(detailsBean.getReceiveName());

                // Each score feeds a bar here and a label below; wenming shows the construction
                // score and peihe shows the coordination score.
                shixiaoBar.setSelectedNumber(detailsBean.getEffectScore());
                zhiliangBar.setSelectedNumber(detailsBean.getQualityScore());
                anquanBar.setSelectedNumber(detailsBean.getSecurityScore());
                wenmingBar.setSelectedNumber(detailsBean.getConstructionScore());
                peiheBar.setSelectedNumber(detailsBean.getCoordinationScore());
                //验收数量/计量单位/单价/合计
                checkNumber.setText(detailsBean.getCheckNumber());
                completeNumber.setText(detailsBean.getCompleteNumber());
                measureUnitName.setText(detailsBean.getMeasureUnitName());
                estimatePrice.setText(detailsBean.getEstimatePrice());
                checkAmount.setText(detailsBean.getCheckAmount());

                // Each label is the score followed by the unit character, so a score of 4 reads
                // "4分".
                score_shixiao.setText(detailsBean.getEffectScore() + "分");
                score_zhiliang.setText(detailsBean.getQualityScore() + "分");
                score_anquan.setText(detailsBean.getSecurityScore() + "分");
                score_peihe.setText(detailsBean.getCoordinationScore() + "分");
                score_wenming.setText(detailsBean.getConstructionScore() + "分");

                // Because of the clear() above, the list holds only this response's participants
                // and never accumulates across selections.
                peopleListBeans.addAll(detailsBean.getJoinPeopleList());
                // Drops the first two characters, turns 年, 月 and 日 into slashes and removes
                // spaces, so a "yyyy年MM月dd日 HH:mm" label becomes "yy/MM/dd/HH:mm".
                String t = detailsBean.getCheckTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                time.setText(t);
                // checkImages is a comma-separated list of relative paths, each prefixed with
                // MyApplication.imageURL. "a.jpg,b.jpg" gives two full URLs. When it is empty, the
                // grid is cleared.
                if (!TextUtils.isEmpty(detailsBean.getCheckImages())) {
                    String[] image = detailsBean.getCheckImages().split(",");
                    List<String> piclist = new ArrayList<>();
                    String imageURL = MyApplication.imageURL;
                    for (String url : image) {
                        piclist.add(imageURL + url);
                    }
                    // A new adapter is built for each load instead of updating the old one.
                    PhotoShowAdapter adapter = new PhotoShowAdapter(getActivity(), piclist);
                    photo_recyclerView.setAdapter(adapter);
                } else {
                    photo_recyclerView.setAdapter(null);
                }
            }
            @Override
            public void onError(VolleyError error) {
            }
        }, "getYanShouTaskInfo--->" + taskId);
    }


    /**
     * Pairs with the register call in initView, so no events reach this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
