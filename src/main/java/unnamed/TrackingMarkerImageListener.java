/*
 * Adds a draggable avatar marker at a fixed position on the second tracking map once the avatar
 * loads. When the activity holds a non-empty address, that address becomes the marker's snippet
 * and its info window opens at once. A failed or cancelled load adds no marker.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gartenix.Quick.ui.TrackingActivity2;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class TrackingMarkerImageListener implements ImageLoadingListener {
    public TrackingMarkerImageListener(TrackingActivity2 activity, View markerView, CircleImageView2 avatarView, LatLng position) {
        this.activity = activity;
        this.markerView = markerView;
        this.avatarView = avatarView;
        this.position = position;
    }

    final TrackingActivity2 activity;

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
        BitmapDescriptor icon  = BitmapDescriptorFactory.fromView(this.markerView);
        avatarView.setImageBitmap(bitmap);
        // The bottom-centre anchor puts the icon's lower edge on the position.
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 1.0f).icon(icon).position(this.position).draggable(true);
        // The snippet is set only for a non-empty address; an empty address leaves the marker
        // without info text, and the window is not opened below.
        if(! StringUtils.isEmpty(TrackingActivity2.getAddress(this.activity))) {
            markerOption.snippet(TrackingActivity2.getAddress(this.activity));
        }
        // The returned marker is used only to open its window and is not kept.
        Marker marker = TrackingActivity2.getAMap(this.activity).addMarker(markerOption);
        if(! StringUtils.isEmpty(TrackingActivity2.getAddress(this.activity))) {
            // 显示弹出窗口
            marker.showInfoWindow();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
