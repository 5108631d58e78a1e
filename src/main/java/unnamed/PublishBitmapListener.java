/*
 * Passes each bitmap the picker delivers straight to the fragment's uploadBitmap, linking image
 * loading to the upload chain.
 */
package unnamed;

import android.graphics.Bitmap;

class PublishBitmapListener implements BitmapPicker.OnBitmapSelectedListener{

	final PublishFragment fragment;
	
	PublishBitmapListener(PublishFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onBitmapSelected(Bitmap iconBitmap) {
		fragment.uploadBitmap(iconBitmap);
	}
	
}
