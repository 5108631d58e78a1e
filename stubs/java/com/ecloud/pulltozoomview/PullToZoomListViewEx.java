// Stand-in for PullZoomView's PullToZoomListViewEx (com.ecloud.pulltozoomview): a ListView whose header grows
// while the list is pulled down from its top and springs back on release. The app's build of it also shows the
// top-ranked user in that header (a(int, User)).
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.aafoundation.model.User;

public class PullToZoomListViewEx extends ListView {
	private final FrameLayout header;
	private final TextView topUser;
	private int headerHeight;
	private float downY = -1;

	public PullToZoomListViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new FrameLayout(context);
		topUser = new TextView(context);
		header.addView(topUser, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addHeaderView(header);
	}

	public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
		headerHeight = params.height;
		header.setLayoutParams(params);
	}

	/** Shows the first user of ranking {@code action} in the header. */
	public void a(int action, User user) {
		topUser.setText(user == null ? "" : user.getNickname());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (downY >= 0 && dy > 0 && getFirstVisiblePosition() == 0 && header.getTop() >= 0 && headerHeight > 0) {
				setHeaderHeight(headerHeight + (int) (dy / 2));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// Snaps back at once here; the library animates the return.
			if (headerHeight > 0)
				setHeaderHeight(headerHeight);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}
}
