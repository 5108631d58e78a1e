/*
 * A tap on the empty view clears the list's bottom flag, sets page 1 with setPage2 and then calls
 * initHttpClient to request the list again.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.AppraiseListActivity;

/**
 * Tapping the empty view reloads the reminder list from page 1.
 */
public class EmptyViewClickListener implements View.OnClickListener {
	final AppraiseListActivity activity;

	public EmptyViewClickListener(AppraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppraiseListActivity.getListView(activity).setBottom(false);
		AppraiseListActivity.setPage2(activity, 1);
		activity.initHttpClient();
	}
}
