/*
 * Binds task records to rows that show the publisher, avatar, planned date range and up to three
 * action buttons, whose visibility follows btnDisplay and taskStatus. The dispatch button may
 * first send a GET that marks the task by id and then opens the dispatch screen with the record.
 * The child button posts the task id as a sticky event and opens the child-task screen. The
 * complete/inspect button asks for confirmation, sends taskStatus + 1 and, if the reply has code
 * 200, removes the row and posts a RefreshListEvent so list screens reload. All network calls go
 * through the shared HttpClient instance with request headers built from the context.
 */
package com.ixbezo.paigd.role.sgy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.AddGD_BySGYActivity;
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
import com.ixbezo.paigd.view.ChildGdAskDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyCanYu_SGY_Adapter extends BaseRecycleAdapter {
    /**
     * Stored by reference, so the removal in updataStatu also changes the caller's list.
     */
    private List<TasksBean.DataBean.RecordsBean> mList;
    private Context context;
    /**
     * Used only to show the confirmation dialog from the complete/inspect button.
     */
    private FragmentManager manager;
    public MyCanYu_SGY_Adapter(List<TasksBean.DataBean.RecordsBean> mList, Context context, FragmentManager manager) {
        this.mList = mList;
        this.context = context;
        this.manager = manager;
    }

    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once per holder and captured by the anonymous holder below, so each
        // bind reuses them instead of calling findViewById again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mycanyu_sgy, parent, false);
        final TextView projectname = view.findViewById(R.id.projectname);
        final TextView level = view.findViewById(R.id.level);
        final TextView contentFenpei = view.findViewById(R.id.content_fenpei);
        final TextView time = view.findViewById(R.id.time);
        final TextView name = view.findViewById(R.id.name);
        final TextView role = view.findViewById(R.id.role);
        final ImageView callPhone = view.findViewById(R.id.callPhone);

        final Button paidan = view.findViewById(R.id.paidan);
        final Button child = view.findViewById(R.id.child);
        final Button wancheng = view.findViewById(R.id.wancheng);
        final CircleImageView head = view.findViewById(R.id.head);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(final int position) {
                // The record is captured for the listeners of this binding. The dispatch listener
                // instead reads mList again at the bound position.
                final TasksBean.DataBean.RecordsBean bean = mList.get(position);

                Glide.with(context).load(MyApplication.imageURL + bean.getAvatar())
                        .placeholder(R.drawable.mrtx)
                        .error(R.drawable.mrtx).into(head);
                name.setText(bean.getPublishName());
                role.setText(bean.getPublishPost() + " | " + bean.getPublishPhone());
                // btnDisplay decides whether the complete button appears at all, and status 3
                // relabels it as inspection, which also changes the dialog chosen below.
                if (bean.isBtnDisplay()) {
                    wancheng.setVisibility(View.VISIBLE);
                    if (bean.getTaskStatus() == 3) {
                        wancheng.setText("验收");
                    }
                } else {
                    wancheng.setVisibility(View.GONE);
                }
                // The child-task button is hidden for statuses 0 and 1, and the dispatch button
                // for statuses 3 and 4.
                if (bean.getTaskStatus()==0||bean.getTaskStatus()==1){
                    child.setVisibility(View.GONE);
                }
                if (bean.getTaskStatus()==3|| bean.getTaskStatus()==4){
                    paidan.setVisibility(View.GONE);
                }
                paidan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses status rather than taskStatus. The marking request is sent without
                        // waiting for its reply, and the screen opens straight away.
                        if (mList.get(position).getStatus() == 0)
                            updateOrderingById(mList.get(position).getId());
                        // The whole record goes in as an extra, which Intent accepts only because
                        // the type is Serializable or Parcelable.
                        context.startActivity(new Intent(context, AddGD_BySGYActivity.class).putExtra("id", mList.get(position).getId()).putExtra("paiBean", mList.get(position)));

                    }
                });
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intentToChildGdActivity(bean.getId());
                    }
                });
                wancheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChildGdAskDialog dialog;
                        // The dialog wording is chosen from the button's current text, so a row
                        // relabelled for inspection gets the inspection prompt.
                        if (wancheng.getText().equals("完成"))
                            dialog = new ChildGdAskDialog("主单完成", "确认后主单不能进行派单");
                        else
                            dialog = new ChildGdAskDialog("主单验收", "确认后主单进入已验收列表");
                        dialog.show(manager, "askDlialog");
                        dialog.setAskClickListenr(new ChildGdAskDialog.AskClickListenr() {
                            @Override
                            public void onConfirm() {
                                // Moves the task one status forward, for example from 3 to 4 when
                                // inspection is confirmed.
                                updataStatu(bean.getId(),bean.getTaskStatus()+1,position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });

                projectname.setText(bean.getTaskTitle());
                level.setText(bean.getImportantLevelLab());
                contentFenpei.setText(bean.getTaskContent());
                // Drops the first two characters, turns the year, month and day characters into
                // slashes and removes spaces. A label shorter than two characters throws
                // StringIndexOutOfBoundsException.
                String startTime = bean.getPlanStartTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                String endTime = bean.getPlanEndTimeLab().substring(2).replace("年", "/").replace("月", "/").replace("日", "/").replace(" ", "");
                time.setText(startTime + " - " + endTime);
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_DIAL opens the dialer with the number filled in, without placing
                        // the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + bean.getPublishPhone());
                        intent.setData(data);
                        context.startActivity(intent);

                    }
                });
            }

            @Override
            public void onItemClick(View v, int position) {
                // Opening the detail screen passes the record at the clicked position, not the one
                // captured at bind time.
                context.startActivity(new Intent(context, GdDetailsActivity.class).putExtra("data", mList.get(position)));

            }
        };
    }

    /**
     * Fire-and-forget: both callbacks are empty, so the outcome never reaches the user or the
     * list.
     */
    public void updateOrderingById(int id) {
        Map<String, Object> query = new HashMap<>();
        query.put("id", id);
        HttpRequest request = new HttpRequest.Builder("https://api.tasks.example/hungmeng-worktask/gdTask/updateOrderingById")
                .setMethod(Request.Method.GET)//这里使用的是get请求
                .addParam(query)//添加请求参数
                .addHeader(context)
                .build();
        HttpClient client = HttpClient.getInstance(context);
        HttpListener listener = new HttpListener<TasksBean>() {

            @Override
            public void onSuccess(TasksBean loginBean) {

            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        };
        client.gsonRequest(TasksBean.class, request, listener, "updateOrderingById--->" + id);
    }
    /**
     * The new status goes to the server as a GET parameter together with the id. The position
     * argument is not used for the removal, which looks the row up by id instead.
     */
    public void updataStatu(final int id, int taskStatus, final int position) {

        Map<String, Object> query = new HashMap<>();
        query.put("id", id);
        query.put("taskStatus", taskStatus);

        HttpRequest request = new HttpRequest.Builder("https://api.tasks.example/hungmeng-worktask/gdTask/updateTaskStatusById")
                .setMethod(Request.Method.GET)//这里使用的是get请求
                .addParam(query)//添加请求参数
                .addHeader(context)
                .build();
        HttpClient client = HttpClient.getInstance(context);
        HttpListener listener = new HttpListener<TasksBean>() {

            @Override
            public void onSuccess(TasksBean loginBean) {
                // Any code other than 200 leaves the list unchanged and posts no refresh event.
                if (loginBean.getCode() != 200) {
                    return;
                }

                // Searching by id avoids removing the wrong row when earlier removals have shifted
                // the positions captured at bind time. If the id is no longer present, nothing is
                // removed but the refresh event is still posted.
                int index = -1;
                for (int i = 0; i < mList.size(); i++) {
                    if (id == mList.get(i).getId()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    mList.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the rows after index so their positions shift down by one.
                    notifyItemRangeChanged(index, mList.size() - index);
                }
                // Subscribers such as BaseMyCanYu_BZZ_Fragment.refreshList react by reloading
                // their lists.
                EventBus.getDefault().post(new RefreshListEvent());
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        };
        client.gsonRequest(TasksBean.class, request, listener, "updataStatu--->" + id);


    }
    /**
     * Posted as sticky so ChildGdActivity can still read the parent id after it starts and
     * subscribes, even though the event is posted first.
     */
    public void intentToChildGdActivity(int id){
        EventBus.getDefault().postSticky(new PrentIdEvent(id));
        context.startActivity(new Intent(context, ChildGdActivity.class));
    }
}
