/*
 * Runs the screen where a user registers as a service provider. It collects a name, the locked
 * phone number, a location, languages, experience, a zip code, id-proof rows with photos, a
 * profile picture, portfolio images and chosen categories, then posts them all as one JSON object.
 * On the first resume, AsyncTasks run as a chain: LongOperationLocationDetails turns the
 * coordinates into an address (skipped when both are zero), LongOperationCategories then builds
 * the category checkboxes, and LongOperationIdProof then loads the proof types. Register runs
 * performValidation, then getAddressParamsAndPrepJson geocodes the typed location,
 * prepTheJsonToPost fills mainJSONObj, and finalRegisterRequest sends it. The tasks share the prg
 * dialog, serverResponseIsNull, the static address fields and the first-error fields, so each
 * onPostExecute reads what its own doInBackground just wrote.
 */
package com.ixtezo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.activities.ActMap;
import com.ixtezo.adapters.AdptAddjobsGallery;
import com.ixtezo.adapters.AdptAddressProof;
import com.ixtezo.adapters.ImageAdapter;
import com.ixtezo.beans.DevicePojo;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.DeviceInformation;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.GPSTracker;
import com.ixtezo.utils.HorizontalListView;
import com.ixtezo.utils.JSONfunctions;
import com.ixtezo.utils.Keys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener. onClick dispatches on the view id for every view wired in
 * setAllTheOnClickListeners, while row widgets built at runtime get their own anonymous listeners.
 */
