// Stand-in for the AMap search SDK's PoiSearch. It answers on the main thread with the place the keyword names,
// placed from the keyword and city (LatLonPoint.fromName), on the first page only.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		String keyword = query.keyword == null ? "" : query.keyword.trim();
		// At most one place comes back, named by the keyword and only on page 0, where the real
		// SDK returns the server's results.
		if (keyword.length() > 0 && query.pageNum == 0 && query.pageSize > 0) {
			LatLonPoint point = LatLonPoint.fromName(query.city + keyword);
			PoiItem item = new PoiItem(Integer.toHexString((query.city + keyword).hashCode()), point, keyword, point.describe());
			item.setCityName(query.city);
			pois.add(item);
		}
		main.post(() -> {
			if (listener != null)
				listener.onPoiSearched(new PoiResult(query, pois), 0);
		});
	}

	public static class Query {
		final String keyword;
		final String city;
		int pageSize = 20;
		int pageNum;

		/**
		 * The category is ignored here, unlike the real SDK, which narrows the search to it.
		 */
		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.city = city == null ? "" : city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
