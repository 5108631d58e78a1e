// Stand-in for the AMap 2D map SDK's MapView. There are no tiles: it draws its AMap's markers, info windows and
// own-location icon over a plain background, and turns taps, long presses and drags into the map's callbacks.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {
	private static final int DOT = 12;
	private final AMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private Marker dragging;
	private boolean panned;

	public MapView(Context context) {
		this(context, null, new AMap());
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, new AMap());
	}

	MapView(Context context, AttributeSet attrs, AMap map) {
		super(context, attrs);
		this.map = map;
		map.view = this;
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new Gestures());
	}

	public AMap getMap() {
		return map;
	}

	/** The map keeps no state of its own between instances, so the lifecycle calls have nothing to do but the last. */
	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * These stay empty here, while the SDK's MapView needs onCreate, onResume, onPause and
	 * onSaveInstanceState to run its map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0 && !map.loaded) {
			map.loaded = true;
			map.postMapLoaded();
		}
		render();
	}

	/** Redraws markers and lays out the shown info windows again. */
	void render() {
		removeAllViews();
		AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
		for (final Marker m : map.markers) {
			if (!m.isInfoWindowShown())
				continue;
			View window = adapter == null ? null : adapter.getInfoWindow(m);
			if (window == null && adapter != null)
				window = adapter.getInfoContents(m);
			if (window == null) {
				if (m.getTitle() == null && m.getSnippet() == null)
					continue;
				TextView text = new TextView(getContext());
				text.setBackgroundColor(Color.WHITE);
				text.setText(m.getTitle() == null ? m.getSnippet() : m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet());
				window = text;
			}
			window.setOnClickListener(v -> {
				if (map.onInfoWindowClick != null)
					map.onInfoWindowClick.onInfoWindowClick(m);
			});
			window.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			Point p = map.getProjection().toScreenLocation(m.getPosition());
			window.setTranslationX(p.x - window.getMeasuredWidth() / 2f);
			window.setTranslationY(p.y - iconHeight(m) * m.getAnchorV() - window.getMeasuredHeight());
			addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		Projection projection = map.getProjection();
		for (Marker m : map.markers) {
			Point p = projection.toScreenLocation(m.getPosition());
			Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() * m.getAnchorU(), p.y - icon.getHeight() * m.getAnchorV(), paint);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(p.x, p.y - DOT, DOT, paint);
			}
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
			Bitmap icon = map.myLocationStyle == null || map.myLocationStyle.getMyLocationIcon() == null ? null
					: map.myLocationStyle.getMyLocationIcon().getBitmap();
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() * map.myLocationStyle.getAnchorU(),
						p.y - icon.getHeight() * map.myLocationStyle.getAnchorV(), paint);
			} else {
				paint.setColor(Color.BLUE);
				canvas.drawCircle(p.x, p.y, DOT / 2f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (dragging != null && map.onMarkerDrag != null)
				map.onMarkerDrag.onMarkerDragEnd(dragging);
			dragging = null;
			if (panned && map.onCameraChange != null)
				map.onCameraChange.onCameraChangeFinish(map.camera);
			panned = false;
		}
		return true;
	}

	private static int iconHeight(Marker m) {
		return m.getIcon() == null ? 2 * DOT : m.getIcon().getBitmap().getHeight();
	}

	private Marker markerAt(float x, float y) {
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker m = map.markers.get(i);
			Point p = map.getProjection().toScreenLocation(m.getPosition());
			int w = m.getIcon() == null ? 2 * DOT : m.getIcon().getBitmap().getWidth(), h = iconHeight(m);
			float left = p.x - w * m.getAnchorU(), top = p.y - h * m.getAnchorV();
			if (x >= left && x <= left + w && y >= top && y <= top + h)
				return m;
		}
		return null;
	}

	private LatLng pointAt(MotionEvent e) {
		return map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Marker m = markerAt(e.getX(), e.getY());
			if (m != null) {
				if (map.onMarkerClick == null || !map.onMarkerClick.onMarkerClick(m))
					m.showInfoWindow();
				return true;
			}
			for (Marker shown : map.markers)
				if (shown.isInfoWindowShown())
					shown.hideInfoWindow();
			if (map.onMapClick != null)
				map.onMapClick.onMapClick(pointAt(e));
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Marker m = markerAt(e.getX(), e.getY());
			if (m != null && m.isDraggable()) {
				dragging = m;
				if (map.onMarkerDrag != null)
					map.onMarkerDrag.onMarkerDragStart(m);
			} else if (map.onMapLongClick != null) {
				map.onMapLongClick.onMapLongClick(pointAt(e));
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			if (dragging != null) {
				dragging.setPosition(pointAt(e2));
				if (map.onMarkerDrag != null)
					map.onMarkerDrag.onMarkerDrag(dragging);
				return true;
			}
			CameraPosition c = map.camera;
			LatLng target = map.getProjection().fromScreenLocation(new Point((int) (getWidth() / 2f + dx), (int) (getHeight() / 2f + dy)));
			map.camera = new CameraPosition(target, c.zoom, c.tilt, c.bearing);
			panned = true;
			map.refresh();
			if (map.onCameraChange != null)
				map.onCameraChange.onCameraChange(map.camera);
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Double tap is the only zoom gesture here; the SDK's map also zooms by pinching.
			map.moveCamera(CameraUpdateFactory.zoomTo(map.camera.zoom + 1));
			return true;
		}
	}
}
