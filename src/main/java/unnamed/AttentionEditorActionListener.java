/*
 * Starts the activity's CacheLoadThread when the keyboard's search or send action fires, or when a
 * key event reports Enter, and returns true to consume it. Any other action returns false and is
 * left to default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gartenix.Quick.ui.AttentionActivity;

public class AttentionEditorActionListener implements TextView.OnEditorActionListener {
	
	final AttentionActivity activity ;
	
	public AttentionEditorActionListener (AttentionActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.new CacheLoadThread().start();
			return true;
		}
		return false;
	}
}
