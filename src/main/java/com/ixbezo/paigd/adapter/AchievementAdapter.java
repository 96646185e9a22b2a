/*
 * Shows achievement records as rows with a title, a date range, an owner, a grid of images and an
 * address looked up by area code. Binding reads the list by position and fills each row's views.
 * The images come from a comma-separated string, with each name prefixed by
 * MyApplication.imageURL. The address is filled later by getAdrress, which marks the TextView with
 * a fresh token before each request. A reply is written only if that token is still the view's
 * tag, so a recycled row ignores replies meant for an earlier binding.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.bean.DaipinBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementAdapter extends BaseRecycleAdapter {

    /**
     * The list is held by reference, not copied, so getDataCount and every bind read the caller's
     * current contents.
     */
    private List<DaipinBean.DataBean.RecordsBean.LabWantedExcellentsBean> list;
    private Context context;

    public AchievementAdapter(List<DaipinBean.DataBean.RecordsBean.LabWantedExcellentsBean> list, Context context) {
        this.list = list;
        this.context=context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_achievement, parent, false);
        TextView title = view.findViewById(R.id.title);
        TextView area = view.findViewById(R.id.area);
        TextView time = view.findViewById(R.id.time);
        TextView owner = view.findViewById(R.id.owner);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // The views found above are captured by this holder, so each lookup happens once per
        // holder rather than on every bind.
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // The address comes back asynchronously after binding. It is set only when the
                // row's latest request succeeds, and an error clears the text.
                getAdrress(list.get(position).getAreaCode(),area);
                title.setText(list.get(position).getProjectName());
                // A start of S and an end of E gives "S--E"; a null value is printed by string
                // concatenation as "null".
                time.setText(list.get(position).getStartDate() + "--" + list.get(position).getEndDate());
                owner.setText(list.get(position).getOwner());

                // A new three-column manager is set on every bind, and vertical scrolling is
                // turned off so the inner grid does not scroll inside the outer list.
                recyclerView.setLayoutManager(new GridLayoutManager(context,3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                //显示图片
                if (!TextUtils.isEmpty(list.get(position).getImages())){
                    // This is reached only for a non-empty images string. Otherwise the grid's
                    // adapter is removed.
                    String images = list.get(position).getImages();
                    // For example, "a.jpg,b.jpg" gives two entries, each prefixed with imageURL;
                    // trailing empty pieces are dropped by split.
                    String[] split = images.split(",");

                    List<String> strings = new ArrayList<>();
                    String imageURL = MyApplication.imageURL;
                    for (String image:split){
                        strings.add(imageURL+image);
                    }
                    //展示图片列表
                    PhotoShowAdapter adapter = new PhotoShowAdapter(context,strings);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Clearing the adapter stops a reused row from still showing the previous
                    // record's images.
                    recyclerView.setAdapter(null);
                }
            }

            @Override
            public void onItemClick(View v, int position) {

            }
        };
    }

    //根据地区编码获取地址
    public void getAdrress(String code, TextView textView) {
        // Builds a GET request that carries the area code and the headers added from context.
        Map<String, Object> param = new HashMap<>();
        param.put("code",code);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/sysDict/getAddressByCodeGet")
                .setMethod(Request.Method.GET)
                .addParam(param)
                .addHeader(context)
                .build();
        // The token is compared by identity, and each call replaces the tag under R.id.area, so
        // only the newest request for this TextView can change its text.
        final Object token = new Object();
        textView.setTag(R.id.area, token);
        HttpClient.getInstance(context).gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean baseBean) {
                // A reply for an earlier binding of a recycled row is dropped here.
                if (textView.getTag(R.id.area) != token) {
                    return;
                }
                if (baseBean.getCode() == 200) {
                    textView.setText(baseBean.getData());
                } else {
                    // A reply whose code is not 200 clears the text, so the row does not keep a
                    // stale address.
                    textView.setText("");
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (textView.getTag(R.id.area) == token) {
                    textView.setText("");
                }
            }
        },"getAdress--->");
    }

}
