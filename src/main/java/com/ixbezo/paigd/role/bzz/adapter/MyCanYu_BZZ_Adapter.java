/*
 * Binds TasksBean records into task cards for a RecyclerView. Each card shows the record's avatar,
 * the publisher's name, post and phone, and the task's title, importance, content and planned
 * dates. It also has a dial button and an action button whose label and target depend on the
 * status. Tapping a card posts a sticky SelectChildGdEvent, then opens ChildGdDetailsActivity.
 */
package com.ixbezo.paigd.role.bzz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.GdCompleteActivity;
import com.ixbezo.paigd.activity.SeeEvaluateActivity;
import com.ixbezo.paigd.activity.childgdactivity.ChildGdDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.SelectChildGdEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows for the tasks a team leader takes part in. Shows the publisher; an unfinished task (status
 * 2) opens the completion report, and statuses 3 and 4 the evaluation when isBtnPjDisplay is set.
 */
public class MyCanYu_BZZ_Adapter extends BaseRecycleAdapter {
    private List<TasksBean.DataBean.RecordsBean> mList;
    private Context context;

    public MyCanYu_BZZ_Adapter(List<TasksBean.DataBean.RecordsBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        // mList must not be null; an empty list shows no rows.
        return mList.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // The views are looked up once per holder and reused for every row bound to it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_canyu_xmjl, parent, false);
        TextView title = inflate.findViewById(R.id.projectname);
        TextView importment = inflate.findViewById(R.id.level);
        TextView content = inflate.findViewById(R.id.content_fenpei);
        TextView time = inflate.findViewById(R.id.time);
        TextView name = inflate.findViewById(R.id.name);
        TextView role = inflate.findViewById(R.id.role);
        ImageView callPhone = inflate.findViewById(R.id.callPhone);
        Button button = inflate.findViewById(R.id.evaluate);
        CircleImageView head = inflate.findViewById(R.id.head);
        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                TasksBean.DataBean.RecordsBean bean = mList.get(position);
                // The avatar url is imageURL plus the record's avatar path. mrtx shows while the
                // image loads and when the load fails.
                Glide.with(context).load(MyApplication.imageURL + bean.getAvatar()).placeholder(R.drawable.mrtx).error(R.drawable.mrtx).into(head);
                name.setText(bean.getPublishName());
                // Post and phone share one line, separated by " | ".
                role.setText(bean.getPublishPost() + " | " + bean.getPublishPhone());
                // 班组长完成未完成的工单 (status 2), and only views the evaluation: statuses 3 and 4
                // with isBtnPjDisplay show the button.
                if (bean.getTaskStatus() == 2 || (bean.getTaskStatus() == 3 || bean.getTaskStatus() == 4) && bean.isBtnPjDisplay()) {
                    button.setText(bean.getTaskStatus() == 2 ? "完成" : "查看评价");
                    // Both branches set the visibility of the button and the divider, because
                    // holders are recycled and would otherwise keep the previous row's state.
                    button.setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                    inflate.findViewById(R.id.line).setVisibility(View.GONE);
                }
                title.setText(bean.getTaskTitle());
                importment.setText(bean.getImportantLevelLab());
                content.setText(bean.getTaskContent());
                // Drops the first two characters, turns 年, 月 and 日 into slashes and removes
                // spaces, which shortens each label for the card.
                String substring = bean.getPlanStartTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                String substring1 = bean.getPlanEndTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                time.setText(substring + " - " + substring1);
                // A new listener is set on each bind and captures this row's bean, so a recycled
                // button acts on the row now shown.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 2 passes the whole record as "bean". The other statuses that show
                        // the button pass only the id and title to the evaluation screen.
                        if (bean.getTaskStatus() == 2)
                            context.startActivity(new Intent(context, GdCompleteActivity.class).putExtra("bean", bean));
                        else
                            context.startActivity(new Intent(context, SeeEvaluateActivity.class).putExtra("id", bean.getId()).putExtra("title", bean.getTaskTitle()));
                    }
                });
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_DIAL); // 使用系统拨号应用
                        // ACTION_DIAL only fills the dialer with the number; the user still places
                        // the call.
                        i.setData(Uri.parse("tel:" + bean.getPublishPhone()));
                        context.startActivity(i);
                    }
                });
            }

            @Override
            public void onItemClick(View v, int position) {
                // Posted sticky before the start, so ChildGdDetailsActivity receives it when it
                // registers. A child order (parentTaskId set) also shows its parent first.
                String parentTaskId = mList.get(position).getParentTaskId();
                EventBus.getDefault().postSticky(new SelectChildGdEvent(mList.get(position).getId(), parentTaskId, mList.get(position).getTaskTitle()));
                // isNeedFirst is true when parentTaskId is neither null nor empty.
                Intent intent = new Intent(context, ChildGdDetailsActivity.class).putExtra("isNeedFirst", !TextUtils.isEmpty(parentTaskId));
                context.startActivity(intent);
            }
        };
    }

}