public class FrgRegisterAsServiceProvider extends Fragment implements
		OnClickListener {

	/**
	 * Static, so the most recently created view is the one updateTextView and prepTheJsonToPost
	 * use. A click on it clears the text and asks the host activity for the language dialog.
	 */
	public static TextView AutoComTvLanguageId;

	/**
	 * Seconds since the epoch, taken when an image is picked or an id-proof row is encoded, and
	 * used as the image's file name. For example, a pick at 1,000,500 ms gives 1000 and the name
	 * "1000.jpg".
	 */
	long portfolioImgId, dynImgId, profileImgId;
	LinearLayout gridContainerId, mainContainer, actionContainer,
			categoryContainerId, categoryMainContainerId,
			dynAddrId;
	LinearLayout rootId;
	ScrollView scrollViewId;
	CheckBox categoryChkBx, chkBxSelAllId;
	/**
	 * count is the index given to the next id-proof row, used as that row's view id and tag. It is
	 * only ever incremented, so removing a row never reuses an index.
	 */
	int count = 0, cntDynAddr = 0;
	/**
	 * Captured once, when the fragment object is built. Every camera save during this fragment's
	 * life shares this value in its path.
	 */
	long unixTime = System.currentTimeMillis() / 1000L;
	Spinner spinnerView, spnParentAddrPrfId;
	GPSTracker tracker;

	private ProgressDialog prg;
	/**
	 * Together with isErr, this keeps the first error message. isErr is only ever set to true
	 * here, so later failures leave errMsg unchanged.
	 */
	private static String errMsg = null;
	ArrayList<HashMap<String, String>> addressProofSpinnerData;
	HashMap<String, String> mapData;
	HashMap<String, String> categoryMap;
	HashMap<String, String> mapAddressData;
	ArrayList<HashMap<String, String>> categorySpinnerData;
	TextView categoryText;
	TextView categoryId;
	/**
	 * Parsed response fields and address parts. getAddressParamsAndPrepJson and
	 * LongOperationLocationDetails write these static strings, and prepTheJsonToPost copies them
	 * into the Address object.
	 */
	private static String status;
	private static String message;
	private static String area;
	private static String pin;
	private static String state;
	private static String city;
	private static String country;
	private static String formattedAddress;
	private static String android_id;
	ImageLoader imageLoader;
	boolean isLocationFound = false;
	boolean isProfilePicAdded = false;
	boolean isPortfolioPicAdded = false;
	boolean isCategoryLoaded = false;
	boolean isSelectedAllChecked = false;
	boolean isRegestrationSuccessful = true;
	boolean isFinalRegisterRequestMade = false;
	/**
	 * Limits the start-up fetch chain to the first onResume. Later resumes only re-geocode, and
	 * only when isMapOpened is set.
	 */
	boolean isAsyncTasksDone = false;
	boolean isMapOpened = false;

	/**
	 * Routes a picked image in onActivityResult. "profile" goes to the profile picture and
	 * "banner" to the portfolio preview; any other value, such as "dynmAddr", goes to the id-proof
	 * row image held in addressImageView.
	 */
	private static String flgProfileOrBannerPicClkd = "";
	private ArrayList<String> imageUrlsMultiple;
	private DisplayImageOptions optionsMultiple;
	private ImageAdapter imageAdapter;
	GridView gridViewId;
	HorizontalListView lstHorizontalId;
	private ArrayAdapter<String> adapter;
	/**
	 * Set true at the start of performValidation and cleared by each failing check. The alert's Ok
	 * button sets it back to true.
	 */
	static boolean isValidationsCompleted = false;
	Dialog dialog = null;

	float accuracy;
	/**
	 * The pair 0,0 means no position is known. onResume then skips reverse geocoding and clears
	 * the location field.
	 */
	double latitude=0, longitude=0;
    /**
     * Shared by every task. Each doInBackground that reaches the server overwrites it, and its own
     * onPostExecute reads it right after. A task that skips its fetch therefore sees the value
     * left by the previous task.
     */
    boolean serverResponseIsNull=false;

	/**
	 * messagePosted and statusPosted hold the "message" and "status" strings of the registration
	 * response. finalRegisterRequest compares them to decide whether registration succeeded.
	 */
	private static boolean isErr = false;
	private static String messagePosted;
	private static String statusPosted;
	JSONObject mainJSONObj;

	EditText edtNameId, edtPhnoId, edtYearExpId, edtCertificateId,
			edtEducationId, edtZipId, edtLocId;
	Button btnProfilePicId, btnPortfolioImgId, btnRegisterId, btnGridConfirmId,
			btnGridCancelId;
	ImageView imgAddMoreId, ImgParentAddId, profilePicImgId, portfolioPicImgId,
			addressImageView, addImageViewMinus, imgViewLocPoiId,
			imgParentaddrImgTagId;
	/**
	 * Indices of the id-proof rows added, in order. It is rebuilt empty on each resume.
	 */
	LinkedList<Integer> dynContainerId;

	/**
	 * File paths of portfolio images, in the order added. It grows from camera captures (the path
	 * is added before the camera opens) and from gallery-grid selections, and
	 * makeJsonObjectArrayForGallery encodes every entry.
	 */
	LinkedList<String> listOfImages;
	StringBuilder finalRequest, finalLocality;

	public static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");

	static OkHttpClient client = new OkHttpClient();
	/**
	 * Read from preferences in onStart. It is appended to the typed location before forward
	 * geocoding, so a short entry such as a street name resolves within that city.
	 */
	String defaultCity="";
	String AddressFromMap="";

	/**
	 * Creates the fragment with no arguments. All of its state is built in the lifecycle methods.
	 */
	public static FrgRegisterAsServiceProvider newInstance() {
		FrgRegisterAsServiceProvider fragment = new FrgRegisterAsServiceProvider();
		return fragment;
	}

	/**
	 * Picks the starting coordinates before any view work. It uses the device's own fix if
	 * DeviceInformation reports one, otherwise the coordinates stored in AppController, and the
	 * defaults when both stored values are zero.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.frg_register_as_service_provider, container, false);

		DeviceInformation deviceObj=new DeviceInformation(getActivity());
		 
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		// The device information comes back as a JSON string, and Gson maps it onto DevicePojo so
		// its coordinate getters can be used.
		DevicePojo obj=gson.fromJson(deviceObj.getFinalJsonResult(), DevicePojo.class);
		
		if(obj.isLatitudeLongitudeAvailable()){
			latitude=obj.getLatitude();
			longitude=obj.getLongitude();
			
		}
		else {
			// Zero for both coordinates means AppController holds no position, so the default pair
			// is used instead.
			if (AppController.getLatitude() == 0 && AppController.getLongitude() == 0){
			latitude = AppController.getDefaultLatitude();
			longitude = AppController.getDefaultLongitude();
			}
			else{
				latitude= AppController.getLatitude();
				longitude= AppController.getLongitude();
			}
		}
		
		Log.d("LATITUDE-register-posting-oncreate",latitude+"");
		Log.d("LONGITUDE-register-posting-oncreate",longitude+"");
		
		// Binds every view field. It must run before onStart and onResume, which use these fields
		// directly.
		createInstances(rootView);
		listOfImages = new LinkedList<String>();

		// The shared ImageLoader is initialised here because the gallery grid built in
		// setAdapterForGridViewMultipleImages relies on it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity()));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Wires click listeners on every start. setOnClickListener replaces any earlier listener, so
	 * repeated starts do not stack handlers.
	 */
	@Override
	public void onStart() {
		super.onStart();

		setAllTheOnClickListeners();
		
		// The default city comes from the "defaultCity" preference. A fixed fallback name is used
		// when the preference is absent or reading it throws.
		SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		
		try {
			if(prefCity.getString("defaultCity", null) == null ) {
				defaultCity = "Bangalore";
				}
				else {
					defaultCity=prefCity.getString("defaultCity", null);
				}
			} catch(Exception e) {
				e.printStackTrace();
				defaultCity = "Bangalore";
			}
		

	}

	/**
	 * Runs on every resume. It resets the request object and row list, locks the phone field, and
	 * on the first resume only starts the fetch chain.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.screenname_register));

		// A fresh object is created on each resume. prepTheJsonToPost fills it only when register
		// is pressed.
		mainJSONObj = new JSONObject();

		dynContainerId = new LinkedList<Integer>();
		chkBxSelAllId.setText(getResources().getString(R.string.str_select_all));

		// The phone number comes from AppController and is made read-only by disabling clicks,
		// focus and input.
		edtPhnoId.setText(AppController.getPhoneNumber());
		edtPhnoId.setClickable(false);
		edtPhnoId.setFocusable(false);
		edtPhnoId.setEnabled(false);
		edtPhnoId.setInputType(android.text.InputType.TYPE_NULL);

		SharedPreferences pref=getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// a saved name is shown and locked; without one the user types it, kept across resumes
		if (pref.getString("name", "").length() != 0) {
			edtNameId.setText(pref.getString("name", ""));
			edtNameId.setClickable(false);
			edtNameId.setFocusable(false);
			edtNameId.setEnabled(false);
			edtNameId.setInputType(android.text.InputType.TYPE_NULL);
		}
		
		
		// The flag is set before the online check, so an offline first resume shows the retry
		// dialog without the chain having started.
		if (!isAsyncTasksDone) {
			isAsyncTasksDone = true;

			if (CommonFunctions.isOnline(getActivity())) {
				
				// With no known position, the reverse-geocoding step is skipped and the chain
				// begins at the category fetch.
				if(latitude==0 && longitude==0) {
					edtLocId.setText("");
					new LongOperationCategories().execute("");
				}
				else {
					new LongOperationLocationDetails().execute("");
				}
			} else {
				DlgUniversalError
						.dlgTryAgain(
								getActivity(),
								getResources().getString(
										R.string.noInternetConnectivity),
								getFragmentManager().beginTransaction());
			}
		} else if (isMapOpened) {
			// back from the map: the address of the point picked there
			isMapOpened = false;
			// Uses AppController's coordinates after the map returns. LongOperationLocationDetails
			// builds its URL when constructed, so these fields must be set before the new task is
			// created.
			latitude = AppController.getLatitude();
			longitude = AppController.getLongitude();
			new LongOperationLocationDetails().execute("");
		}

		// Each tap adds a row using the current count and then increments it, so rows get ids 0,
		// 1, 2 and so on.
		imgAddMoreId.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				addAddressRow(count);
				count++;
			}
		});

		// A tap on a portfolio thumbnail shows its current drawable full size in a dialog.
		lstHorizontalId.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView lclView = ((ImageView) view
						.findViewById(R.id.selfie));

				Dialog dialog = new Dialog(getActivity());
				CommonFunctions.ShowImageInDialog(getActivity(), dialog,
						lclView.getDrawable());

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rootId:
			hideKeyboard();
			break;

		// Appends the checked grid paths to listOfImages and rebuilds the horizontal list. Picking
		// the same image twice therefore adds it twice.
		case R.id.btnGridConfirmId:
			gridContainerId.setVisibility(View.GONE);
			scrollViewId.setVisibility(View.VISIBLE);
			ArrayList<String> selectedItems = imageAdapter.getCheckedItems();
			listOfImages.addAll(selectedItems);
			DisplayCapturedImagesFromCamera();
			break;

		case R.id.btnGridCancelId:
			gridContainerId.setVisibility(View.GONE);
			scrollViewId.setVisibility(View.VISIBLE);
			break;

		// Marks the profile target before the pick dialog, so onActivityResult knows where to put
		// the image.
		case R.id.btnProfilePicId:
			flgProfileOrBannerPicClkd = "profile";
			selectImage();
			break;

		// Opens the preview only once a profile image has been set.
		case R.id.profilePicImgId: {
			if (profilePicImgId.getDrawable() != null) {
				dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
				CommonFunctions.ShowImageInDialog(getActivity(), dialog,
						profilePicImgId.getDrawable());
			}

		}
			break;

		// Clears the map's reference point before opening it. isMapOpened makes the next onResume
		// reverse-geocode whatever AppController then holds.
		case R.id.imgViewLocPoiId: {
			AppController.setMapRefLatitude(0);
			AppController.setMapRefLongitude(0);
			Intent mapDialogIntent = new Intent(getActivity(), ActMap.class);
			isMapOpened = true;
			startActivity(mapDialogIntent);
		}
			break;
			
		// The language text is cleared first and refilled later through updateTextView.
		case R.id.AutoComTvLanguageId: 
			hideKeyboard();
			AutoComTvLanguageId.setText("");
			SelectLanguages();
			break;
			
		// Toggles every category checkbox together. Rows are found by the integer tags 0 to n-1
		// that addCategoryRow sets, and the label swaps between select-all and unselect-all.
		case R.id.chkBxSelAllId:
			int cnt = categoryContainerId.getChildCount();

			if (isSelectedAllChecked == false) {
				chkBxSelAllId.setText(getResources().getString(
						R.string.str_unselect_all));
				isSelectedAllChecked = true;

				for (int i = 0; i < cnt; i++) {

					LinearLayout child = (LinearLayout) categoryContainerId
							.findViewWithTag(i);
					CheckBox chk = (CheckBox) child
							.findViewWithTag("categoryChkBxTag");
					chk.setChecked(true);
				}
			} else if (isSelectedAllChecked == true) {
				isSelectedAllChecked = false;
				chkBxSelAllId.setText(getResources().getString(
						R.string.str_select_all));
				for (int i = 0; i < cnt; i++) {

					LinearLayout child = (LinearLayout) categoryContainerId
							.findViewWithTag(i);
					CheckBox chk = (CheckBox) child
							.findViewWithTag("categoryChkBxTag");
					chk.setChecked(false);
				}

			}
			break;

		case R.id.btnPortfolioImgId:
			flgProfileOrBannerPicClkd = "banner";
			selectImageMultiplePart();
			break;

		// Exceptions from validation are only printed here, so a failure leaves the register
		// button visible.
		case R.id.btnRegisterId:

			try {
				performValidation();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Casts the host to ActMain, so this screen works only inside that activity.
	 */
	private void SelectLanguages() {
		((ActMain) getActivity()).showDialog(1);}
		
	
	/**
	 * Options are matched by comparing their text with the resource array: entry 0 is the camera,
	 * entry 1 is the gallery (request code 2), and entry 2 closes the dialog.
	 */
	private void selectImage() {
		final String[] options = getActivity().getResources().getStringArray(
				R.array.image_pick_list);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(
				R.string.str_add_photo));
		builder.setItems(options, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {

				if (options[item]
						.equals(getActivity().getResources().getStringArray(
								R.array.image_pick_list)[0])) {

					if (CommonFunctions
							.isDeviceSupportCamera(getActivity()
									.getApplicationContext())) {
						startCameraCaptureSingleimage();
					} else {
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources().getString(
												R.string.noCameraSupported),
										true);
					}

				} else if (options[item]
						.equals(getActivity()
								.getResources()
								.getStringArray(R.array.image_pick_list)[1])) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);


				} else if (options[item]
						.equals(getActivity()
								.getResources()
								.getStringArray(R.array.image_pick_list)[2])) {
					dialog.dismiss();
				}

			}
		});
		builder.show();
	}

	/**
	 * The camera writes its photo to temp.jpg at the external storage root under request code 1.
	 * onActivityResult looks for that same file name.
	 */
	private void startCameraCaptureSingleimage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

		startActivityForResult(intent, 1);

	}

	/**
	 * Shows four portfolio options by position: 0 camera, 1 in-app gallery grid, 2 clear the
	 * chosen images, 3 close.
	 */
	private void selectImageMultiplePart() {
		final String[] optionsMultiple = getActivity().getResources()
				.getStringArray(R.array.image_pick_list_postjob);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(
				R.string.str_add_photo));
		builder.setItems(optionsMultiple, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {

				if (optionsMultiple[item].equals(getActivity()
						.getResources()
						.getStringArray(R.array.image_pick_list_postjob)[0])) {

					if (CommonFunctions
							.isDeviceSupportCamera(getActivity()
									.getApplicationContext())) {
						startCameraCaptureMultipleimages();
					} else {
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources().getString(
												R.string.noCameraSupported),
										true);
					}
				} else if (optionsMultiple[item].equals(getActivity()
						.getResources().getStringArray(
								R.array.image_pick_list_postjob)[1])) {
					// This query only checks that the gallery has any image. The grid runs its own
					// query in setAdapterForGridViewMultipleImages.
					String[] columns = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media._ID };
					Cursor imagecursor = getActivity().getContentResolver()
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									columns, null, null,
									MediaStore.Images.Media.DATE_TAKEN + " DESC");

					if (imagecursor.getCount() == 0) {
						imagecursor.close();
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources()
												.getString(
														R.string.str_therearenoimageinGallery),
										true);
					} else {
						setAdapterForGridViewMultipleImages();
						gridContainerId.setVisibility(View.VISIBLE);
						scrollViewId.setVisibility(View.GONE);
					}
				} else if (optionsMultiple[item].equals(getActivity()
						.getResources().getStringArray(
								R.array.image_pick_list_postjob)[2])) {
					// Clearing the shared list and notifying the adapter empties the horizontal
					// thumbnail strip.
					if (listOfImages.size() != 0) {
						Log.d("", "");
						listOfImages.clear();
						adapter.notifyDataSetChanged();
						
					} else {
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources().getString(
												R.string.str_thereAreNoJobs),
										true);
					}

				} else if (optionsMultiple[item].equals(getActivity()
						.getResources().getStringArray(
								R.array.image_pick_list_postjob)[3])) {
					dialog.dismiss();
				}

			}
		});
		builder.show();
	}

	/**
	 * Handles only RESULT_OK results. Request code 1 is the single camera photo, 2 is a single
	 * gallery pick, and Keys.CAMERA_INTENT is a portfolio capture whose path was already recorded.
	 */
	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap preview_bitmap;
		Activity activity = getActivity();
		if (resultCode == activity.RESULT_OK) {
			if (requestCode == 1) {
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				// Scans the external storage root for the temp.jpg the camera wrote. If no file
				// matches, f stays the directory and opening it throws, which the outer catch
				// prints.
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}
				try {
					InputStream is = new FileInputStream(f.toString());

					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 8 decodes at one eighth per side, so a 2400x3200 photo
					// becomes a 300x400 bitmap.
					options.inSampleSize = 8;
					preview_bitmap = BitmapFactory.decodeStream(is, null,
							options);

					// A profile or portfolio image also gets a seconds-based name in its tag,
					// which prepTheJsonToPost sends as the file name. An id-proof image instead
					// has its placeholder background cleared, which performValidation reads as
					// "photo attached".
					if (flgProfileOrBannerPicClkd.equalsIgnoreCase("profile")) {
						profilePicImgId.setImageBitmap(preview_bitmap);
						isProfilePicAdded = true;
						profileImgId = System.currentTimeMillis() / 1000;
						profilePicImgId.setTag(profileImgId + ".jpg");
						is.close();
					} else if (flgProfileOrBannerPicClkd
							.equalsIgnoreCase("banner")) {
						portfolioPicImgId.setImageBitmap(preview_bitmap);
						isPortfolioPicAdded = true;
						portfolioImgId = System.currentTimeMillis() / 1000;
						portfolioPicImgId.setTag(portfolioImgId + ".jpg");
						is.close();
					} else {
						((ImageView) addressImageView
								.findViewWithTag("addrImgTag"))
								.setBackgroundResource(0);
						((ImageView) addressImageView
								.findViewWithTag("addrImgTag"))
								.setImageBitmap(preview_bitmap);
						is.close();
					}

					// After the temp file is deleted, the decoded bitmap is saved again as a JPEG
					// at quality 85. The new file is named by the current milliseconds and placed
					// under this path. Any failure here is only printed.
					String path = Environment.getExternalStorageDirectory()
							+ File.separator + "cameraimage" + File.separator
							+ unixTime + ".jpg";

					f.delete();
					OutputStream outFile = null;
					File file = new File(path, String.valueOf(System
							.currentTimeMillis())
							+ ".jpg");
					try {

						outFile = new FileOutputStream(file);
						preview_bitmap.compress(Bitmap.CompressFormat.JPEG, 85,
								outFile);
						outFile.flush();
						outFile.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 2) {
				try {
					// Resolves the picked content URI to a file path through the DATA column, then
					// decodes that file the same way as a camera photo.
					Uri selectedImage = data.getData();
					String[] filePath = { MediaStore.Images.Media.DATA };
					Cursor c = getActivity().getContentResolver().query(
							selectedImage, filePath, null, null, null);
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(filePath[0]);
					String picturePath = c.getString(columnIndex);

					c.close();

					File file = new File(picturePath);
					Log.w("path of image from gallery......******************.........",
							picturePath + "");
					InputStream is = new FileInputStream(picturePath);

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 8;
					preview_bitmap = BitmapFactory.decodeStream(is, null,
							options);

					if (flgProfileOrBannerPicClkd.equalsIgnoreCase("profile")) {
						profilePicImgId.setImageBitmap(preview_bitmap);
						isProfilePicAdded = true;
						profileImgId = System.currentTimeMillis() / 1000;
						profilePicImgId.setTag(profileImgId + ".jpg");
						is.close();
					} else if (flgProfileOrBannerPicClkd
							.equalsIgnoreCase("banner")) {
						portfolioPicImgId.setImageBitmap(preview_bitmap);
						isPortfolioPicAdded = true;
						portfolioImgId = System.currentTimeMillis() / 1000;
						portfolioPicImgId.setTag(portfolioImgId + ".jpg");
						is.close();
					} else {
						((ImageView) addressImageView
								.findViewWithTag("addrImgTag"))
								.setBackgroundResource(0);
						((ImageView) addressImageView
								.findViewWithTag("addrImgTag"))
								.setImageBitmap(preview_bitmap);
						is.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (requestCode == Keys.CAMERA_INTENT) {
				DisplayCapturedImagesFromCamera();
			}


		}
	}

	/**
	 * Builds a new adapter over the shared listOfImages on each call. The adapter field is then
	 * what the clear option notifies.
	 */
	private void DisplayCapturedImagesFromCamera() {
		try {
			adapter = new AdptAddjobsGallery(getActivity(), listOfImages, null);
			lstHorizontalId.setAdapter(adapter);

		} catch (Exception e) {
			Log.w("Error", e.getMessage());
		}
	}

	/**
	 * Lists the path of every image on external storage, newest first by DATE_TAKEN. ImageAdapter
	 * then shows them through the ImageLoader with a placeholder, and btnGridConfirmId reads back
	 * the checked paths.
	 */
	private void setAdapterForGridViewMultipleImages() {
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		Cursor imagecursor = getActivity().managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		imageUrlsMultiple = new ArrayList<String>();

		for (int i = 0; i < imagecursor.getCount(); i++) {
			imagecursor.moveToPosition(i);
			int dataColumnIndex = imagecursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			imageUrlsMultiple.add(imagecursor.getString(dataColumnIndex));

			System.out.println("=====> Array path => " + imageUrlsMultiple.get(i));
		}

		optionsMultiple = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_profile_image)
				.showImageForEmptyUri(R.drawable.no_profile_image)
				.cacheInMemory().cacheOnDisc().build();

		imageAdapter = new ImageAdapter(getActivity(), imageUrlsMultiple,
				imageLoader, optionsMultiple);

		gridViewId.setAdapter(imageAdapter);
	}

	private void startCameraCaptureMultipleimages() {
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Runs only if some app can handle the capture intent. The target file is created and its
		// path recorded before the camera starts.
		if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			File photoFile = null;

			// Create the File where the photo should go
			try {
				photoFile = CreateImageFile();
				listOfImages.add(photoFile.toString());
			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}

			// Continue only if the File was successfully created
			if (photoFile != null)

			{
				cameraIntent.putExtra("outputX", 300);
				cameraIntent.putExtra("outputY", 300);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(cameraIntent, Keys.CAMERA_INTENT);
			}
		}
	}

	/**
	 * Creates an empty file named "Image_" plus a yyyyMMdd_HHmmss timestamp, an underscore, a
	 * random part and ".jpg" in the app's external files directory. trimCache deletes that same
	 * directory after a successful registration.
	 */
	private File CreateImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "Image_" + timeStamp + "_";
		File storageDirectory = getActivity().getExternalFilesDir("");
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDirectory /* directory */
		);
		return image;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (prg != null && prg.isShowing())
			prg.dismiss();
	}

	/** Answers whether every part was mapped; a partly built object is not to be sent. */
	private boolean prepTheJsonToPost(JSONObject mainJSONObj) {
		// Fills the keys "portfolio-image", "User", "Address", "Vendor", "IDProof" and
		// "categories" in that order. Any exception stops the filling and the method returns
		// false.
		try {

			BitmapDrawable drawable = (BitmapDrawable) portfolioPicImgId
					.getDrawable();

			// mapping the portfolio images to json starts//
			JSONObject portfolioImageX = new JSONObject();
			JSONArray emptyJsonArray = new JSONArray();
			BitmapDrawable profilePicdrawable;
			Bitmap bitmap;
			String encodedDynamicAddrImg, encodedProfilePicImg;

			// When no portfolio image is chosen, "portfolio-image" is sent as an empty string
			// rather than an array.
			emptyJsonArray = makeJsonObjectArrayForGallery(emptyJsonArray);
			JSONArray refArr = new JSONArray();
			if (emptyJsonArray.length() != 0) {
				mainJSONObj.put("portfolio-image", emptyJsonArray);
			} else {
				portfolioImageX.put("content", "");
				portfolioImageX.put("name", "");
				refArr.put(portfolioImageX);
				mainJSONObj.put("portfolio-image", "");
			}

			// mapping the portfolio images to json ends//

			// mapping user specific data starts//
			JSONArray refArr1 = new JSONArray();
			JSONObject userMainObj = new JSONObject();
			JSONObject profilePicJson = new JSONObject();

			userMainObj.put("Name", edtNameId.getText());
			if (AutoComTvLanguageId.getText() != null &&  !AutoComTvLanguageId.equals("")) {
				userMainObj.put("lan", AutoComTvLanguageId.getText());
			} else {
				userMainObj.put("lan", "");
			}

			// copying the current profilePic imageView to JSON
			if (profilePicImgId.getDrawable() == null) {
				profilePicJson.put("content", "");
				profilePicJson.put("name", "");
			} else {
				profilePicdrawable = (BitmapDrawable) profilePicImgId
						.getDrawable();
				final Bitmap bitmap1 = profilePicdrawable.getBitmap();
				encodedProfilePicImg = CommonFunctions
						.getEncoded64ImageStringFromBitmap(bitmap1);
				profilePicJson.put("content", encodedProfilePicImg);
				profilePicJson.put("name", profilePicImgId.getTag());
			}

			userMainObj.put("profile-pic", profilePicJson);
			refArr1.put(userMainObj);
			mainJSONObj.put("User", refArr1);

			// mapping user specific data ends//

			// mapping address starts//
			JSONObject AddressValue = new JSONObject();

			// City, country, state and the street text come from the static fields set by
			// getAddressParamsAndPrepJson. The coordinates are the geocoded ones, sent as strings.
			AddressValue.put("city",city);
			AddressValue.put("country",country);
			AddressValue.put("street_address2",formattedAddress);
			AddressValue.put("street_address1","");
			AddressValue.put("latitude",latitude+"");
			AddressValue.put("longitude",longitude+"");
			AddressValue.put("zipcode", edtZipId.getText());
			AddressValue.put("state", state);
			AddressValue.put("landmark", "");

			JSONArray refArr2 = new JSONArray();
			refArr2.put(AddressValue);

			mainJSONObj.put("Address", refArr2);
			// mapping address ends//

			// mapping extra pieces of info starts//
			JSONObject vendorValue = new JSONObject();
			// Each optional field is sent as its text or as an empty string.
			if (edtYearExpId.getText()!= null && !edtYearExpId.getText().equals("")) {
				vendorValue.put("experiance", edtYearExpId.getText());
			} else {
				vendorValue.put("experiance", "");
			}
			if (edtEducationId.getText()!= null && !edtEducationId.getText().equals("")) {
				vendorValue.put("education", edtEducationId.getText());
			} else {
				vendorValue.put("education", "");
			}
			if (edtCertificateId.getText()!= null && !edtCertificateId.getText().equals("")) {
				vendorValue.put("certification", edtCertificateId.getText());
			} else {
				vendorValue.put("certification", "");
			}

			JSONArray refArr3 = new JSONArray();
			refArr3.put(vendorValue);

			mainJSONObj.put("Vendor", refArr3);
			// mapping extra pieces of info ends//

			// mapping dynamic Additions Starts//
			int childCnt = dynAddrId.getChildCount();
			refArr = new JSONArray();

			// One entry per id-proof row still in dynAddrId, so removed rows are skipped. The
			// title is the selected map's "proof" value. A row whose image was never picked has no
			// drawable, so getBitmap throws and the method returns false.
			for (int i = 0; i < childCnt; i++) {

				JSONObject dynAddr = new JSONObject();
				JSONObject imgDetails = new JSONObject();

				Spinner ref = ((Spinner) dynAddrId.getChildAt(i)
						.findViewWithTag("spinnerTag"));
				HashMap<String, String> item = (HashMap<String, String>) ref
						.getSelectedItem();
				String value = item.get("proof");

				ImageView imgRef = ((ImageView) dynAddrId.getChildAt(i).findViewWithTag("addrImgTag"));
				
				drawable = (BitmapDrawable) imgRef.getDrawable();
				bitmap = drawable.getBitmap();
				encodedDynamicAddrImg = CommonFunctions
						.getEncoded64ImageStringFromBitmap(bitmap);
				imgDetails.put("content", encodedDynamicAddrImg);

				// waits a second so that each image name is unique
				Thread.sleep(1000);
				// With two rows the names differ by one second, for example "1000.jpg" and
				// "1001.jpg".
				dynImgId = System.currentTimeMillis() / 1000;
				imgDetails.put("name", dynImgId + ".jpg");

				dynAddr.put("title", value);
				dynAddr.put("image", imgDetails);

				refArr.put(dynAddr);

			}
			mainJSONObj.put("IDProof", refArr);
			// mapping dynamic Additions ends//

			// mapping categories Additions Starts//
			int catChildCnt = categoryContainerId.getChildCount();
			refArr = new JSONArray();

			// Only checked categories are sent, each with its visible name and its hidden id text.
			// Rows are found by the integer tag i.
			for (int i = 0; i < catChildCnt; i++) {

				TextView categoryText = (TextView) categoryContainerId
						.findViewWithTag(i).findViewWithTag("categoryTextTag");
				TextView categoryId = (TextView) categoryContainerId
						.findViewWithTag(i).findViewWithTag(
								"idTag");

				CheckBox categoryChkbx = (CheckBox) categoryContainerId
						.findViewWithTag(i).findViewWithTag(
								"categoryChkBxTag");
				if (categoryChkbx.isChecked()) {
					JSONObject catJson = new JSONObject();
					catJson.put("category_name", categoryText.getText());
					catJson.put("Category_id", categoryId.getText());
					refArr.put(catJson);
				}
			}
			// mapping categories Additions ends//
			mainJSONObj.put("categories", refArr);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds one horizontal id-proof row with a spinner of proof types, a photo placeholder and a
	 * minus button, all found later by their string tags. The spinner uses
	 * addressProofSpinnerData, so rows added before LongOperationIdProof finishes see the list as
	 * it stands then.
	 */
	private void addAddressRow(int count) {
		mainContainer = new LinearLayout(getActivity());
		mainContainer.setId(count);
		mainContainer.setTag(count);
		mainContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mainContainer.setOrientation(LinearLayout.HORIZONTAL);
		mainContainer.setPadding(0, 10, 0, 0);
		mainContainer.setGravity(Gravity.TOP);

		spinnerView = new Spinner(getActivity());
		spinnerView.setTag("spinnerTag");
		spinnerView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		AdptAddressProof adapter = new AdptAddressProof(addressProofSpinnerData,
				getActivity());
		spinnerView.setAdapter(adapter);

		// addressImageView points at the newest row until one of the row images is tapped. The tap
		// handler then repoints it so onActivityResult updates the row that was tapped.
		addressImageView = new ImageView(getActivity());
		addressImageView.setTag("addrImgTag");
		// Fixed at 100x100 pixels with a large layout weight. The photo drawable is only a
		// background, so validation can tell a row that has no photo.
		addressImageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100,
				17.0f));
		addressImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addressImageView.setBackgroundResource(R.drawable.photo);
		addressImageView.setScaleType(ImageView.ScaleType.CENTER);

		actionContainer = new LinearLayout(getActivity());
		actionContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		actionContainer.setOrientation(LinearLayout.HORIZONTAL);
		actionContainer.setGravity(Gravity.CENTER);

		addImageViewMinus = new ImageView(getActivity());
		addImageViewMinus.setTag("imgMinusTag");
		addImageViewMinus.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addImageViewMinus.setBackgroundResource(R.drawable.minus);
		actionContainer.addView(addImageViewMinus);

		mainContainer.addView(spinnerView);
		mainContainer.addView(addressImageView);
		mainContainer.addView(actionContainer);

		dynAddrId.addView(mainContainer);
		dynContainerId.add(count);

		// Sets the "dynmAddr" route and the target image before opening the pick dialog.
		addressImageView.findViewWithTag("addrImgTag").setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						flgProfileOrBannerPicClkd = "dynmAddr";
						addressImageView = (ImageView) v;
						selectImage();

					}
				});

		addImageViewMinus.findViewWithTag("imgMinusTag").setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The minus icon sits in actionContainer inside the row, so its
						// grandparent is the whole row, which is then removed from dynAddrId.
						View vv = (View) v.getParent().getParent();
						((ViewGroup) vv.getParent()).removeView(vv);

						Log.d("", "");

					}
				});
	

			

		spinnerView.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int arg2, long arg3) {

				TextView tv = (TextView) view
						.findViewById(R.id.txtCategoryNameId);
				String text = (String) tv.getText();
				Log.d("", "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Adds one checkbox row for categorySpinnerData[count]. The row's id and tag equal count,
	 * which lets select-all, validation and prepTheJsonToPost find it by index. A hidden TextView
	 * carries the category id.
	 */
	private void addCategoryRow(int count) {

		categoryMap = categorySpinnerData.get(count);

		categoryMainContainerId = new LinearLayout(getActivity());
		categoryMainContainerId.setId(count);
		categoryMainContainerId.setTag(count);
		categoryMainContainerId.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		categoryMainContainerId.setOrientation(LinearLayout.HORIZONTAL);
		categoryMainContainerId.setGravity(Gravity.TOP);

		categoryText = new TextView(getActivity());
		categoryText.setTag("categoryTextTag");
		categoryText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		categoryText.setPadding(20, 0, 0, 0);
		categoryText.setText(categoryMap.get("name"));

		categoryChkBx = new CheckBox(getActivity());
		categoryChkBx.setTag("categoryChkBxTag");
		categoryChkBx.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		categoryId = new TextView(getActivity());
		categoryId.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		categoryId.setText(categoryMap.get("id"));
		categoryId.setTag("idTag");
		categoryId.setVisibility(View.GONE);

		categoryMainContainerId.addView(categoryChkBx);
		categoryMainContainerId.addView(categoryText);
		categoryMainContainerId.addView(categoryId);

		categoryContainerId.addView(categoryMainContainerId);

	}

	/**
	 * Looks up every static view of the layout into fields. The id-proof and category rows are
	 * built later in code.
	 */
	private void createInstances(View rootView) {
		AutoComTvLanguageId = (TextView) rootView
				.findViewById(R.id.AutoComTvLanguageId);
		edtLocId = (EditText) rootView.findViewById(R.id.edtLocId);
		rootId = (LinearLayout) rootView.findViewById(R.id.rootId);
		btnProfilePicId = (Button) rootView.findViewById(R.id.btnProfilePicId);
		profilePicImgId = (ImageView) rootView
				.findViewById(R.id.profilePicImgId);
		btnPortfolioImgId = (Button) rootView
				.findViewById(R.id.btnPortfolioImgId);
		portfolioPicImgId = (ImageView) rootView
				.findViewById(R.id.portfolioPicImgId);
		dynAddrId = (LinearLayout) rootView.findViewById(R.id.dynAddrId);

		imgAddMoreId = (ImageView) rootView.findViewById(R.id.imgAddMoreId);
		edtPhnoId = (EditText) rootView.findViewById(R.id.edtPhnoId);
		btnRegisterId = (Button) rootView.findViewById(R.id.btnRegisterId);
		edtNameId = (EditText) rootView.findViewById(R.id.edtNameId);
		edtYearExpId = (EditText) rootView.findViewById(R.id.edtYearExpId);
		edtCertificateId = (EditText) rootView
				.findViewById(R.id.edtCertificateId);
		edtEducationId = (EditText) rootView.findViewById(R.id.edtEducationId);
		categoryContainerId = (LinearLayout) rootView
				.findViewById(R.id.categoryContainerId);
		edtZipId = (EditText) rootView.findViewById(R.id.edtZipId);
		chkBxSelAllId = (CheckBox) rootView.findViewById(R.id.chkBxSelAllId);
		imgViewLocPoiId = (ImageView) rootView
				.findViewById(R.id.imgViewLocPoiId);
		scrollViewId = (ScrollView) rootView.findViewById(R.id.scrollViewId);
		gridContainerId = (LinearLayout) rootView
				.findViewById(R.id.gridContainerId);
		gridViewId = (GridView) rootView.findViewById(R.id.gridViewId);
		lstHorizontalId = (HorizontalListView) rootView
				.findViewById(R.id.lstHorizontalId);
		btnGridConfirmId = (Button) rootView.findViewById(R.id.btnGridConfirmId);
		btnGridCancelId = (Button) rootView.findViewById(R.id.btnGridCancelId);

	}

	private void hideKeyboard() {

		// Check if no view has focus:
		View view = getActivity().getCurrentFocus();
		// Hides the keyboard only when some view has focus, because the window token comes from
		// that view.
		if (view != null) {

			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(getActivity().INPUT_METHOD_SERVICE);
			inputManager
					.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks run nested in order: name, phone, location, language, experience, then a zip of
	 * exactly six characters. Only the first failing one of these reports. When the zip passes,
	 * every id-proof row must have a photo and at least one category must be checked if any exist.
	 * When all checks pass and the device is online, geocoding and posting start.
	 */
	private void performValidation() throws Exception {
		String name = edtNameId.getText().toString();
		String phoneNo = edtPhnoId.getText().toString();
		String exp = edtYearExpId.getText().toString();
		String location = edtLocId.getText().toString();
		String language = AutoComTvLanguageId.getText().toString();
		String zipCode = edtZipId.getText().toString();
		int length;
		int childCnt = dynAddrId.getChildCount();
		int catChildCnt = categoryContainerId.getChildCount();
		boolean addressChecked = false;
		isValidationsCompleted = true;

		try {
			if (!(name == null || name.equalsIgnoreCase(""))) {
				if (!(phoneNo == null || phoneNo.equalsIgnoreCase(""))) {

					if (!(location == null || location.equalsIgnoreCase(""))) {

						if (!(language == null || language.equalsIgnoreCase(""))) {

							if (!(exp == null || exp.equalsIgnoreCase(""))) {
								// Checks only the length, so "56001" fails with the zip alert
								// while any six characters pass.
								if (zipCode.length() == 6) {

									// Each row that still has its placeholder background gets its
									// own alert.
									if (childCnt != 0) {
										for (int i = 0; i < childCnt; i++) {
											// the placeholder background is removed once an image is attached
											if (((ImageView) dynAddrId
													.getChildAt(i)
													.findViewWithTag(
															"addrImgTag"))
													.getBackground() != null) {
												isValidationsCompleted = false;
												showCustomAlert(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.pleaseAttachAImageFor));
											}

										}
									}
									// addressChecked here means "some category is checked". With
									// no category rows loaded, this check is skipped.
									if (catChildCnt != 0) {
										for (int i = 0; i < catChildCnt; i++) {
											if (((CheckBox) categoryContainerId
													.findViewById(i)
													.findViewWithTag(
															"categoryChkBxTag"))
													.isChecked()) {
												addressChecked = true;
											}
										}

										if (!addressChecked) {
											isValidationsCompleted = false;

											showCustomAlert(
													getActivity(),
													"Select atleast one category");
										}
									}
								} else {
									length = zipCode.length();
									if (length != 6) {
										isValidationsCompleted = false;

										showCustomAlert(
												getActivity(),
												getActivity()
														.getResources()
														.getString(
																R.string.enterValidZipcode));
									}
								}

							} else {
								isValidationsCompleted = false;

								CommonFunctions.toastShow(getActivity(),
										getResources().getString(
												R.string.str_enter_your_experience),
										true);

							}
						} else {
							isValidationsCompleted = false;

							CommonFunctions.toastShow(getActivity(),
									getResources().getString(
											R.string.str_enter_your_language),
									true);

						}
					} else {
						isValidationsCompleted = false;

						showCustomAlert(
								getActivity(),
								getActivity()
										.getResources()
										.getString(
												R.string.str_enter_your_location));

					}
				} else {
					isValidationsCompleted = false;

					showCustomAlert(
							getActivity(),
							getActivity().getResources().getString(
									R.string.str_enter_your_phone_number));

				}

			} else {
				isValidationsCompleted = false;

				showCustomAlert(getActivity(),
						getActivity().getResources().getString(
								R.string.str_enter_your_name));

			}

			if (isValidationsCompleted) {

				if (CommonFunctions.isOnline(getActivity())) {
					// The button is hidden so register cannot be pressed again while the request
					// runs. The task's onPostExecute shows it again on failure.
					btnRegisterId.setVisibility(View.GONE);
					new getAddressParamsAndPrepJson().execute("");
				} else {
					DlgUniversalError.dlgTryAgain(getActivity(),
							getResources().getString(
									R.string.noInternetConnectivity),
							getFragmentManager().beginTransaction());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

			// Keeps the first error message, then rethrows to onClick, which only prints it.
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			// throwing back the error
			throw e;
		}
	}

	// making the array of json objects of Profile gallery images starts//
	private JSONArray makeJsonObjectArrayForGallery(JSONArray emptyJSONArray) throws Exception {

		// Turns each path into {"files":{"content","name"}}. A missing or undecodable file yields
		// empty content and name. A decoded one is reduced by eight per side, scaled to 300x300
		// regardless of aspect, Base64-encoded, and named after its last path segment. Errors are
		// recorded and rethrown, so prepTheJsonToPost returns false.
		int cnt = listOfImages.size();
		String encodedPortfolioImg;
		System.out.println("Portal Gallery Req:" + listOfImages);

		for (int i = 0; i < cnt; i++) {
			try {

				JSONObject files = new JSONObject();
				JSONObject galleryAtomicImg = new JSONObject();
				String singleImgLoc = listOfImages.get(i);
				Bitmap myBitmap = null;
				File imgFile = new File(singleImgLoc);
				// converting file to bitmap starts//
				if (imgFile.exists()) {

					InputStream is = new FileInputStream(imgFile.toString());
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 8;
					myBitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
				}
				// converting file to bitmap ends//
				if (myBitmap == null) {
					galleryAtomicImg.put("content", "");
					galleryAtomicImg.put("name", "");
					files.put("files", galleryAtomicImg);
				} else {
					// taking the image name seperately starts//
					String[] arr = singleImgLoc.split("/");
					// For "/a/b/Image_x.jpg" the split leaves "Image_x.jpg" as the last element.
					singleImgLoc = arr[arr.length - 1];
					// taking the image name seperately ends//

					encodedPortfolioImg = CommonFunctions.getEncoded64ImageStringFromBitmap(Bitmap.createScaledBitmap(myBitmap, 300, 300, true));
					galleryAtomicImg.put("content", encodedPortfolioImg);
					galleryAtomicImg.put("name", singleImgLoc);
					files.put("files", galleryAtomicImg);

				}

				emptyJSONArray.put(files);

			} catch (Exception e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				// throwing back the error
				throw e;
			}
		}

		return emptyJSONArray;
	}

	/**
	 * Shows a non-cancellable alert whose only button sets isValidationsCompleted back to true. It
	 * is static, so it needs a Context argument and reaches no instance fields.
	 */
	public final static void showCustomAlert(Context _context, String errMsg) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);

		alertDialog.setTitle("Notification");

		alertDialog.setCancelable(false);

		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		alertDialog.setMessage(errMsg);

		alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						isValidationsCompleted = true;
					}
				});

		alertDialog.show();
	}

	/**
	 * Covers the views whose ids onClick handles. Runtime rows and the add-more button get their
	 * own listeners elsewhere.
	 */
	private void setAllTheOnClickListeners() {
		rootId.setOnClickListener(this);
		btnProfilePicId.setOnClickListener(this);
		btnPortfolioImgId.setOnClickListener(this);
		btnRegisterId.setOnClickListener(this);
		chkBxSelAllId.setOnClickListener(this);
		imgViewLocPoiId.setOnClickListener(this);

		btnGridConfirmId.setOnClickListener(this);
		btnGridCancelId.setOnClickListener(this);
		profilePicImgId.setOnClickListener(this);
		
		AutoComTvLanguageId.setOnClickListener(this);


	
	}

	/**
	 * Shows the registration confirmation. Its submit button finishes the host activity and
	 * restarts it with the same intent, which rebuilds this screen from scratch.
	 */
	private void ShowConfirmDialog() {

		dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm_register_vendor);

		Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// refreshes the Activity
				Intent intent = getActivity().getIntent();
				getActivity().finish();
				getActivity().startActivity(intent);

			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		dialog.show();

	}

	/**
	 * Delegates to trimCache and records and rethrows any failure. After a successful
	 * registration, finalRegisterRequest calls it and prints whatever is thrown.
	 */
	public void clearApplicationData() throws Exception {
		try {
			trimCache(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			// throwing back the error
			throw e;
		}

	}

	public static void trimCache(Context context) throws Exception{
		try {
			
			// This is the directory where CreateImageFile puts portfolio camera photos. Deleting
			// it removes them once they have been sent.
			File dir = context.getExternalFilesDir("");
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			// throwing back the error
			throw e;
		}
	}

	/**
	 * Deletes depth first. It returns false as soon as one child fails to delete, leaving the rest
	 * in place. A plain file skips the loop and is deleted directly.
	 */
	public static boolean deleteDir(File dir) throws Exception {

		try {
			if (dir != null && dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			// throwing back the error
			throw e;
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Replaces the language text, as the language dialog's result, which prepTheJsonToPost then
	 * sends as "lan".
	 */
	public void updateTextView(String checkedLanguages) {
		AutoComTvLanguageId.setText(checkedLanguages);
	}
	
	
	/**
	 * Fetches the category list for the saved city and adds a checkbox row per category. On a
	 * non-null response it then starts LongOperationIdProof, continuing the start-up chain.
	 */
	private class LongOperationCategories extends AsyncTask<String, Integer, String> {

		String url = ("https://api.service-host.example:8001/categoryList/").toString().trim();

		/**
		 * Each task replaces prg with its own indeterminate, non-cancellable dialog. The custom
		 * layout is set after show, once the dialog window exists.
		 */
		@Override
		protected void onPreExecute() {
			if (prg != null) {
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
			

			// The list is recreated on every run. When categories were already loaded, the fetch
			// is skipped, the list stays empty and onPostExecute adds no rows.
			categorySpinnerData = new ArrayList<HashMap<String, String>>();
			try {
				if (isCategoryLoaded == false) {
					String cityParam="";
					try {
						SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						// The city id comes from the "id" preference, with "1" used when it is
						// missing or reading it fails.
						if(prefCity.getString("id", null) == null ) {
							cityParam = "1";
							}
							else {
								cityParam=prefCity.getString("id", null);
							}
					} catch(Exception e) {
						 cityParam="1";
					}
					
					getRequest(url,cityParam);
					isCategoryLoaded = true;
				}
			}

			catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				// Each exception type maps to a code for onProgressUpdate: 1 timeout, 2 socket
				// error, 3 other I/O, 4 JSON parsing, 0 anything else.
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(2);
			} catch (IOException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(3);
			} catch (JSONException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(4);
			} catch (Exception e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(0);
			}
			return "Executed";
		}

		/**
		 * Codes 1 to 3 dismiss the dialog and show the connection-delay toast, code 4 only
		 * dismisses it, and code 0 dismisses it when an error was recorded. Code 5 clears all of
		 * MyPref and restarts ActMain as a new task.
		 */
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			if (arrMsg[0] == 0) {
				if (isErr == true) {
					prg.dismiss();
					
				}
			} else if (arrMsg[0] == 1) {
				prg.dismiss();
				CommonFunctions.toastShow(
						getActivity(),
						getResources().getString(
								R.string.connDelayTryAgainLater), true);
			} else if (arrMsg[0] == 2) {
				prg.dismiss();
				CommonFunctions
						.toastShow(
								getActivity(),
								getResources().getString(
										R.string.connDelayTryAgainLater), true);

			} else if (arrMsg[0] == 3) {
				prg.dismiss();

				CommonFunctions
						.toastShow(
								getActivity(),
								getResources().getString(
										R.string.connDelayTryAgainLater), true);

			} else if (arrMsg[0] == 4) {
				prg.dismiss();
			} else if (arrMsg[0] == 5) {
				Intent i = new Intent(getActivity(), ActMain.class);

				SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				editor.commit();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

			}

		}

		protected void onPostExecute(String result) {
			if (prg != null) {
				if (prg.isShowing()) {
					prg.dismiss();
				}
			}
			// Runs after errors too. Rows are added for whatever was parsed, and the id-proof
			// fetch starts only on a non-null response while online.
			if(serverResponseIsNull==false){
				for(int i=0;i<categorySpinnerData.size();i++){
					addCategoryRow(i);
				}
				
				if (CommonFunctions.isOnline(getActivity())) {
				new LongOperationIdProof().execute("");	
				}
				else {
					DlgUniversalError
							.dlgTryAgain(
									getActivity(),
									getResources().getString(
											R.string.noInternetConnectivity),
									getFragmentManager().beginTransaction());
				}
				
		    	}
		    else{
		    	Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.noDataIsAvailable) , Toast.LENGTH_LONG).show();
		    	}
				 
		}
		
		/**
		 * The response counts only when "status" is "true" and "message" is "done", ignoring case.
		 * Otherwise code 2 shows a toast. Each data item becomes a map of id, imagename and name.
		 */
		private void getRequest(String urlString, String cityParam) throws Exception {
			try {
				String strNullChk = CommonFunctions.getRequestNoPayloadCategoryRequest(urlString,cityParam);
				
				if(strNullChk == null ){
					serverResponseIsNull = true;
				}
				else{
					serverResponseIsNull=false;
		    	JSONObject responseArray = new JSONObject(strNullChk);
				status=responseArray.getString("status");
				message=responseArray.getString("message");
				
				if(status.equalsIgnoreCase("true") && message.equalsIgnoreCase("done")){
				JSONArray categoryArray = responseArray.getJSONArray("data");
				
				for (int i = 0; i < categoryArray.length(); i++) {
					mapData = new HashMap<String, String>();
					JSONObject category = categoryArray.getJSONObject(i);
					mapData.put("id", category.getInt("id")+"");
					mapData.put("imagename", category.getString("imagename"));
					mapData.put("name",category.getString("name"));
					
					categorySpinnerData.add(mapData);
				}
				}
				else{
					publishProgress(2);
				}
			
				}
				
				System.out.println(categorySpinnerData);
		}
			catch (Exception e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				// throwing back the error
				throw e;
			}
		}
	}
	
/**
 * Loads the proof types offered in every id-proof row's spinner. It ends the start-up chain, so
 * its onPostExecute starts nothing further.
 */
private class LongOperationIdProof extends AsyncTask<String, Integer, String> {

		
		String urlAddrProof = ("https://api.service-host.example:8001/getIdProof/").toString().trim();

		@Override
		protected void onPreExecute() {
			if (prg != null) {
				prg = null;
			}
			prg = new ProgressDialog(getActivity());
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			prg.show();

			prg.setContentView(R.layout.prg_dialog_one);

			// Reset before the fetch, so a failed fetch leaves the spinners with no proof types.
			addressProofSpinnerData = new ArrayList<HashMap<String, String>>();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

					
					getRequestAddrProof(urlAddrProof);
					
				

			}

			catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(2);
			} catch (IOException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(3);
			} catch (JSONException e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(4);
			} catch (Exception e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				publishProgress(0);
			}
			return "Executed";
		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			if (arrMsg[0] == 0) {
				if (isErr == true) {
					prg.dismiss();
				}
			} else if (arrMsg[0] == 1) {
				prg.dismiss();
				CommonFunctions.toastShow(
						getActivity(),
						getResources().getString(
								R.string.connDelayTryAgainLater), true);
			} else if (arrMsg[0] == 2) {
				prg.dismiss();
				CommonFunctions
						.toastShow(
								getActivity(),
								getResources().getString(
										R.string.connDelayTryAgainLater), true);

			} else if (arrMsg[0] == 3) {
				prg.dismiss();

				CommonFunctions
						.toastShow(
								getActivity(),
								getResources().getString(
										R.string.connDelayTryAgainLater), true);

			} else if (arrMsg[0] == 4) {
				prg.dismiss();
			} else if (arrMsg[0] == 5) {
				Intent i = new Intent(getActivity(), ActMain.class);

				SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				editor.commit();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

			}

		}

		protected void onPostExecute(String result) {
			if (prg != null) {
				if (prg.isShowing()) {
					prg.dismiss();
				}
			}
			if(serverResponseIsNull){
		    	
		    	CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.noDataIsAvailable), true);
		    	}
				
		}
		
		private void getRequestAddrProof(String urlString) throws Exception {
			try {
				String strNullCheck;
				strNullCheck = CommonFunctions.getRequestNoPayload(urlString);
				 if(strNullCheck == null ){
					    serverResponseIsNull = true;
				    }else{
				    	serverResponseIsNull=false;
				    	// The response is a bare JSON array of objects with "id" and "proof", and
				    	// each becomes one spinner entry.
				    	JSONArray responseArray = new JSONArray(strNullCheck);
				    	int i;
				    	for (i = 0; i < responseArray.length(); i++) {
				    		mapAddressData = new HashMap<String, String>();
				    	JSONObject category = responseArray.getJSONObject(i);
				    	mapAddressData.put("id", category.getInt("id") + "");
				    	mapAddressData.put("proof", category.getString("proof"));
				    	addressProofSpinnerData.add(mapAddressData);
				    	}
				    }
				System.out.println(addressProofSpinnerData);
		}
			catch (Exception e) {
				e.printStackTrace();
				if (isErr == false) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				// throwing back the error
				throw e;
			}
		}
	}

