// Stand-in for Umeng social SDK's UMImage: a shared image, from a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	private final String url;
	private final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
		this.resId = resId;
	}

	@Override
	public String toString() {
		return url != null ? url : "res:" + resId;
	}
}
