/*
 * Tracks one task on an AMap 2D map: marker views with avatar images are prepared for the current
 * user, for the task's user at the task address and for each joined user, and each is passed to an
 * image-load listener along with its position. onCreate reads the task id from the "INTENT_BUNDLE"
 * extra and sets up the map. Task details, the paged join list and each user's position are
 * fetched through httpClient, and the replies come back through the static on… methods, which
 * forward to private apply methods that parse the JSON. avatarUrls, filled from the join list,
 * supplies the image path a position reply needs. Between onResume and onPause a LocationReceiver
 * is registered, the GPS service runs and TrackingHandler gets message 1.
 */
package com.gartenix.Quick.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.common.SysInfoApp;
import unnamed.CircleImageView2;
import com.gartenix.aafoundation.model.Address;
import com.gartenix.aafoundation.model.Join;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.FetchPositionRequest;
import com.gartenix.aafoundation.packet.FetchPositionResponse;
import com.gartenix.aafoundation.packet.TaskDetailsRequest;
import com.gartenix.aafoundation.packet.TaskDetailsResponse;
import com.gartenix.aafoundation.packet.TaskJoinListRequest;
import com.gartenix.aafoundation.packet.TaskJoinListResponse;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.TrackingHandler;
import unnamed.TrackingRequestCallback;
import unnamed.TrackingStatusCallback;
import unnamed.LocationStyleImageListener;
import unnamed.MarkerImageListener;
import unnamed.BoundsMarkerImageListener;
import unnamed.LocationReceiver;
import unnamed.RequestCallback;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Constants;

public class TrackingActivity extends BaseActivity implements LocationSource,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerDragListener, AMap.OnMapClickListener {
	
	private Marker marker;
	
	private int zoomLevel;

	private AMap aMap;
	
	private MapView mapView;
	
	private OnLocationChangedListener locationListener;
	
    /**
     * Joins gathered across all pages of the join list; the list is never created here, so
     * setJoins must supply one before the first join-list reply is applied.
     */
    private List<Join> joins;
	
	/**
	 * One marker per user id, moved in place when a new position arrives; like joins, it is
	 * supplied from outside, through setMarkers.
	 */
	private Map<Integer, Marker> markersByUserId;
	
	private Bundle intentBundle;
	
	/**
	 * Task id from the "id" key of the intent bundle; Bundle.getLong gives 0 when that key is
	 * absent.
	 */
	private long taskId;
	
	/**
	 * 1-based page of the join list to request next; applyJoinList advances it while more rows
	 * remain.
	 */
	private int page=1;
	
