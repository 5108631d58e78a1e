/*
 * Keeps three on/off toggles with nickname labels, one each for the SINA, WEIXIN and QZONE
 * platforms, matched to what PlatformInstallChecker reports and to the nicknames stored through
 * AppUtils. onCreate binds the views, builds a ShareManager around the UMSocialService obtained
 * for "com.umeng.login", and then sets every toggle through refreshUi. A tap on a toggle records
 * the platform in selectedPlatform and then either starts authThenShare with dataListener or goes
 * through authorize with clientListener. Static accessors let outside code read the labels and
 * selected platform, write the flags and uids, and re-run refreshUi through refreshViews;
 * onActivityResult passes sign-in results on to the service's SSO handler.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import unnamed.ShareAuthListener;
import unnamed.ShareCancelListener;
import unnamed.ShareManager;
import unnamed.AppUtils;
import unnamed.SharePlatform;
import unnamed.ShareControllerFactory;
import unnamed.ActivityResultHandler;
import unnamed.PlatformInstallChecker;

public class ThirtyAuthorizeActivity extends BaseActivity {

	/**
	 * The icon views are the toggle switches: refreshUi swaps their image between the open and
	 * close drawables, and onClick_Event dispatches on their ids.
	 */
	private ImageView qzoneIconView;
	private ImageView sinaIconView;
	private ImageView weixinIconView;

	/**
	 * Each label shows "(name)" while its flag is true and is emptied otherwise; outside code
	 * reaches the labels through the static getters.
	 */
	private TextView  weixinNicknameView;
	private TextView  sinaNicknameView;
	private TextView  qzoneNicknameView;

	private UMSocialService socialService;
	/**
	 * The flags are overwritten from PlatformInstallChecker on every refresh and every tap, so a
	 * value written through a static setter holds only until the next refresh or tap.
	 */
	private boolean qzoneAuthorized;
	private boolean sinaAuthorized;
	private boolean weixinAuthorized;
	
	/**
	 * Set on each tap before any sign-in starts, so getSelectedPlatform names the platform of the
	 * latest tap; it is null until the first tap.
	 */
	private SharePlatform selectedPlatform;
	
	private ShareManager authorizer;
	
	/**
	 * The uids are written only through the static setters; only sinaUid and weixinUid have
	 * getters.
	 */
	private String sinaUid;
	private String weixinUid;
	private String qzoneUid;
	private String tencentUid;
	
	private int pendingCode;


	/**
	 * Static accessors give code outside the class access to the private state of a given
	 * instance; each one reads or writes a single field and does nothing else.
	 */
	public static TextView getSinaNicknameView(ThirtyAuthorizeActivity thirtyAuthorizeActivity) {
		return thirtyAuthorizeActivity.sinaNicknameView;
	}


	public static TextView getWeixinNicknameView(ThirtyAuthorizeActivity thirtyAuthorizeActivity) {
		return thirtyAuthorizeActivity.weixinNicknameView;
	}


	public static TextView getQzoneNicknameView(ThirtyAuthorizeActivity thirtyAuthorizeActivity) {
		return thirtyAuthorizeActivity.qzoneNicknameView;
	}


	public static void setSinaAuthorized(ThirtyAuthorizeActivity thirtyAuthorizeActivity, boolean b) {
		thirtyAuthorizeActivity.sinaAuthorized=b;
	}


	public static void setWeixinAuthorized(ThirtyAuthorizeActivity thirtyAuthorizeActivity, boolean b) {
		thirtyAuthorizeActivity.weixinAuthorized=b;
	}


	public static void setQzoneAuthorized(ThirtyAuthorizeActivity thirtyAuthorizeActivity, boolean b) {
		thirtyAuthorizeActivity.qzoneAuthorized=b;
	}
	public static SharePlatform getSelectedPlatform(
			ThirtyAuthorizeActivity thirtyAuthorizeActivity) {
		return thirtyAuthorizeActivity.selectedPlatform;
	}


	public static void setSinaUid(ThirtyAuthorizeActivity thirtyAuthorizeActivity,
			String string) {
		thirtyAuthorizeActivity.sinaUid=string;
	}


	public static String getWeixinUid(ThirtyAuthorizeActivity thirtyAuthorizeActivity) {
		return thirtyAuthorizeActivity.weixinUid;
	}


	public static void setQzoneUid(ThirtyAuthorizeActivity thirtyAuthorizeActivity,
			String string) {
		thirtyAuthorizeActivity.qzoneUid=string;
	}


	public static String getSinaUid(ThirtyAuthorizeActivity thirtyAuthorizeActivity) {
		return thirtyAuthorizeActivity.sinaUid;
	}


	public static void setWeixinUid(ThirtyAuthorizeActivity thirtyAuthorizeActivity,
			String string) {
		thirtyAuthorizeActivity.weixinUid=string;
	}


	public static void setTencentUid(ThirtyAuthorizeActivity thirtyAuthorizeActivity,
			String string) {
		thirtyAuthorizeActivity.tencentUid=string;
	}


	public static void setPendingCode(ThirtyAuthorizeActivity thirtyAuthorizeActivity,
			int code) {
	    thirtyAuthorizeActivity.pendingCode=code;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thirty);
		
		// Views must be bound before initAuthorizer runs, because its refreshUi call writes to the
		// icon and nickname views at once.
		initHttpClient();
		
		initAuthorizer();

	}


	/**
	 * Binds the three nickname labels and three icons and sets the screen title; nothing here
	 * touches the network.
	 */
	private void initHttpClient() {
		weixinNicknameView = (TextView) findViewById(R.id.tv_thirty_weixin_nickname);
		sinaNicknameView = (TextView) findViewById(R.id.tv_thirty_sina_nickname);
		qzoneNicknameView = (TextView) findViewById(R.id.tv_thirty_qzone_nickname);
		
		weixinIconView = (ImageView) findViewById(R.id.iv_thirty_weixin);
		sinaIconView = (ImageView) findViewById(R.id.iv_thirty_sina);
		qzoneIconView = (ImageView) findViewById(R.id.iv_thirty_qzone);
		
		setTitleText("第三方授权");
	}



	
	@Override
	public void onClick_Event(View v) {
		// The base class handles the click first; ids other than the three icons fall to default
		// and do nothing more here.
		super.onClick_Event(v);
		switch (v.getId()) {
			case R.id.iv_thirty_weixin: 
				// Every branch keeps the same order: remember the platform, re-read its flag, then
				// choose. For example, a WEIXIN tap with isInstalled false calls
				// authThenShare(WEIXIN, dataListener).
				selectedPlatform = SharePlatform.WEIXIN;
				weixinAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
				// The authorized flag is read again on every click: without an authorization
				// authThenShare signs in, with one authorize cancels it.
				if (!weixinAuthorized) {
					authorizer.authThenShare(SharePlatform.WEIXIN, dataListener);
				} else {
					authorize(SharePlatform.WEIXIN);
				}
				break;
			case R.id.iv_thirty_sina:
				selectedPlatform = SharePlatform.SINA;
				sinaAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
				if (!sinaAuthorized) {
					authorizer.authThenShare(SharePlatform.SINA, dataListener);
				} else {
					authorize(SharePlatform.SINA);
				}
				break;
			case R.id.iv_thirty_qzone: 
				selectedPlatform = SharePlatform.QZONE;
				qzoneAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);
				if (!qzoneAuthorized) {
					authorizer.authThenShare(SharePlatform.QZONE, dataListener);
				} else {
					authorize(SharePlatform.QZONE);
				}
				break;
			default:
				break;
			}
	}

	/**
	 * Order matters: socialService and authorizer must exist before refreshUi, which may call
	 * authorizer.authorizeOrShare for a platform whose nickname is missing.
	 */
	private void initAuthorizer() {
		socialService = ShareControllerFactory.getUMSocialService("com.umeng.login");
		authorizer = new ShareManager(this, socialService);
		refreshUi();
	}

	/**
	 * Both listeners are field initializers, so they are built with this activity during
	 * construction, before onCreate runs.
	 */
	SocializeListeners.UMDataListener dataListener = new ShareAuthListener(this);
	private SocializeListeners.SocializeClientListener clientListener = new ShareCancelListener(this);

	/**
	 * Lets code outside the class re-run the private refreshUi on a given instance.
	 */
	public static void refreshViews(ThirtyAuthorizeActivity mainActivity) {
		mainActivity.refreshUi();
	}

	/**
	 * For each platform, a true flag shows the open icon and then either the stored nickname in
	 * parentheses or, when that nickname is empty or null, a fresh authorizer.authorizeOrShare
	 * call with dataListener. A false flag clears the label and shows the close icon. For example,
	 * SINA with the stored "sinaNickname" value "abc" shows "(abc)".
	 */
	private void refreshUi() {

		// Each toggle shows whether the platform holds an authorization (PlatformInstallChecker).
		sinaAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
		weixinAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
		qzoneAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);

		if (sinaAuthorized) {
			String sinaName = AppUtils.getString(ThirtyAuthorizeActivity.this, "sinaNickname");
			sinaIconView.setImageResource(R.drawable.icon_slidbutton_open);
			if (!TextUtils.isEmpty(sinaName)) {
				sinaNicknameView.setText("("+sinaName+")");
			} else {
				authorizer.authorizeOrShare(SharePlatform.SINA, dataListener);
			}
		} else {
			sinaNicknameView.setText("");
			sinaIconView.setImageResource(R.drawable.icon_slidbutton_close);
		}
		if (weixinAuthorized) {
			String wxName = AppUtils.getString(ThirtyAuthorizeActivity.this, "weixinNickname");
			weixinIconView.setImageResource(R.drawable.icon_slidbutton_open);
			if (!TextUtils.isEmpty(wxName)) {
				weixinNicknameView.setText("("+wxName+")");
			} else {
				authorizer.authorizeOrShare(SharePlatform.WEIXIN, dataListener);
			}
		} else {
			weixinNicknameView.setText("");
			weixinIconView.setImageResource(R.drawable.icon_slidbutton_close);
		}

		if (qzoneAuthorized) {
			String qzoneName = AppUtils.getString(ThirtyAuthorizeActivity.this, "qzoneNickname");
			qzoneIconView.setImageResource(R.drawable.icon_slidbutton_open);
			if (!TextUtils.isEmpty(qzoneName)) {
				qzoneNicknameView.setText("("+qzoneName+")");
			} else {
				authorizer.authorizeOrShare(SharePlatform.QZONE, dataListener);
			}
		} else {
			qzoneNicknameView.setText("");
			qzoneIconView.setImageResource(R.drawable.icon_slidbutton_close);
		}
	}

	/**
	 * Reached only from onClick_Event, when the tapped platform's flag is true; the array holds
	 * just that one platform, and the config call runs before the service call.
	 */
	private void authorize(SharePlatform platform) {
		final SharePlatform[] deleteOauth = new SharePlatform[]{ platform };
		// The stored authorization is cleared, then the platform is asked to cancel it
		// (clientListener turns the toggle off).
		socialService.getConfig().b(deleteOauth);
		socialService.a(this, platform, clientListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The config maps a request code to an SSO handler; when it returns null for a code, the
		// result is not forwarded.
		ActivityResultHandler authListener = socialService.getConfig().getSsoHandler(requestCode);
		if (authListener != null) {
			authListener.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
