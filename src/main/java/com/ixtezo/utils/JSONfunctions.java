package com.ixtezo.utils;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Fetches a JSON document, such as a geocoder answer, with a plain GET.
 */
public class JSONfunctions {

	/**
	 * Returns the parsed body, or null when the request fails or the body is not a JSON object.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			HttpGet request = new HttpGet(url);
			HttpParams httpParameters = request.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, Keys.CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, Keys.SOCKET_TIMEOUT);
			HttpResponse response = new DefaultHttpClient().execute(request);
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return null;
			}
			InputStream inStream = entity.getContent();
			try {
				return new JSONObject(CommonFunctions.convertInputStreamToString(inStream));
			} finally {
				inStream.close();
			}
		} catch (Exception e) {
			Log.e("JSONfunctions", "Request to " + url + " failed: " + e);
			return null;
		}
	}
}
