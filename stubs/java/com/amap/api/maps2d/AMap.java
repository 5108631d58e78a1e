// Stand-in for the AMap 2D map SDK's AMap: the map model behind a MapView. It keeps the markers, the camera,
// the location source and the listeners; MapView draws it and turns touches into its callbacks.
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	static final float MIN_ZOOM = 3f, MAX_ZOOM = 19f;

	private final Handler main = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
	MapView view;
	boolean loaded;
	private final UiSettings uiSettings = new UiSettings();

	LocationSource locationSource;
	boolean myLocationEnabled;
	MyLocationStyle myLocationStyle;
	Location myLocation;
	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			boolean first = myLocation == null;
			myLocation = location;
			if (first && location != null)
				moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			else
				refresh();
		}
	};

	OnMarkerClickListener onMarkerClick;
	OnMarkerDragListener onMarkerDrag;
	OnMapClickListener onMapClick;
	OnMapLongClickListener onMapLongClick;
	OnCameraChangeListener onCameraChange;
	OnMapLoadedListener onMapLoaded;
	OnInfoWindowClickListener onInfoWindowClick;
	InfoWindowAdapter infoWindowAdapter;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, this::refresh);
		markers.add(marker);
		refresh();
		return marker;
	}

	public void clear() {
		for (Marker m : new ArrayList<Marker>(markers))
			m.remove();
		markers.clear();
		refresh();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition next = update.change.apply(this, camera);
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
		camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
		refresh();
		final CameraPosition moved = camera;
		main.post(() -> {
			if (onCameraChange != null) {
				onCameraChange.onCameraChange(moved);
				onCameraChange.onCameraChangeFinish(moved);
			}
		});
	}

	/** Moves at once: this map has no animation. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null)
			locationSource.deactivate();
		locationSource = source;
		if (myLocationEnabled && source != null)
			source.activate(locationListener);
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled)
			return;
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled)
				locationSource.activate(locationListener);
			else
				locationSource.deactivate();
		}
		refresh();
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		refresh();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClick = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDrag = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClick = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClick = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChange = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoaded = listener;
		if (loaded)
			postMapLoaded();
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClick = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
		refresh();
	}

	void postMapLoaded() {
		final OnMapLoadedListener listener = onMapLoaded;
		if (listener != null)
			main.post(listener::onMapLoaded);
	}

	/** Deactivates the location source when the map goes away. */
	void destroy() {
		if (myLocationEnabled && locationSource != null)
			locationSource.deactivate();
		myLocationEnabled = false;
	}

	void refresh() {
		// Any marker whose isVisible() is false is dropped from the list for good. It is then
		// neither drawn nor hit-tested, even if it is made visible again. In the AMap SDK, a
		// hidden marker stays on the map and can be shown again.
		markers.removeIf(m -> !m.isVisible());
		if (view != null)
			view.render();
	}

	int width() {
		return view == null ? 0 : view.getWidth();
	}

	int height() {
		return view == null ? 0 : view.getHeight();
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	float zoomToFit(LatLngBounds bounds, int padding, float zoom) {
		double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
		double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		int w = width() - 2 * padding, h = height() - 2 * padding;
		if (w <= 0 || h <= 0 || (latSpan <= 0 && lngSpan <= 0))
			return zoom;
		double ppd = Math.min(lngSpan > 0 ? w / lngSpan : Double.MAX_VALUE, latSpan > 0 ? h / latSpan : Double.MAX_VALUE);
		return (float) (Math.log(ppd * 360 / 256) / Math.log(2));
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
