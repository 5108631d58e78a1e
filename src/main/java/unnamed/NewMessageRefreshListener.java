/*
 * On a pull-to-refresh of the message list it only ends the refresh animation, reached through the
 * activity's static getListView accessor; no request is sent here.
 */
package unnamed;

import com.gartenix.Quick.ui.NewMessageActivity;

public class NewMessageRefreshListener implements PullRefreshListView.RefreshListener{

	final NewMessageActivity activity;
	
	public NewMessageRefreshListener(NewMessageActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void onRefresh() {
		NewMessageActivity.getListView(activity).finishRefreshing();
	}

}
