/*
 * Any message, whatever its what value, reloads page 1 of the fragment's tasks and notifies the
 * adapter; the fragment hands this handler to its adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final  MyTaskListFragment2 fragment;

	RefreshHandler(MyTaskListFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.page = 1;
		fragment.requestTasks();
		fragment.adapter.notifyDataSetChanged();
	}
}
