/*
 * Adds a map marker for the roam activity once an avatar image has loaded: the bitmap goes into
 * the circular image inside a prepared marker view, the location is added to the activity's marker
 * positions and the marker is placed on the map. The start, failure and cancel callbacks do
 * nothing, so a failed or cancelled load adds no marker.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gartenix.Quick.ui.SchoolRoamActivity;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class MarkerImageLoadListener implements ImageLoadingListener {
    final SchoolRoamActivity activity;
    private final View view;
    private final CircleImageView2 circleImage;
    private final LatLng location;
    private final long markerId;

    public MarkerImageLoadListener(SchoolRoamActivity activity, View view, CircleImageView2 circleImage, LatLng location, long markerId) {
        this.activity = activity;
        this.view = view;
        this.circleImage = circleImage;
        this.location = location;
        this.markerId = markerId;
    }

    @Override
    public void onLoadingStarted(String imageUri, View targetView) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View targetView, Bitmap bitmap) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        circleImage.setImageBitmap(bitmap);
        SchoolRoamActivity.getMarkerPositions(activity).add(location);
        // The anchor of 0.5 and 1.0 pins the icon's bottom centre to the location, the marker is
        // draggable, and the id is stored as its string in the snippet.
        SchoolRoamActivity.getMap(activity).addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(descriptor).snippet("" + markerId).position(location).draggable(true));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View targetView) {
    }

}
