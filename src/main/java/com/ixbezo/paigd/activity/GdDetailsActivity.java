/*
 * Shows one work order passed in through the Intent: its title, publisher, receiver, plan time
 * range, stage, contract, area, content and photo grid. initData reads the record and the stored
 * role, and onActivityCreate then binds them to the views, so it depends on initData having run
 * first. If the record is still open (status 0) and the role is "XMJL001", an edit button in the
 * toolbar opens AddGD_ByXMJLActivity with the same record. The accounting button opens
 * AccountingContentActivity read-only.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.PhotoShowAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.utils.PreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GdDetailsActivity extends BaseActivity {

    private TextView title;
    private TextView importment;
    private TextView time;
    private TextView name;
    private TextView name2;
    private TextView taskArea;
    private TextView content;
    private TextView contractName;
    private TextView stageName;
    private CircleImageView head;
    private TextView phone;
    /**
     * The work order being shown, taken from the "data" extra; it stays null when the extra is
     * missing.
     */
    private TasksBean.DataBean.RecordsBean recordsBean;
    private RecyclerView photo_recyclerView;
    /**
     * The role code of the logged-in user, read from preferences; it defaults to "" so that the
     * equals check below never meets null.
     */
    private String role;

    @Override
    protected void initData() {
        // The caller must put the record under the key "data" as a Parcelable, or it comes back
        // null.
        recordsBean = getIntent().getParcelableExtra("data");
        role = PreferenceManager.getInstance(this).getString("role", "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gddetails);
        setTitle("工单详情");

        // With no record, the screen keeps only its layout and toolbar title: no views are looked
        // up, no data is bound and no click handlers are set.
        if (recordsBean == null) return;

        // Editing is offered only for task status 0 together with role "XMJL001"; any other
        // status, or a missing role (""), hides the button.
        if (recordsBean.getTaskStatus() == 0 && role.equals("XMJL001")) {
            showRightBar();
            setRightBarText("编辑");
            setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GdDetailsActivity.this, AddGD_ByXMJLActivity.class).putExtra("data", recordsBean));
                }
            });
        }

        head = findViewById(R.id.head);
        phone = findViewById(R.id.phone);
        title = findViewById(R.id.title);
        importment = findViewById(R.id.importment);
        time = findViewById(R.id.timeplan);
        name = findViewById(R.id.name);
        name2 = findViewById(R.id.name2);
        taskArea = findViewById(R.id.taskarea);
        content = findViewById(R.id.details_content);
        contractName = findViewById(R.id.contractName);
        stageName = findViewById(R.id.stage);
        photo_recyclerView = findViewById(R.id.photo_recyclerView);
        // Three columns, with vertical scrolling turned off, so the photo grid never scrolls by
        // itself.
        photo_recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The avatar is a path relative to MyApplication.imageURL; if loading fails, the default
        // mrtx drawable is shown instead.
        Glide.with(this)
                .load(MyApplication.imageURL + recordsBean.getAvatar())
                .error(R.drawable.mrtx)
                .into(head);
        title.setText(recordsBean.getTaskTitle());
        phone.setText(recordsBean.getPublishPhone());
        importment.setText(recordsBean.getImportantLevelLab());
        name2.setText("接单人：" + recordsBean.getReceiveName());
        name.setText(recordsBean.getPublishName());
        // Each time label loses its first two characters, and its 年/月/日 markers turn into slashes
        // with spaces removed; a label shaped like "YYYY年MM月DD日 hh:mm" becomes "YY/MM/DD/hh:mm".
        String substring = recordsBean.getPlanStartTimeLab().substring(2);
        String s = substring.replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
        String substring2 = recordsBean.getPlanEndTimeLab().substring(2);
        String s2 = substring2.replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
        time.setText(s + " - " + s2);
        stageName.setText("施工阶段： " + recordsBean.getStageName());
        contractName.setText("关联合同： " + recordsBean.getContractName());
        taskArea.setText("作业区域： " + recordsBean.getTaskArea());
        content.setText(recordsBean.getTaskContent());

        // Task images come as one comma-separated string of relative paths; "a.jpg,b.jpg" becomes
        // two full URLs. When the string is null or empty, no adapter is set and the grid stays
        // blank.
        if (!TextUtils.isEmpty(recordsBean.getTaskImages())) {
            String[] split = recordsBean.getTaskImages().split(",");

            List<String> urls = new ArrayList<>();
            String headURL = MyApplication.imageURL;
            for (String img : split) {
                urls.add(headURL + img);
            }

            PhotoShowAdapter adapter = new PhotoShowAdapter(this, urls);
            photo_recyclerView.setAdapter(adapter);
        }

        findViewById(R.id.hesuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canUpdate false opens the accounting screen read-only; the cast means
                // getAccountingList must return an actual ArrayList at runtime.
                startActivity(new Intent(GdDetailsActivity.this, AccountingContentActivity.class)
                        .putExtra("content", recordsBean.getTaskContent())
                        .putExtra("canUpdate", false)
                        .putParcelableArrayListExtra("accountingBeans", (ArrayList) recordsBean.getAccountingList()));
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

}
