package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Receives row taps from the record list, but the handler body is empty, so a tap changes nothing.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final RecordListFragment fragment;

	ItemClickListener(RecordListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}
}
