/*
 * Shows an order's target position and the current user's location on an AMap 2D map. onCreate
 * reads the target coordinates, avatar URL and address from the launching intent, takes the map
 * from the MapView and starts an asynchronous avatar load whose listener receives the inflated
 * marker view. Static accessors and addMarker let those listener classes read the activity's
 * private state and place markers through createMarker. Location runs once per activation:
 * activate pushes the app's cached fix and then requests updates, and the first update calls
 * deactivate. geocodeAddress sends a query whose result comes back in onGeocodeSearched, which
 * moves the camera and adds a marker.
 */
package com.gartenix.Quick.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.common.SysInfoApp;
import unnamed.CircleImageView2;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import unnamed.TrackingLocationImageListener;
import unnamed.TrackingMarkerImageListener;
import unnamed.LatLngUtils;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Constants;

/**
 * 跟踪订单
 *
 */
public class TrackingActivity2 extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Raw coordinates from the intent bundle; Bundle.getDouble returns 0.0 when a key is absent.
     */
    private double lat;
    private double lng;

    /**
     * Stays null unless both lat and lng are positive; onMapLoaded and getTargetLatLng rely on
     * that null to mean "no target".
     */
    private LatLng targetLatLng = null;
    private String address;
    private String url;
    private Marker startMarker;
    private Marker endMarker;
    private MapView mapView;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged(AMapLocation) forwards fixes
     * only while this is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so each activation starts
     * a fresh request.
     */
    private LocationManagerProxy mAMapLocationManager;
    private Marker infoWindowMarker;

    private GeocodeSearch geocodeSearch;

    private Bundle intentBundle;

    private int state = 0;


    /**
     * Static accessors let the image-listener classes read this activity's private fields.
     */
    public static AMap getAMap(TrackingActivity2 activity) {
        return activity.aMap;
    }

    public static LatLng getTargetLatLng(TrackingActivity2 activity) {
        return activity.targetLatLng;
    }

    public static String getAddress(TrackingActivity2 activity) {
        return activity.address;
    }

    public static String getUrl(TrackingActivity2 activity) {
        return activity.url;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_tracking);
        setTitle(R.string.title_order_position_check);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs every lifecycle call; this one takes the saved state, and onResume,
        // onPause, onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(paramBundle);

        // The launching intent must carry a bundle under "INTENT_BUNDLE"; if it is missing,
        // getBundleExtra gives null and the getDouble calls below throw.
        intentBundle = getIntent().getBundleExtra("INTENT_BUNDLE");

        lat = intentBundle.getDouble("lat");
        lng = intentBundle.getDouble("lng");
        url = intentBundle.getString("url");
        address=intentBundle.getString("address");

        // Example: lat 31.2 and lng 121.5 become the target; a zero or negative value, including
        // the 0.0 default, leaves targetLatLng null.
        if (lat > 0 && lng > 0) {
            targetLatLng = new LatLng(lat, lng);
        }



        // Despite its name, this call does no networking; it only fetches the map and starts the
        // avatar load.
        initHttpClient();
    }


    private void initHttpClient() {
        // The null check makes the map fetch and the avatar load run once per activity instance.
        if (this.aMap == null) {
            this.aMap = mapView.getMap();
            loadHeadImage();
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadImage() {
        LayoutInflater factory = this.getLayoutInflater();
        View imgView = factory.inflate(R.layout.custom_marker, null);
        CircleImageView2 mImageView = (CircleImageView2) imgView.findViewById(R.id.img_task_head);
        String userPhotoPath;
        // Uses the logged-in user's photo, resized to 60 dp square, when there is a user with a
        // non-empty path; otherwise it uses the fallback drawable URI.
        if (Constants.currentUser != null && !StringUtils.isEmpty(Constants.currentUser.getImagePath())) {
            userPhotoPath = StringUtils.getResizedImageUrl(AppUtils.dpToPx(60.0f), AppUtils.dpToPx(60.0f), 1, Constants.currentUser.getImagePath());
        } else {
            userPhotoPath = "drawable://2130837698";
        }
        // Loading is asynchronous; the listener gets the activity, the image view and the inflated
        // root view so it can act once the image arrives.
        ImageLoader.getInstance().displayImage(userPhotoPath, mImageView, Constants.defaultImageOptions, new TrackingLocationImageListener(this, mImageView, imgView));
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    /**
     * Static bridge so listener classes can call the private createMarker.
     */
    public static void addMarker(TrackingActivity2 activity, LatLng latLng, String url) {
        activity.createMarker(latLng, url);
    }

    /**
     * 创建Marker
     *
     * @param targetLatLng
     */
    private void createMarker(LatLng targetLatLng, String url) {


        LayoutInflater factory = this.getLayoutInflater();
        View imgView = factory.inflate(R.layout.custom_marker, null);
        CircleImageView2 mImageView = (CircleImageView2) imgView.findViewById(R.id.img_task_head);
        String userPhotoPath;
        // Same image-source choice as loadHeadImage, but the URL comes from the argument, and the
        // listener also gets the LatLng where the marker belongs.
        if (!StringUtils.isEmpty(url)) {
            userPhotoPath = StringUtils.getResizedImageUrl(AppUtils.dpToPx(60.0f), AppUtils.dpToPx(60.0f), 1, url);
        } else {
            userPhotoPath = "drawable://2130837698";
        }

        ImageLoader.getInstance().displayImage(userPhotoPath, mImageView, Constants.defaultImageOptions, new TrackingMarkerImageListener(this, imgView, mImageView, targetLatLng));


    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping location here means no updates are delivered while the activity is paused.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }



    /**
     * The android.location callbacks are left empty; only the AMapLocation overload below does
     * work.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * 定位回调
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // One fix is enough: it is forwarded to the map, then deactivate clears mListener and
        // releases the manager.
        if (mListener != null && amapLocation != null) {
            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            deactivate();// 停止定位
        }
    }

    /**
     * 激活定位
     *
     * @param listener
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The app-wide cached location is pushed first, so the position appears before a fresh fix
        // arrives.
        if (((SysInfoApp) getApplicationContext()).getLocation() != null) {
            mListener.onLocationChanged(((SysInfoApp) getApplicationContext()).getLocation());
        }
        // The null check stops a second activate from creating another manager; updates come from
        // "lbs" every 2000 ms or 10 m of movement.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationUpdates(
                    "lbs", 2000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        // Nulling the field lets the next activate create a new manager.
        mAMapLocationManager = null;
    }

    /**
     * marker点击时隐藏信息窗口
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }

        // Returning false leaves the click to the map's default marker handling after the window
        // is hidden.
        return false;
    }


    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
    }

    @Override
    public void onMapClick(LatLng arg0) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在View中
        LatLngBounds.Builder builder = new LatLngBounds.Builder();


        // The target and the last known position are each included only if set; a latitude or
        // longitude of 0 counts as unknown.
        if (targetLatLng != null) {
            builder.include(targetLatLng);
        }
        if (Constants.lastLatitude != 0 && Constants.lastLongitude != 0) {
            builder.include(new LatLng(Constants.lastLatitude, Constants.lastLongitude));
        }

        // This repeats the two conditions above, so build() runs only when at least one point was
        // added; the camera then fits it with 5 px padding.
        if (targetLatLng != null || (Constants.lastLatitude != 0 && Constants.lastLongitude != 0)) {

            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));

        }
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow and getInfoContents inflate different layouts but fill them the same way
        // through fillInfoView.
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        fillInfoView(marker, infoContent);
        return infoContent;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        fillInfoView(marker, infoWindow);
        return infoWindow;
    }

    public void fillInfoView(Marker marker, View infoView) {
        /**
         * 填充窗口标题
         */
        String title = marker.getTitle();
        TextView tvTitle = ((TextView) infoView.findViewById(R.id.title));
        // The span covers the whole title (red, 15) or snippet (black, 16); a null value yields
        // empty text.
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            tvTitle.setTextSize(15.f);
            tvTitle.setText(titleText);
        } else {
            tvTitle.setText("");
        }
        /**
         * 填充窗口信息
         */
        String snippet = marker.getSnippet();
        TextView tvSnippet = ((TextView) infoView.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                    snippetText.length(), 0);
            tvSnippet.setTextSize(16.f);
            tvSnippet.setText(snippetText);
        } else {
            tvSnippet.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after the superclass handling closes the screen.
        finish();
    }

    /**
     * 获取解析地址
     * @param result
     * @param resultCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int resultCode) {
        // resultCode 0 means success; 27 and 32 show the network and key error strings, and any
        // other code is appended to the generic error text, e.g. 99 gives error_other followed by
        // "99".
        if (resultCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first geocode hit is used.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                String formatAddress = address.getFormatAddress();
                String province = address.getProvince();
                String city = address.getCity();

                // The province is removed from formatAddress only when it is non-empty and
                // actually appears in it.
                if(!StringUtils.isEmpty(province)&&formatAddress.contains(province)){
                    formatAddress=formatAddress.replace(province,"");
                }
                if(!StringUtils.isEmpty(city)&&formatAddress.contains(city)){
                    formatAddress.replace(city,"");
                }

                // The camera moves to the hit, and a marker is placed there using the url field as
                // the avatar source.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(LatLngUtils.toLatLng(address.getLatLonPoint())));
                createMarker(LatLngUtils.toLatLng(address.getLatLonPoint()), url);
            } else {
                ToastUtil.show(getApplicationContext(),
                        R.string.no_result);
            }

        } else if (resultCode == 27) {
            ToastUtil.show(getApplicationContext(),
                    R.string.error_network);
        } else if (resultCode == 32) {
            ToastUtil.show(getApplicationContext(),
                    R.string.error_key);
        } else {
            ToastUtil.show(getApplicationContext(),
                    getString(R.string.error_other) + resultCode);
        }
    }

    /**
     * 获取点竖直坐标解析地址
     * @param result
     * @param resultCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
        if (resultCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

            } else {
                ToastUtil.show(getApplicationContext(),
                        R.string.no_result);
            }
        } else if (resultCode == 27) {
            ToastUtil.show(getApplicationContext(),
                    R.string.error_network);
        } else if (resultCode == 32) {
            ToastUtil.show(getApplicationContext(),
                    R.string.error_key);
        } else {
            ToastUtil.show(getApplicationContext(),
                    getString(R.string.error_other) + resultCode);
        }
    }




    /**
     * 地址解析坐标
     *
     * @param addressName
     */
    public void geocodeAddress(String addressName) {
        initGeocodeSearch();
        // The request is asynchronous; the result arrives in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(addressName, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * 坐标解析地址
     *
     * @param latLonPoint
     */
    public void regeocodeAddress(LatLonPoint latLonPoint) {
        initGeocodeSearch();
        // Searches within 200 metres in the AMAP coordinate system; the result arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 初始化GeocodeSearch
     */
    private void initGeocodeSearch() {
        // Built once with the application context and this activity as listener; both query
        // methods call this first.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
    }


}
