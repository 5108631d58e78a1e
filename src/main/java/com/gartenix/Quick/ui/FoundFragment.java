/*
 * Builds the discover tab: an ad banner pager with indicator dots, a set of entry buttons and a
 * badge dot for new content. onCreateView binds the views, starts a five-second auto-scroll
 * schedule, requests the badge count and starts AdLoadThread. That thread fills ads from the local
 * database cache or, when the cache has no rows, requests ads from the server. Server replies go
 * through responseCallback to parseAdList or parseRemindBadge. renderBanners builds the pager, and
 * only for two or more ads it adds the dots that auto-scroll depends on. currentPage is written by
 * both the scheduler thread and the page listener, and is exposed through getCurrentPage.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.FixRatioRelativeLayout;
import com.gartenix.aafoundation.model.Ad;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.packet.AdListRequest;
import com.gartenix.aafoundation.packet.AdListResponse;
import com.gartenix.aafoundation.packet.RemindBadgeNumberRequest;
import com.gartenix.aafoundation.packet.RemindBadgeNumberResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AdBannerPagerAdapter;
import unnamed.AppSettings;
import unnamed.BaseFragment;
import unnamed.FoundClickListener;
import unnamed.FoundMessageHandler;
import unnamed.FoundPageHandler;
import unnamed.FoundRequestCallback;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;

/**
 * 发现Fragment类
 * 
 */
public class FoundFragment extends BaseFragment {

	/**
	 * Set to this fragment at the end of onCreateView, and null until then.
	 */
	private static FoundFragment instance;

	private FixRatioRelativeLayout fragmentLayout;
	private ViewPager viewPager;
	private LinearLayout pointContainer;
	/**
	 * Null until createPointIndicators runs, which happens only when there is more than one ad.
	 * AutoScrollTask checks this before advancing.
	 */
	private ImageView[] pointViews;
	/**
	 * Index of the banner page. AutoScrollTask advances it, and PageChangeListener sets it when
	 * the page changes.
	 */
	private int currentPage = 0;
	private View foundDot;
	private LinearLayout schoolCircleButton;
	private LinearLayout celebrityButton;
	private LinearLayout qrScanButton;
	private LinearLayout radarButton;
	private LinearLayout peopleButton;
	private LinearLayout schoolToursButton;
	private ImageView schoolCircleIcon;
	private List<Ad> ads;
	/**
	 * Created in startAutoScroll and shut down in onDestroyView.
	 */
	private ScheduledExecutorService scheduler;
	private QuickDatabaseHelper dbHelper;

	/**
	 * These static accessors let the handler and listener classes read the pager and current page.
	 */
	public static ViewPager getViewPager(FoundFragment main) {
		return main.viewPager;
	}

	public static int getCurrentPage(FoundFragment main) {
		return main.currentPage;
	}

