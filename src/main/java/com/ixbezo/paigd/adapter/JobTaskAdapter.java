/*
 * Shows job task records with level, title, content, publisher, plan date and avatar, plus a call
 * button and an action bar holding complete and reassign buttons. The type passed at construction
 * decides whether the action bar shows: with 0 it is hidden on every row. Row taps open the task
 * detail and the call button opens the dialer. Complete opens the completion screen. Reassign
 * posts an event on the default EventBus for a subscriber to handle. All of these are keyed by the
 * record's id.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.JobTaskCompleteActivity;
import com.ixbezo.paigd.activity.Jobtaskactivity.JobTaskDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.JobTaskBean;
import com.ixbezo.paigd.event.ZhuanPaiEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JobTaskAdapter extends BaseRecycleAdapter {
    private List<JobTaskBean.DataBean.RecordsBean> list;
    private Context context;
    int type;//为 0 时隐藏操作栏

    public JobTaskAdapter(List<JobTaskBean.DataBean.RecordsBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jobtask, parent, false);
        TextView importmentlab = view.findViewById(R.id.importmentlab);
        TextView title = view.findViewById(R.id.title);
        TextView time = view.findViewById(R.id.time);
        TextView content = view.findViewById(R.id.content);
        TextView name = view.findViewById(R.id.name);
        TextView role = view.findViewById(R.id.role);
        CircleImageView head = view.findViewById(R.id.head);
        ImageView callphone = view.findViewById(R.id.callPhone);
        RelativeLayout rootView = view.findViewById(R.id.rootview);
        Button complete = view.findViewById(R.id.completa);
        Button zhuanpai = view.findViewById(R.id.zhuanpai);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                JobTaskBean.DataBean.RecordsBean bean = list.get(position);
                importmentlab.setText(bean.getImportantLevelLab());
                title.setText(bean.getJobTitle());
                content.setText(bean.getJobContent());
                name.setText(bean.getPublishName());
                // The view named role is filled with the publisher's phone number, the same value
                // the call button dials.
                role.setText(bean.getPublishPhone());
                time.setText(bean.getPlanDateLab());
                // The avatar URL is the app's image base URL followed by the record's avatar path.
                // The default head image shows while loading and when the load fails.
                Glide.with(context).load(MyApplication.imageURL + bean.getAvatar()).placeholder(R.drawable.mrtx).error(R.drawable.mrtx).into(head);
                // Listeners are set anew on every bind and capture this row's bean, so a recycled
                // holder acts on the record it currently shows, not an earlier one.
                callphone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + bean.getPublishPhone()));
                        context.startActivity(intent);
                    }
                });
                // Nothing in this class sets the bar visible again. This holds because type is not
                // changed in this class, so every row takes the same branch.
                if (type == 0) {
                    rootView.setVisibility(View.GONE);
                }
                zhuanpai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reassignment is not done here. Only the task id is posted, and whatever
                        // subscribes to ZhuanPaiEvent decides what follows.
                        EventBus.getDefault().post(new ZhuanPaiEvent(bean.getId()));
                    }
                });
                complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The completion screen receives both the task id and the job content as
                        // extras.
                        Intent intent = new Intent(context, JobTaskCompleteActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("content", bean.getJobContent());
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onItemClick(View v, int position) {
                // The detail screen is given only the task id.
                Intent intent = new Intent(context, JobTaskDetailsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        };
    }
}
