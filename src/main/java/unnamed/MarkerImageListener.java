/*
 * Places a draggable avatar marker on the tracking map at a fixed position once the avatar image
 * finishes loading. Unlike BoundsMarkerImageListener, it keeps no reference to the marker and
 * never moves the camera. A failed or cancelled load adds nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gartenix.Quick.ui.TrackingActivity;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class MarkerImageListener implements ImageLoadingListener {
    public MarkerImageListener( TrackingActivity activity, View markerView, CircleImageView2 avatarView, LatLng position) {
        this.activity = activity;
        this.markerView = markerView;
        this.avatarView = avatarView;
        this.position = position;
    }

    final TrackingActivity activity;

    private final View markerView;
    private final CircleImageView2 avatarView;
    private final LatLng position;

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The icon is a snapshot of the marker view, which holds the avatar view, and the empty
        // snippet gives the marker no info text.
        BitmapDescriptor icon  = BitmapDescriptorFactory.fromView(this.markerView);
        avatarView.setImageBitmap(bitmap);
        TrackingActivity.getAMap(this.activity).addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(icon).snippet("").position(this.position).draggable(true));
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
