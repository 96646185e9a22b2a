/*
 * Lists messages in a RecyclerView, each with sender avatar, update time, text and a red dot while
 * its status is 0. Tapping a row with status 0 sets status 1 on the bean, redraws that row and
 * sends the new status to the server through clearRed. Every tap then fetches the linked task with
 * getTaskInfo and opens GdDetailsActivity when the server answers with code 200. Both requests go
 * through the shared HttpClient, each tagged with a string built from its id.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixbezo.paigd.bean.MessageBean;
import com.ixbezo.paigd.bean.TaskBean2;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Messagedapter extends BaseRecycleAdapter {

    /**
     * Backing list read for the count, for binding and for clicks; status changes are written into
     * these same objects.
     */
    private List<MessageBean.DataBean.RecordsBean> mList;
    private Context context;


    public Messagedapter(List<MessageBean.DataBean.RecordsBean> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once per holder and captured by the anonymous holder, so each bind
        // only sets values.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        CircleImageView head = (CircleImageView) view.findViewById(R.id.head);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView content = (TextView) view.findViewById(R.id.content);
        ImageView red = (ImageView) view.findViewById(R.id.red);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                MessageBean.DataBean.RecordsBean recordsBean = mList.get(position);

                // Status 0 shows the dot; any other value makes it INVISIBLE, which keeps its
                // layout space, unlike GONE.
                if (recordsBean.getStatus() == 0) {
                    red.setVisibility(View.VISIBLE);
                } else {
                    red.setVisibility(View.INVISIBLE);

                }
                date.setText(recordsBean.getUpdateTime());
                content.setText(recordsBean.getMessage());
                // Glide shows the mrtx drawable while loading and again if the load fails.
                Glide.with(context).load(MyApplication.imageURL + recordsBean.getAvatar())
                        .placeholder(R.drawable.mrtx).error(R.drawable.mrtx).into(head);

            }

            @Override
            public void onItemClick(View view, int position) {
                // Only a status-0 message triggers the local change and the server call, so
                // tapping a message already marked read sends no status request.
                if (mList.get(position).getStatus() == 0) {
                    mList.get(position).setStatus(1);
                    notifyItemChanged(position);
                    clearRed(mList.get(position).getId());

                }
                // Runs for every tap, read or not, and uses the message's target id as the task
                // id.
                getTaskInfo(mList.get(position).getTargetId());
            }
        };
    }

    /**
     * Sends a GET with the task id as "id". A 200 code starts the details screen with the returned
     * data as extra "data"; any other code shows the server message as a toast. A network error
     * shows the parsed error text instead.
     */
    public void getTaskInfo(int taskid) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", taskid);
        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-worktask/gdTask/findTaskInfo")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(context)
                .build();
        HttpClient httpClient = HttpClient.getInstance(context);
        HttpListener<TaskBean2> findTask = new HttpListener<TaskBean2>() {
            @Override
            public void onSuccess(TaskBean2 response) {
                if (response.getCode() == 200) {

                    Intent intent = new Intent(context, GdDetailsActivity.class);
                    intent.putExtra("data", response.getData());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(context, new HttpErrorParser(error).getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        };
        // The last argument tags this request, e.g. "getTaskInfo--->42" for task 42.
        httpClient.gsonRequest(TaskBean2.class, request, findTask, "getTaskInfo--->" + taskid);
    }

    /**
     * Sends a GET with the message id and status 1. The bean was already set to 1 before this
     * call, so the dot stays hidden whatever the server answers.
     */
    public void clearRed(int msgId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", msgId);
        params.put("status", 1);
        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-app/appMessage/updateStatusById")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(context)
                .build();
        HttpClient httpClient = HttpClient.getInstance(context);
        HttpListener<TaskBean2> findTask = new HttpListener<TaskBean2>() {
            @Override
            public void onSuccess(TaskBean2 response) {
                if (response.getCode() != 200) {
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        httpClient.gsonRequest(TaskBean2.class, request, findTask, "updateStatusById--->" + msgId);

    }
}
