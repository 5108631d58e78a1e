/*
 * Shows the user's complaints in two swipeable tabs, each a MyComplaintListFragment. TabAdapter
 * builds the fragments for the ViewPager, and the TabPageIndicator draws the titles and passes
 * page changes to MyComplaintPageChangeListener.
 */
package com.gartenix.Quick.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gartenix.Quick.R;
import com.gartenix.viewpagerindicator.TabPageIndicator;

import unnamed.SwitchableFragmentPagerAdapter;
import unnamed.MyComplaintPageChangeListener;
import unnamed.MyComplaintListFragment;
import android.support.v4.app.FragmentManager;

public class MyComplaintActivity extends BaseActivity {
    /**
     * The tab order sets the status argument: the first title is status 0, the second status 1.
     */
    private final static String[] tabTitles = new String[]{"处理中","已结束"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaint);
        setTitle(R.string.title_my_complaint);
        initViewPager();
    }

    private void initViewPager() {
        TabAdapter tabAdapter = new TabAdapter(
                getSupportFragmentManager());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(tabAdapter);

        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new MyComplaintPageChangeListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class TabAdapter extends SwitchableFragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment, carrying the tab title under arg and the position
            // under status.
            Fragment fragment = new MyComplaintListFragment();
            Bundle args = new Bundle();
            args.putString("arg", tabTitles[position]);
            args.putInt("status",position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; with two titles, position 3 gives "已结束".
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
