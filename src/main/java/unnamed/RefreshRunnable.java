package unnamed;

import android.widget.ScrollView;

import com.gartenix.Quick.ui.TaskDetailsActivity;

/**
 * Scrolls the task details fully to the bottom after a page of the current tab has loaded.
 */
public class RefreshRunnable implements Runnable {
	final TaskDetailsActivity activity;

	public RefreshRunnable(TaskDetailsActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		TaskDetailsActivity.getScrollView(activity).fullScroll(ScrollView.FOCUS_DOWN);
	}
}
