/*
 * A province-and-city picker shown as a dialog below the top 114 dp of the screen. On creation it
 * registers on EventBus for two sticky events: the city data that fills both lists, and the last
 * selection to restore. Picking a city dismisses the dialog, posts the selection as a new sticky
 * event for the next opening, and posts an AreaCodeEvent with the city's value and label.
 */
package com.ixbezo.paigd.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.CityAdapter;
import com.ixbezo.paigd.adapter.ProvinceAdapter;
import com.ixbezo.paigd.bean.CityBean;
import com.ixbezo.paigd.event.AreaCodeEvent;
import com.ixbezo.paigd.event.CityEvent;
import com.ixbezo.paigd.event.CitySelectStatus;
import com.ixbezo.paigd.utils.DensityUtil;
import com.ixbezo.paigd.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCityDialog extends DialogFragment {

    private ListView provinceLv;
    private ListView cityLv;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * These lists are refilled in place and never replaced, so the adapters built in
     * onCreateDialog keep showing the current contents.
     */
    private List<CityBean.DataBean> provinces = new ArrayList<>();
    private List<CityBean.DataBean.ChildrenBean> citys = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored sticky events are delivered during registration, so the lists and positions are
        // filled before onCreateDialog builds the adapters.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getCityDataByEventBus(CityEvent event) {
        provinces.addAll(event.getCityBean().getData());
        // Defaults to the first province's cities; this needs at least one province.
        citys.addAll(provinces.get(0).getChildren());
    }

    private int provincePosition;
    private int cityPosition;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getSelectStatus(CitySelectStatus status) {
        provincePosition = status.getProvince();
        cityPosition = status.getCity();
        citys.clear();
        // Indexes provinces, so it relies on the city data having arrived first. The positions
        // take effect on the adapters in onCreateDialog.
        citys.addAll(provinces.get(provincePosition).getChildren());
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_selectcity, null);
        provinceLv = view.findViewById(R.id.province);
        cityLv = view.findViewById(R.id.city);

        provinceAdapter = new ProvinceAdapter(getContext(), provinces);
        provinceLv.setAdapter(provinceAdapter);
        provinceAdapter.setSelectItem(provincePosition);

        cityAdapter = new CityAdapter(getContext(), citys);
        cityLv.setAdapter(cityAdapter);
        cityAdapter.setSelectItem(cityPosition);

        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelectItem(position);
                // Switching province moves the city highlight back to the first entry before the
                // city list is reloaded.
                cityAdapter.setSelectItem(0);
                provinceAdapter.notifyDataSetChanged();
                citys.clear();
                citys.addAll(provinces.get(position).getChildren());
                cityAdapter.notifyDataSetChanged();
            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelectItem(position);
                cityAdapter.notifyDataSetChanged();
                dismiss();
                CitySelectStatus citySelectStatus = new CitySelectStatus();
                citySelectStatus.setProvince(provinceAdapter.getSelectItem());
                citySelectStatus.setCity(cityAdapter.getSelectItem());
                // Posted sticky so the next dialog instance restores this province and city when
                // it registers.
                EventBus.getDefault().postSticky(citySelectStatus);

                EventBus.getDefault().post(new AreaCodeEvent(citys.get(position).getValue(),citys.get(position).getLabel()));
            }
        });


        view.findViewById(R.id.dissview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog selectCityDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        return selectCityDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Places the window 114 dp below the top, with a height of the screen minus that offset so
        // it reaches the bottom. If 114 dp were 342 px on a 2000 px screen, the height would be
        // 1658.
        getDialog().getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.y = DensityUtil.dp2px(114);
        getDialog().getWindow().setAttributes(params);
        // A transparent background and zero dim leave only the inflated layout visible and the
        // screen behind undarkened.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Util.getScreenHeight(getContext()) - DensityUtil.dp2px(114));
        getDialog().getWindow().setDimAmount(0f);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the destroyed fragment stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
