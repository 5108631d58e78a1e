/*
 * Turns a tap on a folder row into a callback. It reports that folder's name and image list to the
 * listener held by the owning photo folder fragment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoFolderFragment fragment;

	FolderItemClickListener(PhotoFolderFragment photoFolderFragment) {
		this.fragment = photoFolderFragment;
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The row position indexes fragment.folders directly, because the same list is handed to
		// the folder adapter after loading.
		String name = fragment.folders.get(position).getName();
		fragment.listener.onFolderSelected(name, fragment.folders.get(position).getImages());
	}
}
