/*
 * Keeps autofocus repeating: each finished focus pass, successful or not, posts the activity's
 * autofocus runnable to run again one second later.
 */
package unnamed;

import android.hardware.Camera;

import com.gartenix.Quick.ui.ScanActivity;

public class ScanAutoFocusCallback implements Camera.AutoFocusCallback {
	
	final ScanActivity activity;
	
	public ScanAutoFocusCallback(ScanActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		ScanActivity.getHandler(activity).postDelayed(ScanActivity.getAutoFocusRunnable(activity), 1000L);
	}

}
