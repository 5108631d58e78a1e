/*
 * Shows the current user's coin and point balances with a rotating ad banner, plus links to
 * recharge, records and cash-out screens. onCreate binds views and starts a single-thread
 * scheduler. It then loads ads from a database cache on a background thread, falling back to a
 * network request when the cache is empty, and requests fresh user details. Detail responses
 * update Constants.currentUser and the balance text, while ad responses replace the ad list and
 * rebuild the banner pager. currentBanner is written by the scheduler task and the page listener,
 * and the static getters expose it and bannerPager to outside handlers.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Ad;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.AdListRequest;
import com.gartenix.aafoundation.packet.AdListResponse;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.WalletPagerHandler;
import unnamed.WalletRefreshHandler;
import unnamed.WalletUploadCallback;
import unnamed.RequestCallback;
import unnamed.StringUtils;
import unnamed.AppUtils;
import unnamed.AdBannerPagerAdapter;
import unnamed.Constants;
import unnamed.QuickDatabaseHelper;

public class WalletActivity extends BaseActivity {

	/**
	 * Last balances shown, clamped at zero.
	 */
	private double coinBalance;
	private int pointBalance;
	private ImageView[] dots;
	/**
	 * Replaced wholesale by handleAdList and appended to by AdCacheLoader on its background
	 * thread.
	 */
	private List<Ad> ads;
	private ViewPager bannerPager;
	private LinearLayout dotContainer;
	/**
	 * Index of the banner to show, advanced by BannerRotateTask and set by the page listener on
	 * swipes.
	 */
	private int currentBanner = 0;
	private TextView coinView, pointView;
	private ScheduledExecutorService scheduler;

	@SuppressLint("HandlerLeak")
	private Handler bannerHandler = new WalletPagerHandler(this);
	@SuppressLint("HandlerLeak")
	Handler adListHandler = new WalletRefreshHandler(this);
	RequestCallback callback = new WalletUploadCallback(this, this);
	
	/**
	 * Codes sent with each request through the single shared callback so the two requests carry
	 * distinct values.
	 */
	private static final int REQUEST_AD_LIST = 0x0202;
	private static final int REQUEST_USER_DETAILS = 0x0201;
	private QuickDatabaseHelper dbHelper;


	public static ViewPager getBannerPager(WalletActivity walletActivity) {
		return walletActivity.bannerPager;
	}

	public static int getCurrentBanner(WalletActivity walletActivity) {
		return walletActivity.currentBanner;
	}

	/**
	 * Binds the views and starts the banner rotation despite its name. onCreate calls it right
	 * after setContentView, before anything touches bannerPager or the balance views.
	 */
	public void initHttpClient() {
		setTitle(R.string.title_wallet);
		dotContainer = (LinearLayout) findViewById(R.id.viewGroup);
		bannerPager = (ViewPager) findViewById(R.id.viewpager);
		coinView = (TextView) findViewById(R.id.tv_my_coin);
		pointView = (TextView) findViewById(R.id.tv_my_coin_point);

		scheduler = Executors.newSingleThreadScheduledExecutor();
		// Rotation starts before any ads exist. Every 5 s the task reads dots, so it does nothing
		// until createDots has run. With a single ad, no dots are ever created.
		scheduler.scheduleAtFixedRate(new BannerRotateTask(), 5L, 5L, TimeUnit.SECONDS);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initHttpClient();
		// dbHelper must be set before AdCacheLoader starts, since its run method queries it at
		// once.
		dbHelper = QuickDatabaseHelper.getInstance(this);
		// ads must exist before the loader thread appends to it.
		ads = new ArrayList<Ad>();
		new AdCacheLoader().start();
		loadUserDetails();
	}

	/**
	 * Reads from Constants.currentUser rather than the argument; handleUserDetails passes that
	 * same object. Negative values show as zero, so a money stat of -2.5 displays 0. The coin
	 * amount goes through AppUtils.formatNumber, while the point count is shown as is, each
	 * highlighted in green after its label.
	 */
	private void showBalances(User user) {
		coinBalance = Constants.currentUser.getStatMoney();
		if (coinBalance < 0) {
			coinBalance = 0;
		}
		pointBalance = Constants.currentUser.getStatPoint();
		if (pointBalance < 0) {
			pointBalance = 0;
		}
		SpannableStringBuilder ssb = StringUtils.highlightText("我的应币：", "" + AppUtils.formatNumber(coinBalance + ""), "", getResources().getColor(R.color.green_text), 1.0f, false);
		SpannableStringBuilder pssb = StringUtils.highlightText("我的应点：", "" + pointBalance, "", getResources().getColor(R.color.green_text), 1.0f, false);
		coinView.setText(ssb);
		pointView.setText(pssb);
	}

	/**
	 * Appends count dots of 10 by 10 pixels, with 6-pixel side margins, to dotContainer without
	 * clearing it, so each call adds a new set; only dots[0] starts filled.
	 */
	private void createDots(int count) {
		dots = new ImageView[count];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 6;
			params.rightMargin = 6;
			dots[i].setLayoutParams(params);

			// 此出设置每小点默认的背景（实心或空心）
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.index_img_circle01);
			} else {
				dots[i].setBackgroundResource(R.drawable.index_img_circle02);
			}
			dotContainer.addView(dots[i]);
		}
	}

	public static void refreshBanners(WalletActivity walletActivity2) {
		walletActivity2.showBanners();
	}

	/**
	 * Rebuilds the pager from the current ads, one image path per ad. Dots and the page listener
	 * are set up only for two or more ads.
	 */
	private void showBanners() {
		ArrayList<String> urls = new ArrayList<String>();
		for (Ad ad : ads) {
			urls.add(ad.getImagePath());
		}
		
		if(urls.size() > 1){
			createDots(urls.size());
		}
		AdBannerPagerAdapter bannerPagerAdapter = new AdBannerPagerAdapter(getApplicationContext(), urls, ads);
		bannerPager.setAdapter(bannerPagerAdapter);
		if(urls.size() > 1){
			bannerPager.setOnPageChangeListener(new BannerPageListener());
		}
	}

	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		
		// Three of the four targets are launched for a result with request code 1; two of these
		// are opened from the application context and one from the activity.
		case R.id.btn_charge_coin:
			openActivityForResult(getApplicationContext(), CoinRechargeActivity.class, new Bundle(), 1);
			break;
		case R.id.btn_charge_coin_point:
			openActivityForResult(this, PointRechargeActivity.class, new Bundle(), 1);
			break;
		case R.id.ll_wallet_record:
			openActivity(this, WalletRecordsActivity.class);
			break;
		case R.id.ll_take_cash:
			openActivityForResult(getApplicationContext(), TakeCashActivity.class, new Bundle(), 1);
			break;
		default:
			break;
		}
	}

	//用户信息请求
	public void loadUserDetails() {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// Any failure only prints the stack trace, and the balances keep their last shown
			// values.
			httpClient.dispatchRequest(params, callback, REQUEST_USER_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//回调方法
	public static void dispatchUserDetails(WalletActivity walletActivity, String json) {
		walletActivity.handleUserDetails(json);
	}
	
	/**
	 * On status 0 the returned user replaces Constants.currentUser app-wide before the balances
	 * are redrawn; other statuses and parse errors change nothing.
	 */
	private void handleUserDetails(String json) {
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			UserDetailsResponse response = new UserDetailsResponse();
			response = (UserDetailsResponse) response.valueFromDictionary(jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				Constants.currentUser = response.getQuery().getUser();
				showBalances(Constants.currentUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadAds() {
		try {
			AdListRequest request = new AdListRequest();
			Query query = new Query();
			// Ad position "104", the same value AdCacheLoader passes as the action in its cache
			// query.
			query.setPositionId("104");
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, callback, REQUEST_AD_LIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//回调方法
	public static void dispatchAdList(WalletActivity walletActivity, String json) {
		walletActivity.handleAdList(json);
	}

	/**
	 * Swaps in the server's ad list and rebuilds the banners, but only when the status is 0.
	 */
	private void handleAdList(String json){
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			AdListResponse response = new AdListResponse();
			response = (AdListResponse) response.valueFromDictionary(jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				ads = response.getQuery().getAds();
				showBanners();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class BannerPageListener implements ViewPager.OnPageChangeListener {
		private int lastBanner = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressWarnings("deprecation")
		public void onPageSelected(int position) {
			// Records the swiped-to page so the rotation task continues from there, and moves the
			// filled dot from lastBanner to position. For example, going from banner 0 to 1 fills
			// dots[1] and empties dots[0].
			currentBanner = position;
			dots[position].setBackgroundResource(R.drawable.index_img_circle01);
			dots[lastBanner].setBackgroundResource(R.drawable.index_img_circle02);
			lastBanner = position;
		}
	}

	/**
	 * 这个是广告的
	 */
	class BannerRotateTask implements Runnable {
		public void run() {
			// Runs on the scheduler thread every 5 seconds, holding the pager's monitor while it
			// reads and advances currentBanner.
			synchronized (getBannerPager(WalletActivity.this)) {
				if (dots == null) {
					return;
				}
				// Wraps to the first banner after the last: with 3 dots and currentBanner 2, (2 +
				// 1) % 3 gives 0.
				currentBanner = ( getCurrentBanner(WalletActivity.this) + 1)%dots.length;
				// Only an empty message is sent; any page change is left to bannerHandler rather
				// than done on this scheduler thread.
				bannerHandler.obtainMessage().sendToTarget();
			}
		}
	}
	/**
	 * 从数据库读取缓存的广告
	 */
	class AdCacheLoader extends Thread {

		@Override
		public void run() {
			// Cached ads are rows for namespace "AdList" and action 104, each holding one ad as
			// JSON in the json_string column.
			Cursor cursor = dbHelper.queryTasksByNamespaceAndAction("AdList", 104);
			cursor.moveToFirst();
			// Only an empty cache triggers the network load. A non-empty cache is used as is, and
			// rows that fail to parse are skipped.
			if (!cursor.isAfterLast()) {
				String json;
				Ad ad;
				while (!cursor.isAfterLast()) {
					json = cursor.getString(cursor.getColumnIndexOrThrow("json_string"));
					ad = new Ad();
					try {
						ad = (Ad)ad.valueFromDictionary(new JSONObject(json), ad);
						System.out.println("ad.id==" + ad.getId());
						ads.add(ad);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.moveToNext();
				}
			} else {
				loadAds();
			}
			// Sent whether or not the cache had rows; a network reply started by loadAds may still
			// arrive later through handleAdList.
			adListHandler.sendEmptyMessage(1);
			cursor.close();
			dbHelper.close();
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 9 from a launched screen is passed on to this activity's caller and closes
		// the wallet as well.
		if(9 == resultCode){
			setResult(resultCode);
			finish();
		}
	};
	
	
	protected void onResume() {
		super.onResume();
		// Refreshes the balances each time the screen returns to the front, such as after coming
		// back from a recharge screen.
		loadUserDetails();
	};

	protected void onDestroy() {
		super.onDestroy();
		// Stops the rotation task, so the scheduler thread no longer posts to bannerHandler once
		// the activity is gone.
		scheduler.shutdownNow();
	}
	

}