/**
 * Reverse-geocodes the current coordinates into an address for the location field, then starts
 * LongOperationCategories if online.
 */
private class LongOperationLocationDetails extends AsyncTask<String, Integer, String> {
	
	JSONObject jsonobject;
	JSONArray jsonarray = null;
	
	
	/**
	 * Built when the task is constructed, so it captures the coordinates at that moment. Later
	 * changes to the fields do not affect a task already created.
	 */
	String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false";

	@Override
	protected void onPreExecute() {
		if (prg != null) {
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

			Log.d("Latitude", latitude+"");
			Log.d("LONGITUDE", longitude+"");
			jsonobject = JSONfunctions.getJSONfromURL(url);
			
			 if(jsonobject == null){
				    serverResponseIsNull = true;
			    }else{
			    	serverResponseIsNull=false;
				  jsonarray = jsonobject.getJSONArray("results");

					 
					 // Takes the first result's formatted_address. An empty results array throws
					 // JSONException, which is recorded silently. serverResponseIsNull stays
					 // false, so onPostExecute still writes whatever formattedAddress last held
					 // and continues the chain.
					 jsonobject=jsonarray.getJSONObject(0);
					 formattedAddress=jsonobject.getString("formatted_address");
					 Log.d("", "");
							      }

		} catch (JSONException e) {
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(0);
		} catch (Exception e) {
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
			publishProgress(0);
		}
		return "Executed";
	}

