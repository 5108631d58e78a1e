/*
 * Captures a bitmap at construction and passes it to the activity's setAvatar when run, so the
 * call can be handed to anything that executes a Runnable.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gartenix.Quick.ui.PerfectInformationActivity;

public class SetBitmapRunnable implements Runnable {

	final PerfectInformationActivity activity;
	private final Bitmap bitmap;
	public SetBitmapRunnable(PerfectInformationActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.setAvatar(bitmap);
	}

}
