/*
 * Lists wage sheets that are waiting for or past review. Each row shows a date | project | team
 * summary, a status text, a wage type label and the total cost. The table button opens the sheet
 * screen with the row's raw fields and its displayed text. The review button is shown only while
 * tsStatus is 0. It opens a confirm dialog, and confirming calls review, which asks the server to
 * set tsStatus to 1. On a 200 reply, review posts a RefreshEvent on the default EventBus instead
 * of editing the list here.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.event.RefreshEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.ChildGdAskDialog;
import com.ixbezo.paigd.wagesystem.activity.WagesTableActivity;
import com.ixbezo.paigd.wagesystem.bean.WageReviewBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WagesReviewAdapter extends BaseRecycleAdapter {

    private Context context;
    private List<WageReviewBean.DataDTO> list;
    /**
     * Used only to show the confirm dialog.
     */
    private FragmentManager manager;

    public WagesReviewAdapter(List<WageReviewBean.DataDTO> list, Context context, FragmentManager manager) {
        this.list = list;
        this.context = context;
        this.manager = manager;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        TextView table, review, tv_content, tv_status, tv_type, tv_amount;
        View view = LayoutInflater.from(context).inflate(R.layout.item_wagereview, null);
        table = view.findViewById(R.id.table);
        review = view.findViewById(R.id.review);
        tv_content = view.findViewById(R.id.content);
        tv_status = view.findViewById(R.id.status);
        tv_type = view.findViewById(R.id.type);
        tv_amount = view.findViewById(R.id.amount);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                WageReviewBean.DataDTO bean = list.get(position);
                // For example, a send date, project and team name become "date | project | team";
                // the table screen gets this exact text too.
                tv_content.setText(bean.getSendDateStr() + " | " + bean.getProjectName() + " | " + bean.getTeamName());
                tv_status.setText(bean.getTsStatusStr());
                // Wage type 0 shows basic wage, 1 shows time wage, and any other value, such as 2,
                // shows metering wage.
                tv_type.setText(bean.getWageType() == 0 ? "基本工资" : bean.getWageType() == 1 ? "计时工资" : "计量工资");
                tv_amount.setText(Util.doubleTrans1(bean.getTotalCost()));
                // tsStatus 0 is the only state that offers review.
                review.setVisibility(bean.getTsStatus() == 0 ? View.VISIBLE : View.GONE);

                table.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends both the raw date, id, type and status and the strings shown in
                        // this row, so the next screen gets the already formatted amount.
                        context.startActivity(new Intent(context, WagesTableActivity.class)
                                .putExtra("date", bean.getSendDate())
                                .putExtra("id", bean.getId())
                                .putExtra("type", bean.getWageType())
                                .putExtra("tsStatus", bean.getTsStatus())
                                .putExtra("content", tv_content.getText().toString())
                                .putExtra("amount", tv_amount.getText().toString())
                        );
                    }
                });

                review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt warns that once submitted for review, the wages are locked
                        // and can no longer be changed.
                        ChildGdAskDialog dialog = new ChildGdAskDialog("提审", "提审后工资锁定，工资无法再进行修改，您确定提审吗？");
                        dialog.show(manager, "ask");
                        dialog.setAskClickListenr(new ChildGdAskDialog.AskClickListenr() {
                            @Override
                            public void onConfirm() {
                                // Uses the position captured at bind time to pick the id.
                                review(list.get(position).getId());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        };
    }

    /**
     * Sends id and tsStatus 1 as a GET. The list itself is not changed here; any reload depends on
     * subscribers to RefreshEvent.
     */
    public void review(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("tsStatus", 1);
        HttpRequest request = new HttpRequest.Builder("https://api.example/hungmeng-wage/gzSalary/updateTsStatusById").setMethod(Request.Method.GET)
                .addParam(map).addHeader(context).build();
        HttpClient.getInstance(context).gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean codeBean) {
                // Only code 200 counts as success; any other code shows the server's message.
                if (codeBean.getCode() == 200) {
                    EventBus.getDefault().post(new RefreshEvent());
                    Toast.makeText(context, "已提审", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, codeBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Failures show a message from HttpErrorParser, and no event is posted.
                Toast.makeText(context, new HttpErrorParser(volleyError).getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }, "review--->" + id);
    }
}
