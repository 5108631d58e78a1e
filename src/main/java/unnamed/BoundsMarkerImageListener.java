/*
 * Adds a participant's avatar marker to the tracking map once the avatar image has loaded, and
 * stores it by index in the activity's marker map. When the join list has already loaded, it also
 * fits the camera around every stored marker plus the task's own position. Only onLoadingComplete
 * does any work, so a failed or cancelled load leaves no marker for that participant. The map, the
 * marker map and the task coordinates are the activity's shared state, read through its static
 * accessors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gartenix.Quick.ui.TrackingActivity;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class BoundsMarkerImageListener implements ImageLoadingListener {
    /**
     * The index is the key for the new marker in the activity's marker map, so a later load with
     * the same index overwrites that entry.
     */
    public BoundsMarkerImageListener( TrackingActivity activity, View markerView, CircleImageView2 avatarView, LatLng position, int index) {
        this.activity = activity;
        this.markerView = markerView;
        this.avatarView = avatarView;
        this.position = position;
        this.index = index;
    }

    final TrackingActivity activity;

    private final View markerView;
    private final CircleImageView2 avatarView;
    private final LatLng position;
    private final int index;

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
        // Anchor (0.5, 1.0) puts the bottom-centre of the icon on the position, so the icon's
        // lower edge points at the spot.
        Marker marker = TrackingActivity.getAMap(this.activity).addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(icon).snippet("").position(this.position).draggable(true));
        TrackingActivity.getMarkers(this.activity).put(this.index, marker);

        // Camera fitting waits until the join list is loaded; markers added before then only
        // appear. The bounds then cover every entry in the marker map, not just this marker.
        if(TrackingActivity.isJoinListLoaded(this.activity)) {
            // 构造camera位置范围
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (TrackingActivity.getMarkers(this.activity).size() > 0) {
                for (int i : TrackingActivity.getMarkers(this.activity).keySet()) {
                    builder.include(TrackingActivity.getMarkers(this.activity).get(i).getPosition());
                }
                // 添加发布者位置
                if (TrackingActivity.getTaskLatitude(this.activity) > 0 && TrackingActivity.getTaskLongitude(this.activity) > 0) {
                    builder.include(new LatLng(TrackingActivity.getTaskLatitude(this.activity), TrackingActivity.getTaskLongitude(this.activity)));
                }
                // 地图根据参与者以及发布者显示
                TrackingActivity.getAMap(this.activity).moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                        TrackingActivity.getMarkers(this.activity).size() + 1));
            }
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
