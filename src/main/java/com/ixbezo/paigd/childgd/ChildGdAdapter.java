/*
 * Binds child task records from the list that BaseChildGdFragment fills into item rows. Each
 * holder looks up its views and reads the stored role once, when it is created. Binding fills the
 * avatar, texts, status label, action button and plan time, and sets click handlers for the button
 * and the phone icon. Tapping a row posts a sticky SelectChildGdEvent and then opens
 * ChildGdDetailsActivity.
 */
package com.ixbezo.paigd.childgd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.EvaluateActivity;
import com.ixbezo.paigd.activity.SeeEvaluateActivity;
import com.ixbezo.paigd.activity.childgdactivity.ChildGdDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.SelectChildGdEvent;
import com.ixbezo.paigd.utils.PreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildGdAdapter extends BaseRecycleAdapter {

    /**
     * This is the same list instance the fragment fills, so the fragment's clear and addAll show
     * up here after it calls notifyDataSetChanged.
     */
    private List<TasksBean.DataBean.RecordsBean> mList;
    private Context context;

    public ChildGdAdapter(List<TasksBean.DataBean.RecordsBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {

        // Views are found once here and captured by the anonymous holder, so binding does no
        // lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.item_childgd,parent,false);
        Button button = view.findViewById(R.id.button_action);
        TextView tv_title = view.findViewById(R.id.projectname);
        TextView tv_importent = view.findViewById(R.id.importmentleval);
        TextView tv_content = view.findViewById(R.id.content);
        TextView tv_state = view.findViewById(R.id.status);
        TextView tv_time = view.findViewById(R.id.time);
        TextView tv_name = view.findViewById(R.id.name);
        TextView tv_role = view.findViewById(R.id.role);
        // The role is read once per holder rather than per bind, so a changed role affects only
        // rows created afterward.
        String role = PreferenceManager.getInstance(context).getString("role", "");
        CircleImageView iv_head = view.findViewById(R.id.head);
        ImageView callPhone = view.findViewById(R.id.callPhone);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {

                final TasksBean.DataBean.RecordsBean bean = mList.get(position);

                // The avatar path is appended to MyApplication.imageURL, and the same default
                // image covers both loading and failure.
                Glide.with(context)
                        .load(MyApplication.imageURL + bean.getReceiveAvatar())
                        .placeholder(R.drawable.mrtx)
                        .error(R.drawable.mrtx) //加载失败显示图片
                        .into(iv_head);
                tv_title.setText(bean.getTaskTitle());
                tv_importent.setText(bean.getImportantLevelLab());
                tv_content.setText(bean.getTaskContent());
                // Status codes 2, 3 and 4 map to the same labels the tabs use in ChildGdActivity;
                // any other code leaves the label blank.
                tv_state.setText( bean.getTaskStatus() == 2 ? "未完成" : bean.getTaskStatus() == 3 ? "已完成" : bean.getTaskStatus() == 4 ? "已验收" : "");
                // The action button stays visible only for status 3 or 4. For role XMJL001 the
                // text becomes 查看评价 when isBtnPjDisplay is false and otherwise shows 评价.
                // For other roles it shows 查看评价 only when isBtnPjDisplay is true.
                if (bean.getTaskStatus() == 3 || bean.getTaskStatus() == 4) {
                    button.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    if (role.equals("XMJL001")) {
                        if (!bean.isBtnPjDisplay()) {
                            button.setText("查看评价");
                        } else {
                            button.setText("评价");
                        }
                    } else {
                        if (bean.isBtnPjDisplay()) {
                            button.setText("查看评价");
                        } else {
                            button.setVisibility(View.GONE);
                            view.findViewById(R.id.line).setVisibility(View.GONE);
                        }
                    }
                } else {
                    button.setVisibility(View.GONE);
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                }

                // The plan labels are cut to a short form. substring(2) drops the first two
                // characters, the year, month and day markers become slashes, and spaces are
                // removed, so YYYY年MM月DD日 hh:mm becomes YY/MM/DD/hh:mm.
                String startTime = (bean.getPlanStartTimeLab()).substring(2).replace("年", "/")
                        .replace("月", "/")
                        .replace("日", "/")
                        .replace(" ", "");
                String endTime = (bean.getPlanEndTimeLab()).substring(2).replace("年", "/")
                        .replace("月", "/")
                        .replace("日", "/")
                        .replace(" ", "");
                tv_time.setText("计划时间：" + startTime + " - " + endTime);
                tv_name.setText(bean.getReceiveName());
                tv_role.setText(bean.getReceivePost() + " | " + bean.getReceivePhone());

                // Listeners are set again on each bind because holders are reused, so a click
                // always acts on the record bound last.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's text decides the target: 评价 opens EvaluateActivity with the
                        // id, and any other text opens SeeEvaluateActivity with the id and title.
                        if(button.getText().toString().equals("评价")){
                            context.startActivity(new Intent(context, EvaluateActivity.class).putExtra("id", bean.getId()));
                        }else {
                            context.startActivity(new Intent(context, SeeEvaluateActivity.class).putExtra("id",bean.getId()).putExtra("title", bean.getTaskTitle()));
                        }
                    }

                });

                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only fills the dialer with the number and leaves placing the
                        // call to the user, so no call permission is needed.
                        intent.setData(Uri.parse("tel:"+bean.getReceivePhone()));
                        context.startActivity(intent);
                    }
                });
            }



            // The event is posted sticky before the activity starts, so a subscriber that
            // registers after the post still gets the chosen id, parent id and title.
            @Override
            public void onItemClick(View v, int position) {
                SelectChildGdEvent event = new SelectChildGdEvent(mList.get(position).getId(), mList.get(position).getParentTaskId(), mList.get(position).getTaskTitle());
                event.setTitle(mList.get(position).getTaskTitle());
                EventBus.getDefault().postSticky(event);

                Intent intent = new Intent(context, ChildGdDetailsActivity.class).putExtra("isNeedFirst", true);
                context.startActivity(intent);
            }
        };
    }
}
