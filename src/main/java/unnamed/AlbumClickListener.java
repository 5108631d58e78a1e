/*
 * Album button handler for the picture chooser: it closes the dialog and opens the photo picker
 * with the current image count, using request code 0x901, which onActivityResult handles as
 * REQUEST_ALBUM.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.gartenix.Quick.ui.SelectPhotoActivity;

class AlbumClickListener implements DialogInterface.OnClickListener {

	final PublishFragment fragment;
	
	AlbumClickListener(PublishFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface iface, int index) {
		iface.dismiss();
		Bundle bundle = new Bundle();
		bundle.putInt("count", fragment.images.size());
		fragment.openActivityForResult(SelectPhotoActivity.class, bundle, 0x901);
	}

}
