/*
 * Wraps a caller's touch listener for EdgeScrollView.setOnTouchListener so the host's edge
 * listener, when set, sees each event first; its result is ignored and the wrapped listener's
 * result is returned.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ChainedTouchListener implements android.view.View.OnTouchListener {
	final EdgeScrollView host;
	private final android.view.View.OnTouchListener listener;

	ChainedTouchListener(EdgeScrollView host, View.OnTouchListener listener) {
		this.host = host;
		this.listener = listener;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (host.innerTouchListener != null)
			host.innerTouchListener.onTouch(v, event);
		return listener.onTouch(v, event);
	}
}
