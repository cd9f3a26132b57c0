/*
 * Shows the guide in a swipeable pager: the two static pages (indices 0 and 1), then the email and
 * login page. It opens on the first page.
 */
package com.elvavia.livechat.activity.regisiter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.elvavia.livechat.R;
import com.elvavia.livechat.widgets.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class RegisterGuideMainActivity extends FragmentActivity {

    private ViewPager pager;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Raw list handed to the adapter, and its order is the page order.
     */
    private ArrayList fragments = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_guide);
        pager = (ViewPager) findViewById(R.id.register_guide_myvPager);

        fragments.add(RegisterGuideFragment.newInstance(0));
        fragments.add(RegisterGuideFragment.newInstance(1));
        fragments.add(RegisterGuide3Fragment.newInstance());
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }
}
