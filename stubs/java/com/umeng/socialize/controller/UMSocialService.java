// Stand-in for Umeng social SDK's UMSocialService (the share/sign-in controller). The obfuscated
// names the code calls are kept: a(String) sets the share text, a(UMediaObject) the share image,
// a(ctx, platform, listener) posts a share, signs in, reads the user's data or cancels the
// authorization, by the listener's type.
// Sharing always succeeds, and each post is kept for tests (posts()). Third-party sign-in completes
// only for a platform whose identity a test has set with setSignInIdentity; otherwise the user is
// taken to have cancelled.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityResultHandler;
import unnamed.SharePlatform;
import unnamed.ShareResponse;

public class UMSocialService {
	/** Who would sign in at each platform's screen: set only by tests. */
	private static final Map<SharePlatform, Map<String, Object>> identities = new EnumMap<SharePlatform, Map<String, Object>>(SharePlatform.class);
	private static final Map<SharePlatform, String> uids = new EnumMap<SharePlatform, String>(SharePlatform.class);
	/** Platforms that hold an authorization. */
	private static final Set<SharePlatform> authorized = EnumSet.noneOf(SharePlatform.class);
	/** What was posted, oldest first: platform|text|link|title (link and title from the handler registered last). */
	private static final java.util.List<String> posts = new java.util.ArrayList<String>();

	/** Test hook: the posts made; a test clears it after reading. */
	public static java.util.List<String> posts() {
		return posts;
	}

	/** Test hook: the account that signs in at the platform (uid and user data); a null uid forgets it and its authorization. */
	public static void setSignInIdentity(SharePlatform platform, String uid, Map<String, Object> info) {
		if (uid == null) {
			identities.remove(platform);
			uids.remove(platform);
			authorized.remove(platform);
		} else {
			identities.put(platform, info == null ? new HashMap<String, Object>() : new HashMap<String, Object>(info));
			uids.put(platform, uid);
		}
	}

	public static boolean isAuthorized(SharePlatform platform) {
		return authorized.contains(platform);
	}

	public class Config {
		private final Map<Class<?>, ActivityResultHandler> ssoHandlers = new HashMap<Class<?>, ActivityResultHandler>();
		private String sinaCallbackUrl;
		private ActivityResultHandler last;

		/** Registers the platform's sign-in handler. */
		public void a(ActivityResultHandler handler) {
			ssoHandlers.put(handler.getClass(), handler);
			last = handler;
		}

		/** No sign-in screen is ever started here, so no request code belongs to a handler. */
		public ActivityResultHandler getSsoHandler(int requestCode) {
			return null;
		}

		/** Sina's OAuth callback URL. */
		public void b(String url) {
			sinaCallbackUrl = url;
		}

		/** Clears the stored authorization of these platforms. */
		public void b(SharePlatform[] platforms) {
			for (SharePlatform p : platforms) {
				authorized.remove(p);
			}
		}
	}

	private final Config config = new Config();
	private String shareText;
	private UMediaObject shareMedia;

	public Config getConfig() {
		return config;
	}

	/** Sets the share text. */
	public void a(String text) {
		shareText = text;
	}

	/** Sets the share image. */
	public void a(UMediaObject media) {
		shareMedia = media;
	}

	/** Posts the share: reports success. */
	public void a(Context context, SharePlatform platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		ActivityResultHandler h = config.last;
		posts.add(platform + "|" + shareText + "|" + (h == null ? null : h.getTargetUrl()) + "|" + (h == null ? null : h.getTitle()));
		listener.onComplete(platform, 200, new ShareResponse());
	}

	/** Signs in at the platform (OAuth). */
	public void a(Context context, SharePlatform platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String uid = uids.get(platform);
		if (uid == null) {
			listener.onCancel(platform);
			return;
		}
		authorized.add(platform);
		Bundle value = new Bundle();
		value.putString("uid", uid);
		listener.onComplete(value, platform);
	}

	/** Reads the signed-in user's data; throws when the platform holds no authorization. */
	public void a(Context context, SharePlatform platform, SocializeListeners.UMDataListener listener) {
		if (!authorized.contains(platform)) {
			throw new IllegalStateException("not authorized: " + platform);
		}
		listener.onStart();
		listener.onComplete(200, new HashMap<String, Object>(identities.get(platform)));
	}

	/** Cancels the platform's authorization. */
	public void a(Context context, SharePlatform platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		authorized.remove(platform);
		listener.onComplete(200, new ShareResponse());
	}
}
