package com.ixtezo.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's location as the location providers last knew it when the tracker was made: the
 * newest fix of the enabled providers.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location fix = locationManager.getLastKnownLocation(provider);
				if (fix != null && (location == null || fix.getTime() > location.getTime())) {
					location = fix;
				}
			}
		} catch (SecurityException e) {
			// No location permission: no location.
			location = null;
		}
	}

	/** True when a provider has given a location. */
	public boolean canGetLocation() {
		return location != null;
	}

	/** 0 when there is no location. */
	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	/** 0 when there is no location. */
	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}
}
