// Stand-in for Google Maps' GoogleMap (a renderer, not rebuilt): draws no map. It keeps the camera
// position and the markers added to it; each camera move is reported to the camera-change listener
// on the main thread after the call, as a real map reports it after its next frame; the map-loaded
// callback runs once the map's view has been laid out (at once if it already is); a tap on the view
// is reported to the map-click listener as the point under the finger.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	/** Width in pixels of the whole world at zoom 0 (web Mercator tiles). */
	private static final double WORLD_SIZE = 256;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition cameraPosition = new CameraPosition.Builder().build();
	private OnCameraChangeListener cameraChangeListener;
	private OnMapLoadedCallback mapLoadedCallback;
	private OnMapClickListener mapClickListener;
	private boolean laidOut;
	boolean myLocationEnabled;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		final CameraPosition moved = update.applyTo(cameraPosition);
		cameraPosition = moved;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(moved);
				}
			}
		});
	}

	/** Nothing is drawn, so an animated move ends at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (laidOut) {
			postMapLoaded();
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	/** Called by SupportMapFragment when the map's view has been laid out. */
	void onViewLaidOut() {
		if (!laidOut) {
			laidOut = true;
			postMapLoaded();
		}
	}

	/** Called by SupportMapFragment for a tap at (dx, dy) pixels from the view's centre. */
	void onTap(float dx, float dy) {
		if (mapClickListener == null) {
			return;
		}
		double world = WORLD_SIZE * Math.pow(2, cameraPosition.zoom);
		double sinLat = Math.sin(Math.toRadians(cameraPosition.target.latitude));
		double x = (cameraPosition.target.longitude + 180) / 360 * world + dx;
		double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * world + dy;
		double lng = x / world * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
		mapClickListener.onMapClick(new LatLng(lat, lng));
	}

	private void postMapLoaded() {
		final OnMapLoadedCallback callback = mapLoadedCallback;
		mapLoadedCallback = null;
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}
}
