/*
 * Finishes setting up the second tracking map once the user's avatar load ends. It styles the
 * my-location icon from a view holding the avatar, and registers the activity for location, drag,
 * map-loaded, marker-click and info-window events. It then shows the target. A failed load still
 * runs this setup without the avatar; a cancelled load does nothing and leaves the map
 * unconfigured.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class TrackingLocationImageListener implements ImageLoadingListener {
    public TrackingLocationImageListener(TrackingActivity2 activity, CircleImageView2 avatarView, View markerView) {
        this.activity = activity;
        this.avatarView = avatarView;
        this.markerView = markerView;
    }

    final TrackingActivity2 activity;

    private final CircleImageView2 avatarView;
    private final View markerView;

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        onLoadingComplete(s, view, null);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap comes from onLoadingFailed; the avatar view keeps what it had, and the
        // icon is drawn from it as is.
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
        // 设置定位样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 定位图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(markerView));
        // 设置图标位置偏移量
        myLocationStyle.anchor(0.5f, 1.0f);
        // 设置边框
        myLocationStyle.strokeColor(this.activity.getResources().getColor(R.color.diaphaneity));
        // 设置范围填充
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        TrackingActivity2.getAMap(this.activity).setMyLocationStyle(myLocationStyle);
        // The activity is the location source the map uses for its location dot.
        TrackingActivity2.getAMap(this.activity).setLocationSource(this.activity);// 设置定位监听
        TrackingActivity2.getAMap(this.activity).getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        TrackingActivity2.getAMap(this.activity).setMyLocationEnabled(true);// 启动显示定位蓝点
        TrackingActivity2.getAMap(this.activity).setOnMarkerDragListener(this.activity);// 设置拖动事件监听
        // 监听amap地图加载成功事件回调
        TrackingActivity2.getAMap(activity).setOnMapLoadedListener(this.activity);
        // 设置标注的点击事件
        TrackingActivity2.getAMap(activity).setOnMarkerClickListener(this.activity);
        // 设置弹窗点击事件
        TrackingActivity2.getAMap(activity).setOnInfoWindowClickListener(this.activity);
        // 设置自定义的弹窗样式
        TrackingActivity2.getAMap(activity).setInfoWindowAdapter(this.activity);
        // A known target coordinate takes precedence, and a non-empty address is geocoded only
        // when there is none. With neither, nothing is placed.
        if(TrackingActivity2.getTargetLatLng(this.activity) != null) {
            TrackingActivity2.addMarker(this.activity, TrackingActivity2.getTargetLatLng(this.activity), TrackingActivity2.getUrl(this.activity));
        }
        else if(! StringUtils.isEmpty(TrackingActivity2.getAddress(this.activity))) {
            this.activity.geocodeAddress(TrackingActivity2.getAddress(this.activity));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
