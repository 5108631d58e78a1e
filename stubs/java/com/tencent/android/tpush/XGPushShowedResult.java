// Stand-in for Tencent XG push's XGPushShowedResult: a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {
	private String title;
	private String content;

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + title + ", content=" + content + "]";
	}
}
