/*
 * Binds a caller-owned list of person records to rows that show a checkbox, a name, an amount and
 * edit and delete buttons. The list is kept by reference and changed in place. Checkbox taps flip
 * each record's check flag, a confirmed delete removes the record after the server accepts it, and
 * setMonty writes a new amount. getCheckListData then collects the checked records. Row taps and
 * the edit icon start screens through the host activity with request codes 101 and 102.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.DialogUtil;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.activity.AddPersonInfoActivity;
import com.ixbezo.paigd.wagesystem.activity.SetMontyActivity;
import com.ixbezo.paigd.wagesystem.bean.SharePersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePersonInfoAdapter extends BaseRecycleAdapter {

    /**
     * Used to inflate rows, build intents and show toasts and dialogs.
     */
    private Context context;
    /**
     * Starts the edit and amount screens so the results come back to this activity.
     */
    private Activity activity;
    /**
     * The caller's own list, not a copy, so every change made here is visible to the caller.
     */
    private List<SharePersionBean.DataDTO.RecordsDTO> list;

    public SharePersonInfoAdapter(List<SharePersionBean.DataDTO.RecordsDTO> list, Context context, Activity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view;
        AppCompatCheckBox checkBox;
        ImageView edit;
        TextView name, money, delete;

        // With a null parent, the layout_* attributes on the row's root view are ignored.
        view = LayoutInflater.from(context).inflate(R.layout.item_sharepersoninfo, null);
        checkBox = view.findViewById(R.id.checkbox);
        edit = view.findViewById(R.id.edit);
        name = view.findViewById(R.id.name);
        money = view.findViewById(R.id.money);
        delete = view.findViewById(R.id.delete);
        // Views are looked up once per holder; each bind reuses them and replaces the click
        // listeners.
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(list.get(position).getUserName());
                checkBox.setChecked(list.get(position).isCheck());
                // A null amount means none has been set yet, so the row shows a prompt instead of
                // "amount + 元". For example, 12.5 is shown through Util.doubleTrans1 followed by
                // the yuan sign.
                if (list.get(position).getMoney() != null) {
                    money.setText(Util.doubleTrans1(list.get(position).getMoney()) + "元");
                } else {
                    money.setText("请设置金额");
                }

                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, AddPersonInfoActivity.class);
                        // The record is sent whole under the key "bean"; the cast throws
                        // ClassCastException if the record type is not Parcelable.
                        intent.putExtra("bean", (Parcelable) list.get(position));
                        activity.startActivityForResult(intent, 102);
                    }
                });

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.get(position).setCheck(!list.get(position).isCheck());
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener passed here is what calls delete, with the row's id and the
                        // position captured at bind time.
                        DialogUtil.showAskDialog(context, "提示", "确定要删除吗?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(list.get(position).getId(), position);
                            }
                        });
                    }
                });
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context, SetMontyActivity.class);
                // Only the id is sent, and setMonty later looks records up by that same id.
                intent.putExtra("id", list.get(position).getId());
                activity.startActivityForResult(intent, 101);
            }
        };
    }

    /**
     * Marks the person with status 2 on the server. The local row goes away only after a 200
     * reply. The record is then looked up by id, so rows removed meanwhile do not shift the
     * target.
     */
    public void delete(int id, int position) {
        // Query parameters are id and status 2, sent as a GET with headers built from the context.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", 2);
        HttpRequest bean = new HttpRequest.Builder("https://api.example/hungmeng-wage/gzPersonnel/updateTsStatusById").setMethod(Request.Method.GET)
                .addParam(map).addHeader(context).build();
        // The request is tagged "delete".
        HttpClient.getInstance(context).gsonRequest(HttpBaseResponseBean.class, bean, new HttpListener<HttpBaseResponseBean>() {
                    @Override
                    public void onSuccess(HttpBaseResponseBean httpBaseResponseBean) {
                        // Only code 200 counts as success; any other code shows the server's
                        // message and leaves the list unchanged.
                        if (httpBaseResponseBean.getCode() == 200) {
                            // The loop stops at the first matching id, so if ids repeat, only the
                            // first such record is removed.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId() == id) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            // A full refresh rebinds every row, so the positions captured by the
                            // click listeners match the shortened list again.
                            notifyDataSetChanged();
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, httpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // Network or parse failures leave the list unchanged and show a message
                        // from HttpErrorParser.
                        Toast.makeText(context, new HttpErrorParser(volleyError).getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                , "delete");
    }

    /**
     * Parses the text with Double.valueOf: "12.5" becomes 12.5. Non-numeric text throws
     * NumberFormatException and null throws NullPointerException. There is no break, so every
     * record with that id gets the amount.
     */
    public void setMonty(int id, String monty) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.get(i).setMoney(Double.valueOf(monty));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list that holds the same record objects, in list order; it is empty if nothing
     * is checked.
     */
    public List<SharePersionBean.DataDTO.RecordsDTO> getCheckListData() {
        List<SharePersionBean.DataDTO.RecordsDTO> checkList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                checkList.add(list.get(i));
            }
        }
        return checkList;
    }
}
