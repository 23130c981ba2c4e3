/*
 * Lets the user pick a point on a Google map and shows its street address. The point is kept in
 * static fields shared by every instance and is also written to AppController. onCreate picks a
 * starting point, centers the camera there at zoom 17, and registers a camera listener; its
 * map-loaded callback saves the camera target and starts a reverse-geocoding task. A search runs a
 * forward geocode of the typed text plus the default city, then the reverse lookup, which stores
 * the result as the map reference point and restarts the activity so the next onCreate opens
 * there.
 */
package com.ixtezo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtezo.R;
import com.ixtezo.beans.DevicePojo;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.DeviceInformation;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.GPSTracker;
import com.ixtezo.utils.JSONfunctions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMap extends ActionBarActivity {
	RelativeLayout map_view;
	private GoogleMap googleMap;
	GoogleMap map;
	boolean isCameraSet = false;
	private ProgressDialog prg;
	private View rootView; 
	/**
	 * Static, so the point survives across instances, including the restart after a search; both
	 * tasks and the map-loaded callback read or write these.
	 */
	private static double latitude = 0, longitude = 0;	
	/**
	 * isErr latches on the first failure and is static, so errMsg keeps that first message for as
	 * long as the class stays loaded, while the toast still appears on every failure.
	 */
	private static String errMsg = null;
	private static boolean isErr = false;
	TextView poiAddress;
	String formattedAddress;
	StringBuilder finalRequest;
	Button btnSearchId,btnConfirmId;
	EditText edtSearchId;
	/**
	 * An instance field, so it is false again in the activity restarted after a search; that keeps
	 * the restarted screen from restarting itself when its own lookup finishes.
	 */
	boolean isSearchClicked = false;
	GPSTracker gps;
	LocationManager locationManager;
	Location lastKnownLocationNetwork,lastKnownLocationGPS;
	String defaultCity = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			setContentView(R.layout.act_map);
			map_view = (RelativeLayout) findViewById(R.id.map_view);
			map_view.setEnabled(false);
			// When the city is missing or unreadable, "Bangalore" is used, and it is appended to
			// every search query.
			SharedPreferences prefCity = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			try{
				if(prefCity.getString("defaultCity", null) == null){
					defaultCity = "Bangalore";
				}
				else
				{
					defaultCity = prefCity.getString("defaultCity", null);
				}
			}
			catch(Exception e){
				defaultCity = "Bangalore";
			}

			// Only both values exactly 0 means no map reference point; for example (0, 77.6) still
			// counts as set and is used.
			if((AppController.getMapRefLatitude() == 0) && (AppController.getMapRefLongitude() == 0))
			{
				// Device details arrive as a JSON string that Gson maps onto DevicePojo; the
				// device's own coordinates take precedence over the ones stored in AppController.
				DeviceInformation deviceObj = new DeviceInformation(this);
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson=gsonBuilder.create();	
				DevicePojo obj = gson.fromJson(deviceObj.getFinalJsonResult(), DevicePojo.class);

				if(obj.isLatitudeLongitudeAvailable())
				{
					latitude = obj.getLatitude();
					longitude = obj.getLongitude();
				}
				else
				{
					// Falls back to the stored point, and to the app defaults when that stored
					// point is (0, 0).
					if((AppController.getLatitude() == 0) && (AppController.getLongitude() == 0))
					{
						latitude = AppController.getDefaultLatitude();
						longitude =  AppController.getDefaultLongitude();
					}
					else
					{
						latitude = AppController.getLatitude();
						longitude = AppController.getLongitude();
					}
				}
			}
			else
			{
				latitude = AppController.getMapRefLatitude();
				longitude =  AppController.getMapRefLongitude();
			}

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.windhya_actionbar_color)));
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				// Forcing this hidden ViewConfiguration flag to false makes the device look as if
				// it had no hardware menu key, so the action bar shows an overflow button; any
				// reflection failure is ignored.
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception e) {}


			poiAddress = (TextView) findViewById(R.id.poiAddress);
			btnSearchId = (Button) findViewById(R.id.btnSearchId);
			edtSearchId = (EditText) findViewById(R.id.edtSearchId);
			btnConfirmId = (Button) findViewById(R.id.btnConfirmId);		
			// Stays hidden until the first address lookup finishes.
			poiAddress.setVisibility(View.GONE);
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			gps = new GPSTracker(this);

			prg = new ProgressDialog(this);

			locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

			lastKnownLocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			lastKnownLocationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			rootView = findViewById(R.id.map_view);			

			// Map setup and the first camera move happen only when Play services are connected.
			if(CommonFunctions.isGoogleservicesConnected()){
				initilizeMap();
				setInitialCamera();
			}

		}catch(Exception e){
			// A failure during setup is only logged, and onCreate goes on to the listener and
			// button wiring below.
			e.printStackTrace();
		}

		try{				
			// When offline, no camera listener is registered and the settings alert from
			// DlgUniversalError is shown instead.
			if(CommonFunctions.isOnline(this))
			{
				if(CommonFunctions.isGoogleservicesConnected())
				{				
					// Each camera change sets a map-loaded callback, and that callback reads the
					// camera's current target rather than the position passed to onCameraChange.
					googleMap.setOnCameraChangeListener (		  
							new GoogleMap.OnCameraChangeListener () {
								@Override
								public void onCameraChange(CameraPosition arg0) {
									googleMap.setOnMapLoadedCallback(	
											new GoogleMap.OnMapLoadedCallback(){								
												@Override
												public void onMapLoaded() {								
													// The target goes into the static fields, which the
													// next LongOperation reads when it is constructed,
													// and into AppController, where it remains as the
													// picked point.
													LatLng  latLng   =  googleMap.getCameraPosition().target; 

													latitude = latLng.latitude;
													longitude = latLng.longitude;

													AppController.setLatitude(latitude);
													AppController.setLongitude(longitude);

													// The lookup runs only when neither coordinate is
													// exactly 0, so a target such as (0.0, 77.6) gets no
													// address.
													if(!(latitude == 0) && !(longitude == 0))
														new LongOperation().execute("");
												}
											});
								}
							});
					Log.d("", "");
				}
			}
			else{
				DlgUniversalError.settingsAlert(this);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		btnSearchId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is set before the task starts so that the LongOperation run after the
				// search saves the result and restarts the activity.
				isSearchClicked = true;
				new onSearchClickReverseGeoCoding().execute("");				
			}
		});

		btnConfirmId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				// Nothing is saved here, because the map-loaded callback has already written the
				// point to AppController.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {		
		super.onResume();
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

		// The touch position is compared with the hit rectangle of the root map layout.
		Rect dialogBounds = new Rect();
		rootView.getHitRect(dialogBounds);
		if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
			// Tapped outside: keep the activity open and consume the event
			setFinishOnTouchOutside(false);
			return true;
		}

		// Touches inside that rectangle fall through to default handling.
		return false;
	}

	private void setInitialCamera(){	
		Log.d("LATITUDE",""+latitude);
		Log.d("LONGITUDE",""+longitude);
		// Called once from onCreate, centering on the starting point at zoom level 17.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17));
	}

	private void initilizeMap() {
		try{
			if (googleMap != null) {
				// Gestures are switched off, so touch cannot drag or pinch the map.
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
		// Dismisses whichever dialog prg holds at the moment, including one the search task
		// created to replace it.
		prg.dismiss();
	}	

	/**
	 * Reverse geocoding: turns the static coordinates into a street address and shows it under the
	 * map.
	 */
	private class LongOperation extends AsyncTask<String, Integer, String> {

		JSONObject jsonobject;
		JSONArray jsonarray = null;
		/**
		 * Built when the task object is constructed, so it captures the coordinates at that
		 * moment; after a search moves the point to (12.97, 77.59), the task created in
		 * onSearchClickReverseGeoCoding.onPostExecute asks for exactly that point.
		 */
		String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false";

		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected String doInBackground(String... params)
		{
			// no earlier address or search text stands for this point
			formattedAddress = null;
			try 
			{
				jsonobject = JSONfunctions.getJSONfromURL(url);
				// Only the first result's formatted_address is used; an empty results array makes
				// getJSONObject(0) throw, which lands in the JSONException branch.
				jsonarray = jsonobject.getJSONArray("results");
				jsonobject = jsonarray.getJSONObject(0);				
				formattedAddress = jsonobject.getString("formatted_address");				
				Log.d("", "");				
			} 
			catch (JSONException e)
			{						
				// publishProgress(0) sends the failure to the UI thread, where onProgressUpdate
				// shows the toast.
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
			// Always returns the same marker string, and onPostExecute runs even on failure. In
			// that case formattedAddress stays empty and the failure is shown.
			return "Executed";
		}
		protected void onProgressUpdate(Integer... arrMsg)
		{		
			// 0 is the only value ever published, and it means the lookup failed.
			if (arrMsg[0] == 0) 
			{				
				CommonFunctions.toastShow(ActMap.this, getResources().getString(R.string.SeaLocCannotBeAccessed), true);
			} 								
		}

		@Override
		protected void onPostExecute(String result) 
		{
			poiAddress.setVisibility(View.VISIBLE);
			poiAddress.setText(formattedAddress);
			// After a search, the point is saved as the map reference and the activity restarts
			// with the same intent, so the new onCreate centers the map there.
			if (isSearchClicked){
				AppController.setMapRefLatitude(latitude);
				AppController.setMapRefLongitude(longitude);
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}
	}

	/**
	 * Forward geocoding of the search box text; it writes the found point into the static
	 * coordinates and then hands off to LongOperation.
	 */
	private class onSearchClickReverseGeoCoding extends AsyncTask<String, Integer, String> {

		JSONObject jsonObject;
		JSONArray jsonArray = null;
		String url = "https://maps.googleapis.com/maps/api/geocode/json?sensor=false";

		@Override
		protected void onPreExecute() 
		{
			// A new non-cancelable dialog replaces prg, so onPause dismisses this one.
			prg = new ProgressDialog(ActMap.this);
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			prg.show();
			// Set after show(), because showing the dialog builds its default layout, which this
			// custom layout then replaces.
			prg.setContentView(R.layout.prg_dialog_one);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				finalRequest = new StringBuilder(url) ;
				// For example, the text "Park Street" with the city "Bangalore" becomes "Park
				// Street, Bangalore", which is encoded as Park+Street%2C+Bangalore; results are
				// requested in the device's language.
				formattedAddress = edtSearchId.getText().toString();				
				formattedAddress = formattedAddress + ", " + defaultCity;		    
				finalRequest.append("&language=").append(Locale.getDefault().getLanguage()); 		     
				finalRequest.append("&address=").append(URLEncoder.encode(formattedAddress,"UTF-8"));

				jsonObject = JSONfunctions.getJSONfromURL(finalRequest.toString());
				jsonArray = jsonObject.getJSONArray("results");
				// The first result's geometry.location is used; lat and lng are read as strings
				// and then parsed, so a non-numeric value ends in the NumberFormatException
				// branch.
				jsonObject = jsonArray.getJSONObject(0);
				JSONObject jsonObjectLatLng = jsonObject.getJSONObject("geometry").getJSONObject("location");
				latitude = Double.valueOf(jsonObjectLatLng.getString("lat"));
				longitude = Double.valueOf(jsonObjectLatLng.getString("lng"));					
			}
			catch (NumberFormatException e)
			{						
				// On any failure the coordinates keep their earlier values, yet onPostExecute
				// still runs LongOperation; because isSearchClicked is set, the screen then
				// restarts at the old point.
				if (!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			} 
			catch (UnsupportedEncodingException e) 
			{						
				if (!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}
			catch (Exception e) 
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
			if (arrMsg[0] == 0) 
			{				
				CommonFunctions.toastShow(ActMap.this, getResources().getString(R.string.SeaLocCannotBeAccessed), true);
			} 		  								
		}		

		@Override
		protected void onPostExecute(String result) 
		{
			// LongOperation is created here, after the coordinates have been updated, so its URL
			// uses the search result.
			prg.dismiss();			
			new LongOperation().execute("");
		}
	}
}
