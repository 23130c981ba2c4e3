/*
 * Settings screen that sets the app language and default city, opens help, legal, rating, share
 * and purchase screens, and shows the subscription date. onCreateView wires the rows and both
 * spinners. onResume fills the city spinner from saved or app-level JSON, then starts
 * subscriptionLongOperation, which writes the date into subscriptionDateId when it finishes.
 * Picking a city stores its coordinates, id and name in the "MyPref" preferences and in
 * AppController; picking a language tells ActMain and restarts it. For vendors, the profile row
 * runs ServiceProviderLongOperation, which fetches an id and swaps in FrgVendorProfile. Both tasks
 * share the dialog field prg and the static error fields.
 */
package com.ixtezo.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.activities.ActBuyCredits;
import com.ixtezo.activities.ActMain;
import com.ixtezo.adapters.AdptCitiesInfoInOtpScreen;
import com.ixtezo.adapters.AdptSpinner;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be an ActMain, because the language listener casts getActivity() to it,
 * and must have a support action bar, because onResume sets its title.
 */
public class FrgSettings extends Fragment{

	/**
	 * Static, so it spans every instance of this fragment and both tasks. Nothing in this class
	 * sets it back to false, so errMsg keeps only the first error message caught.
	 */
	private static boolean isErr;
	private static String errMsg;

	TextView txtHelpline;
	Spinner spnr,spinnerCityId;
	Button btnBuyNwId;
	TextView txtCity,subscriptionDateId;
	/**
	 * Positions match the language listener: 0 is a prompt that changes nothing, while 1, 2 and 3
	 * select the codes "en", "kn" and "hi".
	 */
	String[] languages = { "Select", "English", "Kannada", "Hindi"};
	/**
	 * sMessage, sStatus and sServiceProviderId are filled by ServiceProviderLongOperation from the
	 * vendor-id response; onPostExecute only checks sMessage for "Done".
	 */
	String sMessage = "";
	String sStatus = "";
	/**
	 * Filled by subscriptionLongOperation; mData becomes empty when the response has no readable
	 * "data" field.
	 */
	String mMessage = "", mStatus= "", mData="";
	String sServiceProviderId ="";
	/**
	 * Rebuilt in onResume; row 0 is always the "select a city" placeholder with coordinates "0.0"
	 * and id "0", and each later row holds city, latitude, longitude and id as strings.
	 */
	ArrayList<HashMap<String, String>> cityArr;
	HashMap<String, String> cityMap;
	public static FrgSettings newInstance() {

		FrgSettings fragmentFirst = new FrgSettings();
	
		return fragmentFirst;
	}

