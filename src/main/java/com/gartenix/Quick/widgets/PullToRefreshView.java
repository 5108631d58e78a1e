/*
 * Wraps one content view in a vertical layout with a text bar above and below it, and turns a
 * vertical drag into a pull that scrolls this layout to reveal a bar. onInterceptTouchEvent and
 * onTouchEvent share downY and pullState. A pull starts only past the touch slop, and only when
 * the content sits at its top (downward drag) or at its bottom (upward drag). Releasing past one
 * bar height sets busy, parks the layout with one bar showing and calls the matching listener.
 * Busy blocks every new pull until onHeaderRefreshComplete or onFooterRefreshComplete is called.
 */
package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical container around one list or scroll view. Pulled down while its content is at the
 * top it shows a header and calls the header listener; pulled up at the bottom it calls the footer
 * listener. The header or footer stays shown until the matching complete call.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView header;
	private TextView footer;
	private View content;
	/**
	 * Height of each bar in pixels. It is also the release threshold and half the largest reveal.
	 */
	private int barHeight;
	private int touchSlop;
	/**
	 * Y of the last ACTION_DOWN; every later move measures its drag from here.
	 */
	private float downY;
	private int pullState = PULL_NONE;
	/**
	 * True from a release past the threshold until a complete call. While set, touches pass
	 * straight to the content or to super.
	 */
	private boolean busy;
	private boolean enablePullToRefresh = true;
	private boolean enablePullLoadMore = true;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// 50 dp converted with the screen density, e.g. density 2.0 gives 100 px.
		barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = newBar(context);
		footer = newBar(context);
	}

	private TextView newBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the bars are added, because afterwards index 0 would be the header.
		content = getChildAt(0);
		// the header sits above the top edge and the footer below the content; scrolling shows them
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		headerParams.topMargin = -barHeight;
		addView(header, 0, headerParams);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	/**
	 * An AdapterView with no children counts as at its top; otherwise its first item must be
	 * visible and not scrolled above the top padding. Content that is neither an AdapterView nor a
	 * ScrollView is always at its top, and likewise always at its bottom.
	 */
	private boolean contentAtTop() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View first = list.getChildAt(0);
			return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean contentAtBottom() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (content instanceof ScrollView) {
			View child = ((ScrollView) content).getChildAt(0);
			// At the bottom when the scroll offset plus the visible height reaches the child's
			// height, e.g. child 1500, height 800, scrollY 700 gives 1500 <= 1500.
			return child == null || child.getMeasuredHeight() <= content.getScrollY() + content.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh or load runs, the content keeps every touch.
		if (busy) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returns true once a pull is chosen. That takes the rest of the gesture from the
			// content and sends it to onTouchEvent.
			return choosePull(ev.getY() - downY);
		}
		return false;
	}

	/**
	 * Sets pullState only when the drag passes the slop in an enabled direction at the matching
	 * content edge, e.g. slop 16 and dy 20 with the list at its top gives PULL_DOWN. It never
	 * resets a state already chosen.
	 */
	private boolean choosePull(float dy) {
		if (dy > touchSlop && enablePullToRefresh && contentAtTop()) {
			pullState = PULL_DOWN;
		} else if (dy < -touchSlop && enablePullLoadMore && contentAtBottom()) {
			pullState = PULL_UP;
		}
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (busy) {
			return super.onTouchEvent(ev);
		}
		// a touch that no child took arrives here from its down on
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pullState = PULL_NONE;
			// Returning true claims the gesture; without it no move or up would follow.
			return true;
		}
		// Moves that are too short or in a disallowed direction are swallowed without scrolling.
		if (pullState == PULL_NONE && !choosePull(ev.getY() - downY)) {
			return true;
		}
		// Half the finger distance, so the bar follows at half speed: a 250 px drag pulls 125 px.
		// The cast truncates the absolute value before the division.
		int pulled = (int) Math.abs(ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_DOWN) {
				header.setText(pulled >= barHeight ? "松开后刷新" : "下拉刷新");
				// A negative scroll moves the content down to reveal the header, capped at two bar
				// heights.
				scrollTo(0, -Math.min(pulled, barHeight * 2));
			} else {
				footer.setText(pulled >= barHeight ? "松开后加载" : "上拉加载更多");
				scrollTo(0, Math.min(pulled, barHeight * 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A release short of one bar height snaps back without calling any listener.
			if (pulled < barHeight) {
				scrollTo(0, 0);
			} else if (pullState == PULL_DOWN) {
				busy = true;
				header.setText("正在刷新...");
				// Parks with exactly one bar showing, whatever the pull distance was.
				scrollTo(0, -barHeight);
				if (headerListener != null) {
					headerListener.onHeaderRefresh(this);
				}
			} else {
				busy = true;
				footer.setText("正在加载...");
				scrollTo(0, barHeight);
				if (footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			}
			pullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollTo(0, 0);
			pullState = PULL_NONE;
			return true;
		}
		return true;
	}

	/**
	 * Either complete method clears busy and scrolls back, whichever bar was showing. The bar text
	 * is rewritten on the next pull.
	 */
	public void onHeaderRefreshComplete() {
		busy = false;
		scrollTo(0, 0);
	}

	public void onFooterRefreshComplete() {
		busy = false;
		scrollTo(0, 0);
	}

	/**
	 * Checked only when a pull is chosen, so a change does not stop a pull already under way.
	 */
	public void setEnablePullTorefresh(boolean enable) {
		enablePullToRefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enablePullLoadMore = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
