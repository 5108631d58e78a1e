/*
 * Shows the user's invite code and lets them share it to WeChat, WeChat moments, Sina Weibo, QQ,
 * QZone or SMS through the Umeng social SDK. onCreate first shows the code, which is the current
 * user's mobile number. It then runs initShare, which gets the social service and stores, for each
 * platform, the result of PlatformInstallChecker.isInstalled. A click on a platform calls share
 * when that stored flag is true and authorize when it is false. SMS always goes to share.
 * onActivityResult passes results to the SSO handler registered for the request code, if there is
 * one.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import unnamed.ActivityResultHandler;
import unnamed.Constants;
import unnamed.ShareAuthListener3;
import unnamed.PlatformInstallChecker;
import unnamed.QQSsoHandler;
import unnamed.QZoneSsoHandler;
import unnamed.ShareControllerFactory;
import unnamed.HowShareResultListener;
import unnamed.SharePlatform;
import unnamed.SinaSsoHandler;
import unnamed.SmsShareHandler;
import unnamed.StringUtils;
import unnamed.WeixinShareContent;

/**
 * how to use the invite code
 *
 * 指导操作方法 
 */
public class HowActivity extends BaseActivity{
	private static final int SHARE_REQUEST_CODE = 513;
	/**
	 * social service of the share sdk.
	 */
	private UMSocialService socialService;
	/**
	 * TextView of the invite code
	 *               邀请码 
	 */
	private TextView codeText;
	/**
	 * the invite code
	 */
	private String recommendCode;
	/**
	 * Set once in initShare; a false value sends that platform's click to authorize instead of
	 * share.
	 */
	private boolean isSinaAvailable;
	private boolean isQqAvailable;
	private boolean isQzoneAvailable;
	private boolean isWeixinCircleAvailable;
	private boolean isWeixinAvailable;
	/**
	 * One listener instance, holding this activity, receives the result of every share call.
	 */
	private SocializeListeners.SnsPostListener postListener = new HowShareResultListener(this);
	
	
	/**
	 * Finds the code view and fills it; codeText must be assigned before showRecommendCode runs.
	 */
	public void initHttpClient(){
		codeText = (TextView)findViewById(R.id.tv_how_code);
		showRecommendCode();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how);
		setTitle(R.string.title_how);
		initHttpClient();
		initShare();
	}
	
	/**
	 * show the recommend code
	 */
	private void showRecommendCode(){
		// With no current user, recommendCode stays null and the view keeps its layout text.
		if(Constants.currentUser!=null){
			recommendCode = Constants.currentUser.getMobile();
			// The code follows the fixed prefix and is coloured with text_orange; the suffix is
			// empty.
			SpannableStringBuilder s = StringUtils.highlightText("您的推荐码是：", recommendCode, "", getResources().getColor(R.color.text_orange), 1.0f, false);
			codeText.setText(s);
		}
	}
	
	@Override
	public void onClick_Event(View v){
		super.onClick_Event(v);
		// For each platform button, the stored install flag picks between share and authorize.
		switch (v.getId()) {
		case R.id.tv_how_weixin:
			if(!isWeixinAvailable){
				authorize(SharePlatform.WEIXIN);
			}else{
				share(SharePlatform.WEIXIN);
			}
			break;
		case R.id.tv_how_weixin_circle:
			if(!isWeixinCircleAvailable){
				authorize(SharePlatform.WEIXIN_CIRCLE);
			}else{
				share(SharePlatform.WEIXIN_CIRCLE);
			}
			break;
		case R.id.tv_how_sina:
			if(!isSinaAvailable){
				authorize(SharePlatform.SINA);
			}else{
				share(SharePlatform.SINA);
			}
			break;
		case R.id.tv_how_qq:
			if(!isQqAvailable){
				authorize(SharePlatform.QQ);
			}else{
		    	share(SharePlatform.QQ);
			}
			break;
		case R.id.tv_how_qzone:
			if(!isQzoneAvailable){
				authorize(SharePlatform.QZONE);
			}else{
		    	share(SharePlatform.QZONE);
			}
			break;
		// SMS has no install flag and always goes straight to share.
		case R.id.tv_how_sms:
			share(SharePlatform.SMS);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the SSO handler for this request code; results with no registered handler give
		// null and are ignored.
		ActivityResultHandler requestToken = socialService.getConfig().getSsoHandler(requestCode);
    	if (requestToken != null) {
			requestToken.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private void initShare(){
		socialService = ShareControllerFactory.getUMSocialService("com.umeng.share");
    	socialService.a(Constants.SHARE_TEXT_LONG);
    	socialService.a((UMediaObject) new UMImage(this, R.drawable.icon_share_img));
    	socialService.getConfig().b(Constants.WEIBO_CALLBACK_URL);
    	// Each flag stores PlatformInstallChecker's answer at creation and is not refreshed while
    	// the screen stays open.
    	isSinaAvailable = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
    	isWeixinCircleAvailable = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN_CIRCLE);
    	isWeixinAvailable = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
    	isQqAvailable = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
    	isQzoneAvailable = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);
	}
	
	/**
	 * share the invite code
	 * @param platform
	 */
	public void share(SharePlatform platform){
		// The invite code is concatenated between the fixed message text and the fixed site text.
		String shareText = "师兄！师妹等着你帮她哦，赶快下载！我的推荐码是："+recommendCode+"www.recommend.example";
		// 微信
		if(platform == SharePlatform.WEIXIN){
			// Each branch builds that platform's content or handler, sets the target URL (and a
			// title for WeChat, moments and QQ), and registers it on the service config before the
			// text is set.
			WeixinShareContent weixinContent = new WeixinShareContent(this,Constants.WECHAT_APP_ID,Constants.WECHAT_APP_SECRET);
			weixinContent.setTargetUrl(Constants.WEBSITE_URL);
			weixinContent.setTitle(Constants.SHARE_TITLE);
			socialService.getConfig().a(weixinContent);
		// 微信朋友圈
		}else if(platform == SharePlatform.WEIXIN_CIRCLE){
			WeixinShareContent weixinContent = new WeixinShareContent(this,Constants.WECHAT_APP_ID,Constants.WECHAT_APP_SECRET);
			weixinContent.setTargetUrl(Constants.WEBSITE_URL);
			// setToCircle(true) is the only difference from the plain WeChat branch.
			weixinContent.setToCircle(true);
			weixinContent.setTitle(Constants.SHARE_TITLE);
			socialService.getConfig().a(weixinContent);
		// QQ
		}else if(platform == SharePlatform.QQ){
			QQSsoHandler qqContent = new QQSsoHandler(this,Constants.QQ_APP_ID,Constants.QQ_APP_KEY);
			qqContent.setTargetUrl(Constants.WEBSITE_URL);
			qqContent.setTitle(Constants.SHARE_TITLE);
			socialService.getConfig().a(qqContent);
		// QQ空间
		}else if(platform == SharePlatform.QZONE){
			// QZone, SMS and Sina get the target URL but no title.
			QZoneSsoHandler qzoneContent = new QZoneSsoHandler(this,Constants.QQ_APP_ID,Constants.QQ_APP_KEY);
			qzoneContent.setTargetUrl(Constants.WEBSITE_URL);
			socialService.getConfig().a(qzoneContent);
		// 短信
		}else if(platform == SharePlatform.SMS){
			SmsShareHandler smsContent = new SmsShareHandler();
			smsContent.setTargetUrl(Constants.WEBSITE_URL);
			socialService.getConfig().a(smsContent);
		// 新浪微博
		}else if(platform == SharePlatform.SINA){
			SinaSsoHandler sinaContent = new SinaSsoHandler();
			sinaContent.setTargetUrl(Constants.WEBSITE_URL);
			socialService.getConfig().a(sinaContent);
		}
		socialService.a(shareText);
		socialService.a(this, platform,postListener);
	}
	
	/**
	 * Registers the platform handler without link or title and starts the authorization flow; the
	 * result goes to ShareAuthListener3.
	 */
	private void authorize(SharePlatform platform) {
		// Builds the same handler type as share for each platform, with the SMS branch included.
		if(platform == SharePlatform.WEIXIN){
			WeixinShareContent weixinContent = new WeixinShareContent(this,Constants.WECHAT_APP_ID,Constants.WECHAT_APP_SECRET);
			socialService.getConfig().a(weixinContent);
		}else if(platform == SharePlatform.WEIXIN_CIRCLE){
			WeixinShareContent weixinContent = new WeixinShareContent(this,Constants.WECHAT_APP_ID,Constants.WECHAT_APP_SECRET);
			weixinContent.setToCircle(true);
			socialService.getConfig().a(weixinContent);
		}else if(platform == SharePlatform.QQ){
			QQSsoHandler qqContent = new QQSsoHandler(this,Constants.QQ_APP_ID,Constants.QQ_APP_KEY);
			socialService.getConfig().a(qqContent);
		}else if(platform == SharePlatform.QZONE){
			QZoneSsoHandler qzoneContent = new QZoneSsoHandler(this,Constants.QQ_APP_ID,Constants.QQ_APP_KEY);
			socialService.getConfig().a(qzoneContent);
		}else if(platform == SharePlatform.SMS){
			SmsShareHandler smsContent = new SmsShareHandler();
			socialService.getConfig().a(smsContent);
		}else if(platform == SharePlatform.SINA){
			SinaSsoHandler sinaContent = new SinaSsoHandler();
			socialService.getConfig().a(sinaContent);
		}
    	socialService.a(this, platform,new ShareAuthListener3(this));
	}
}
