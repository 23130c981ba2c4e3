/*
 * Drives a three-step screen for creating or editing a job: a What step (title, description,
 * photos), a When step (as soon as possible, or a chosen date and time) and a Where step (a map
 * whose center is reverse geocoded into an address). newInstance stores the category, the hint
 * text, an optional draft map and draft images in static fields. onCreateView and onResume then
 * read those fields to prefill the form and pick a starting location. Address parts, coordinates
 * and flags live in fields shared by the UI thread and several AsyncTasks. The geocoding tasks
 * fill country, state, city, area and pin, and finalAddressReverseGeoCoding packs them with the
 * chosen images into one JSON payload and posts it. The server reply then decides between an error
 * toast, a purchase prompt or navigation to the job list.
 */
package com.ixtezo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixtezo.R;
import com.ixtezo.activities.ActBuyCredits;
import com.ixtezo.activities.ActMain;
import com.ixtezo.adapters.AdptAddjobsGallery;
import com.ixtezo.adapters.ImageAdapter;
import com.ixtezo.beans.DevicePojo;
import com.ixtezo.beans.JobGalleryData;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.CustomTimePickerDialog;
import com.ixtezo.utils.DeviceInformation;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.GPSTracker;
import com.ixtezo.utils.HorizontalListView;
import com.ixtezo.utils.JSONfunctions;
import com.ixtezo.utils.Keys;
import com.ixtezo.utils.TimePickerDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks in onClick; the listeners are attached in onStart through
 * setAllOnClickListeners.
 */
public class FrgAddNewJobs extends Fragment implements View.OnClickListener{


	/**
	 * Static rather than per instance: newInstance writes these before the fragment exists, so
	 * every instance of this class reads the latest values, and only jobCategory is also saved to
	 * the state bundle.
	 */
	static String jobCategory;
	/**
	 * Shown as the description hint when no draft map is given.
	 */
	static String description;
	/**
	 * Draft job fields keyed by names such as latitude, longitude, description, title, needbydate,
	 * categoryId and jobId; null means a new job.
	 */
	static HashMap<String, String> data;
	/**
	 * Server-side images of the draft, downloaded once into the cache by
	 * LongOperationWriteFilesForTemporalUsage.
	 */
	static ArrayList<JobGalleryData> recievedImages;
	/**
	 * Post endpoint, assigned in onResume only when the device is online and map services are
	 * connected.
	 */
	String urlStr;
	ImageLoader imageLoader;
	/**
	 * Status and message fields of the last post reply, read by
	 * finalAddressReverseGeoCoding.onPostExecute.
	 */
	String postReqResStatus, postReqResMessage;
	private DisplayImageOptions options;
	/**
	 * Grid adapter over the device's images; its checked items are read when the grid is
	 * confirmed.
	 */
	private ImageAdapter imageAdapter;
	TextView poiAddress;
	/**
	 * Human-readable address: the search text plus the default city before a forward lookup, then
	 * the geocoder's formatted_address. It is also sent as street_address2.
	 */
	String formattedAddress;
	private GoogleMap googleMap;//Maps
	GPSTracker gps;
	FragmentTransaction ft;
	/**
	 * JSON text built by buildJsonData and then posted by httpServerRequest, in that order.
	 */
	String finalJsonPayload;
	StringBuilder finalLocality, finalRequest;
	String mSearchLocation;
	String provider;
	//Layout Controlling
	boolean isAppLoadedForFirstTime = true;
	/**
	 * The isControlInTabNamed flags on these three lines record which step is shown. Each tab
	 * method sets one of them true and the other two false, and onResume uses them to reopen the
	 * same step.
	 */
	LinearLayout rootJobsWhenId; boolean isControlInTabNamedWhat = false;
	LinearLayout rootJobsWhatId; boolean isControlInTabNamedWhen = false;
	FrameLayout rootJobsWhereId; boolean isControlInTabNamedWhere = false;

	//Layout Objects
	Button btnWhenId;
	Button btnWhatId;
	Button btnWhereId;
	Button btnPostJobId;
	Button btnSaveDraftId;
	RadioButton btnRdSpecifiedId;
	RadioButton btnRdPossibleId;
	ImageView imageView1;
	ImageView imgAddPhoto;
	Button btnSearchId;
	TextView txtTimeId;
	TextView txtDateId;
	ImageView mylocPoiId;
	ImageView mylocZoomInPoiId;
	ImageView mylocZoomOutPoiId;
	LinearLayout addPhotoContainer;

	//For picking date and updating date textview
	int year;
	/**
	 * Holds the date picker's zero-based month plus one.
	 */
	int month;
	int day;
	int hour;
	int minute;

	//Layout objects
	EditText edtJobTitleId;
	EditText edtJobDescId;
	/**
	 * isPostOrDraftClkd is true for Save Draft and false for Post Job, and becomes the draft field
	 * of the payload.
	 */
	LinearLayout rootId; boolean isPostOrDraftClkd = false; boolean isDraftButtonDisplayed = false;
	TextView txtCategoryNameId;
	EditText edtSearchId;
	SupportMapFragment smf;
	/**
	 * flgRdSpecifiedId starts true and gates both validation blocks in onClick.
	 */
	RadioGroup radioGroopId; boolean flgRdSpecifiedId = true;
	boolean isAddressEdtTxtClkd = false;
	/**
	 * Set by the geocoding tasks; Post and Save Draft refuse to send until it is true.
	 */
	boolean isLocationFound = false;
	/**
	 * Guards the one-time download of draft images in onResume, so returning to the screen does
	 * not append them again.
	 */
	boolean isImagesLoadedFromDrafts = false;
	/**
	 * True when a geocode or post call returned no response; shared by all three network tasks and
	 * checked in their onPostExecute.
	 */
	boolean isNullFound = false;
	boolean isDescriptionEntered = false;
	/**
	 * Set when the specified-time radio is chosen; doTimeValidation only re-evaluates
	 * isTimeValDone once this is true.
	 */
	boolean timeSpecified = false;
	boolean isTimeValDone = false;
	/**
	 * True when the geocoder returned an empty results list, which the user sees as an
	 * inaccessible location.
	 */
	boolean isOutsideLand = false;
	TableLayout dateTimeId;

	/**
	 * Replaced by each task's onPreExecute; onPause and the tasks dismiss whichever instance is
	 * current.
	 */
	private ProgressDialog prg = null;

	//Gallery Block For Add New Job
	HorizontalListView lstHorizontalId;
	/**
	 * The grid container and the rest of the form are shown alternately: choosing the gallery
	 * hides nonGalleryId, and confirming or cancelling the grid restores it.
	 */
	LinearLayout gridContainerId;
	LinearLayout nonGalleryId;
	Button btnGridConfirmId;
	Button btnGridCancelId;
	GridView gridViewId;
	/**
	 * File paths of the images attached to the job, in display order. The same list backs the
	 * horizontal gallery adapter and is encoded into JobGallery when posting.
	 */
	LinkedList<String> listOfImages;
	private ArrayList<String> imageUrls;
	AdptAddjobsGallery adapter;
	boolean isControlInGallery = false;
	/**
	 * 1 for as soon as possible, 0 for a specified time. It is sent as joblabel and decides
	 * whether an empty date or time blocks posting.
	 */
	int joblabel = 1;

	/**
	 * True only after a post returned a reply with status and message.
	 */
	boolean isJobPosted = false;
	/**
	 * Map center as text, overwritten by the draft, the device location, the forward search and
	 * the map-loaded callback; camera moves read it.
	 */
	private static String latitude = ""; 
	private static String longitude = "";
	/**
	 * Map center captured only in the map-loaded callback; these values, not latitude and
	 * longitude, go into the address of the payload.
	 */
	private static String latitudeX = ""; 
	private static String longitudeX = "";
	
	/**
	 * Decides whether buildJsonData builds needbydate from the date and time text or sends an
	 * empty string.
	 */
	boolean isAsSoonAsPossible = true;

	/**
	 * Keeps the first error message recorded by any method; nothing here sets isErr back to false,
	 * so later errors do not replace it.
	 */
	private static String errMsg = null;
	private static boolean isErr = false;

	//Reference Gallery
	String refImage;
	//Address Variables
	  String country = "";  
	  /**
	   * These address parts are filled by the geocoding tasks from address_components. Their
	   * onProgressUpdate clears each one separately when parsing it throws.
	   */
	  String pin = ""; 
	  String state = ""; 
	  String city = ""; 
	  String area = "";
	  String address = "";
	  String postal_code = "";
	int universalCnt = 0;

	  Fragment fragment;
	  /**
	   * Initial hour and minute for the fragment-based time picker: 15:15 until the first pick
	   * comes back through mHandler.
	   */
	  int mHour = 15;
	  int mMinute = 15;
	  /**
	   * Appended to every search and to every reverse-geocoded address; onResume reads it from
	   * preferences.
	   */
	  String defaultCity = "";

	  /**
	   * Receives the time chosen in TimePickerDialogFragment as set_hour and set_minute in the
	   * message data. It keeps that time as the next initial value and formats it into the time
	   * field.
	   */
	  Handler mHandler = new Handler() {
		  @Override
		  public void handleMessage(Message m) {
			  Bundle b = m.getData();
			  mHour = b.getInt("set_hour");
			  mMinute = b.getInt("set_minute");

			  populateSetTime(mHour, mMinute);
		  }};

          /**
           * Returns a fresh fragment but passes nothing through arguments; the values go into
           * static fields, so calling it again changes what an already created instance reads on
           * its next onResume.
           */
          public static FrgAddNewJobs newInstance(String _jobCategory, String _description, HashMap<String, String> _data, ArrayList<JobGalleryData> _recievedImages){
                    jobCategory = _jobCategory;
                    description = _description;
                    data = _data;
                    recievedImages = _recievedImages;
                    Log.d(FrgAddNewJobs.class.getSimpleName(),"newInstance");
                    FrgAddNewJobs fragment = new FrgAddNewJobs();
                    return fragment;
          }

          @Override
          public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
              View rootView = inflater.inflate(R.layout.new_frg_addnew_jobs, container, false);
              // After recreation only jobCategory comes back from the bundle; the other static
              // fields keep whatever the process still holds.
              if(savedInstanceState != null){
                  jobCategory = savedInstanceState.getString("jobCategory");
              }
              findObjects(rootView);

			  //Map----NEW
			  if(data == null){
				  // No draft: start from the device position, which DeviceInformation reports as
				  // JSON and which is parsed into DevicePojo, or from the app default when no fix
				  // is available.
				  DeviceInformation deviceObj = new DeviceInformation(getActivity());
				  Gson gson;
				  GsonBuilder gsonBuilder = new GsonBuilder();
				  gson = gsonBuilder.create();
				  String JSonResult = deviceObj.getFinalJsonResult();
				  DevicePojo obj = gson.fromJson(JSonResult, DevicePojo.class);
				  if(obj.isLatitudeLongitudeAvailable() == true)    {
					  latitude = String.valueOf(obj.getLatitude());
					  longitude =  String.valueOf(obj.getLongitude());
				  }
				  else{
					  latitude = String.valueOf(AppController.getDefaultLatitude());
					  longitude =  String.valueOf(AppController.getDefaultLongitude());
				  }

				  if(latitude == "" || longitude == ""){
					  latitude = String.valueOf(AppController.getDefaultLatitude());
					  longitude =  String.valueOf(AppController.getDefaultLongitude());
				  }

				  Log.d("LATITUDE-POSTJOB-Oncreateview", ""+latitude);
				  Log.d("LONGITUDE-POSTJOB-Oncreateview", ""+longitude);

			  }else if(data != null){
				  // Editing a draft: start from the coordinates saved with it.
				  latitude = data.get("latitude");
				  longitude = data.get("longitude");
			  }

