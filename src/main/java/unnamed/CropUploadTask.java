package unnamed;

import com.gartenix.Quick.ui.ApproveVipActivity;

/**
 * Uploads the screen's current photo bitmap off the main thread.
 */
public class CropUploadTask implements Runnable {
	final ApproveVipActivity activity;

	public CropUploadTask(ApproveVipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The bitmap is read when the task runs, not when it is created.
		ApproveVipActivity.uploadBitmap(activity, ApproveVipActivity.getBitmap(activity));
	}
}
