/*
 * Builds the vendor home screen: two short job lists and a row of job counters, each filled by its
 * own background request when the fragment starts. onStart copies the saved auth code and phone
 * number into AppController, creates the three progress dialogs, then launches three AsyncTasks.
 * Each task posts JSON to the service, parses the reply with Gson into fields of this fragment on
 * the background thread, and updates the views in onPostExecute on the main thread. Failures in
 * any task go into the shared static isErr/errMsg pair and a progress code that picks a toast.
 * Tapping a list row or the new-jobs counter replaces frame_container with another fragment on the
 * back stack.
 */
package com.ixtezo.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.adapters.AdptVendorJobAppliedFor;
import com.ixtezo.adapters.AdptVendorWorkingOnJobs;
import com.ixtezo.beans.JobsCount;
import com.ixtezo.beans.JobsCountData;
import com.ixtezo.beans.UserJobDetails;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by ActMain, because the click handlers and onResume cast getActivity() to it and
 * would throw a ClassCastException otherwise.
 */
public class FrgVendorsHome extends Fragment {
	
	TextView txtViewMoreAppliedJobs;
	TextView txtViewMoreWorkingOnJobs;
	
	ListView lstAppliedJobs;
	ListView lstWorkingOnJobs;
	
	LinearLayout layoutAppliedJobsList;
	LinearLayout layoutWorkingOnList;
	
	RelativeLayout layoutViewMoreWorkingOnJobs;
	RelativeLayout layoutViewMoreAppliedJobs;
	
	FrameLayout linNoBidsOrJobsLayout;
	FrameLayout linNoBidsOrJobsLayoutWorkingOn;
	
	/**
	 * Written by a task's background thread and read in that task's onPostExecute; null means the
	 * last request failed or its reply was not status "true" with message "done".
	 */
	ArrayList<UserJobDetailsData> jobsList = null;
	ArrayList<UserJobDetailsData> workingOnjobsList = null;
	
	UserJobDetails jobs = null;
	UserJobDetails WorkingOnJobs = null;
	/**
	 * Holds the last parsed count reply; only its data list is copied into jobCountList.
	 */
	JobsCount jobCount=null;
	
	String message, status;
	
	private ProgressDialog prgJobsAppliedFor, prgJobsWorkingOn, prgJobCount;
	
	/**
	 * Static, so all three tasks and every instance of this fragment share it. Once it is true,
	 * later errors no longer replace errMsg, so errMsg keeps the first failure's message.
	 */
	private static boolean isErr=false;
	private static String errMsg=null;
	
