package unnamed;

import android.graphics.Bitmap;

import com.gartenix.Quick.ui.ApproveActivity;

/**
 * Uploads a cropped approval photo off the main thread.
 */
public class UploadThread implements Runnable {
	final ApproveActivity activity;
	private final Bitmap bitmap;

	/**
	 * The bitmap is taken at construction, so a later crop does not change what this upload sends.
	 */
	public UploadThread(ApproveActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ApproveActivity.onUploadBitmap(activity, bitmap);
	}
}
