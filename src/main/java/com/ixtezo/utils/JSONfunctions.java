package com.ixtezo.utils;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * Fetches a JSON document, such as a geocoder answer, with a plain GET.
 */
public class JSONfunctions {

	/**
	 * Returns the parsed body, or null when the request fails or the body is not a JSON object.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			String body = CommonFunctions.fetch(new HttpGet(url));
			return body == null ? null : new JSONObject(body);
		} catch (Exception e) {
			Log.e("JSONfunctions", "Request to " + url + " failed: " + e);
			return null;
		}
	}
}
