/*
 * Shows a paged list of task records, each bound to a card with the assignee's avatar, name, post
 * and phone, and the task's title, importance label, content and a shortened plan period. Views
 * are looked up once when a holder is created and captured by the anonymous holder, whose
 * onBindViewHolder refills them from the record at its current position each time the holder is
 * reused. Buttons on each card open an acceptance screen, an evaluation screen or the phone
 * dialer. Tapping the card posts a sticky SelectChildGdEvent and then opens the child detail
 * screen. The list is held by reference, so the owner changes it in place and then notifies the
 * adapter.
 */
package com.ixbezo.paigd.role.sgy.adapter;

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
import com.bumptech.glide.RequestBuilder;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.CheckActivity;
import com.ixbezo.paigd.activity.SeeEvaluateActivity;
import com.ixbezo.paigd.activity.childgdactivity.ChildGdDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.SelectChildGdEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFenpeiAdapter_SGY extends BaseRecycleAdapter {

    /**
     * Kept by reference, so getDataCount and every bind read the owner's list live; edits show
     * after the owner calls a notify method.
     */
    private List<TasksBean.DataBean.RecordsBean> mList;
    private Context context;

    public MyFenpeiAdapter_SGY(List<TasksBean.DataBean.RecordsBean> beans, Context context) {
        mList = beans;
        this.context = context;
    }


    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself; the
        // lookups below run once per holder, not once per bind.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_daifenpei_sgy, parent, false);
        TextView projectname = view.findViewById(R.id.projectname);
        TextView level = view.findViewById(R.id.level);
        TextView content_fenpei = view.findViewById(R.id.content_fenpei);
        TextView time = view.findViewById(R.id.time);
        TextView name = view.findViewById(R.id.name);
        TextView role = view.findViewById(R.id.role);
        ImageView callPhone = view.findViewById(R.id.callPhone);
        Button yanshou = view.findViewById(R.id.yanshou);
        Button chakanPj = view.findViewById(R.id.chakanpj);
        CircleImageView head = view.findViewById(R.id.head);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {

                // Final so the click listeners created below capture this record; they are set
                // again on every bind, so a reused holder never acts on the record it showed
                // before.
                final TasksBean.DataBean.RecordsBean bean = mList.get(position);

                // The avatar path is appended to the app's image base URL; the default head
                // drawable shows while loading and when loading fails.
                Glide.with(context)
                        .load(MyApplication.imageURL + bean.getReceiveAvatar())
                        .placeholder(R.drawable.mrtx)
                        .error(R.drawable.mrtx)
                        .into(head);
                // Only statuses 3 and 4 show the action row. Status 4 with evaluation allowed
                // shows the line and the evaluation button and hides acceptance. Status 4 without
                // it hides all three. Status 3 keeps the line and acceptance and shows evaluation
                // only when allowed.
                if (bean.getTaskStatus() == 3 || bean.getTaskStatus() == 4) {
                    // holders are reused, so restore the buttons before hiding per status
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    yanshou.setVisibility(View.VISIBLE);
                    chakanPj.setVisibility(View.VISIBLE);

                    if (bean.getTaskStatus() == 4) {
                        yanshou.setVisibility(View.GONE);
                    }
                    if (!bean.isBtnPjDisplay()) {
                        chakanPj.setVisibility(View.GONE);
                    }
                    if (bean.getTaskStatus() == 4 && !bean.isBtnPjDisplay()) {
                        view.findViewById(R.id.line).setVisibility(View.GONE);
                    }
                } else {
                    // Every other status hides the line and both buttons.
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                    yanshou.setVisibility(View.GONE);
                    chakanPj.setVisibility(View.GONE);
                }
                yanshou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole record goes in the "bean" extra, so its type must be storable
                        // in an Intent.
                        context.startActivity(new Intent(context, CheckActivity.class).putExtra("bean", bean));
                    }
                });
                chakanPj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The evaluation screen gets only the record id and its title.
                        context.startActivity(new Intent(context, SeeEvaluateActivity.class).putExtra("id", bean.getId()).putExtra("title", bean.getTaskTitle()));
                    }
                });
                name.setText(bean.getReceiveName());
                role.setText(bean.getReceivePost() + " | " + bean.getReceivePhone());
                projectname.setText(bean.getTaskTitle());
                level.setText(bean.getImportantLevelLab());
                content_fenpei.setText(bean.getTaskContent());
                String startTimeLab = bean.getPlanStartTimeLab();
                // Drops the first two characters, turns 年, 月 and 日 into slashes and removes
                // spaces; a null label, or one shorter than two characters, makes this throw.
                String s = startTimeLab.substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                String finishLab = bean.getPlanEndTimeLab();
                String s1 = finishLab.substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                String text = s + " - " + s1;
                time.setText(text);
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL");
                        phoneIntent.setData(Uri.parse("tel:" + bean.getReceivePhone()));
                        context.startActivity(phoneIntent);
                    }
                });
            }

            @Override
            public void onItemClick(View view, int position) {
                int id = mList.get(position).getId();
                String parentTaskId = mList.get(position).getParentTaskId();
                // Posted sticky before the activity starts so the detail screen still receives the
                // id, parent id and title when it subscribes later.
                EventBus.getDefault().postSticky(new SelectChildGdEvent(id, parentTaskId, mList.get(position).getTaskTitle()));
                // True only when parentTaskId is non-empty; both null and empty give false.
                boolean isNeedFirst = (TextUtils.isEmpty(parentTaskId)) ? false : true;
                Intent intent = new Intent(context, ChildGdDetailsActivity.class).putExtra("isNeedFirst", isNeedFirst);
                context.startActivity(intent);
            }
        };
    }
}