	/**
	 * Takes no arguments; the fragment reads what it needs from shared preferences and
	 * AppController in onStart.
	 */
	public static FrgVendorsHome newInstance() {
		FrgVendorsHome f = new FrgVendorsHome();		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onPause() {
		// Dismisses any dialog still showing so none stays on screen after the fragment pauses;
		// onStart creates fresh ones when it comes back.
		super.onPause();
		if(prgJobsAppliedFor != null && prgJobsAppliedFor.isShowing())
			prgJobsAppliedFor.dismiss();
		if(prgJobsWorkingOn != null && prgJobsWorkingOn.isShowing())
			prgJobsWorkingOn.dismiss();
		if(prgJobCount != null && prgJobCount.isShowing())
			prgJobCount.dismiss();
	}

	LinearLayout layoutNewJobsCount;
	
	TextView txtAppliedJobsCount;
	TextView txtWorkingOnJobsCount;
	TextView txtNewJobsCount;
	TextView txtCompletedJobsCount;
	
	/**
	 * Filled by GetCountsLongOperation; only its first element is read.
	 */
	ArrayList<JobsCountData> jobCountList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onStart, which launches the tasks, runs after this method, so every view field is set
		// before any onPostExecute writes to it.
		View view = inflater.inflate(R.layout.frg_vendor_home, container, false);
		
		layoutAppliedJobsList = (LinearLayout) view.findViewById(R.id.layout_applied_jobs_list);
		layoutWorkingOnList = (LinearLayout) view.findViewById(R.id.layout_lst_working_on_list);
		linNoBidsOrJobsLayoutWorkingOn = (FrameLayout) view.findViewById(R.id.linNoBidsOrJobsLayoutWorkingOn);
		txtViewMoreAppliedJobs = (TextView) view.findViewById(R.id.txt_jobs_applied_viewmore);
		txtViewMoreWorkingOnJobs = (TextView) view.findViewById(R.id.txt_jobs_working_viewmore);
		layoutViewMoreAppliedJobs = (RelativeLayout) view.findViewById(R.id.layout_rel_applied_more_jobs);
		layoutViewMoreWorkingOnJobs = (RelativeLayout) view.findViewById(R.id.layout_rel_working_more_jobs);
		linNoBidsOrJobsLayout = (FrameLayout) view.findViewById(R.id.linNoBidsOrJobsLayout);
		
		// Both view-more rows stay hidden until a list task finds more than two matching jobs.
		layoutViewMoreAppliedJobs.setVisibility(View.GONE);
		layoutViewMoreWorkingOnJobs.setVisibility(View.GONE);
		
		// Hands index 2 to the host activity, which decides what to show.
		txtViewMoreAppliedJobs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((ActMain)getActivity()).displayViewFromFragment(2);
			}
		});
		
		// Hands index 3 to the host activity.
		txtViewMoreWorkingOnJobs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((ActMain)getActivity()).displayViewFromFragment(3);
			}
		});
		
		layoutNewJobsCount = (LinearLayout) view.findViewById(R.id.layout_rel_newjobs_and_completed_jobs);
		txtAppliedJobsCount = (TextView) view.findViewById(R.id.txt_applied_job_count);
		txtWorkingOnJobsCount = (TextView) view.findViewById(R.id.txt_workingon_jobs_count);
		txtNewJobsCount = (TextView) view.findViewById(R.id.txt_new_jobs_count);
		
		txtCompletedJobsCount = (TextView) view.findViewById(R.id.txt_completed_jobs_count);
		
		lstAppliedJobs = (ListView) view.findViewById(R.id.list_jobs_applied_for);
		lstWorkingOnJobs = (ListView) view.findViewById(R.id.list_transactions);
		
		lstAppliedJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapters hold UserJobDetailsData items, so the cast holds; the string
				// resource is passed on as the type of the detail screen.
				UserJobDetailsData jobData = (UserJobDetailsData) parent.getItemAtPosition(position);
				try {
					onItemSelected(getActivity().getResources().getString(R.string.str_jobs_applied_for), jobData);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		});
		
		lstWorkingOnJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserJobDetailsData jobData = (UserJobDetailsData) parent.getItemAtPosition(position);
				try {
					onItemSelected(getActivity().getResources().getString(R.string.str_jobs_working_on), jobData);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		
		layoutNewJobsCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The count is read back from the text view that GetCountsLongOperation fills.
				// Empty text is skipped by the length check, and a count of zero opens nothing;
				// for example, the text "3" parses to 3 and opens FrgVendorsNewJobList.
				if(txtNewJobsCount != null && txtNewJobsCount.getText().toString().length()>0){
					int nCount = Integer.parseInt(txtNewJobsCount.getText().toString());
					if(nCount > 0){
						FrgVendorsNewJobList fragment2 = FrgVendorsNewJobList.newInstance();
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						transaction.replace(R.id.frame_container, fragment2);
						// Added to the back stack so Back returns to this home screen.
						transaction.addToBackStack(null);
						transaction.commit();
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Runs on every return to this screen, so the host's selection index 0 and the title are
		// set again each time.
		super.onResume();
		((ActMain)getActivity()).VendorHomeListSelection(0);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.screenname_home));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The dialogs must exist before the tasks run, because each onPreExecute only shows a
		// dialog when its field is non-null, then replaces it with a new styled instance.
		prgJobCount = new ProgressDialog(getActivity());
		
		prgJobsAppliedFor = new ProgressDialog(getActivity());
		prgJobsWorkingOn = new ProgressDialog(getActivity());
		
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Missing keys come back as "NoValue" and are stored in AppController unchanged.
		String lclAthCode = pref.getString("authCode", "NoValue");
		String lclPno = pref.getString("phoneNumber", "NoValue");
		AppController.setPhoneNumber(lclPno);
		AppController.setAuthCode(lclAthCode);
		// Runs on every start, so the request data is reloaded whenever the screen becomes visible
		// again.
		AppController.setIsVendor(true);
		
		// The three tasks are independent and may finish in any order; each writes only its own
		// list or counter views and its own dialog.
		new getAppliedJobsLongOperation().execute("");
		new LongOperationGetAllAwardedBits().execute("");
		new GetCountsLongOperation().execute("");
	}
		
	private class getAppliedJobsLongOperation extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute(){
			if(prgJobsAppliedFor != null){
				prgJobsAppliedFor = new ProgressDialog(getActivity());
				prgJobsAppliedFor.setIndeterminate(true);
				prgJobsAppliedFor.setCancelable(false);
				prgJobsAppliedFor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				prgJobsAppliedFor.show();
				// The custom layout is set after show(), replacing the default progress content
				// with prg_dialog_one.
				prgJobsAppliedFor.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Each exception type maps to a progress code: 1 for a connect timeout, 2 for a socket
			// error, 3 for other I/O, 4 for JSON, 0 for anything else. The catch order matters
			// because ConnectTimeoutException and SocketException are both IOExceptions.
			try{
				String url="https://api.jobs-service.example:8001/myBids/";
				getRequest(url);
			}catch(ConnectTimeoutException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(1);
			}catch(SocketException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(2);
			}catch(IOException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(3);
			}catch(JSONException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(4);
			}catch(Exception e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(0);
			}
            
			// The returned string is ignored; onPostExecute reads jobsList instead.
			return "Executed";
		}
		
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			// The fragment may be detached when the update arrives, so nothing is shown then.
			if(getActivity() == null)
				return;
			// Codes 1, 2 and 3 all show the same retry-later toast; codes 0 and 4 show nothing.
			if(!(arrMsg[0] ==0)){
			if(arrMsg[0] == 1)
				CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater), true);
			else if(arrMsg[0] == 2)
				CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater), true);
			else if(arrMsg[0] == 3)
				CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater), true);
			else if(arrMsg[0] == 5){
				// Clears every key of "MyPref", including the saved auth code and phone number,
				// and restarts ActMain as a new task with the old task cleared.
				Intent i = new Intent(getActivity(), ActMain.class);
				SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
			    SharedPreferences.Editor editor = pref.edit();
			    editor.clear();
			    editor.commit();
			    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
			}
	     }
		
		private void getRequest(String sUrl) throws Exception
		{
			try{
				// Reset first so a failed request leaves null and onPostExecute shows the empty
				// state instead of stale data.
				jobsList = null;
				String result = CommonFunctions.postRequestWithPayload(sUrl, pepJsonPayloadLatLong());
				Gson gson = new Gson();
				jobs = gson.fromJson(result, UserJobDetails.class);
				// A null parse result, or a null status or message, throws a NullPointerException
				// here; the catch below rethrows it and it is reported as code 0.
				if(jobs.getStatus().equalsIgnoreCase("true") && 
						jobs.getMessage().equalsIgnoreCase("done")){
					jobsList = jobs.getData();
				}
			}catch(Exception e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				// Rethrown so doInBackground can choose the progress code from the exception's
				// type.
				throw e;
			}
		}
				
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {		
			
			// Keeps jobs whose status title is Open, Awarded or Pending in any letter case, in
			// server order. For example, titles Open, Closed, pending and Awarded keep three jobs.
			if(jobsList != null && jobsList.size() != 0){
			
				ArrayList<UserJobDetailsData> jobsListTmp = new ArrayList<>();
				for(int i = 0; i< jobsList.size(); i++){
					String sStatus = jobsList.get(i).getJobstatusId().getStatustitle();
					if(sStatus.equalsIgnoreCase("Open") || sStatus.equalsIgnoreCase("Awarded") || sStatus.equalsIgnoreCase("Pending")){
						jobsListTmp.add(jobsList.get(i));
					}
				}
			
				if(jobsListTmp != null && jobsListTmp.size() != 0){
				
					lstAppliedJobs.setVisibility(View.VISIBLE);
					layoutAppliedJobsList.setVisibility(View.VISIBLE);
					linNoBidsOrJobsLayout.setVisibility(View.GONE);
				
					AdptVendorJobAppliedFor adapter=null;
				
					ArrayList<UserJobDetailsData> tmpJobList = new ArrayList<>();
				
					// With more than two matches only the first two are shown and the view-more
					// row appears; with one or two, all are shown. For example, five matches give
					// a two-row list plus view more.
					if(jobsListTmp.size() > 2)
					{
						// home screen shows only the first two jobs
						for(int i=0;i<2;i++)
						tmpJobList.add(jobsListTmp.get(i));
				
						layoutViewMoreAppliedJobs.setVisibility(View.VISIBLE);
						adapter = new AdptVendorJobAppliedFor(tmpJobList, "FromHome", getActivity());
					}else
					{
						layoutViewMoreAppliedJobs.setVisibility(View.GONE);
						adapter = new AdptVendorJobAppliedFor(jobsListTmp, "FromHome", getActivity());
					}
					lstAppliedJobs.setAdapter(adapter);
				
				}else{
					lstAppliedJobs.setVisibility(View.GONE);
					layoutAppliedJobsList.setVisibility(View.GONE);
					linNoBidsOrJobsLayout.setVisibility(View.VISIBLE);
				}
			}else{
				lstAppliedJobs.setVisibility(View.GONE);
				layoutAppliedJobsList.setVisibility(View.GONE);
				linNoBidsOrJobsLayout.setVisibility(View.VISIBLE);
			}
			// Reached on every path, so the dialog closes whether or not jobs were found.
			if(prgJobsAppliedFor != null && prgJobsAppliedFor.isShowing()){
				prgJobsAppliedFor.dismiss();
			}
		}
    }
	
    /**
     * Opens FrgViewOtherJobDetails for the tapped job. A null jobData opens nothing; any exception
     * is recorded in errMsg and rethrown to the click handler, which prints it.
     */
    private void onItemSelected(String sType, UserJobDetailsData jobData) throws Exception{
    	String sId = ""; 
		try{
			if(jobData != null){
			
				// Each pass overwrites sId, so it ends as the id of the last bid; with no bids it
				// keeps its initial value. getBids() returning null throws and is rethrown.
				for(int i = 0; i < jobData.getBids().size(); i++){
					sId = String.valueOf(jobData.getBids().get(i).getId());
				}
			
				FrgViewOtherJobDetails fragment2 = FrgViewOtherJobDetails.newInstance(sId,sType);
		    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
		    	transaction.replace(R.id.frame_container, fragment2);
		    	transaction.addToBackStack(null);
			    transaction.commit();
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
    
    /**
     * Builds the body for both list requests from AppController's coordinates, turned into text by
     * string concatenation; for example, latitude 12.5 becomes "12.5".
     */
    private String pepJsonPayloadLatLong() throws JSONException
    {    	
    	try
    	{
	    	//Create LatLong Object
	    	JSONObject latlngObj = new JSONObject();
	    	latlngObj.put("latitude", ""+AppController.getLatitude());
	    	latlngObj.put("longitude", ""+AppController.getLongitude());
    	
	    	return latlngObj.toString();
    	}catch(JSONException e){
    		e.printStackTrace();
			if(!isErr){
				errMsg=e.getLocalizedMessage();
				isErr=true;
			}
			throw e;
		}    	
    }
    

    /**
     * Follows the same flow as the applied-jobs task, but against the awarded-bids endpoint,
     * filling workingOnjobsList and the working-on views.
     */
    private class LongOperationGetAllAwardedBits extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute(){
				
			// Shown only if onStart has already created the dialog, as with the other two tasks.
			if(prgJobsWorkingOn != null){
				prgJobsWorkingOn = new ProgressDialog(getActivity());
				prgJobsWorkingOn.setIndeterminate(true);
				prgJobsWorkingOn.setCancelable(false);
				prgJobsWorkingOn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				prgJobsWorkingOn.show();
				prgJobsWorkingOn.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				String url="https://api.jobs-service.example:8001/myAwardedBids/";
				getRequest(url);
			}catch(ConnectTimeoutException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(1);
			}catch(SocketException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(2);
			}catch(IOException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(3);
			}catch(JSONException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(4);
			}catch(Exception e){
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
			if(getActivity() == null)
				return;
			// Same code-to-toast mapping as the applied-jobs task.
			if(!(arrMsg[0] ==0)){
				if(arrMsg[0] == 1)
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				else if(arrMsg[0] == 2)
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				else if(arrMsg[0] == 3)
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				else if(arrMsg[0] == 5){
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
				    SharedPreferences.Editor editor = pref.edit();
				    editor.clear();
				    editor.commit();
				    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}
			}
	     }

		private void getRequest(String sUrl) throws Exception
		{
			try{
				// Reset first so a failed request leaves null and the empty working-on state is
				// shown.
				workingOnjobsList = null;
				String result = CommonFunctions.postRequestWithPayload(sUrl,pepJsonPayloadLatLong());
				Gson gson = new Gson();
				WorkingOnJobs = gson.fromJson(result, UserJobDetails.class);
				if(WorkingOnJobs.getStatus().equalsIgnoreCase("true") && 
						WorkingOnJobs.getMessage().equalsIgnoreCase("done")){
					workingOnjobsList = WorkingOnJobs.getData();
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

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			if(workingOnjobsList != null && workingOnjobsList.size() != 0){
			
			ArrayList<UserJobDetailsData> workingOnjobsListTmp = new ArrayList<>();
			for(int i = 0; i< workingOnjobsList.size(); i++){
				String sStatus = workingOnjobsList.get(i).getJobstatusId().getStatustitle();
				// Unlike the applied list, this match is case-sensitive: only the exact title
				// "Awarded" is kept.
				if(sStatus.equals("Awarded")){
					workingOnjobsListTmp.add(workingOnjobsList.get(i));
				}
			}
			
			if(workingOnjobsListTmp != null && workingOnjobsListTmp.size() != 0){
				layoutWorkingOnList.setVisibility(View.VISIBLE);
				lstWorkingOnJobs.setVisibility(View.VISIBLE);
				linNoBidsOrJobsLayoutWorkingOn.setVisibility(View.GONE);
				
				AdptVendorWorkingOnJobs adapter=null;
				
				// Same two-row limit as the applied list: more than two matches shows the first
				// two plus the view-more row.
				if(workingOnjobsListTmp.size() > 2)
				{
					ArrayList<UserJobDetailsData> workingOnListTmp = new ArrayList<UserJobDetailsData>();
					for(int i=0;i<2;i++)
						workingOnListTmp.add(workingOnjobsListTmp.get(i));
					layoutViewMoreWorkingOnJobs.setVisibility(View.VISIBLE);
					adapter = new AdptVendorWorkingOnJobs(workingOnListTmp, "FromHome", getActivity());
				}else
				{
					layoutViewMoreWorkingOnJobs.setVisibility(View.GONE);
					adapter = new AdptVendorWorkingOnJobs(workingOnjobsListTmp, "FromHome", getActivity());
				}
				lstWorkingOnJobs.setAdapter(adapter);
			}else{
				layoutWorkingOnList.setVisibility(View.GONE);
				lstWorkingOnJobs.setVisibility(View.GONE);
				linNoBidsOrJobsLayoutWorkingOn.setVisibility(View.VISIBLE);
			}
			}else{
				layoutWorkingOnList.setVisibility(View.GONE);
				lstWorkingOnJobs.setVisibility(View.GONE);
				linNoBidsOrJobsLayoutWorkingOn.setVisibility(View.VISIBLE);
			}
			// Reached on every path, so this dialog always closes when the task finishes.
			if(prgJobsWorkingOn != null && prgJobsWorkingOn.isShowing()){
				prgJobsWorkingOn.dismiss();
			}
		}
    }
    
    
    /**
     * Fetches the four counters; its request body comes from preJsonForJobCount instead of the
     * coordinates.
     */
    private class GetCountsLongOperation extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute(){
			if(prgJobCount != null){
				prgJobCount = new ProgressDialog(getActivity());
				prgJobCount.setIndeterminate(true);
				prgJobCount.setCancelable(false);
				prgJobCount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				prgJobCount.show();
				prgJobCount.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				String url="https://api.jobs-service.example:8001/jobCount/";
				getRequest(url);
			}catch(ConnectTimeoutException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(1);
			}catch(SocketException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(2);
			}catch(IOException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(3);
			}catch(JSONException e){
				e.printStackTrace();
				if(!isErr){
					errMsg=e.getLocalizedMessage();
					isErr=true;
				}
				publishProgress(4);
			}catch(Exception e){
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
			if(getActivity() == null)
				return;
			if(!(arrMsg[0] ==0)){
				if(arrMsg[0] == 1)
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				else if(arrMsg[0] == 2)
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				else if(arrMsg[0] == 3)
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				else if(arrMsg[0] == 5){
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}
			}
		}

		private void getRequest(String sUrl) throws Exception
		{
			try{
				jobCountList = null;
				// preJsonForJobCount returns a JSONObject, sent as its string form for the request
				// body.
				String result = CommonFunctions.postRequestWithPayload(sUrl,preJsonForJobCount().toString());
				Gson gson = new Gson();
				jobCount = gson.fromJson(result, JobsCount.class);
				if(jobCount.getStatus().equalsIgnoreCase("true") && 
						jobCount.getMessage().equalsIgnoreCase("done")){
					jobCountList = jobCount.getData();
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
		protected void onPostExecute(String result) {
	        // Only the first element is used; with a null or empty list the four counters keep
	        // their previous text.
	        if(jobCountList != null && jobCountList.size() > 0){
	        	JobsCountData data = jobCountList.get(0);
	        	txtAppliedJobsCount.setText(String.valueOf(data.getAppliedJobsCount()));
	        	txtCompletedJobsCount.setText(String.valueOf(data.getCompletedJobsCount()));
	        	txtNewJobsCount.setText(String.valueOf(data.getNewJobsCount()));
	        	txtWorkingOnJobsCount.setText(String.valueOf(data.getWorkingOnJobsCount()));
	        }
	        if(prgJobCount != null && prgJobCount.isShowing()){
				prgJobCount.dismiss();
			}
		}
    }
    
	/**
	 * Builds {"maxkm": n} with n from loadSavedPreferences; for example, with nothing saved the
	 * body is {"maxkm":6}. Errors are recorded in errMsg and rethrown to getRequest.
	 */
	private JSONObject preJsonForJobCount() throws Exception{
		JSONObject finalJsonPayLoad;
		int maxKms=0;
		try {
			finalJsonPayLoad = new JSONObject();
			maxKms = loadSavedPreferences();
			finalJsonPayLoad.put("maxkm", maxKms);
		} catch (JSONException e) {
			if(!isErr){
				errMsg=e.getLocalizedMessage();
				isErr=true;
			}
			throw e;
		} catch (Exception e) {
			if(!isErr){
				errMsg=e.getLocalizedMessage();
				isErr=true;
			}
			throw e;
		}
		return finalJsonPayLoad;
	}
    
    /**
     * Reads the default shared preferences, not "MyPref", so the clear in onProgressUpdate does
     * not reset it; it returns 6 when "MaxKmsValue" was never saved.
     */
    private int loadSavedPreferences() throws Exception{
		int maxkmValue=0;
		try {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			//get max kms from the shared preferences
			maxkmValue=sharedPreferences.getInt("MaxKmsValue", 6);
		} catch (Exception e) {
			e.printStackTrace();
			if(!isErr){
				errMsg=e.getLocalizedMessage();
				isErr=true;
			}
			throw e;
		}
		return maxkmValue;
	}
}
