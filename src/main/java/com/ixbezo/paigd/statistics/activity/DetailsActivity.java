/*
 * Shows one work task's details. initData reads the task id and status from the launching intent
 * and calls getTaskDetails, which sends a GET with the id as taskId and fills the views when the
 * reply arrives. onActivityCreate binds the views and, only when status is 4, reveals checkView
 * and binds a second set of star bars, score labels and photo grid. getTaskDetails fills that
 * second set under the same status test, so both methods must see the same status value. A reply
 * with code 200 fills the fields, any other code shows the server's message, and a network failure
 * shows a fixed message.
 */
package com.ixbezo.paigd.statistics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.PhotoShowAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.bean.TaskDetailsBean;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.view.MyRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单详情
 */
public class DetailsActivity extends BaseActivity {

    /**
     * Task id from the intent extra "id", 0 when the extra is absent; getTaskDetails sends it as
     * the taskId query parameter.
     */
    int id;
    //为4时显示验收的评价和评分
    int status;

    /**
     * Wrapper of the acceptance section; it is made visible only when status is 4.
     */
    private LinearLayout checkView;
    private TextView title;
    private TextView importmentLab;
    private TextView time;
    private TextView area;

    /**
     * Report-section views, bound on every launch and filled on every successful reply.
     */
    private TextView completeTime;
    private TextView content;
    private RecyclerView photo_recyclerView;
    private MyRatingBar shixiaoBar,zhiliangBar,anquanBar,wenmingBar,peiheBar;
    private TextView score_shixiao,score_zhiliang,score_anquan,score_wenming,score_peihe;
    private TextView evaluateTime;
    private TextView evaluateContent;

    /**
     * Acceptance-section views. completeTime_yanshou and content_yanshou are always bound, but the
     * _yanshou bars, score labels and photo grid are bound only when status is 4, so they stay
     * null otherwise and are only used under that same test.
     */
    private TextView completeTime_yanshou;
    private TextView content_yanshou;
    private RecyclerView photo_recyclerView_yanshou;
    private MyRatingBar shixiaoBar_yanshou,zhiliangBar_yanshou,anquanBar_yanshou,wenmingBar_yanshou,peiheBar_yanshou;
    private TextView score_shixiao_yanshou,score_zhiliang_yanshou,score_anquan_yanshou,score_wenming_yanshou,score_peihe_yanshou;




    @Override
    protected void initData() {
        // Both extras fall back to 0, so a launch without a status never shows the acceptance
        // section.
        id = getIntent().getIntExtra("id",0);
        status = getIntent().getIntExtra("status",0);
        // The request runs in the background; the views are filled later, in the listener inside
        // getTaskDetails.
        getTaskDetails();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_project_details);
        FullStyleUtils.setLightStatusBar(this,false);
        setTitle("工单详情");
        // The status bar and the toolbar get the same color so they read as one band.
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        setToolbarBackGroundColor(Color.parseColor("#3B4C7B"));
        setToolbarIcon(R.mipmap.back_white);
        setTitleTextColor(Color.parseColor("#ffffff"));

        checkView = findViewById(R.id.checkView);
        title=findViewById(R.id.title);
        importmentLab=findViewById(R.id.importmentlab);
        time=findViewById(R.id.time);
        area=findViewById(R.id.area);
        completeTime=findViewById(R.id.completeTime);
        completeTime_yanshou=findViewById(R.id.completeTime_yanshou);

        content=findViewById(R.id.complete_content);
        content_yanshou=findViewById(R.id.complete_content_yanshou);
        photo_recyclerView=findViewById(R.id.photo_recyclerView);
        shixiaoBar=findViewById(R.id.shixiaostar);
        zhiliangBar=findViewById(R.id.zhiliangstar);
        anquanBar=findViewById(R.id.anquanstar);
        wenmingBar=findViewById(R.id.wenmingstar);
        peiheBar=findViewById(R.id.peihestar);

        score_shixiao=findViewById(R.id.score_shixiao);
        score_zhiliang=findViewById(R.id.score_zhiliang);
        score_anquan=findViewById(R.id.score_anquan);
        score_wenming=findViewById(R.id.score_wenming);
        score_peihe=findViewById(R.id.score_peihe);
        evaluateTime=findViewById(R.id.evaluateTime);
        evaluateContent=findViewById(R.id.evaluateContent);

