/*
 * Loads and shows the evaluation of one task: five star ratings with numeric scores, the comment
 * text, the two parties' names, the check time and a grid of photos. initData reads the task id
 * and title from the intent and calls getEvalutateInfo. That method issues a GET and fills the
 * views that onActivityCreate looked up. If the data payload is null or the request fails, nothing
 * is filled and the empty view is not hidden.
 */
package com.ixbezo.paigd.activity;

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
import com.ixbezo.paigd.adapter.PhotoShowAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.EvaluateBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.MyRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：查看评价
 */
public class SeeEvaluateActivity extends BaseActivity {
    private MyRatingBar shixiaoBar;
    private MyRatingBar zhiliangBar;
    private MyRatingBar anquanBar;
    private MyRatingBar wenmingBar;
    private MyRatingBar peiheBar;
    private TextView name,title,name2;
    private TextView score_shixiao, score_zhiliang, score_anquan, score_wenming, score_peihe;
    private TextView content;
    private TextView time_tv;
    /**
     * Task id from the "id" extra, sent as taskId; it is 0 when the extra is missing.
     */
    private int id;
    /**
     * Title from the intent; it is shown only after a successful load.
     */
    private String title_string;
    private RecyclerView photo_recyclerView;
    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",0);
        title_string = getIntent().getStringExtra("title");
        getEvalutateInfo();

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seeevaluate);
        setTitle("查看评价");
        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        name2 = findViewById(R.id.name2);
        time_tv = findViewById(R.id.start_end_time);
        content = findViewById(R.id.details_content);
        shixiaoBar = (MyRatingBar) findViewById(R.id.shixiaostar);
        zhiliangBar = (MyRatingBar) findViewById(R.id.zhiliangstar);
        anquanBar = (MyRatingBar) findViewById(R.id.anquanstar);
        wenmingBar = (MyRatingBar) findViewById(R.id.wenmingstar);
        peiheBar = (MyRatingBar) findViewById(R.id.peihestar);
        score_shixiao = findViewById(R.id.score_shixiao);
        score_zhiliang = findViewById(R.id.score_zhiliang);
        score_anquan = findViewById(R.id.score_anquan);
        score_wenming = findViewById(R.id.score_wenming);
        score_peihe = findViewById(R.id.score_peihe);
        photo_recyclerView = findViewById(R.id.photo_recyclerView);
        // Three columns. Vertical scrolling is turned off on the grid itself, so it does not
        // scroll on its own.
        photo_recyclerView.setLayoutManager(new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }
    public void getEvalutateInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", id);
        // checkType is fixed at 1 for this screen.
        params.put("checkType",1);
        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-worktask/gdTaskCheck/getTaskCheckInfo")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(SeeEvaluateActivity.this)
                .build();
        httpClient.gsonRequest(EvaluateBean.class, request, new HttpListener<EvaluateBean>() {
                    @Override
                    public void onSuccess(EvaluateBean response) {
                        // With no data the method returns early, so every field stays blank and
                        // the empty view stays as it was.
                        if (response.getData() == null) {
                            return;
                        }
                        findViewById(R.id.emptyView).setVisibility(View.GONE);
                        EvaluateBean.DataBean bean = response.getData();
                        title.setText(title_string);
                        // Each bar and its label use the same getter, so the stars and the "N分"
                        // text always agree.
                        shixiaoBar.setSelectedNumber(bean.getEffectScore());
                        zhiliangBar.setSelectedNumber(bean.getQualityScore());
                        anquanBar.setSelectedNumber(bean.getSecurityScore());
                        wenmingBar.setSelectedNumber(bean.getConstructionScore());
                        peiheBar.setSelectedNumber(bean.getCoordinationScore());
                        score_shixiao.setText(bean.getEffectScore()+"分");
                        score_zhiliang.setText(bean.getQualityScore()+"分");
                        score_anquan.setText(bean.getSecurityScore()+"分");
                        score_peihe.setText(bean.getCoordinationScore()+"分");
                        score_wenming.setText(bean.getConstructionScore()+"分");
                        content.setText(bean.getCheckContent());
                        name2.setText(bean.getReceiveName());
                        name.setText(bean.getPublishName());
                        // Drops the first two characters, turns 年, 月 and 日 into "/" and removes
                        // spaces, so "YYYY年MM月DD日 hh:mm" becomes "YY/MM/DD/hh:mm". It needs
                        // getCheckTimeLab to be non-null and at least two characters long.
                        time_tv.setText(bean.getCheckTimeLab().substring(2).replace("年","/").replace("月","/").replace("日","/").replace(" ", ""));
                        if (!TextUtils.isEmpty(bean.getCheckImages())) {
                            // The paths are comma-separated and relative, and each gets
                            // MyApplication.imageURL put in front, so "a.jpg,b.jpg" gives two full
                            // URLs. With no images the grid is left without an adapter.
                            String[] imgs = bean.getCheckImages().split(",");
                            List<String> images = new ArrayList<>();
                            String imageURL = MyApplication.imageURL;
                            for (int i = 0; i < imgs.length; i++) {
                                images.add(imageURL + imgs[i]);
                            }
                            PhotoShowAdapter showAdapter = new PhotoShowAdapter(SeeEvaluateActivity.this, images);
                            photo_recyclerView.setAdapter(showAdapter);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, "getEvalutateInfo" + "--->" + id);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
