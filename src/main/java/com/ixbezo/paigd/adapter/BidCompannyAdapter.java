/*
 * Lists the companies bidding on a task, with buttons that change a bid's status. On each bind the
 * row is reset, then the badge and visible buttons are chosen from the adapter's type and the
 * record's compStatus. A button click opens a confirmation dialog through showDialog. Confirming
 * calls updataStatus, which sends the bill id and the new status. A reply with code 200 shows a
 * toast and posts a RefreshListEvent on the default EventBus, which is the only way the shown rows
 * change after an update.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.CompannyDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.BidCompannyBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.ChildGdAskDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BidCompannyAdapter extends BaseRecycleAdapter {

    private Context context;
    private List<BidCompannyBean.DataBean.RecordsBean> beans;
    /**
     * 0 selects pre-selection mode, with 预中标 and 未中标 buttons. Any other value selects final mode,
     * where buttons depend on compStatus.
     */
    private int type;

    /**
     * Used only to show the confirmation dialog.
     */
    private FragmentManager fragmentManager;


    public BidCompannyAdapter(Context context, FragmentManager getSupportFragmentManager, List<BidCompannyBean.DataBean.RecordsBean> beans, int type) {

        this.context=context;
        this.fragmentManager=getSupportFragmentManager;
        this.beans=beans;
        this.type=type;

    }

    @Override
    protected int getDataCount() {
        return beans.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bidcompanny,parent,false);
        Button yuzhongbiao = view.findViewById(R.id.yuzhongbiao);
        Button zhongbiao = view.findViewById(R.id.zhongbiao);
        Button weizhongbiao = view.findViewById(R.id.weizhongbiao);
        Button feibiao = view.findViewById(R.id.feibiao);
        TextView title=view.findViewById(R.id.title);
        TextView time=view.findViewById(R.id.time);
        TextView content=view.findViewById(R.id.content);
        Button companny=view.findViewById(R.id.compannydetails);
        TextView status_tv =view.findViewById(R.id.status);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {

                title.setText(beans.get(position).getCorpName());
                time.setText(beans.get(position).getCompDate());
                content.setText(beans.get(position).getRemark());
                int compStatus = beans.get(position).getCompStatus();
                // A reused row starts with no buttons and the plain badge.
                yuzhongbiao.setVisibility(View.GONE);
                zhongbiao.setVisibility(View.GONE);
                weizhongbiao.setVisibility(View.GONE);
                feibiao.setVisibility(View.GONE);
                status_tv.setBackgroundColor(Color.parseColor("#D7F0FF"));
                status_tv.setTextColor(Color.parseColor("#1F9AEA"));
                // In pre-selection mode, status 3 gets the grey 未中标 badge and no buttons. Every
                // other status gets the 预中标 and 未中标 buttons.
                if (type==0){
                    if (compStatus==3){
                        status_tv.setText("未中标");
                        status_tv.setBackgroundColor(Color.parseColor("#DEDEDE"));
                        status_tv.setTextColor(Color.parseColor("#666666"));
                    }else {
                        yuzhongbiao.setVisibility(View.VISIBLE);
                        weizhongbiao.setVisibility(View.VISIBLE);
                        // An ifSubscribe of "0" shows 竞标 and any other string shows 预定公司. The
                        // value must not be null, because equals is called on it.
                        status_tv.setText(beans.get(position).getIfSubscribe().equals("0")?"竞标":"预定公司");
                    }
                }else {
                    // Status 1 offers 中标 and 未中标, status 2 offers 废标, and status 3 shows the grey
                    // badge with no buttons. Any other value shows no buttons.
                    switch (compStatus){
                        case 1:
                            status_tv.setText("预中标");
                            zhongbiao.setVisibility(View.VISIBLE);
                            weizhongbiao.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            status_tv.setText("中标");
                            status_tv.setBackgroundColor(Color.parseColor("#FFE8E8"));
                            status_tv.setTextColor(Color.parseColor("#EB5758"));
                            feibiao.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            status_tv.setText("未中标");
                            status_tv.setBackgroundColor(Color.parseColor("#DEDEDE"));
                            status_tv.setTextColor(Color.parseColor("#666666"));
                            break;
                        default:
                            // Clearing the text keeps a reused row from showing the previous
                            // record's label.
                            status_tv.setText("");
                            break;
                    }
                }
                
                // Listeners are set again on every bind for the current position. 预中标 sends status
                // 1, 中标 sends 2, and 未中标 and 废标 both send 3.
                yuzhongbiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("您确定选择此公司为预中标吗?",beans.get(position).getBillId(),1);
                    }
                });
                zhongbiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("您确定此公司中标吗?",beans.get(position).getBillId(),2);
                    }
                });
                feibiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("您确定将此公司已中标废除吗?",beans.get(position).getBillId(),3);
                    }
                });
                weizhongbiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("您确定将此公司列为未中标吗?",beans.get(position).getBillId(),3);
                    }
                });
                // Opens the company details, passing the record's id as compannyId and its task id
                // as wantedId.
                companny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //公司Id,任务Id
                        context.startActivity(new Intent(context, CompannyDetailsActivity.class)
                                .putExtra("compannyId",beans.get(position).getId())
                                .putExtra("wantedId",beans.get(position).getWantedId())
                        );
                    }
                });
            }

            @Override
            public void onItemClick(View v, int position) {
            }
        };
    }

    //修改状态 Dialog
    public void showDialog(String title, int id,int status){
        // The dialog gets an empty first argument and the question as its second.
        ChildGdAskDialog dialog=new ChildGdAskDialog("",title);
        dialog.show(fragmentManager,"ask");
        // The listener is attached right after show. Cancel does nothing, so no request is sent.
        dialog.setAskClickListenr(new ChildGdAskDialog.AskClickListenr() {
            @Override
            public void onConfirm() {
                // Within this adapter, confirming in the dialog is the only path to updataStatus.
                updataStatus(id,status);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    //修改状态
    public void updataStatus(int id, int status){
        // The record's bill id and the chosen status are the only parameters of the update
        // request.
        Map<String ,Object> param=new HashMap<>();
        param.put("id",id);
        param.put("status",status);

        HttpRequest request=new HttpRequest.Builder("https://api.backend.example/hungmeng-project/labCompBill/updateStatusById")
                .setMethod(Request.Method.GET)
                .addParam(param)
                .addHeader(context)
                .build();

        HttpClient.getInstance(context).gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean bean) {
                // A reply whose code is not 200 ends here with no toast and no refresh event.
                if (bean.getCode()!=200){
                    return;
                }
                Toast.makeText(context,"操作成功",Toast.LENGTH_LONG).show();
                //刷新 展示页面
                EventBus.getDefault().post(new RefreshListEvent());
            }

            @Override
            public void onError(VolleyError error) {
                // Shows the message that HttpErrorParser extracts from the Volley error as a long
                // toast.
                HttpErrorParser parser = new HttpErrorParser(error);
                Toast.makeText(context, parser.getErrorMsg(), Toast.LENGTH_LONG).show();
            }
        },"updataStatu--->"+id);
    }

}
