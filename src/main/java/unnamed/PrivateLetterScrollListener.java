/*
 * When scrolling stops at the end of the list and every page has been fetched, marks the list as
 * at the bottom. The "no more data" toast is shown once.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.PrivateLetterListActivity;

public class PrivateLetterScrollListener implements AbsListView.OnScrollListener {
	final PrivateLetterListActivity activity;

	public PrivateLetterScrollListener(PrivateLetterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The check treats pages as 10 items each. With total 25, page 3 passes (25 <= 30), while
		// page 2 does not (25 > 20). It also requires a non-empty list whose last item is visible.
		if (scrollState == 0 && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1 && PrivateLetterListActivity.getTotal(this.activity) <= PrivateLetterListActivity.getPage(this.activity) * 10) {
			View lastview = PrivateLetterListActivity.getListView(activity).getChildAt(PrivateLetterListActivity.getListView(activity).getChildCount() - 1);
			// Requires the last child's bottom edge to equal the list's bottom, so a partly
			// visible last row does not count.
			if (PrivateLetterListActivity.getListView(activity).getBottom() == lastview.getBottom()) {
				// The isBottom flag keeps repeated idle states from showing the toast again, since
				// it is set right after the first toast.
				if (!PrivateLetterListActivity.getListView(activity).isBottom())
					Toast.makeText(this.activity.getApplicationContext(), R.string.noData, Toast.LENGTH_SHORT).show();
				PrivateLetterListActivity.getListView(this.activity).setBottom(true);
			}
		}
	}
}