			  AppController.setHorizontalListTransaction(false);
			  // init image loader
			  imageLoader = ImageLoader.getInstance();
			  // The gallery grid adapter loads thumbnails through this loader, so it must be
			  // initialised before setAdapterForGridView runs.
			  imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

			  listOfImages = new LinkedList<String>();
			  // Created here so that onPause can dismiss it even when no task has run.
			  prg = new ProgressDialog(getActivity());
              return rootView;
          }

	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		// Keeps the soft keyboard closed when the screen opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onStart(){
		super.onStart();

		// Attaching listeners on each start replaces the earlier ones on the same views.
		setAllOnClickListeners();
    }

    /*
     * Save Instance State Here
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      // Save UI state changes to the savedInstanceState.
      // This bundle is read back in onCreateView.
      savedInstanceState.putString("jobCategory", jobCategory);
    }

	@Override
	public void onResume() {
		super.onResume();
		// isTimeValDone is set back to true on every resume, so a failed time check does not block
		// moving on until doTimeValidation runs again.
		try{
			isTimeValDone = true;
			((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.screenname_addnewjobs));

			// The default city falls back to a fixed name when the preference is missing or
			// reading it throws.
			SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			try {
				if(prefCity.getString("defaultCity",null) == null)
				{
					defaultCity = "Bangalore";
				}
				else
				{
					defaultCity = prefCity.getString("defaultCity",null);
				}

			} catch (Exception e) {
				defaultCity = "Bangalore";
			}

			// The first resume opens the What step; later resumes reopen whichever step the flags
			// record.
			if(isAppLoadedForFirstTime){
				stateOfContainersWhenAppIsLoadedForFirstTime();	}
			else if(isControlInTabNamedWhat){
				tabNamedWhatIsChecked();	} 
			else if(isControlInTabNamedWhen){
				tabNamedWhenIsChecked();	}
			else if(isControlInTabNamedWhere){
				tabNamedWhereIsChecked();	}

			//Setting Map
			if(CommonFunctions.isOnline(getActivity())){
				if(CommonFunctions.isGoogleservicesConnected()){
					//Url call
					urlStr = "https://api.acme.example:8001/addjob/".trim();
					smf  = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mySupportMapId));
					googleMap = smf.getMap();
					// Each camera change registers a map-loaded callback. When it fires, the
					// camera target becomes the job location, is stored in both coordinate pairs
					// and is reverse geocoded by a new LongOperation.
					googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

						@Override
						public void onCameraChange(CameraPosition position) {

							googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

								@Override
								public void onMapLoaded() {
									LatLng latLng = googleMap.getCameraPosition().target;
									latitude = String.valueOf(latLng.latitude);
									longitude = String.valueOf(latLng.longitude);

									latitudeX = String.valueOf(latLng.latitude); 
									longitudeX = String.valueOf(latLng.longitude);
									if(latitude != "" && longitude != ""){
										Log.d("TAG", latLng.toString());
										// A new task is started for each load, so each one
										// geocodes the newest center.
										new LongOperation().execute("");
									}
								}
							});
						}
					});
				}
			}
			else{
				DlgUniversalError.dlgTryAgain(getActivity(), getResources().getString(R.string.noInternetConnectivity), getFragmentManager().beginTransaction());
			}

			if(googleMap != null){	// offline, the map is not obtained
				// Tapping the map hides the address label until the next geocode result shows it
				// again.
				googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng point) {
						poiAddress.setVisibility(View.INVISIBLE);				
					}
				});
			}

			txtCategoryNameId.setText(jobCategory);

			// For a new job the category's description text is only a hint; a draft fills in the
			// real title and description.
			if(data == null){
				edtJobDescId.setHint(description); }
			else{
				edtJobDescId.setText(data.get("description"));
				edtJobTitleId.setText(data.get("title"));

				//Date Time Settings
				try {
					// needbydate is split at T into a date part and a time part. A time part such
					// as 14:30:00+05:30 is cut at the plus sign and then reduced to hours and
					// minutes, giving 14:30.
					if(data.get("needbydate") != null){
						String sDate = "";
						String sTime = "";
						String sNeedByDate = String.valueOf(data.get("needbydate"));
						StringTokenizer stoken = new StringTokenizer(sNeedByDate, "T");
						if (stoken.hasMoreTokens()){
							sDate = stoken.nextToken();
							sTime = stoken.nextToken();

							StringTokenizer stoken1 = new StringTokenizer(sTime, "+");
							sTime = stoken1.nextToken();

							StringTokenizer stoken2 = new StringTokenizer(sTime, ":");
							sTime = stoken2.nextToken()+":"+stoken2.nextToken();
						}

						// A saved needbydate means the draft had a specified time, so the
						// specified radio, joblabel 0 and the date-time table are restored.
						btnRdSpecifiedId.setChecked(true);
						isAsSoonAsPossible = false;
						joblabel = 0;
						dateTimeId.setVisibility(View.VISIBLE);
						// The year-first date part, dashes turned into slashes, is parsed with df
						// and reformatted with sdf into the day-first form the date field and
						// buildJsonData use.
						sDate = sDate.replace("-", "/");

						DateFormat df = new SimpleDateFormat("yyyy/mm/dd", Locale.ENGLISH);
						DateFormat sdf = new SimpleDateFormat("dd/mm/yyyy", Locale.ENGLISH); 
						Date startDate = df.parse(sDate);
						sDate = sdf.format(startDate);
						txtDateId.setText(sDate);
						txtTimeId.setText(sTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			radioGroopId
			.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					// The three click flags set here decide whether tabNamedWhatIsChecked may open
					// the What step.
					switch(checkedId)
					{
					// As soon as possible: the time counts as validated, joblabel becomes 1, and
					// the date and time inputs are hidden.
					case R.id.btnRdPossibleId: 
						isWhatClicked = false; isWhenClicked = false; isWhereClicked = false; 
						isTimeValDone = true;
						isAsSoonAsPossible = true;
						joblabel = 1;
						dateTimeId.setVisibility(View.GONE);
						break;

					// Specified time: sets the click flags from whether a date is already entered,
					// then marks a time as required with joblabel 0 and shows the inputs.
					case R.id.btnRdSpecifiedId:
						if(!txtDateId.getText().toString().isEmpty() && !txtDateId.getText().toString().isEmpty()){
							isWhatClicked = false; isWhenClicked = false; isWhereClicked = false; 
						}else{
							isWhatClicked = true; isWhenClicked = true; isWhereClicked = false; 
						}
						timeSpecified = true;
						isAsSoonAsPossible = false;
						joblabel = 0;
						dateTimeId.setVisibility(View.VISIBLE);
						break;
					}
				}
			});

			//Load the images received from a draft once
			if(recievedImages != null && isImagesLoadedFromDrafts == false){
				isImagesLoadedFromDrafts = true;
				new LongOperationWriteFilesForTemporalUsage().execute("");
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// Done on the search field only closes the keyboard; returning false lets the field's
		// default handling continue.
		edtSearchId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard(v);
				}
				return false;
			}
		});
		
		// Enter or D-pad center in the description closes the keyboard and is consumed, so no line
		// break is inserted.
		edtJobDescId.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
	            if (event.getAction() == KeyEvent.ACTION_DOWN) {
	                switch (keyCode) {
	                case KeyEvent.KEYCODE_DPAD_CENTER:
	                case KeyEvent.KEYCODE_ENTER:
	                	hideKeyboard(v);
	                    return true;
	                default:
	                    break;
	                }
	            }
	            return false;
			}
		});

		//Setting Horizontal List view
		lstHorizontalId.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a thumbnail enlarges the drawable already shown in that row, so no file
				// is decoded again.
				ImageView lclView = (ImageView) view.findViewById(R.id.selfie);
	            Dialog dialog = new Dialog(getActivity());

	            CommonFunctions.ShowImageInDialog(getActivity(), dialog, lclView.getDrawable() );
				
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Dismisses whatever dialog prg currently points to, which may belong to a task that is
		// still running.
		prg.dismiss();

	}

	@Override
	public void onClick(View v) {
		// Clicks from every view registered in setAllOnClickListeners arrive here and are told
		// apart by view id.
		switch (v.getId()) {

		case R.id.btnSearchId:
			hideKeyboard(v);
			if(CommonFunctions.isOnline(getActivity())){
				// An empty search box only shows a prompt; otherwise the text is geocoded together
				// with the default city.
				if(edtSearchId.getText().toString().equalsIgnoreCase("")){
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.str_enter_the_address), true);
				}else{
					new onSearchClickReverseGeoCoding().execute("");							
				}
			}else{
				DlgUniversalError.dlgTryAgain(getActivity(), getResources().getString(R.string.noInternetConnectivity), getFragmentManager().beginTransaction());
			}


			break;

		case R.id.txtDateId:
			selectDate(v);
			break;

		// Confirming the grid appends the checked paths to the attached images; addAll does not
		// filter, so a path chosen twice is added twice.
		case R.id.btnGridConfirmId:
			try {
				gridContainerId.setVisibility(View.GONE); 
				nonGalleryId.setVisibility(View.VISIBLE);

				ArrayList<String> selectedItems = imageAdapter.getCheckedItems();

				listOfImages.addAll(selectedItems);

				// Rebuilds the horizontal gallery adapter over the updated list.
				DisplayCapturedImagesFromCamera();		

				Log.d("selectedItems",selectedItems.toString());

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			break;
		case R.id.btnGridCancelId:
			gridContainerId.setVisibility(View.GONE); 
			nonGalleryId.setVisibility(View.VISIBLE);
			break;

		case R.id.imgAddPhoto:
			hideKeyboard();
			selectImage();
			break;		

		// Save Draft runs the same checks as Post Job in the same order and differs only in
		// isPostOrDraftClkd, which becomes draft 1 in the payload.
		case R.id.btnSaveDraftId:
			isPostOrDraftClkd = true;
			// Checks stop at the first failure. Order: the title must not start with a space and
			// must not be empty; the description must not be empty; date and time must be set, but
			// only when joblabel is 0; a location must be found; the device must be online.
			if (flgRdSpecifiedId) {
				if(edtJobTitleId.getText().toString().startsWith(" ")){
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.jobtitleCannotStartWithEmptySpace), true);
				}else if(edtJobTitleId.getText().toString().trim().length() == 0) {
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeTitlePopup), true);
				}else if (edtJobDescId.getText().toString().trim().length() == 0) {
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeDescriptionPopup), true);
				}else if (txtDateId.getText().toString().trim().length() == 0 && joblabel == 0) {
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeDatePopUp), true);
				}else if (txtTimeId.getText().toString().trim().length() == 0 && joblabel == 0) {
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeTimePopUp), true);
				}else if (!isLocationFound) {
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeLocationPopUp), true);
				}
				else if(CommonFunctions.isOnline(getActivity()) && isLocationFound){
					new finalAddressReverseGeoCoding().execute("");						
				}else{
					DlgUniversalError.dlgTryAgain(getActivity(), getResources().getString(R.string.noInternetConnectivity), getFragmentManager().beginTransaction());		
					}
				}
			break;

		// The same button means Next on the What and When steps and Post on the Where step; its
		// current text tells them apart.
		case R.id.btnPostJobId:
			hideKeyboard(v);
			try {
				isPostOrDraftClkd = false;
				if (btnPostJobId.getText().toString().equalsIgnoreCase(getResources().getString(R.string.str_next))) {
					// Next advances What to When and When to Where; each target step runs its own
					// validation.
					if(isControlInTabNamedWhat){
						tabNamedWhenIsChecked();
					}else if(isControlInTabNamedWhen){
						tabNamedWhereIsChecked();
					}

				} else if (btnPostJobId.getText().toString().equalsIgnoreCase(getResources().getString(
						R.string.str_FrgAddNewJobsDuration_postJob))) {
					if (flgRdSpecifiedId) {
						if(edtJobTitleId.getText().toString().startsWith(" ")){
							CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.jobtitleCannotStartWithEmptySpace), true);
						}else if (edtJobTitleId.getText().toString().trim().length() == 0) {
							CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeTitlePopup), true);
						}
						else if (edtJobDescId.getText().toString().trim().length() == 0) {
							CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeDescriptionPopup), true);
						}else if (txtDateId.getText().toString().trim().length() == 0 && joblabel == 0) {
							CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeDatePopUp), true);
						}else if (txtTimeId.getText().toString().trim().length() == 0 && joblabel == 0) {
							CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeTimePopUp), true);
						}else if (!isLocationFound) {
							CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeLocationPopUp), true);

						}
						else if(CommonFunctions.isOnline(getActivity()) && isLocationFound){
							new finalAddressReverseGeoCoding().execute("");						
						}else{
							DlgUniversalError.dlgTryAgain(getActivity(), getResources().getString(R.string.noInternetConnectivity), getFragmentManager().beginTransaction());
						}
					} // End rdSpecifiedId	
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}

			break;
			
		// Going back to What is refused while a specified time is chosen but no time has been set.
		case R.id.btnWhatId:

			if(txtTimeId.getText().toString().isEmpty() && btnRdSpecifiedId.isChecked())
			{
				CommonFunctions.toastShow(getActivity(), this.getResources().getString(R.string.homeTimePopUp), true);
				return;
			}
			else
			{
			isWhatClicked = true;
			tabNamedWhatIsChecked();
			}
			break;

		case R.id.btnWhenId:
			tabNamedWhenIsChecked();
			hideKeyboard(v);
			break;

		case R.id.btnWhereId:
			try {
				tabNamedWhereIsChecked();
				hideKeyboard(v);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// API 21 and above use the fragment-based picker, which reports back through mHandler;
		// older versions use CustomTimePickerDialog.
		case R.id.txtTimeId:
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
				selectTimeForKitkatAndAbove(v);
			}else{
				selectTime(v);	
			}
			break;

			

			// Centers on the position held by AppController; a failure is printed and logged with
			// the recorded error message.
			case R.id.mylocPoiId: 
				try {
					setCurrentLocationCamera();
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("<--ERROR-MESSAGE-->", errMsg);
				}
	            break;

	            // The zoom buttons animate one zoom level in or out from the current camera.
	            case R.id.mylocZoomInPoiId: 
	            googleMap.animateCamera(CameraUpdateFactory.zoomIn());
	            break;

	            case R.id.mylocZoomOutPoiId: 
	            googleMap.animateCamera(CameraUpdateFactory.zoomOut());
	            break;	      
		}
	}

	/**
	 * Builds the job JSON and posts it on a background thread. Exceptions become progress codes 0
	 * to 4 for onProgressUpdate. doInBackground returns the same string in every case, so
	 * onPostExecute decides the outcome from isNullFound, isJobPosted and the reply fields, not
	 * from its argument.
	 */
	private class finalAddressReverseGeoCoding extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			
			prg = new ProgressDialog(getActivity());
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			// The transparent window background lets the custom layout, set right after show(),
			// appear without the default dialog frame.
			prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			prg.show();
			prg.setContentView(R.layout.prg_dialog_one);
		}
		
		@Override
		protected String doInBackground(String... params){
			try {
				// Order matters: buildJsonData fills finalJsonPayload, which httpServerRequest
				// then sends.
				buildJsonData();
				httpServerRequest();	
			} catch (final ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(1);
			}catch (SocketException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(2);
			}catch (IOException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(3);
			}catch (JSONException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(4);
			}catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(0);
			}
			return "Executed";
		}
		
		@Override
	    protected void onProgressUpdate(final Integer... arrMsg) {
	          //first check if there is an error at all
	          if(arrMsg[0] == 0){
	                // Code 0 covers unexpected exceptions and shows the not-posted message only
	                // when an error has been recorded.
	                if(isErr){
	                      //show the error message here
	                      CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.jobIsNotPosted), true );
	                }
	          }else{
	                // Codes 1 to 4 (timeout, socket, I/O, JSON) all show the same retry message.
	                if(arrMsg[0] == 1){
	                      CommonFunctions.toastShow(getActivity().getApplicationContext(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }else if(arrMsg[0] == 2){
	                      CommonFunctions.toastShow(getActivity().getApplicationContext(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }else if(arrMsg[0] == 3){
	                      CommonFunctions.toastShow(getActivity().getApplicationContext(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }else if(arrMsg[0] == 4){
	                      CommonFunctions.toastShow(getActivity().getApplicationContext(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }else if(arrMsg[0] == 5){
	                      Intent i = new Intent(getActivity(), ActMain.class);
						  SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
						  SharedPreferences.Editor editor = pref.edit();
						  editor.clear();
						  editor.commit();
	                      //Add the following flags to the intent.
	                      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                      startActivity(i);
	                }
	          }
	    }
		

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog goes away before any outcome is shown.
			prg.dismiss();
			Log.d("LATITUDE-POSTJOB-posting", ""+latitude);
			Log.d("LONGITUDE-POSTJOB-posting", ""+longitude);
			try {
				// Outcomes are checked in this order: no reply; no parsed reply; status false with
				// message Buy Now, which opens the purchase prompt; any other false status, shown
				// as a toast. Finally a message of saved clears the cache and leaves the screen.
				if(!isNullFound){
					if(!isJobPosted){
						CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.jobIsNotPosted), true);
					}
					else if(postReqResStatus.equalsIgnoreCase("false") && postReqResMessage.equalsIgnoreCase("Buy Now")){
						buySubscriptionDialog();
					}
					else 
					{
						if(postReqResStatus.equalsIgnoreCase("false")){
							
							CommonFunctions.toastShow(getActivity(), postReqResMessage, true);

							
						}
						
						// Only the message saved, ignoring case, counts as success. The cache is
						// emptied before switching views, and that also removes draft images
						// downloaded there.
						if(postReqResMessage.equalsIgnoreCase("saved")){
							
							clearApplicationData();
							ft = getFragmentManager().beginTransaction();
							
							String myJobsTitle = "";
							if (AppController.getIsVendor()) {
								myJobsTitle = getActivity().getResources()
										.getString(R.string.vendor_my_jobs);
							} else {
								myJobsTitle = getActivity().getResources()
										.getString(R.string.consumer_my_jobs);
							}
							
							// Vendors get view 4 with the vendor title; other users get view 1
							// through a separate ActMain method.
							if (AppController.getIsVendor()) {
								String sType = getActivity().getResources().getString(R.string.vendor_my_jobs);
								ActMain am = ((ActMain) getActivity());
								am.displayViewFromFragmentPostJob(4, sType);
							}
							else
							{
								String sType = getActivity().getResources().getString(R.string.consumer_my_jobs);
								ActMain am = ((ActMain) getActivity());
								am.displayViewFromFragmentConsumerPostJob(1);
							}
							
						}

					}
				}
				else{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.noDataIsAvailable), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * A null reply sets isNullFound and leaves isJobPosted as it was. A reply without status
		 * or message throws, marks the post as failed and is rethrown to doInBackground.
		 */
		private void httpServerRequest() throws Exception{
			try {
				String postRespString = CommonFunctions.postRequestWithPayload(urlStr, finalJsonPayload);
				if(postRespString == null){
					isNullFound = true;

				} else {
					isNullFound = false;
					JSONObject responseArray = new JSONObject(postRespString);

					postReqResStatus = responseArray.getString("status");
					postReqResMessage = responseArray.getString("message"); 
					System.out.println(responseArray);
					isJobPosted = true;
				}	
			}catch (Exception e) {
				e.printStackTrace();
				isJobPosted = false;
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				throw e;
			}
		
		}
		
		/**
		 * Payload shape: Job is a one-element array holding the job fields, and its addressId is a
		 * one-element array holding the address. JobGallery is an array of files objects with
		 * content and name, or an empty string when no images are attached.
		 */
		private void buildJsonData() throws Exception{
			 JSONObject innermostJson = new JSONObject();
			 JSONObject outerJsonObjJob = new JSONObject();
			 JSONArray emptyJsonArray = new JSONArray();
			 JSONObject finalJsonObject = new JSONObject();
			 JSONArray addressIdArray = new JSONArray();
			 JSONArray jobIdArray = new JSONArray();
			try {
				String repConvNeedByDate = "";
				// For a specified time, the day-first date text is reordered to year first with
				// dashes and joined to the time text by a space, giving year-month-day hh:mm. As
				// soon as possible sends an empty needbydate.
				if(isAsSoonAsPossible == false){
					String needByTime = txtTimeId.getText().toString();
					String t = txtDateId.getText().toString();

					DateFormat df = new SimpleDateFormat("dd/mm/yyyy", Locale.ENGLISH);
					DateFormat sdf = new SimpleDateFormat("yyyy/mm/dd", Locale.ENGLISH); 
					Date startDate = df.parse(txtDateId.getText().toString());
					String newDateLcl = sdf.format(startDate);

					String newDateString = newDateLcl.replaceAll("/", "-");
					repConvNeedByDate = newDateString + " "+ needByTime ;

				}else{
					repConvNeedByDate = "";
				}

				innermostJson.put("title", "Job Address");
				innermostJson.put("street_address1", area);
				innermostJson.put("street_address2", formattedAddress);
				innermostJson.put("landmark", "");
				innermostJson.put("city", city);
				innermostJson.put("zipcode", pin);
				innermostJson.put("state", state);
				// The coordinates come from latitudeX and longitudeX, so the address reflects the
				// last map center reported by the map-loaded callback.
				innermostJson.put("latitude", String.valueOf(latitudeX));
				innermostJson.put("country", country);
				innermostJson.put("longitude", String.valueOf(longitudeX));

				addressIdArray.put(0, innermostJson);

				outerJsonObjJob.put("addressId", addressIdArray);
				// A new job uses the category id held by AppController; a draft keeps its own
				// categoryId.
				if(data == null){
					outerJsonObjJob.put("jobcategoryId", AppController.getCategoryId());
				}else{
					outerJsonObjJob.put("jobcategoryId", data.get("categoryId"));
				}
				

				// Type and status are sent as 1, budget as 0, and the delivery and completion
				// dates as empty strings.
				outerJsonObjJob.put("jobtypeId", 1);
				outerJsonObjJob.put("jobstatusId", 1);
				outerJsonObjJob.put("joblabel", joblabel);

				//If Save as Draft button is clicked
				if(isPostOrDraftClkd == false){
					outerJsonObjJob.put("draft", 0);
				}
				else if(isPostOrDraftClkd == true){
					outerJsonObjJob.put("draft", 1);

				}

				outerJsonObjJob.put("title", edtJobTitleId.getText().toString());
				outerJsonObjJob.put("description", edtJobDescId.getText().toString());

				//Existing job id when job data was passed in
				if(data != null)
					outerJsonObjJob.put("id", data.get("jobId"));
				else
					outerJsonObjJob.put("id", "");

				// Both radio branches send the same string; it is empty unless a specified time
				// was chosen.
				if (btnRdSpecifiedId.isChecked()) {
					outerJsonObjJob.put("needbydate", repConvNeedByDate);
				} else if (btnRdPossibleId.isChecked()) {
					outerJsonObjJob.put("needbydate", repConvNeedByDate);
				}

				outerJsonObjJob.put("deliverydate", "");
				outerJsonObjJob.put("completedat", "");
				outerJsonObjJob.put("budget", 0);

				jobIdArray.put(0, outerJsonObjJob);

				finalJsonObject.put("Job", jobIdArray);

				emptyJsonArray = makeJsonObjectArrayForGallery(emptyJsonArray);

				// An empty gallery array is sent as an empty string rather than as an empty array.
				if(emptyJsonArray.length()!= 0){
					finalJsonObject.put("JobGallery",emptyJsonArray);
				}
				else{
					finalJsonObject.put("JobGallery","");
				}

				Log.d("", finalJsonObject.toString());
				finalJsonPayload=finalJsonObject.toString();
				Log.d("JSON",finalJsonPayload);
			} catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				throw e;
			}
		}
	}

	/**
	 * Forward geocoding for the search box: looks up the typed text plus the default city, takes
	 * the first result's coordinates and address parts, then moves the camera there in
	 * onPostExecute.
	 */
	private class onSearchClickReverseGeoCoding extends AsyncTask<String, Integer, String>{

		JSONObject jsonobject;
		/**
		 * Base geocode request; the language and the encoded address are appended for each search.
		 */
		String url = "https://maps.googleapis.com/maps/api/geocode/json?sensor=false";
		JSONArray jsonarray = null;

		@Override
		protected void onPreExecute() {		
			prg = new ProgressDialog(getActivity());
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			prg.show();
			prg.setContentView(R.layout.prg_dialog_one);
		}


		@Override
		protected String doInBackground(String... params) {
			try {
				finalRequest = new StringBuilder(url);
				finalLocality = new StringBuilder();
				// Appending the default city narrows the lookup to it: a typed street name is sent
				// as the street, a comma, then the city.
				formattedAddress = edtSearchId.getText().toString()+","+defaultCity;
				finalRequest.append("&language=").append(Locale.getDefault().getLanguage());
				// URL encoding keeps spaces and commas in the address from breaking the query
				// string.
				finalRequest.append("&address=").append(URLEncoder.encode(formattedAddress, "UTF-8"));
				jsonobject = JSONfunctions.getJSONfromURL(finalRequest.toString());
				if(jsonobject == null || jsonobject.length() == 0){
					isNullFound = true;
					isLocationFound = false;
				}
				else{
					isNullFound = false;
					//Address - Parsing results				
					jsonarray = jsonobject.getJSONArray("results");
					if (jsonarray != null){
						// No results is treated as a location outside land; onPostExecute then
						// clears the search box.
						if(jsonarray.length() == 0){
							isOutsideLand = true;
						}

						if(isOutsideLand == false){
							// Getting the first element 
							jsonobject = jsonarray.getJSONObject(0); 
							//parse latitude and longitude
							JSONObject  jsonObjectLatLng = jsonobject.getJSONObject("geometry");                  
							JSONObject locLatLng1 = jsonObjectLatLng.getJSONObject("location"); 
							// The search result replaces latitude and longitude, which
							// setCameraOnSearch then reads.
							latitude = locLatLng1.getString("lat");
							longitude = locLatLng1.getString("lng");
							jsonobject = jsonarray.getJSONObject(0);      

							if (jsonobject != null || (jsonobject.length() != 0)){
								formattedAddress = jsonobject.getString("formatted_address");

								if(formattedAddress != null){
									Log.d("", "");

									// Address parts are picked by position from the end of
									// address_components, each kept only if its first type
									// matches. From the last component back: postal_code, country,
									// administrative_area_level_1, locality, then locality or
									// sublocality_level_1, then sublocality_level_1. With seven
									// components, index 6 gives pin, 5 country, 4 state, 3 city, 2
									// city or area, and 1 area.
									JSONArray address_componentsArray = new JSONArray(jsonobject.getString("address_components"));

									try {
										// A failure here (too few components, missing types)
										// publishes code 1 so onProgressUpdate blanks pin; each
										// other part still gets its own try.
										String strPinRef =   address_componentsArray.get(address_componentsArray.length() - 1).toString();
										if(!(strPinRef == null || strPinRef.length() == 0)){
											JSONObject pincodeJson = new JSONObject(strPinRef);
											if(!(pincodeJson == null || pincodeJson.length() == 0)){
												JSONArray refTypes = new JSONArray(pincodeJson.getString("types"));

												if (!(refTypes == null || refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("postal_code")){
															pin = pincodeJson.getString("long_name").toString();
														}	
													}	
												}
											}
										}else{
											pin = "";
										}
									} catch (Exception e1) {
										publishProgress(1);
										if(!isErr){
											errMsg = e1.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										// The second component from the end is checked for type
										// country; a failure publishes code 2.
										String strCountryRef =   address_componentsArray.get(address_componentsArray.length() - 2).toString();
										if(!(strCountryRef == null || strCountryRef.length() == 0)){
											JSONObject countryJson = new JSONObject(strCountryRef);
											if(!(countryJson == null || countryJson.length() == 0)){
												JSONArray refTypes = new JSONArray(countryJson.getString("types"));

												if (!(refTypes == null || refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("country")){
															country = countryJson.getString("long_name").toString();
														}	
													}	
												}
											}
										}else{
											country = "";
										}
									} catch (Exception e1) {
										publishProgress(2);
										if(!isErr){
											errMsg = e1.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										// The third component from the end is checked for
										// administrative_area_level_1; a failure publishes code 3.
										String strStateRef =   address_componentsArray.get(address_componentsArray.length() - 3).toString();
										if(!(strStateRef == null || strStateRef.length() == 0)){
											JSONObject stateJson = new JSONObject(strStateRef);
											if(!(stateJson == null || stateJson.length() == 0)){
												JSONArray refTypes = new JSONArray(stateJson.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("administrative_area_level_1")){
															state = stateJson.getString("long_name").toString();
														}	
													}	
												}
											}
										}else{
											state = "";
										}
									} catch (Exception e) {
										publishProgress(3);
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										// The fourth component from the end is checked for
										// locality; a failure publishes code 4.
										String strCityRef =   address_componentsArray.get(address_componentsArray.length() - 4).toString();
										if(!(strCityRef == null || strCityRef.length() == 0)){
											JSONObject cityJson = new JSONObject(strCityRef);
											if(!(cityJson == null || cityJson.length() == 0)){
												JSONArray refTypes = new JSONArray(cityJson.getString("types"));

												if (!(refTypes == null || refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refTypes.length() == 0)){

														if (refNames.equalsIgnoreCase("locality")){
															city = cityJson.getString("long_name").toString();
														}	
													}	
												}
											}
										}else{
											city = "";
										}
									} catch (Exception e) {
										publishProgress(4);
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										// The fifth component from the end may also be the
										// locality; when it is, it overwrites the city taken just
										// above.
										String strCityRef2 =   address_componentsArray.get(address_componentsArray.length() - 5).toString();
										if(!(strCityRef2 == null || strCityRef2.length() == 0)){
											JSONObject cityJson2 = new JSONObject(strCityRef2);
											if(!(cityJson2 == null && cityJson2.length() == 0)){
												JSONArray refTypes = new JSONArray(cityJson2.getString("types"));

												if (!(refTypes == null || refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("locality")){
															city = cityJson2.getString("long_name").toString();
														}	
													}	
												}
											}
										}else{
											city = "";
										}
									} catch (Exception e) {
										publishProgress(4);
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
									}


									try {
										// The same fifth component is also tested for
										// sublocality_level_1, so it can give area instead of
										// city; a failure publishes code 5.
										String strAreaRef =   address_componentsArray.get(address_componentsArray.length() - 5).toString();
										if(!(strAreaRef == null || strAreaRef.length() == 0)){
											JSONObject areaJson = new JSONObject(strAreaRef);
											if(!(areaJson == null || areaJson.length() == 0)){
												JSONArray refTypes = new JSONArray(areaJson.getString("types"));

												if (!(refTypes == null || refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("sublocality_level_1")){
															area = areaJson.getString("long_name").toString();
														}	
													}	
												}
											}
										}else{
											area = "";
										}
									} catch (Exception e) {
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
										publishProgress(5);
									}
									try {
										// The sixth component from the end gets the same
										// sublocality test and, on a match, overrides area.
										String strAreaRef2 =   address_componentsArray.get(address_componentsArray.length() - 6).toString();
										if(!(strAreaRef2 == null || strAreaRef2.length() == 0)){
											JSONObject areaJson2 = new JSONObject(strAreaRef2);
											if(!(areaJson2 == null || areaJson2.length() == 0)){
												JSONArray refTypes = new JSONArray(areaJson2.getString("types"));

												if (!(refTypes == null || refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("sublocality_level_1")){
															area = areaJson2.getString("long_name").toString();
														}	
													}	
												}
											}
										}else{
											area = "";
										}
									} catch (Exception e) {
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
										publishProgress(5);
									}
								}
								else{
									isLocationFound = false;	
								}
							}
							else{
								isLocationFound = false;	
							}

							isLocationFound = true;	 
						}else{
							isLocationFound = false;
						}
					}
					else{
						isLocationFound = false;
					}
				}

			} catch (NumberFormatException e)
			{
				Log.d("LOG-DISTANCE", e.toString()); 
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(0);
			}
			catch (JSONException e)
			{
				Log.d("LOG-DISTANCE", e.toString()); 
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				// A JSON failure outside the per-part blocks publishes code 6, which blanks every
				// address part.
				publishProgress(6);
			}catch (Exception e) {
				Log.d("LOG-DISTANCE", e.toString()); 
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(0);

			}				
			return "Executed";
		}

		@Override
		protected void onProgressUpdate(final Integer... arrMsg) {
			//clear the address part that failed to parse
			if(arrMsg[0] != 0){
				// Each code blanks the address part whose parsing failed, so values from an
				// earlier lookup are not posted; this runs on the UI thread.
				if(arrMsg[0] == 1){
					pin = "";
					
				}
				else if(arrMsg[0] == 2){
					country = "";
					
				}
				else if(arrMsg[0] == 3){
					state = "";
				}
				else if(arrMsg[0] == 4){
					city = "";
					
				}
				else if(arrMsg[0] == 5){
					area = "";
					
				}
				else if(arrMsg[0] == 6){
					pin = "";
					country = "";
					state = "";
					city = "";
					area = "";
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// With no reply the task only shows a message; the camera and the address label stay
			// as they were.
			if(isNullFound){
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.noDataIsAvailable), true);
			}
			else{
				// A found place shows its address and animates the camera there; that camera move
				// then goes through the camera-change listener set in onResume.
				if(isOutsideLand == false){
					isLocationFound = true;
					poiAddress.setText(formattedAddress);
					poiAddress.setVisibility(View.VISIBLE);
					try {
						setCameraOnSearch();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				else{
					// An empty result clears the search box and resets isOutsideLand so the next
					// search starts fresh.
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.SeaLocCannotBeAccessed), true);
					poiAddress.setVisibility(View.GONE);
					edtSearchId.setText("");
					isOutsideLand = false;
				}
			}
			// Dismissed last, after the UI has been updated.
			prg.dismiss();
		}
	}

	/**
	 * Turns each attached path into one JobGallery entry, even when the file is gone; then content
	 * and name are empty. Existing files are decoded at one eighth of their width and height, so
	 * 2400 by 3200 becomes 300 by 400. The bitmap is stretched to 300 by 300 and encoded to text
	 * by CommonFunctions. The name is the last path segment, so photo.jpg whatever the folder.
	 */
	private JSONArray makeJsonObjectArrayForGallery(JSONArray emptyJsonArray) throws Exception {
		int cnt = listOfImages.size();
		System.out.println("Acme Gallery Req:" + listOfImages);
		try {
			for (int i = 0; i < cnt; i++) {
				JSONObject files = new JSONObject();
				JSONObject galleryAtomicImg = new JSONObject();

				String singleImgLoc = listOfImages.get(i);
				// Writing to the json for every image
				Bitmap myBitmap = null;

				File imgFile = new File(singleImgLoc);
				if (imgFile.exists()) {
					InputStream is = new FileInputStream(imgFile.toString());
					// Downsample while decoding to limit memory use
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 8;
					myBitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
				}

				if (myBitmap == null) {
					galleryAtomicImg.put("content", "");
					galleryAtomicImg.put("name", "");
					files.put("files", galleryAtomicImg);
				} else {
					String[] arr = singleImgLoc.split("/");
					singleImgLoc = arr[arr.length - 1];
					String encodedPortfolioImg = CommonFunctions.getEncoded64ImageStringFromBitmap(Bitmap
							.createScaledBitmap(myBitmap, 300, 300, true));

					galleryAtomicImg.put("content", encodedPortfolioImg);
					galleryAtomicImg.put("name", singleImgLoc);
					files.put("files", galleryAtomicImg);
				}

				emptyJsonArray.put(files);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
		return emptyJsonArray;
	}

	/**
	 * Jumps without animation to latitude and longitude at zoom 14, using the app defaults while
	 * either still holds its initial empty value.
	 */
	private void setCamera() throws Exception{
		try{

			Log.i("Map Camera", "Set Camera Called");
			Log.i("Map Camera", "LAT/LONG = "+latitude+"***"+longitude);
			if(latitude == "" || longitude == "" ){
				latitude = String.valueOf(AppController.getDefaultLatitude());
				longitude =  String.valueOf(AppController.getDefaultLongitude());
			}
			// Double.valueOf throws on text that is not a number; the exception is recorded and
			// rethrown to the caller.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), 14.0f));
			Log.i("Map Camera", "Set Camera Finished");
		}catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	/**
	 * Animates to the searched coordinates at zoom 16, closer than the zoom 14 that setCamera
	 * uses.
	 */
	private void setCameraOnSearch() throws Exception{
		try{

			Log.i("Map Camera", "Set Camera Searched");
			Log.i("Map Camera", "search LAT/LONG = "+latitude+"***"+longitude);
			CameraPosition cameraPosition = new CameraPosition.Builder()
	        .target(new LatLng(Double.valueOf(latitude),Double.valueOf(longitude))) // Sets the center of the map to the searched location
	        .zoom(16)                   // Sets the zoom
	        .build();                   // Creates a CameraPosition from the builder
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			Log.i("Map Camera", "Set Camera Finished");
		}catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	/**
	 * Uses the position stored in AppController rather than the map's own my-location layer.
	 */
	private void setCurrentLocationCamera() throws Exception{
		try{
			CameraPosition cameraPosition = new CameraPosition.Builder()
	        .target(new LatLng(AppController.getLatitude(), AppController.getLongitude())) // Sets the center of the map to location user
	        .zoom(16)                   // Sets the zoom
	        .build();                   // Creates a CameraPosition from the builder
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		}catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	/**
	 * Enables rotation, zoom gestures and controls, the compass, and the my-location layer and
	 * button; it changes nothing while googleMap is null.
	 */
	private void initilizeMap()  throws Exception{
		try{

			if (googleMap != null) {
				googleMap.getUiSettings().setRotateGesturesEnabled(true);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);
				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setZoomGesturesEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.setMyLocationEnabled(true);

				if (googleMap == null) {
					CommonFunctions.toastShow(getActivity(), "Sorry! unable to create maps", true );
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	//===============TIME PICKER IMPLEMENTATION=================
	private void selectTime(View v) {
		try
		{
		// The dialog opens at the current time in 24-hour mode; the picked values go to hour and
		// minute and then to populateSetTime.
		Calendar mcurrentTime = Calendar.getInstance();
		hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		minute = mcurrentTime.get(Calendar.MINUTE);

		final CustomTimePickerDialog timeDialog = new CustomTimePickerDialog(getActivity(), 
				new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int l_hour,int l_minute) {
				hour = l_hour;
				minute = l_minute;
				populateSetTime(hour, minute);
			}
		}, hour, minute, true);

		timeDialog.setTitle( getActivity().getResources().getString(R.string.selectTime));
		timeDialog.setTitle(getActivity().getString(R.string.picker_time));
		// The positive button is replaced so that it calls the dialog's OKSetEverythingNow.
		timeDialog.setButton(TimePickerDialog.BUTTON_POSITIVE, 
				getActivity().getResources().getString(R.string.Ok), 
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				timeDialog.OKSetEverythingNow();
				Log.i("TIME UPDATE", "Received the onclick here");
				Log.i("TIME UPDATE", "Hour = ");
			}
		});

		timeDialog.show();
		}
		catch(Resources.NotFoundException e)
		{
			e.printStackTrace();
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	/**
	 * Passes the last picked time as the initial value and hands over mHandler, through which the
	 * fragment reports the new time.
	 */
	private void selectTimeForKitkatAndAbove(View v){
		// Creating new Instance and send data through the bundle
		Bundle b = new Bundle();
		b.putInt("set_hour", mHour);
		b.putInt("set_minute", mMinute);

		TimePickerDialogFragment timePicker = new TimePickerDialogFragment(mHandler);
		timePicker.setArguments(b);

		/** Getting the reference of the fragment manager */
		FragmentManager fm = getActivity().getSupportFragmentManager();

		/** Opening the time picker dialog fragment */
		FragmentTransaction ft = fm.beginTransaction();
		// Added without a container, so the fragment shows only as a dialog.
		ft.add(timePicker, "time_picker");
		ft.commit();
	}

	/**
	 * Formats the picked time as hh:mm with leading zeros and writes it to the time field, but
	 * only once a date is set. For example, hour 9 and minute 5 give 09:05, and hour 14 and minute
	 * 5 give 14:05.
	 */
	private void populateSetTime(int hour, int minute) {
		Date now = new Date();
		// Today's date as day-month-year with dashes, to match the date field once its slashes are
		// replaced.
		String nowAsString = new SimpleDateFormat("dd-MM-yyyy").format(now);
		
		if(txtDateId.getText() == "" || txtDateId.getText().length() == 0){
			CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.enterAValidDateBeforeTime), true);
		}else{
			String lclStrHr, lclStrMin;
			// A date the helper reports as tomorrow accepts any time. When neither this helper nor
			// the today helper accepts the date, the time field is left unchanged.
			if(CommonFunctions.isDateTomorrowFormatDdMmYyy(txtDateId.getText().toString().replace("/", "-"), nowAsString)){
				// The branches pad whichever of hour and minute has one digit: both, only the
				// minute, only the hour, or neither.
				if((""+hour).length() != 2 && ("" + minute).length() != 2){	
					lclStrHr = String.valueOf(hour);     
					lclStrHr = "0" + lclStrHr;
					lclStrMin = String.valueOf(minute);     
					lclStrMin = "0" + lclStrMin;
					txtTimeId.setText(lclStrHr + ":" + lclStrMin ); 
				}
				else if((""+minute).length() != 2){
					lclStrMin = String.valueOf(minute);     
					lclStrMin = "0" + lclStrMin;
					txtTimeId.setText(hour + ":" + lclStrMin);  
				}
				else if((""+hour).length() != 2){
					lclStrHr = String.valueOf(hour);     
					lclStrHr = "0" + lclStrHr;	
					txtTimeId.setText(lclStrHr + ":" + minute);  
				}
				else if((""+hour).length() == 2 && (""+minute).length() == 2){
					txtTimeId.setText(hour + ":" + minute);      
				}
				
			}else if (CommonFunctions.isDateTodayFormatDdMmYyy(txtDateId.getText().toString().replace("/", "-"), nowAsString)) {

				// For today, the picked time must pass CommonFunctions' check against the current
				// time; if it fails, the field is cleared and an invalid-time message is shown.
				String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
				// The time reaches the validation helper unpadded, for example 9:5.
				if(CommonFunctions.isTimeValidationForPresentTIme(currentTime, hour+":"+minute) == true){
					if((""+hour).length() != 2 && ("" + minute).length() != 2){	
						lclStrHr = String.valueOf(hour);     
						lclStrHr = "0" + lclStrHr;
						lclStrMin = String.valueOf(minute);     
						lclStrMin = "0" + lclStrMin;
						txtTimeId.setText(lclStrHr + ":" + lclStrMin ); 
					}
					else if((""+minute).length() != 2){
						lclStrMin = String.valueOf(minute);     
						lclStrMin = "0" + lclStrMin;
						txtTimeId.setText(hour + ":" + lclStrMin);  
					}
					else if((""+hour).length() != 2){
						lclStrHr = String.valueOf(hour);     
						lclStrHr = "0" + lclStrHr;	
						txtTimeId.setText(lclStrHr + ":" + minute);  
					}
					else if((""+hour).length() == 2 && (""+minute).length() == 2){
						txtTimeId.setText(hour + ":" + minute);      
					}
					
				} else {
					//time is wrong time for current date
					txtTimeId.setText("");
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.enterValidTime), true);

				}
			}
		}
		
	}
	//===============TIME PICKER IMPLEMENTATION ENDS=================

	//===============DATE PICKER IMPLEMENTATION FOR SELECTION=================
	// Calling the DatePicker Dialog on Button Click
	public void selectDate(View view) {
	    
	        // Use the current date as the default date in the picker
	         
	        final Calendar c = Calendar.getInstance();
	        // The picker opens on today; Calendar months are zero-based, as the picker expects.
	        int mYear = c.get(Calendar.YEAR);
	        int mMonth = c.get(Calendar.MONTH);
	        int mDay = c.get(Calendar.DAY_OF_MONTH);
	     
	        // Create a new instance of DatePickerDialog and show it
	        DatePickerDialog dpd =  new DatePickerDialog(getActivity(), 
	        				new DatePickerDialog.OnDateSetListener() {
						 				
									@Override
										public void onDateSet(DatePicker view, int l_year, int monthOfYear, int dayOfMonth) {
										    year = l_year;
										    // The picker reports months 0 to 11, so January
										    // arrives as 0 and is stored as 1.
										    month = monthOfYear + 1;
										    day = dayOfMonth;
										    populateSetDate(year, month, day);
										}
									}, mYear, mMonth, mDay );
			// The minimum date is one second before now, so no earlier day can be picked.
			dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			dpd.show();
	    
	}

	// Date Picker Dialog Fragment
	public class SelectDateFragment extends DialogFragment implements
	    DatePickerDialog.OnDateSetListener {

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {

	        // Use the current date as the default date in the picker
	        final Calendar calendar = Calendar.getInstance();
	        int yy = calendar.get(Calendar.YEAR);
	        int mm = calendar.get(Calendar.MONTH);
	        int dd = calendar.get(Calendar.DAY_OF_MONTH);

	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, yy, mm, dd);

	    }

	    @Override
	    public void onDateSet(DatePicker view, int yy, int mm, int dd) {
	        // Like selectDate, adds one to the zero-based month before handing over to
	        // populateSetDate.
	        populateSetDate(yy, mm+1, dd);
	    }

	}

	/**
	 * Writes the date as day/month/year without leading zeros, but only when CommonFunctions
	 * accepts it against today; the view is looked up again through the activity before writing.
	 */
	public void populateSetDate(int yr, int month, int day) {
		txtDateId = (TextView) getActivity().findViewById(R.id.txtDateId);
		Date now = new Date();
		String nowAsString = new SimpleDateFormat("dd-MM-yyyy").format(now);
		
		// Dashed form for the validation helper; the field itself gets slashes.
		final String selectedDate = day+"-" + month+"-" + yr; 
		
		if(CommonFunctions.isDateValidFormatDdMmYyy(selectedDate, nowAsString)){
			txtDateId.setText(day+"/" + month+"/" + yr);
		}
	}
	//===============DATE PICKER IMPLEMENTATION ENDS =================




	private void hideKeyboard() {   
		// Check if no view has focus:
		View view = getActivity().getCurrentFocus();
		// Without a focused view there is no window token to close the keyboard from.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}    

	@Override
    public void onDestroyView() {
        try{
            // Removes the map child fragment using the transaction kept in ft; any failure is
            // recorded and swallowed so that super.onDestroyView still runs.
            SupportMapFragment smf  = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mySupportMapId));
            googleMap = smf.getMap();
            ft.remove(smf);
            ft.commit();  
        }catch(Exception e){
        	e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
        }
        super.onDestroyView();
    }

	/**
	 * Called from onCreateView; it must run before onStart and onResume, which use these views.
	 */
	private void findObjects(View rootView) {
		rootJobsWhenId =(LinearLayout) rootView.findViewById(R.id.rootJobsWhenId);
		rootJobsWhatId =(LinearLayout) rootView.findViewById(R.id.rootJobsWhatId);
		rootJobsWhereId = (FrameLayout) rootView.findViewById(R.id.rootJobsWhereId);
		btnWhenId = (Button) rootView.findViewById(R.id.btnWhenId);
		btnWhatId = (Button) rootView.findViewById(R.id.btnWhatId);
		btnWhereId = (Button) rootView.findViewById(R.id.btnWhereId);
		edtJobTitleId = (EditText) rootView.findViewById(R.id.edtJobTitleId);
		edtJobDescId = (EditText) rootView.findViewById(R.id.edtJobDescId);
		btnPostJobId = (Button) rootView.findViewById(R.id.btnPostJobId);
		rootId = (LinearLayout) rootView.findViewById(R.id.rootId);
		txtCategoryNameId = (TextView) rootView.findViewById(R.id.txtCategoryNameId);

		txtTimeId = (TextView) rootView.findViewById(R.id.txtTimeId);
		txtDateId = (TextView) rootView.findViewById(R.id.txtDateId);
		imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
		edtSearchId = (EditText) rootView.findViewById(R.id.edtSearchId);
		btnSearchId = (Button) rootView.findViewById(R.id.btnSearchId);
		radioGroopId = (RadioGroup) rootView.findViewById(R.id.radioGroopId);
		btnRdSpecifiedId = (RadioButton) rootView.findViewById(R.id.btnRdSpecifiedId);
		btnRdPossibleId = (RadioButton) rootView.findViewById(R.id.btnRdPossibleId);
		dateTimeId = (TableLayout) rootView.findViewById(R.id.dateTimeId);
		poiAddress = (TextView) rootView.findViewById(R.id.poiAddress);

		//Gallery For Add New Jobs
		imgAddPhoto = (ImageView) rootView.findViewById(R.id.imgAddPhoto);
		lstHorizontalId = (HorizontalListView) rootView.findViewById(R.id.lstHorizontalId);
		gridContainerId = (LinearLayout) rootView.findViewById(R.id.gridContainerId);
		btnGridConfirmId = (Button) rootView.findViewById(R.id.btnGridConfirmId);
		nonGalleryId = (LinearLayout) rootView.findViewById(R.id.nonGalleryId);
		gridViewId = (GridView) rootView.findViewById(R.id.gridViewId);

		//For Custom Map 
		btnSaveDraftId = (Button) rootView.findViewById(R.id.btnSaveDraftId);
		mylocPoiId = (ImageView) rootView.findViewById(R.id.mylocPoiId);
		mylocZoomInPoiId = (ImageView) rootView.findViewById(R.id.mylocZoomInPoiId);
		mylocZoomOutPoiId = (ImageView) rootView.findViewById(R.id.mylocZoomOutPoiId);

		btnGridCancelId = (Button) rootView.findViewById(R.id.btnGridCancelId);
		addPhotoContainer = (LinearLayout) rootView.findViewById(R.id.addPhotoContainer);
	}
	
	/**
	 * Options are told apart by comparing the chosen text with the string array entries: 0 camera,
	 * 1 device gallery, 2 remove attached images, 3 close.
	 */
	private void selectImage() {
		final String options[] = getActivity().getResources().getStringArray(R.array.image_pick_list_postjob);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(R.string.str_add_photo));
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals(getActivity().getResources()
						.getStringArray(R.array.image_pick_list_postjob)[0])) {
					try {
						if (CommonFunctions.isDeviceSupportCamera(getActivity()
								.getApplicationContext())) {
							// Opens camera capture only when the device reports a camera.
							startCameraCaptureSingleimage();
						} else {
							CommonFunctions.toastShow(getActivity(),
									getResources().getString(
											R.string.noCameraSupported), true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (options[item].equals(getActivity().getResources()
						.getStringArray(R.array.image_pick_list_postjob)[1])) {
					String[] columns = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media._ID };
					// This query only checks whether any images exist; setAdapterForGridView fills
					// the grid with a second query.
					Cursor imagecursor = getActivity().getContentResolver()
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									columns, null, null, "datetaken DESC");

					
					// An empty gallery closes the cursor and shows a message instead of an empty
					// grid.
					if(imagecursor.getCount() == 0){
						imagecursor.close();
						CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.str_therearenoimageinGallery), true);
					}else{
						try {
							setAdapterForGridView();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Show the gallery grid
						gridContainerId.setVisibility(View.VISIBLE); 
						nonGalleryId.setVisibility(View.GONE);
					}

				} else if (options[item].equals(getActivity().getResources()
						.getStringArray(R.array.image_pick_list_postjob)[2])) {
					// Removing images empties the list shared with the horizontal gallery adapter
					// and refreshes it; with nothing attached, a message is shown.
					if(listOfImages.size() != 0){
						Log.d("", "");
						listOfImages.clear();
						adapter.notifyDataSetChanged();
					}
					else{
						CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.str_thereAreNoJobs), true);
					}	
				} else if (options[item].equals(getActivity().getResources()
						.getStringArray(R.array.image_pick_list_postjob)[3])) {
					dialog.dismiss();
				}
			}
		});
		builder.show();

	}
	
	/**
	 * Handles only successful camera results: looks in the external storage root for the file
	 * named by refImage, appends its path to the attached images and redraws the gallery.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Keys.CAMERA_INTENT) {
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				// The name match relies on refImage, which startCameraCaptureSingleimage sets
				// before the camera opens.
				for (File temp : f.listFiles()) {
					if (temp.getName().equals(refImage)) {
						f = temp;
						break;
					}
				}
				byte[] dataArr = f.getAbsoluteFile().getAbsolutePath()
						.getBytes();

				if (dataArr.length != 0) {
					listOfImages.add(f.toString());
				}
				try {
					DisplayCapturedImagesFromCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Reads the file path of every image on external storage, newest first, and binds them to the
	 * grid through ImageAdapter with a placeholder image and memory and disk caching.
	 */
	private void setAdapterForGridView() throws Exception {
		try {
			String[] columns = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			Cursor imagecursor = getActivity().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							columns, null, null, "datetaken DESC");

			imageUrls = new ArrayList<String>();

			// moveToPosition walks the cursor by index, and the DATA column is looked up again for
			// each row.
			for (int i = 0; i < imagecursor.getCount(); i++) {
				imagecursor.moveToPosition(i);
				int dataColumnIndex = imagecursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				imageUrls.add(imagecursor.getString(dataColumnIndex));

				System.out.println("=====> Array path => " + imageUrls.get(i));
			}

			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.no_profile_image)
					.showImageForEmptyUri(R.drawable.no_profile_image)
					.cacheInMemory().cacheOnDisc().build();

			imageAdapter = new ImageAdapter(getActivity(), imageUrls,
					imageLoader, options);

			gridViewId.setAdapter(imageAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}
	
	/**
	 * Names the output by the current time in seconds plus .jpg and keeps that name in refImage so
	 * onActivityResult can find the file.
	 */
	private void startCameraCaptureSingleimage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String lclname = String.valueOf(System.currentTimeMillis() / 1000);
		lclname += ".jpg";
		refImage = lclname;
		File f = new File(android.os.Environment
				.getExternalStorageDirectory(), lclname);
		// The outputX and outputY extras are passed along to the camera app with the output file
		// URI.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		startActivityForResult(intent, Keys.CAMERA_INTENT);
	}
	
	/**
	 * Each call creates a new adapter over the same listOfImages, so the gallery always shows the
	 * whole list.
	 */
	private void DisplayCapturedImagesFromCamera() throws Exception {
		try {
			isControlInGallery = true;
			adapter = new AdptAddjobsGallery(getActivity(), listOfImages, null);
			lstHorizontalId.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	/**
	 * Routes all these views to onClick, using the fields that findObjects filled.
	 */
	private void setAllOnClickListeners(){
		btnWhenId.setOnClickListener(this);
		btnWhatId.setOnClickListener(this);
		btnWhereId.setOnClickListener(this);
		btnPostJobId.setOnClickListener(this);
		txtTimeId.setOnClickListener(this);
		txtDateId.setOnClickListener(this);
		
		edtSearchId.setOnClickListener(this);
		btnSearchId.setOnClickListener(this);

		//For Gallery in Add New Job
		imgAddPhoto.setOnClickListener(this);
		btnGridConfirmId.setOnClickListener(this);

		//For Custom Map 
		mylocPoiId.setOnClickListener(this);
		mylocZoomInPoiId.setOnClickListener(this);
		mylocZoomOutPoiId.setOnClickListener(this);
		btnSaveDraftId.setOnClickListener(this);

		//For image selection from camera feature
		btnGridCancelId.setOnClickListener(this);

		addPhotoContainer.setOnClickListener(this);
	}

	/**
	 * Set by the radio buttons and by btnWhatId; tabNamedWhatIsChecked opens the What step only
	 * while isWhatClicked is true.
	 */
	boolean isWhatClicked = false;
	boolean isWhenClicked = false;
	boolean isWhereClicked = false;
	/**
	 * Opens the Where step only when a description exists and the time check passes. It then shows
	 * Save Draft, switches the main button to Post, and centers the map through initilizeMap and
	 * setCamera. Map setup errors are recorded and rethrown, to be caught by the try around each
	 * caller.
	 */
	private void tabNamedWhereIsChecked() throws Exception {
		
		doDescriptionValidation();

		doTimeValidation();
		
		if(isDescriptionEntered){

			if(isTimeValDone){

				poiAddress.setVisibility(View.GONE);
				isOutsideLand = false;
				//isControlInTab store it for later use in onClick etc
				isControlInTabNamedWhat = false;
				isControlInTabNamedWhen = false;
				isControlInTabNamedWhere = true;

				//Button controlling
				btnSaveDraftId.setVisibility(View.VISIBLE);
				btnPostJobId.setText(getActivity().getResources().getString(R.string.str_FrgAddNewJobsDuration_postJob));
				btnWhatId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));
				btnWhenId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));
				btnWhereId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_black));

				rootJobsWhenId.setVisibility(View.INVISIBLE);
				rootJobsWhatId.setVisibility(View.INVISIBLE);
				rootJobsWhereId.setVisibility(View.VISIBLE);
				addPhotoContainer.setVisibility(View.GONE);

				//Initiate the map
				try {

					CommonFunctions.checkGooglePlayServicesAvailable(getActivity());

					if(CommonFunctions.isGoogleservicesConnected()){
						initilizeMap();
						setCamera();
					}
				}catch(Exception e){
					e.printStackTrace();
					if(!isErr){
						errMsg = e.getLocalizedMessage();
						isErr= true;
						}
					throw e;
				}
			}else{
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeTimePopUp), true);
			}
		}else{
			isDescriptionEntered = false;
			CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeDescriptionPopup), true);
		}
	}

	/**
	 * With the specified radio, isTimeValDone becomes true only when both the date and the time
	 * text are non-empty, and it stays unchanged until timeSpecified is set. With as soon as
	 * possible it is set to true.
	 */
	private void doTimeValidation() {
		if (btnRdSpecifiedId.isChecked()) {
			if (timeSpecified) {

				if(txtDateId.getText().toString() != "" && !txtDateId.getText().toString().isEmpty() 
						&& txtTimeId.getText().toString() != "" && !txtDateId.getText().toString().isEmpty()){
					if(txtTimeId.getText().toString().isEmpty()){
						isTimeValDone = false;
					}else{
						isTimeValDone = true;
					}
				}else{
					isTimeValDone = false;
				}

			}
		} else if (btnRdPossibleId.isChecked()) {
			isTimeValDone = true;
		}

	}

	/**
	 * Unlike the other two steps, What runs no validation; it only needs isWhatClicked.
	 */
	private void tabNamedWhatIsChecked(){
		if(isWhatClicked){
			poiAddress.setVisibility(View.GONE);
			//isControlInTab store it for later use in onClick etc
			isControlInTabNamedWhat = true;
			isControlInTabNamedWhere = false;
			isControlInTabNamedWhen = false;

			//Button controlling
			btnSaveDraftId.setVisibility(View.GONE);
			btnPostJobId.setText(getActivity().getResources().getString(R.string.str_next));
			btnWhatId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_black));
			btnWhenId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));
			btnWhereId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));

			rootJobsWhenId.setVisibility(View.INVISIBLE);
			rootJobsWhatId.setVisibility(View.VISIBLE);
			rootJobsWhereId.setVisibility(View.INVISIBLE);

			addPhotoContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opening When needs a non-empty description; the main button then reads Next and Save Draft
	 * is hidden.
	 */
	private void tabNamedWhenIsChecked(){

		doDescriptionValidation();

		if(isDescriptionEntered){
			poiAddress.setVisibility(View.GONE);

			//isControlInTab store it for later use in onClick etc
			isControlInTabNamedWhat = false;
			isControlInTabNamedWhere = false;
			isControlInTabNamedWhen = true;

			//Button controlling
			btnSaveDraftId.setVisibility(View.GONE);
			btnPostJobId.setText(getActivity().getResources().getString(R.string.str_next));
			btnWhatId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));
			btnWhenId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_black));
			btnWhereId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));

			rootJobsWhenId.setVisibility(View.VISIBLE);
			rootJobsWhatId.setVisibility(View.INVISIBLE);
			rootJobsWhereId.setVisibility(View.INVISIBLE);

			addPhotoContainer.setVisibility(View.GONE);
		}else{
			isDescriptionEntered = false;
			CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.homeDescriptionPopup), true);
		}
	}

	/**
	 * Any text counts, including spaces only; the trimmed check happens later in onClick.
	 */
	private void doDescriptionValidation() {
		if(edtJobDescId.getText().toString().equalsIgnoreCase("") || edtJobDescId.getText().toString().length() == 0){
			isDescriptionEntered = false;
		}else{
			isDescriptionEntered = true;
		}
	}

	/**
	 * Sets the same layout as tabNamedWhatIsChecked without needing isWhatClicked. It also clears
	 * isAppLoadedForFirstTime, so it runs once per instance.
	 */
	private void stateOfContainersWhenAppIsLoadedForFirstTime(){
		btnSaveDraftId.setVisibility(View.GONE);
		btnPostJobId.setText(getActivity().getResources().getString(R.string.str_next));

		isAppLoadedForFirstTime = false;
		poiAddress.setVisibility(View.GONE);
		//isControlInTab store it for later use in onClick etc
		isControlInTabNamedWhat = true;
		isControlInTabNamedWhere = false;
		isControlInTabNamedWhen = false;

		//Button controlling
		btnWhatId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_black));
		btnWhenId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));
		btnWhereId.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_greyDark));

		rootJobsWhenId.setVisibility(View.INVISIBLE);
		rootJobsWhatId.setVisibility(View.VISIBLE);
		rootJobsWhereId.setVisibility(View.INVISIBLE);

		addPhotoContainer.setVisibility(View.VISIBLE);
	}


	//============CLEAR APPLICATION CACHE FUNCTIONS =====================
	public void clearApplicationData()throws Exception {
		try{
			trimCache(getActivity());
		}catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	public static void trimCache(Context context) throws Exception {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
	}

	/**
	 * Deletes depth first: children, then the directory itself. It returns false at the first
	 * child that cannot be deleted. A plain file skips the loop and is deleted directly.
	 */
	public static boolean deleteDir(File dir) throws Exception {
		try{
			if (dir != null && dir.isDirectory()) {
				// If list() returns null, the resulting exception is recorded and rethrown.
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg = e.getLocalizedMessage();
				isErr= true;
				}
			throw e;
		}
		// The directory is now empty so delete it
		return dir.delete();
	}


	/**
	 * Reverse geocodes the map center after each map-loaded callback, fills the address parts the
	 * same way as the search task and shows the address label; it does not move the camera.
	 */
	private class LongOperation extends AsyncTask<String, Integer, String>{

		JSONObject jsonobject;
		/**
		 * Built in a field initializer, so the URL captures latitude and longitude as they are
		 * when the task object is created.
		 */
		String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false";
		JSONArray jsonarray = null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params)  {

			try {

				// Reset first, so an earlier empty result does not carry over into this one.
				isOutsideLand = false;
				jsonobject = JSONfunctions.getJSONfromURL(url);

				if(jsonobject == null || jsonobject.length() == 0){
					isLocationFound = false;
					isNullFound = true;
				}
				else{
					isNullFound = false;
					//Address - Parsing results				
					jsonarray = jsonobject.getJSONArray("results");
					if (jsonarray != null){
						if(jsonarray.length() == 0){
							isOutsideLand = true;
						}

						if(isOutsideLand == false){
							// Getting the first element 
							jsonobject = jsonarray.getJSONObject(0); 
							// Unlike the search task, this one appends the default city to the
							// returned address.
							formattedAddress = jsonobject.getString("formatted_address")+", "+defaultCity;

							//parse latitude and longitude
							JSONObject  jsonObjectLatLng = jsonobject.getJSONObject("geometry");                  
							JSONObject locLatLng1 = jsonObjectLatLng.getJSONObject("location"); 
							latitude = locLatLng1.getString("lat");
							longitude = locLatLng1.getString("lng");
							jsonobject = jsonarray.getJSONObject(0);      

							if (jsonobject == null && (jsonobject.length() == 0)){
								isLocationFound = false;
							}
							else{
								if (formattedAddress != null){
									Log.d("", "");

									// Uses the same positional picking as the search task. From
									// the last component back: postal_code, country,
									// administrative_area_level_1, locality, then locality or
									// sublocality_level_1, then sublocality_level_1. Each failing
									// part publishes its code so that onProgressUpdate blanks it.
									JSONArray address_componentsArray = new JSONArray(jsonobject.getString("address_components"));

									try {
										String strPinRef =   address_componentsArray.get(address_componentsArray.length() - 1).toString();
										if(!(strPinRef == null || strPinRef.length() == 0)){
											JSONObject pincodeJson = new JSONObject(strPinRef);
											if(!(pincodeJson == null && pincodeJson.length() == 0)){
												JSONArray refTypes = new JSONArray(pincodeJson.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("postal_code")){
															pin = pincodeJson.getString("long_name").toString();
														}
													}
												}
											}
										}else{
											pin = "";
										}
									} catch (Exception e1) {
										publishProgress(1);
										if(!isErr){
											errMsg = e1.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										String strCountryRef =   address_componentsArray.get(address_componentsArray.length() - 2).toString();
										if(!(strCountryRef == null || strCountryRef.length() == 0)){
											JSONObject countryJson = new JSONObject(strCountryRef);
											if(!(countryJson == null && countryJson.length() == 0)){
												JSONArray refTypes = new JSONArray(countryJson.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("country")){
															country = countryJson.getString("long_name").toString();
														}
													}
												}
											}
										}else{
											country = "";
										}
									} catch (Exception e1) {
										publishProgress(2);
										if(!isErr){
											errMsg = e1.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										String strStateRef =   address_componentsArray.get(address_componentsArray.length() - 3).toString();
										if(!(strStateRef == null || strStateRef.length() == 0)){
											JSONObject stateJson = new JSONObject(strStateRef);
											if(!(stateJson == null && stateJson.length() == 0)){
												JSONArray refTypes = new JSONArray(stateJson.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("administrative_area_level_1")){
															state = stateJson.getString("long_name").toString();
														}
													}
												}
											}
										}else{
											state = "";
										}
									} catch (Exception e) {
										publishProgress(3);
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										String strCityRef =   address_componentsArray.get(address_componentsArray.length() - 4).toString();
										if(!(strCityRef == null || strCityRef.length() == 0)){
											JSONObject cityJson = new JSONObject(strCityRef);
											if(!(cityJson == null && cityJson.length() == 0)){
												JSONArray refTypes = new JSONArray(cityJson.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("locality")){
															city = cityJson.getString("long_name").toString();
														}
													}
												}
											}
										}else{
											city = "";
										}
									} catch (Exception e) {
										publishProgress(4);
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										String strCityRef2 =   address_componentsArray.get(address_componentsArray.length() - 5).toString();
										if(!(strCityRef2 == null || strCityRef2.length() == 0)){
											JSONObject cityJson2 = new JSONObject(strCityRef2);
											if(!(cityJson2 == null && cityJson2.length() == 0)){
												JSONArray refTypes = new JSONArray(cityJson2.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("locality")){
															city = cityJson2.getString("long_name").toString();
														}
													}
												}
											}
										}else{
											city = "";
										}
									} catch (Exception e) {
										publishProgress(4);
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
									}

									try {
										String strAreaRef =   address_componentsArray.get(address_componentsArray.length() - 5).toString();
										if(!(strAreaRef == null || strAreaRef.length() == 0)){
											JSONObject areaJson = new JSONObject(strAreaRef);
											if(!(areaJson == null || areaJson.length() == 0)){
												JSONArray refTypes = new JSONArray(areaJson.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("sublocality_level_1")){

															area = areaJson.getString("long_name").toString();
														}
													}
												}
											}
										}else{
											area = "";
										}
									} catch (Exception e) {
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
										publishProgress(5);
									}

									try {
										String strAreaRef2 =   address_componentsArray.get(address_componentsArray.length() - 6).toString();
										if(!(strAreaRef2 == null || strAreaRef2.length() == 0)){
											JSONObject areaJson2 = new JSONObject(strAreaRef2);
											if(!(areaJson2 == null || areaJson2.length() == 0)){
												JSONArray refTypes = new JSONArray(areaJson2.getString("types"));

												if (!(refTypes == null && refTypes.length() == 0)){
													String refNames = refTypes.getString(0);
													if (!(refNames == null || refNames.length() == 0)){

														if (refNames.equalsIgnoreCase("sublocality_level_1")){
															area = areaJson2.getString("long_name").toString();
														}
													}
												}
											}
										}else{
											area = "";
										}
									} catch (Exception e) {
										if(!isErr){
											errMsg = e.getLocalizedMessage();
											isErr= true;
											}
										publishProgress(5);
									}	
								}else{
									isLocationFound = false;
								}
							}

							isLocationFound = true;	 
						}else{
							isLocationFound = false;
						}
					}
					else{
						isLocationFound = false;
					}
				}

			}catch (NumberFormatException e) 
			{
				Log.d("LOG-DISTANCE", e.toString()); 
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(0);
			}
			catch (JSONException e)
			{
				Log.d("LOG-DISTANCE", e.toString()); 
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(6);
			}catch (Exception e) {
				Log.d("LOG-DISTANCE", e.toString()); 
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(0);
			}
			return "Executed";
		}

		@Override
		protected void onProgressUpdate(final Integer... arrMsg) {
			//clear the address part that failed to parse
			if(arrMsg[0] != 0){
				// The codes match the search task: 1 pin, 2 country, 3 state, 4 city, 5 area, 6
				// all parts.
				if(arrMsg[0] == 1){
					pin = "";
				}
				else if(arrMsg[0] == 2){
					country = "";
				}
				else if(arrMsg[0] == 3){
					state = "";
				}
				else if(arrMsg[0] == 4){
					city = "";
				}
				else if(arrMsg[0] == 5){
					area = "";
				}
				else if(arrMsg[0] == 6){
					pin = "";
					country = "";
					state = "";
					city = "";
					area = "";

				}
			}
		}

		@Override
		protected void onPostExecute(String result){
			// Unlike the search task, there is no progress dialog to dismiss and isOutsideLand is
			// not reset here; doInBackground resets it on the next run.
			if(isNullFound){
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.noDataIsAvailable), true);
			}
			else{
				if(isOutsideLand == false){
					isLocationFound = true;
					poiAddress.setText(formattedAddress);
					poiAddress.setVisibility(View.VISIBLE);
				}
				else{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.SeaLocCannotBeAccessed), true);
					poiAddress.setVisibility(View.GONE);
					edtSearchId.setText("");
				}
			}
		}
	}

	/**
	 * Closes the keyboard using the window token of the given view, which need not hold focus.
	 */
	public void hideKeyboard(View view) 
	{
		InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
//================================FOR FILES FROM DRAFTS================================================
	private class LongOperationWriteFilesForTemporalUsage extends AsyncTask<String, Integer, String>{

		/**
		 * Downloads each draft image into the cache directory so that draft images are handled
		 * like local photos.
		 */
		@Override
		protected void onPreExecute() {
			prg = new ProgressDialog(getActivity());
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			prg.show();
			prg.setContentView(R.layout.prg_dialog_one);
		}

		@Override
		protected String doInBackground(String... params) {

			// recievedImages is non-null here, because onResume starts this task only in that
			// case.
			int cnt = recievedImages.size();		
			try{
				// An exception ends the loop, so images after the failing one are not downloaded.
				for(int i=0; i<cnt; i++){
					// Each server path has a folder prefix removed and is joined to the server
					// base. The local path that comes back, or null when a download was
					// incomplete, is appended to listOfImages.
					String finalImg = "https://api.acme.example:8001/"+recievedImages.get(i).getFiles().toString().replace("Acmeapp/", "");
					listOfImages.add(createFilesLocallyAndGetThePath(finalImg));
				}
			} catch (final ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(1);
	        } catch (SocketException e) {
	              e.printStackTrace();
	              if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
	              publishProgress(2);
	        }catch (IOException e) {
	              e.printStackTrace();
	              if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
	              publishProgress(3);
	        }catch (JSONException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(4);
			}catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr= true;
					}
				publishProgress(0);
	      } 
			return "Executed";
		}

		/**
		 * GETs the URL and streams it in 1 KB chunks into a cache file named after the current
		 * second. It returns the path only when the bytes read equal the Content-Length, which an
		 * unknown length of -1 never matches; otherwise it returns null.
		 */
		private String createFilesLocallyAndGetThePath(String finalImg) throws Exception {

			String filepath = null;
			try {
				filepath = null;

				URL url = new URL(finalImg);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();
				//Files are written to the app cache directory
				File cacheDir = getActivity().getCacheDir();
				//Creating the file for the content received
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				//Waiting for 1 second so that the next timestamp file name differs
				Thread.sleep(1000L);
				// The one-second sleep above keeps successive files in one run from sharing a
				// name, since the names only resolve to the second.
				String filename = timeStamp+".jpg";
				Log.i("Local filename:",""+filename);
				File file = new File(cacheDir, filename);
				if(file.createNewFile())
					file.createNewFile();

				//Here, thefile is created and now we fill the content into it
				//Creating a fileoutputstream for this purpose
				FileOutputStream fileOutput	= new FileOutputStream(file);

				//Creating the input stream to get the data
				InputStream inputStream = urlConnection.getInputStream();

				//To get the length of the full content received
				int totalSize = urlConnection.getContentLength();
				int downloadedSize = 0;

				//To read from the inputstream and write to the outputstream of the file
				byte[] buffer = new byte[1024];
				int bufferLength = 0; 

				//Reading from the content and filling it into the buffer and then writing it to the file
				while ( (bufferLength = inputStream.read(buffer)) > 0 )
				{
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
					Log.i("Progress:","downloadedSize:"+downloadedSize+"totalSize:"+ totalSize) ;
				}

				//Closing the fileOutput stream here
				fileOutput.close();

				// Example: a 50,000-byte image read as 48 full chunks of 1024 bytes and one of 848
				// ends with downloadedSize 50000, matching the header, so the path is returned.
				if(downloadedSize==totalSize) filepath=file.getPath();

			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} 
			Log.i("filepath:"," "+filepath) ;
			return filepath;
		}

		/**
		 * Binds the gallery with the lclImg flag over the downloaded paths, even when some
		 * downloads failed, then dismisses the dialog.
		 */
		@Override
		protected void onPostExecute(String result) {

			String imgFlg = "lclImg";
			adapter = new AdptAddjobsGallery(getActivity(), listOfImages, imgFlg);
			lstHorizontalId.setAdapter(adapter);
			prg.dismiss();

		}
		
		/**
		 * Codes 1 to 4 show the retry message; code 0 shows nothing.
		 */
		@Override
	    protected void onProgressUpdate(final Integer... arrMsg) {
	          //first check if there is an error at all
	          if(arrMsg[0] != 0){
	                if(arrMsg[0] == 1){
	                	 CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }else if(arrMsg[0] == 2){
	                	CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }else if(arrMsg[0] == 3){
	                	CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }else if(arrMsg[0] == 4){
	                	CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true); 
	                }
	                else if(arrMsg[0] == 5){
	                      Intent i = new Intent(getActivity(), ActMain.class);
						  SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						  SharedPreferences.Editor editor = pref.edit();
						  editor.clear();
						  editor.commit();
	                      //Add the following flags to the intent.
	                      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                      startActivity(i);
	                }
	          }
	    }
	}

	/**
	 * Shown when the post reply has status false and message Buy Now: Buy opens ActBuyCredits, and
	 * Cancel only closes the dialog.
	 */
	public void buySubscriptionDialog() 
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage(getResources().getString(R.string.paymentGatewayRenewMessage));
		alert.setCancelable(true);
		alert.setNegativeButton(
				getResources().getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		alert.setPositiveButton(getResources().getString(R.string.tag_Buy),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								getActivity(),
								ActBuyCredits.class);
						startActivity(intent);
					}
				});
		alert.show();
	}

}
