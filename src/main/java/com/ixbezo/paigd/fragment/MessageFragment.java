/*
 * Message tab. It pads its root below the status bar and opens GdMessageAtivity when the gdmessage
 * row is tapped, since that row is the only view given this click listener.
 */
package com.ixbezo.paigd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.GdMessageAtivity;
import com.ixbezo.paigd.base.BaseFragment;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout root;
    private RelativeLayout gdMessage;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
         root = (LinearLayout) rootView.findViewById(R.id.root);
         // Offsets the content by the status bar height stored in MyApplication.
         root.setPadding(0,MyApplication.statusBarHeight,0,0);
         gdMessage = (RelativeLayout) rootView.findViewById(R.id.gdmessage);
         gdMessage.setOnClickListener(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gdmessage:
                startActivity(new Intent(getContext(), GdMessageAtivity.class));
                break;
        }

    }
}
