/*
 * Shows the app function entries from the user's info as rows, each with a name and an icon, and
 * opens a screen when a row is tapped. The icon choice in bind and the target in click both switch
 * on the entry's app code. A new code needs a case in each switch to get both an icon and a
 * destination. The holder reads funsBeans by position at bind and at click time, so both use the
 * list as it stands at that moment. The role string given at construction only changes where the
 * task entry leads.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.AttendanceActivity;
import com.ixbezo.paigd.activity.BiddingListActivity;
import com.ixbezo.paigd.activity.ContractListActivity;
import com.ixbezo.paigd.activity.DaipinListActivity;
import com.ixbezo.paigd.activity.DispatchListActivity;
import com.ixbezo.paigd.activity.JiesuanListActivity;
import com.ixbezo.paigd.activity.Jobtaskactivity.MyJobTaskActivity;
import com.ixbezo.paigd.activity.JoinActivity;
import com.ixbezo.paigd.activity.MoreApplicationActivity;
import com.ixbezo.paigd.activity.PaiGDActivity;
import com.ixbezo.paigd.activity.create.CreateCompanyActivity;
import com.ixbezo.paigd.activity.create.CreateEnterpriseActivity;
import com.ixbezo.paigd.activity.create.CreateProjectActivity;
import com.ixbezo.paigd.activity.create.CreateTeamActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.role.bzz.MyCanyu_BZZ_Activity;
import com.ixbezo.paigd.wagesystem.activity.MyWorkerActivity;
import com.ixbezo.paigd.wagesystem.activity.RecordWorkActivity;
import com.ixbezo.paigd.wagesystem.activity.WagesActivity;

import java.util.List;

public class IndexMyApplicationAdapter extends BaseRecycleAdapter {
    /**
     * Kept by reference, not copied: count, bind and click all read this same list, so the
     * caller's later changes to it are what they see.
     */
    private List<UserInfoBean.DataBean.AppFunsBean> funsBeans;
    private Context context;
    /**
     * Role code from the caller; only the task entry's click reads it, to choose between two
     * screens.
     */
    private String role;

    public IndexMyApplicationAdapter(List<UserInfoBean.DataBean.AppFunsBean> funsBeans, Context context, String role) {
        this.funsBeans = funsBeans;
        this.context = context;
        this.role = role;
    }

    @Override
    protected int getDataCount() {
        // Row count is the entry list's size; an empty list yields no rows.
        return funsBeans.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // The views are looked up once per created view and captured by the holder, so each bind
        // only sets text and image instead of searching the layout again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_indexmyapplication, parent, false);
        ImageView icon = view.findViewById(R.id.icon);
        TextView name = view.findViewById(R.id.application_name);

        // Each created view gets its own holder subclass, whose bind and click close over the
        // views found above and the adapter's list.
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // The name is set before the switch so that the "more" case below can overwrite it
                // with its fixed label.
                name.setText(funsBeans.get(position).getAppName());
                // 根据 AppCode 选择图标
                switch (funsBeans.get(position).getAppCode()) {
                    // Codes not listed in this switch set no image, so the icon keeps whatever it
                    // showed before.
                    case "home_task"://任务
                        // Unlike the other cases, this one loads from the drawable resources
                        // rather than mipmap.
                        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_pgd));
                        break;
                    case "home_job"://计划
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.rwd));
                        break;
                    case "create_team"://创建班组
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.create_team));
                        break;
                    case "join_team"://加入班组
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.join_team));
                        break;
                    case "create_company"://创建公司
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.create_company));
                        break;
                    case "join_company"://加入公司
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.join_company));
                        break;
                    case "create_enterprise"://创建企业
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.creat_enterprise));
                        break;
                    case "join_enterprise"://加入企业
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.join_enterprise));
                        break;
                    case "create_project"://创建项目
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.create_project));
                        break;
                    case "join_project"://加入项目
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.join_project));
                        break;
                    case "home_attend"://考勤
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_kq));
                        break;
                    case "lab_contract":// 合同
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_htck));
                        break;
                    case "lab_dispatch"://工单
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_pgd));
                        break;
                    case "lab_wanted"://窗口待品
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_ckdp));
                        break;
                    case "lab_tallyup"://结算单
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_jsdck));
                        break;
                    case "lab_comp"://窗口招标
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_ckzhaobiao));
                        break;
                    case "sa_record_work"://记工
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_jgjz));
                        break;
                    case "sa_payment"://工资发放
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_gzff));
                        break;
                    case "sa_my_worker"://我的工人
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_wdgr));
                        break;
                    case "more":
                        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_more));
                        // The "more" entry shows a fixed label, whatever name came with the entry.
                        name.setText("更多");
                        break;
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                // Click targets follow the same codes as the icons, and an unlisted code starts
                // nothing. The entry is read from the list by the clicked position at tap time.
                switch (funsBeans.get(position).getAppCode()) {
                    case "home_task":
                        //如果是班组长 进入的是任务参与班组列表页 其他进入的是任务评工单
                        if (role.equals("BZZ001")) {
                            context.startActivity(new Intent(context, MyCanyu_BZZ_Activity.class));
                        } else {
                            context.startActivity(new Intent(context, PaiGDActivity.class));
                        }

                        break;
                    case "home_job":
                        context.startActivity(new Intent(context, MyJobTaskActivity.class));
                        break;
                    case "create_team":
                        context.startActivity(new Intent(context, CreateTeamActivity.class));
                        break;
                    case "create_project":
                        context.startActivity(new Intent(context, CreateProjectActivity.class));
                        break;
                    case "create_company":
                        context.startActivity(new Intent(context, CreateCompanyActivity.class));
                        break;
                    case "create_enterprise":
                        context.startActivity(new Intent(context, CreateEnterpriseActivity.class));
                        break;
                    // All four join codes open the same join screen with no extras, so that screen
                    // receives nothing that tells which kind of join was tapped.
                    case "join_project":
                        context.startActivity(new Intent(context, JoinActivity.class));
                        break;
                    case "join_enterprise":
                        context.startActivity(new Intent(context, JoinActivity.class));
                        break;
                    case "join_company":
                        context.startActivity(new Intent(context, JoinActivity.class));
                        break;
                    case "join_team":
                        context.startActivity(new Intent(context, JoinActivity.class));
                        break;
                    case "home_attend":
                        context.startActivity(new Intent(context, AttendanceActivity.class));
                        break;
                    case "lab_contract"://合同
                        context.startActivity(new Intent(context, ContractListActivity.class));
                        break;
                    case "lab_dispatch"://工单
                        context.startActivity(new Intent(context, DispatchListActivity.class));
                        break;
                    case "lab_wanted"://窗口待品
                        context.startActivity(new Intent(context, DaipinListActivity.class));
                        break;
                    case "lab_tallyup"://结算单
                        context.startActivity(new Intent(context, JiesuanListActivity.class));
                        break;
                    case "lab_comp"://窗口招标
                        context.startActivity(new Intent(context, BiddingListActivity.class));
                        break;
                    case "sa_record_work"://记工
                        context.startActivity(new Intent(context, RecordWorkActivity.class));
                        break;
                    case "sa_payment"://工资发放
                        context.startActivity(new Intent(context, WagesActivity.class));
                        break;
                    case "sa_my_worker"://我的工人
                        context.startActivity(new Intent(context, MyWorkerActivity.class));
                        break;
                    case "more":
                        // The "more" entry opens the full application list.
                        context.startActivity(new Intent(context, MoreApplicationActivity.class));
                        break;
                }
            }
        };

    }
}
