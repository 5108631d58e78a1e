/*
 * Handler for AttentionActivity that takes message 1, whose obj carries a user list, and gives
 * that list to the activity's adapter. Other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.AttentionActivity;

import java.util.ArrayList;

public class AttentionHandler extends Handler {
	
	final AttentionActivity activity ;
	
	public AttentionHandler (AttentionActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			ArrayList cacheList = (ArrayList) message.obj;
			AttentionActivity.getAdapter(activity).setUsers(cacheList);
		}
	}
}
