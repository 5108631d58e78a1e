/*
 * Main-thread receiver for the school picker's loader runnables: code 3 sets a message on the
 * loading dialog and shows it; code 1 replaces the adapter's rows with the sent list, refreshes
 * the adapter and dismisses the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.aafoundation.model.Item;

import java.util.ArrayList;

public class SchoolChooseHandler extends Handler {
	
	final SchoolChooseActivity activity;

	public SchoolChooseHandler(SchoolChooseActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The cast is unchecked; each runnable that sends code 1 puts an ArrayList of Item in
			// obj.
			ArrayList<Item> collegeList = (ArrayList<Item>) msg.obj;

			SchoolChooseActivity.getAdapter(activity).clear();
			for (int i = 0; i < collegeList.size(); i++) {
				SchoolChooseActivity.getAdapter(activity).add(collegeList.get(i));
			}
			SchoolChooseActivity.getAdapter(activity).refresh();
			activity.loadingDialog.dismiss();
		}
		else if(msg.what == 3){
			activity.loadingDialog.setMessage("正在加载......");
			activity.loadingDialog.show();
		}
	}
}
