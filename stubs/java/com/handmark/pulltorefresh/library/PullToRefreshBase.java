// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a layout around one
// scrollable view. Pulling that view down from its top, or up from its bottom, further than a third of the
// layout's height starts a refresh and tells the listener; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		// Only clears the flag here; the real library also hides its loading header or footer.
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			// Both directions are always allowed here; the real library pulls only the way its
			// Mode permits, from the start by default.
			pulling = !refreshing && ((dy > touchSlop && isReadyForPullStart()) || (dy < -touchSlop && isReadyForPullEnd()));
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling)
			return false;
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The view itself slides by half the drag; the real library shows a loading header or
			// footer instead.
			refreshableView.setTranslationY(dy / 2);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			refreshableView.setTranslationY(0);
			pulling = false;
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 3f && listener != null) {
				refreshing = true;
				if (dy > 0)
					listener.onPullDownToRefresh(this);
				else
					listener.onPullUpToRefresh(this);
			}
			return true;
		}
		return true;
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
