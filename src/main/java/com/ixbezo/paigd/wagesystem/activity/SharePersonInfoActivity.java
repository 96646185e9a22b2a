/*
 * Loads the personnel of a work group and lets the user tick persons, give each an amount, and
 * save them as one split of a payout. The "type", "salaryExtId", "totalAmount", "cfgzDate" and
 * "workId" extras fix the split. The list is shared with SharePersonInfoAdapter, which reports the
 * ticked rows and receives amounts coming back under request code 101. Adding a person goes
 * through AddPersonInfoActivity under request code 102, after which the list is reloaded. save
 * checks the ticked rows and posts them, closing the screen only on a 200 answer.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.SharePersonInfoAdapter;
import com.ixbezo.paigd.wagesystem.bean.SharePersionBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePersonInfoActivity extends BaseActivity {

    private ImageView add;
    private PullRecycler recycler;
    private SharePersonInfoAdapter adapter;

    /**
     * Shared with the adapter, so it is only cleared and refilled in place.
     */
    private List<SharePersionBean.DataDTO.RecordsDTO> list;
    // 划分类型
    private int type;
    // 发放生成id
    private int salaryExtId;
    // 发放总金额
    private double totalAmount;
    private String workId;
    // 配干资日期
    private  String cfgzDate;
    @Override
    protected void initData() {

     list = new ArrayList<>();
      type =  getIntent().getIntExtra("type", 0);
      salaryExtId = getIntent().getIntExtra("salaryExtId", 0);
     // A missing "totalAmount" becomes 0, and save then refuses any positive total.
     totalAmount = getIntent().getDoubleExtra("totalAmount",0);;
     cfgzDate = getIntent().getStringExtra("cfgzDate");
     workId = getIntent().getStringExtra("workId");
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onActivityCreate(Bundle mSavedInstanceState) {
        setContentView(R.layout.activity_sharepersoninfo);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#F7F8FA"));
        add = (ImageView) findViewById(R.id.add);
        recycler = (PullRecycler) findViewById(R.id.rv);

        // Paging and pull refresh are off, and the screen only requests a single page of up to 100
        // people.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter = new SharePersonInfoAdapter(list,this,this);
        recycler.setAdapter(adapter);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SharePersonInfoActivity.this, AddPersonInfoActivity.class);
                intent.putExtra("workId",workId);
                startActivityForResult(intent,102);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPersonDataList();

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Nothing is sent unless at least one row is ticked and every ticked row has an amount. The
     * first row without an amount stops the whole save with a toast naming that person.
     */
    private void save() {
        if(adapter.getCheckListData().size()==0){
            showToastMsg("请选择分摊人员");
            return;
        }
        // Amounts are summed as BigDecimal built from each double's decimal text. With this, 0.1
        // plus 0.2 is exactly 0.3 and passes against a total of 0.3, where the double sum
        // 0.30000000000000004 would be refused.
        BigDecimal count = BigDecimal.ZERO;
        List<SaveBean> datas = new ArrayList<>();
        for(int i = 0;i<adapter.getCheckListData().size();i++){
         SharePersionBean.DataDTO.RecordsDTO dataDTO =  adapter.getCheckListData().get(i);
             SaveBean saveBean = new SaveBean();
         if(dataDTO.getMoney()!=null){
             saveBean.setAmount(dataDTO.getMoney());
         }else {
             showToastMsg(dataDTO.getUserName()+"的分摊卡未设置金额，请设置金额");
             return;
         }

         saveBean.setCfgzDateStr(cfgzDate);
         saveBean.setHfPersonId(dataDTO.getId());
         saveBean.setHfType(type);
         saveBean.setSalaryExtId(salaryExtId);
         saveBean.setWorkId(workId);
         datas.add(saveBean);
         count = count.add(BigDecimal.valueOf(dataDTO.getMoney()));
        }
        // A sum equal to the payout is allowed; only a larger one is refused.
        if(count.compareTo(BigDecimal.valueOf(totalAmount))>0){
         showToastMsg("划分总金额不能大于发放金额");
         return;
        }

        Map<String,Object> querys = new HashMap<>();
        querys.put("totalAmount", totalAmount);
        // The rows travel as one JSON string, which fastjson builds through SaveBean's getters, so
        // each getter decides a JSON key.
        querys.put("partitionListStr", JSON.toJSONString(datas));
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/partition/save").addParam(querys)
                .setMethod(Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, httpRequest, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean result) {
                // A non-200 answer keeps the screen open and shows the server message, so the user
                // can adjust the amounts and save again.
                if (result.getCode() == 200) {
                  showToastMsg("保存成功");
                  finish();
                }else {
                    showToastMsg(result.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "save");

    }

    public void getPersonDataList() {
        Map<String,Object> querys = new HashMap<>();
        querys.put("limit", 100);
        querys.put("page", 1);
        querys.put("workId", workId);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/gzPersonnel/list").addParam(querys)
                .setMethod(Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(SharePersionBean.class, httpRequest, new HttpListener<SharePersionBean>() {
            @Override
            public void onSuccess(SharePersionBean result) {
                if (result.getCode() == 200) {
                   // Appends the returned records, so a reload must clear the list first, as the
                   // 102 result does.
                   list.addAll(result.getData().getRecords());
                 adapter.notifyDataSetChanged();
                }else {
                    showToastMsg(result.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getPersonDataList");

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // For request 101, "id" is taken as an adapter position and "money" as text, the same
            // pair SetMontyActivity returns.
            int adapterPosition = data.getIntExtra("id",0);
            String monty = data.getStringExtra("money");
            adapter.setMonty(adapterPosition,monty);
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
          // Clears and redraws before reloading, so the re-fetched records replace the old rows
          // instead of doubling them.
          list.clear();
          adapter.notifyDataSetChanged();
          getPersonDataList();
        }
    }

    @Override
    protected void initListener() {

    }
  /**
   * One ticked person's row in the saved split, filled field by field in save and serialized as
   * part of "partitionListStr".
   */
  public static class SaveBean{

      // 配干资发放生成id
      private  int salaryExtId;
      // 配干资日期
      private String cfgzDateStr;
      // 班组id
      private String workId;
      // 当前分账/分摊金额
      private double amount;
      // 用户id
      private int hfPersonId;
      // 类型：分账或分摊
      private int hfType;

      public String getCfgzDateStr() {
          return cfgzDateStr;
      }

      public void setCfgzDateStr(String cfgzDateStr) {
          this.cfgzDateStr = cfgzDateStr;
      }

      public String getWorkId() {
          return workId;
      }

      public void setWorkId(String workId) {
          this.workId = workId;
      }

      public double getAmount() {
          return amount;
      }

      public void setAmount(double amount) {
          this.amount = amount;
      }

      public int getHfPersonId() {
          return hfPersonId;
      }

      public void setHfPersonId(int hfPersonId) {
          this.hfPersonId = hfPersonId;
      }

      public int getHfType() {
          return hfType;
      }

      public void setHfType(int hfType) {
          this.hfType = hfType;
      }

      public int getSalaryExtId() {
          return salaryExtId;
      }

      public void setSalaryExtId(int salaryExtId) {
          this.salaryExtId = salaryExtId;
      }
  }
}
