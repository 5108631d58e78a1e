/*
 * Ends image picking. It copies the values of the grid adapter's selectedKeys map into a list and
 * appends them to the shared SelectedImages.selectedPaths until that holds nine. It also clears
 * the selectionChanged flag and then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DoneClickListener implements View.OnClickListener {
	final ImageGridActivity activity;

	public DoneClickListener(ImageGridActivity imageGridActivity) {
		activity=imageGridActivity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> list = new ArrayList<String>();
		Collection<String> c = activity.adapter.selectedKeys.values();
		Iterator<String> it = c.iterator();
		while (it.hasNext()) {
			list.add(it.next());
		}
		if (SelectedImages.selectionChanged) {
			SelectedImages.selectionChanged = false;
		}
		// 最多保留9张
		for (int i = 0; i < list.size(); i++) {
			// The cap is checked for each item, so with 7 paths already stored and 4 selected,
			// only the first 2 in the map's iteration order are added.
			if (SelectedImages.selectedPaths.size() < 9) {
				SelectedImages.selectedPaths.add(list.get(i));
			}
		}

		activity.finish();
	}
}
