/*
 * Shows a list of open jobs near the device, fetched from a server and filtered by distance,
 * selected categories and a search box. onCreateView binds the views and restores the saved
 * maximum distance, onStart fixes latitude and longitude from device information or app defaults,
 * and onResume starts a category load and a job request and wires every listener.
 * LongOperationCategories fills the category list in the sliding filter panel.
 * LongFinalFilterRequest sends the selected category ids, the coordinates and maxKmData as JSON
 * and binds the returned jobs to the main list. The tasks and listeners share these fields, and
 * the static isErr and errMsg hold the first error message the class records.
 */
package com.ixtezo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.slidinglayer.SlidingLayer;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.adapters.AdptNewJobSearchFilterCategories;
import com.ixtezo.adapters.AdptUserNewJobs;
import com.ixtezo.beans.Categories;
import com.ixtezo.beans.Category;
import com.ixtezo.beans.DevicePojo;
import com.ixtezo.beans.UserJobDetails;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CategoriesModel;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.DeviceInformation;
import com.ixtezo.utils.GPSTracker;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgVendorsNewJobList  extends Fragment implements TextWatcher, AdapterView.OnItemClickListener{
	
	/**
	 * Static, so shared by every instance; once isErr is true no later error overwrites errMsg,
	 * because every catch block here checks isErr before writing.
	 */
	private static boolean isErr=false;
	private static String errMsg=null;
	static OkHttpClient client = new OkHttpClient();
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	
	ListView lstVendorsNewJobs;
	AdptUserNewJobs adapter;
	ImageView imgFilter;
	EditText edtSearchText;
	/**
	 * Set to this fragment in onCreateView and handed to each new AdptUserNewJobs.
	 */
	FrgVendorsNewJobList fg;
	FragmentTransaction fragtranc;
	GPSTracker gps;
	TextView txtViewSeekBarMinValId,txtViewSeekBarMaxValId,txtViewSeekBarCntValId;
	SeekBar seekBarId;
	
	UserJobDetails jobs=null;
	/**
	 * Filled from a successful job response and cleared when the filter button is pressed; it is
	 * only bound to the list if it is non-null.
	 */
	ArrayList<UserJobDetailsData> jobsList=null;
	
	ListView lstCategoryId;
	AdptNewJobSearchFilterCategories adapterCat;
	Categories myCategories=null;
	ArrayList<Category> categoriesList=null;
	private SlidingLayer mSlidingLayer;
	
	LocationManager locationManager;
	Button btnFinalFilterId;
	/**
	 * Zero in either coordinate counts as "no location" in prepFinalFilterJson, which then tries
	 * getInitialLatLngPrams.
	 */
	double latitude=0,longitude=0;
	
	private ProgressDialog prgFiltering;
	private ProgressDialog prgCategories;
	
	/**
	 * Sent as "maxkm"; 6 matches the default loadSavedPreferences uses when nothing is stored
	 * under "MaxKmsValue".
	 */
	int maxKmData=6;
	
	/**
	 * getInitialLatLngPrams checks these in a fixed order: network, GPS, then a GPSTracker, then
	 * the two last-known locations.
	 */
	Location nwLocation,gpsLocation,lastKnownLocationNetwork,lastKnownLocationGPS;
	
	public static FrgVendorsNewJobList newInstance(){
		FrgVendorsNewJobList fragment = new FrgVendorsNewJobList();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_vendors_newjobs, container, false);
		 lstVendorsNewJobs=(ListView)rootView.findViewById(R.id.lst_newjobs);
		 lstVendorsNewJobs.setClickable(true);
		 imgFilter=(ImageView)rootView.findViewById(R.id.btn_filter);
		 edtSearchText=(EditText)rootView.findViewById(R.id.edt_search);
		 
		 lstCategoryId=(ListView)rootView.findViewById(R.id.lstCategoryId);
		 
		 seekBarId=(SeekBar)rootView.findViewById(R.id.seekBarId);
		 
		 txtViewSeekBarMinValId=(TextView)rootView.findViewById(R.id.txtViewSeekBarMinValId);
		 txtViewSeekBarMaxValId=(TextView)rootView.findViewById(R.id.txtViewSeekBarMaxValId);
		 txtViewSeekBarCntValId=(TextView)rootView.findViewById(R.id.txtViewSeekBarCntValId);
		 chkSelectAll=(CheckBox)rootView.findViewById(R.id.chkbxSelAllId);
		 
		 btnFinalFilterId=(Button)rootView.findViewById(R.id.btnFinalFilterId);

		 mSlidingLayer = (SlidingLayer) rootView.findViewById(R.id.slidingLayer1);
		 
		 // Must run after seekBarId and txtViewSeekBarCntValId are bound, because it writes the
		 // stored value into them; a failure is only logged so the view is still returned.
		 try{
		 loadSavedPreferences();
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		 // Assumes the sliding layer's parent is a RelativeLayout; any other layout params type
		 // would throw a ClassCastException here.
		 initState();

		 fg=this;
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initState(){

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        mSlidingLayer.setLayoutParams(rlp);

     }	
	
	@Override
	public void onStart() {
		super.onStart();
		
		 DeviceInformation deviceObj = new DeviceInformation(getActivity());
		 GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		// DeviceInformation yields a JSON string parsed into DevicePojo; if parsing gives null or
		// no coordinates, the AppController defaults are used instead, so the filter request
		// started in onResume normally has a location.
		DevicePojo obj=gson.fromJson(deviceObj.getFinalJsonResult(), DevicePojo.class);
		
		if(obj!=null && obj.isLatitudeLongitudeAvailable()){
			latitude=obj.getLatitude();
			longitude=obj.getLongitude();
		}
		else{
			latitude=AppController.getDefaultLatitude();
			longitude=AppController.getDefaultLongitude();
		}
		 
		
		// Keeps the count label and maxKmData in step with the bar; a SeekBar holds one change
		// listener, so the one set in onResume replaces this one.
		seekBarId.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtViewSeekBarCntValId.setText(Integer.toString(progress));
                maxKmData=progress;
            }
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.screenname_newjob));
		 try{
			 // New dialogs are created on each resume; the tasks' onPreExecute only shows a dialog
			 // when the field is already non-null.
			 prgFiltering = new ProgressDialog(getActivity());
			 prgCategories=new ProgressDialog(getActivity());
			 	
			 // Both requests start at once; the filter task only sends categories if adapterCat
			 // already exists when its background step runs, otherwise it sends an empty
			 // "categories" array.
			 new LongOperationCategories().execute("");
				new LongFinalFilterRequest().execute("");
				
			 edtSearchText.addTextChangedListener(this);
			 
			 imgFilter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideKeyboard(v);
					// Loads categories on demand if the first load did not produce an adapter.
					if(adapterCat==null)
						new LongOperationCategories().execute("");
					mSlidingLayer.openLayer(true);
	            }
			});
			 
			 
			 
			 seekBarId.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		            
		            @Override
		            public void onStopTrackingTouch(SeekBar seekBar) {
		                
		            }
		            
		            @Override
		            public void onStartTrackingTouch(SeekBar seekBar) {
		                
		            }
		            
		            // Each step of the bar writes the value to default preferences through
		            // savePreferences, which also updates maxKmData for the next filter request.
		            @Override
		            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		            try{
		            	savePreferences(progress);
		            	}
		            	catch(Exception e){
		            		e.printStackTrace();
		            	}
		                txtViewSeekBarCntValId.setText(Integer.toString(progress));
		                
		            }
		        });

			 
			 
			 lstVendorsNewJobs.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			          // The clicked row's job id goes as a string, with the "new jobs" label, to
			          // the detail fragment; adding the replace to the back stack lets Back return
			          // to this list.
			          UserJobDetailsData jobData=(UserJobDetailsData) parent.getItemAtPosition(position);
					if(jobData!=null){
						String sId=String.valueOf(jobData.getId());
						FrgViewOtherJobDetails fragment2 = FrgViewOtherJobDetails.newInstance(sId,getActivity().getResources().getString(R.string.str_new_jobs));
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						transaction.replace(R.id.frame_container, fragment2);
						transaction.addToBackStack(null);					
						transaction.commit();
					}
			        }
			   });
			 lstCategoryId.setOnItemClickListener(this);

				btnFinalFilterId.setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							// Closes the panel and empties the current jobs before a fresh request
							// using the current categories and distance.
							mSlidingLayer.closeLayer(true);
							if(jobsList!=null){
								jobsList.clear();
							}
							// A non-null dialog is needed so the task's onPreExecute shows its
							// progress view.
							prgFiltering = new ProgressDialog(getActivity());
							new LongFinalFilterRequest().execute("");
							
				        }
				});
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		
	}
	
	@Override
	  public void onPause()
	  {
	    super.onPause();
	    // Dismisses any visible progress dialog so none is left showing after the fragment pauses.
	    if (prgCategories != null && prgCategories.isShowing()) {
    		prgCategories.dismiss();
    	}
	    if(prgFiltering!=null && prgFiltering.isShowing()){
			prgFiltering.dismiss();	
		}
	   
	  }
	
	
	/**
	 * Toasts the row's label and checked state, read from the tags stored on the row view under
	 * R.id.label and R.id.check; any failure, such as a missing tag, is caught and logged.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position,long arg3) {
		try{
		TextView label = (TextView) v.getTag(R.id.label);
	    CheckBox checkbox = (CheckBox) v.getTag(R.id.check);
	    
	    CommonFunctions.toastShow(v.getContext(), label.getText().toString()+" "+isCheckedOrNot(checkbox),true);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception is recorded in errMsg if none was recorded before and then rethrown to the
	 * caller.
	 */
	private String isCheckedOrNot(CheckBox checkbox) throws Exception {
		try{
        if(checkbox.isChecked()) {
            return "is checked";
        } else {
            return "is not checked";
        }
		}catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg=e.getLocalizedMessage();
				isErr=true;
			}
			throw e;
		}
    }
	
	@Override
	public void afterTextChanged(Editable arg0) {
		// Runs after each edit; the lowercased query is passed to the job adapter, and nothing
		// happens until jobs have been loaded and an adapter exists.
		if(edtSearchText.getText().toString().toLowerCase(Locale.getDefault())!=null){
			if(adapter!=null){
				String text = edtSearchText.getText().toString().toLowerCase();
				if(text!=null){
					adapter.filter(text);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	CheckBox chkSelectAll;
	/**
	 * Fetches the category list for the city id stored under "id" in "MyPref" and turns it into
	 * the adapter for the filter panel.
	 */
	private class LongOperationCategories extends AsyncTask<String, Integer, String> {
		
		 @Override
		   protected void onPreExecute() {
				// The dialog is only shown if the field was prepared beforehand; it is then
				// replaced by a fresh non-cancelable dialog with a transparent background and
				// custom layout.
				if (prgCategories != null) {
					prgCategories=new ProgressDialog(getActivity());
					prgCategories.setIndeterminate(true);
					prgCategories.setCancelable(false);
					prgCategories.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					prgCategories.show();
					prgCategories.setContentView(R.layout.prg_dialog_one);
				}
		   }	
		@Override
		protected String doInBackground(String... params) {
		 try {
			 SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences(
		               "MyPref", Context.MODE_PRIVATE); 
				String cityParam=null;
				// Uses "1" as the city id when none is stored.
				if(prefCity.getString("id", null)==null){
					cityParam="1";
				}
				else{
					cityParam=prefCity.getString("id", null);
				}
			 // Failures are reported as progress codes: 1 timeout, 2 socket error, 3 other I/O
			 // error, 4 JSON error, 0 anything else.
			 getRequest("https://api.service.example:8001/categoryList/",cityParam);
		 }
		 catch(ConnectTimeoutException e){
				// ConnectTimeoutException and SocketException are both IOException subclasses, so
				// these catches must come before the IOException one or the code will not compile.
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(1);
			 } 
			 catch (SocketException e){
				 e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(2);
			 }
			 catch (IOException e){
				 e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(3);
			 }
			 catch (JSONException e) {
				 e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
			 publishProgress(4);
		      }
			 catch(Exception e){
				 e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				 publishProgress(0);
			 }
		return "Executed";
		}
		
		@Override
		  protected void onProgressUpdate(Integer... arrMsg) {
			 // Stops if the fragment has already been detached, since the toasts and resources
			 // need an activity.
			 if(getActivity()==null)
				 return;
			 // Codes 1 to 3 all show the same "try again later" toast; codes 0 and 4 show nothing.
			 // Code 5 clears "MyPref" and restarts ActMain in a fresh task.
			 if(arrMsg[0]==0){
					//Unknown Error
				}
				else if(arrMsg[0]==1){
					//Connectiontimeout
					CommonFunctions.toastShow(getActivity(),getResources().getString(R.string.connDelayTryAgainLater),true);
				}
				else if(arrMsg[0]==2){
					//SocketException
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater),true);
				}
				else if(arrMsg[0]==3){
					//IOException
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater),true);
				}
				else if(arrMsg[0]==4){
					//Json Exception
				}
				else if(arrMsg[0]==5){
					//Logout
					Intent i=new Intent(getActivity(),ActMain.class);
					SharedPreferences pref =getActivity().getApplicationContext().getSharedPreferences(
				               "MyPref", Context.MODE_PRIVATE); 														
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					// NEW_TASK together with CLEAR_TASK removes the existing activity stack, so
					// Back cannot return to this screen.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);	
				}
		  }		
		   @Override
		   protected void onPostExecute(String result) {
			 	// Every category starts unselected; because categoriesList is a field, a list from
			 	// an earlier successful load is used again if this load failed.
			 	if(categoriesList!=null && categoriesList.size()>0 && getActivity()!=null){
			 		List<CategoriesModel> model=new ArrayList<CategoriesModel>();
					
				     for (int i = 0; i < categoriesList.size(); i++) { 
				    	 CategoriesModel tmp=new CategoriesModel();
				    	 tmp.setObjData(categoriesList.get(i));
				    	 tmp.setbSelected(false);
				    	 model.add(tmp); 
					} 
				     adapterCat=new AdptNewJobSearchFilterCategories(getActivity(), model);
				     lstCategoryId.setAdapter(adapterCat);
				
			 	}
			 	 if (prgCategories != null && prgCategories.isShowing())
					 prgCategories.dismiss();
			  }
		   
		/**
		 * Accepts the response only when status is "true" and message is "done", ignoring case;
		 * otherwise categoriesList keeps its old value. A null status or message raises an
		 * exception that is recorded and rethrown, so it ends as code 0.
		 */
		private void getRequest(String sUrl,String cityParam) throws Exception {
			try{
			    	     
		        String result=CommonFunctions.getRequestNoPayloadCategoryRequest(sUrl,cityParam);
		        Gson gson = new Gson();
			     myCategories=gson.fromJson(result, Categories.class);
			     if((myCategories.getStatus().equalsIgnoreCase("true")) && (myCategories.getMessage().equalsIgnoreCase("done"))){
				    	 
			    	 categoriesList=myCategories.getData();
			     }
		    	}
		    	 catch(Exception e){
		    		 e.printStackTrace();
		    			if(!isErr){
		    				errMsg=e.getLocalizedMessage();
		    				isErr=true;
		    			}
		    			throw e;
		    	 }
		       }
	}
	
	/*Final Filter Request*/		
	private class LongFinalFilterRequest extends AsyncTask<String, Integer, String>{
			    @Override
			    protected void onPreExecute() {
						// Same pattern as the category task: a prepared field is replaced by a
						// fresh styled dialog that is then shown.
						if (prgFiltering != null) { 
							prgFiltering=new ProgressDialog(getActivity());
							prgFiltering.setIndeterminate(true);
							prgFiltering.setCancelable(false);
							prgFiltering.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							prgFiltering.show();
							prgFiltering.setContentView(R.layout.prg_dialog_one);
						}
			      }
			    @Override
			    protected String doInBackground(String... params) {
			    	/*Send Final Filter Request.*/
			    	 JSONArray catArr=new JSONArray();
			    	try {
			    		if(adapterCat!=null){
					    	// Collects the ids of the selected categories as strings; for example,
					    	// if the categories with ids 3 and 7 are ticked, catArr becomes
					    	// ["3","7"].
					    	for(int i=0;i<lstCategoryId.getCount();i++){
							    CategoriesModel data=adapterCat.getItem(i);
				                if(data.isbSelected()){
				                	catArr.put(data.getObjData().getId()+"");
				                }
					     }
			    		}
					     
					    // Each call builds a new JSONObject; null means no usable location could
					    // be found, and then no request is sent and jobsList keeps its earlier
					    // value.
					    if(prepFinalFilterJson(catArr)!=null){
					     if(prepFinalFilterJson(catArr)!=null){
					    	 String jsonVal=prepFinalFilterJson(catArr).toString();
					    	
					    	 // The response is parsed as UserJobDetails and accepted only with
					    	 // status "true" and message "done", ignoring case.
					    	 String result=CommonFunctions.postRequestWithPayload("https://api.service.example:8001/filtergetallOpenJobs/", jsonVal);
					    	 Gson gson = new Gson();
						     jobs=gson.fromJson(result, UserJobDetails.class);
						     if((jobs.getStatus().equalsIgnoreCase("true")) && (jobs.getMessage().equalsIgnoreCase("done"))){
						    	 jobsList=jobs.getData();
						     }
					     }
					    }
			    		
			    	} catch(ConnectTimeoutException e){
						e.printStackTrace();
						if(!isErr){
							errMsg=e.getLocalizedMessage();
							isErr=true;
						}
						publishProgress(1);
					 } 
					 catch (SocketException e){
						 e.printStackTrace();
						if(!isErr){
							errMsg=e.getLocalizedMessage();
							isErr=true;
						}
						publishProgress(2);
					 }
					 catch (IOException e){
						 e.printStackTrace();
						if(!isErr){
							errMsg=e.getLocalizedMessage();
							isErr=true;
						}
						publishProgress(3);
					 }
					 catch (JSONException e) {
						 e.printStackTrace();
						if(!isErr){
							errMsg=e.getLocalizedMessage();
							isErr=true;
						}
					 publishProgress(4);
				      }
					 catch(Exception e){
						 e.printStackTrace();
						if(!isErr){
							errMsg=e.getLocalizedMessage();
							isErr=true;
						}
						 publishProgress(0);
					 }

			         return "Executed";
			    }
		    /**
		     * Uses the same code mapping as the category task, with its own copies of the toast
		     * and logout steps.
		     */
		    protected void onProgressUpdate(Integer... arrMsg) {
		    	if(getActivity()==null)
		    		return;
		    	if(arrMsg[0]==0){
					//Unknown Error
				}
				else if(arrMsg[0]==1){
					//Connectiontimeout
					CommonFunctions.toastShow(getActivity(),getActivity().getResources().getString(R.string.connDelayTryAgainLater),true);
				}
				else if(arrMsg[0]==2){
					//SocketException
					CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater),true);
				}
				else if(arrMsg[0]==3){
					//IOException
					CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater),true);
				}
				else if(arrMsg[0]==4){
					//Json Exception
				}
				else if(arrMsg[0]==5){
					//Logout
					Intent i=new Intent(getActivity(),ActMain.class);
					SharedPreferences pref =getActivity().getApplicationContext().getSharedPreferences(
				               "MyPref", Context.MODE_PRIVATE); 														
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);	
				}
		    }
		    
		    @Override
		    protected void onPostExecute(String result) {
		    	// prgFiltering is non-null here because onResume and the filter button create it
		    	// before this task runs.
		    	if (prgFiltering.isShowing())
		    		prgFiltering.dismiss();	
		        mSlidingLayer.closeLayer(true);
		        if(jobsList!=null){
		        	 // A new adapter is built for every successful result, so the search box then
		        	 // filters the latest jobs.
		        	 adapter = new AdptUserNewJobs(jobsList,
		                     getActivity(),fg);
		              // Binds the Adapter to the ListView
		              lstVendorsNewJobs.setAdapter(adapter);
		        }

		        
		       }
		  }
		/**
		 * With both coordinates non-zero this builds, for example,
		 * {"minkm":0,"maxkm":10,"latitude":12.97,"longitude":77.59,"categories":["3"]}. Otherwise
		 * it fills the location through getInitialLatLngPrams and calls itself once more, which
		 * now takes the first branch, or returns null if a coordinate is still zero.
		 */
		private JSONObject prepFinalFilterJson(JSONArray catArr) throws Exception {
			JSONObject  finalJsonPayLoad=null;
			if(latitude!=0 && longitude!=0){
				if(latitude!=0 || longitude!=0){
					try{
						finalJsonPayLoad=new JSONObject();	
						finalJsonPayLoad.put("minkm", 0);
						finalJsonPayLoad.put("maxkm", maxKmData);
						finalJsonPayLoad.put("latitude", latitude);
						finalJsonPayLoad.put("longitude", longitude);
						finalJsonPayLoad.put("categories", catArr);
					}
					catch (JSONException e) {
						if(!isErr){
							errMsg=e.getLocalizedMessage();
							isErr=true;
						}
						throw e;
					}
					catch(Exception e){
						if(!isErr){
							errMsg=e.getLocalizedMessage();
							isErr=true;
						}
						throw e;
					}
				}
			}
			else{
				// A coordinate of exactly zero is treated as missing, so this path also runs for
				// locations on the equator or the prime meridian.
				getInitialLatLngPrams();
				if(latitude!=0 && longitude!=0)
					finalJsonPayLoad=prepFinalFilterJson(catArr);
			}//else ends
			return finalJsonPayLoad;
		}//Prep Final Filter Json ends.
		/*End of Final Filter Request.*/
		
		private void getInitialLatLngPrams() throws Exception{
			// Takes the first available source in order: network location, GPS location, a new
			// GPSTracker, last-known network, then last-known GPS. Whatever results, even
			// unchanged zeros, is then stored in AppController.
			try{
					 if(nwLocation !=null){
						/*if location gained through network
				           location provider and isnot null.
						 */
						 latitude=nwLocation.getLatitude();
						 longitude=nwLocation.getLongitude();
					 }//nwLocation.
					 else if(gpsLocation!=null){
						/* If no location gained through network
						 provider,then try with gps Provider values*/

						 latitude=gpsLocation.getLatitude();
						 longitude=gpsLocation.getLongitude();
					 }//gpsLocation
					 else{
						 // A fresh tracker is built with the current activity; its coordinates are
						 // used only if canGetLocation reports true.
						 gps = new GPSTracker(getActivity());
						 if(gps.canGetLocation()){//Current Location using Library.
								latitude=gps.getLatitude();// GPS Location
								longitude=gps.getLongitude();
								AppController.setLatitude(latitude);
								AppController.setLongitude(longitude);
						 }
						 else if(lastKnownLocationNetwork!=null){
								latitude=lastKnownLocationNetwork.getLatitude();
								longitude=lastKnownLocationNetwork.getLongitude();
								AppController.setLatitude(latitude);
								AppController.setLongitude(longitude);
						 }
						 else if(lastKnownLocationGPS!=null){
								latitude=lastKnownLocationGPS.getLatitude();
								longitude=lastKnownLocationGPS.getLongitude();
								AppController.setLatitude(latitude);
								AppController.setLongitude(longitude);
						 }
					 }
					 AppController.setLatitude(latitude);
					 AppController.setLongitude(longitude);
				}
				catch (Exception e) {
					e.printStackTrace();
					if(!isErr){
						errMsg=e.getLocalizedMessage();
						isErr=true;
					}
					throw e;
				}
			}
		
		private void loadSavedPreferences() throws Exception {
		    try{
		    // Reads from the default shared preferences, not "MyPref", so clearing "MyPref" on
		    // logout leaves this value in place.
		    int maxkmValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("MaxKmsValue", 6);
		    maxKmData=maxkmValue;
		    System.out.println("Loading "+maxkmValue);
		    // This runs before any seek bar listener is set in onStart, so restoring the value
		    // here does not write it back to preferences.
		    seekBarId.setProgress(maxkmValue);
		    txtViewSeekBarCntValId.setText(maxkmValue+"");
			}catch(Exception e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				throw e;		
			}
		  }

		/**
		 * Called on every seek bar step; commit writes synchronously on the UI thread, and
		 * maxKmData is updated only after the write succeeds.
		 */
		private void savePreferences(int value) throws Exception {
		try{
		    SharedPreferences sharedPreferences = PreferenceManager
		        .getDefaultSharedPreferences(getActivity());
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putInt("MaxKmsValue", value);

		    editor.commit();
		    maxKmData=value;
		    }
		catch(Exception e){
			e.printStackTrace();
			if(!isErr){
				errMsg=e.getLocalizedMessage();
				isErr=true;
			}
		throw e;			
				}
			}
		 
		 public void hideKeyboard(View view) {
		        // Hides the soft keyboard for the window that owns the given view before the
		        // filter panel opens.
		        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    }
		
}