	@Override
	protected void onProgressUpdate(Integer... arrMsg) {
		if (arrMsg[0] == 0) {
		} 
	}

	protected void onPostExecute(String result) {
	if (prg != null) {
			if (prg.isShowing()) {
				prg.dismiss();
			}
		}
	
	if(serverResponseIsNull){
    	
    	CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.noDataIsAvailable), true);
    	}
	else{
		
		edtLocId.setText(formattedAddress);
    	if (CommonFunctions.isOnline(getActivity())) {
    		new LongOperationCategories().execute("");
    	} else {
    		DlgUniversalError.dlgTryAgain(getActivity(), getResources().getString(R.string.noInternetConnectivity), getFragmentManager().beginTransaction());
    	}
	}
	}
	}


/**
 * Posts mainJSONObj to the vendor registration endpoint. Success needs a non-null response whose
 * status and message match the expected pair. It then clears the captured images, shows the
 * confirmation, and stores isVendor in preferences.
 */
private class finalRegisterRequest extends AsyncTask<String, Integer, String> {

    String urlReq = "https://api.service-host.example:8001/registerAsVendor/";

	@Override
	protected void onPreExecute() {
		if (prg != null) {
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
			httpRegisterServerRequest(urlReq);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(1);

		} catch (SocketException e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(2);
		} catch (IOException e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(3);
		} catch (JSONException e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(4);
		} catch (Exception e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(0);
		}
		return "Executed";
	}

