/*
 * Lists projects in a RecyclerView and shows a check mark beside the one whose id equals pid.
 * Tapping a row switches to that project by sending a GET with its id. On a 200 code the returned
 * user info is saved under "userInfo", an ExitEvent is posted, MainActivity is started with target
 * "SwitchProject", and the hosting activity is finished. Any other code, or a network error, only
 * shows a toast.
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.ProjectsBean;
import com.ixbezo.paigd.event.ExitEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SwitchProjectAdapter extends BaseRecycleAdapter {
    private List<ProjectsBean.DataBean.RecordsBean> beans;
    private Context context;
    private AppCompatActivity activity;
    /**
     * Id of the current project, compared with each row's id to place the check mark.
     */
    private String pid;

    public SwitchProjectAdapter(List<ProjectsBean.DataBean.RecordsBean> beans, Context context, AppCompatActivity activity, String pid) {
        this.beans = beans;
        this.context = context;
        this.activity = activity;
        this.pid = pid;
    }

    @Override
    protected int getDataCount() {
        return beans.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_switchproject, parent, false);
        TextView title = view.findViewById(R.id.title);
        ImageView gou = view.findViewById(R.id.gou);


        // The title and mark views are looked up once per holder and captured by the anonymous
        // holder, so binding only updates them.
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // INVISIBLE rather than GONE keeps the mark's space, so every row keeps the same
                // layout.
                if (pid.equals(beans.get(position).getId())) {
                    gou.setVisibility(View.VISIBLE);
                } else {
                    gou.setVisibility(View.INVISIBLE);
                }
                title.setText(beans.get(position).getItemName());
            }

            @Override
            public void onItemClick(View v, int p) {
                switchProject(beans.get(p).getId());
            }
        };
    }

    public void switchProject(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The id goes out as a parameter of a GET request. Nothing local changes until the
        // response arrives.
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.service.example/hungmeng-authority/permission/phoneInfo")
                .setMethod(Request.Method.GET)
                .addParam(map)
                .addHeader(context)
                .build();
        HttpClient httpClient = HttpClient.getInstance(context);
        HttpListener<UserInfoBean> httpListener = new HttpListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                if (response.getCode() == 200) {
                    // The new user info is stored before ExitEvent is posted and MainActivity is
                    // started, so anything reacting to either already finds it saved.
                    PreferenceManager.getInstance(context).putObj("userInfo", response.getData());
                    EventBus.getDefault().post(new ExitEvent());
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("target", "SwitchProject"));
                    activity.finish();
                }else {
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(context, new HttpErrorParser(error).getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        };
        // The last argument labels this request with the project id.
        httpClient.gsonRequest(UserInfoBean.class, httpRequest, httpListener, "switchProjectById--->" + id);
    }
}
