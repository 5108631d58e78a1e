/*
 * Lets the user pick a map position. A fixed pin image marks the screen center, the point under it
 * is tracked as the camera moves, and it is reverse-geocoded once each move ends. Keyword search
 * runs an AMap POI search with an empty city, shows the first page of up to ten results as
 * markers, and can re-run the search in a suggested city when no POI is found. Each text change
 * also requests input tips. Geocode and input-tip results go to PoiGeocodeSearchListener and
 * PoiInputtipsListener, which read state here through the static accessors. The center point
 * becomes known only when the window first gains focus, after onCreate has set up views and the
 * map.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.common.SysInfoApp;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.Constants;
import unnamed.DialogDismissClickListener2;
import unnamed.LatLngUtils;
import unnamed.LocationSettingsClickListener;
import unnamed.PoiEmptyClickListener;
import unnamed.PoiGeocodeSearchListener;
import unnamed.PoiInputtipsListener;
import unnamed.PoiListAdapter;
import unnamed.PoiMarkerHelper;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class PoiKeywordSearchActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        PoiSearch.OnPoiSearchListener, View.OnClickListener, TextWatcher, AMap.OnCameraChangeListener {
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private String keyWord = "";
    private List<PoiItem> poiItems;// poi数据
    private GeocodeSearch geocoderSearch;
    private PoiListAdapter poiResultAdapter;
    /**
     * Geographic point under screenPoint; null until the first focus, then refreshed on each
     * camera change and geocoded by the confirm button.
     */
    private LatLng chatMarkerPostion;
    private AutoCompleteTextView searchText;// 输入搜索关键字
    private String cityCode;
    private AMap aMap;
    private RelativeLayout.LayoutParams layoutParams;
    private Button confirmButton;
    private TextView latlongLabel;
    /**
     * Width and height in pixels from getScreenSize, filled in onCreate before any focus callback
     * uses them.
     */
    private int[] screenSize = new int[2];// 屏幕宽高

    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Screen pixel under the pin's tip; while it is null, onCameraChange does nothing.
     */
    private Point screenPoint;
    /**
     * Set on the first confirm click; nothing in this class sets it back to false.
     */
    private boolean isClickConfirmB = false;

    /**
     * Static accessors let the listener classes read private state. Each returns the field's
     * current value, which can be null before the window has focus.
     */
    public static AutoCompleteTextView getSearchText(PoiKeywordSearchActivity activity) {
        return activity.searchText;
    }

    public static TextView getLatlongLabel(PoiKeywordSearchActivity activity) {
        return activity.latlongLabel;
    }

    public static LatLng getChatMarkerPosition(PoiKeywordSearchActivity activity) {
        return activity.chatMarkerPostion;
    }

    public static boolean isConfirmClicked(PoiKeywordSearchActivity activity) {
        return activity.isClickConfirmB;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.poikeywordsearch_activity);
        screenSize = getScreenSize(getApplicationContext());
        initViews();
        searchText.setOnClickListener(new PoiEmptyClickListener(this));
    }

    /**
     * <获得地图中心点，信息marker定位到屏幕中心>
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, for example after a dialog closes, so the center is recomputed
        // and a new reverse geocode is sent each time.
        if (hasFocus) {
            int[] location = new int[2];
            findViewById(R.id.poi_linear_layout).getLocationOnScreen(location);
            // Halves the width and the height minus the status bar. A 1080x1920 screen with a 72
            // px status bar gives (540, 924).
            screenPoint = new Point(screenSize[0] / 2, (screenSize[1] - getStatusBarHeight(getApplicationContext())) / 2);
            // 获取地图中心点
            chatMarkerPostion = aMap.getProjection().fromScreenLocation(screenPoint);
            ImageView arrorImageView = (ImageView) findViewById(R.id.confirm_ball);
            // Places the pin's bottom center on screenPoint. A 40x60 pin at (540, 924) gets left
            // 520 and top 864.
            setViewPosition(arrorImageView, screenPoint.x - arrorImageView.getWidth() / 2,
                    screenPoint.y - arrorImageView.getHeight());
            // 对地图中心点进行逆地理编码
            regeocode(LatLngUtils.toLatLonPoint(chatMarkerPostion));
            /**
             * 设置显示经纬度的文字的位置
             */
            setViewTopMargin(latlongLabel, screenPoint.y - arrorImageView.getHeight() - latlongLabel.getHeight());
        }

    }

    public static void setViewPosition(View view, int left, int top) {
        // Copies width and height from the current params. The new RelativeLayout params keep no
        // relative rules, so the view is placed only by its left and top margins, and its parent
        // must be a RelativeLayout.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, left + margin.width, top + margin.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    public static void setViewTopMargin(View view, int top) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.topMargin = top;
        margin.bottomMargin = top + margin.height;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        // The rule is added again because building from MarginLayoutParams drops the original
        // rules. This keeps the label centered horizontally while the top margin sets its height
        // on screen.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the prompt reappears after returning from settings if GPS is
        // still off.
        if (!isGpsEnabled()) {
            String message = "为了定位更准确，是否开启GPS，并允许快应使用定位服务？";
            // Arguments map to title = message, no content, first button label "跳过" and second
            // button label "设置".
            showDialog(message, null, "跳过", "设置");
        }
    }

    private void showDialog(String title, String content, String go, String cancel) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_finish2, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();// 创建对话框
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dialog.show();// 显示对话框
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        TextView tv_go = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        View dialog_line = (View) layout.findViewById(R.id.dialog_line);

        tv_title.setText(title);
        if (content != null) {
            tv_content.setText(content);
            tv_content.setVisibility(View.VISIBLE);
        }
        else {
            tv_content.setVisibility(View.GONE);
        }
        tv_go.setText(go);
        // With no cancel text, the second button and its divider line are hidden.
        if (cancel == null) {
            tv_cancel.setVisibility(View.GONE);
            dialog_line.setVisibility(View.GONE);
        }
        else {
            tv_cancel.setVisibility(View.VISIBLE);
            dialog_line.setVisibility(View.VISIBLE);
            tv_cancel.setText(cancel);
        }
        // The view showing the second label gets LocationSettingsClickListener and the first
        // label's view gets DialogDismissClickListener2; both receive the dialog.
        tv_cancel.setOnClickListener(new LocationSettingsClickListener(this, dialog));
        tv_go.setOnClickListener(new DialogDismissClickListener2(this, dialog));
    }

    /**
     * 判断GPS是否开启
     * @return true 表示开启
     */
    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location does not count.
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    /**
     * <获得手机屏幕的宽度和高度>
     * @return 宽度和高度的数组
     */
    @Override
    public int[] getScreenSize(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        WM.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        return new int[] { screenWidth, screenHeight };
    }

    /**
     * <获得状态栏的高度>
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        // Resolves the internal status_bar_height dimen by reflection and converts it to pixels.
        // Any failure leaves 0, and the center then uses half of the full height.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.title_set_order_position);
        confirmButton = (Button) findViewById(R.id.confrim_button);
        confirmButton.setOnClickListener(this);
        latlongLabel = (TextView) findViewById(R.id.latlongtext);
        // aMap is null on first creation, so the map is taken from the fragment and initMap runs.
        // initMap also assigns searchText, which onCreate uses right after initViews returns.
        onMapReady();
        if (aMap == null) {
            aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            initMap();
        }
        // Created after initMap. regeocode needs it, and calls reach regeocode only after the
        // focus callback or a click.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new PoiGeocodeSearchListener(this));
    }

    private void initMap() {
        findViewById(R.id.searchButton).setOnClickListener(this);
        searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
        searchText.addTextChangedListener(this);
        aMap.setOnMarkerClickListener(this);
        searchText.requestFocus();
        aMap.setOnCameraChangeListener(this);

        /**
         * 获取从点击跳转过来的经纬度信息
         */
        Intent intent = getIntent();
        // 0 means no coordinates were passed. Only a strictly positive latitude and longitude are
        // used, so any other pair falls back to the application's stored location. With neither,
        // the camera is not moved.
        double latitude = intent.getDoubleExtra("latitude", 0.0f);
        double longitude = intent.getDoubleExtra("longitude", 0.0f);

        CameraPosition cameraPosition = null;

        LatLng target = null;
        if (latitude > 0 && longitude > 0) {
            /**
             * 创建从经度纬度到地理位置的坐标
             */
            target = new LatLng(latitude, longitude);
        }
        else {
            SysInfoApp mApplication = (SysInfoApp) getApplicationContext();
            AMapLocation location = mApplication.getLocation();
            if (location != null) {
                target = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        if (target != null) {
            cameraPosition = new CameraPosition.Builder().target(target).zoom(18).bearing(0).tilt(30).build();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * 开始进行poi搜索
     */
    public void initHttpClient() {
        // Old markers are cleared even when the keyword is empty and the search stops.
        aMap.clear();
        keyWord = LatLngUtils.getInputText(searchText);
        if ("".equals(keyWord)) {
            ToastUtil.show(PoiKeywordSearchActivity.this, R.string.fillin_key);
            return;
        }
        else {
            searchPoi("");
        }
    }

    /**
     * 显示进度框
     */
    private void showProgress() {
        // The dialog is reused and its message is reset with the current keyword. Because it is
        // not cancelable, it stays until onPoiSearched calls dismissProgress.
        if (progDialog == null) progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + keyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgress() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 按关键字在指定区域内搜索poi
     * @param cityArea 搜索区域
     */

    protected void searchPoi(String cityArea) {
        showProgress();
        // Each search starts again at page 0. The query is kept in a field so that onPoiSearched
        // can drop results that belong to an older query.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", cityArea);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10); // 设置每页最多返回多少条poi item
        query.setPageNum(currentPage); // 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * marker点击时对其位置进行逆地理编码
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLonPoint point = LatLngUtils.toLatLonPoint(marker.getPosition());
        regeocode(point);
        // Returning false leaves the map's default marker click handling in place.
        return false;
    }

    /**
     * 获取app应用名称
     */
    public String getAppLabel() {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {

        }
        String applicationName = (String) pm.getApplicationLabel(ai);
        return applicationName;
    }

    private void handleCitySuggestions(List<SuggestionCity> cityList) {
        // Re-searches only while cityCode is empty. Since it is set on the first match and never
        // cleared here, later suggestion-only results go straight to the no-result toast.
        if (StringUtils.isEmpty(cityCode)) {
            for (int i = 0; i < cityList.size(); i++) {
                // For suggestions [A, B] where neither code equals Constants.cityNameText, the
                // toast fires at i == 1. If B matches, cityCode is set and searchPoi runs again
                // within that city.
                if (!StringUtils.isEmpty(Constants.cityNameText)
                        && cityList.get(i).getCityCode().equals(Constants.cityNameText)) {
                    cityCode = Constants.cityNameText;
                    searchPoi(Constants.cityNameText);
                    break;
                }
                else {
                    if (i == cityList.size() - 1) {
                        ToastUtil.show(PoiKeywordSearchActivity.this, R.string.no_result);
                    }
                }
            }
        }
        else {
            ToastUtil.show(PoiKeywordSearchActivity.this, R.string.no_result);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change sends a new input-tips request for the trimmed text with an empty city
        // argument. Results are delivered to PoiInputtipsListener.
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(PoiKeywordSearchActivity.this, new PoiInputtipsListener(
                PoiKeywordSearchActivity.this));
        try {
            /**
             * 输入提示搜索
             */
            inputTips.requestInputtips(newText, "");
        }
        catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgress();
        // For other codes, 27 shows the network error string, 32 the key error string, and any
        // other code is appended to the generic error string.
        if (rCode == 0) {
            if ((result != null) && result.getQuery() != null) {// 搜索poi的结果
                // A result whose query differs from the stored one is dropped without a message.
                // The progress dialog is already dismissed.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    poiResultAdapter = new PoiListAdapter(getApplicationContext(), poiItems);
                    if (poiItems != null && poiItems.size() > 0) {
                        // The camera moves to the first item at the current zoom before old
                        // markers are cleared and the new ones are added and fitted.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(LatLngUtils.toLatLng(poiItems.get(0).getLatLonPoint()))
                                .zoom(aMap.getCameraPosition().zoom).bearing(0).tilt(30).build();
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));// 移动到第一个结果的位置
                        aMap.clear();// 清理之前的图标

                        /**
                         * 在地图上显示搜索到的poi
                         */
                        PoiMarkerHelper poiOverlay = new PoiMarkerHelper(getApplicationContext(), aMap, poiItems);
                        poiOverlay.addMarkers();
                        poiOverlay.showFirstInfo();
                        poiOverlay.fitBounds();
                    }
                    else if (suggestionCities != null && suggestionCities.size() > 0) {
                        handleCitySuggestions(suggestionCities);
                    }
                    else {
                        ToastUtil.show(PoiKeywordSearchActivity.this, R.string.no_result);
                    }
                }
            }
            else {
                ToastUtil.show(PoiKeywordSearchActivity.this, R.string.no_result);
            }
        }
        else if (rCode == 27) {
            ToastUtil.show(PoiKeywordSearchActivity.this, R.string.error_network);
        }
        else if (rCode == 32) {
            ToastUtil.show(PoiKeywordSearchActivity.this, R.string.error_key);
        }
        else {
            ToastUtil.show(PoiKeywordSearchActivity.this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchButton:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                initHttpClient();
                break;
            case R.id.confrim_button:
                // The flag is set before the geocode request, so it is already true when the
                // asynchronous result arrives and is read through isConfirmClicked.
                isClickConfirmB = true;
                LatLonPoint point = LatLngUtils.toLatLonPoint(chatMarkerPostion);
                regeocode(point);
                break;
        }
    }

    public void onMapReady() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCameraChange checks aMap for null, so callbacks arriving after destruction do nothing.
        aMap = null;
        searchText = null;
    }

    /**
     * 左上角的返回键
     */
    @Override
    public void onClick_Event(View view) {
        // Finishes with the right-slide animation pair.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
        // Called repeatedly while the map moves and only recomputes the center point. Geocoding
        // waits for onCameraChangeFinish, so one query is sent per completed move.
        if (aMap != null && screenPoint != null) {
            chatMarkerPostion = aMap.getProjection().fromScreenLocation(screenPoint);// 获取地图中心点
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        if (chatMarkerPostion != null) {
            regeocode(LatLngUtils.toLatLonPoint(chatMarkerPostion));
        }
    }

    /**
     * 发起逆地理编码查询
     */
    public void regeocode(LatLonPoint point) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(point, 10, "autonavi");
        // The answer arrives asynchronously at the PoiGeocodeSearchListener registered in
        // initViews; 10 is the search radius in meters.
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 物理back键，和左上角的返回键效果一样
     */
    @Override
    public void onBackPressed() {
        // Routes the physical key through the same click handling as the on-screen back button.
        findViewById(R.id.btn_back).performClick();
    }
}