	/**
	 * Shows toasts for codes 1 to 3 and nothing for 0 or 4. In every case onPostExecute still
	 * decides the outcome from the flags.
	 */
	@Override
	protected void onProgressUpdate(Integer... arrMsg) {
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

			Intent i = new Intent(getActivity(), ActMain.class);

			SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);

		}

	}

	protected void onPostExecute(String result) {
		if (prg != null) {
			if (prg.isShowing()) {
				prg.dismiss();
			}
		}
		// Cleared so a later press of register can post again.
		isFinalRegisterRequestMade = false;
		Log.d("LATITUDE-register-posting-whileRegistering",latitude+"");
		Log.d("LONGITUDE-register-posting-whileRegistering",longitude+"");

		if (serverResponseIsNull) {
			btnRegisterId.setVisibility(View.VISIBLE);
			CommonFunctions.toastShow(getActivity(), getResources().getString(
					R.string.noDataIsAvailable), true);
		} 
		 else if (isRegestrationSuccessful == false) {
			btnRegisterId.setVisibility(View.VISIBLE);
			CommonFunctions.toastShow(getActivity(), getResources()
					.getString(R.string.registrationNotSuccessful), true);
		}

		else {
			// Matches status "True" and message "Registred" ignoring case. Any other pair counts
			// as a failure and brings the register button back.
			if (statusPosted.equalsIgnoreCase("True")
					&& messagePosted.equalsIgnoreCase("Registred")) {
				btnRegisterId.setVisibility(View.INVISIBLE);
				
				try {
					// Deletes the app's external files directory, where the portfolio camera
					// photos were written, and only prints any failure.
					clearApplicationData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ShowConfirmDialog();
				SharedPreferences pref=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=pref.edit();
				editor.putBoolean("isVendor", true);
				editor.commit();
			} 
			else {
				btnRegisterId.setVisibility(View.VISIBLE);
				CommonFunctions.toastShow(getActivity(), getResources()
						.getString(R.string.registrationNotSuccessful), true);
			}
		}
	}

	private void httpRegisterServerRequest(String urlReq) throws Exception {
		try {
			String postRespString;
			// Success is assumed up front. A null response or any exception sets it to false, and
			// exceptions are recorded and rethrown so doInBackground can map them to a toast code.
			isRegestrationSuccessful = true;

			postRespString = CommonFunctions.postRequestWithPayload(urlReq,
					mainJSONObj.toString());

			
			if(postRespString == null ){
				isRegestrationSuccessful=false;
				serverResponseIsNull = true;
			}else{
				serverResponseIsNull=false;
				JSONObject responseArray = new JSONObject(postRespString);
				statusPosted=responseArray.getString("status");
				messagePosted=responseArray.getString("message");
			}

		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			if (isErr == false) {
				errMsg = mue.getLocalizedMessage();
				isErr = true;
			}
			isRegestrationSuccessful = false;
			// throwing back the error
			throw mue;

		} catch (IOException ioe) {
			ioe.printStackTrace();
			if (isErr == false) {
				errMsg = ioe.getLocalizedMessage();
				isErr = true;
			}
			isRegestrationSuccessful = false;
			// throwing back the error
			throw ioe;

		} catch (JSONException e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
			isRegestrationSuccessful = false;
			// throwing back the error
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
			isRegestrationSuccessful = false;
			// throwing back the error
			throw e;
		}
	}
}


