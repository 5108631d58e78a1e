/*
 * Shows a ranking screen with five tabs: a ViewPager driven by a TabPageIndicator, where each page
 * is a new RankListFragment given the tab's title and index as arguments.
 */
package com.gartenix.Quick.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gartenix.Quick.R;
import com.gartenix.viewpagerindicator.TabPageIndicator;

import android.support.v4.app.FragmentManager;
import unnamed.RankListFragment;
import unnamed.RankListPageListener;
import unnamed.SwitchableFragmentPagerAdapter;

public class RankListActivity extends BaseActivity {

	/**
	 * Array order sets both the tab order and the "status" index passed to each fragment.
	 */
	private static final String[] TAB_TITLES = new String[] { "校园土豪", "活跃达人", "推广之星", "校园女神", "校园男神" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranklist);
		setTitle(R.string.title_ranklist);
		
		RankPagerAdapter adapter = new RankPagerAdapter(getSupportFragmentManager());
		
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new RankListPageListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 排行榜适配器
	 *
	 */
	class RankPagerAdapter extends SwitchableFragmentPagerAdapter {

		public RankPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new RankListFragment();
			Bundle bundle = new Bundle();
			// The fragment gets the title under "arg" and the position, 0 to 4, under "status".
			bundle.putString("arg", TAB_TITLES[position]);
			bundle.putInt("status", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array, e.g. position 7 gives title 2; getItem
			// indexes the array directly.
			return TAB_TITLES[position % TAB_TITLES.length];
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}

	}
}
