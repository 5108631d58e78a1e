package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * The map is set up once the avatar load has ended, because the location icon is drawn from a
 * view that holds that avatar.
 */
public  class LocationStyleImageListener implements ImageLoadingListener {
    public LocationStyleImageListener( TrackingActivity activity, CircleImageView2 avatarView, View markerView) {
        this.activity = activity;
        this.avatarView = avatarView;
        this.markerIcon = markerView;
    }

    final TrackingActivity activity;

    private final CircleImageView2 avatarView;
    private final View markerIcon;

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        onLoadingComplete(s, view, null);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
        // 设置定位样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 定位图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(markerIcon));
        // 设置图标位置偏移量
        myLocationStyle.anchor(0.5f, 1.0f);
        // 设置边框
        myLocationStyle.strokeColor(this.activity.getResources().getColor(R.color.diaphaneity));
        // 设置范围填充
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        TrackingActivity.getAMap(this.activity).setMyLocationStyle(myLocationStyle);
        TrackingActivity.getAMap(this.activity).setLocationSource(this.activity);// 设置定位监听
        TrackingActivity.getAMap(this.activity).getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        TrackingActivity.getAMap(this.activity).setMyLocationEnabled(true);// 启动显示定位蓝点
        TrackingActivity.getAMap(this.activity).setOnMarkerDragListener(this.activity);// 设置拖动事件监听
        // 监听amap地图加载成功事件回调
        TrackingActivity.getAMap(activity).setOnMapLoadedListener(this.activity);

        // The joins and markers are reset before both requests start, so their replies fill empty
        // collections. A failed or cancelled load reaches this point too, without an avatar.
        TrackingActivity.setJoins(this.activity, new ArrayList<>());
        TrackingActivity.setMarkers(this.activity, new HashMap<>());
        TrackingActivity.startTaskDetails(this.activity, TrackingActivity.getTaskId(this.activity));
        TrackingActivity.startJoinList(this.activity, TrackingActivity.getTaskId(this.activity));
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        onLoadingComplete(s, view, null);
    }
}
