package com.ixtezo.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's last known location as JSON, read by the screens into DevicePojo:
 * {"latitudeLongitudeAvailable":true|false,"latitude":..,"longitude":..}; without a location both
 * coordinates are 0.
 */
public class DeviceInformation {

	private final GPSTracker tracker;

	public DeviceInformation(Context context) {
		tracker = new GPSTracker(context);
	}

	public String getFinalJsonResult() {
		JSONObject result = new JSONObject();
		try {
			result.put("latitudeLongitudeAvailable", tracker.canGetLocation());
			result.put("latitude", tracker.getLatitude());
			result.put("longitude", tracker.getLongitude());
		} catch (JSONException e) {
			Log.e("DeviceInformation", e.toString());
		}
		return result.toString();
	}
}
