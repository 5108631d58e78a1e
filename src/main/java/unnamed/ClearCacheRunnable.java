package unnamed;

import com.gartenix.Quick.ui.SetActivity;

/**
 * Runnable that clears the cache and then tells the handler to reset the
 * cache size text
 * 
 */
public class ClearCacheRunnable implements Runnable {

	final SetActivity activity;

	public ClearCacheRunnable(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Runs off the UI thread. The UI is only touched by sending message 1 to the handler.
		activity.deleteRecursively(Constants.UPLOAD_DIR_ABSOLUTE, true);
		AppUtils.clearCache(activity);
		// clear database data
		QuickDatabaseHelper helper = QuickDatabaseHelper
				.getInstance(activity.getApplicationContext());
		// delete all packet task records
		helper.deleteAllPacketDetails();
		// Details are deleted before tasks.
		helper.deleteAllPacketTasks();

		activity.getHandler().sendEmptyMessage(1);

	}

}
