// Stand-in for PhotoView's PhotoViewAttacher: here only its tap-listener interface.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
	private PhotoViewAttacher() {
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
