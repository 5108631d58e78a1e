/*
 * Shows a three-tab pager of people-finding fragments under a tab indicator, with a right-hand
 * title button that opens the contacts screen. onCreate inflates the layout and then initViews
 * wires the adapter, the pager and the indicator, in that order. Whenever the pager asks for a
 * page, the adapter builds a new FoundPeopleFragment whose "arg" is that tab's title. It records
 * the fragment in fragmentsByPosition and in the fragments list. Page changes are reported to a
 * FoundPeoplePageListener that holds this activity.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.gartenix.Quick.R;
import com.gartenix.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.FoundPeopleFragment;
import unnamed.FoundPeoplePageListener;
import android.support.v4.app.FragmentManager;
import unnamed.SwitchableFragmentPagerAdapter;

public class FoundPeopleActivity extends BaseActivity{
	private ViewPager pager;
	private FoundPeoplePagerAdapter pagerAdapter;
	/**
	 * Tab titles; the array length is the page count, and each page's fragment receives its own
	 * title as the "arg" argument.
	 */
	private static final String[] CONTENTS = new String[]{"通讯录","微博","推荐"};
	/**
	 * Keeps only the first fragment created for each position; a later fragment built for the same
	 * position does not replace it.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer,FoundPeopleFragment> fragmentsByPosition = new HashMap<Integer, FoundPeopleFragment>();
	private ArrayList<FoundPeopleFragment> fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_people);
		initViews();
		
	}
	
		private void initViews() {
			setTitle(R.string.found_people);
			((ImageButton)findViewById(R.id.btn_right)).setImageResource(R.drawable.ls_school_icon_search);
			pagerAdapter = new FoundPeoplePagerAdapter(getSupportFragmentManager());
			//创建ViewPager对象，为其设置适配器
			pager = (ViewPager) findViewById(R.id.pager);
			// Every tab stays loaded: a tab the pager drops is removed, and a reply it still awaits
			// (a follow) would reach a fragment without an activity.
			pager.setOffscreenPageLimit(CONTENTS.length - 1);
			pager.setAdapter(pagerAdapter);
			//创建并初始化变量
			fragments = new ArrayList<FoundPeopleFragment>();
			//ViewPager导航条指示器
			TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(pager);
			//找人  页面改变监听器
			indicator.setOnPageChangeListener(new FoundPeoplePageListener(this));
		}

		//适配器
		class FoundPeoplePagerAdapter extends SwitchableFragmentPagerAdapter{

			public FoundPeoplePagerAdapter(FragmentManager fm) {
				super(fm);
			}

			/**
			 * 给ViewPager内
			 * 指定位置显示内容
			 */
			public FoundPeopleFragment createFragment(int position){
				FoundPeopleFragment fragment = new FoundPeopleFragment();
				Bundle args = new Bundle();
				args.putString("arg", CONTENTS[position]);
				fragment.setArguments(args);
				// If the pager asks for position 1 a second time, the map keeps the first fragment
				// while the new one is still returned and shown.
				if (!fragmentsByPosition.containsKey(position))
					fragmentsByPosition.put(position, fragment);
				// Every created fragment is appended, repeats included, so this list can grow
				// beyond three entries.
				fragments.add(fragment);
				return fragment;}

			@Override
			public CharSequence getPageTitle(int position) {
				// The modulo keeps the index inside the array; for example, 4 % 3 = 1 gives the
				// second title, though getCount limits positions to 0..2.
				return CONTENTS[position % CONTENTS.length];
			}

			@Override
			public int getCount() {
				return CONTENTS.length;
			}

			@Override
			public Fragment getItem(int position) {
				return createFragment(position);
			}

		}

		//事件点击操作
		@Override
		public void onClick_Event(View v) {
			super.onClick_Event(v);
			switch (v.getId()) {
			// The search button opens ContactsActivity with "from" set to this screen's name and
			// "action" set to 1.
			case R.id.btn_right:
				Bundle bundle = new Bundle();
				bundle.putString("from", "FoundPeopleActivity");
				bundle.putInt("action", 1);
				openActivityWithBundle(this, ContactsActivity.class, bundle);
				break;
			}
		}
		

}