/**
 * Forward-geocodes the typed location plus the default city, in the device language. From the
 * first result it derives city, state, pin, country, area and coordinates. On success it fills the
 * request with prepTheJsonToPost and starts finalRegisterRequest.
 */
private class getAddressParamsAndPrepJson extends AsyncTask<String, Integer, String> {
	
	
	
	JSONObject jsonObject;
	JSONArray jsonArray = null;

	String url = "https://maps.googleapis.com/maps/api/geocode/json?sensor=false";

	@Override
	protected void onPreExecute() {
		if (prg != null) {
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

			
			// Cleared first so that any failure below leaves it false, which onPostExecute reports
			// as an inaccessible location.
			isLocationFound = false;
			finalRequest = new StringBuilder(url);
			finalLocality = new StringBuilder();
			
				// The typed text with ", " and the default city is URL-encoded as the address, for
				// example "MG Road, CityX" becomes "MG+Road%2C+CityX".
				formattedAddress = edtLocId.getText().toString();
				formattedAddress = formattedAddress + ", " + defaultCity;
				finalRequest.append("&language=").append(
						Locale.getDefault().getLanguage());
				finalRequest.append("&address=").append(
						URLEncoder.encode(formattedAddress, "UTF-8"));
			
			jsonObject = JSONfunctions.getJSONfromURL(finalRequest.toString());
			
		
			 if(jsonObject == null){
				    serverResponseIsNull = true;
			    }else{
			    	serverResponseIsNull=false;	
			    	jsonArray = jsonObject.getJSONArray("results");

					jsonObject = jsonArray.getJSONObject(0);

					JSONObject jsonObjectLatLng = jsonObject.getJSONObject("geometry").getJSONObject("location");
					String resultAddress = jsonObject.getString("formatted_address");
					
					// The first four address components' long names are joined with ", " into
					// area. A result with fewer than four components throws JSONException and the
					// location counts as not found.
					jsonArray = jsonObject.getJSONArray("address_components");
					jsonObject = jsonArray.getJSONObject(0);
					finalLocality.append(jsonObject.getString("long_name"));
					finalLocality.append(", ");

					jsonObject = jsonArray.getJSONObject(1);
					finalLocality.append(jsonObject.getString("long_name"));
					finalLocality.append(", ");

					jsonObject = jsonArray.getJSONObject(2);
					finalLocality.append(jsonObject.getString("long_name"));
					finalLocality.append(", ");

					jsonObject = jsonArray.getJSONObject(3);
					finalLocality.append(jsonObject.getString("long_name"));

					// The formatted address is split on ", " and its second-to-last part on
					// spaces. For "CityX, StateY 123456, CountryZ" (three parts), pin is "123456",
					// state is "StateY", city is "CityX" and country is "CountryZ".
					String[] parts = resultAddress.split(", ");
					String[] statePinParts = parts[parts.length - 2].split(" ");
					
					if(parts.length==3) {
						pin = statePinParts[statePinParts.length - 1];
						state = statePinParts[statePinParts.length - 2];
						city = parts[parts.length - 3];
						country = parts[parts.length - 1];
						area = finalLocality.toString();
						
						}
					else {
				
						// With more than three parts, as in "Area, CityX, StateY 123456,
						// CountryZ", pin is left empty, state is the first word of "StateY
						// 123456", city is "CityX" and country is "CountryZ".
						pin = "";
						state = statePinParts[0];
						city = parts[parts.length - 3];
						country = parts[parts.length - 1];
						area = finalLocality.toString();
						}


					// The geocoded point replaces the stored coordinates, so the Address object
					// sends this point rather than the device fix.
					latitude = Double.valueOf(jsonObjectLatLng.getString("lat"));
					longitude = Double.valueOf(jsonObjectLatLng.getString("lng"));
					isLocationFound = true;
			    }
			

		} catch (IOException e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(3);
		} catch (JSONException e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			// Parsing failures show no toast. onPostExecute reports them through isLocationFound
			// instead.
			publishProgress(4);
		} catch (Exception e) {
			e.printStackTrace();
			if (isErr == false) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			publishProgress(0);
		}
		return "Executed";
	}

