/*
 * Main tab container: a RadioGroup drives a TabHost whose first tab hosts MainActivity through a
 * LocalActivityManager, while the other three tabs show layout views. It also shows a first-run
 * guide image, routes the publish button to login or publishing, exits after two quick back
 * presses, and listens for "CHECHTAB" broadcasts whose "index" extra switches tabs, opens screens
 * or updates the unread badge. On resume it starts location at most once until onStop finds the
 * app no longer in the foreground: with both GPS and network location off it shows a settings
 * dialog, otherwise it starts a LocationHelper. Static accessors expose private fields for a given
 * instance.
 */
package com.gartenix.Quick.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.common.SysInfoApp;

import java.util.List;

import unnamed.Refreshable;
import unnamed.AppUtils;
import unnamed.LocationHelper;
import unnamed.AppSettings;
import unnamed.Constants;
import unnamed.CheckedChangeListener;
import unnamed.TeachImageClickListener;
import unnamed.LocationSettingsClickListener;
import unnamed.SureClickListener;
import unnamed.LocationCallback;

public class AllTabActivity extends BaseActivity implements Refreshable,
		View.OnClickListener {

	private View marginView;
	/**
	 * Starts at 0, so the first back press is always more than 1000 ms after it and only shows the
	 * toast.
	 */
	private long lastBackPressTime;
	private TabSwitchReceiver tabSwitchReceiver;
	// 定位
	private LocationHelper locationHelper;
	private RadioGroup radioGroup;
	private LocalActivityManager localActivityManager;

	private RadioButton rbMain;
	private RadioButton rbMessage;
	private RadioButton rbFound;
	private RadioButton rbMine;

	/** 消息提示 */
	private TextView messageCountText;
	private ImageButton publishButton;
	private ImageView teachImage;

	private TabHost tabHost;
	// 切换监听
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(
			this);

	/**
	 * 获取当前tabhost
	 */
	public static TabHost getTabHost(AllTabActivity activity) {
		// Null until initTabs has run in onCreate.
		return activity.tabHost;
	}

	public static RadioButton getRbMain(AllTabActivity activity) {
		return activity.rbMain;
	}

	public static RadioButton getRbMessage(AllTabActivity activity) {
		return activity.rbMessage;
	}

	public static RadioButton getRbFound(AllTabActivity activity) {
		return activity.rbFound;
	}

	public static RadioButton getRbMine(AllTabActivity activity) {
		return activity.rbMine;
	}

	public static ImageView getTeachImage(AllTabActivity activity) {
		return activity.teachImage;
	}

	/**
	 * Lets other code supply the helper; onResume only creates one when this is still null.
	 */
	public static void setLocationHelper(AllTabActivity activity,
			LocationHelper locationHelper) {
		activity.locationHelper = locationHelper;
	}

	public static LocationHelper getLocationHelper(AllTabActivity activity) {
		return activity.locationHelper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_alltab);
		// 获取第一张新手引导页
		teachImage = (ImageView) this.findViewById(R.id.iv_teach);
		radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
		rbMain = (RadioButton) this.findViewById(R.id.rb_main);
		rbMessage = (RadioButton) this.findViewById(R.id.rb_message);
		rbFound = (RadioButton) this.findViewById(R.id.rb_found);
		rbMine = (RadioButton) this.findViewById(R.id.rb_mine);
		publishButton = (ImageButton) this.findViewById(R.id.btn_publish);

		messageCountText = (TextView) this.findViewById(R.id.tv_message_number);
		marginView = this.findViewById(R.id.margingView);
		// The margin is 3/10 of Constants.offsetX. For example, 720 gives 216.
		int topMarginWidth = (int) (Constants.offsetX / 10.0F * 3.0F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(topMarginWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		marginView.setLayoutParams(lp);

		// Must come after publishButton and radioGroup are looked up, because initTabs attaches
		// listeners to both.
		this.initTabs(savedInstanceState);
		// 进入应用默认选中第一个
		rbMain.setChecked(true);
		// 开始判断是否是第一次进入
		if (!AppUtils.getBoolean(this, "IS_Welcome")) {
			// The flag is stored at once, so the guide image appears only in the first onCreate
			// that finds it false.
			AppUtils.putBoolean(this, "IS_Welcome", true);
			teachImage.setVisibility(View.VISIBLE);

		} else {
			teachImage.setVisibility(View.GONE);
		}

		teachImage.setOnClickListener(new TeachImageClickListener(this));

		// Created and registered here, once, and unregistered in onDestroy.
		tabSwitchReceiver = new TabSwitchReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHECHTAB");
		registerReceiver(tabSwitchReceiver, filter);
	}

	/**
	 * Either the GPS or the network provider being on counts as enabled.
	 */
	private boolean isGpsEnabled() {
		LocationManager lm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return ok;
	}

	private void initTabs(Bundle savedInstanceState) {
		// The TabHost must be set up with this manager before a tab whose content is an Intent is
		// added; dispatchCreate passes the saved state on to the embedded activity.
		localActivityManager = new LocalActivityManager(this, false);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(localActivityManager);
		localActivityManager.dispatchCreate(savedInstanceState);
		publishButton.setOnClickListener(this);
		// 设置监听
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Tabs are added in the order main, message, found, mine, which is the 0 to 3 order used
		// by TabSwitchReceiver; only the first one hosts an activity.
		tabHost.addTab(tabHost.newTabSpec("one").setIndicator("one")
				.setContent(new Intent(this, MainActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("message").setIndicator("message")
				.setContent(R.id.message));
		tabHost.addTab(tabHost.newTabSpec("found").setIndicator("found")
				.setContent(R.id.found));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("mine")
				.setContent(R.id.mine));

	}

	@Override
	protected void onStop() {
		super.onStop();
		// When the app's process is not in the foreground, the flag is reset so the next onResume
		// asks for location again; for example, leaving through Home and returning repeats the GPS
		// check.
		if (!this.initHttpClient()) {
			locationRequested = false;
		}
	}

	/**
	 * Returns true only when a running process has this package's name and foreground importance;
	 * a null process list or no match returns false.
	 */
	public boolean initHttpClient() {
		boolean flage = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return flage;
	}

	/**
	 * Guards onResume so the GPS check and location start run once until onStop resets it.
	 */
	private boolean locationRequested = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Publishing requires a logged-in user: with no currentUser, LoginActivity opens instead,
		// and both use an empty Bundle and request code 1.
		case R.id.btn_publish:
			// 账号未登录，先使其登录
			if (Constants.currentUser != null)// isLogin
				this.openActivityForResult(getApplicationContext(),
						PublishActivity.class, new Bundle(), 1);
			else {
				this.openActivityForResult(getApplicationContext(),
						LoginActivity.class, new Bundle(), 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null contentText hides the body text, and a null cancelText hides the cancel button and
	 * its divider line.
	 */
	private void showGpsDialog(String title, String contentText,
			String sureText, String cancelText) {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_finish2, null);
		Dialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before getWindow().setContentView so the custom layout replaces the
		// AlertDialog's own content after it has been built.
		dialog.show();
		dialog.getWindow().setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
		TextView contentTextView = (TextView) contentView
				.findViewById(R.id.tv_content);
		TextView sureButton = (TextView) contentView
				.findViewById(R.id.tv_sure);
		TextView cancelButton = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		View dialogLine = contentView.findViewById(R.id.dialog_line);
		titleText.setText(title);
		if (contentText != null) {
			contentTextView.setText(contentText);
			contentTextView.setVisibility(View.VISIBLE);
		} else {
			contentTextView.setVisibility(View.GONE);
		}
		sureButton.setText(sureText);
		if (cancelText == null) {
			cancelButton.setVisibility(View.GONE);
			dialogLine.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			dialogLine.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelText);
		}
		// In onResume's call, the cancel button is labelled "设置" and the sure button "跳过".
		cancelButton.setOnClickListener(new LocationSettingsClickListener(this, dialog));
		sureButton.setOnClickListener(new SureClickListener(this, dialog));
	}

	@Override
	public void onBackPressed() {
		// 两次返回键结束应用程序
		if (System.currentTimeMillis() - lastBackPressTime > 1000) {
			Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT)
					.show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// Reached when this press comes within 1000 ms of the last toast; for example, presses
			// at 5000 and 5600 ms are 600 ms apart.
			this.registerSysInfo();
		}
	}

	@Override
	public void refresh() {
		// Needs locationHelper to be set, either by onResume when location is enabled or by
		// setLocationHelper; the app's location is filled from the helper only while it is still
		// null, and then a new location is requested.
		if (((SysInfoApp) this.getApplicationContext()).getLocation() == null)
			((SysInfoApp) this.getApplicationContext()).setLocation(locationHelper
					.getLocation());
		locationHelper.requestLocation(new LocationCallback(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls return it and not the launch intent.
		setIntent(intent);
	}

	/**
	 * 注销广播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tabSwitchReceiver != null) {
			unregisterReceiver(tabSwitchReceiver);
		}
	}

	/**
	 * 标签切换
	 */
	class TabSwitchReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which matches no case, and index 4 is ignored as well.
			int index = intent.getIntExtra("index", -1);
			switch (index) {
			case 0:
				radioGroup.check(R.id.rb_main);
				break;
			case 1:
				radioGroup.check(R.id.rb_message);
				break;
			case 2:
				radioGroup.check(R.id.rb_found);
				break;
			case 3:
				radioGroup.check(R.id.rb_mine);
				break;

			case 5:
				// 账号未登录，先使其登录
				if (Constants.currentUser != null)// isLogin
					openActivityForResult(getApplicationContext(),
							PublishActivity.class, new Bundle(), 1);
				else
					openActivityForResult(getApplicationContext(),
							LoginActivity.class, new Bundle(), 1);
				break;
			case 6:
				radioGroup.check(R.id.rb_mine);
				// Selects the mine tab first, then opens the task list with a slide-left
				// animation.
				Intent intent1 = new Intent(AllTabActivity.this,
						MyTaskListActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case 7:
				// A missing count gives -1 and, like 0, hides the badge; for example, 3 shows "3".
				int total = intent.getIntExtra("remindTotal", -1);
				if (total > 0) {
					messageCountText.setText(total + "");
					messageCountText.setVisibility(View.VISIBLE);
				} else {
					messageCountText.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * 开启定位
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The flag is set before the checks, so the dialog or location start happens only once
		// until onStop clears it.
		if (!this.locationRequested) {
			this.locationRequested = true;
			if (this.isGpsEnabled()) {
				if (this.locationHelper == null) {
					this.locationHelper = new LocationHelper(
							this.getApplicationContext());
				}
				this.locationHelper.start(this);
			} else {
				this.showGpsDialog("为了定位更准确，是否开启GPS，并允许速达使用定位服务？", null, "跳过",
						"设置");
			}
		}
		// Paired with AppSettings.onPause in onPause.
		AppSettings.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppSettings.onPause(this);
	}
}
