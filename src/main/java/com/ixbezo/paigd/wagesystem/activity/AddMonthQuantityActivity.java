/*
 * Screen for entering or editing one worker's monthly measurement: a cycle month, a worker, and a
 * list of form rows, each with accounting item, unit, quantity, price, amount and optional photos.
 * initData reads an optional "bean" extra and starts two dictionary fetches, for types 34 and 35,
 * whose lists are handed to every row; onActivityCreate relies on detailsBean already being set,
 * because it uses it to choose between one blank row and rebuilding rows. On save, each row
 * becomes a MonthQuantityAccoutingBean, and rows with photos go through upload first. Whichever
 * bean makes the collected count equal the row count triggers save, which posts everything as one
 * request; a 200 reply posts RefreshListEvent and closes the screen.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.EditLayout;
import com.ixbezo.paigd.view.MonthQuantityBusinessAccountingFormView;
import com.ixbezo.paigd.wagesystem.adapter.WorkManSelectAdapter;
import com.ixbezo.paigd.wagesystem.bean.MonthQuantityAccoutingBean;
import com.ixbezo.paigd.wagesystem.bean.QuantityDetailsBean;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//月度计量新增界面
public class AddMonthQuantityActivity extends BaseActivity {

    /**
     * Every child is cast to MonthQuantityBusinessAccountingFormView by the save handler, and its
     * child count is the target that beans must reach before save runs.
     */
    private LinearLayout parent;

    /**
     * cycle holds the month text written by pickTime; selectPerson shows the chosen worker's name.
     */
    private EditLayout cycle, selectPerson;

    private Button add;

    /**
     * Created once in initData and only appended to later, so every row given these lists holds
     * the same instances, which may still be empty when the row is built.
     */
    private List<ZidianBean.DataBean> hsfxMap;// 核算分项 34
    private List<ZidianBean.DataBean> jldwMap;// 计量单位 35

    /**
     * Set by reShow or onActivityResult; the save handler refuses to continue while it is empty.
     */
    private String personId;

    /**
     * Non-null only when the screen is opened with a "bean" extra; it puts the screen in edit
     * mode, where rows are rebuilt from its records and save sends its id.
     */
    private QuantityDetailsBean detailsBean;

    private String personName;

    @Override
    protected void initData() {
        detailsBean = getIntent().getParcelableExtra("bean");
        hsfxMap = new ArrayList<>();
        jldwMap = new ArrayList<>();
        // Both requests are asynchronous and fill the lists whenever their responses arrive, in
        // either order.
        getDictByType(34);
        getDictByType(35);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activitiy_add_monthquantity);
        setTitle("月度计量");
        showRightBar();
        setRightBarText("保存");
        parent = findViewById(R.id.parent);
        cycle = findViewById(R.id.select_time);
        add = findViewById(R.id.add);
        selectPerson = findViewById(R.id.select_workman);

        if (detailsBean == null) {
            add1View();
        } else {
            reShow();
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add1View();
            }
        });

        cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime();
            }
        });

        selectPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddMonthQuantityActivity.this, SelectWorkManActivity.class);
                // SINGLE mode, so the picker returns one worker in the "data" extra that
                // onActivityResult reads.
                intent.putExtra("type", WorkManSelectAdapter.SINGLE);
                // The cycle text is passed as it stands, and it is empty if no month has been
                // picked yet.
                intent.putExtra("date", cycle.getText());
                intent.putExtra("url", "https://api.wage-app.example/hungmeng-wage/heLiang/getCurrentWorkerList");
                startActivityForResult(intent, 102);
            }
        });
        // Save handler: it checks the month and worker, then turns each row into a bean, either
        // directly or after its photos are uploaded.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(cycle.getText())) {
                    showToastMsg("请选择计量周期");
                    return;
                }
                if (TextUtils.isEmpty(personId)) {
                    showToastMsg("请选择工人");
                    return;
                } else {
                    // A fresh list on every press, so beans from an earlier press are not counted
                    // toward this one.
                    beans = new ArrayList<>();
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    MonthQuantityBusinessAccountingFormView view = (MonthQuantityBusinessAccountingFormView) parent.getChildAt(i);
                    String itemNameValue = view.getItemNameValue();//核算分项code
                    String unitValue = view.getUnitValue();//单位code
                    String amount = view.getAmount();
                    String price = view.getPrice();
                    String quantities = view.getQuantities();
                    // break ends the loop at the first incomplete row. That row never adds a bean,
                    // so beans.size() cannot reach the child count and save is not called from
                    // this press.
                    if (TextUtils.isEmpty(itemNameValue) || TextUtils.isEmpty(unitValue)
                            || TextUtils.isEmpty(amount)
                            || TextUtils.isEmpty(price) || TextUtils.isEmpty(quantities)) {
                        showToastMsg("请补充完所有选项再保存!");
                        break;
                    }
                    MonthQuantityAccoutingBean bean = new MonthQuantityAccoutingBean();
                    bean.setId(view.getQuantityId());
                    bean.setHsfxCode(itemNameValue);
                    bean.setJldwCode(unitValue);
                    bean.setAmount(Double.parseDouble(amount));
                    bean.setPrice(Double.parseDouble(price));
                    bean.setQuantity(Double.parseDouble(quantities));
                    // Only image lists with two or more entries are uploaded, and the last entry
                    // is always left out: for a size of 3, j takes 0 and 1, so two bitmaps are
                    // sent. With 0 or 1 entries, the bean is collected directly.
                    if (view.getImages().size() >= 2) {
                        List<byte[]> paths = new ArrayList<>();
                        for (int j = 0; j < view.getImages().size() - 1; j++) {
                            paths.add(Util.Bitmap2Bytes((Bitmap) view.getImages().get(j)));
                        }
                        upload(paths, bean);
                    } else {
                        beans.add(bean);
                        // Completion check. For example, with 3 rows where row 2 has photos, rows
                        // 1 and 3 are added here, giving a count of 2. The upload callback for row
                        // 2 then adds the third bean and calls save.
                        if (beans.size() == parent.getChildCount()) {
                            save(beans);
                        }
                    }
                }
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
     * Collected row beans for the current save press, shared by the click handler and the upload
     * callbacks; both add to it on the main thread.
     */
    List<MonthQuantityAccoutingBean> beans;

    /**
     * Sends the byte arrays in one multipart POST. When the reply has code "200", its data string
     * becomes the bean's report images before the bean joins beans.
     */
    public void upload(List<byte[]> paths, MonthQuantityAccoutingBean bean) {
        showLoading();

        // Part names are the millisecond timestamp plus "image" plus the index, such as
        // "<millis>image0", and the file names append ".jpg".
        String key_ = System.currentTimeMillis() + "";
        String key = key_ + "image";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", "worktask");

        for (int i = 0; i < paths.size(); i++) {
            builder.addFormDataPart(key + i, key + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), paths.get(i)));
        }
        MultipartBody multipartBody = builder.build();
        // Headers are set by hand here, with the token read from PreferenceManager under "token",
        // whereas save uses HttpRequest.Builder.addHeader(this).
        Request request = new Request.Builder()
                .url("https://api.wage-app.example/hungmeng-3rd/file/uploadFile")
                .post(multipartBody)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        // OkHttp runs these callbacks on a worker thread, not the main thread, which is why the
        // bean is added through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                showToastMsg("网络异常！请稍后重试");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LalaLog.d("zh", response.toString());
                dismissLoading();
                // string() consumes the whole response body, so it is read exactly once here.
                JSONObject object = Util.parseJson(response.body().string());

                // Util.parseJson can yield null here; both null and a non-"200" code fall to the
                // else branch.
                if (object != null && "200".equals(object.getString("code"))) {
                    String data = object.getString("data");
                    LalaLog.d("zh", data);
                    bean.setReportImages(data);
                    // The click handler adds to beans on the main thread, so this does too. This
                    // is the same completion check as there. The bean that fills the last free
                    // slot triggers save, whichever path added it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            beans.add(bean);
                            if (beans.size() == parent.getChildCount()) {
                                save(beans);
                            }
                        }
                    });

                } else {
                    // On this path the bean is never added, so the row count is not reached and
                    // this press ends without calling save.
                    showToastMsg(object != null ? object.getString("msg") : "网络异常！请稍后重试");
                }
            }
        });
    }

    /**
     * Builds one row per record of detailsBean, filling codes, names, numbers and existing image
     * URLs. Numbers become text by string concatenation, so a price of 12.5 shows as "12.5".
     */
    public void reShow() {
        personName = detailsBean.getData().getPersonName();
        personId = detailsBean.getData().getPersonId();
        cycle.setText(detailsBean.getData().getCycleDate());
        selectPerson.setText(detailsBean.getData().getPersonName());
        for (int i = 0; i < detailsBean.getData().getRecords().size(); i++) {
            QuantityDetailsBean.DataDTO.RecordsDTO bean = detailsBean.getData().getRecords().get(i);
            MonthQuantityBusinessAccountingFormView view = new MonthQuantityBusinessAccountingFormView(AddMonthQuantityActivity.this, AddMonthQuantityActivity.this);
            view.setItemNameValue(bean.getHsfxCode());
            view.setItemName(bean.getHsfxName());
            view.setUnit(bean.getJldwName());
            view.setQuantityId(bean.getId());
            view.setUnitValue(bean.getJldwCode());
            view.setQuantities(bean.getQuantity() + "");
            view.setPrice(bean.getPrice() + "");
            view.setAmount(bean.getAmount() + "");
            view.setData(hsfxMap, jldwMap);
            if (!TextUtils.isEmpty(bean.getReportImages())) {
                // reportImages is a comma-separated list of relative paths, and each one is
                // prefixed with MyApplication.imageURL; "a.jpg,b.jpg" gives two URLs.
                String[] images = bean.getReportImages().split(",");
                List<String> imagess = new ArrayList<>();
                String imageurl = MyApplication.imageURL;
                for (String img : images) {
                    imagess.add(imageurl + img);
                }
                view.setBitmapsForUrl(AddMonthQuantityActivity.this, imagess);
            }
            view.setOnDeleteClickListener(new MonthQuantityBusinessAccountingFormView.OnDeleteClickListener() {
                @Override
                public void onDelete(View v) {
                    // Deletion is refused when only one row is left, so the form always keeps at
                    // least one row for the save loop.
                    if (parent.getChildCount() <= 1) {
                        showToastMsg("至少保留一项");
                        return;
                    }
                    parent.removeView(view);
                }
            });
            parent.addView(view);
        }
    }


    /**
     * Posts the cycle month, the worker and all row beans, with the beans serialised to a JSON
     * string under "recordsStr". The "id" key is added only in edit mode, from detailsBean.
     */
    public void save(List<MonthQuantityAccoutingBean> beans) {

        Map<String, Object> map = new HashMap<>();
        if (detailsBean != null)
            map.put("id", detailsBean.getData().getId());
        map.put("cycleDate", cycle.getText());
        map.put("personId", personId);
        map.put("personName", personName);
        //json格式
        String json = JSON.toJSONString(beans);

        map.put("recordsStr", json);

        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-app.example/hungmeng-wage/heLiang/save")
                .addParam(map)
                .setMethod(com.android.volley.Request.Method.POST)
                .addHeader(this)
                .build();

        httpClient.jsonStringRequest(HttpBaseResponseBean.class, httpRequest, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean baseResponseBean) {
                // This also ends the loading shown by upload. Code 801 shows a duplicate-submit
                // dialog, 200 refreshes and closes, and 500 shows the server message; any other
                // code only hides the loading.
                dismissLoading();
                if (baseResponseBean.getCode() == 801) {
                    showMessageDialog("提示", "重复提交！请稍后再试");
                } else if (baseResponseBean.getCode() == 200) {
                    // Posted before finish so that EventBus subscribers can reload their lists.
                    EventBus.getDefault().post(new RefreshListEvent());
                    showToastMsg("提交成功!");
                    finish();
                } else if (baseResponseBean.getCode() == 500) {
                    showMessageDialog("提示", baseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "save");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code used for the worker picker; its "data" extra carries a
        // WorkManBean whose id and name are kept for save.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            WorkManBeanList.DataDTO.WorkManBean bean = data.getParcelableExtra("data");
            personId = bean.getId();
            personName = bean.getWorkerName();
            selectPerson.setText(bean.getWorkerName());
        }
    }

    Map<Integer, String> images = new HashMap<>();

    /**
     * Appends an empty row that gets the current dictionary lists and the same rule as reShow: the
     * last remaining row cannot be deleted.
     */
    public void add1View() {
        MonthQuantityBusinessAccountingFormView view = new MonthQuantityBusinessAccountingFormView(this, this);
        view.setData(hsfxMap, jldwMap);
        view.setOnDeleteClickListener(new MonthQuantityBusinessAccountingFormView.OnDeleteClickListener() {
            @Override
            public void onDelete(View v) {
                if (parent.getChildCount() <= 1) {
                    showToastMsg("至少保留一项");
                    return;
                }
                parent.removeView(view);
            }
        });
        parent.addView(view);
    }

    //34核算分项，35计量单位
    public void getDictByType(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("dictType", type);
        HttpRequest request = new HttpRequest.Builder("https://api.wage-app.example/hungmeng-authority/sysDict/getDictByType")
                .setMethod(com.android.volley.Request.Method.GET)
                .addParam(map)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(ZidianBean.class, request, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean zidianBean) {
                if (zidianBean.getCode() == 200) {
                    if (type == 34) {
                        hsfxMap.addAll(zidianBean.getData());
                    } else {
                        jldwMap.addAll(zidianBean.getData());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg("选项数据加载失败，请返回后重试!");
            }
        }, "getDictByType");
    }

    /**
     * The setType flags enable only year and month, and the chosen date is formatted as "yyyy-MM"
     * into cycle.
     */
    public void pickTime() {
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                cycle.setText(Util.getStringDateShort(date, "yyyy-MM"));
            }
        }).setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        timePickerView.show();
    }
}
