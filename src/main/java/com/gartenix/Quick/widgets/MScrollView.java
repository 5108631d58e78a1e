package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A ScrollView that calls onRefresh when it is pulled down from its top and released, and
 * onLoadMore each time its bottom comes into view.
 */
public class MScrollView extends ScrollView {

	private RefreshAndLoadMoreListener listener;
	private float downY = -1;
	private int pullDistance;

	public MScrollView(Context context) {
		super(context);
		init(context);
	}

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60dp threshold. It is compared with half the drag, so the finger travels about 120dp.
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshAndLoadMoreListener(RefreshAndLoadMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Gives a list inside this view the height of all its rows, so that it does not scroll itself.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout the width is 0, so rows are measured at their natural width.
		int widthSpec = listView.getWidth() > 0
				? MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Rows without layout params get a default, so measuring does not depend on the
			// adapter setting them.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers lie only between rows, e.g. 5 rows with 2 px dividers add 8 px. An empty
		// adapter gives height 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && getScrollY() == 0) {
				downY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Refreshes only if the view is still at the top on release and the halved drag
			// reaches the threshold. A cancel is ignored.
			if (downY >= 0 && getScrollY() == 0 && (ev.getY() - downY) / 2 >= pullDistance && listener != null) {
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		if (listener != null && child != null && t > oldt && child.getMeasuredHeight() <= t + getHeight()
				&& child.getMeasuredHeight() > oldt + getHeight()) {
			listener.onLoadMore();
		}
	}

	public interface RefreshAndLoadMoreListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
