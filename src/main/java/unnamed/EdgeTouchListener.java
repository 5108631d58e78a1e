/*
 * Calls the host's checkBorderState on ACTION_UP (action 1) and always returns false, so the
 * scroll view still handles every event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class EdgeTouchListener implements android.view.View.OnTouchListener {
	final EdgeScrollView host;

	EdgeTouchListener(EdgeScrollView host) {
		this.host = host;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case 1:
			host.checkBorderState();
			break;
		}
		return false;
	}
}
