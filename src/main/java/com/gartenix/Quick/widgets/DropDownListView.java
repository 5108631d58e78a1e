package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import unnamed.PullRefreshListView;

/**
 * A pull-to-refresh list with a footer that loads the next page: reaching the last row or a tap on
 * the footer calls the bottom listener once, until onBottomComplete.
 */
public class DropDownListView extends PullRefreshListView implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private TextView footer;
	private boolean hasMore = true;
	private boolean bottomLoading;
	private View.OnClickListener bottomListener;
	private AbsListView.OnScrollListener userScrollListener;

	public DropDownListView(Context context) {
		super(context);
		init(context);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
		footer.setOnClickListener(this);
		// Added as a non-selectable footer, so it is not treated as a list item.
		addFooterView(footer, null, false);
		showFooterText();
		// The list reports to this object. The override below only stores a caller's listener,
		// which gets forwarded events.
		super.setOnScrollListener(this);
	}

	private void showFooterText() {
		footer.setText(bottomLoading ? "正在加载..." : hasMore ? "点击加载更多" : "没有更多了");
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		userScrollListener = l;
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		bottomListener = listener;
	}

	/**
	 * Only changes the footer text and whether a tap or scroll can start a load.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		showFooterText();
	}

	public void onBottomComplete() {
		bottomLoading = false;
		showFooterText();
	}

	@Override
	public void onClick(View v) {
		// One load at a time. bottomLoading blocks repeats until onBottomComplete, and hasMore
		// false blocks all loads.
		if (hasMore && !bottomLoading && bottomListener != null) {
			bottomLoading = true;
			showFooterText();
			bottomListener.onClick(footer);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// the footer coming into view loads the next page, as a tap on it does
		if (visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
			onClick(footer);
		}
	}
}
