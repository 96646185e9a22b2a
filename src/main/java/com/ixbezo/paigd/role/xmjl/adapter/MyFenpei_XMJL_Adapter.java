/*
 * Binds task records to cards showing the receiver's avatar, name, post and phone, and gives each
 * card a status-dependent action. Status 0 offers a confirmed delete, status 1 shows no action,
 * and any other status opens the sub-task list. deleteTask sends the delete request and, on
 * success, removes the row from the shared mList and notifies the list. On a 500 reply it posts a
 * sticky RefreshListEvent instead. Tapping a card passes the record as a Parcelable to
 * GdDetailsActivity.
 */
package com.ixbezo.paigd.role.xmjl.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.GdDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.childgd.ChildGdActivity;
import com.ixbezo.paigd.event.PrentIdEvent;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.DialogUtil;
import com.ixbezo.paigd.utils.LalaLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFenpei_XMJL_Adapter extends BaseRecycleAdapter {
    private List<TasksBean.DataBean.RecordsBean> mList;
    private Context context;

    public MyFenpei_XMJL_Adapter(List<TasksBean.DataBean.RecordsBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_daifenpei_xmjl, parent, false);
        TextView title = inflate.findViewById(R.id.projectname);
        TextView importment = inflate.findViewById(R.id.level);
        TextView content = inflate.findViewById(R.id.content_fenpei);
        TextView time = inflate.findViewById(R.id.time);
        TextView name = inflate.findViewById(R.id.name);
        TextView role = inflate.findViewById(R.id.role);
        ImageView callPhone = inflate.findViewById(R.id.callPhone);
        Button button = inflate.findViewById(R.id.button_action);
        CircleImageView head = inflate.findViewById(R.id.head);
        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                TasksBean.DataBean.RecordsBean bean = mList.get(position);
                Glide.with(context).load(MyApplication.imageURL + bean.getReceiveAvatar()).placeholder(R.drawable.mrtx).error(R.drawable.mrtx).into(head);
                name.setText(bean.getReceiveName());
                role.setText(bean.getReceivePost() + " | " + bean.getReceivePhone());

                // Reset to visible on every bind first; only the status 1 branch hides them again.
                // This undoes a hide left on a recycled holder.
                inflate.findViewById(R.id.line).setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                // Each branch sets its own click listener, which replaces the one left by the
                // previous row bound to this holder.
                if (bean.getTaskStatus() == 0) {
                    button.setText("删除");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showAskDialog(context, "提示", "确定要删除吗?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // deleteTask looks the row up by id in mList after a
                                    // successful response, so later list changes do not shift it.
                                    deleteTask(bean.getId(), position);
                                }
                            });
                        }
                    });
                } else if (bean.getTaskStatus() == 1) {
                    // For status 1 the button is hidden, but the listener from an earlier bind
                    // stays attached to the hidden view.
                    inflate.findViewById(R.id.line).setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                } else {
                    // Covers every status other than 0 and 1, including values the list may not
                    // expect.
                    button.setText("查看子单");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intentToChildGdActivity(bean.getId());
                        }
                    });
                }
                title.setText(bean.getTaskTitle());
                importment.setText(bean.getImportantLevelLab());
                content.setText(bean.getTaskContent());
                // Same shortening as the date line: the first two characters are dropped, date
                // markers become slashes and spaces are removed. A label with fewer than two
                // characters throws.
                String substring = bean.getPlanStartTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                String substring1 = bean.getPlanEndTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                time.setText(substring + " - " + substring1);
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_DIAL); // 使用系统拨号应用
                        i.setData(Uri.parse("tel:" + bean.getReceivePhone()));
                        context.startActivity(i);
                    }
                });
            }

            @Override
            public void onItemClick(View v, int position) {
                // The cast throws ClassCastException if the record type does not implement
                // Parcelable.
                context.startActivity(new Intent(context, GdDetailsActivity.class).putExtra("data", (Parcelable) mList.get(position)));
            }
        };
    }

    /**
     * Works in two stages. The request goes out immediately, and the list changes only later in
     * the callback, after the server answers with code 200.
     */
    public void deleteTask(int id, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The id is sent as a query parameter on a GET request. addHeader(context) adds the
        // request headers from the context.
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTask/updateStatusById").setMethod(Request.Method.GET).addParam(map).addHeader(context).build();
        HttpClient instance = HttpClient.getInstance(context);
        HttpListener<TasksBean> httpListener = new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean response) {
                // Codes other than 200 and 500, and network errors, change nothing and show
                // nothing.
                if (response.getCode() == 200) {
                    LalaLog.d("删除成功!");
                    int index = -1;
                    // Looks the row up by id, since rows may have moved between the tap and the
                    // reply. If the row is already gone, index stays -1 and nothing is removed.
                    for (int i = 0; i < mList.size(); i++) {
                        if (id == mList.get(i).getId()) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        mList.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the rows after the removed one so their stored positions match
                        // their new indexes. For example, removing index 2 of 6 leaves 5 rows, so
                        // rows 2 to 4 are refreshed.
                        notifyItemRangeChanged(index, mList.size()-index);
                    }
                } else if (response.getCode() == 500) {
                    // The row stays in place. A sticky RefreshListEvent asks whoever holds the
                    // list to reload it, even if that subscriber registers later.
                    Toast.makeText(context, "该工单已流转,不能删除", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().postSticky(new RefreshListEvent());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        instance.gsonRequest(TasksBean.class, request, httpListener, "deleteTask--->" + id);
    }


    /**
     * The parent id is posted sticky before the start, so ChildGdActivity can read it once it
     * subscribes.
     */
    public void intentToChildGdActivity(int id) {
        EventBus.getDefault().postSticky(new PrentIdEvent(id));
        context.startActivity(new Intent(context, ChildGdActivity.class));
    }
}