	/**
	 * Shared by both tasks; subscriptionLongOperation only shows it when this field is already
	 * non-null.
	 */
	ProgressDialog prg;
	LinearLayout idLanguage,idMyProfile, idTandC, idHelp, idAbout, idRate, idShare, idProfile;
	View viewProfileSeparator;
	/**
	 * True while the shown city row is anything other than the placeholder.
	 */
	boolean isCitySpinnerSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissed here so a dialog from an unfinished task does not stay on screen after the
		// fragment leaves the foreground.
		if(prg != null){
			if(prg.isShowing()){
				prg.dismiss();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//Initializing with layout file of the fragment
		View rootView 	= inflater.inflate(R.layout.frg_settings, container, false);

		//Getting the ids of the views of the layout to perform operations 
		txtHelpline 	= (TextView) rootView.findViewById(R.id.txt_helpline);
		spnr 			= (Spinner) rootView.findViewById(R.id.spinner);
		btnBuyNwId		= (Button) rootView.findViewById(R.id.btnBuyNwId);
		spinnerCityId	= (Spinner) rootView.findViewById(R.id.spinnerCityId);
		subscriptionDateId = (TextView) rootView.findViewById(R.id.subscriptionDateId);
		//Creating the adapter object to pass the language strings to adapter
		AdptSpinner adap = new AdptSpinner(languages, getActivity().getApplicationContext());
		// A spinner reports its first selection (position 0) once it is laid out, and position 0
		// is the prompt, so this does not restart the activity by itself.
		spnr.setAdapter(adap);
		
		spinnerCityId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				parent.getItemAtPosition(pos);
				// The row view can be null, so the code reads its text and tags only when a view
				// is supplied.
				if (view != null) {
					txtCity = (TextView) view.findViewById(R.id.txtCityId);
									
					if(txtCity.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.selectACity))){
						isCitySpinnerSelected = false;
					}
					else{
						isCitySpinnerSelected = true;
					}
					// The placeholder row is never persisted, so its "0.0" coordinates never
					// become the default location; only real city rows reach the preferences.
					if(!(txtCity.getText().equals(getActivity().getResources().getString(R.string.selectACity)))){
						
						SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						SharedPreferences.Editor editorCity = prefCity.edit();
						
						editorCity.putBoolean("isCitySelected", true);
						
						
						editorCity.putString("cityLat",txtCity.getTag(R.string.otpScreenLatTag).toString());
						// The latitude and longitude tags are stored as strings in the preferences
						// and parsed to doubles for AppController, so both copies hold the same
						// values.
						AppController.setDefaultLatitude(Double.valueOf(txtCity.getTag(R.string.otpScreenLatTag).toString()));
						editorCity.putString("cityLng",txtCity.getTag(R.string.otpScreenLngTag).toString());
						AppController.setDefaultLongitude(Double.valueOf(txtCity.getTag(R.string.otpScreenLngTag).toString()));
						editorCity.putString("id", txtCity.getTag(R.string.otpScreenCityId).toString());
						editorCity.putString("defaultCity", txtCity.getTag(R.string.otpScreenCityName).toString());
											
						// commit writes synchronously, so the city is saved before the listener
						// returns.
						editorCity.commit(); // commit changes
						
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		btnBuyNwId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(getActivity(), ActBuyCredits.class);
				startActivity(i);
				
			}
		});

		txtHelpline.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Calling the call screen
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:55501 23456"));
				startActivity(i);
			}
		});

		spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {

				//Getting the position of selected value
				int position = spnr.getSelectedItemPosition();

				// Starts empty; only the English branch sets a locale before the configuration is
				// applied.
				Configuration config = new Configuration();

				//Based on the language change the language
				if(position==1)
				{

					//changes the locale to English
					config.locale = Locale.ENGLISH;

					//updates the configuration for changing the language
					getResources().updateConfiguration(config,null);

					//call to changeLang method of ActMain class to change the language of remaining part of the app
					((ActMain) getActivity()).changeLang("en");

					//Restarting the activity
					Intent intent = ((ActMain) getActivity()).getIntent();
					// Finishing ActMain and starting its own intent creates it again, so its views
					// load with the newly chosen language.
					getActivity().finish();
					startActivity(intent);
				}
				else if(position==2)
				{

					//updates the configuration without setting a locale
					getResources().updateConfiguration(config,null);

					//call to changeLang method of ActMain class to change the language of remaining part of the app
					((ActMain) getActivity()).changeLang("kn");

					//Restarting the activity
					Intent intent = ((ActMain) getActivity()).getIntent();
					getActivity().finish();
					startActivity(intent);	   
				}
				else if(position==3){

					//updates the configuration without setting a locale
					getResources().updateConfiguration(config,null);

					//call to changeLang method of ActMain class to change the language of remaining part of the app
					((ActMain) getActivity()).changeLang("hi");

					//Restarting the activity
					Intent intent = ((ActMain) getActivity()).getIntent();
					getActivity().finish();
					startActivity(intent);
				}		
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		idLanguage = (LinearLayout) rootView.findViewById(R.id.idLanguage);	

		idLanguage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


		idMyProfile = (LinearLayout) rootView.findViewById(R.id.idMyProfile);
		
		idMyProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onPreExecute builds its own dialog, so this assignment is replaced as soon as
				// the task starts.
				prg  = new ProgressDialog(getActivity());
				// The task result decides whether the profile screen opens; see onPostExecute.
				new ServiceProviderLongOperation().execute("");
			}
		});
		
		
		viewProfileSeparator = rootView.findViewById(R.id.profileSeparator);
		
		idTandC = (LinearLayout) rootView.findViewById(R.id.idTandC);
		idTandC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW hands the page to whatever app handles web links.
				i.setData(Uri.parse("http://www.appvendor.example/t&c"));
				startActivity(i);
			}
		});

		idHelp = (LinearLayout) rootView.findViewById(R.id.idHelp);
		idHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://www.appvendor.example/aboutus"));
				startActivity(i);  
			}
		});

		idAbout = (LinearLayout) rootView.findViewById(R.id.idAbout);
		idAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://www.appvendor.example/aboutus"));
				startActivity(i); 
			}
		});

		idRate = (LinearLayout) rootView.findViewById(R.id.idRate);
		idRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // Opens the store listing for this package through the market scheme; this needs
				 // an app on the device that handles that scheme.
				 Intent mIntent = new Intent(Intent.ACTION_VIEW, 
                         Uri.parse("market://details?id="+"com.ixtezo"));
				 getActivity().startActivity(mIntent);
			}
		});

		

		idShare = (LinearLayout) rootView.findViewById(R.id.idShare);
		idShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,getActivity().getResources().getString(R.string.settings_content));
				// Plain text lets any app that accepts shared text receive the message.
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
		// The profile row and its separator are shown only when AppController reports a vendor
		// account.
		if(AppController.getIsVendor()){
			idMyProfile.setVisibility(View.VISIBLE);
			viewProfileSeparator.setVisibility(View.VISIBLE);
		}
		else{
			idMyProfile.setVisibility(View.GONE);
			viewProfileSeparator.setVisibility(View.GONE);
		}

		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.screenname_settings));
		// A new list each resume keeps setCityData from appending a second copy of the rows.
		cityArr = new ArrayList<HashMap<String,String>>();
		setCityData();
		// Must be non-null before the task runs, because subscriptionLongOperation's onPreExecute
		// only shows a dialog when prg is non-null.
		prg  = new ProgressDialog(getActivity());
		new subscriptionLongOperation().execute("");
	}
	
	private void setCityData() {
		try {
			
			// Saved city JSON takes priority; the AppController string is read only when the saved
			// array produced no rows.
			SharedPreferences prfs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			if (prfs.getString("cityArray", null) != null) {
				String cityArrayStr = prfs.getString("cityArray", null);
				JSONArray cityJsonArr = new JSONArray(cityArrayStr);
				// The placeholder is added first, so a saved array of 3 cities yields 4 rows with
				// the cities at positions 1 to 3.
				cityMap = new HashMap<String, String>();
				cityMap.put("city", getActivity().getResources().getString(R.string.selectACity) );
				cityMap.put("latitude", "0.0");
				cityMap.put("longitude", "0.0");
				cityMap.put("id", "0");
				cityArr.add(cityMap);
				for(int i=0; i < cityJsonArr.length(); i++){
					cityMap = new HashMap<String, String>();
					JSONObject cityObj = cityJsonArr.getJSONObject(i);
					cityMap.put("city", cityObj.getString("city") );
					cityMap.put("latitude", cityObj.getString("latitude"));
					cityMap.put("longitude", cityObj.getString("longitude"));
					// The id is read as an int and stored as a string, so it must be numeric in
					// the JSON.
					cityMap.put("id", cityObj.getInt("id") +"");
					cityArr.add(cityMap);
				}			
			}
			// A saved "[]" still adds the placeholder, giving size 1, so the adapter gets a single
			// row and the AppController branch is skipped.
			if(((cityArr.size() == 0) || (cityArr == null))==false){
				AdptCitiesInfoInOtpScreen citySelection = new AdptCitiesInfoInOtpScreen(getActivity(), cityArr);
				spinnerCityId.setAdapter(citySelection);
			}
			else if((AppController.getCityInfoInArray() != null) && (AppController.getCityInfoInArray().length() > 0) && 
					(!AppController.getCityInfoInArray().equalsIgnoreCase(""))){
				// Fallback branch, reached only when no "cityArray" preference exists; rows are
				// built the same way, placeholder first.
				JSONArray cityJsonArr = new JSONArray(AppController.getCityInfoInArray());
				cityMap = new HashMap<String, String>();
				cityMap.put("city", getActivity().getResources().getString(R.string.selectACity) );
				cityMap.put("latitude", "0.0");
				cityMap.put("longitude", "0.0");
				cityMap.put("id", "0");
				cityArr.add(cityMap);
				for(int i=0; i < cityJsonArr.length(); i++){
					cityMap = new HashMap<String, String>();
					JSONObject cityObj = cityJsonArr.getJSONObject(i);
					cityMap.put("city", cityObj.getString("city") );
					cityMap.put("latitude", cityObj.getString("latitude"));
					cityMap.put("longitude", cityObj.getString("longitude"));
					cityMap.put("id", cityObj.getInt("id") +"");
					cityArr.add(cityMap);
				}			
				AdptCitiesInfoInOtpScreen citySelection = new AdptCitiesInfoInOtpScreen(getActivity(), cityArr);
				spinnerCityId.setAdapter(citySelection);
			
			}
		
		} catch (JSONException e) {
			// Malformed JSON stops the loop, so the spinner keeps any adapter it already had and
			// no new rows are shown.
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the vendor's service-provider id and, when the response message is "Done", opens
	 * FrgVendorProfile for that id.
	 */
	private class ServiceProviderLongOperation extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			prg  = new ProgressDialog(getActivity());
			prg.setIndeterminate(true);
			prg.setCancelable(false);
			// The transparent window background together with the custom content view shows only
			// the spinner layout, not a standard dialog frame.
			prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			prg.show();
			prg.setContentView(R.layout.prg_dialog_one);

		}
		@Override
		protected String doInBackground(String... params) {
			// ConnectTimeoutException and SocketException are subclasses of IOException, so they
			// must be caught before it to get their own codes.
			try {
				getRequest();
			}catch(ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				// Codes go to onProgressUpdate on the UI thread: 1 timeout, 2 socket, 3 other I/O,
				// 4 JSON, 0 anything else.
				publishProgress(1);
			}
			catch(SocketException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);
			}
			catch(IOException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);
			}

			catch(JSONException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);
			}
			catch(Exception e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}
			// The string is always returned, so onPostExecute runs after failures too and relies
			// on sMessage rather than this result.
			return "Executed";
		}
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			/**
			 * 0 - others
			 * 1 - timeout
			 * 2 - socket
			 * 3 - io
			 * 4 - json
			 */
			switch(arrMsg[0].intValue()) {
			// Timeout, socket and I/O failures all show the same try-again-later toast.
			case 1:
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				break;
			case 2:
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				break;
			case 3:
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				break;
			// JSON and other errors end with no message to the user.
			case 4:
				break;
			case 5:
				//Restart activity of app to send user to Login screen
				Intent i = new Intent(getActivity(), ActMain.class);
				//Get The shared preference reference
				SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();				
				editor.clear();
				editor.commit();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				break;
			default:
				break;
			}	
		}
		private void getRequest() throws Exception
		{
			String result;
			try { 		
				// Runs on the background thread; a response missing any of the three fields throws
				// JSONException.
				result = CommonFunctions.getRequestNoPayload("https://api.appvendor.example:8001/getVendorId/");
				JSONObject responseArray = new JSONObject(result);
				sStatus = responseArray.getString("status");
				sMessage = responseArray.getString("message");
				sServiceProviderId = responseArray.getString("ServiceProviderId");
				
			} catch (Exception e) {
					e.printStackTrace();
					if(!isErr) {
						errMsg = e.getLocalizedMessage();
						isErr = true;
					}
					// Rethrown so doInBackground can choose the progress code from the exception
					// type.
					throw e;
				}
	}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed whether or not the request worked.
			prg.dismiss();
			// the profile opens only while settings is still shown
			if(sMessage!=null && sMessage.equalsIgnoreCase("Done") && isAdded()) {
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				FrgVendorProfile fragment2 = FrgVendorProfile.newInstance(sServiceProviderId);
				// Adding to the back stack lets Back return to settings; commitAllowingStateLoss
				// lets the commit go ahead even after the activity has saved its state.
				transaction.replace(R.id.frame_container, fragment2,FrgVendorProfile.class.getSimpleName()).addToBackStack(FrgVendorProfile.class.getSimpleName()).commitAllowingStateLoss();
			} 
		}
	}
	
	
	/**
	 * Fetches the subscription date on every resume and shows it, or a not-subscribed label, in
	 * subscriptionDateId.
	 */
	private class subscriptionLongOperation extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is replaced by a new one and shown only when prg was set beforehand, as
			// onResume does.
			if(prg != null){
				prg  = new ProgressDialog(getActivity());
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
				getRequestForSubscription();
			}catch(ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);
			}
			catch(SocketException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);
			}
			catch(IOException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);
			}

			catch(JSONException e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);
			}
			catch(Exception e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";

		}
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			/**
			 * 0 - others
			 * 1 - timeout
			 * 2 - socket
			 * 3 - io
			 * 4 - json
			 */
			switch(arrMsg[0].intValue()) {
			case 1:
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				break;
			case 2:
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				break;
			case 3:
				CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				break;
			case 4:
				break;
			case 5:
				//Restart activity of app to send user to Login screen
				Intent i = new Intent(getActivity(), ActMain.class);
				//Get The shared preference reference
				SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
				SharedPreferences.Editor editor = pref.edit();				
				editor.clear();
				editor.commit();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				break;
			default:
				break;
			}	
		}
		private void getRequestForSubscription() throws Exception
		{
			String result;
			try { 		
				result = CommonFunctions.getRequestNoPayload("https://api.appvendor.example:8001/getSubcriptionDate/");
				JSONObject responseArray = new JSONObject(result);
				mStatus = responseArray.getString("status");
				mMessage = responseArray.getString("message");
				// A missing or unreadable "data" field is not an error here; it just means there
				// is no subscription date.
				try{
				mData = responseArray.getString("data");
				}catch(Exception e){
					mData = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				throw e;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			if(prg.isShowing() && (prg != null)) {
				prg.dismiss();
			}
			// When status is not "true", the date text is left as it was.
			if(mStatus.equalsIgnoreCase("true")){
				if(mData.length()>0 && (mData !=null && (!mData.equalsIgnoreCase("null")))){
					// The text before the first "T" is kept, so a "yyyy-MM-ddTHH:mm:ss" value
					// shows as "yyyy-MM-dd".
					String[] splittedData = mData.split("T");
				subscriptionDateId.setText(splittedData[0]);
				}
				else{
					// Shown when data is empty or is the literal text "null".
					subscriptionDateId.setText(getActivity().getString(R.string.tag_notSubscribed));
				}
			}
		}

	}

}
