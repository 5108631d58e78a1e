/*
 * Handles messages for a PagedFragment: what 1 turns refreshing off if it is on, what 2 stops
 * loading and tells refreshView the refresh is complete, and other codes go to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PageHandler
		extends
		Handler
{

	final PagedFragment	owner;

	PageHandler(PagedFragment owner) {

		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what)
		{
		case 1:
			if (owner.refreshing)
			{
				owner.setRefreshing(false);
			}
			break;
		case 2:
			owner.stopLoading();
			owner.refreshView.onRefreshComplete();
			break;

		default:
			super.handleMessage(msg);
		}
	}
}
