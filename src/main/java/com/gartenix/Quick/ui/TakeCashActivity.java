/*
 * Shows a two-page withdrawal screen, one page per entry of TAB_TITLES, with a tab indicator over
 * a ViewPager. The pager adapter creates one TakeCashFragment per position and keeps it in
 * fragmentCache. The right title button looks up the cached fragment for currentTab, which
 * setCurrentTab changes, then validates and submits it. A user whose audit status is not 2 is sent
 * to ApproveActivity instead.
 */
package com.gartenix.Quick.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;

import unnamed.SwitchableFragmentPagerAdapter;
import unnamed.ToastUtil;
import unnamed.Constants;
import android.support.v4.app.FragmentManager;
import unnamed.TakeCashPageListener;
import unnamed.TakeCashFragment;

public class TakeCashActivity extends BaseActivity {
    /**
     * Created lazily by the adapter's getItem, so it stays null until the first page is built.
     */
    private HashMap<Integer, TakeCashFragment> fragmentCache;
    private int currentTab = 0;

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    private static final String[] TAB_TITLES = new String[]{"提现到支付宝",
            "提现到银行"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_cash);
        initHttpClient();

    }

    public void initHttpClient() {
        // Must run after setContentView, because the pager and indicator are looked up in that
        // layout.
        setTitleAndRightButton(R.string.title_take_cash, R.string.confirm);
        TakeCashPagerAdapter adapter = new TakeCashPagerAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The listener is given this activity, so page changes can reach it.
        indicator.setOnPageChangeListener(new TakeCashPageListener(this));
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        int resId = v.getId();
        Bundle extras = new Bundle();
        switch (resId) {
            case R.id.btn_right:
                // Any status other than 2 opens ApproveActivity and shows a toast, and nothing is
                // submitted.
                if (Constants.currentUser.getAuditStatus() != 2) {
                    openActivity(getApplicationContext(), ApproveActivity.class);
                    ToastUtil.show(getApplicationContext(), R.string.please_authentication);
                } else {
                    // If the page for the current tab has not been built yet, the click does
                    // nothing.
                    if (fragmentCache != null && fragmentCache.get(currentTab) != null) {
                        TakeCashFragment fragment = fragmentCache.get(currentTab);
                        // submitExchange runs only when validateInput returns true.
                        if (fragment.validateInput()) {
                            fragment.submitExchange();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class TakeCashPagerAdapter extends SwitchableFragmentPagerAdapter {

        public TakeCashPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TakeCashFragment fragment = null;
            if (fragmentCache == null) {
                fragmentCache = new HashMap<Integer, TakeCashFragment>();
            }

            // A cached fragment is reused, but its arguments are rebuilt on every call. For
            // example, position 1 gets the second title as "arg" and 1 as "status".
            if (fragmentCache.get(position) == null) {
                fragment = new TakeCashFragment();

                fragmentCache.put(position, fragment);
            } else {
                fragment = fragmentCache.get(position);
            }
            Bundle bundle = new Bundle();
            bundle.putString("arg", TAB_TITLES[position]);
            bundle.putInt("status", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range. For example, position 3 maps to 3 % 2 = 1.
            return TAB_TITLES[position % TAB_TITLES.length];
        }

        @Override
        public int getCount() {
            // Always two pages, matching TAB_TITLES.
            return TAB_TITLES.length;
        }

    }

}
