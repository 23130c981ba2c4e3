// Stand-in for Google Maps' MarkerOptions (a renderer, not rebuilt): where a marker goes; the map
// stand-in keeps the markers added to it and draws none.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
