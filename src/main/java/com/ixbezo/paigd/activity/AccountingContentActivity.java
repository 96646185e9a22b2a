/*
 * Shows the intent's content text above a stack of BusinessAccountingFormView rows, one per
 * AccountingBean passed in, or one blank row when none were passed and editing is allowed.
 * initData reads the intent flags and starts two dictionary requests whose results are appended
 * into hsfxMap and jldwMap, which every row receives through setData. Saving from the right bar
 * turns each row into an AccountingBean and posts them together as one AccoutingListEvent on the
 * default EventBus. Selecting a single row instead posts just that row's bean. Both paths finish
 * the activity after posting.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.AccountingBean;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.BusinessAccountingFormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AccountingContentActivity extends BaseActivity {
    private LinearLayout parent;
    private TextView content;
    private Button add;
    private List<AccountingBean> accountingBeans;

    /**
     * Dictionary option lists handed to each row through setData; they start empty and are filled
     * when the getDictByType responses arrive.
     */
    private List<ZidianBean.DataBean> hsfxMap, jldwMap;
    /**
     * Intent flags. canUpdate defaults to true and enables adding and deleting rows, canSave
     * defaults to false and shows the save bar, and canSelect defaults to false and shows each
     * row's select control.
     */
    private Boolean canUpdate, canSave, canSelect;

    @Override
    protected void initData() {

        hsfxMap = new ArrayList<>();
        jldwMap = new ArrayList<>();
        // Both requests are asynchronous; their results are appended to the lists later, from the
        // callbacks.
        getDictByType(34);
        getDictByType(35);
        accountingBeans = new ArrayList<>();
        // Replaces the list created just above; this extra is the row source used in
        // onActivityCreate.
        accountingBeans = getIntent().getParcelableArrayListExtra("accountingBeans");
        canUpdate = getIntent().getBooleanExtra("canUpdate", true);
        canSave = getIntent().getBooleanExtra("canSave", false);
        canSelect = getIntent().getBooleanExtra("canSelect", false);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accountingcontent);
        setTitle("核算内容");
        // The right-bar save button appears only when canSave is true, though its click listener
        // is attached below in every case.
        if (canSave) {
            showRightBar();
        }
        parent = findViewById(R.id.parent);
        content = findViewById(R.id.content_gd);
        add = findViewById(R.id.add);
        if (canUpdate) {
            add.setVisibility(View.VISIBLE);
        }

        String contents = getIntent().getStringExtra("content");
        content.setText(contents);

        // With no incoming beans, a blank row is added only when editing is allowed, so a
        // read-only screen with no data shows no rows; otherwise reShow builds one row per bean.
        if (accountingBeans.size() == 0) {
            if (canUpdate) {
                addView();
            }
        } else {
            reShow();
        }

        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<AccountingBean> accoutingListEvents = new ArrayList<>();
                // Rows are read in on-screen order; the first incomplete row aborts the whole save
                // with a toast, so nothing is posted and the activity stays open.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    AccountingBean accountingBean = new AccountingBean();
                    BusinessAccountingFormView busi = (BusinessAccountingFormView) parent.getChildAt(i);
                    String princeContent = busi.getPrinceContent();
                    String subitemContet = busi.getSubitemContet();
                    String itemCountContent = busi.getItemCountContent();
                    String unitContent = busi.getUnitContent();
                    String count = busi.getCount();
                    if (TextUtils.isEmpty(princeContent) || TextUtils.isEmpty(subitemContet) || TextUtils.isEmpty(itemCountContent) ||
                            TextUtils.isEmpty(unitContent) || TextUtils.isEmpty(count)) {
                        showToastMsg("请补充完所有选项再保存!");
                        return;
                    }

                    // Price, item count and subtotal are parsed as doubles, while item and unit
                    // are stored as their ids with their display names alongside.
                    accountingBean.setEstimatePrice(Double.valueOf(princeContent));
                    accountingBean.setItemId(subitemContet);
                    accountingBean.setItemName(busi.getSubitemName());
                    accountingBean.setItemNumber(Double.valueOf(itemCountContent));
                    accountingBean.setMeasureUnitId(unitContent);
                    accountingBean.setMeasureUnitName(busi.getUnitName());
                    accountingBean.setSubTotal(Double.valueOf(count));
                    accoutingListEvents.add(accountingBean);
                }

                // The whole list goes out as one event in row order; if there are no rows the
                // posted list is empty.
                AccountingBean.AccoutingListEvent accoutingListEvent = new AccountingBean.AccoutingListEvent(accoutingListEvents);
                EventBus.getDefault().post(accoutingListEvent);
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addView();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Sends a GET with dictType as its parameter and headers added from this activity. The type is
     * copied into a final local so the callback can switch on it: 34 appends to hsfxMap, 35
     * appends to jldwMap, and any other value is ignored. Results are appended, so a second call
     * for the same type adds its entries again.
     */
    public void getDictByType(int i) {
        Map<String, Object> body = new HashMap<>();
        body.put("dictType", i);
        final int type = i;
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.company.example/hungmeng-authority/sysDict/getDictByType").setMethod(Request.Method.GET).addParam(body).addHeader(this).build();
        httpClient.gsonRequest(ZidianBean.class, httpRequest,
                new HttpListener<ZidianBean>() {
                    @Override
                    public void onSuccess(ZidianBean zidianBean) {
                        {
                            switch (type) {
                                case 34:
                                    hsfxMap.addAll(zidianBean.getData());
                                    break;
                                case 35:
                                    jldwMap.addAll(zidianBean.getData());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Failures show a message and leave the matching list empty.
                    @Override
                    public void onError(VolleyError error) {
                        showToastMsg("选项数据加载失败，请返回后重试!");
                    }
                }, "getUserInfo");
    }

    /**
     * Builds one row per incoming bean, in list order, and fills each row's item, unit, price,
     * count and subtotal from the bean. When canUpdate is false, rows get no delete button and
     * closeFoucus is called on them.
     */
    public void reShow() {
        for (int i = 0; i < accountingBeans.size(); i++) {
            final BusinessAccountingFormView busi = new BusinessAccountingFormView(this);
            busi.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            busi.setData(hsfxMap, jldwMap);
            busi.setSubitemValue(accountingBeans.get(i).getItemId());
            busi.setSubitemLab(accountingBeans.get(i).getItemName());
            busi.setUnitLab(accountingBeans.get(i).getMeasureUnitName());
            busi.setUnitValue(accountingBeans.get(i).getMeasureUnitId());
            // Doubles become text by string concatenation, so a price of 12 shows as 12.0.
            busi.setPrince(accountingBeans.get(i).getEstimatePrice() + "");
            busi.setItemCount(accountingBeans.get(i).getItemNumber() + "");
            busi.setCount(accountingBeans.get(i).getSubTotal() + "");
            if (canSelect) {
                busi.setSelectVisibility(View.VISIBLE);
            }
            if (canUpdate) {
                busi.setDeleteVisibility(View.VISIBLE);
                busi.setOnDeleteClickListener(new BusinessAccountingFormView.OnDeleteClickListener() {
                    @Override
                    public void onDelete(View view) {
                        // At least one row must remain: when only one is left, the delete is
                        // refused with a toast.
                        if (parent.getChildCount() <= 1) {
                            showToastMsg("再删没有啦！不能再删啦");
                        } else {
                            parent.removeView(busi);

                        }

                    }
                });

            } else {
                busi.closeFoucus();
            }

            // This handler is attached whether or not canSelect is set; the select control is only
            // made visible when canSelect is true.
            busi.setOnSelectListener(new BusinessAccountingFormView.OnSelectListener() {
                @Override
                public void OnSelect(View view) {
                    AccountingBean accountingBean = new AccountingBean();

                    String princeContent = busi.getPrinceContent();
                    String subitemContet = busi.getSubitemContet();
                    String itemCountContent = busi.getItemCountContent();
                    String unitContent = busi.getUnitContent();
                    String count = busi.getCount();

                    // Uses the same completeness check as the save path, but posts this single
                    // bean instead of a list event.
                    if (TextUtils.isEmpty(princeContent) || TextUtils.isEmpty(subitemContet) || TextUtils.isEmpty(itemCountContent) ||
                            TextUtils.isEmpty(unitContent) || TextUtils.isEmpty(count)) {
                        showToastMsg("请补充完所有选项再选择!");
                        return;
                    }

                    accountingBean.setEstimatePrice(Double.valueOf(princeContent));
                    accountingBean.setItemId(subitemContet);
                    accountingBean.setItemName(busi.getSubitemName());
                    accountingBean.setItemNumber(Double.valueOf(itemCountContent));
                    accountingBean.setMeasureUnitId(unitContent);
                    accountingBean.setMeasureUnitName(busi.getUnitName());
                    accountingBean.setSubTotal(Double.valueOf(count));
                    EventBus.getDefault().post(accountingBean);

                    finish();
                    finish();
                }
            });

            parent.addView(busi);
        }
    }

    /**
     * Appends one empty row with the current dictionary lists. It is used for the initial blank
     * row and by the add button, and unlike reShow it fills no values and leaves focus alone when
     * editing is off.
     */
    public void addView() {
        final BusinessAccountingFormView busi = new BusinessAccountingFormView(this);
        busi.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        busi.setData(hsfxMap, jldwMap);
        if (canSelect) {
            busi.setSelectVisibility(View.VISIBLE);
        }
        if (canUpdate) {
            busi.setDeleteVisibility(View.VISIBLE);
            busi.setOnDeleteClickListener(new BusinessAccountingFormView.OnDeleteClickListener() {
                @Override
                public void onDelete(View view) {
                    // The same last-row guard as in reShow, checked against the live child count
                    // at click time.
                    if (parent.getChildCount() <= 1) {
                        showToastMsg("再删没有啦！不能再删啦");
                    } else {
                        parent.removeView(busi);
                    }
                }
            });

        }
        busi.setOnSelectListener(new BusinessAccountingFormView.OnSelectListener() {
            @Override
            public void OnSelect(View view) {
                AccountingBean accountingBean = new AccountingBean();

                String princeContent = busi.getPrinceContent();
                String subitemContet = busi.getSubitemContet();
                String itemCountContent = busi.getItemCountContent();
                String unitContent = busi.getUnitContent();
                String count = busi.getCount();

                if (TextUtils.isEmpty(princeContent) || TextUtils.isEmpty(subitemContet) || TextUtils.isEmpty(itemCountContent) ||
                        TextUtils.isEmpty(unitContent) || TextUtils.isEmpty(count)) {
                    showToastMsg("请补充完所有选项再保存!");
                    return;
                }
                accountingBean.setEstimatePrice(Double.valueOf(princeContent));
                accountingBean.setItemId(subitemContet);
                accountingBean.setItemName(busi.getSubitemName());
                accountingBean.setItemNumber(Double.valueOf(itemCountContent));
                accountingBean.setMeasureUnitId(unitContent);
                accountingBean.setMeasureUnitName(busi.getUnitName());
                accountingBean.setSubTotal(Double.valueOf(count));
                // Posts the bare AccountingBean, so it reaches subscribers of that type, which are
                // separate from those of the list event posted on save.
                EventBus.getDefault().post(accountingBean);

                finish();
            }
        });

        parent.addView(busi);
    }

}
