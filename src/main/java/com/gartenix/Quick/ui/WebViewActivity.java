/*
 * Shows one web page in a WebView and lets the user share it or open its tracking map. onCreate
 * reads the "INTENT_BUNDLE" extra to choose one of three modes: ad, tracking or plain. That mode
 * decides the URL to load and what the right-hand button does. Script on the page can report a
 * numeric status through JsBridge. initHttpClient prepares the share service and records once
 * whether each WEIXIN platform is installed. onClick_Event then uses those flags to send a share
 * button to authorizeAndShare or shareToPlatform. onActivityResult passes results back to the
 * service's handler for that request code.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Ad;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import unnamed.ShareResultListener;
import unnamed.WebProgressClient;
import unnamed.ShareStartListener;
import unnamed.ShareDialog;
import unnamed.SharePlatform;
import unnamed.ShareControllerFactory;
import unnamed.ActivityResultHandler;
import unnamed.PlatformInstallChecker;
import unnamed.WeixinShareContent;
import unnamed.Constants;

public class WebViewActivity extends BaseActivity {

	private ShareDialog shareDialog;// 分享弹窗
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * The intent must carry this bundle; if it is missing, onCreate fails at the first read from
	 * it.
	 */
	private Bundle intentBundle;
	private UMSocialService shareService;
	boolean isAd;
	/**
	 * Static accessor that gives helper classes the progress bar; it returns null until onCreate
	 * has run.
	 */
	public static ProgressBar getProgressBar(WebViewActivity vebViewActivity){
		
		return vebViewActivity.progressBar;
	}
	/**
	 * Built once in onCreate; shareToPlatform appends "&share=1" to it for the shared link.
	 */
	private String webUrl;
	boolean isTracking;
	private Ad ad;
	/**
	 * Read with getLong, so an absent "TaskID" gives 0; it is appended to the tracking URL and
	 * passed to TrackingActivity as "id".
	 */
	private long taskId;
	/**
	 * In tracking mode, only the value 3 makes the map button visible.
	 */
	private int taskStatus;// 任务状态
	private ImageButton moreButton;

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		moreButton = (ImageButton) findViewById(R.id.btn_right);
		moreButton.setImageResource(R.drawable.btn_more_normal);
		
		
		intentBundle =getIntent().getBundleExtra("INTENT_BUNDLE");
		// getLong returns 0 when the key is absent.
		taskId  = intentBundle.getLong("TaskID");
		
		if(intentBundle.getString("title")!=null){
			setTitleText(intentBundle.getString("title"));
		}
		
		progressBar = (ProgressBar) findViewById(R.id.pb);
		
		webView = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = webView.getSettings();   
		webSettings.setJavaScriptEnabled(true);   
		webView.addJavascriptInterface(new JsBridge(this),"AndroidInteraction");
		
		shareDialog = new ShareDialog(this, R.layout.share2, R.style.LoadingDialog);
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(true);
		
		
		// Both flags default to false; isAd is tested first, so a bundle with both set takes the
		// ad branch.
		isAd = intentBundle.getBoolean("is_ad");
		isTracking =intentBundle.getBoolean("isTracking");
		taskStatus = intentBundle.getInt("status");
		
		if(isAd){
			ad =(Ad) intentBundle.getSerializable("ad");
			// The link is concatenated directly, so it must already end in a separator; link "L?"
			// gives "L?type=1&id=0" with no user, or "L?type=1&id=42" for user 42.
			if(Constants.currentUser == null){
				webUrl = ad.getLink()+"type=1&id="+0;
			}else{
				webUrl = ad.getLink()+"type=1&id="+Constants.currentUser.getId();
			}
			// Only ad mode fills the share text; the other modes keep the "" defaults.
			shareTitle = ad.getName();
			shareContent = ad.getName();
		}else if(isTracking){
			// The task id is appended as is: a url ending "id=" with taskId 17 ends "id=17".
			webUrl = intentBundle.getString("url")+taskId;
			moreButton.setImageResource(R.drawable.icon_mission_map);
			
			if(taskStatus==3){
				moreButton.setVisibility(View.VISIBLE);
			}else{
				moreButton.setVisibility(View.GONE);
			}
			
		}else{
			// Plain pages hide the button, so they offer neither sharing nor tracking.
			webUrl = intentBundle.getString("url");
			moreButton.setVisibility(View.GONE);//没有分享功能
		}
		
		System.out.println("webUrl==="+webUrl);
		webView.loadUrl(webUrl);
		webView.setWebViewClient(new WebProgressClient(this));
		
		// Runs after the mode branch because it reads isAd, ad and shareContent.
		initHttpClient();
	}
	
	/**
	 * Last status reported by the page through JsBridge; stays 0 until the page reports one.
	 */
	private int pageStatus = 0;
	/**
	 * Non-static so that it can write the enclosing activity's pageStatus.
	 */
	public class JsBridge {
		private Context context;
		public JsBridge(Context context) {
			this.context = context;
		}
		/**
		 * The string must parse as an int: "2" sets 2, while "abc" or null is swallowed and the
		 * previous value kept.
		 */
		public void setPageStatus(String status){
			try {
				pageStatus = Integer.parseInt(status);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Set once in initHttpClient and not refreshed, so an app installed later is only noticed on
	 * the next launch.
	 */
	private boolean weixinCircleInstalled;
	private boolean weixinInstalled;
	
	
	private void initHttpClient() {
		shareService = ShareControllerFactory.getUMSocialService("com.umeng.share");
		
		
		shareService.a(shareContent);
		if(isAd){
			if(ad!=null){
				// An ad with an image uses its uploaded picture; every other case falls back to
				// the bundled share icon.
				shareService.a((UMediaObject) new UMImage(WebViewActivity.this, "http://picture.app.example/uploadfiles/"+ad.getImagePath()));
			}else{
				shareService.a((UMediaObject) new UMImage(WebViewActivity.this, R.drawable.icon_share_img));
			}
		}else{
			shareService.a((UMediaObject) new UMImage(WebViewActivity.this, R.drawable.icon_share_img));
		}
		shareService.getConfig().b(Constants.WEIBO_CALLBACK_URL);

		weixinCircleInstalled = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN_CIRCLE);
		weixinInstalled = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null handler means the result belongs to no handler the config knows, so it is
		// ignored.
		ActivityResultHandler resultHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (resultHandler != null) {
			resultHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 请求授权
	 */
	private void authorizeAndShare(SharePlatform platform) {
		if (platform == SharePlatform.WEIXIN) {
			WeixinShareContent weixinContent = new WeixinShareContent(this, Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			shareService.getConfig().a(weixinContent);
			
		} else if (platform == SharePlatform.WEIXIN_CIRCLE) {
			WeixinShareContent weixinContent = new WeixinShareContent(this, Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			weixinContent.setToCircle(true);
			shareService.getConfig().a(weixinContent);
		}
		shareService.a(this, platform, new ShareStartListener(this));
	}
	
	/**
	 * 开始分享内容
	 */
	public void shareToPlatform(SharePlatform platform) {
		String url =webUrl+"&share=1";
		
		shareService.a(shareContent);

		if (platform == SharePlatform.WEIXIN) {
			WeixinShareContent weixinContent = new WeixinShareContent(this, Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			weixinContent.setTargetUrl(url);
			weixinContent.setTitle(shareTitle);
			shareService.getConfig().a(weixinContent);
		} else if (platform == SharePlatform.WEIXIN_CIRCLE) {
			WeixinShareContent weixinContent = new WeixinShareContent(this, Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);

			weixinContent.setTargetUrl(url);
			weixinContent.setToCircle(true);
			weixinContent.setTitle(shareTitle);
			shareService.getConfig().a(weixinContent);
		}

		shareService.a(this, platform, shareListener);
	}
	private SocializeListeners.SnsPostListener shareListener = new ShareResultListener(this);
	
	
	@Override
	public void onBackPressed() {
		if (webView != null) {
			// Walks back through the page history first, and finishes only when no earlier page
			// exists.
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}


	@Override
	public void onClick_Event(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_right:
			if(isAd){
				shareDialog.show();
			}else{
				Bundle mBundle = new Bundle();
				mBundle.putLong("id", taskId);
				openActivityWithBundle(getApplicationContext(), TrackingActivity.class, mBundle);
			}
			break;
		case R.id.tv_share_weixin:
			if (!weixinInstalled) {
				authorizeAndShare(SharePlatform.WEIXIN);
			} else {
				shareToPlatform(SharePlatform.WEIXIN);
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_weixin_circle:
			if (!weixinCircleInstalled) {
				authorizeAndShare(SharePlatform.WEIXIN_CIRCLE);
			} else {
				shareToPlatform(SharePlatform.WEIXIN_CIRCLE);
			}
			shareDialog.dismiss();
			break;
		default:
			break;
		}
	}

	private String shareTitle = "";// 分享标题
	private String shareContent = "";// 分享内容

	
}
