/*
 * Toggles whether the label at the stored position is checked by reading the flag and writing its
 * opposite, then refreshes the label adapter.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.SearchLabelActivity;

public class LabelToggleClickListenerB implements View.OnClickListener {
	final SearchLabelActivity.LabelAdapter adapter;
	private final int position;

	public LabelToggleClickListenerB(SearchLabelActivity.LabelAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The item is fetched from the adapter on each click, so the stored position must still be
		// a valid index when the user taps.
		boolean checked = SearchLabelActivity.LabelAdapter.getItems(adapter).get(position).isChecked();
		if (checked) {
			SearchLabelActivity.LabelAdapter.getItems(adapter).get(position).setChecked(false);
		} else {
			SearchLabelActivity.LabelAdapter.getItems(adapter).get(position).setChecked(true);
		}
		adapter.refresh();
	}
}
