/*
 * Toggles the tapped photo's selected state within the fragment's limit. In every case it then
 * redraws that cell and sends the full image list to the fragment's listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gartenix.Quick.R;

class PhotoSelectItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoSelectFragment fragment;

	PhotoSelectItemClickListener(PhotoSelectFragment photoSelectFragment) {
		this.fragment = photoSelectFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Deselecting only happens while selectedCount is above 1, so the count never drops below
		// its starting value of 1.
		if (fragment.images.get(position).isSelected() && fragment.selectedCount > 1) {
			fragment.images.get(position).setSelected(false);
			fragment.selectedCount--;
		} else if (fragment.selectedCount < fragment.maxSelect) {
			fragment.images.get(position).setSelected(true);
			fragment.selectedCount++;
		} else {

			// The message differs depending on whether the limit is exactly 10, which is the
			// default limit.
			if (fragment.maxSelect == 10)
				Toast.makeText(fragment.getActivity(), R.string.pic_close2, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(fragment.getActivity(), R.string.pic_close, Toast.LENGTH_SHORT).show();
		}
		fragment.adapter.refreshItem(position);
		fragment.listener.onImagesSelected(fragment.images);
	}
}
