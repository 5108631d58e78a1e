/*
 * Runs the main screen: a two-tab host (task at index 0, event at index 1) and an ad banner for ad
 * position 102. On creation it restores the last chosen tab from the stored "TaskChecked" value,
 * registers a receiver for "CHECHTAB_MAIN" broadcasts that switch tabs, and starts a background
 * thread that loads a cached ad from the database. If no ad is cached, that thread sends handler
 * message 2 and requests the ad list over the network, and parseAdResponse later picks the
 * matching ad. The ad and its image URL are written from both the loader thread and the response
 * path.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Ad;
import com.gartenix.aafoundation.packet.AdListRequest;
import com.gartenix.aafoundation.packet.AdListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppSettings;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.MainActivityHandler;
import unnamed.MainActivityUploadListener;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;

public class MainActivity extends BaseActivity {

	private TabHost tabHost;
	private RadioButton eventRadio;
	private RadioButton taskRadio;
	// 点击广告
	private Ad ad;
	// 手机界面Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new MainActivityHandler(this);
	// TablHost BroadcastReceiver
	private TabSwitchReceiver tabSwitchReceiver;
	private boolean taskTabSelected;
	private long lastBackPressTime;
	// 图片
	private String adImageUrl;
	private DisplayImageOptions adImageOptions;
	private QuickDatabaseHelper dbHelper;
	// 广告
	private ImageView adImageView;
	// 调用广告接口callBack
	RequestCallback adCallback = new MainActivityUploadListener(this, this);

	/**
	 * Static accessors let the handler and callback classes reach this activity's private ad
	 * state.
	 */
	public static void onAdResponse(MainActivity a, String response) { a.parseAdResponse(response); }
	public static String getAdImageUrl(MainActivity a) { return a.adImageUrl; }
	public static ImageView getAdImageView(MainActivity a) { return a.adImageView; }
	public static DisplayImageOptions getAdImageOptions(MainActivity a) { return a.adImageOptions; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		// 初始化控件
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("task").setIndicator("task").setContent(R.id.task));
		tabHost.addTab(tabHost.newTabSpec("event").setIndicator("event").setContent(R.id.event));
		eventRadio = (RadioButton) findViewById(R.id.radio_event);
		taskRadio = (RadioButton) findViewById(R.id.radio_task);
		adImageView = (ImageView) findViewById(R.id.iv_main_ad);
		((ImageButton) findViewById(R.id.btn_right)).setVisibility(View.GONE);
		String taskChecked = AppUtils.getString(this, "TaskChecked");
		// "1" picks the task tab and "2" picks the event tab. An empty or "0" value picks one at
		// random. Any other value leaves the field at its default false, so the event tab is
		// shown.
		if (taskChecked.equals("") || taskChecked.equals("0")) {
			taskTabSelected = new Random().nextBoolean();
		} else if (taskChecked.equals("1")) {
			taskTabSelected = true;
		} else if (taskChecked.equals("2")) {
			taskTabSelected = false;
		}
		if (taskTabSelected) {
			tabHost.setCurrentTab(0);
			taskRadio.setChecked(true);
		} else {
			eventRadio.setChecked(true);
			tabHost.setCurrentTab(1);
		}
		// Registered here and unregistered in onDestroy, so the receiver lives only as long as the
		// activity.
		tabSwitchReceiver = new TabSwitchReceiver();
		registerReceiver(tabSwitchReceiver, new IntentFilter("CHECHTAB_MAIN"));
		// Gray is shown while loading, for an empty URL and on failure. Images are cached in
		// memory and on disk.
		adImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.gray).showImageForEmptyUri(R.color.gray).showImageOnFail(R.color.gray).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		dbHelper = QuickDatabaseHelper.getInstance(this);
		new AdCacheLoader().start();

	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings.onPageStart("MainActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		AppSettings.onPageEnd("MainActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(tabSwitchReceiver);
	}

	/**
	 * 按钮监听事件
	 */
	@Override
	public void onClick_Event(View view) {

		switch (view.getId()) {
		case R.id.btn_right: // 搜索框
			Intent intent1 = new Intent(this, SearchTaskActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.radio_task: // 切换实时任务
			// The tab switches only when the radio is checked. The choice is saved as "1" so the
			// next onCreate opens the task tab.
			if (taskRadio.isChecked()) {
				AppUtils.putString(this, "TaskChecked", "1");
				tabHost.setCurrentTab(0);
				taskTabSelected = true;
			}
			break;
		case R.id.radio_event: // 切换最新活动
			if (eventRadio.isChecked()) {
				AppUtils.putString(this, "TaskChecked", "2");
				tabHost.setCurrentTab(1);
				taskTabSelected = false;
			}
			break;
		case R.id.linear_gg: // 广告
			// A click on the banner is ignored until an ad with a non-empty link has been loaded.
			if (ad == null || TextUtils.isEmpty(ad.getLink())) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("title", "活动");
			bundle.putBoolean("is_ad", true);
			bundle.putSerializable("ad", ad);
			openActivityWithBundle(this, WebViewActivity.class, bundle);
			break;
		case R.id.delete_gg: // 删除广告
			// Hides the banner for this activity instance only. Nothing is saved, so it reappears
			// on the next launch.
			findViewById(R.id.linear_gg).setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 调用广告接口
	 */
	public void initHttpClient() {
		try {
			AdListRequest request = new AdListRequest();
			// Position "102" matches the filter in parseAdResponse and the cache lookup in
			// AdCacheLoader.
			request.getQuery().setPositionId("102");
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, adCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 解析数据
	 * 
	 * @param response
	 */
	private void parseAdResponse(String response) {
		try {
			// 将返回的数据JSON字符串转换成JSONObject对象
			JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
			// 解析服务器返回过来的JSON字符串
			AdListResponse adresponse = new AdListResponse();
			adresponse = (AdListResponse) adresponse.valueFromDictionary(jsonObject, adresponse);
			// Status 0 means success. Any other status shows the server's description as a toast.
			if (adresponse.getQuery().getStatus() == 0) {
				ArrayList<Ad> la = adresponse.getQuery().getAds();
				for (int i = 0; i < la.size(); i++) {
					// Only the first ad with position 102 is used; the return stops the scan. If
					// none matches, nothing is shown and no message is sent.
					if (la.get(i).getPositionId() == 102) {
						ad = la.get(i);
						adImageUrl = la.get(i).getImagePath();
						ImageLoader.getInstance().displayImage(adImageUrl, adImageView, adImageOptions);
						handler.sendEmptyMessage(1);
						return;
					}
				}
			} else {
				Toast.makeText(this, adresponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回手机桌面
	@Override
	public void onBackPressed() {
		// Example: with lastBackPressTime at 0, a press at 5000 ms shows the toast and stores
		// 5000. A second press at 5600 ms gives a difference of 600, which is not over 1000, so
		// registerSysInfo runs.
		if ((System.currentTimeMillis() - lastBackPressTime) > 1000) {
			Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			registerSysInfo();
		}
	}

	/**
	 * Runs on a worker thread so the database read stays off the UI thread. Its results reach the
	 * UI only through handler messages.
	 */
	class AdCacheLoader extends Thread {
		@Override
		public void run() {
			Cursor cursor = dbHelper.queryTasksByNamespaceAndAction("AdList", 102);
			cursor.moveToFirst();
			// After moveToFirst, isAfterLast is true only when the query returned no rows, meaning
			// no cached ad.
			if (cursor.isAfterLast()) {
				handler.sendEmptyMessage(2);
				initHttpClient();
			} else {
				String content = cursor.getString(cursor.getColumnIndexOrThrow("json_string"));
				Ad ad1 = new Ad();
				try {
					// The cached row holds the ad as JSON in "json_string". If parsing throws, the
					// exception is printed and no handler message is sent.
					ad = (Ad) ad1.valueFromDictionary(new JSONObject(content), ad1);
					if (ad != null) {
						adImageUrl = ad.getImagePath();
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Both the cursor and the helper are closed after either branch.
			cursor.close();
			dbHelper.close();
		}
	}

	class TabSwitchReceiver extends BroadcastReceiver {

		private TabSwitchReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "index" extra defaults to -1, which matches no case and is ignored.
			// Neither case writes "TaskChecked" or updates taskTabSelected, unlike a radio click.
			int index = intent.getIntExtra("index", -1);
			switch (index) {
			case 0:
				tabHost.setCurrentTab(0);
				taskRadio.setChecked(true);
				break;
			case 1:
				eventRadio.setChecked(true);
				tabHost.setCurrentTab(1);
				break;
			}
		}
	}
}
