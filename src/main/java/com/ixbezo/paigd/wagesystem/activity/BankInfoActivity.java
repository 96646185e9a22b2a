/*
 * Edits the bank card and job details of one worker in the logged-in user's team, then submits
 * them to the project save endpoint. Banks (dictionary type 13) and worker types (type 15) are
 * loaded asynchronously. They are matched against a record delivered as a sticky EventBus event to
 * prefill the bank and worker-type labels, while the other fields are prefilled directly from that
 * record. Each picker stores a code in a *Value field and shows its label, and save() sends only
 * those codes. A photo of the card can be uploaded to an OCR endpoint that fills in the card
 * number. After a successful save, a RefreshListEvent is posted and the screen closes.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.bean.IdCardBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.ToastEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.BitmapUtil;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.GlideEngine;
import com.ixbezo.paigd.view.UpdateHeadDialog;
import com.ixbezo.paigd.wagesystem.bean.WorkListBean;
import com.ixbezo.paigd.wagesystem.bean.WorkerBean;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout bankSelect;
    private TextView bankName,bankOcr;
    private EditText et_cardNumber;
    private EditText et_bankAllName;
    private RelativeLayout personTypeSelect;
    private TextView personType;
    private RelativeLayout workerTypeSelect;
    private TextView workerType;
    private RelativeLayout isTeamLenderSelect;
    private Button save;
    private TextView isTeamLender;
    private TextView inDate;
    private RelativeLayout inDateSelect;
    /**
     * Filled from the type-13 dictionary response and read by pickBank. It stays empty until that
     * response arrives.
     */
    private List<ZidianBean.DataBean> bankList;
    private List<ZidianBean.DataBean> personTypeList;
    private List<ZidianBean.DataBean> workerTypeList;
    private List<ZidianBean.DataBean> isTeamLenderList;
    private String workerId;
    private String teamId;
    /**
     * This field and the four below hold the codes that save() sends. Each stays null until a
     * picker or the prefill sets it, and save() refuses to submit while any is empty.
     */
    private String bankValue;
    private String personTypeValue;
    private String workerTypeValue;
    private String isTeamLenderValue;
    private String inDateValue;
    /**
     * The record being edited, set by the sticky getBean subscriber. When null, the form starts
     * blank and no dictionary label is preselected.
     */
    private WorkListBean.DataDTO.RecordsDTO bean;
    /**
     * An existing detail record id. Zero means none is known, and save() then omits "id". It can
     * be set from bean.getDid() or from the getWorkerByIdAndTeamId response; the network value
     * arrives later and wins when its data is present.
     */
    private int id = 0;
    private int projectId;
    private ImageView image;

    @Override
    protected void initData() {
        bankList = new ArrayList<>();
        personTypeList = new ArrayList<>();
        // Only one person type is offered, with code "20". A prefilled role of "10" is still shown
        // with the management label.
        personTypeList.add(new ZidianBean.DataBean("20", "建筑工人"));
        workerTypeList = new ArrayList<>();
        isTeamLenderList = new ArrayList<>();
        // The codes "0" and "1" match the string form of getIsTeamLeader() used during prefill.
        isTeamLenderList.add(new ZidianBean.DataBean("0", "否"));
        isTeamLenderList.add(new ZidianBean.DataBean("1", "是"));
        // dictionary types: 15 = worker types, 13 = banks
        getDictByType(15);
        // The two dictionary requests run concurrently and may finish in either order. Each
        // response fills its own list, so the order does not matter.
        getDictByType(13);
        workerId = getIntent().getStringExtra("workerId");
        PreferenceManager manager = PreferenceManager.getInstance(this);
        // The stored login info supplies teamId and projectId, which are sent with the lookup and
        // the save.
        UserInfoBean.DataBean loginBean = manager.getObject("userInfo", UserInfoBean.DataBean.class, "");
        teamId = loginBean.getTeamId();
        projectId=loginBean.getProjectId();
    }

    @Override
    protected void initListener() {
        personTypeSelect.setOnClickListener(this);
        workerTypeSelect.setOnClickListener(this);
        isTeamLenderSelect.setOnClickListener(this);
        inDateSelect.setOnClickListener(this);
        bankSelect.setOnClickListener(this);
        save.setOnClickListener(this);
        bankOcr.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bankinfo);
        setTitle("银行信息");
        bankOcr = (TextView)findViewById(R.id.bankOcr);
        image = (ImageView)findViewById(R.id.image);
        et_cardNumber = (EditText)findViewById(R.id.cardNumber);
        bankName = (TextView)findViewById(R.id.bankName);
        et_bankAllName = (EditText) findViewById(R.id.bankAllName);
        personTypeSelect = (RelativeLayout)findViewById(R.id.personTypeSelect);
        workerTypeSelect = (RelativeLayout)findViewById(R.id.workerTypeSelect);
        isTeamLenderSelect = (RelativeLayout)findViewById(R.id.isTeamLenderSelect);
        save = (Button)findViewById(R.id.save);
        bankSelect = (LinearLayout)findViewById(R.id.bankSelect);
        inDateSelect = (RelativeLayout)findViewById(R.id.inDateSelect);
        personType = (TextView)findViewById(R.id.personType);
        workerType = (TextView)findViewById(R.id.workerType);
        isTeamLender = (TextView)findViewById(R.id.isTeamLender);
        inDate = (TextView)findViewById(R.id.inDate);

        // Started before the prefill below. Its response arrives asynchronously and, when it
        // carries data, overwrites the id taken from bean.
        getWorkerByIdAndTeamId();
        if (bean!=null){
            et_cardNumber.setText(bean.getPayRollBankCardNumber());
            et_bankAllName.setText(bean.getPayRollBankName());
            // Every role other than "10", including null, is shown as 建筑工人. personTypeValue still
            // gets the raw role.
            personType.setText("10".equals(bean.getWorkRole())?"管理人员":"建筑工人");
            personTypeValue=bean.getWorkRole();
            isTeamLender.setText(bean.getIsTeamLeader() == 0 ? "否" : "是");
            // Converts the int to "0" or "1", the same codes isTeamLenderList uses.
            isTeamLenderValue=bean.getIsTeamLeader()+"";
            inDate.setText(bean.getWorkDate());
            inDateValue=bean.getWorkDate();
            id = bean.getDid();
        }
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    public void getWorkerByIdAndTeamId(){
        Map<String,Object> map=new HashMap<>();
        map.put("teamId",teamId);
        map.put("workerId",workerId);
        HttpRequest request=new HttpRequest.Builder("https://api.wage.example/hungmeng-project/proWorkerDetail/getWorkerByIdAndTeamId").setMethod(com.android.volley.Request.Method.GET).addParam(map).addHeader(this).build();
        httpClient.gsonRequest(WorkerBean.class, request, new HttpListener<WorkerBean>() {
            @Override
            public void onSuccess(WorkerBean response) {
                // The id is updated only when the response has data. A network error leaves id
                // unchanged and shows nothing.
                if (response.getCode()==200){
                    if (response.getData()!=null)
                        id=response.getData().getId();
                }else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        },"getWorkerByIdAndTeamId");
    }

    /**
     * Validates fields in on-screen order and stops at the first empty one with its own toast. For
     * example, an entered card number without a chosen bank shows 请选择银行名称 and sends nothing.
     */
    public void save(){
        String cardNumber = et_cardNumber.getText().toString();
        String cardAllName=et_bankAllName.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            showToastMsg("请填写银行卡号");
            return;
        }
        if (TextUtils.isEmpty(bankValue)) {
            showToastMsg("请选择银行名称");
            return;
        }
        if (TextUtils.isEmpty(cardAllName)) {
            showToastMsg("请填写开户行全称");
            return;
        }

        if (TextUtils.isEmpty(personTypeValue)) {
            showToastMsg("请选择人员类型");
            return;
        }

        if (TextUtils.isEmpty(workerTypeValue)) {
            showToastMsg("请选择工种");
            return;
        }

        if (TextUtils.isEmpty(isTeamLenderValue)) {
            showToastMsg("请选择是否班组长");
            return;
        }

        if (TextUtils.isEmpty(inDateValue)) {
            showToastMsg("请选择进场日期");
            return;
        }
        Map<String,Object> map=new HashMap<>();
        map.put("payRollBankCardNumber",cardNumber);
        map.put("payRollTopBankCode",bankValue);
        map.put("payRollBankName",cardAllName);
        map.put("workRole",personTypeValue);
        map.put("workType",workerTypeValue);
        map.put("isTeamLeader",isTeamLenderValue);
        map.put("workDate",inDateValue);
        map.put("workerId",workerId);
        map.put("teamId",teamId);
        map.put("prjId",projectId);
        // A zero id is left out, so a worker with no known record is submitted without an "id"
        // field.
        if (id!=0){
            map.put("id",id);
        }
        HttpRequest request = new HttpRequest.Builder("https://api.wage.example/hungmeng-project/proWorkerDetail/save").setMethod(com.android.volley.Request.Method.POST).addParam(map).addHeader(this).build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                if (response.getCode()==200){
                    showToastMsg("保存成功！");
                    // Tells any subscribed list screen to reload before this screen closes.
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                }else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg("保存失败，请稍后重试！");
            }
        },"save");
    }

    /**
     * Fetches one dictionary type. The response is appended to the matching list, so a second call
     * for the same type would add duplicate entries. When bean is present, its stored code is
     * searched for and both label and value are taken from the match. The loop does not stop
     * early, so the last match wins. If no entry matches, the field stays unset and save() blocks
     * until the user picks a value.
     */
    public void getDictByType(int type){
        Map<String,Object> map=new HashMap<>();
        map.put("dictType",type);
        HttpRequest request=new HttpRequest.Builder("https://api.wage.example/hungmeng-authority/sysDict/getDictByType").setMethod(com.android.volley.Request.Method.GET).addParam(map).addHeader(this).build();
        httpClient.gsonRequest(ZidianBean.class, request, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean response) {
                switch (type){
                    case 13:
                        bankList.addAll(response.getData());
                        if (bean!=null&&bean.getPayRollTopBankCode()!=null){
                            for (int i=0;i<bankList.size();i++){
                                if (bean.getPayRollTopBankCode().equals(bankList.get(i).getValue())){
                                    bankName.setText(bankList.get(i).getLabel());
                                    bankValue=bankList.get(i).getValue();
                                }
                            }
                        }
                        break;
                    case 15:
                        workerTypeList.addAll(response.getData());
                        if (bean!=null&&bean.getWorkType()!=null){
                            for (int i=0;i<workerTypeList.size();i++){
                                if (bean.getWorkType().equals(workerTypeList.get(i).getValue())){
                                    workerType.setText(workerTypeList.get(i).getLabel());
                                    workerTypeValue=workerTypeList.get(i).getValue();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getDictByType");
    }

    @Override
    public void onClick(View v) {
        // Closes the soft keyboard before any action, so pickers and dialogs are not covered by
        // it.
        Util.hiddenKeyBord(this,v);
        switch (v.getId()){
            case R.id.save:
                save();
                break;
            case R.id.personTypeSelect:
                pickPseronType();
                break;
            case R.id.workerTypeSelect:
                pickWorkerType();
                break;
            case R.id.isTeamLenderSelect:
                pickIsTeamLender();
                break;
            case R.id.inDateSelect:
                pickTime();
                break;
            case R.id.bankSelect:
                pickBank();
                break;
            case R.id.bankOcr:
                showMyDialog();
                break;
        }
    }

    /**
     * Lets the user choose camera or album. Both paths show the first returned image in the
     * preview and send the same Photo to uploadPhoto.
     */
    public void showMyDialog(){
        UpdateHeadDialog updateHeadDialog = new UpdateHeadDialog();
        updateHeadDialog.show(getSupportFragmentManager(),"updateBankCard");
        updateHeadDialog.setOnUpdateHeadSelectFromClickListenr(new UpdateHeadDialog.UpdateHeadSelectFromClickListenr() {
            @Override
            public void onCamera() {
                // The authority string must match the app's declared FileProvider, or the camera
                // cannot be given a file to write to.
                EasyPhotos.createCamera(BankInfoActivity.this).setFileProviderAuthority("com.ixbezo.paigd.fileprovider").start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        //展示图片
                        Glide.with(BankInfoActivity.this).load(paths.get(0)).into(image);
                        uploadPhoto(photos.get(0));
                    }
                });
            }
            @Override
            public void onPhotos() {
                EasyPhotos.createAlbum(BankInfoActivity.this, false, GlideEngine.getInstance()).start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        Glide.with(BankInfoActivity.this).load(paths.get(0)).into(image);
                        uploadPhoto(photos.get(0));
                    }
                });
            }
        });
    }

    public void uploadPhoto(Photo photo){
        // Compresses the picked image and sends its bytes as a JPEG form part named "orc".
        byte[] bytes = Util.Bitmap2Bytes(BitmapUtil.getCompressPhoto(photo.path));
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("orc", "user_ocr_servers.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), bytes))
                .build();
        // Built with OkHttp directly instead of httpClient, so the token and client headers are
        // added by hand, with the token read from preferences.
        Request request = new Request.Builder()
                .url("https://api.wage.example/hungmeng-3rd/bank/bankOcrs")
                .post(body)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // The loading indicator is dismissed on every exit below: network failure, unparseable
        // body, and after both success and error codes.
        showLoading("上传中...");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                showToastMsg("上传失败，请稍后重试！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a string for logging and
                // parsing.
                String string = response.body().string();
                LalaLog.json("data", string);
                IdCardBean idCardBean = null;
                try {
                    // A malformed body leaves idCardBean null, which is then reported the same way
                    // as a network failure.
                    idCardBean = JSONObject.parseObject(string, IdCardBean.class);
                } catch (RuntimeException e) {
                    LalaLog.json("data", string);
                }
                if (idCardBean == null) {
                    dismissLoading();
                    showToastMsg("上传失败，请稍后重试！");
                    return;
                }
                if (idCardBean.getCode() == 200) {
                    String cardNo = idCardBean.getData().getCardNo();
                    // OkHttp calls back on a worker thread; views must be touched on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            et_cardNumber.setText(cardNo);
                        }
                    });
                } else {
                    // Non-200 results go through ToastEvent, and ToastMsg shows them on the main
                    // thread with a request for a clearer photo appended.
                    EventBus.getDefault().post(new ToastEvent(idCardBean.getMsg()));
                }
                dismissLoading();
            }
        });
    }

    public void pickBank() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Rejects out-of-range indexes, which can occur while bankList is still empty
                // before its dictionary response arrives.
                if (options1 < 0 || options1 >= bankList.size()) return;
                String personnelType = bankList.get(options1).getLabel();
                bankValue = bankList.get(options1).getValue();
                bankName.setText(personnelType);
            }
        }).build();
        pickerView.setPicker(bankList);
        pickerView.show();
    }

    public void pickPseronType() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Uses the fixed list built in initData. The code goes into personTypeValue and
                // only the label is displayed.
                String personnelType = personTypeList.get(options1).getLabel();
                personTypeValue=personTypeList.get(options1).getValue();
                personType.setText(personnelType);
            }
        }).build();
        pickerView.setPicker(personTypeList);
        pickerView.show();
    }

    public void pickWorkerType() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The same guard as pickBank, because workerTypeList is also empty until its
                // dictionary response arrives.
                if (options1 < 0 || options1 >= workerTypeList.size()) return;
                String personnelType = workerTypeList.get(options1).getLabel();
                workerTypeValue=workerTypeList.get(options1).getValue();
                workerType.setText(personnelType);
            }
        }).build();
        pickerView.setPicker(workerTypeList);
        pickerView.show();
    }

    public void pickIsTeamLender() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Stores "0" or "1" as the code, which save() sends as isTeamLeader.
                String personnelType = isTeamLenderList.get(options1).getLabel();
                isTeamLenderValue=isTeamLenderList.get(options1).getValue();
                isTeamLender.setText(personnelType);
            }
        }).build();
        pickerView.setPicker(isTeamLenderList);
        pickerView.show();
    }

    public void pickTime() {
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the year, month and day columns are enabled, and the chosen date is stored
                // and shown in yyyy-MM-dd form.
                String stringData = Util.getStringDateShort(date, "yyyy-MM-dd");
                inDateValue=stringData;
                inDate.setText(stringData);
            }
        }).setLabel("年", "月", "日", "时", "分", "秒").setType(new boolean[]{true, true, true, false, false, false}).build();
        timePickerView.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToastMsg(ToastEvent event) {
        // For example, a server message of X is shown as X！请上传清晰图片.
        showToastMsg(event.getMsg() + "！请上传清晰图片");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBean(WorkListBean.DataDTO.RecordsDTO bean) {
        this.bean = bean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bean == null)
            return;
        // Clears the sticky record so a later visit to this screen does not prefill from it.
        // Nothing is removed if no record was received.
        EventBus.getDefault().removeStickyEvent(bean);
    }

}
