/*
 * Shows nearby vendors fetched from a server, and lets the user narrow them by distance and
 * category in a sliding filter panel, search by typed address, switch to a favourites-only view
 * and mark vendors as favourites. onResume picks a location (device coordinates or the app
 * default) and starts initialVendorList, which loads the category list once per resume and then
 * posts the location with a fixed radius. Every list task parses the response rows into
 * SearchModel objects in the shared _searchModel list, and the inner AdptVendorSearch adapter
 * shows that list. Background tasks report failures as publishProgress codes, which
 * onProgressUpdate turns into toasts or, for code 5, a cleared preference store and a fresh start
 * at a login or main screen.
 */
package com.ixtezo.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.slidinglayer.SlidingLayer;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.ixtezo.R;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.adapters.AdptSearchFilterCategories;
import com.ixtezo.beans.DevicePojo;
import com.ixtezo.models.ModelFilterCategories;
import com.ixtezo.models.SearchModel;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.DeviceInformation;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.GPSTracker;
import com.ixtezo.utils.JSONfunctions;
import com.ixtezo.utils.RoundedTransformation;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are shared mutable state: worker threads write them in doInBackground and the UI
 * thread reads them in onPostExecute. execute() queues the tasks on AsyncTask's serial executor,
 * so their background bodies do not overlap. A new task's onPreExecute still runs at once on the
 * calling thread, though, and can clear _searchModel while an earlier task is queued.
 */
public class FrgVendorsSearch extends Fragment implements View.OnClickListener {

	/**
	 * One dialog reference shared by every task. Each task replaces it with a new ProgressDialog,
	 * and onPause and each onPostExecute dismiss whichever one is current.
	 */
	private ProgressDialog prg;
	ListView lst, lstCategoryId;
	String url;
	String profileImage;
	ImageButton btnFilterId;
	ImageButton btnFavId;
	private SlidingLayer mSlidingLayer;
	/**
	 * Backing list for the vendor adapter. Each list task clears it in onPreExecute and fills it
	 * in doInBackground. The adapter is built on this same list object, so clearing it here also
	 * empties what the current adapter holds.
	 */
	private ArrayList<SearchModel> _searchModel;
	FragmentTransaction ft = null;
	AdptVendorSearch adapter = null;
	AdptSearchFilterCategories adapterCat = null, categoryAdapter=null;
	String postReqResStatus, postReqResMessage;
	/**
	 * errMsg keeps only the first error's message, because isErr is only ever set to true in this
	 * class and every handler checks it first.
	 */
	private String errMsg = "";
	String distanceBtw = "";
	/**
	 * Written by prepJSON and read by LongOperationFavUnfav. Before the first heart click it is
	 * null, so prepJSON must run before that task starts.
	 */
	String finalJsonPayload;
	String phno = "", finalCategoryJsonPayload;
	/**
	 * True while the favourites-only view is shown. onClick flips it on each press of btnFavId.
	 */
	boolean isFilterToggle = false;
	String urlFilter, urlVendorFav;
	/**
	 * Shared by all tasks: set when a request returns null and, in two tasks, when a JSON error is
	 * reported as code 4. Each onPostExecute reads it to choose between an empty list with a toast
	 * and the parsed rows.
	 */
	boolean serverResponseIsNull = false;

	SearchModel searchModel;
	SearchModel searchModelFilter;
	ModelFilterCategories mdlFilCat;
	List<ModelFilterCategories> mdlLst;

	String status, message;
	/**
	 * Scratch fields for the response loops below. They are overwritten for every vendor row and
	 * shared by all tasks, so their values are only meaningful inside one iteration.
	 */
	HashMap<String, String> mapData;
	ArrayList<HashMap<String, String>> categoryList;
	String idServiceProvider,
			name,
			city,
			categories,
			formattedAddress;
	String languagesSpoken; // comma separated

	boolean fav, bid; // true=fav, false, not fav||true=bid, false, not bid
	float reviews = 0;
	SearchModel searchModelFinalFilter;

	GPSTracker gps;
	Location gpsLocation;

	String getAllFavVendors;
	LocationManager locationManager;
	EditText edtSearchId;

	/**
	 * A pair of exact zeros means "no location". Both payload builders return null for it, and the
	 * filter apply button only closes the panel instead of sending a request.
	 */
	double latitude = 0;
	double longitude = 0;

	Button btnFinalFilterId;
	SeekBar seekBarId;
	TextView txtViewSeekBarMinValId, txtViewSeekBarCntValId,
			txtViewSeekBarMaxValId;

	/**
	 * Stops a second filter request from starting on repeated taps. Only pressing the filter
	 * button, which reopens the panel, clears it again.
	 */
	boolean isFilterClickedForFinalTime = false;

	Location lastKnownLocationGPS, nwLocation;
	Location lastKnownLocationNetwork;
	boolean isCategoriesLoaded = false;
	
	boolean isErr = false;
	
	static OkHttpClient client = new OkHttpClient();
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	boolean isNullFound = false;
	/**
	 * Cleared in every onResume, so initialVendorList fetches the categories once per resume.
	 * Later runs, for example after leaving the favourites view, reuse mdlLst.
	 */
	boolean isCategoryLstLoaded = false;
	/**
	 * True when the geocoder answered with an empty results array.
	 */
	boolean isOutsideLand = false;
	boolean isLocationFound = false;
	StringBuilder finalRequest, finalLocality;
	/**
	 * Set by initialVendorList's parser. When it stays false, onPostExecute shows the "no data"
	 * toast.
	 */
	boolean isDataAvailableThroughAsyncTask = false;
	/**
	 * Radius in km sent as min_Km for the initial list and the favourites list. It equals the seek
	 * bar's starting value of 6.
	 */
	int DISTANCE_FOR_VENDORLIST = 6;
	
	String serverMessage, serverStatus, jsonPayload;
	
	/**
	 * Appended to the typed search text before geocoding, so a bare street name is looked up
	 * within this city.
	 */
	String defaultCity = "";
	
	public static FrgVendorsSearch newInstance() {
		FrgVendorsSearch fragment = new FrgVendorsSearch();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The order matters: initInstances finds the views, bindViews finds the sliding layer, and
	 * initState reads that layer's layout params, which would be null if the first two steps had
	 * not run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_vendors_search,
				container, false);
		
