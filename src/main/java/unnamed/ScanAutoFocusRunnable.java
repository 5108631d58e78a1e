/*
 * Starts the next autofocus pass, closing a loop with the focus callback; a null camera or null
 * callback ends the loop.
 */
package unnamed;

import com.gartenix.Quick.ui.ScanActivity;

public class ScanAutoFocusRunnable implements Runnable {
	
	final ScanActivity activity;
	
	public ScanAutoFocusRunnable(ScanActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ScanActivity.getCamera(activity) != null && activity.autoFocusCallback != null) {
			ScanActivity.getCamera(activity).autoFocus(activity.autoFocusCallback);
		}
	}

}
