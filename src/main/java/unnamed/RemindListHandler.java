/*
 * Main-thread handler for the reminder list; only message code 1 is acted on, ending the load-more
 * state, marking the list as at its bottom and showing a short no-data toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.RemindListActivity;

public class RemindListHandler extends Handler {
	
	final RemindListActivity activity;

	public RemindListHandler(RemindListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			RemindListActivity.getListView(activity).finishLoading();
			RemindListActivity.getListView(activity).setBottom(true);
			Toast.makeText(activity.getApplicationContext(), R.string.noData, Toast.LENGTH_SHORT).show();
		}
	}
}
