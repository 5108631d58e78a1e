package unnamed;

import com.gartenix.Quick.ui.SetActivity;

import java.io.File;

/**
 * Runnable that gets the cache size and tells the handler to show it
 */
public class CalcCacheRunnable implements Runnable {

	final SetActivity activity;

	public CalcCacheRunnable(SetActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// get upload files size
		long uploadSize = SetActivity.getDirectorySize(new File(Constants.UPLOAD_DIR_ABSOLUTE));
		// get database size
		long dataSize = SetActivity.getDirectorySize(new File(QuickDatabaseHelper.getDataPath()));
		// in the case that the data size exceeds 3.4M, substract 3.4M
		if (dataSize > 3.4 * 1024 * 1024) {
			// The compound assignment converts back to long, dropping the fraction.
			dataSize -= 3.4 * 1024 * 1024;
		}

		// caches size = upload files + database
		long cacheSize = uploadSize + dataSize;

		// set pending cache size text
		activity.setPendingText(SetActivity.formatSize(cacheSize));

		activity.getHandler().sendEmptyMessage(2);
	}
}
