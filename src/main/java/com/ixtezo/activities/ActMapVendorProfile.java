/*
 * Reads a coordinate pair and an optional address from the intent extras, both as strings, and
 * reverse-geocodes the pair in a background task. The marker, the address text and the camera are
 * set only when that task finishes, so the map is not positioned until the lookup returns. A
 * non-empty address from the intent is shown in preference to the looked-up one.
 */
package com.ixtezo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtezo.R;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.JSONfunctions;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a fixed location passed in the intent, with a marker and its address. Zoom controls are
 * enabled; gestures are switched off.
 */
public class ActMapVendorProfile extends ActionBarActivity {
	private GoogleMap googleMap;
	GoogleMap map;
	boolean isCameraSet = false;
	private ProgressDialog prg;
	private View rootView; 
	/**
	 * Parsed from the intent extras; both stay 0.0 when no extras arrive, which puts the marker at
	 * (0, 0).
	 */
	double usrLat, usrLng;
	/**
	 * isErr latches on the first failure and is static, so errMsg keeps that first message while
	 * the class stays loaded.
	 */
	private static String errMsg = null;
	private static boolean isErr = false;
	TextView poiAddress;
	/**
	 * mAddress comes from the intent, and formattedAddress comes from the lookup.
	 */
	String formattedAddress,mAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.act_map_dlg);
			
			poiAddress = (TextView) findViewById(R.id.poiAddress); 
			

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.windhya_actionbar_color)));
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				// Forcing this hidden flag to false makes the action bar show an overflow button;
				// any reflection failure is ignored.
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception e) {}
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Double.valueOf throws on a missing or non-numeric extra, and the outer catch
				// then skips the rest of setup, so no map is configured and no lookup runs.
				usrLat = Double.valueOf(extras.getString("usrLat"));
				usrLng = Double.valueOf(extras.getString("usrLng"));
				mAddress = extras.getString("address");
			}
			
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			// initilizeMap, called just below when services are connected, turns these gestures
			// back off, leaving the zoom controls on and the gestures off.
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setScrollGesturesEnabled(true);
			googleMap.getUiSettings().setTiltGesturesEnabled(true);

			prg = new ProgressDialog(this);			
			
			rootView = findViewById(R.id.map_view);

			// The lookup, and with it the marker and the camera move, starts only when Play
			// services are connected.
			if(CommonFunctions.isGoogleservicesConnected()){
				initilizeMap();
				new LongOperation().execute("");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:			
			finish();    
			break;
		default:
			break;
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Rect dialogBounds = new Rect();
		rootView.getHitRect(dialogBounds);
		if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
			// Tapped outside: keep the activity open and consume the event
			setFinishOnTouchOutside(false);
			return true;
		}

		return false;
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch(keycode) {
		case KeyEvent.KEYCODE_BACK:
			finish();    	        
			break;
		}
		return true; // Return true to indicate that the event was handled.
	}

	private void setInitialCamera(){		
		mapMarkerPart();
		
		// An intent address that is present and non-empty wins; otherwise the looked-up address is
		// shown, and it stays null if the lookup failed.
		if(mAddress != null)
		{
			if(mAddress.length() > 0){
				poiAddress.setText(mAddress);
			}
			else
			{
				poiAddress.setText(formattedAddress);
			}
		}
		else
		{
			poiAddress.setText(formattedAddress);
		}
		// The final camera is centered on the point at zoom 14, which replaces the zoom set in
		// mapMarkerPart.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(usrLat, usrLng), 14));
	}
	
	/**
	 * Adds a marker at the intent point and centers the camera on it.
	 */
	private void mapMarkerPart() {
		LatLng latLng = new LatLng(usrLat, usrLng);
		MarkerOptions marker = new MarkerOptions()
				.position(latLng);
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		if (supportMapFragment != null) {
			supportMapFragment.getMap();
		}
		
		googleMap.addMarker(marker);
		CameraUpdate centerUpdate = CameraUpdateFactory.newLatLng(latLng);
		// Zooms in by 4 levels from the current zoom.
		CameraUpdate zoomUpdate = CameraUpdateFactory.zoomBy(4);
	    googleMap.moveCamera(centerUpdate);
	    googleMap.moveCamera(zoomUpdate);
	}

	private void initilizeMap() {
		try{
			if (googleMap != null) {
				googleMap.getUiSettings().setAllGesturesEnabled(false);
				googleMap.getUiSettings().setScrollGesturesEnabled(false);
				googleMap.getUiSettings().setZoomGesturesEnabled(false);
				if (googleMap == null) {
					CommonFunctions.toastShow(getApplicationContext(), "Sorry! unable to create maps", true);
				}
			}
		}catch(Exception e){}
	}	

	
	public void onPause()
	{
		super.onPause();
		// Only a dialog that exists and is showing gets dismissed.
		if(prg != null){
			if(prg.isShowing()){
				prg.dismiss();	
			}
		}		
	}	
	
	
	/**
	 * Reverse-geocodes the intent point; onPostExecute runs even when the lookup fails, so the map
	 * is still positioned.
	 */
	private class LongOperation extends AsyncTask<String, Integer, String> {

		JSONObject jsonobject;
		JSONArray jsonarray = null;
		/**
		 * Built at construction, which happens after onCreate has parsed usrLat and usrLng.
		 */
		String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+usrLat+","+usrLng+"&sensor=false";

		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected String doInBackground(String... params)
		{
			try 
			{
				jsonobject = JSONfunctions.getJSONfromURL(url);
				// Only the first result's formatted_address is kept; an empty results array throws
				// JSONException.
				jsonarray = jsonobject.getJSONArray("results");
				jsonobject = jsonarray.getJSONObject(0);
				formattedAddress = jsonobject.getString("formatted_address");				
				Log.d("", "");				
			} 
			catch (JSONException e)
			{						
				if (!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}
			catch(Exception e)
			{						
				if (!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);				
			}	
			return "Executed";
		}
		protected void onProgressUpdate(Integer... arrMsg)
		{		
			// Failures publish 0, but this class shows nothing for it.
			if (arrMsg[0] == 0) 
			{				
			} 			
		}

		@Override
		protected void onPostExecute(String result) 
		{			
			// The marker, the address text and the camera are all set here on the UI thread, once
			// the lookup has finished.
			setInitialCamera();
		}
	}
}
