/*
 * Downloads an image with HTTP GET, using the connection and socket time-outs from Keys, and
 * decodes it into a Bitmap.
 */
package com.ixtezo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.InputStream;

/**
 * Fetches the picture that a push notification shows.
 */
public class AirBopImageDownloader {

	/**
	 * Returns the image at the URL, or null when it cannot be fetched or decoded.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpGet request = new HttpGet(url);
			HttpParams httpParameters = request.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, Keys.CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, Keys.SOCKET_TIMEOUT);
			HttpResponse response = new DefaultHttpClient().execute(request);
			HttpEntity entity = response.getEntity();
			// Any status other than 200, or a reply without a body, gives null without reading the
			// stream.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
				Log.w("AirBopImageDownloader", "No image at " + url);
				return null;
			}
			InputStream inStream = entity.getContent();
			try {
				// decodeStream returns null for data that is not an image. The finally block
				// closes the stream in both cases.
				return BitmapFactory.decodeStream(inStream);
			} finally {
				inStream.close();
			}
		} catch (Exception e) {
			// Every network or decoding exception is logged and turned into null, so callers only
			// need a null check.
			Log.w("AirBopImageDownloader", "Error while fetching " + url + ": " + e);
			return null;
		}
	}
}