        // Three-column photo grid whose own vertical scrolling is off, so the grid lays out all
        // its rows inside the page; for example, 7 photos make 3 rows.
        photo_recyclerView .setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        // Reads status, which initData stores from the intent; the acceptance views are bound only
        // inside this branch.
        if(status == 4){
            checkView.setVisibility(View.VISIBLE);
            photo_recyclerView_yanshou=findViewById(R.id.photo_recyclerView_yanshou);
            shixiaoBar_yanshou=findViewById(R.id.shixiaostar_yanshou);
            zhiliangBar_yanshou=findViewById(R.id.zhiliangstar_yanshou);
            anquanBar_yanshou=findViewById(R.id.anquanstar_yanshou);
            wenmingBar_yanshou=findViewById(R.id.wenmingstar_yanshou);
            peiheBar_yanshou=findViewById(R.id.peihestar_yanshou);

            score_shixiao_yanshou=findViewById(R.id.score_shixiao_yanshou);
            score_zhiliang_yanshou=findViewById(R.id.score_zhiliang_yanshou);
            score_anquan_yanshou=findViewById(R.id.score_anquan_yanshou);
            score_wenming_yanshou=findViewById(R.id.score_wenming_yanshou);
            score_peihe_yanshou=findViewById(R.id.score_peihe_yanshou);
            photo_recyclerView_yanshou.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Sends a GET for the task with its id as taskId and handles the reply in the listener below.
     * Every value shown on the screen comes from the reply's data object.
     */
    public void getTaskDetails(){
        Map<String,Object> map = new HashMap<>();
        map.put("taskId",id);
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-worktask/taskDetail/getTasktDetail")
                .setMethod(Request.Method.GET)
                .addParam(map)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(TaskDetailsBean.class,request, new HttpListener<TaskDetailsBean>() {
            @Override
            public void onSuccess(TaskDetailsBean response) {
                // Only code 200 fills the views; any other code leaves them as laid out and shows
                // the server's msg instead.
                if(response.getCode() == 200){
                    title.setText(response.getData().getTaskTitle());
                    time.setText(response.getData().getPlanDate());
                    importmentLab.setText(response.getData().getImportantLevelName());
                    area.setText(response.getData().getTaskArea());
                    completeTime.setText(response.getData().getActualDate());
                    content.setText(response.getData().getReportContent());

                    // The evaluation block is shown only when it has a check time; otherwise its
                    // visibility is left as the layout sets it and its texts stay unset.
                    if(!TextUtils.isEmpty(response.getData().getPjCheckTime())){
                        findViewById(R.id.realevaluateView).setVisibility(View.VISIBLE);
                        evaluateTime.setText(response.getData().getPjCheckTime());
                        evaluateContent.setText(response.getData().getPjCheckContent());
                    }
                    // Same test as in onActivityCreate; this branch touches the _yanshou views
                    // that are bound only when status is 4.
                    if(status == 4){
                        completeTime_yanshou.setText(response.getData().getCheckTime());
                        content_yanshou.setText(response.getData().getCheckContent());
                        // Each score is converted to a Double and truncated for the star count,
                        // while the label beside it shows the raw value. For example, a score of
                        // 4.5 selects 4 stars and the label reads 4.5 with the 分 suffix.
                        shixiaoBar_yanshou.setSelectedNumber(new Double(response.getData().getEffectScore()).intValue());
                        zhiliangBar_yanshou.setSelectedNumber(new Double(response.getData().getQualityScore()).intValue());
                        anquanBar_yanshou.setSelectedNumber(new Double(response.getData().getSecurityScore()).intValue());
                        wenmingBar_yanshou.setSelectedNumber(new Double(response.getData().getConstructionScore()).intValue());
                        peiheBar_yanshou.setSelectedNumber(new Double(response.getData().getCoordinationScore()).intValue());

                        score_shixiao_yanshou.setText(response.getData().getEffectScore()+"分");
                        score_zhiliang_yanshou.setText(response.getData().getQualityScore()+"分");
                        score_anquan_yanshou.setText(response.getData().getSecurityScore()+"分");
                        score_peihe_yanshou.setText(response.getData().getCoordinationScore()+"分");
                        score_wenming_yanshou.setText(response.getData().getConstructionScore()+"分");
                        // The image field is a comma-separated list of relative paths, and each
                        // path is prefixed with MyApplication.imageURL. For example, "a.jpg,b.jpg"
                        // gives two full URLs. Java's split drops trailing empty pieces, so
                        // "a.jpg," gives one URL. The grid gets an adapter only when the field is
                        // non-empty.
                        if(!TextUtils.isEmpty(response.getData().getCheckImages())){
                            String [] images = response.getData().getCheckImages().split(",");
                            List<String> reportImages = new ArrayList<>();
                            String imageURL = MyApplication.imageURL;
                            for(int i=0;i<images.length;i++){
                                reportImages.add(imageURL+images[i]);
                            }
                            PhotoShowAdapter adapter = new PhotoShowAdapter(DetailsActivity.this,reportImages);
                            photo_recyclerView_yanshou.setAdapter(adapter);
                        }
                    }

                    // The evaluation scores are set on every successful reply, whether or not the
                    // evaluation block above was made visible. The same truncation applies: the
                    // stars take the whole part and the label keeps the full value.
                    shixiaoBar.setSelectedNumber(new Double(response.getData().getPjEffectScore()).intValue());
                    zhiliangBar.setSelectedNumber(new Double(response.getData().getPjQualityScore()).intValue());
                    anquanBar.setSelectedNumber(new Double(response.getData().getPjSecurityScore()).intValue());
                    wenmingBar.setSelectedNumber(new Double(response.getData().getPjConstructionScore()).intValue());
                    peiheBar.setSelectedNumber(new Double(response.getData().getPjCoordinationScore()).intValue());

                    score_shixiao.setText(response.getData().getPjEffectScore()+"分");
                    score_zhiliang.setText(response.getData().getPjQualityScore()+"分");
                    score_anquan.setText(response.getData().getPjSecurityScore()+"分");
                    score_peihe.setText(response.getData().getPjCoordinationScore()+"分");
                    score_wenming.setText(response.getData().getPjConstructionScore()+"分");


                    // Same path-to-URL building as for the acceptance images, feeding the report
                    // photo grid instead.
                    if(!TextUtils.isEmpty(response.getData().getReportImages())){
                        String [] images = response.getData().getReportImages().split(",");
                        List<String> reportImages = new ArrayList<>();
                        String imageURL = MyApplication.imageURL;
                        for(int i=0;i<images.length;i++){
                            reportImages.add(imageURL+images[i]);
                        }
                        PhotoShowAdapter adapter = new PhotoShowAdapter(DetailsActivity.this,reportImages);
                        photo_recyclerView.setAdapter(adapter);
                    }
                }else {
                    // Non-200 reply: the server's msg is shown as a toast.
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network or parse failure from Volley: a fixed retry message is shown and the
                // views stay as they are.
                showToastMsg("网络请求失败，请稍后重试");
            }
        },"getTaskDetails");
    }

}