	@SuppressLint("HandlerLeak")
	Handler dbLoadHandler = new FoundMessageHandler(this);
	private View.OnClickListener clickListener = new FoundClickListener(this);
	@SuppressLint("HandlerLeak")
	private Handler scrollHandler = new FoundPageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dbHelper = QuickDatabaseHelper.getInstance(this.getActivity());
	}

	/**
	 * Returns the fragment stored by onCreateView, or null if no view has been created yet.
	 */
	public static FoundFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_found, null);
		this.setTitleRes(view, R.string.title_found);
		view.findViewById(R.id.btn_back).setVisibility(View.GONE);
		// bindViews must run before startAutoScroll, which attaches click listeners to the buttons
		// that bindViews looks up.
		bindViews(view);
		startAutoScroll();
		requestRemindBadge();
		// ads must exist before the thread starts, because AdLoadThread adds cached ads to this
		// list.
		this.ads = new ArrayList<Ad>();
		AdLoadThread thread = new AdLoadThread();
		thread.start();
		instance = this;
		return view;
	}

	private void bindViews(View view) {

		fragmentLayout = (FixRatioRelativeLayout) view.findViewById(R.id.fragment_found_framelayout);
		foundDot = (View) view.findViewById(R.id.view_found);

		// banner指引圈點容器
		pointContainer = (LinearLayout) view.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);

		schoolCircleIcon = (ImageView) view.findViewById(R.id.tv_found_school_circley_list);
		schoolCircleButton = (LinearLayout) view.findViewById(R.id.found_school_circle);
		celebrityButton = (LinearLayout) view.findViewById(R.id.found_celebrity_list);
		qrScanButton = (LinearLayout) view.findViewById(R.id.found_qr_scan);
		radarButton = (LinearLayout) view.findViewById(R.id.found_radar);
		peopleButton = (LinearLayout) view.findViewById(R.id.found_people);
		schoolToursButton = (LinearLayout) view.findViewById(R.id.found_school_tours);
	}

	/**
	 * The first switch happens after 5 seconds and then every 5 seconds. This method also attaches
	 * the one shared click listener to all six entry buttons.
	 */
	private void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();

		// 每5秒切换一次广告图片
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);

		schoolCircleButton.setOnClickListener(clickListener);
		celebrityButton.setOnClickListener(clickListener);
		qrScanButton.setOnClickListener(clickListener);
		radarButton.setOnClickListener(clickListener);
		schoolToursButton.setOnClickListener(clickListener);
		peopleButton.setOnClickListener(clickListener);
	}

	class AutoScrollTask implements Runnable {

		private AutoScrollTask() {
		}

		@Override
		public void run() {
			// Locks on the pager object while currentPage is read and advanced.
			synchronized (viewPager) {
				// 指示点尚未创建时跳过，避免定时任务因异常而终止
				if (pointViews == null) {
					return;
				}
				// Wraps around the number of dots. For example, with 3 dots, currentPage 2 becomes
				// (2 + 1) % 3 = 0. The actual page switch is left to scrollHandler because this
				// code runs on the scheduler thread.
				currentPage = (currentPage + 1) % pointViews.length;
				scrollHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 视图销毁时停止切换
	 */
	@Override
	public void onDestroyView() {
		// scheduler is null if onCreateView never ran.
		if (scheduler != null) {
			scheduler.shutdown();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 动态生成引导小白点
	 * 
	 * @param number
	 *            引导小白点数量
	 */
	private void createPointIndicators(int number) {

		// Each dot is 10 × 10 px with a 6 px margin on both sides. Dot 0 starts with the selected
		// drawable, which matches PageChangeListener's starting lastPosition of 0.
		pointViews = new ImageView[number];

		// 循环新建底部点点
		for (int i = 0; i < pointViews.length; i++) {

			pointViews[i] = new ImageView(this.getActivity().getApplicationContext());
			// 设置宽高
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 6;
			params.rightMargin = 6;
			// 设置默認圓點
			pointViews[i].setLayoutParams(params);
			if (i == 0) {

				pointViews[i].setBackgroundResource(R.drawable.index_img_circle01);
			} else {

				pointViews[i].setBackgroundResource(R.drawable.index_img_circle02);
			}

			pointContainer.addView(pointViews[i]);
		}
	}

	/**
	 * Asks the server for ads at position "103" with tag 1. AdLoadThread calls this when the cache
	 * is empty, so it then runs on that background thread.
	 */
	public void requestAds() {
		try {

			AdListRequest request = new AdListRequest();
			Query query = new Query();
			query.setPositionId("103");
			request.setQuery(query);
			String jsonString = request.valueToDictionary(request);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", jsonString);
			api.dispatchRequest(map, responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateBanners(FoundFragment main) {
		main.renderBanners();
	}

	/**
	 * Image paths are collected in the order of ads, so pager page i shows ad i. The banner area
	 * is hidden when there are no ads. Dots and the page listener are added only for two or more
	 * ads, so a single ad shows no dots and AutoScrollTask keeps returning early.
	 */
	@SuppressWarnings("unchecked")
	private void renderBanners() {

		ArrayList<String> adPicList = new ArrayList<String>();
		for (Ad imageData : ads) {
			adPicList.add(imageData.getImagePath());
		}
		if (adPicList.size() > 0) {
			fragmentLayout.setVisibility(View.VISIBLE);
		} else {
			fragmentLayout.setVisibility(View.GONE);
		}
		if (adPicList.size() > 1) {
			this.createPointIndicators(adPicList.size());
		}
		viewPager.setAdapter(new AdBannerPagerAdapter(this.getActivity().getApplicationContext(), adPicList, ads));
		if (adPicList.size() > 1) {
			viewPager.setOnPageChangeListener(new PageChangeListener());
		}
	}

	public static void onAdListResponse(FoundFragment main, String response) {
		main.parseAdList(response);
	}

	/**
	 * Status 0 replaces ads with the reply's list and re-renders the banner. Any other status
	 * leaves the banner as it is.
	 */
	@SuppressWarnings("unchecked")
	private void parseAdList(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			AdListResponse adListResponse = new AdListResponse();
			adListResponse = (AdListResponse) adListResponse.valueFromDictionary(json, adListResponse);
			if (adListResponse.getQuery().getStatus() == 0) {
				this.ads = adListResponse.getQuery().getAds();
				this.renderBanners();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end reports to AppSettings bracket the time the fragment is resumed.
		AppSettings.onPageStart("FoundFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		AppSettings.onPageEnd("FoundFragment");
	}

	/**
	 * Sends a badge-count request with action 2 and tag 4.
	 */
	@SuppressLint("SimpleDateFormat")
	public void requestRemindBadge() {
		try {

			RemindBadgeNumberRequest request = new RemindBadgeNumberRequest();
			request.getQuery().setAction(2);
			String jsonString = request.valueToDictionary(request);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", jsonString);
			api.dispatchRequest(map, responseCallback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onRemindResponse(FoundFragment main, String response) {
		main.parseRemindBadge(response);
	}

	@SuppressWarnings("unchecked")
	private void parseRemindBadge(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			RemindBadgeNumberResponse remindResponse = new RemindBadgeNumberResponse();
			remindResponse = (RemindBadgeNumberResponse) remindResponse.valueFromDictionary(json, remindResponse);
			if (remindResponse.getQuery().getStatus() == 0) {
				// Any count above 0 shows both the tab dot and the school circle icon. A count of
				// 0 or less hides both.
				if (remindResponse.getQuery().getStatNewList() > 0) {
					foundDot.setVisibility(View.VISIBLE);
					schoolCircleIcon.setVisibility(View.VISIBLE);
				} else {
					foundDot.setVisibility(View.GONE);
					schoolCircleIcon.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the indicator dots and currentPage in step with the pager. It is only registered when
	 * there are at least two ads, so pointViews exists whenever it runs.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		private int lastPosition = 0;

		private PageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Copying the selected position into currentPage makes the next auto-scroll continue
			// from the page the user swiped to.
			currentPage = position;

			// Highlights the new dot and dims the previous one. For example, moving from page 0 to
			// page 1 selects dot 1, dims dot 0 and sets lastPosition to 1.
			pointViews[position].setBackgroundResource(R.drawable.index_img_circle01);
			pointViews[lastPosition].setBackgroundResource(R.drawable.index_img_circle02);

			lastPosition = position;
		}
	}

	/**
	 * Shared callback for ad replies (tag 1) and badge replies (tag 4). It is created when the
	 * fragment object is constructed.
	 */
	RequestCallback responseCallback = new FoundRequestCallback(this,this.getActivity());

	/**
	 * Loads cached ads off the UI thread, or falls back to a network request.
	 */
	class AdLoadThread extends Thread {
		@SuppressWarnings("unchecked")
		public void run() {
			// Reads cached rows for namespace "AdList" and action 103, the same number used as the
			// ad position id in requestAds.
			Cursor c = dbHelper.queryTasksByNamespaceAndAction("AdList", 103);
			c.moveToFirst();
			// Any cached row means the cache is used. Rows whose json_string fails to parse are
			// skipped but still count, so a cache holding only such rows yields no ads and no
			// network request.
			if (!c.isAfterLast()) {
				while (c.isAfterLast() == false) {
					String json_str = c.getString(c.getColumnIndexOrThrow("json_string"));
					Ad temp = new Ad();
					try {
						JSONObject json = new JSONObject(json_str);
						Ad tmp = (Ad) temp.valueFromDictionary(json, temp);
						ads.add(tmp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					c.moveToNext();
				}
				// Signals dbLoadHandler with what = 1 once every row has been read.
				dbLoadHandler.sendEmptyMessage(1);
			} else {
				requestAds();
			}
			// The cursor and the database helper are closed after either branch.
			c.close();
			dbHelper.close();
		}
	}

	/**
	 * Public entry point for fetching the badge count again.
	 */
	public void refreshBadge() {
		this.requestRemindBadge();
	}
}
