// Stand-in for Google Maps' CameraUpdate (a renderer, not rebuilt): a camera move made by
// CameraUpdateFactory, applied by the GoogleMap stand-in to its current camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

	/** New centre, or null to keep the current one. */
	private final LatLng target;
	/** New zoom level, or NaN to keep the current one. */
	private final float zoom;
	/** Added to the zoom level after the above. */
	private final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	CameraPosition applyTo(CameraPosition current) {
		float newZoom = (Float.isNaN(zoom) ? current.zoom : zoom) + zoomBy;
		newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		return new CameraPosition(target != null ? target : current.target, newZoom);
	}
}
