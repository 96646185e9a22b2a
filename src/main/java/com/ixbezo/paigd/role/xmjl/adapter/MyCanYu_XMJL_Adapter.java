/*
 * Binds task records to cards showing the publisher's avatar, name, post and phone, the task
 * title, importance label, content and a shortened plan date range. Each holder looks its views up
 * once in onCreateNormalViewHolder, and the anonymous holder rebinds them per position from mList.
 * mList is kept by reference, so the owner's changes show up after a notify call. Rows with status
 * 3 or 4 get a button that opens either the evaluate screen or the view-evaluation screen. Tapping
 * a row posts a sticky SelectChildGdEvent and opens ChildGdDetailsActivity.
 */
package com.ixbezo.paigd.role.xmjl.adapter;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCanYu_XMJL_Adapter extends BaseRecycleAdapter {
    private List<TasksBean.DataBean.RecordsBean> mList;
    private Context context;

    public MyCanYu_XMJL_Adapter(List<TasksBean.DataBean.RecordsBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_canyu_xmjl, parent, false);
        TextView title = inflate.findViewById(R.id.projectname);
        TextView importment = inflate.findViewById(R.id.level);
        TextView content = inflate.findViewById(R.id.content_fenpei);
        TextView time = inflate.findViewById(R.id.time);
        TextView name = inflate.findViewById(R.id.name);
        TextView role = inflate.findViewById(R.id.role);
        ImageView callPhone = inflate.findViewById(R.id.callPhone);
        Button button = inflate.findViewById(R.id.evaluate);
        // Keeps the label the layout gives the button, so a recycled holder that showed "查看评价" can
        // be reset to it.
        CharSequence layoutLabel = button.getText();
        CircleImageView head = inflate.findViewById(R.id.head);
        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                TasksBean.DataBean.RecordsBean bean = mList.get(position);
                // The avatar path is appended to MyApplication.imageURL. The default drawable
                // shows while loading and also when the load fails.
                Glide.with(context).load(MyApplication.imageURL + bean.getAvatar()).placeholder(R.drawable.mrtx).error(R.drawable.mrtx).into(head);
                name.setText(bean.getPublishName());
                role.setText(bean.getPublishPost() + " | " + bean.getPublishPhone());
                // Both the divider and the button are set in each branch because recycled holders
                // keep whatever visibility the previous row left.
                if (bean.getTaskStatus() == 3||bean.getTaskStatus() == 4) {
                    inflate.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    button.setVisibility(View.VISIBLE);
                    // When isBtnPjDisplay is false the button reads "查看评价"; otherwise it goes back
                    // to the layout label.
                    if (!bean.isBtnPjDisplay()) {
                        button.setText("查看评价");
                    } else {
                        button.setText(layoutLabel);
                    }
                } else {
                    inflate.findViewById(R.id.line).setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                }
                title.setText(bean.getTaskTitle());
                importment.setText(bean.getImportantLevelLab());
                content.setText(bean.getTaskContent());
                // Drops the first two characters, then turns 年, 月 and 日 into slashes and removes
                // spaces. For example, "XXYY年MM月DD日" becomes "YY/MM/DD/". A label shorter than two
                // characters throws StringIndexOutOfBoundsException.
                String substring = bean.getPlanStartTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                String substring1 = bean.getPlanEndTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                time.setText(substring + " - " + substring1);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing depends on the text currently shown. Only the exact label "评价"
                        // opens EvaluateActivity; any other text opens SeeEvaluateActivity with
                        // the task title.
                        if (button.getText().toString().equals("评价")) {
                            context.startActivity(new Intent(context, EvaluateActivity.class).putExtra("id", bean.getId()));
                        } else {
                            context.startActivity(new Intent(context, SeeEvaluateActivity.class).putExtra("id", bean.getId()).putExtra("title", bean.getTaskTitle()));
                        }
                    }
                });
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_DIAL); // 使用系统拨号应用
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                        i.setData(Uri.parse("tel:" + bean.getPublishPhone()));
                        context.startActivity(i);
                    }
                });
            }

            @Override
            public void onItemClick(View v, int position) {
                // The event is posted sticky before the activity starts, so ChildGdDetailsActivity
                // can still receive the task id, parent id and title when it subscribes.
                EventBus.getDefault().postSticky(new SelectChildGdEvent(mList.get(position).getId(), mList.get(position).getParentTaskId(), mList.get(position).getTaskTitle()));
                Intent intent = new Intent(context, ChildGdDetailsActivity.class).putExtra("isNeedFirst", false);
                context.startActivity(intent);
            }
        };
    }

}
