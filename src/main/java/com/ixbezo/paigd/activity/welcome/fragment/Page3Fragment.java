/*
 * Last intro page. Its single go button closes the welcome screen through an EventBus event and
 * opens the code login screen.
 */
package com.ixbezo.paigd.activity.welcome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.login.CodeLoginActivity;

import org.greenrobot.eventbus.EventBus;

public class Page3Fragment extends BaseFragment {

    private Button go;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_page3;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        go = (Button) rootView.findViewById(R.id.go);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The welcome activity handles this event on the main thread by finishing itself,
                // so the login screen is started here.
                EventBus.getDefault().postSticky(new FinishActivityEvent());
                startActivity(new Intent(getContext(), CodeLoginActivity.class));
            }
        });

    }



}
