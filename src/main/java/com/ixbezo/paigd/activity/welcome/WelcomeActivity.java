/*
 * Runs a three-page intro in a ViewPager and stores isFirst as false in preferences. The page
 * fragments post events on the default EventBus. This activity stays registered from onCreate to
 * onDestroy and, on the main thread, either moves the pager to the requested index or closes
 * itself.
 */
package com.ixbezo.paigd.activity.welcome;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.welcome.fragment.Page1Fragment;
import com.ixbezo.paigd.activity.welcome.fragment.Page2Fragment;
import com.ixbezo.paigd.activity.welcome.fragment.Page3Fragment;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.event.MovePageEvent;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * One empty title for each of the three fragments added in initData.
     */
    String[] mTitles = {"", "", ""};

    private List<Fragment> fragmentList;

    private FragmentPagerAdapter adapter;

    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Written as soon as the intro opens, so the flag is cleared even if the user leaves
        // early.
        PreferenceManager.getInstance(this).putBoolean("isFirst", false);

        EventBus.getDefault().register(this);

        viewPager = (ViewPager) findViewById(R.id.vp);
        initData();

    }

    /***
     * 初始化数据源
     */
    public void initData() {

        fragmentList = new ArrayList<Fragment>();

        fragmentList.add(new Page1Fragment());
        fragmentList.add(new Page2Fragment());
        fragmentList.add(new Page3Fragment());

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        viewPager.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void move(MovePageEvent event) {
        // The target is a zero-based pager index, so 1 selects the second page.
        viewPager.setCurrentItem(event.getTarget());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishActivityEvent event) {
        // This calls the no-argument Activity.finish, not this overload, so there is no recursion.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        finish();

        // Unregisters so the bus stops delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
