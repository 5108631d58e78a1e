/*
 * Pull-to-refresh callback that reloads the private letter list through the activity's reloadData.
 */
package unnamed;

import com.gartenix.Quick.ui.PrivateLetterListActivity;

public class PrivateLetterActionCallback implements PullRefreshListView.RefreshListener {
	final PrivateLetterListActivity activity;

	public PrivateLetterActionCallback(PrivateLetterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		PrivateLetterListActivity.reloadData(this.activity);
	}

}
