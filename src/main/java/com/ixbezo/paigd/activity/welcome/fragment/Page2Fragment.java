/*
 * Second intro page. Its skip link posts an event that closes the welcome screen and then opens
 * the code login screen. Its next button posts an event that moves the host pager to the third
 * page.
 */
package com.ixbezo.paigd.activity.welcome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.event.MovePageEvent;
import com.ixbezo.paigd.login.CodeLoginActivity;

import org.greenrobot.eventbus.EventBus;

public class Page2Fragment extends BaseFragment {

    private TextView skip;
    private RelativeLayout next;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_page2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        skip = (TextView) rootView.findViewById(R.id.skip);
        next = (RelativeLayout) rootView.findViewById(R.id.next);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The registered welcome activity handles this on the main thread by finishing,
                // and the login screen is started next.
                EventBus.getDefault().postSticky(new FinishActivityEvent());
                startActivity(new Intent(getContext(), CodeLoginActivity.class));
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 selects the third and last page of the pager.
                EventBus.getDefault().postSticky(new MovePageEvent(2));
            }
        });
    }



}
