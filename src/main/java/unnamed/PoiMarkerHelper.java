/*
 * Puts one map marker per PoiItem on an AMap and keeps the markers in a list whose positions match
 * the POI list. indexOfMarker and getPoiItem use that match to turn a tapped marker back into its
 * PoiItem. addMarkers must run before showFirstInfo or indexOfMarker can find anything. fitBounds
 * moves the camera to bounds built from the items.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.gartenix.Quick.R;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiMarkerHelper {
	private Context context;
	private AMap map;
	private List<PoiItem> poiItems;
	public PoiMarkerHelper(Context context, AMap aMap, List<PoiItem> pItems) {
		this.context = context;
		this.map = aMap;
		this.poiItems = pItems;
	}
	/**
	 * addMarkers fills this in POI order. removeMarkers takes the markers off the map without
	 * clearing this list, so indexOfMarker and showFirstInfo still see them.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	public void addMarkers() {
		
		for (int i = 0; i < this.poiItems.size(); i++) {
			Marker marker = this.map.addMarker(this.createMarkerOptions(i));
			// The POI index is stored on the marker, so a handler can read the position back from
			// the marker itself.
			marker.setObject(i);
			this.markers.add(marker);
		}
	}
	public void removeMarkers() {

		for (Marker marker : markers) {
			marker.remove();
		}
	}
	
	/**
	 * Opens the info window of the first result's marker.
	 */
	public void showFirstInfo() {
		if (!this.markers.isEmpty()) {
			this.markers.get(0).showInfoWindow();
		}
	}

	/**
	 *  定义事件：移动地图，让所有Marker都在可视区域内
	 */
	public void fitBounds() {
		if (this.poiItems != null && this.poiItems.size() > 0 && this.map != null) {
			LatLngBounds bounds = this.computeBounds();

			// 5 is the padding, in pixels, kept between the bounds and the map edge.
			this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));

		}
	}
	/**
	 *  给可视区域添加边界范围
	 */
	private LatLngBounds computeBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < 1; i++) {
			b.include(new LatLng(this.poiItems.get(i).getLatLonPoint().getLatitude(), this.poiItems.get(i).getLatLonPoint().getLongitude()));
		}
		return b.build();
	}
	
	@SuppressWarnings("static-access")
	private MarkerOptions createMarkerOptions(int index) {
		// An anchor of (0.5, 1) puts the bottom centre of the icon on the coordinate, so the pin's
		// tip marks the spot.
		return new MarkerOptions()
				.anchor(0.5f, 1)
				.position(new LatLng(this.poiItems.get(index).getLatLonPoint().getLatitude(), this.poiItems.get(index).getLatLonPoint().getLongitude()))
				.title(this.getTitleAt(index)).snippet(this.getSnippetAt(index))
				.icon(this.createIcon(index));
	}
	
	
	/**
	 *  创建Marker图标
	 */
	@SuppressWarnings("static-access")
	protected BitmapDescriptor createIcon(int index) {

		if (index < 27) {

			String iconName = "" + (char) ('A' + index);
		}

		// Every marker gets the same marker_red drawable, whatever the index.
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.marker_red));
	}
	
	
	protected String getTitleAt(int index) {
		return this.poiItems.get(index).getTitle();
	}

	protected String getSnippetAt(int index) {
		return this.poiItems.get(index).getSnippet();
	}
	
	/**
	 * A linear search by equals; it returns -1 for a marker this helper did not add, which
	 * getPoiItem turns into null.
	 */
	public int indexOfMarker(Marker marker) {
		for (int i = 0; i < this.markers.size(); i++) {
			if (this.markers.get(i).equals(marker)) {
				return i;
			}
		}
		return -1;
	}

	public PoiItem getPoiItem(int index) {
		
		// Any out-of-range index, including -1 from indexOfMarker, gives null instead of throwing.
		return index >= 0 && index < this.poiItems.size() ? this.poiItems.get(index) : null;
	}
}
