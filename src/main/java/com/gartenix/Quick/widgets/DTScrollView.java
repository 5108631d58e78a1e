package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A ScrollView around one content view given by setView, with a refresh header: pulled down past
 * the header height from its top and released, it calls onRefresh and keeps the header until
 * stopRefresh. With pull-load and auto-load on, reaching the bottom calls onLoadMore.
 */
public class DTScrollView extends ScrollView {

	private TextView header;
	private FrameLayout content;
	private int headerHeight;
	private int pulled;
	private float downY = -1;
	private boolean refreshing;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean autoLoadEnable;
	private ScrollListener listener;

	public DTScrollView(Context context) {
		super(context);
		init(context);
	}

	public DTScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 50dp in pixels, e.g. 150 at density 3.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		// The header starts at height 0. setHeaderHeight resizes it during a pull.
		layout.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		content = new FrameLayout(context);
		layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(layout);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		// children written in a layout go into the content area
		if (content != null) {
			content.addView(child, params);
		} else {
			super.addView(child, params);
		}
	}

	public void setView(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	public void setIXScrollViewListener(ScrollListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		pulled = 0;
		header.setVisibility(View.GONE);
	}

	private void setHeaderHeight(int height) {
		header.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches pass straight through. The header stays until stopRefresh.
		if (!pullRefreshEnable || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only from the top of the content. -1 means not tracking.
			downY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that starts lower begins tracking once the scroll reaches the top.
			if (downY < 0 && getScrollY() == 0) {
				downY = ev.getY();
			}
			if (downY >= 0) {
				// The header grows by half the finger travel. With a 150 px header, a release
				// refreshes only after about 300 px of drag.
				pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
				if (pulled > 0) {
					header.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
					setHeaderHeight(pulled);
					// Consumed so the ScrollView does not also scroll during the pull.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never refreshes. It only collapses a partly pulled header.
			if (pulled >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				header.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (pulled > 0) {
				stopRefresh();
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
		// This fires on every downward scroll step while the bottom is in view, with no guard. The
		// listener must ignore repeats while it loads.
		if (pullLoadEnable && autoLoadEnable && listener != null && t > oldt && child != null
				&& child.getMeasuredHeight() <= t + getHeight()) {
			listener.onLoadMore();
		}
	}

	/**
	 * Static helpers expose the header's edges and pull height for redrawing. They give null when
	 * the header is hidden.
	 */
	public static View getTrackedView(DTScrollView view) {
		return view.header.getVisibility() == View.VISIBLE ? view.header : null;
	}

	public static int getInvalidateLeft(DTScrollView view, View tracked) {
		return tracked.getLeft();
	}

	public static int getInvalidateTop(DTScrollView view, View tracked) {
		return tracked.getTop();
	}

	public static int getInvalidateRight(DTScrollView view, View tracked) {
		return tracked.getRight();
	}

	public static int getExtraHeight(DTScrollView view) {
		return view.pulled;
	}

	public interface ScrollListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
