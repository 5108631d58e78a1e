/*
 * Shows a confirmation screen after a task or activity is published and lets the user share it to
 * one of six platforms. onCreate reads the type, content, image URL and id from the
 * "INTENT_BUNDLE" extra and sets the hint text. It then calls initHttpClient, which prepares a
 * ShareManager and records which platform apps are installed. Taps go through onClick_Event to
 * shareTo, which picks an authorizing share or a configured share from those flags. Leaving by the
 * buttons, the back key or a child result of 9 returns result code 9 to the caller; the buttons
 * and back key also send a broadcast chosen by the type.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.umeng.socialize.controller.UMSocialService;

import unnamed.ActivityResultHandler;
import unnamed.Constants;
import unnamed.PlatformInstallChecker;
import unnamed.ShareControllerFactory;
import unnamed.ShareManager;
import unnamed.SharePlatform;

//发布任务成功页面，用于分享任务
public class PublishStatusActivity extends BaseActivity {

	/**
	 * Default hint; when the type is "活动", onCreate replaces every "任务" in it with "活动".
	 */
	private String publishHint = "您的任务发布成功，可以分享给小伙伴来快应你的任务。";

	private ShareManager shareHelper;
	/**
	 * Install flags are filled once in initHttpClient and read only by shareTo.
	 */
	private boolean sinaInstalled;
	private boolean weixinCircleInstalled;
	private boolean weixinInstalled;
	private boolean qqInstalled;
	private boolean qzoneInstalled;
	private String activityType;
	private String taskContent;
	private long taskId;
	private String shareImageUrl;
	private UMSocialService socialService;

	private TextView hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_publish_status);
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		setTitleText("发布成功");
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		hintView = (TextView) findViewById(R.id.tv_publish_status_hint);
		// Without a bundle the fields stay null and 0, and the default hint is shown.
		if (null != bundle) {
			activityType = bundle.getString("type");
			taskContent = bundle.getString("taskContent");

			shareImageUrl = bundle.getString("shareImageUrl");
			// getLong yields 0 when "taskId" is absent, and that 0 then goes into the detail link
			// built in initHttpClient.
			taskId = bundle.getLong("taskId");

			if (activityType.equals("活动")) {
				publishHint = publishHint.replaceAll("任务", "活动");
			}
		}
		hintView.setText(publishHint);
		// Must come after the bundle is read, since the share content is built from activityType,
		// taskContent, taskId and shareImageUrl.
		initHttpClient();
	}
	

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		
		switch (v.getId()) {
		case R.id.tv_publish_weixin:
			shareTo(SharePlatform.WEIXIN);
			break;
		case R.id.tv_publish_weixin_circle:
			shareTo(SharePlatform.WEIXIN_CIRCLE);
			break;

		case R.id.tv_publish_sina:
			shareTo(SharePlatform.SINA);
			break;

		case R.id.tv_publish_qq:
			shareTo(SharePlatform.QQ);
			break;

		case R.id.tv_publish_qzone:
			shareTo(SharePlatform.QZONE);
			break;

		case R.id.tv_publish_sms:
			shareTo(SharePlatform.SMS);
			break;
			
		// Both buttons leave through onBackPressed so that the broadcast and result 9 are sent.
		case R.id.btn_ok:
		case R.id.btn_back:			
			onBackPressed();			
			break;

		default:
			break;
		}
	}

	private void initHttpClient() {
		socialService = ShareControllerFactory
				.getUMSocialService("com.umeng.share");
		shareHelper = new ShareManager(this, socialService);
		// The detail link carries the task id as its id parameter, so a taskId of 42 gives a link
		// ending in id=42.
		String targetUrl="http://m2.share-host.example/index/detail?id="+taskId;
		
		System.out.println("url===="+targetUrl);
		if (activityType.equals("任务")) {
			shareHelper.setTargetUrl("推荐你参与这个任务");
		} else {
			shareHelper.setTargetUrl("推荐你参与这个活动");
		}
		shareHelper.setTitle(taskContent);
		// Only a non-empty image URL is handed to the share helper; otherwise no image is set.
		if(!TextUtils.isEmpty(shareImageUrl)){
			shareHelper.setImageUrl(shareImageUrl);
		}
		shareHelper.setText(targetUrl);

		socialService.getConfig()
				.b(Constants.WEIBO_CALLBACK_URL);

		// Each flag is computed once here, so installing or removing an app while this screen is
		// open is not seen.
		sinaInstalled = PlatformInstallChecker.isInstalled(this,
				SharePlatform.SINA);
		weixinCircleInstalled = PlatformInstallChecker.isInstalled(this,
				SharePlatform.WEIXIN_CIRCLE);
		weixinInstalled = PlatformInstallChecker.isInstalled(this,
				SharePlatform.WEIXIN);
		qqInstalled = PlatformInstallChecker.isInstalled(this,
				SharePlatform.QQ);
		qzoneInstalled = PlatformInstallChecker.isInstalled(this,
				SharePlatform.QZONE);

	}

	/**
	 * 分享到指定平台
	 * 
	 * @param platform
	 */
	public void shareTo(SharePlatform platform) {
		// For SINA, QQ, QZONE, WEIXIN and WEIXIN_CIRCLE, a missing app leads to share(platform,
		// true), marked as authorization by the comments, and an installed one to shareConfigured.
		// SMS always uses shareConfigured, and any other value does nothing.
		if (SharePlatform.SINA == platform) {
			if (!sinaInstalled) {
				// 未安装，授权
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.QQ == platform) {
			if (!qqInstalled) {
				// 授权
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.QZONE == platform) {
			if (!qzoneInstalled) {
				// 授权
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.WEIXIN == platform) {
			if (!weixinInstalled) {
				// 授权
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.WEIXIN_CIRCLE == platform) {
			if (!weixinCircleInstalled) {
				// 授权
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.SMS == platform) {
			shareHelper.shareConfigured(platform);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Authorization screens return here; the handler registered for the request code completes
		// its callback before the result code is checked.
		ActivityResultHandler handler = socialService.getConfig().getSsoHandler(requestCode);
		if (null != handler) {
			handler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (resultCode) {
		// A child screen returning 9 closes this one too and passes 9 further up, the same code
		// that onBackPressed sets.
		case 9:
			this.setResult(resultCode);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
		
	

	@Override
	public void onBackPressed() {
			// "活动" sends "UEL" and any other type sends "UTL" before finishing with result 9 and
			// the push-right exit animation.
			if (activityType.equals("活动")) {
				this.sendBroadcast(new Intent("UEL"));
				
			} else {
				this.sendBroadcast(new Intent("UTL"));
			}
			this.setResult(9);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
	}
}
