/*
 * Prepares a UMSocialService controller per platform and drives authorization and sharing. share
 * registers a bare platform handler and authorizes with ShareAuthListener2, which may then call
 * shareConfigured. authThenShare does the same setup with AuthCallbackListener, which calls
 * authorizeOrShare on success. shareConfigured reads the title, image, text and target-URL fields,
 * so the setters must run before it, and those values persist across later shares.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gartenix.Quick.R;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class ShareManager {

	/**
	 * Cast to Activity for the QQ and QZone handlers, so those two platforms throw
	 * ClassCastException unless this context is an Activity.
	 */
	private Context context;
	private UMSocialService controller;

	private String title;

	private String imageUrl;

	private String text;

	private String targetUrl;

	public ShareManager(Context context, UMSocialService controller) {
		this.context = context;
		this.controller = controller;

		initDefaults();
	}

	/**
	 * Runs from the constructor, before any platform call. It sets the callback URL plus the same
	 * text constant and drawable that shareConfigured falls back to.
	 */
	private void initDefaults() {
		this.controller.getConfig().b(Constants.WEIBO_CALLBACK_URL);
		this.controller.a(Constants.SHARE_TEXT_LONG);
		this.controller.a((UMediaObject) new UMImage(context, R.drawable.icon_share_img));

	}

	
	/**
	 * short_url never touches a URL here; it only decides, through ShareAuthListener2, whether
	 * shareConfigured runs after authorization succeeds.
	 */
	public void share(SharePlatform platform, boolean short_url) {
		// Handlers built here carry no title or target URL. A platform outside these six registers
		// nothing and goes straight to the controller call.
		if (platform == SharePlatform.WEIXIN) {
			WeixinShareContent weixinContent = new WeixinShareContent(context,
					Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			
			controller.getConfig().a(weixinContent);
		} else if (platform == SharePlatform.WEIXIN_CIRCLE) {
			WeixinShareContent weixinContent = new WeixinShareContent(context,
					Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			
			weixinContent.setToCircle(true);
			controller.getConfig().a(weixinContent);
		} else if (platform == SharePlatform.QQ) {
			QQSsoHandler qqHandler = new QQSsoHandler((Activity) context,
					Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
			
			controller.getConfig().a(qqHandler);
		} else if (platform == SharePlatform.QZONE) {
			QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(
					(Activity) context, Constants.QQ_APP_ID,
					Constants.QQ_APP_KEY);
			
			controller.getConfig().a(qzoneHandler);
		} else if (platform == SharePlatform.SMS) {
			SmsShareHandler smsHandler = new SmsShareHandler();
			
			controller.getConfig().a(smsHandler);
		}  else if (platform == SharePlatform.SINA) {
			SinaSsoHandler sinaHandler = new SinaSsoHandler();
			
			controller.getConfig().a(sinaHandler);
		}

		controller.a(context, platform, new ShareAuthListener2(this, short_url));
	}

	/**
	 * 先授权, 授权成功后再通过 listener 读取该平台的数据.
	 * 
	 * @param platform
	 * @param listener
	 */
	public void authThenShare(final SharePlatform platform, final SocializeListeners.UMDataListener listener) {

		if (platform == SharePlatform.WEIXIN) {
			WeixinShareContent weixinContent = new WeixinShareContent(context,
					Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			controller.getConfig().a(weixinContent);
		} else if (platform == SharePlatform.WEIXIN_CIRCLE) {
			WeixinShareContent weixinContent = new WeixinShareContent(context,
					Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			weixinContent.setToCircle(true);
			controller.getConfig().a(weixinContent);
		} else if (platform == SharePlatform.QQ) {
			QQSsoHandler qqHandler = new QQSsoHandler((Activity) context,
					Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
			controller.getConfig().a(qqHandler);
		} else if (platform == SharePlatform.QZONE) {
			QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(
					(Activity) context, Constants.QQ_APP_ID,
					Constants.QQ_APP_KEY);
			controller.getConfig().a(qzoneHandler);
		} else if (platform == SharePlatform.SMS) {
			SmsShareHandler smsHandler = new SmsShareHandler();
			controller.getConfig().a(smsHandler);
		} else if (platform == SharePlatform.SINA) {
			SinaSsoHandler sinaHandler = new SinaSsoHandler();
			controller.getConfig().a(sinaHandler);
		}

		// AuthCallbackListener keeps this platform and listener and hands both to authorizeOrShare
		// once authorization completes.
		controller.a(context, platform, new AuthCallbackListener(this, platform, listener));
	}
	
	/**
	 * Any exception from the controller call sends the flow to authThenShare, whose success calls
	 * this method again. A call that keeps failing after authorization therefore starts a fresh
	 * authorization each round.
	 */
	public void authorizeOrShare(SharePlatform platform, SocializeListeners.UMDataListener listener) {
	
		try {
			controller.a(context, platform, listener);
		} catch (Exception e) {
			authThenShare(platform, listener);
		}
	}

	/**
	 * The four setters only store values. Null and empty strings both count as unset in
	 * shareConfigured, because it tests them with TextUtils.isEmpty.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/**
	 * Sets the shared title and image first, then registers a platform handler filled from the
	 * fields, then posts. As coded, for WEIXIN and QQ the text field becomes the target URL and
	 * targetUrl becomes the title, while WEIXIN_CIRCLE takes its title from the title field.
	 */
	public void shareConfigured(SharePlatform platform) {

		if (!TextUtils.isEmpty(this.title)) {
			controller.a(this.title);
		}else
		{
			controller.a(Constants.SHARE_TEXT_LONG);
		}
		
		// A non-empty imageUrl is handed to UMImage as a string; otherwise the bundled drawable is
		// used.
		if (!TextUtils.isEmpty(this.imageUrl)) {
			controller.a((UMediaObject) new UMImage(context, this.imageUrl));
		}else
		{
			controller.a((UMediaObject) new UMImage(context, R.drawable.icon_share_img));
		}

		if (platform == SharePlatform.WEIXIN) {
			WeixinShareContent weixinContent = new WeixinShareContent(context,
					Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			if (!TextUtils.isEmpty(this.text)) {
				weixinContent.setTargetUrl(this.text);
			}else
			{
				weixinContent.setTargetUrl(Constants.WEBSITE_URL);
			}
			
			
			if (!TextUtils.isEmpty(this.targetUrl)) {
				weixinContent.setTitle(this.targetUrl);
			}else
			{
				weixinContent.setTitle(Constants.SHARE_TITLE);
			}
			controller.getConfig().a(weixinContent);
		} else if (platform == SharePlatform.WEIXIN_CIRCLE) {
			WeixinShareContent weixinContent = new WeixinShareContent(context,
					Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
			if (!TextUtils.isEmpty(this.text)) {
				weixinContent.setTargetUrl(this.text);
			}else
			{
				weixinContent.setTargetUrl(Constants.WEBSITE_URL);
			}
			weixinContent.setToCircle(true);
			
			// Circle shares take the title field here, falling back to SHARE_TEXT_LONG rather than
			// SHARE_TITLE.
			if (!TextUtils.isEmpty(this.title)) {
				weixinContent.setTitle(this.title);
			}else
			{
				weixinContent.setTitle(Constants.SHARE_TEXT_LONG);
			}
			controller.getConfig().a(weixinContent);
		} else if (platform == SharePlatform.QQ) {
			QQSsoHandler qqHandler = new QQSsoHandler((Activity) context,
					Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
			if (!TextUtils.isEmpty(this.text)) {
				qqHandler.setTargetUrl(this.text);
			}else
			{
				qqHandler.setTargetUrl(Constants.WEBSITE_URL);
			}
			if (!TextUtils.isEmpty(this.targetUrl)) {
				qqHandler.setTitle(this.targetUrl);
			}else
			{
				qqHandler.setTitle(Constants.SHARE_TITLE);
			}
			controller.getConfig().a(qqHandler);
		} else if (platform == SharePlatform.QZONE) {
			// The QZone, SMS and Sina handlers receive only a target URL, never a title.
			QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(
					(Activity) context, Constants.QQ_APP_ID,
					Constants.QQ_APP_KEY);
			if (!TextUtils.isEmpty(this.text)) {
				qzoneHandler.setTargetUrl(this.text);
			}else
			{
				qzoneHandler.setTargetUrl(Constants.WEBSITE_URL);
			}
			controller.getConfig().a(qzoneHandler);
		} else if (platform == SharePlatform.SMS) {
			SmsShareHandler smsHandler = new SmsShareHandler();
			if (!TextUtils.isEmpty(this.text)) {
				smsHandler.setTargetUrl(this.text);
			}else
			{
				smsHandler.setTargetUrl(Constants.WEBSITE_URL);
			}
			controller.getConfig().a(smsHandler);
		}
		else if (platform == SharePlatform.SINA) {
			SinaSsoHandler sinaHandler = new SinaSsoHandler();
			if (!TextUtils.isEmpty(this.text)) {
				sinaHandler.setTargetUrl(this.text);
			}else
			{
				sinaHandler.setTargetUrl(Constants.WEBSITE_URL);
			}
			
			controller.getConfig().a(sinaHandler);
		}

		// The post listener ignores every callback and its context argument, so the share result
		// is not observed anywhere.
		SocializeListeners.SnsPostListener listener = new EmptyPostListener(context);
		controller.a(context, platform, listener);
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to its ShareManager.
	 */
	class EmptyPostListener implements SocializeListeners.SnsPostListener {
		public EmptyPostListener(Context context) {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SharePlatform sharePlatform, int status, ShareResponse shareResponse) {
		}
	}
}
