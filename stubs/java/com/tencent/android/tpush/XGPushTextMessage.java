// Stand-in for Tencent XG push's XGPushTextMessage: a pass-through text message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private String title;
	private String content;

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content + "]";
	}
}