		// Fresh map list per created view. It is not read by the search flow below.
		categoryList = new ArrayList<HashMap<String, String>>();
		initInstances(rootView);
		bindViews(rootView);
		initState();
		return rootView;
	}

	private void bindViews(View rootView) {
		mSlidingLayer = (SlidingLayer) rootView
				.findViewById(R.id.slidingLayer1);
	}

	/**
	 * Pins the filter panel to the right edge. The cast assumes the panel's parent is a
	 * RelativeLayout; any other parent type throws ClassCastException here.
	 */
	private void initState() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer
				.getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mSlidingLayer.setLayoutParams(rlp);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs on every return to the screen. It resolves coordinates, resets the seek bar and lists,
	 * wires the listeners, and starts the first list load when the device is online.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Forces the category list to reload on the next initialVendorList run in this resume.
		isCategoryLstLoaded = false;
		
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(this.getString(R.string.screenname_vendors));
		// DeviceInformation gives a JSON string that Gson maps onto DevicePojo, which says whether
		// a coordinate pair is known.
		searchModel = new SearchModel();
		DeviceInformation deviceObj = new DeviceInformation(getActivity());
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		DevicePojo obj = gson.fromJson(deviceObj.getFinalJsonResult(),
				DevicePojo.class);

		// Without device coordinates the app-wide defaults are used, so the list can still load.
		if (obj.isLatitudeLongitudeAvailable()) {
			latitude = obj.getLatitude();
			longitude = obj.getLongitude();

		} else {
			latitude = AppController.getDefaultLatitude();
			longitude = AppController.getDefaultLongitude();
		}
		Log.d("LATITUDE-POSTJOB-Oncreateview", latitude + "");
		Log.d("LONGITUDE-POSTJOB-Oncreateview", longitude + "");

		// A new empty list on each resume, because getCategoryList appends to mdlLst. Reusing the
		// old list would repeat every category in the filter panel.
		mdlLst = new ArrayList<ModelFilterCategories>();
		searchModel = new SearchModel();
		
		// Puts the distance filter back to its default of 6 km on every resume.
		initializeSeekBarValues();
		
		url = "https://api.vendors.example:8001/listVendors/".trim();
		urlFilter = "https://api.vendors.example:8001/categoryList/".trim();
		urlVendorFav = "https://api.vendors.example:8001/VendorFav/".trim();
		getAllFavVendors = "https://api.vendors.example:8001/getFavVendor/".trim();
		setOnClickListeners();
		_searchModel = new ArrayList<SearchModel>();

		// Offline, only a retry dialog is shown and no task starts, so the list stays empty.
		if (CommonFunctions.isOnline(getActivity())) {
			pepJsonPayloadLatLong();
			new initialVendorList().execute("");

		} else {
			DlgUniversalError.dlgTryAgain(getActivity(), getResources()
					.getString(R.string.noInternetConnectivity),
					getFragmentManager().beginTransaction());
		}

		// Apply button in the filter panel. With no location it just closes the panel. Otherwise
		// it starts one LongFinalFilterRequest, and the guard flag blocks further taps until the
		// filter button is pressed again.
		btnFinalFilterId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(latitude == 0 && longitude == 0){
					mSlidingLayer.closeLayer(true);
				}
				else {
					if(!isFilterClickedForFinalTime){
						isFilterClickedForFinalTime = true;
						new LongFinalFilterRequest().execute("");	
					}
				}
			}
		});

		// Only progress changes matter: the count label mirrors the bar, and prepFinalFilterJson
		// sends that label's text as min_Km. For example, dragging to 12 sends "12".
		seekBarId.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				txtViewSeekBarCntValId.setText(Integer.toString(progress));
			}
		});

		edtSearchId.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The keyboard's search action hides the keyboard and geocodes the typed text. Returning
		// true consumes the action.
		edtSearchId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard(v);
					performSearchForVendors();
					handled = true;
				}
				return handled;
			}
		});
		
		// A hardware Enter key triggers the same search. Only ACTION_DOWN is handled, so one press
		// does not start a second search on key-up.
		edtSearchId.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button

                boolean handled = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard(v);
                performSearchForVendors();
                return true;
                }
				return handled;
            }
        });		
		
		// Reads the preferred city from the shared "MyPref" store. If the key is missing or the
		// read throws, a fixed default city name is used.
		SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try{
			if(prefCity.getString("defaultCity", null) == null){
				defaultCity = "Bangalore";
			}
			else{
				defaultCity = prefCity.getString("defaultCity", null);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			defaultCity = "Bangalore";
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Opens a vendor profile on row tap. The vendor id is read from the tag that getView puts
		// on the hidden serviceProviderId view, because the adapter's getItem returns null.
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag holds SearchModel.getId() for this row. Concatenating it with "" turns a
				// null tag into the text "null" rather than throwing.
				TextView refText = (TextView) view.findViewById(R.id.serviceProviderId);
				
				ft = getFragmentManager().beginTransaction();
				FrgVendorProfile fragment = FrgVendorProfile
						.newInstance("" + refText.getTag());
				
				ft.replace(R.id.frame_container, fragment,
						FrgVendorProfile.class.getSimpleName())
						.addToBackStack(FrgVendorProfile.class.getSimpleName())
						.commit();
			}
		});

	}

	/**
	 * Handles the filter and favourites buttons. edtSearchId is also registered but falls to the
	 * default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnFilterId:
			// Re-arms the apply button so the next tap can send a new filter request.
			isFilterClickedForFinalTime = false;
			mSlidingLayer.openLayer(true);
			hideKeyboard(v);
			break;
		
		case R.id.btnFavId:
			hideKeyboard(v);
			// The first press shows favourites only and turns the button red. The next press
			// restores the normal background and reloads the full nearby list. The padding is set
			// again because a new background can reset it.
			if (!isFilterToggle) {
				isFilterToggle = true;

				btnFavId.setBackgroundResource(R.drawable.btn_round_corners_red_selector);
				btnFavId.setPadding(17, 17, 17, 17);
				
				new LongOperationAllFavourite().execute("");

			} else {
				isFilterToggle = false;
				btnFavId.setBackgroundResource(R.drawable.btn_round_corners_selector);
				btnFavId.setPadding(17, 17, 17, 17);
				
				new initialVendorList().execute("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses the current dialog so it does not stay attached after the fragment leaves the
	 * screen. Tasks still running will later find prg not showing and skip their own dismiss.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (prg != null && prg.isShowing())
			prg.dismiss();
	}

	/**
	 * Creates the first ProgressDialog. Three of the tasks only show a dialog when prg is
	 * non-null, so they depend on this having run.
	 */
	private void initInstances(View rootView) {
		prg = new ProgressDialog(getActivity());

		lst = (ListView) rootView.findViewById(R.id.lst);
		btnFilterId = (ImageButton) rootView.findViewById(R.id.btnFilterId);
		btnFavId = (ImageButton) rootView.findViewById(R.id.btnFavId);
		edtSearchId = (EditText) rootView.findViewById(R.id.edtSearchId);
		lstCategoryId = (ListView) rootView.findViewById(R.id.lstCategoryId);

		seekBarId = (SeekBar) rootView.findViewById(R.id.seekBarId);
		txtViewSeekBarMinValId = (TextView) rootView
				.findViewById(R.id.txtViewSeekBarMinValId);
		txtViewSeekBarMaxValId = (TextView) rootView
				.findViewById(R.id.txtViewSeekBarMaxValId);
		txtViewSeekBarCntValId = (TextView) rootView
				.findViewById(R.id.txtViewSeekBarCntValId);

		btnFinalFilterId = (Button) rootView.findViewById(R.id.btnFinalFilterId);
	}

	private void setOnClickListeners() {
		edtSearchId.setOnClickListener(this);
		btnFilterId.setOnClickListener(this);
		btnFilterId.setOnClickListener(this);
		btnFavId.setOnClickListener(this);
	}

	/**
	 * Distance filter range is 0 to 20 km with 6 selected. The labels are set by hand because the
	 * bar shows no numbers itself.
	 */
	private void initializeSeekBarValues() {
		seekBarId.setMax(20);
		seekBarId.setProgress(6);
		txtViewSeekBarMinValId.setText("0");
		txtViewSeekBarMaxValId.setText("20");
		txtViewSeekBarCntValId.setText("6");
	}

	/**
	 * Builds a lat/long JSON object with both values as strings, for example
	 * {"latitude":"10.5","longitude":"20.25"}, and stores it in finalCategoryJsonPayload.
	 */
	private void pepJsonPayloadLatLong() {
		JSONObject latlngObj;
		
		try {
			latlngObj = new JSONObject();
			latlngObj.put("latitude", latitude+"");
			latlngObj.put("longitude", longitude+"");
			
			finalCategoryJsonPayload = latlngObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the heart tag into the favourite payload. "heart_blue" gives favorite "True" and
	 * "heart_grey" gives "False", matched case-insensitively. Any other value leaves
	 * finalJsonPayload at its previous content.
	 */
	public void prepJSON(String value, String _serviceProviderId) {
		try {

			if (value.equalsIgnoreCase("heart_blue")) {
				JSONObject obj = new JSONObject();

				obj.put("favorite", "True");
				obj.put("serviceProvider_id",
						_serviceProviderId);

				finalJsonPayload = obj.toString();

			} else if (value.equalsIgnoreCase("heart_grey")) {
				JSONObject obj = new JSONObject();
				obj.put("favorite", "False");
				obj.put("serviceProvider_id",
						_serviceProviderId);

				finalJsonPayload = obj.toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when both coordinates are zero. Otherwise it returns numeric latitude and
	 * longitude, the checked category ids and the seek bar's shown count as min_Km. Errors are
	 * recorded once and rethrown so doInBackground can map them to a code.
	 */
	private JSONObject prepFinalFilterJson(JSONArray catArr) throws Exception {
		JSONObject finalJsonPayLoad = null;
		
		// The condition is "either coordinate non-zero", so a point on the equator or the prime
		// meridian still counts as a location.
		if(latitude != 0 || longitude != 0)
		{
			try {
				finalJsonPayLoad = new JSONObject();
				finalJsonPayLoad.put("latitude", latitude);
				finalJsonPayLoad.put("longitude", longitude);
				finalJsonPayLoad.put("categories",  catArr);
				finalJsonPayLoad.put("min_Km", txtViewSeekBarCntValId.getText());
			}
			catch(JSONException e){
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				throw e;
			}
			catch(Exception e){
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				throw e;
			}
		}
		return finalJsonPayLoad;
	}
	
	/**
	 * Same request shape as the filter, but with an empty categories array and the fixed radius as
	 * a string. Example: latitude 10.5 and longitude 20.25 give
	 * {"latitude":10.5,"longitude":20.25,"categories":[],"min_Km":"6"}. Returns null with no
	 * location.
	 */
	private JSONObject prepVendorListJson() throws Exception {
		JSONObject finalJsonPayLoad = null;
		JSONArray emptyArr = new JSONArray();
		
		if(latitude != 0 || longitude != 0)
		{
			try {
				finalJsonPayLoad = new JSONObject();
				finalJsonPayLoad.put("latitude", latitude);
				finalJsonPayLoad.put("longitude", longitude);
				finalJsonPayLoad.put("categories",  emptyArr);
				finalJsonPayLoad.put("min_Km", DISTANCE_FOR_VENDORLIST+"");
				
			}
			catch(JSONException e){
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				throw e;
			}
			catch(Exception e){
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				throw e;
			}
		}
		return finalJsonPayLoad;
	}
	
	/**
	 * Posts the single favourite change built by prepJSON. The adapter has already flipped the
	 * heart locally, so this task only reports failures and does not refresh the list.
	 */
	class LongOperationFavUnfav extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is only shown when prg already exists. The new dialog replaces the old
			// reference without dismissing it.
			if (prg != null) {
				prg = new ProgressDialog(getActivity());
				prg.setIndeterminate(true);
				prg.setCancelable(false);

				prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				prg.show();
				// Set after show() because ProgressDialog installs its default layout when it is
				// first shown. The custom layout then replaces it, and the transparent window
				// background leaves only that layout visible.
				prg.setContentView(R.layout.prg_dialog_one);
			}
		}

		/**
		 * Result codes depend on catch order. ConnectTimeoutException and SocketException are both
		 * IOException subclasses, so they must come before the IOException clause or they would be
		 * reported as 3. The method returns "Executed" in every case.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
					httpServerRequestFavUnfav(urlVendorFav);
			} 
			catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(2);
			} catch (IOException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(4);
			}
			
			catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";
		}

		// 0 = exception, 1 = connection timeout, 2 = socket, 3 = IO, 4 = JSON, 5 = invalid token
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			// Codes 0 and 4 show nothing. Codes 1 to 3 share one "try again later" toast. Code 5
			// logs the user out.
			if (arrMsg[0] == 0) {

			} else if (arrMsg[0] == 1) {
				CommonFunctions.toastShow(getActivity(), getResources()
						.getString(R.string.connDelayTryAgainLater), true);

			} else if (arrMsg[0] == 2) {
				CommonFunctions.toastShow(getActivity(), getResources()
						.getString(R.string.connDelayTryAgainLater), true);

			} else if (arrMsg[0] == 3) {
				CommonFunctions.toastShow(getActivity(), getResources()
						.getString(R.string.connDelayTryAgainLater), true);

			} else if (arrMsg[0] == 4) {

			} else if (arrMsg[0] == 5) {
				// Clears every stored preference and starts ActMain as a new task with the old
				// back stack cleared, so the user cannot navigate back into this screen.
				Intent i = new Intent(getActivity(), ActMain.class);
				SharedPreferences pref = getActivity().getApplicationContext()
						.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				editor.commit();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		}

		/**
		 * Returns early when the fragment is no longer attached, since getResources() would fail
		 * without an activity.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null)
				return;
			if (serverResponseIsNull) {
				CommonFunctions.toastShow(getActivity(),getResources().getString(R.string.noDataIsAvailable), true);

			}
			if (prg != null && prg.isShowing())
				prg.dismiss();
		}

		/**
		 * A null response sets serverResponseIsNull. Otherwise the status and message are stored.
		 * Any failure is recorded and rethrown to doInBackground for mapping.
		 */
		private void httpServerRequestFavUnfav(String urlVendorFav) throws Exception {
			try{
				String postRespString = CommonFunctions.postRequestWithPayload(urlVendorFav, finalJsonPayload.toString());
				if(postRespString == null){
					serverResponseIsNull = true;
				}
				else{
					serverResponseIsNull	 =  false;
					JSONObject respJson = new JSONObject(postRespString);
					postReqResStatus = respJson.getString("status");
					postReqResMessage = respJson.getString("message");				
				}
			}			
			catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				throw e;
			}
		}
	}

	/**
	 * Sends the filter panel's choices, meaning the checked categories and the km from the seek
	 * bar, to the km-wise endpoint and replaces the list with the result.
	 */
	private class LongFinalFilterRequest extends AsyncTask<String, Integer, String> {
		String url = "https://api.vendors.example:8001/filterVendorsKmwise/";

		@Override
		protected void onPreExecute() {
			_searchModel.clear();
			if (prg != null) {
				
				prg = new ProgressDialog(getActivity());
				prg.setIndeterminate(true);
				prg.setCancelable(false);
				prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				prg.show();
				prg.setContentView(R.layout.prg_dialog_one);
				}
		}
		
		@Override
		protected String doInBackground(String... params) {
			try {
				
				// Ids come from ModelFilterCategories as strings. With only ids "3" and "7"
				// checked, the array sent is ["3","7"].
				JSONArray catArr = new JSONArray();
				
				// collect the ids of the checked categories in the filter list
				for (ModelFilterCategories category : mdlLst) {
					if (category.isCheckboxState()) {
						catArr.put(category.getCategoryId());
					}
				}
				
				// The apply button only starts this task when a coordinate is non-zero, which is
				// the same test prepFinalFilterJson makes.
				if(prepFinalFilterJson(catArr) == null){
					publishProgress(6);
				}
				else{
					// The payload is built again here. This is harmless because
					// prepFinalFilterJson only reads fields and has no side effects apart from
					// error recording.
					if (prepFinalFilterJson(catArr) != null) {
						String jsonVal = prepFinalFilterJson(catArr).toString();

						String postRespString = CommonFunctions.postRequestWithPayload(url,
								jsonVal);
						if (postRespString == null) {
							serverResponseIsNull = true;
						} else {
							serverResponseIsNull = false;

							JSONObject respJson = new JSONObject(postRespString);

							// Success needs message "Done" and status "True", both compared
							// ignoring case. Any other pair publishes code 5, which clears the
							// preferences and opens ActLogin.
							if (respJson.getString("message").toString()
									.equalsIgnoreCase("Done")
									&& respJson
											.getString("status")
											.toString().equalsIgnoreCase("True")) {

								status = respJson
										.getString("status");
								message = respJson
										.getString("message");

								JSONArray data = respJson
										.getJSONArray("data");
								JSONObject temp_obj;

								// One SearchModel per data row. getString throws JSONException on
								// a missing key, which ends the loop; code 4 then sets
								// serverResponseIsNull, and onPostExecute clears the rows already
								// added.
								for (int i = 0; i < data.length(); i++) {
									temp_obj = data.getJSONObject(i);

									//id
									idServiceProvider = temp_obj
											.getString("id");

									// userId object
									JSONObject userIdObj = new JSONObject(
											temp_obj.getString("userId"));

									// userId may come as a nested object or as a JSON string.
									// getString returns the object's JSON text in either case, and
									// new JSONObject parses it.
									name = userIdObj
											.getString("name");
									phno = userIdObj.getString("phonenumber");
									profileImage = userIdObj
											.getString("profileimage");
									
									// An empty value or the text "null" gives an empty languages
									// string. Otherwise one trailing ", ", "," or " " is removed,
									// so "Hindi,English," becomes "Hindi,English".
									if ((userIdObj.getString("languages_spoken") != null)
											&& (userIdObj
													.getString("languages_spoken")
													.length() != 0)
											&& !"null".equals(userIdObj
													.getString("languages_spoken"))) {
										languagesSpoken = userIdObj
												.getString("languages_spoken");

										if (languagesSpoken.endsWith(", ")) {
											languagesSpoken = languagesSpoken
													.substring(0,
															languagesSpoken
																	.length() - 2);
										} else if (languagesSpoken
												.endsWith(",")) {
											languagesSpoken = languagesSpoken
													.substring(0,
															languagesSpoken
																	.length() - 1);
										} else if (languagesSpoken.endsWith(" ")) {
											languagesSpoken = languagesSpoken
													.substring(0,
															languagesSpoken
																	.length() - 1);
										}

										StringTokenizer stoken = new StringTokenizer(
												languagesSpoken, ",");

										// Only the first three comma-separated entries are kept,
										// joined with ", ". For example, "A,B,C,D" becomes "A, B,
										// C", and "A,B" becomes "A, B". A single entry matches
										// neither branch and stays as trimmed above.
										int nCount = stoken.countTokens();

										// show at most three languages
										if (nCount >= 3) {
											languagesSpoken = stoken
													.nextToken()
													+ ", "
													+ stoken.nextToken()
													+ ", " + stoken.nextToken();
										} else if (nCount == 2) {
											languagesSpoken = stoken
													.nextToken()
													+ ", "
													+ stoken.nextToken();
										} else if (nCount == 2) {
											languagesSpoken = stoken
													.nextToken();
										}
									} else {
										languagesSpoken = "";
									}

									// addressId
									JSONObject addressIdObj = new JSONObject(
											temp_obj.getString("addressId"));
									city = addressIdObj.getString("city");

									// Boolean.valueOf is true only for "true" in any letter case.
									// Any other text, including "1", becomes false.
									fav = Boolean.valueOf(temp_obj
											.getString("fav"));

									// bid
									bid = Boolean.valueOf(temp_obj
											.getString("bid"));

									// Kept as the server's raw text. The adapter shows only its
									// first three characters.
									distanceBtw = temp_obj
											.getString("distanceBtw");

									// average rating over all service provider reviews

									if (temp_obj.getJSONArray(
											"serviceProviderReviews").length() != 0) {

										// Each review counts as the mean of its three scores, with
										// blank or "null" scores counted as 0. The row rating is
										// the mean over all reviews. Example: reviews (3,4,5) and
										// ("null",3,3) give 4 and 2, so 6 / 2 = 3.0.
										reviews = (float) 0.0;
										for (int j = 0; j < temp_obj
												.getJSONArray(
														"serviceProviderReviews")
												.length(); j++) {

											JSONObject userReviews = (temp_obj
													.getJSONArray("serviceProviderReviews")
													.getJSONObject(j));
											float timliness, skills, professional;

											// The null check comes after "".equals, but getString
											// never returns null, so the order does not matter.
											// Non-numeric text makes Float.valueOf throw
											// NumberFormatException, which is reported as code 0.
											if (!"".equals(userReviews
													.getString("timliness"))
													&& (userReviews
															.getString("timliness") != null)
													&& (userReviews
															.getString("timliness")
															.length() != 0)
													&& !"null".equals(userReviews
															.getString("timliness"))) {

												timliness = Float
														.valueOf(userReviews
																.getString("timliness"));
											} else {
												timliness = (float) 0.00;
											}

											if (!"".equals(userReviews
													.getString("skills"))
													&& (userReviews
															.getString("skills") != null)
													&& (userReviews
															.getString("skills")
															.length() != 0)
													&& !"null".equals(userReviews
															.getString("skills"))) {
												skills = Float
														.valueOf(userReviews
																.getString("skills"));
											} else {
												skills = (float) 0.00;
											}

											if (!"".equals(userReviews
													.getString("professional"))
													&& (userReviews
															.getString("professional") != null)
													&& (userReviews
															.getString("professional")
															.length() != 0)
													&& !"null".equals(userReviews
															.getString("professional"))) {
												professional = Float
														.valueOf(userReviews
																.getString("professional"));
											} else {
												professional = (float) 0.00;
											}

											reviews += (timliness + skills + professional) / 3;
										}

										// Divides by the review count. The surrounding length
										// check ensures the count is at least 1, so this is never
										// a division by zero.
										reviews = reviews
												/ temp_obj
														.getJSONArray(
																"serviceProviderReviews")
														.length();

									} else {
										reviews = (float) 0.0;
									}

									//New Category logic
									JSONArray categoryArrObj = temp_obj.getJSONArray("sp_category");
									
									// Category names are joined with ", " after each one, trailing
									// separator included. For example, two categories give
									// "Plumbing, Tiling, ", and no categories give "".
									StringBuilder categoryBuilder = new StringBuilder();

									for (int k = 0; k < categoryArrObj.length(); k++) {
										JSONObject temp_obj_category = categoryArrObj
												.getJSONObject(k);

										JSONObject jobCategoryObj =  new JSONObject(temp_obj_category.getString("jobCategoryId"));
										
										categoryBuilder.append(jobCategoryObj
												.getString("name"));
										categoryBuilder.append(", ");
									}
									
									categories = categoryBuilder.toString();
									
									// A new model for each row, so rows do not share state even
									// though the scratch fields are reused.
									searchModelFinalFilter = new SearchModel();

									searchModelFinalFilter
											.setName(name);
									searchModelFinalFilter
											.setLocation(city);
									searchModelFinalFilter
											.setCategory(categories);

									searchModelFinalFilter
											.setRating(reviews);

									searchModelFinalFilter
											.setId(idServiceProvider);
									searchModelFinalFilter.setFav(fav);

									searchModelFinalFilter.setBid(bid);
									searchModelFinalFilter.setLanguages(languagesSpoken);
									searchModelFinalFilter.setProfleImage(profileImage);
									searchModelFinalFilter.setPhno(phno);
									searchModelFinalFilter.setDistanceBetween(distanceBtw);
									
									_searchModel.add(searchModelFinalFilter);
								}
							} 
							else {
								publishProgress(5);
							}
						}
					}
				}
			} catch (ConnectTimeoutException e) {
				// The same exception-to-code mapping as the other tasks. A failure part-way
				// through leaves the rows parsed so far in _searchModel.
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(2);
			} catch (IOException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(4);
			}
			
			catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";
		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			// Code 4 only sets serverResponseIsNull, so onPostExecute shows the empty state. Code
			// 5 clears the preferences and opens ActLogin rather than ActMain.
			if(arrMsg[0] != 0){
				if (arrMsg[0] == 1) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
	
				} 
				else if (arrMsg[0] == 2) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
	
				} 
				else if (arrMsg[0] == 3) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
	
				} 
				else if (arrMsg[0] == 4) {
					serverResponseIsNull = true;
				} 
				else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActLogin.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
	
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null)
				return;
			// On a null or unparseable response, the list is emptied, a new empty adapter is set,
			// the toast is shown and the panel closes. Otherwise the parsed rows are shown. The
			// panel closes in both cases.
			if (serverResponseIsNull) {
				_searchModel.clear();
				adapter = new AdptVendorSearch(getActivity(), _searchModel);
				lst.setAdapter(adapter); 
				
				CommonFunctions
				.toastShow(getActivity(),
						getResources()
								.getString(R.string.noDataIsAvailable), true);
				
				mSlidingLayer.closeLayer(true);
				if (prg != null && prg.isShowing()) prg.dismiss();

			} else {
				// This adapter gets the application context. It is used for inflation, resources
				// and Picasso.
				adapter = new AdptVendorSearch(getActivity()
						.getApplicationContext(), _searchModel);

				lst.setAdapter(adapter); 
				
				mSlidingLayer.closeLayer(true);
				if (prg != null && prg.isShowing())
					prg.dismiss();

			}
		}
	}
	
	/**
	 * Loads only favourite vendors around the current location, using the same payload as the
	 * initial list, into the shared list.
	 */
	private class LongOperationAllFavourite extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The list is emptied before the request, so the favourites replace the current rows
			// rather than being appended to them.
			_searchModel.clear();
			
			if (prg != null) {
				prg = new ProgressDialog(getActivity());
				prg.setIndeterminate(true);
				prg.setCancelable(false);

				prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				prg.show();
				prg.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				httpServerRequestAllFavourites(getAllFavVendors);
			}
			catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(2);
			} catch (IOException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(4);
			}
			
			catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";
		
		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			
			// Codes 0 and 4 show nothing here. After a parse error the rows parsed so far stay and
			// are shown by onPostExecute. Code 5 goes to ActMain.
			if(arrMsg[0] != 0){
				if (arrMsg[0] == 1) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
				} 
				else if (arrMsg[0] == 2) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
	
				} 
				else if (arrMsg[0] == 3) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
	
				} 
				else if (arrMsg[0] == 4) {
	
				} 
				else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
	
				}
			}

		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null)
				return;
			// serverResponseIsNull is only set by this task's request path, so a JSON error leaves
			// it at the value written just before parsing.
			if(serverResponseIsNull){
				_searchModel.clear();
				adapter = new AdptVendorSearch(getActivity(), _searchModel);
				lst.setAdapter(adapter); 
				
				CommonFunctions
				.toastShow(getActivity(),
						getResources()
								.getString(R.string.noDataIsAvailable), true);
				
				mSlidingLayer.closeLayer(true);
			}
			else{
				adapter = new AdptVendorSearch(getActivity(), _searchModel);
				lst.setAdapter(adapter);
			}
			if (prg != null && prg.isShowing())
				prg.dismiss();
		}

		/**
		 * With no location, prepVendorListJson returns null and toString() throws
		 * NullPointerException. That exception is rethrown and reported as code 0.
		 */
		private void httpServerRequestAllFavourites(String getAllFavVendors) throws Exception {
			try{
				String jsonVal = prepVendorListJson().toString();
				
				String checkForNullStr = CommonFunctions.postRequestWithPayload(getAllFavVendors, jsonVal);						
				if(checkForNullStr == null){
					serverResponseIsNull	 =  true;
				}
				else{
					serverResponseIsNull	 =  false;
					JSONObject jsonObj = new JSONObject(checkForNullStr);
					serverStatus = jsonObj.getString("status");
					serverMessage = jsonObj.getString("message");
					
					// Only the message is checked here, not the status. The literal "Invalid
					// Tolken" is the one message mapped to code 5. Any other message leaves the
					// list empty and shows no toast.
					if(serverMessage.equalsIgnoreCase("Done")){
						JSONArray data = jsonObj.getJSONArray("data");
						
						JSONObject temp_obj;
						
						for(int i = 0; i < data.length(); i++){
							temp_obj = data.getJSONObject(i);
							
							//id
							idServiceProvider = temp_obj.getString("id");
							
							// userId object
							JSONObject userIdObj = new JSONObject(temp_obj.getString("userId"));
							
							name = userIdObj.getString("name");
							phno = userIdObj.getString("phonenumber");
							profileImage = userIdObj.getString("profileimage");
							
							if((userIdObj.getString("languages_spoken")!=null) 
									&& (userIdObj.getString("languages_spoken").length()!=0)
									&& !"null".equals(userIdObj.getString("languages_spoken"))){
								languagesSpoken = userIdObj.getString("languages_spoken"); 
								
								if(languagesSpoken.endsWith(", ")){	
								languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length()-2);					
								}
								else if (languagesSpoken.endsWith(",")){
									languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length()-1);
								}
								else if (languagesSpoken.endsWith(" ")){
									languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length()-1);
								}
								StringTokenizer stoken = new StringTokenizer(languagesSpoken, ",");
								
								int nCount = stoken.countTokens();
								
								// show at most three languages
								if(nCount >= 3){
									languagesSpoken =  stoken.nextToken() + ", " + stoken.nextToken() + ", " + stoken.nextToken();
								}
								else if(nCount == 2){
									languagesSpoken =  stoken.nextToken() + ", " + stoken.nextToken();
								}
								else if(nCount == 2){
									languagesSpoken =  stoken.nextToken();
								}
							}
							else{
								languagesSpoken = "";
							}
							
							//addressId
							JSONObject addressIdObj = new JSONObject(temp_obj.getString("addressId")); 
							city = addressIdObj.getString("city");
							
							fav = Boolean.valueOf(temp_obj.getString("fav"));
							
							//bid
							bid = Boolean.valueOf(temp_obj.getString("bid"));
							
							distanceBtw = temp_obj.getString("distanceBtw");
							
							// average rating over all service provider reviews
							
							if(temp_obj.getJSONArray("serviceProviderReviews").length() != 0){
							
								int size = temp_obj.getJSONArray("serviceProviderReviews").length(); 
									
								reviews = (float)0.0;
								for (int j = 0; j < size; j++) {
									
									JSONObject userReviews = (temp_obj.getJSONArray("serviceProviderReviews").getJSONObject(j));
									float timliness, skills, professional;
									
									if(!"".equals(userReviews.getString("timliness"))  
											&& userReviews.getString("timliness")!=null 
											&& userReviews.getString("timliness").length()!=0 
											&& !"null".equals(userReviews.getString("timliness")) ){
										
										timliness = Float.valueOf(userReviews.getString("timliness"));
									}
									else{
										timliness = (float) 0.00;
									}
									
									if(!"".equals(userReviews.getString("skills"))  
											&& userReviews.getString("skills")!=null 
											&& userReviews.getString("skills").length()!=0 
											&& !"null".equals(userReviews.getString("skills")) ){										
										skills = Float.valueOf(userReviews.getString("skills"));
									}
									else{
										skills = (float) 0.00;
									}
									
									if(!"".equals(userReviews.getString("professional")) 
											&& userReviews.getString("professional")!=null 
											&& userReviews.getString("professional").length()!=0 
											&& !"null".equals(userReviews.getString("professional")) ){										
										professional = Float.valueOf(userReviews.getString("professional"));
									}
									else{
										professional = (float) 0.00;
									}
								
									
										reviews += (timliness+skills+professional)/3;								
									
								}
								
								reviews = reviews/temp_obj.getJSONArray("serviceProviderReviews").length();										
							
							}
							else
								reviews = (float)0.0;
							
							//category
							JSONArray categoryArrObj = temp_obj.getJSONArray("sp_category");
							
							StringBuilder categoryBuilder = new StringBuilder();

							for (int k = 0; k < categoryArrObj.length(); k++) {
								JSONObject temp_obj_category = categoryArrObj
										.getJSONObject(k);

								JSONObject jobCategoryObj =  new JSONObject(temp_obj_category.getString("jobCategoryId"));
								
								categoryBuilder.append(jobCategoryObj
										.getString("name"));
								categoryBuilder.append(", ");
							}
							
							categories = categoryBuilder.toString();
														
							searchModelFilter = new SearchModel();
							
							searchModelFilter.setName(name);
							searchModelFilter.setLocation(city);
							searchModelFilter.setCategory(categories);
							
							searchModelFilter.setRating(reviews);
							
							searchModelFilter.setId(idServiceProvider);
							searchModelFilter.setFav(fav);
							
							searchModelFilter.setBid(bid);
							searchModelFilter.setLanguages(languagesSpoken);
							searchModelFilter.setProfleImage(profileImage);
							searchModelFilter.setPhno(phno);
							searchModelFilter.setDistanceBetween(distanceBtw);
							
							_searchModel.add(searchModelFilter);
							
						}
					
						Log.d("", "");
					}
					else if(serverMessage.equalsIgnoreCase("Invalid Tolken")){
						publishProgress(5);
					}
				}
			}
			
			catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				throw e;
			}
		}
	}
	
	/**
	 * Entry point for the adapter's heart click. A new task is created on each call because an
	 * AsyncTask instance can only be executed once.
	 */
	public void LongOperationFavUnfav() {
		new LongOperationFavUnfav().execute();
	}

	/**
	 * Loads the category list once per resume, then the nearby vendors within
	 * DISTANCE_FOR_VENDORLIST km. It runs from onResume, after a geocoded search, and when the
	 * favourites view is turned off.
	 */
	private class initialVendorList extends AsyncTask<String, Integer, String>{

		/**
		 * The vendor list uses the same km-wise endpoint as the filter, with an empty category
		 * array and the fixed radius.
		 */
		String url = "https://api.vendors.example:8001/filterVendorsKmwise/";
		@Override
		protected void onPreExecute() {
			
			_searchModel.clear();
			
			// Unlike three of the other tasks, this one dismisses any existing dialog and always
			// creates its own, so a dialog appears even when prg was null.
			if (prg != null) {
				prg.dismiss();
				prg = null;
			}
			prg = new ProgressDialog(getActivity());
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			prg.show();
			prg.setContentView(R.layout.prg_dialog_one);
		}
		
		@Override
		protected String doInBackground(String... params) {
			try {
				
				// The flag is set before the call, so a failed category fetch is not retried by a
				// later run in the same resume.
				if (!isCategoryLstLoaded) {
					isCategoryLstLoaded = true;
					getCategoryList(urlFilter);
				}
				
				
				// Runs after getCategoryList in the same try block, so an exception from the
				// category fetch skips the vendor request entirely.
				httpServerRequest(url);
				
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(1);
	
			} catch (SocketException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(2);
			} catch (IOException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(3);
	
			} catch (JSONException e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(4);
			}
			
			catch (Exception e) {
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";
		}
		
		/**
		 * Catches every exception itself and publishes code 0. Because of this, the specific codes
		 * in doInBackground only come from getCategoryList.
		 */
		private void httpServerRequest(String serviceUrl) {
			try {
				// Code 6 shows the "try again later" toast in onProgressUpdate.
				if(prepVendorListJson() == null){
					publishProgress(6);
				}
				else{
					if (prepVendorListJson() != null) {
						String jsonVal = prepVendorListJson().toString();														
						
						// Posts to the task's own url field, which holds the same value the caller
						// passed as serviceUrl.
						String postRespString = CommonFunctions.postRequestWithPayload(url, jsonVal);
						if(postRespString == null){
							serverResponseIsNull = true;
						}
						else{
							serverResponseIsNull	 =  false;
							
							JSONObject respJson = new JSONObject(postRespString);
							
							
							// Success needs message "Done" and status "True", compared ignoring
							// case. Anything else publishes code 5, which clears the preferences
							// and opens ActLogin.
							if(respJson.getString("message").toString().equalsIgnoreCase("Done")
									&& respJson.getString("status").toString().equalsIgnoreCase("True")){
									
									status = respJson.getString("status");
									message = respJson.getString("message");
									
									JSONArray data =  respJson.getJSONArray("data");
									JSONObject temp_obj;
									
									// Records whether the server returned any rows. onPostExecute
									// uses it to show an extra "no data" toast for an empty
									// result.
									if(data.length() == 0){
										isDataAvailableThroughAsyncTask = false;
									}
									else{
										isDataAvailableThroughAsyncTask = true;
									}
									
									for(int i = 0; i < data.length(); i++){
										isDataAvailableThroughAsyncTask = true;
										temp_obj = data.getJSONObject(i);
										
										//id
										idServiceProvider = temp_obj.getString("id");
										
										// userId object
										JSONObject userIdObj = new JSONObject(temp_obj.getString("userId"));
										
										name = userIdObj.getString("name");
										phno = userIdObj.getString("phonenumber");
										profileImage = userIdObj.getString("profileimage");
										
										if((userIdObj.getString("languages_spoken")!=null) 
												&& (userIdObj.getString("languages_spoken").length()!=0)
												&& !"null".equals(userIdObj.getString("languages_spoken"))){
											languagesSpoken = userIdObj.getString("languages_spoken"); 
											
											if(languagesSpoken.endsWith(", ")){	
											languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length()-2);					
											}
											else if (languagesSpoken.endsWith(",")){
												languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length()-1);
											}
											else if (languagesSpoken.endsWith(" ")){
												languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length()-1);
											}
											StringTokenizer stoken = new StringTokenizer(languagesSpoken, ",");
											
											int nCount = stoken.countTokens();
											
											// show at most three languages
											if(nCount >= 3){
												languagesSpoken =  stoken.nextToken() + ", " + stoken.nextToken() + ", " + stoken.nextToken();
											}
											else if(nCount == 2){
												languagesSpoken =  stoken.nextToken() + ", " + stoken.nextToken();
											}
											else if(nCount == 2){
												languagesSpoken =  stoken.nextToken();
											}
										}
										else{
											languagesSpoken = "";
										}
										
										
										//addressId
										JSONObject addressIdObj = new JSONObject(temp_obj.getString("addressId")); 
										city = addressIdObj.getString("city");
										
										// fav and bid become true only for the text "true" in any
										// case. They decide the heart icon and whether the call
										// button shows.
										fav = Boolean.valueOf(temp_obj.getString("fav"));
										
										//bid
										bid = Boolean.valueOf(temp_obj.getString("bid"));
										
										distanceBtw = temp_obj.getString("distanceBtw");
										
										// average rating over all service provider reviews
										
										if(temp_obj.getJSONArray("serviceProviderReviews").length() != 0){
										
											// Same averaging as the filter task. Example: one
											// review with scores 5, 4 and "null" gives (5 + 4 + 0)
											// / 3 = 3.0.
											int size = temp_obj.getJSONArray("serviceProviderReviews").length(); 
												
											reviews = (float)0.0;
											for (int j = 0; j < size; j++) {
												
												JSONObject userReviews = (temp_obj.getJSONArray("serviceProviderReviews").getJSONObject(j));
												float timliness, skills, professional;
												
												if(!"".equals(userReviews.getString("timliness"))  
														&& userReviews.getString("timliness")!=null 
														&& userReviews.getString("timliness").length()!=0 
														&& !"null".equals(userReviews.getString("timliness")) ){
													
													timliness = Float.valueOf(userReviews.getString("timliness"));
												}
												else{
													timliness = (float) 0.00;
												}
												
												if(!"".equals(userReviews.getString("skills"))  
														&& userReviews.getString("skills")!=null 
														&& userReviews.getString("skills").length()!=0 
														&& !"null".equals(userReviews.getString("skills")) ){										
													skills = Float.valueOf(userReviews.getString("skills"));
												}
												else{
													skills = (float) 0.00;
												}
												
												if(!"".equals(userReviews.getString("professional")) 
														&& userReviews.getString("professional")!=null 
														&& userReviews.getString("professional").length()!=0 
														&& !"null".equals(userReviews.getString("professional")) ){										
													professional = Float.valueOf(userReviews.getString("professional"));
												}
												else{
													professional = (float) 0.00;
												}
											
												
													reviews += (timliness+skills+professional)/3;								
												
											}
											
											reviews = reviews/temp_obj.getJSONArray("serviceProviderReviews").length();										
										
										}
										else
											reviews = (float)0.0;
										
										//New Category logic
										JSONArray categoryArrObj = temp_obj.getJSONArray("sp_category");
										
										StringBuilder categoryBuilder = new StringBuilder();

										for (int k = 0; k < categoryArrObj.length(); k++) {
											JSONObject temp_obj_category = categoryArrObj
													.getJSONObject(k);

											JSONObject jobCategoryObj =  new JSONObject(temp_obj_category.getString("jobCategoryId"));
											
											categoryBuilder.append(jobCategoryObj
													.getString("name"));
											categoryBuilder.append(", ");
										}
										
										categories = categoryBuilder.toString();
										
										searchModelFinalFilter = new SearchModel();
										
										searchModelFinalFilter.setName(name);
										searchModelFinalFilter.setLocation(city);
										searchModelFinalFilter.setCategory(categories);
										
										searchModelFinalFilter.setRating(reviews);
										
										searchModelFinalFilter.setId(idServiceProvider);
										searchModelFinalFilter.setFav(fav);
										
										searchModelFinalFilter.setBid(bid);
										searchModelFinalFilter.setLanguages(languagesSpoken);
										searchModelFinalFilter.setProfleImage(profileImage);
										searchModelFinalFilter.setPhno(phno);
										searchModelFinalFilter.setDistanceBetween(distanceBtw);
										
										_searchModel.add(searchModelFinalFilter);
										
									}
							}
							else{
								publishProgress(5);
							}
						}
					}
				}
			} catch (Exception e) {
				// Parse or network errors here become code 0, which shows nothing. onPostExecute
				// then shows whatever rows were added before the failure.
				e.printStackTrace();
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(0);
			}
		}
		
		// 0 = exception, 1 = connection timeout, 2 = socket, 3 = IO, 4 = JSON, 5 = invalid token, 6 = no location
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			// Code 4 only sets serverResponseIsNull. Codes 1 to 3 and 6 share one toast. Code 5
			// logs the user out to ActLogin.
			if(arrMsg[0] != 0){
				if (arrMsg[0] == 1) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
	
				} 
				else if (arrMsg[0] == 2) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
					
				} 
				else if (arrMsg[0] == 3) {
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
					
				} 
				else if (arrMsg[0] == 4) {
					serverResponseIsNull = true;
	
				} 
				else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActLogin.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
	
				}
				else if(arrMsg[0] == 6){
					CommonFunctions.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);
				}
			}
		}
	
		/**
		 * Runs on the UI thread after both requests. It rebinds the category panel and then the
		 * vendor list.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null)
				return;
			
			// Marks the categories as loaded. The flag is not read in the parts that use
			// categories below.
			isCategoriesLoaded = true;
					
			// The category adapter is rebuilt on every run, but mdlLst is only filled on the first
			// run of each resume, so categories are not repeated.
			if (mdlLst != null) {
				adapterCat = new AdptSearchFilterCategories(getActivity(), mdlLst);
				lstCategoryId.setAdapter(adapterCat);
			}
			
							// A null response or a JSON error shows an empty list with a toast.
							// Otherwise the parsed rows are shown.
							if(serverResponseIsNull){
								_searchModel.clear();
														
								adapter = new AdptVendorSearch(getActivity(), _searchModel);
								lst.setAdapter(adapter); 
								
								CommonFunctions
								.toastShow(getActivity(),
										getResources()
												.getString(R.string.noDataIsAvailable), true);
								
								if (prg != null && prg.isShowing()) prg.dismiss();
					
							} 
							else {
								adapter = new AdptVendorSearch(getActivity(), _searchModel);
								
								lst.setAdapter(adapter); 
								if (prg != null && prg.isShowing())
									prg.dismiss();
					
							}
							
							// Shown even after a successful status when the data array was empty,
							// and also when an error happened before the flag was set to true.
							if(!isDataAvailableThroughAsyncTask){
								
								CommonFunctions.toastShow(
										getActivity(),
										getActivity().getString(R.string.noDataIsAvailable), false);
							}
						}
		
		
		/**
		 * Fetches the categories for the stored city id, falling back to "1". Each category is
		 * added with its checkbox ticked, so the filter starts with every category selected.
		 */
		private void getCategoryList(String urlFilter) throws Exception {
			try{
				SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				// The city id comes from the "id" preference key. If reading it throws, the
				// default "1" is kept.
				String cityId = "1";
				
				try{
					if(prefCity.getString("id", null) == null){
						cityId = "1";
					}
					else{
						cityId = prefCity.getString("id", null);
					}
				}
				catch(Exception e){
					
				}
				
			// A GET request with the city id. A null result sets serverResponseIsNull and adds no
			// categories.
			String checkForNull = CommonFunctions.getRequestNoPayloadCategoryRequest(urlFilter, cityId);
				if (checkForNull == null) {
					serverResponseIsNull = true;
				} else {
					serverResponseIsNull = false;
	
					JSONObject respJson = new JSONObject(checkForNull);
					
					status = respJson.getString("status");
					message = respJson.getString("message");
					
					// Both checks ignore case. Any other status or message clears the preferences
					// and restarts ActMain. This happens from the worker thread, so the vendor
					// request that follows still runs.
					if (status.equalsIgnoreCase("true")
							&& message.equalsIgnoreCase("done")) {
						
						JSONArray catList = respJson.getJSONArray("data");
						
	
						for(int i = 0; i < catList.length(); i++){
							mapData = new HashMap<String, String>();
							
							JSONObject category = catList.getJSONObject(i);
							
							mdlFilCat = new ModelFilterCategories();
							
							// Ticked by default, so a filter applied without changes sends every
							// category id.
							mdlFilCat.setCheckboxState(true);
							mdlFilCat.setCategoryName(category.getString("name"));
							mdlFilCat.setCategoryId((category.getInt("id"))+"");
							
							mdlLst.add(mdlFilCat);
						}
					} 
					else {
	
						Intent i = new Intent(getActivity(), ActMain.class);
						SharedPreferences pref = getActivity()
								.getApplicationContext()
								.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.clear();
						editor.commit();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
					}
				}
			}
				catch (Exception e) {
					e.printStackTrace();
					if(!isErr){
						errMsg = e.getLocalizedMessage(); 
						isErr = true;
					}
					throw e;
				}
		}
	}

	/**
	 * Turns the typed text plus the default city into coordinates using a geocoding web service.
	 * When that succeeds, it reloads the nearby list around that point.
	 */
	private class onSearchClickReverseGeoCoding extends
			AsyncTask<String, Integer, String> {
		JSONObject jsonobject;
		/**
		 * The base query already contains a parameter, which is why the code below appends its
		 * parameters with "&".
		 */
		String url = "https://maps.googleapis.com/maps/api/geocode/json?sensor=false";
		JSONArray jsonarray = null;

		@Override
		protected void onPreExecute() {
			if (prg != null) {
				prg.dismiss();
				prg = null;
			}
			prg = new ProgressDialog(getActivity());
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			prg.show();
			prg.setContentView(R.layout.prg_dialog_one);

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// geocode the typed address in the default city
				finalRequest = new StringBuilder(url);
				finalLocality = new StringBuilder();
				// With "Park Street" typed and default city "Town", the address is "Park Street,
				// Town". URL-encoding then gives "Park+Street%2C+Town".
				formattedAddress = edtSearchId.getText().toString()+", "+defaultCity;
				// Asks for results in the device's language, for example "en".
				finalRequest.append("&language=").append(Locale.getDefault().getLanguage());
				finalRequest.append("&address=")
						.append(URLEncoder.encode(formattedAddress, "UTF-8"));

				jsonobject = JSONfunctions.getJSONfromURL(finalRequest.toString());
				// A null or empty response counts as "not found". onPostExecute then shows the
				// no-data toast instead of reloading.
				if (jsonobject == null || jsonobject.length()==0) {
					isNullFound = true;
					isLocationFound = false;
				}
				else {
					isNullFound = false;
					jsonarray = jsonobject.getJSONArray("results");
					
					if(jsonarray!=null){
						
						// Only the first result is used. An empty results array is treated the
						// same as a missing response.
						isOutsideLand = jsonarray.length()==0;
						if(!isOutsideLand){
							
							jsonobject = jsonarray.getJSONObject(0);
							
							JSONObject jsonObjectLatLng = jsonobject
									.getJSONObject("geometry").getJSONObject("location");
	
							// Overwrites the fragment's coordinates. The reload that follows, and
							// any later filter or favourites request, use the searched point
							// instead of the device location.
							latitude = Double.valueOf(jsonObjectLatLng.getString("lat"));
							longitude = Double.valueOf(jsonObjectLatLng.getString("lng"));
							
							isLocationFound = true;
						}
						else{
							isNullFound = true;
							isLocationFound = false;
						}
					}
					else{
						isNullFound = true;
						isLocationFound = false;						
					}
				}

			} catch (NumberFormatException e) {
				// NumberFormatException and other errors publish 0, and JSONException publishes 6.
				// This task's onProgressUpdate only reacts to 1 and 2, which clear the
				// coordinates.
				Log.d("LOG-DISTANCE", e.toString());
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(0);

			} catch (JSONException e) {
				Log.d("LOG-DISTANCE", e.toString());
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(6);

			} catch (Exception e) {
				Log.d("LOG-DISTANCE", e.toString());
				if(!isErr){
					errMsg = e.getLocalizedMessage(); 
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";

		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {

			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {
					latitude = 0;
					longitude = 0;

				}
				else if (arrMsg[0] == 2) {
					latitude = 0;
					longitude = 0;

				}
			}

		}

		/**
		 * After an exception thrown before isNullFound was set, the previous value of isNullFound
		 * decides whether the list reloads.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null)
				return;

			if (prg.isShowing()&&(prg!= null))
				prg.dismiss();

			// The flag is reset after the toast so the next search starts from "found".
			if(isNullFound){
				CommonFunctions.toastShow(getActivity(), 
						getResources().getString(
										R.string.noDataIsAvailable),
										true);
				isNullFound = false;
			}
			else{
				// Starts the reload on the UI thread with the new coordinates. That task clears
				// the list and shows its own dialog.
				new initialVendorList().execute("");
			}

		}
	}

	/**
	 * Uses the given view's window token, so any view currently in the fragment's window works.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Each search needs a new task instance, because an AsyncTask can only run once.
	 */
	private void performSearchForVendors(){
		new onSearchClickReverseGeoCoding().execute("");
	}
	

	/**
	 * An inner class, so the heart click can call the fragment's prepJSON and
	 * LongOperationFavUnfav, and the phone click can use the fragment's startActivity.
	 */
	public class AdptVendorSearch extends BaseAdapter implements Filterable {

		Context context;
		private ArrayList<SearchModel> _searchModel;
		ArrayList<SearchModel> searchModel;
		private ValueFilter valueFilter;
		private ArrayList<SearchModel> mStringFilterList;

		public AdptVendorSearch(Context _context,
				ArrayList<SearchModel> _searchModel) {
			this.context = _context;
			// _searchModel (the rows shown) and mStringFilterList (the source for filtering) start
			// as the same list object. The filter later replaces only _searchModel.
			this._searchModel = _searchModel;
			this.mStringFilterList = _searchModel;
			// Creates the filter now, so later calls to getFilter return the same instance.
			getFilter();
		}

		@Override
		public int getCount() {
			return _searchModel.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item. Row data is read from view tags instead, which is how onItemClick
			// gets the vendor id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view holder pattern: a recycled row keeps its holder in the view tag, so
		 * findViewById runs only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolderItem item;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.adpt_vendor_search,
						parent, false);

				item = new ViewHolderItem();

				item.txtMsgNameId = (TextView) convertView
						.findViewById(R.id.txtMsgNameId);
				item.txtLocationId = (TextView) convertView
						.findViewById(R.id.txtLocationId);
				item.txtCategoryId = (TextView) convertView
						.findViewById(R.id.txtCategoryId);
				item.txtAvailId = (TextView) convertView
						.findViewById(R.id.txtAvailId);

				item.rtngId = (RatingBar) convertView
						.findViewById(R.id.rtngId);

				item.btnFavId = (ImageView) convertView
						.findViewById(R.id.btnFavId);
				item.btnPhoneId = (ImageView) convertView
						.findViewById(R.id.btnPhoneId);
				
				item.serviceProviderId = (TextView)convertView.findViewById(R.id.serviceProviderId);
				
				item.profileImage = (ImageView)convertView.findViewById(R.id.profileImage);
				
				convertView.setTag(item);
			} else {
				item = (ViewHolderItem) convertView.getTag();
			}

			try{
				item.serviceProviderId.setText(_searchModel.get(position).getId());
				item.txtMsgNameId.setText(_searchModel.get(position)
						.getName());
				// Shows at most three characters of the distance text. For example, "2.4567" shows
				// "2.4" and "15.25" shows "15.". Math.min keeps substring within range for shorter
				// text.
				item.txtLocationId.setText(context.getResources().getString(
						R.string.str_vendorsearch_distance)
						+ ' ' + _searchModel.get(position).getDistanceBetween().substring(0, Math.min(3, _searchModel.get(position).getDistanceBetween().length())));
				item.txtCategoryId
						.setText(context.getResources().getString(
								R.string.str_vendorsearch_category)
								+ ' ' + _searchModel.get(position).getCategory());
				item.txtAvailId
						.setText(context.getResources().getString(
								R.string.str_vendorsearch_languages)
								+ ' ' + _searchModel.get(position).getLanguages());
				item.rtngId.setRating(_searchModel.get(position).getRating());
				// The tag that onItemClick reads to open this vendor's profile.
				item.serviceProviderId.setTag(_searchModel.get(position).getId());
				item.btnPhoneId.setTag(_searchModel.get(position).getPhno());
				// The phone number is also stored under the tag_phoneNo key, because the plain tag
				// is overwritten below with "VISIBLE" or "INVISIBLE". The dial handler reads only
				// the keyed tag.
				item.btnPhoneId.setTag(R.string.tag_phoneNo,_searchModel.get(position).getPhno());
			}
			catch(StringIndexOutOfBoundsException e){
				System.out.println("invalid input"); 	
			}

			// Empty, null or "null" image paths fall back to the launcher icon. Every image is
			// cropped to 100x100 and rounded.
			if((_searchModel.get(position).getProfleImage() != null) && 
					(!_searchModel.get(position).getProfleImage().equals("")) && !"null".equals(_searchModel.get(position).getProfleImage()) &&
					(_searchModel.get(position).getProfleImage().length() != 0))
			{
				// The stored path is joined to the server base after removing a fixed leading
				// folder name.
				String finalImg = "https://api.vendors.example:8001/"+_searchModel.get(position).getProfleImage().replace("Windhyaapp/", "");

				// Picasso loads the image asynchronously into the recycled view, replacing any
				// earlier request for that ImageView.
				Picasso.with(context)
				.load(finalImg)
				.transform(new RoundedTransformation(50, 4))
				.resize(100, 100)
				.centerCrop()
				.into(item.profileImage);
			}
			else
			{
				Picasso.with(context)
				.load(R.drawable.ic_launcher)
				.transform(new RoundedTransformation(50, 4))
				.resize(100, 100)
				.centerCrop()
				.into(item.profileImage);
			}
			// The tag mirrors the icon, so it holds the same values that prepJSON accepts.
			if (!_searchModel.get(position).getFav()) {
				item.btnFavId.setBackgroundResource(R.drawable.heart_grey);
				item.btnFavId.setTag("heart_grey");

			} else {
				item.btnFavId.setBackgroundResource(R.drawable.heart_blue);
				item.btnFavId.setTag("heart_blue");
			}
			// The row is captured so that the click acts on this vendor even after the view is
			// recycled.
			final SearchModel row = _searchModel.get(position);
			item.btnFavId.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the local state first, then builds the payload from the new value. For
					// example, a grey heart becomes fav true, which sends favorite "True".
					// notifyDataSetChanged redraws the icon without waiting for the server.
					row.setFav(!row.getFav());
					prepJSON(row.getFav() ? "heart_blue" : "heart_grey", row.getId());
					LongOperationFavUnfav();
					notifyDataSetChanged();
				}
			});

			// the call button is only shown for vendors with a bid
			if (!_searchModel.get(position).getBid()) {
				// INVISIBLE keeps the button's space in the layout, so rows with and without the
				// call button line up the same way.
				item.btnPhoneId.setVisibility(View.INVISIBLE);
				item.btnPhoneId.setTag("INVISIBLE");
			} else {
				item.btnPhoneId.setVisibility(View.VISIBLE);
				item.btnPhoneId.setTag("VISIBLE");
			}

			item.btnPhoneId.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call. If the keyed tag is missing, toString() throws and the
						// failure toast is shown.
						Intent i = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + item.btnPhoneId.getTag(R.string.tag_phoneNo).toString()));
						startActivity(i);
					} catch (Exception e) {
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources()
												.getString(
														R.string.callfailedtryagainlater),
										true);
					}
				}
			});
			return convertView;
		}

		class ViewHolderItem {

			TextView txtMsgNameId, txtLocationId, txtCategoryId, txtAvailId;
			RatingBar rtngId;
			ImageView btnFavId, btnPhoneId;
			TextView serviceProviderId;
			ImageView profileImage;
		}

		@Override
		public Filter getFilter() {
			// Created once per adapter and reused.
			if (valueFilter == null) {

				valueFilter = new ValueFilter();
			}

			return valueFilter;
		}

		// Filters vendors whose name contains the entered text
		private class ValueFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// Works from mStringFilterList, so narrowing the text again starts from the full
				// list, not from the previous result.
				FilterResults results = new FilterResults();

				// Null or empty text returns the full source list itself, not a copy.
				if (constraint == null || constraint.length() <= 0) {
					// No filter implemented we return all the list
					results.values = mStringFilterList;
					results.count = mStringFilterList.size();
				} else {

					ArrayList<SearchModel> filterList = new ArrayList<SearchModel>();

					for (int i = 0; i < mStringFilterList.size(); i++) {

						// The match is a case-insensitive substring of the name. For example,
						// "til" matches "Blue Tiles".
						if (mStringFilterList.get(i).getName().toUpperCase()
								.contains(constraint.toString().toUpperCase())) {

							// Builds a new model from the matched row's fields, so filtering does
							// not change the objects in the source list.
							SearchModel filteredModel = new SearchModel();

							filteredModel.setName(mStringFilterList.get(i)
									.getName());
							filteredModel.setCategory(mStringFilterList.get(i)
									.getCategory());
							filteredModel.setLocation(mStringFilterList.get(i)
									.getlocation());
							filteredModel.setLanguages(mStringFilterList.get(i).getLanguages());
							
							filteredModel.setProfleImage(mStringFilterList.get(i).getProfleImage());
							filteredModel.setId(mStringFilterList.get(i).getId());
							filteredModel.setDistanceBetween(mStringFilterList.get(i).getDistanceBetween());
							
							filteredModel.setRating(mStringFilterList.get(i)
									.getRating());
							
							filterList.add(filteredModel);
						}
					}

					results.count = filterList.size();
					results.values = filterList;
				}
				return results;

			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Swaps in the filtered list as the displayed rows. getCount and getView read
				// _searchModel, so they follow the swap at once.
				_searchModel = (ArrayList<SearchModel>) results.values;
				notifyDataSetChanged();
			}

		}

	}
}
