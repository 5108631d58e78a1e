package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PullRefreshListView;
import unnamed.PullRefreshScrollListener;

/**
 * A pull-to-refresh list that also asks for the next page when its last item is scrolled into
 * view, showing a footer until finishLoading; setBottom(true) stops further loads.
 */
public class PullRefreshAndLoadMoreListView extends PullRefreshListView {

	private TextView footer;
	private boolean loading;
	private boolean bottom;
	private int scrollState;
	private AbsListView.OnScrollListener scrollListener;
	private PullRefreshLoadMoreListener loadMoreListener;

	public PullRefreshAndLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("正在加载...");
		// hidden inside a wrapper, so the list keeps no empty row for it
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * context.getResources().getDisplayMetrics().density)));
		addFooterView(wrapper, null, false);
		footer.setVisibility(View.GONE);
		// super keeps the load-more listener as the one the list reports to
		super.setOnScrollListener(new PullRefreshScrollListener(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Stores the caller's listener instead of replacing the load-more one. The scroll listener
		// reads it through getScrollListener.
		scrollListener = l;
	}

	public void setOnLoadMoreListener(PullRefreshLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setBottom(boolean bottom) {
		this.bottom = bottom;
	}

	public boolean isBottom() {
		return bottom;
	}

	/**
	 * Call when a page load ends: hides the footer and allows the next load.
	 */
	public void finishLoading() {
		// Does not reset bottom. A list marked as at its bottom stays marked until
		// setBottom(false).
		loading = false;
		footer.setVisibility(View.GONE);
	}

	/**
	 * Static accessors used by the scroll listener to read and change this view's load state from
	 * outside.
	 */
	public static void setScrollState(PullRefreshAndLoadMoreListView view, int state) {
		view.scrollState = state;
	}

	public static int getScrollState(PullRefreshAndLoadMoreListView view) {
		return view.scrollState;
	}

	public static AbsListView.OnScrollListener getScrollListener(PullRefreshAndLoadMoreListView view) {
		return view.scrollListener;
	}

	public static PullRefreshLoadMoreListener getLoadMoreListener(PullRefreshAndLoadMoreListView view) {
		return view.loadMoreListener;
	}

	public static void hideFooter(PullRefreshAndLoadMoreListView view) {
		view.footer.setVisibility(View.GONE);
	}

	public static void showFooter(PullRefreshAndLoadMoreListView view) {
		view.footer.setVisibility(View.VISIBLE);
	}

	public static boolean isBottom(PullRefreshAndLoadMoreListView view) {
		return view.bottom;
	}

	public static boolean isLoading(PullRefreshAndLoadMoreListView view) {
		return view.loading;
	}

	/**
	 * Set to true when a load starts. Only finishLoading or this method clears it.
	 */
	public static void setLoading(PullRefreshAndLoadMoreListView view, boolean loading) {
		view.loading = loading;
	}

	public interface PullRefreshLoadMoreListener {
		public void onLoadMore();
	}
}
