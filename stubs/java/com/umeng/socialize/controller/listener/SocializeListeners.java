// Stand-in for Umeng social SDK's SocializeListeners: the share, sign-in, user-data and
// cancel-authorization callbacks.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import java.util.Map;

import unnamed.AuthError;
import unnamed.SharePlatform;
import unnamed.ShareResponse;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SharePlatform platform, int status, ShareResponse response);
	}

	public interface UMAuthListener {
		void onStart(SharePlatform platform);

		void onError(AuthError error, SharePlatform platform);

		void onComplete(Bundle value, SharePlatform platform);

		void onCancel(SharePlatform platform);
	}

	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, ShareResponse response);
	}
}
