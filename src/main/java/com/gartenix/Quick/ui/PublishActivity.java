/*
 * Hosts two publish tabs, task and activity, each a PublishFragment given its title and the index
 * 0 or 1. The right button submits the tab shown, and back is handed to that tab's fragment.
 * setupViewPager starts a LocationHelper that reports back through refresh. refresh copies the
 * location and, when an address is already known, passes it to every fragment; otherwise it starts
 * a reverse geocode whose listener receives this activity. The first tab shown follows a saved
 * choice or is picked at random.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.common.SysInfoApp;
import com.gartenix.viewpagerindicator.TabPageIndicator;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AppUtils;
import unnamed.Constants;
import android.support.v4.app.FragmentManager;
import unnamed.GeocodeAddressListener;
import unnamed.LocationHelper;
import unnamed.PublishFragment;
import unnamed.PublishPageChangeListener;
import unnamed.Refreshable;
import unnamed.SwitchableFragmentPagerAdapter;

/**
 * 发布界面， 有任务和活动两个选项卡 推荐打开其中一个
 */
public class PublishActivity extends BaseActivity implements Refreshable {

	/**
	 * Their order fixes each fragment's status index, and their count is the pager's page count.
	 */
	private static final String[] TAB_TITLES = { "任务", "活动" };

	private LocationHelper locator;
	private SwitchableFragmentPagerAdapter pagerAdapter;
	private ViewPager pager;
	private ArrayList<PublishFragment> fragments;

	/**
	 * Location fields filled by refresh; city and address can also be set from outside through the
	 * static setters.
	 */
	private String city;
	private String address;
	private double latitude;
	private double longitude;
	private boolean taskFirst;


	private GeocodeSearch geocodeSearch;

	/**
	 * Static accessors for classes outside this one.
	 */
	public static ViewPager getPager(PublishActivity activity) {
		return activity.pager;
	}

	public static ArrayList getFragments(PublishActivity activity) {
		return  activity.fragments;
	}

	public static double getLatitude(PublishActivity activity) {
		return activity.latitude;
	}

	public static double getLongitude(PublishActivity activity) {
		return activity.longitude;
	}

	public static void setCity(PublishActivity activity,String city) {
		activity.city = city;
	}

	public static String getCity(PublishActivity activity) {
		return activity.city;
	}

	public static void setAddress(PublishActivity activity,String address) {
		activity.address = address;
	}

	public static String getAddress(PublishActivity activity) {
		return activity.address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		setTitleText("发布");
		fragments = new ArrayList<PublishFragment>();
		setupViewPager();
	}

	/**
	 * The right button submits the page currently shown; the back button goes through
	 * onBackPressed, so the fragment decides.
	 */
	@Override
	public void onClick_Event(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			fragments.get(pager.getCurrentItem()).submit();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the restored fragment for each position when there is one; otherwise it builds one
	 * with the tab title as arg and the index as status.
	 */
	private void setupViewPager() {
		if (locator == null) {
			locator = new LocationHelper(getApplicationContext());
		}
		// This activity is the callback, so location results come back through refresh.
		locator.setCallback(this);

		/** 创建每一个碎片部分，分别对应一个需要发布的对象 */
		for (int i = 0; i < TAB_TITLES.length; i++) {
			PublishFragment f = findRestoredFragment(i);
			if (f == null) {
				f = new PublishFragment();
				Bundle bundle = new Bundle();
				bundle.putString("arg", TAB_TITLES[i]);
				bundle.putInt("status", i);
				f.setArguments(bundle);
			}
			fragments.add(f);
		}
		pagerAdapter = new PublishPagerAdapter(getSupportFragmentManager(), fragments);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new PublishPageChangeListener(this));

		// 按保存的选项卡跳转到对应的页面，未保存时随机选择
		String selected = AppUtils.getString(this,"TaskChecked");
		// A saved "1" opens the task tab and "2" the activity tab, while empty or "0" picks at
		// random. Any other value leaves taskFirst false and opens the activity tab.
		if (selected.equals("") || selected.equals("0")) {
			taskFirst = new Random().nextBoolean();
		} else if (selected.equals("1")) {
			taskFirst = true;
		} else if (selected.equals("2")) {
			taskFirst = false;
		}

		if (taskFirst) {
			indicator.setCurrentItem(0);
		} else {
			indicator.setCurrentItem(1);
		}
	}

	/**
	 * Looks up a fragment kept by the fragment manager across recreation, so the list holds those
	 * instances rather than new copies next to them; it returns null on a first start.
	 */
	private PublishFragment findRestoredFragment(int status) {
		// the tag SwitchableFragmentPagerAdapter gives the page of this pager at this position
		return (PublishFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + status);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 9 is handled: it is passed on to this screen's caller, and the screen
		// then closes with a slide animation. Other codes are ignored.
		switch (resultCode) {
		// 子页面要求结束时，把结果传回并关闭本页
		case 9:
			setResult(resultCode);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}

	}

	/**
	 * Serves the shared fragment list; getItem and getFragment return the same instance for a
	 * position.
	 */
	class PublishPagerAdapter extends SwitchableFragmentPagerAdapter {
		private ArrayList<PublishFragment> fragments;

		public PublishPagerAdapter(FragmentManager fm, ArrayList<PublishFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		public PublishFragment getFragment(int position) {
			return this.fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the two titles.
			return TAB_TITLES[position % TAB_TITLES.length];
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}
	}

	/**
	 * This is the location callback. It saves the fix in the application, then stops the locator
	 * and clears the field. Coordinates are read from Constants, not from the locator. A known
	 * Constants.address is pushed with the city to every fragment. With no address, the point is
	 * reverse geocoded and this activity is handed to GeocodeAddressListener.
	 */
	@Override
	public void refresh() {//定位结果回调
		((SysInfoApp) getApplicationContext()).setLocation(locator.getLocation());
		locator.stopLocation();
		locator = null;
		latitude = Constants.latitude;
		longitude = Constants.longitude;
		if(!TextUtils.isEmpty(Constants.address)){//如果定位地址信息已经获得
			for(PublishFragment fragment : fragments){
				address = Constants.address;
				city = Constants.city;
				fragment.setLocation(latitude,longitude,city,address);
             }
		}else{
			// The geocoder is created once and reused across refresh calls.
			if (geocodeSearch == null) {
				geocodeSearch = new GeocodeSearch(getApplicationContext());
			}
			geocodeSearch.setOnGeocodeSearchListener(new GeocodeAddressListener(this));
			reverseGeocode(new LatLonPoint(latitude, longitude));
		}
	}

	/**
	 * 发起逆地理编码
	 */
	public void reverseGeocode(LatLonPoint latlng) {
		// Searches within a 10-metre radius of the point, with coordinates in AMap's own system.
		RegeocodeQuery query = new RegeocodeQuery(latlng, 10, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);// 发起异步逆地理编码请求

	}
	/**
	 * super is never called here, so back closes the screen only if the current fragment's
	 * handleBack does so.
	 */
	@Override
	public void onBackPressed() {
		PublishFragment currentFragment = fragments.get(pager.getCurrentItem());
		if (currentFragment != null) {
			currentFragment.handleBack();
		}
	}
}
