package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartenix.Quick.R;

/**
 * Handles the fragment's list messages. Message 1 marks the end of the list: it stops loading,
 * shows the no-more-data toast only if the list was not already at the bottom, and sets the bottom
 * flag. The empty-layout id resets the page to 1 without reloading.
 */
class RecordListHandler extends Handler {

	RecordListHandler(RecordListFragment fragment) {
		this.fragment = fragment;
	}
	final RecordListFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			fragment.listView.finishLoading();
			if (!fragment.listView.isBottom()) {
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						R.string.noData, Toast.LENGTH_SHORT).show();
			}
			fragment.listView.setBottom(true);
		} else if (msg.what == R.id.layout_no_network) {
			fragment.page = 1;
		}
	}
}
