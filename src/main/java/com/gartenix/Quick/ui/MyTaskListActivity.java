/*
 * Shows the user's tasks in five status tabs, each a MyTaskListFragment2 inside a ViewPager that
 * is linked to a TabPageIndicator. The right title button opens a bottom popup of filter choices.
 * The pager adapter builds one fragment per position, passes the tab title under "arg", and
 * records the fragment in fragmentMap and the fragments list. Page changes go to
 * TaskPageChangeListener and popup clicks to TaskPopupClickListener. Both listeners get this
 * activity, and the static accessors let them reach the popup, the fragment list and the current
 * tab index.
 */
package com.gartenix.Quick.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.support.v4.app.FragmentManager;
import unnamed.MyTaskListFragment2;
import unnamed.SwitchableFragmentPagerAdapter;
import unnamed.TaskPageChangeListener;
import unnamed.TaskPopupClickListener;

public class MyTaskListActivity extends BaseActivity {

	/**
	 * Titles in page order; their count sets the page count and the offscreen limit.
	 */
	private static final String[] TAB_TITLES = new String[] { "全部", "报名中", "进行中", "已完成", "已关闭" };
	/**
	 * Written and read only through the static accessors.
	 */
	private int currentTab;
	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private PopupWindow popupWindow;

	/**
	 * Holds every fragment the adapter creates, in creation order.
	 */
	private ArrayList<MyTaskListFragment2> fragments;

	/**
	 * Keeps the first fragment built for each position; a rebuilt fragment for the same position
	 * only goes into fragments.
	 */
	private Map<Integer, MyTaskListFragment2> fragmentMap = new HashMap<Integer, MyTaskListFragment2>();

	class TabPagerAdapter extends SwitchableFragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createTabFragment(position);
		}

		public MyTaskListFragment2 createTabFragment(int position) {
			MyTaskListFragment2 f = new MyTaskListFragment2();
			Bundle b = new Bundle();
			// The tab title doubles as the fragment's argument, so each fragment knows which
			// status it lists.
			b.putString("arg", MyTaskListActivity.TAB_TITLES[position]);
			f.setArguments(b);
			if (!fragmentMap.containsKey(position)) {
				fragmentMap.put(position, f);
			}
			MyTaskListActivity.getFragments(MyTaskListActivity.this).add(f);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Since getCount equals the title count, the modulo leaves positions 0 to 4 unchanged.
			return MyTaskListActivity.TAB_TITLES[position % MyTaskListActivity.TAB_TITLES.length];
		}

		@Override
		public int getCount() {
			return MyTaskListActivity.TAB_TITLES.length;
		}
	}

	/**
	 * One listener is shared by all four popup options.
	 */
	View.OnClickListener tabClickListener = new TaskPopupClickListener(this);

	public static PopupWindow getPopupWindow(MyTaskListActivity inst) {
		return inst.popupWindow;
	}
	
	public static ArrayList getFragments(MyTaskListActivity inst) {
		return inst.fragments;
	}
	public static void setCurrentTab(MyTaskListActivity inst, int tab){
		inst.currentTab = tab;
	}
	public static int getCurrentTab(MyTaskListActivity inst){
		return inst.currentTab;
	}
	
	private void initViews() {
		// The fragments list has to exist before createTabFragment first runs, because every
		// created fragment is appended to it.
		setTitle(R.string.my_task);
		ImageButton rightButton = (ImageButton) findViewById(R.id.btn_right);
		rightButton.setImageDrawable(getResources().getDrawable(R.drawable.my_mission_icon_screen));
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Every tab stays loaded: a tab the pager drops is removed, and one built again would
		// start without the popup's filter.
		viewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
		// With five titles the limit above is 4, so all pages stay alive once they have been
		// built.
		viewPager.setAdapter(pagerAdapter);
		fragments = new ArrayList<MyTaskListFragment2>();
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new TaskPageChangeListener(this));
		// The popup is built last, after the layout is inflated.
		initHttpClient();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matasklist);
		initViews();
	}

	/**
	 * Inflates pop_choose and routes its four options to tabClickListener. A focusable window
	 * takes key events, and with a background set, a touch outside closes it.
	 */
	public void initHttpClient() {
		View view = getLayoutInflater().inflate(R.layout.pop_choose, null);
		TextView mypublishText = (TextView) view.findViewById(R.id.pop_btn_mypublish);
		TextView myjoinText = (TextView) view.findViewById(R.id.pop_btn_myjoin);
		TextView allText = (TextView) view.findViewById(R.id.pop_btn_all);
		TextView cancelText = (TextView) view.findViewById(R.id.pop_btn_cancel);

		mypublishText.setOnClickListener(tabClickListener);
		myjoinText.setOnClickListener(tabClickListener);
		allText.setOnClickListener(tabClickListener);
		cancelText.setOnClickListener(tabClickListener);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation2);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x90777777));
		popupWindow.update();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_right:
			// The popup is anchored at the bottom centre of the root view.
			popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.share_background:
			// A tap on share_background closes the popup.
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
