package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.EventFragment;

/**
 * Tapping the empty event list reloads it from page 1.
 */
public class EventEmptyClickListener implements View.OnClickListener {
	final EventFragment fragment;

	public EventEmptyClickListener(EventFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The page counter is reset before the load, so the next page asked for afterwards follows
		// page 1.
		EventFragment.setPage(fragment, 1);
		EventFragment.loadPage(fragment, 1);
	}
}