	/**
	 * Set once the last page of joins has been applied; read through isJoinListLoaded.
	 */
	private boolean joinListLoaded;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracking);

		mapView = (MapView) findViewById(R.id.map);
		// MapView must receive each activity lifecycle call for the map to work; the create,
		// resume, pause, save and destroy overrides below forward them.
		mapView.onCreate(savedInstanceState);
		
		// The starting intent must carry a bundle under "INTENT_BUNDLE"; without it, getLong is
		// called on null and onCreate throws.
		intentBundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		taskId = intentBundle.getLong("id");
		
		// Obtains the map and sets up the self marker, which needs mapView.onCreate to have run
		// first.
		initHttpClient();
	}

	RequestCallback positionCallback = new TrackingRequestCallback(this, this);

	private Map<Integer, String> avatarUrls=new HashMap<Integer, String>();
	

	/**
	 * Ids of zero or less are only logged. Otherwise the id goes into a FetchPositionRequest,
	 * whose JSON is sent under the "json" key; any exception is printed and the request is
	 * dropped.
	 */
	private synchronized void requestPosition(int uid) {
		if (uid > 0) {
			try {
				FetchPositionRequest fetchPositionRequest = new FetchPositionRequest();
				Query query = fetchPositionRequest.getQuery();
				query.setId(uid);
				String json = fetchPositionRequest
						.valueToDictionary(fetchPositionRequest);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("json", json);
				httpClient.dispatchRequest(map, positionCallback, uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.logError(">>>>>>>FetchPositionRequest-id-not-right");
		}
	}

	/**
	 * Forwards a position reply to applyPosition, together with the uid it belongs to.
	 */
	public static void onPositionResponse(TrackingActivity trackingActivity,
			int uid, String responseResult) {
		trackingActivity.applyPosition(uid,responseResult);
	}
	private void applyPosition(int uid,String s) {
		try {
			JSONObject jsonObj = (JSONObject) new JSONTokener(s).nextValue();
			FetchPositionResponse response = new FetchPositionResponse();
			response = (FetchPositionResponse) response.valueFromDictionary(jsonObj, response);
			int code = response.getQuery().getStatus();
			if (code == 0) {
				double latitude = response.getQuery().getLatitude();
				double longitude = response.getQuery().getLongitude();
				// Only strictly positive coordinates are used, so a reply of 0,0 or one with a
				// negative latitude or longitude places nothing.
				if (latitude > 0 && longitude > 0) {
					// A uid missing from avatarUrls gets an empty path; placeUserMarker still
					// moves an existing marker for it but starts no image load for a new one.
					placeUserMarker(uid,new LatLng(latitude, longitude), avatarUrls.containsKey(uid)?avatarUrls.get(uid):"");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs its body once: when aMap is already set nothing happens, so the self marker and
	 * starting zoom are set up a single time.
	 */
	private void initHttpClient() {
		 if (aMap == null) {
		 aMap = mapView.getMap();
		 initSelfMarker();
		 }

	}

	/**
	 * Static entry point that starts the task-details request for the given id.
	 */
	public static void startTaskDetails(TrackingActivity trackingActivity,
			long taskId) {
		trackingActivity.requestTaskDetails(taskId);
		
	}

	/**
	 * taskCallback serves both the task-details request (tag 1) and the join-list request (tag 2);
	 * only the tag tells them apart.
	 */
	RequestCallback taskCallback = new TrackingStatusCallback(this, this);
	private void requestTaskDetails(long id) {
		try {
			TaskDetailsRequest taskDetailsRequest = new TaskDetailsRequest();
			Query query = taskDetailsRequest.getQuery();
			query.setId(id);
			String json = taskDetailsRequest
					.valueToDictionary(taskDetailsRequest);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			httpClient.dispatchRequest(map, taskCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onTaskDetails(TrackingActivity trackingActivity,
			String responseResult) {
		trackingActivity.applyTaskDetails(responseResult);
		
	}
	
	/**
	 * Task address coordinates. They stay 0 until a task-details reply with status 0 is applied,
	 * and applyJoinList counts values above 0 as a known position.
	 */
	private double taskLatitude;
	private double taskLongitude;
	
	/**
	 * On status 0, the task address is stored and the task user's image path goes to
	 * addTaskMarker. A missing task, address or user throws inside the try, and the reply is
	 * dropped after the stack trace is printed.
	 */
	private void applyTaskDetails(String resp) {
		try {
			JSONObject jsonObj = new JSONObject(resp);
			TaskDetailsResponse response = new TaskDetailsResponse();
			response = (TaskDetailsResponse) response.valueFromDictionary(jsonObj, response);
			int code = response.getQuery().getStatus();
			if (code == 0) {
				Task task = response.getQuery().getTask();
			
				Address address = task.getAddress();
				taskLatitude=address.getLatitude();
				taskLongitude=address.getLongitude();
				
				this.addTaskMarker(new LatLng(taskLatitude, taskLongitude),task.getUser().getImagePath());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Static entry point that starts the join-list request from the current page.
	 */
	public static void startJoinList(final TrackingActivity trackingActivity,
			long taskId) {
		trackingActivity.requestJoinList(taskId);
	}


	private void requestJoinList(long taskId) {
		try {
			TaskJoinListRequest taskJoinListRequest = new TaskJoinListRequest();
			Query query = taskJoinListRequest.getQuery();
			query.setId(taskId);
			Table table = new Table();
			table.setPage(page);
			// The page size of 50 must match the 50 that applyJoinList uses to decide whether
			// another page remains.
			table.setLimit(50);
			query.setTable(table);
			taskJoinListRequest.setQuery(query);
			String json = taskJoinListRequest
					.valueToDictionary(taskJoinListRequest);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			httpClient.dispatchRequest(map, taskCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onJoinList(TrackingActivity trackingActivity,
			String responseResult) {
		trackingActivity.applyJoinList(responseResult);
	}
	
	
	/**
	 * Each successful page is appended to joins, and the positions of its users are requested at
	 * once. Paging stops when total is at most page*50. With total 120, page 1 (120>50) and page 2
	 * (120>100) each request the next page, and page 3 (120>150 is false) marks the list loaded
	 * after three requests.
	 */
	private void applyJoinList(String s) {

		try {
			JSONObject jsonObj = new JSONObject(s);

			TaskJoinListResponse response = new TaskJoinListResponse();
			response = (TaskJoinListResponse) response.valueFromDictionary(jsonObj, response);
			int code = response.getQuery().getStatus();
			int total = response.getQuery().getTotal();
			if (code == 0) {
				ArrayList<Join> joins = response.getQuery().getJoins();
				this.joins.addAll(joins);
				this.loadJoinPositions(joins);
				if (total > (page * 50)) {
					page += 1;
					requestJoinList(this.taskId);
				} else {
					this.joinListLoaded=true;
					// When there are joins, message 1 goes to the handler after 1*60*1000 = 60000
					// ms, which is one minute.
					if(total>0){
						handler.sendEmptyMessageDelayed(1, 1*60*1000);
					} else {
						// With no joins, the camera fits the task address (when both of its
						// coordinates are positive) and the last location held by SysInfoApp. size
						// counts these points and is also passed as the padding argument, so it is
						// 1 or 2; with neither point the camera is left as it is.
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						int size=0;
						if((taskLatitude>0)&&(taskLongitude>0)){
							LatLng latLng=new LatLng(taskLatitude, taskLongitude);
							builder.include(latLng);
							size+=1;
						}
						 if(((SysInfoApp)getApplicationContext()).getLocation()!=null){
							 double latitude=((SysInfoApp)getApplicationContext()).getLocation().getLatitude();
							 double longitude=((SysInfoApp)getApplicationContext()).getLocation().getLongitude();
							 LatLng latLng=new LatLng(latitude, longitude);
								builder.include(latLng);
								size+=1;
						 }
						 
						 if(size>0){
							 LatLngBounds latLngBounds = builder.build();
							 aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, size));
						 }
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static entry point that requests positions for the given joins; the raw List is read as Join
	 * elements.
	 */
	public static void loadJoins(TrackingActivity trackingActivity, List joins) {
		trackingActivity.loadJoinPositions(joins);
	}
	
	
	/**
	 * Records each user's avatar path before requesting that user's position, so applyPosition can
	 * find the path; ids are narrowed to int to match the map keys. A null or empty list does
	 * nothing. The method is synchronized on this activity, as requestPosition is.
	 */
	private synchronized void loadJoinPositions(List<Join> joins){
		if(joins!=null && joins.size()>0){
			for(Join join : joins){
				this.avatarUrls.put((int) join.getUser().getId(), join.getUser().getImagePath());
				this.requestPosition((int)join.getUser().getId());
			}
		}
	}
	
	
	/**
	 * Starts from the built-in drawable URI and switches to the current user's avatar, resized to
	 * 60dp square, when Constants.currentUser has a non-empty image path;
	 * LocationStyleImageListener receives the marker view with the load.
	 */
	private void initSelfMarker() {
		View view = getLayoutInflater().inflate(R.layout.custom_marker, null);
		CircleImageView2 imgView = (CircleImageView2) view.findViewById(R.id.img_task_head);

		String imageUrl = "drawable://2130837698";
		if (Constants.currentUser!=null&&!StringUtils.isEmpty(Constants.currentUser.getImagePath())) {
			imageUrl = StringUtils.getResizedImageUrl(AppUtils.dpToPx(60.0F),AppUtils.dpToPx(60.0F), 1, Constants.currentUser.getImagePath());
		}
		ImageLoader.getInstance().displayImage(imageUrl, imgView, Constants.defaultImageOptions,new LocationStyleImageListener(this,imgView,view));
		
		// Zooms to two levels below the map's maximum, so a map whose maximum is 19 starts at 17.
		float zoom= aMap.getMaxZoomLevel()-2;
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

	}

	/**
	 * Does nothing when the task user's image path is empty; otherwise the view and task position
	 * are passed with the load to MarkerImageListener.
	 */
	private void addTaskMarker(LatLng latLng, String path) {
		View view = getLayoutInflater().inflate(R.layout.custom_marker, null);
		CircleImageView2 imgView = (CircleImageView2) view.findViewById(R.id.img_task_head);
		if (!StringUtils.isEmpty(path)) {
			String imageUrl = StringUtils.getResizedImageUrl(AppUtils.dpToPx(60.0F),AppUtils.dpToPx(60.0F), 1, path);
			ImageLoader.getInstance().displayImage(imageUrl, imgView,Constants.defaultImageOptions, new MarkerImageListener(this, view, imgView, latLng));
		}
	}
	
	/**
	 * Adds nothing to the map itself. A user who already has a marker in markersByUserId is moved
	 * to latLng. For a new user, the inflated view, the position and the uid go to
	 * BoundsMarkerImageListener through the avatar load, and an empty path stops there.
	 */
	private void placeUserMarker(int uid,LatLng latLng, String path) {
		Marker marker=this.markersByUserId.get(uid);
		 if(marker!=null){
			 marker.setPosition(latLng);
		 } else {
				View view = getLayoutInflater().inflate(R.layout.custom_marker, null);
				CircleImageView2 imgView = (CircleImageView2) view.findViewById(R.id.img_task_head);
				if (!StringUtils.isEmpty(path)) {
					String imageUrl = StringUtils.getResizedImageUrl(AppUtils.dpToPx(60.0F),AppUtils.dpToPx(60.0F), 1, path);
					ImageLoader.getInstance().displayImage(imageUrl, imgView,Constants.defaultImageOptions, new BoundsMarkerImageListener(this, view, imgView, latLng,uid));
				}
		 }
	}


	/**
	 * A new LocationReceiver is registered on each resume for this activity's action string and
	 * unregistered in onPause, so the two calls must stay paired; message 1 is sent with no delay.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		refreshReceiver = new LocationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gartenix.Quick.ui.TrackingActivity");
		registerReceiver(refreshReceiver, filter);
		
		((SysInfoApp) getApplicationContext()).startGpsService(true);
		handler.sendEmptyMessage(1);
		 
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Removing message 1, including one queued with the one-minute delay, keeps the handler
		// idle while the screen is paused.
		handler.removeMessages(1);
		if(refreshReceiver!=null){
			unregisterReceiver(refreshReceiver);
		}
		
		((SysInfoApp) getApplicationContext()).stopGpsService();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears locationListener before the map is destroyed.
		this.deactivate();
		mapView.onDestroy();
	}

	/**
	 * A tap on the info window toggles it between shown and hidden.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
	}

	/**
	 * Both adapter methods inflate a fresh layout on each call and fill it the same way, through
	 * fillInfoView.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		this.fillInfoView(marker, view);
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		this.fillInfoView(marker, view);
		return view;
	}


	/**
	 * Stores the map's listener and passes it SysInfoApp's last location at once, if there is one,
	 * so the map has a position before the next update.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if(((SysInfoApp) getApplicationContext()).getLocation()!=null){
			locationListener.onLocationChanged(((SysInfoApp) getApplicationContext()).getLocation());
		}
		 
	}

	@Override
	public void deactivate() {
		locationListener = null;
	}

	@Override
	public void onMapClick(LatLng arg0) {
	}

	/**
	 * Hides an open info window; returning false leaves the rest of the click to the map's default
	 * handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		}
		return false;
	}

	/**
	 * Created anew in each onResume; it is null before the first resume, which the check in
	 * onPause allows for.
	 */
	private BroadcastReceiver refreshReceiver;

	/**
	 * Message 1 is sent on resume, sent again one minute after the last join page when there are
	 * joins, and removed on pause.
	 */
	private Handler handler = new TrackingHandler(this);

	@Override
	public void onMapLoaded() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		 if(((SysInfoApp)getApplicationContext()).getLocation()!=null){
			 double latitude=((SysInfoApp)getApplicationContext()).getLocation().getLatitude();
			 double longitude=((SysInfoApp)getApplicationContext()).getLocation().getLongitude();
			 LatLng latLng=new LatLng(latitude, longitude);
				builder.include(latLng);
		 }
		
	}

	/**
	 * Shows the title in red at size 15 and the snippet in black at size 16, each span covering
	 * the whole text; a null title or snippet leaves its view empty.
	 */
	public void fillInfoView(Marker marker, View view) {
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);
		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, snippetText.length(), 0);
			snippetUi.setTextSize(16);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}
	
	
/**
 * Static accessors from here down let code outside the class read or replace private state of a
 * given instance; each one touches a single field.
 */
public static AMap getAMap(TrackingActivity trackingActivity) {
		return trackingActivity.aMap;
	}



public static OnLocationChangedListener getLocationListener(TrackingActivity trackingActivity) {
	return trackingActivity.locationListener;
}


public static double getTaskLatitude(TrackingActivity trackingActivity) {
	return trackingActivity.taskLatitude;
}




public static double getTaskLongitude(TrackingActivity trackingActivity) {
	return trackingActivity.taskLongitude;
}




public static List getJoins(TrackingActivity trackingActivity) {
	return trackingActivity.joins;
}



/**
 * Replaces the join list outright; applyJoinList appends to whatever list is set here.
 */
public static void setJoins(TrackingActivity trackingActivity,
		List joins) {
	trackingActivity.joins=joins;
}

/**
 * Must be set before positions arrive, since placeUserMarker looks up markers in this map.
 */
public static void setMarkers(TrackingActivity trackingActivity,
		Map markersByUserId) {
	trackingActivity.markersByUserId=markersByUserId;
}



public static Map<Integer, Marker> getMarkers(TrackingActivity trackingActivity) {
	return trackingActivity.markersByUserId;
}




public static long getTaskId(TrackingActivity trackingActivity) {
	return trackingActivity.taskId;
}


public static boolean isJoinListLoaded(TrackingActivity trackingActivity) {
	return trackingActivity.joinListLoaded;
}


}