	@Override
	protected void onProgressUpdate(Integer... arrMsg) {
		if (arrMsg[0] == 0) {
		} else if (arrMsg[0] == 1) {
			CommonFunctions.toastShow(
					getActivity(),
					getResources().getString(
							R.string.connDelayTryAgainLater), true);
		} else if (arrMsg[0] == 2) {
			CommonFunctions
					.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);

		} else if (arrMsg[0] == 3) {
			CommonFunctions
					.toastShow(
							getActivity(),
							getResources().getString(
									R.string.connDelayTryAgainLater), true);

		} else if (arrMsg[0] == 4) {
		} else if (arrMsg[0] == 5) {

			Intent i = new Intent(getActivity(), ActMain.class);

			SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);

		}

	}

	protected void onPostExecute(String result) {
		if (prg != null) {
			if (prg.isShowing()) {
				prg.dismiss();
			}
		}
		
		// Every failure path here shows the register button again, since performValidation hid it
		// before this task started.
		if(serverResponseIsNull) {
	    	btnRegisterId.setVisibility(View.VISIBLE);
	    	CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.noDataIsAvailable), true);
	    	}
		
		else {
			if (!isLocationFound) {
				btnRegisterId.setVisibility(View.VISIBLE);
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.SeaLocCannotBeAccessed), true);
			} else if (isFinalRegisterRequestMade == false) {
				if (!prepTheJsonToPost(mainJSONObj)) {
					// a part could not be read (an id-proof photo, say): nothing is sent
					btnRegisterId.setVisibility(View.VISIBLE);
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.registrationNotSuccessful), true);
				} else if (CommonFunctions.isOnline(getActivity())) {
					isFinalRegisterRequestMade = true;
					new finalRegisterRequest().execute("");
				} else {
					isFinalRegisterRequestMade = false;
					DlgUniversalError.dlgTryAgain(
							getActivity(),
							getResources().getString(
									R.string.noInternetConnectivity),
							getFragmentManager().beginTransaction());
				}
			}

		}
	}

}
}
