// Stand-in for the AMap 2D map SDK's Marker: a pin the map keeps, remembering the options it was added with.
package com.amap.api.maps2d.model;

public final class Marker {
	private final MarkerOptions options;
	private final Runnable onChange;
	private Object object;
	private boolean infoWindowShown;
	private boolean visible = true;

	/** Made by AMap.addMarker; onChange asks the map to draw again. */
	public Marker(MarkerOptions options, Runnable onChange) {
		this.options = options;
		this.onChange = onChange;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public void setPosition(LatLng position) {
		options.position = position;
		onChange.run();
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	public float getAnchorU() {
		return options.anchorU;
	}

	public float getAnchorV() {
		return options.anchorV;
	}

	public boolean isDraggable() {
		return options.draggable;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		onChange.run();
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		onChange.run();
	}

	public boolean isVisible() {
		return visible;
	}

	/** Takes the marker off its map for good. */
	public void remove() {
		visible = false;
		infoWindowShown = false;
		onChange.run();
	}
}
