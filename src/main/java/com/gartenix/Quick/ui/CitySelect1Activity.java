/*
 * Three-tab picker for province, city and district. Tab clicks, restore and the initial load each
 * start a background Runnable that loads one level of regions, with the QuickDatabaseHelper set in
 * onCreate. A CitySelectHandler and a CitySelectItemClickListener are given this activity, and the
 * static accessors let code outside the class reach its private fields and loaders. currentTab and
 * selectedTab track the highlighted tab, and the City object collects the picks until confirm
 * returns it.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Region;

import java.util.ArrayList;

import unnamed.CityLoadCitiesRunnable;
import unnamed.CityLoadDistrictsRunnable;
import unnamed.CityLoadRegionByIdRunnable;
import unnamed.CityLoadRegionsRunnable;
import unnamed.CitySelectHandler;
import unnamed.CitySelectItemClickListener;
import unnamed.QuickDatabaseHelper;
import unnamed.ToastUtil;

public class CitySelect1Activity extends Activity implements android.view.View.OnClickListener {

	/**
	 * Indexes into tabViews and tabIds: 0 province, 1 city, 2 district.
	 */
	private static int TAB_PROVINCE = 0;
	private static int TAB_CITY = 1;
	private static int TAB_DISTRICT = 2;
	/**
	 * currentTab is the tab whose background is highlighted and selectedTab the one being moved
	 * to; after each completed switch the two are equal.
	 */
	public int currentTab;
	public int selectedTab;
	private Button backButton;
	private Button confirmButton;
	private TextView[] tabViews = new TextView[3];
	private int[] tabIds = { R.id.tv_province, R.id.tv_city, R.id.tv_district };
	private ListView cityListView;
	private RegionAdapter regionAdapter;
	private ArrayList<Region> regions;
	private City city;
	@SuppressLint("HandlerLeak")
	public Handler handler = new CitySelectHandler(this);
	private QuickDatabaseHelper locator;

	AdapterView.OnItemClickListener itemClickListener = new CitySelectItemClickListener(this);

	public static int getTabProvince() { return TAB_PROVINCE; }
	public static int getTabCity() { return TAB_CITY; }
	public static int getTabDistrict() { return TAB_DISTRICT; }
	public static QuickDatabaseHelper getLocator(CitySelect1Activity a) { return a.locator; }
	public static void setLocator(CitySelect1Activity a, QuickDatabaseHelper locator) { a.locator = locator; }
	public static ArrayList<Region> getRegions(CitySelect1Activity a) { return a.regions; }
	public static void setRegions(CitySelect1Activity a, ArrayList<Region> regions) { a.regions = regions; }
	public static RegionAdapter getRegionAdapter(CitySelect1Activity a) { return a.regionAdapter; }
	public static ListView getCityListView(CitySelect1Activity a) { return a.cityListView; }
	public static City getCity(CitySelect1Activity a) { return a.city; }
	public static TextView[] getTabViews(CitySelect1Activity a) { return a.tabViews; }
	public static void callLoadProvinces(CitySelect1Activity a) { a.loadProvinces(); }
	public static void callLoadCities(CitySelect1Activity a, int provinceId) { a.loadCities(provinceId); }
	public static void callLoadDistricts(CitySelect1Activity a, int cityId) { a.loadDistricts(cityId); }
	public static void callRestoreSelection(CitySelect1Activity a) { a.restoreSelection(); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initViews();
		// The shared database helper is reopened each time this screen is created.
		locator = QuickDatabaseHelper.getInstance(this);
		locator.reopenDatabase();
	}

	/**
	 * Each loader starts a new thread and returns at once, without waiting for the data.
	 */
	private void loadProvinces() {
		new Thread(new CityLoadRegionsRunnable(this)).start();
	}

	private void loadCities(int provinceId) {
		new Thread(new CityLoadCitiesRunnable(this, provinceId)).start();
	}

	private void loadDistricts(int cityId) {
		new Thread(new CityLoadDistrictsRunnable(this, cityId)).start();
	}

	/**
	 * 读取传入的市集合id并初始化视图
	 */
	private void initViews() {
		// The INTENT_BUNDLE extra is required. A missing regionId key reads as 0, so 0 and -1 both
		// start a fresh selection, while any other id, for example 35, is looked up on a thread.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle.getInt("regionId") == 0 || bundle.getInt("regionId") == -1) {
			restoreSelection();
			loadProvinces();
		} else {
			city=new City();
			int regionId = bundle.getInt("regionId");
			loadRegionById(regionId + "");
		}
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i] = (TextView) findViewById(tabIds[i]);
			tabViews[i].setOnClickListener(this);
		}
		setTitle("城市选择");
		backButton = (Button) findViewById(R.id.btn_back);

		confirmButton = (Button) findViewById(R.id.btn_right);
		confirmButton.setText("确认");
		confirmButton.setVisibility(View.VISIBLE);
		// On a fresh selection selectedTab is still 0, so the province tab gets the initial
		// highlight colour.
		tabViews[selectedTab].setBackgroundColor(0xff999999);
		cityListView = (ListView) findViewById(R.id.lv_city);
		regions = new ArrayList<Region>();
		regionAdapter = new RegionAdapter(this);
		cityListView.setAdapter(regionAdapter);
	}

	private void loadRegionById(String regionId) {
		new Thread(new CityLoadRegionByIdRunnable(this, regionId)).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		cityListView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 根据之前的选择状态，恢复当前显示的结果
	 */
	private void restoreSelection() {
		// Without a City one is created with empty names and all ids at -1, which leads to the
		// province list. An existing City shows its non-empty names on the tabs, and only when
		// province, city and district ids are all set does the district tab open with that city's
		// districts.
		if (city == null) {
			city = new City();
			city.setProvinceName("");
			city.setCityName("");
			city.setDistrictName("");
		} else {
			if (!TextUtils.isEmpty(city.getProvinceName())){
				tabViews[0].setText(city.getProvinceName());
			}
			if (!TextUtils.isEmpty(city.getCityName())){
				tabViews[1].setText(city.getCityName());
			}
			if (!TextUtils.isEmpty(city.getDistrictName())){
				tabViews[2].setText(city.getDistrictName());
			}
		}
		if (city.getProvinceId() != -1 && city.getCityId() != -1 && city.getDistrictId() != -1) {
			selectedTab = TAB_DISTRICT;
			loadDistricts(city.getCityId());
			// The old tab is cleared through currentTab before currentTab is overwritten;
			// reversing the order would leave the previous highlight in place.
			tabViews[currentTab].setBackgroundColor(0xffffffff);
			tabViews[selectedTab].setBackgroundResource(R.drawable.base);
			currentTab = selectedTab;
		} else {
			loadProvinces();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上一页
		case R.id.btn_back:
			finish();
			break;
		// 确定
		case R.id.btn_right:
			// Province id 1 or -1, or city id 1 or -1, counts as not chosen; otherwise the City
			// goes back as the Parcelable extra "city" with result code 8.
			if (city.getProvinceId() == 1 || city.getProvinceId() == -1) {
				ToastUtil.show(this, R.string.no_choose_province);
			} else if (city.getCityId() == 1 || city.getCityId() == -1) {
				ToastUtil.show(this, R.string.no_choose_city);
			} else {
				Intent intent = new Intent();
				intent.putExtra("city", city);
				setResult(8, intent);
				finish();
			}
			break;
		case R.id.tv_province:
			selectedTab = TAB_PROVINCE;
			loadProvinces();
			tabViews[currentTab].setBackgroundColor(0xffffffff);
			tabViews[selectedTab].setBackgroundResource(R.drawable.base);
			currentTab = selectedTab;
			break;

		case R.id.tv_city:
			// Only -1 is checked here; selectedTab moves back to province, but no list is loaded
			// and no highlight changes.
			if (city.getProvinceId() == -1) {
				selectedTab = TAB_PROVINCE;
				Toast.makeText(CitySelect1Activity.this, R.string.no_choose_province, Toast.LENGTH_SHORT).show();
				return;
			}
			selectedTab = TAB_CITY;
			loadCities(city.getProvinceId());
			tabViews[currentTab].setBackgroundColor(0xffffffff);
			tabViews[selectedTab].setBackgroundResource(R.drawable.base);
			currentTab = selectedTab;
			break;
		case R.id.tv_district:
			// Here 0 also counts as unset; on failure the earlier level's list is loaded while
			// currentTab and the tab highlights stay as they were.
			if (city.getProvinceId() == -1 || city.getProvinceId() == 0) {
				Toast.makeText(CitySelect1Activity.this, R.string.no_choose_province, Toast.LENGTH_SHORT).show();
				selectedTab = TAB_PROVINCE;
				loadProvinces();
				return;
			}
			if (city.getCityId() == -1 || city.getCityId() == 0) {
				Toast.makeText(CitySelect1Activity.this, R.string.no_choose_city, Toast.LENGTH_SHORT).show();
				selectedTab = TAB_CITY;
				loadCities(city.getProvinceId());
				return;
			}
			selectedTab = TAB_DISTRICT;
			loadDistricts(city.getCityId());
			tabViews[currentTab].setBackgroundColor(0xffffffff);
			tabViews[selectedTab].setBackgroundResource(R.drawable.base);
			currentTab = selectedTab;
			break;
		}
	}

	/**
	 * Adapter over Region items; the parent gets resource 0 because getView inflates city_item
	 * itself.
	 */
	public class RegionAdapter extends ArrayAdapter<Region> {
		LayoutInflater inflater = LayoutInflater.from(CitySelect1Activity.this);

		public RegionAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not used; each row shows only
			// the region name.
			View cityItem = inflater.inflate(R.layout.city_item, null);
			TextView tv_city = (TextView) cityItem.findViewById(R.id.tv_city);
			Region region = getItem(position);
			tv_city.setText(region.getName());
			return cityItem;
		}

		/**
		 * Like any adapter change notification, this must run on the UI thread.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
		}
	}
}
