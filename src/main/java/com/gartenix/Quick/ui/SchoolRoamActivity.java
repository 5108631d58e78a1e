/*
 * Shows an AMap 2D map centred on the user's school or on the device location, and pins nearby
 * tasks on it as avatar markers. onCreate sets up the map, the orientation sensor and the
 * geocoder. moveToSchool then either jumps to the school's stored coordinates or starts an async
 * geocode of its street. showLocation clears the map and markerPositions, asks the server for
 * tasks near the point and moves the camera. The first location fix and every finished camera move
 * also call loadTasksNear. Replies reach parseTaskResponse through taskCallback, which filters the
 * tasks and builds a marker view for each one. setupMap creates markerPositions, so initMap must
 * run before showLocation or parseTaskResponse.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.gartenix.Quick.R;
import unnamed.CircleImageView2;
import com.gartenix.aafoundation.model.Address;
import com.gartenix.aafoundation.model.Item;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskListRequest;
import com.gartenix.aafoundation.packet.TaskListResponse;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.GeocodeResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.MarkerImageLoadListener;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;
import unnamed.RoamResultHandler;
import unnamed.StringUtils;

/**
 * 校园漫游
 */
public class SchoolRoamActivity extends BaseActivity implements SensorEventListener, // 方向传感器监听
		AMapLocationListener, // 高德地图定位监听
		AMap.OnCameraChangeListener, // 地图状态改变监听
		AMap.OnMapClickListener, // 地图点击监听
		AMap.OnMapLongClickListener, // 地图长按监听
		AMap.OnMarkerClickListener, // 地图图钉点击监听
		LocationSource { // 激活定位
	/**
	 * Sent as the "state" extra when opening SchoolChooseActivity from the right title button.
	 */
	public final static int STATE_SELECT = 1;
	private MapView mapView = null;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener locationListener; // 定位监听
	private LocationManagerProxy locationManager; // 地图定位管理者
	private SensorManager sensorManager;
	private Sensor rotationSensor;
	private QuickDatabaseHelper schoolDao; // 学校
	/**
	 * Time of the last accepted heading; onSensorChanged drops any event arriving within
	 * requestDelay of it.
	 */
	private long lastSensorTime = 0;
	/**
	 * Last accepted heading, normalised by onSensorChanged into the range -180..180.
	 */
	private float azimuth;
	private GeocodeSearch geocodeSearch;
	/**
	 * Positions used by parseTaskResponse to skip duplicate pins; showLocation clears it together
	 * with the map, and getMarkerPositions exposes it.
	 */
	private List<LatLng> markerPositions; // 已经添加图钉的地点
	private final static int REQUEST_SCHOOL_CHOOSE = 0x105;
	/**
	 * Minimum gap in milliseconds between accepted sensor readings.
	 */
	private final int requestDelay = 100;
	private List<Task> tasks;
	private final static int REQUEST_TASK_LIST = 0x201;

	/**
	 * Static accessors let code that only holds the activity instance reach its private map and
	 * marker list.
	 */
	public static AMap getMap(SchoolRoamActivity instance) {
		return instance.aMap;
	}

	public static List getMarkerPositions(SchoolRoamActivity instance) {
		return instance.markerPositions;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_roam);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState); // 此方法必须调用
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// values[0] of this sensor is the azimuth in degrees, which onSensorChanged reads.
		rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		geocodeSearch = new GeocodeSearch(getApplicationContext());
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeResultListener(SchoolRoamActivity.this));
		// Must come before the school branch, because moveToSchool reaches showLocation, which
		// uses aMap and the markerPositions list that setupMap creates.
		initMap();
		// 如果用户有学校，使用学校当前学校
		if (Constants.currentUser != null && Constants.currentUser.getSchoolId() >= 0) {
			if (schoolDao == null)
				schoolDao = QuickDatabaseHelper.getInstance(getApplicationContext());
			// The school row sets the title to its name, or the generic title if the row is
			// missing; this cursor is closed before moveToSchool opens its own.
			int schoolId = Constants.currentUser.getSchoolId();
			Cursor cursor = schoolDao.querySchoolById(schoolId);
			if (cursor.moveToFirst())
				setTitleTextAndRightButton(cursor.getString(cursor.getColumnIndexOrThrow("name")),
						R.string.school);
			else
				setTitleAndRightButton(R.string.title_school_roam,
						R.string.school);
			cursor.close();
			moveToSchool(schoolId);
		} else
			setTitleAndRightButton(R.string.title_school_roam,
					R.string.school);
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.btn_right:
			Bundle bundle = new Bundle();
			bundle.putInt("state", STATE_SELECT);
			openActivityForResult(getApplicationContext(), SchoolChooseActivity.class, bundle, REQUEST_SCHOOL_CHOOSE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 counts as a pick, so data is read only in that case; any other result
		// leaves the map where it is.
		if (requestCode == REQUEST_SCHOOL_CHOOSE && resultCode == 3) {
			Item item = (Item) data.getSerializableExtra("item");
			setTitleText(item.getName());
			// The item id is narrowed to int to match the database lookup.
			moveToSchool((int) item.getId());
		}
	}

	/**
	 * 定位到学校
	 * 
	 * @param schoolId
	 */
	private void moveToSchool(int schoolId) {
		if (schoolDao == null)
			schoolDao = QuickDatabaseHelper.getInstance(getApplicationContext());
		Cursor cursor = schoolDao.querySchoolById(schoolId);
		if (cursor.moveToFirst()) { // 第一个
			// Coordinates count as present only when both are strictly positive; a stored 0.0
			// falls back to geocoding the street, and that result arrives later through
			// GeocodeResultListener.
			double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
			double lng = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
			// 如果有坐标，直接使用坐标
			if (lat > 0 && lng > 0)
				showLocation(new LatLng(lat, lng));
			else
				// 没有坐标，使用地图检索找到地址
				geocodeAddress(cursor.getString(cursor.getColumnIndexOrThrow("street")));
			cursor.close();
			schoolDao.close();
		}
	}

	/**
	 * 移动到指定位置
	 * 
	 * @param instance
	 * @param latLng
	 */
	public static void moveCameraToLocation(SchoolRoamActivity instance, LatLng latLng) {
		instance.showLocation(latLng);
	}

	private void showLocation(LatLng latLng) {
		// The list is cleared together with aMap.clear(), so the duplicate check in
		// parseTaskResponse does not skip tasks whose pins were just removed.
		markerPositions.clear();
		aMap.clear();
		loadTasksNear(latLng);
		// Keeps the current zoom level, points the map north and tilts the view by 30 degrees.
		CameraPosition camera = new CameraPosition.Builder().target(latLng)
				.zoom(aMap.getCameraPosition().zoom).bearing(0) // 地图朝向
				.tilt(30) // 倾斜窗口的度数  

				.build();
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera)); // 移动视角
	}

	private void initMap() {
		if (aMap == null) {
			// The aMap null guard means getMap and setupMap run only once per activity instance.
			aMap = mapView.getMap();
			setupMap();
		}
	}

	/**
	 * 根据坐标获取地址，通过 {@link GeocodeResultListener} 回调获取结果
	 * 
	 * @param latLonPoint
	 */
	public void reverseGeocode(LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, // 
				10, // 查询范围,单位米
				GeocodeSearch.AMAP);// 使用高德地图
		// Asynchronous; the result goes to the GeocodeResultListener registered in onCreate.
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 根据地址描述获取地址经纬度，通过 {@link GeocodeResultListener} 回调获取结果。
	 * 
	 * @param name
	 */
	public void geocodeAddress(String name) {
		// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		GeocodeQuery query = new GeocodeQuery(name, "");
		geocodeSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setupMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// The location dot is turned on only when there is no user or schoolId is 0 or less;
		// enabling it lets the map call activate() on this LocationSource.
		if (Constants.currentUser == null || Constants.currentUser.getSchoolId() <= 0)
			aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
		aMap.setOnMapClickListener(this);
		aMap.setOnMapLongClickListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerClickListener(this);
		// 缩放到比最大级别小2级
		float zoom = aMap.getMaxZoomLevel() - 2;
		// For example, a maximum zoom of 19 gives a starting zoom of 17.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
		markerPositions = new ArrayList<LatLng>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Heading updates run only while the activity is resumed; deactivate() in onPause
		// unregisters the sensor.
		registerSensor();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and unregisters the sensor.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public void onMapLongClick(LatLng arg0) {

	}

	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Queries tasks around the visible centre after every pan or zoom. The map is not cleared
		// here, so new pins add to the old ones, and parseTaskResponse filters out duplicates.
		loadTasksNear(getMapCenter());
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	/**
	 * 定位成功后会调用此函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are ignored once deactivate() has cleared locationListener.
		if (locationListener != null && aLocation != null) {
			locationListener.onLocationChanged(aLocation);// 显示定位蓝点
			LatLng latlng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
			CameraPosition camera = new CameraPosition.Builder().target(latlng) // 
					.zoom(aMap.getCameraPosition().zoom).bearing(0) // 地图朝向
					.tilt(30) // 倾斜窗口的度数

					.build();
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera)); // 移动视角
			// One-shot behaviour: after the first usable fix, location updates stop, so the camera
			// jumps to the user only once.
			deactivate();// 停止定位
			loadTasksNear(latlng);
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// The null guard prevents a second registration if activate is called again; updates
			// arrive every 2000 ms or every 10 m.
			locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this); // 间隔单位ms，距离单位米
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// Cleared so that the next activate() creates and registers a fresh proxy.
		locationManager = null;
		unregisterSensor();
	}

	public void registerSensor() {
		sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this, rotationSensor);
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Throttle: for example, an event 60 ms after the last accepted one is dropped.
		if (System.currentTimeMillis() - lastSensorTime < requestDelay)
			return;
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION: {
			// Adds the screen rotation, then wraps the result into -180..180. For example, 350
			// plus 90 gives 440 % 360 = 80, and 200 plus 0 gives 200, which becomes -160.
			float newAzimuth = (event.values[0] + getDisplayRotation(this)) % 360;
			if (newAzimuth > 180)
				newAzimuth -= 360;
			else if (newAzimuth < -180)
				newAzimuth += 360;
			// outRange is true when (azimuth - 90) + newAzimuth lies within 3 of zero. For
			// example, azimuth 50 and reading 38 give |-40 + 38| = 2, so the reading is discarded.
			// Only readings where outRange is false are stored and restart the throttle.
			boolean outRange = Math.abs((azimuth - 90) + newAzimuth) < 3 ? true : false;
			if (!outRange) {
				azimuth = newAzimuth;
				lastSensorTime = System.currentTimeMillis();
			}
		}
			break;
		}
	}

	/**
	 * Maps the display rotation constants 0 to 3 onto degrees, with 3 becoming -90; any other
	 * value yields 0.
	 */
	public static int getDisplayRotation(Context context) {
		int rotation = 0;
		int originRotation = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation());
		switch (originRotation) {
		case 0: // 竖屏
			rotation = 0;
			break;
		case 1: // 左横竖屏
			rotation = 90;
			break;
		case 2: // 反向竖屏
			rotation = 180;
			break;
		case 3: // 右横竖屏
			rotation = -90;
			break;
		}
		return rotation;
	}

	/**
	 * Returns null until the map exists.
	 */
	private LatLng getMapCenter() {
		if (aMap == null)
			return null;
		LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
		LatLng upLatLng = latLngBounds.northeast; // 东北方向
		LatLng lowLatLng = latLngBounds.southwest; // 西南方向
		// The centre is the north-east corner minus half the span. For example, latitude 31.0 in
		// the north-east and 30.0 in the south-west give 30.5.
		double centerLat = (upLatLng.latitude - Math.abs(upLatLng.latitude - lowLatLng.latitude) / 2.0);
		double centerLng = (upLatLng.longitude - Math.abs(upLatLng.longitude - lowLatLng.longitude) / 2.0);
		LatLng centerz = new LatLng(centerLat, centerLng);
		return centerz;
	}

	/**
	 * 在坐标附近加载任务
	 * 
	 */
	public void loadTasksNear(LatLng position) {
		try {
			// 封装request
			TaskListRequest request = new TaskListRequest();
			Query query = request.getQuery();
			// Action 1, page 1, limit 20: each call asks only for the first 20 tasks near the
			// point.
			query.setAction(1);
			Table table = query.getTable();
			table.setPage(1);
			table.setLimit(20);

			Where where = new Where();
			where.setLatitude(position.latitude);
			where.setLongitude(position.longitude);
			table.setWhere(where);
			query.setTable(table);
			request.setQuery(query);
			// The request is serialised to JSON and sent as the "json" parameter under
			// REQUEST_TASK_LIST; the reply is handled through taskCallback.
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, taskCallback, REQUEST_TASK_LIST);
		} catch (Exception e) {
			// Failures, including a null position, are only logged, and no request is sent.
			e.printStackTrace();
		}
	}

	public static void handleTaskResponse(SchoolRoamActivity instance, String result) {
		instance.parseTaskResponse(result);
	}

	/**
	 * 处理任务列表服务器响应
	 * 
	 * @param response
	 */
	private void parseTaskResponse(String response) {
		try {
			// A reply that is not a JSON object fails the cast and lands in the catch block below.
			JSONObject res = (JSONObject) new JSONTokener(response).nextValue();
			TaskListResponse mResponse = new TaskListResponse();// 反解析结果
			mResponse = (TaskListResponse) mResponse.valueFromDictionary(res, mResponse);
			int status = mResponse.getQuery().getStatus(); // 获取执行结果
			// Only status 0 is handled; any other status leaves the map unchanged.
			if (status == 0) {
				tasks = mResponse.getQuery().getTasks();
				if (tasks == null)
					return;
				// 将每个任务绘制到地图任务图钉
				for (Task task : tasks) {
					Address address = task.getAddress();
					if (address == null)
						continue;
					double latitude = address.getLatitude();
					double longitude = address.getLongitude();
					// Uses the same positive-coordinate rule as moveToSchool, so tasks at 0.0 are
					// never pinned.
					if (latitude <= 0 || longitude <= 0)
						continue;
					LatLng position = new LatLng(latitude, longitude);
					if (markerPositions.contains(position)) // 已经添加过图钉，不进行重复添加
						continue;
					// An exception here, for example a task with no user, ends the loop through
					// the outer catch, so later tasks are not pinned.
					addTaskMarker(task.getId(), position, task.getUser().getImagePath());

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加任务图钉
	 * 
	 * @param imagePath
	 * 
	 * @param latLng
	 */
	private void addTaskMarker(long taskId, LatLng latLng, String imagePath) {
		// The inflated view, position and task id go to MarkerImageLoadListener; this method adds
		// nothing to the map itself. An empty image path means no image request is made at all.
		View customMarkerView = getLayoutInflater().inflate(R.layout.custom_marker, null);
		CircleImageView2 imgHead = (CircleImageView2) customMarkerView.findViewById(R.id.img_task_head);
		if (!StringUtils.isEmpty(imagePath)) {
			// Requests the avatar resized to a 60 dp square, converted to pixels.
			String url = StringUtils.getResizedImageUrl(AppUtils.dpToPx(60), AppUtils.dpToPx(60), 1, imagePath); // 拼接url
			ImageLoader.getInstance().displayImage(url, imgHead, Constants.defaultImageOptions, new MarkerImageLoadListener(this, customMarkerView, imgHead, latLng, taskId));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Intent intent = new Intent(getApplicationContext(), TaskDetailsActivity.class);
		// The snippet is parsed as the task id, so a non-numeric snippet throws
		// NumberFormatException; returning true consumes the click.
		intent.putExtra("TaskID", Long.valueOf(marker.getSnippet()));
		intent.putExtra("IS_MY", false);
		startActivity(intent);
		return true;
	}

	/**
	 * Created as a field initialiser, so the handler holds this activity from construction onward.
	 */
	RequestCallback taskCallback = new RoamResultHandler(this, this);
}
