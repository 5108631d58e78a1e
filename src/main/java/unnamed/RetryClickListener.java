package unnamed;

import android.view.View;

import com.gartenix.Quick.R;

/**
 * Handles a tap on the empty-state layout by posting that layout's id to the fragment's handler,
 * which resets the page to 1.
 */
class RetryClickListener implements View.OnClickListener {

	final RecordListFragment fragment;

	RetryClickListener(RecordListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		fragment.handler.sendEmptyMessage(R.id.layout_no_network);

	}
}
