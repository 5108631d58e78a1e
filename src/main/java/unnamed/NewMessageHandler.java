/*
 * Handles message 1 as the end of the data: stops the message list's load-more spinner, sets its
 * bottom flag and shows the no-data toast. It runs on the thread whose looper was current at
 * construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.NewMessageActivity;

public class NewMessageHandler extends Handler {

	final NewMessageActivity activity;
	
	public NewMessageHandler(NewMessageActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.listView.finishLoading();
			activity.listView.setBottom(true);
			ToastUtil.show(activity.getApplicationContext(), R.string.noData);
		}
			
	}
}
