// Stand-in for the AMap search SDK's Inputtips. It suggests what was typed, on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/**
	 * The city is ignored here; the SDK narrows its tips by it.
	 */
	public void requestInputtips(String keyword, String city) throws AMapException {
		if (keyword == null)
			throw new AMapException("无效的参数 - IllegalArgumentException");
		final List<Tip> tips = new ArrayList<Tip>();
		String name = keyword.trim();
		if (name.length() > 0)
			tips.add(new Tip(name));
		main.post(() -> listener.onGetInputtips(tips, 0));
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
