/*
 * Shows the jobs returned by the bids endpoint as a clickable list. Each onStart creates a
 * progress dialog, runs LongOperation and attaches the row click handler. LongOperation posts the
 * device latitude and longitude and parses the reply with Gson into jobs and jobsList on the
 * background thread. Back on the UI thread it keeps only entries whose status title is Open or
 * Awarded and binds them to the list. Failures become progress codes that may show a toast, the
 * static isErr and errMsg keep the first error message, and tapping a row opens the detail
 * fragment for that job's bid id.
 */
package com.ixtezo.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.adapters.AdptVendorJobAppliedFor;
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

public class FrgVendorJobsAppliedForList extends Fragment {

    LinearLayout layoutList,layoutTab;
    ListView lstJobsAppliedFor;
    private ProgressDialog prgJobsAppliedFor;
    FragmentTransaction frgtransc;
    UserJobDetails jobs = null;
    ArrayList<UserJobDetailsData> jobsList = null;
    FrameLayout linNoBidsOrJobsLayout;

    /**
     * Static, so shared by every instance; isErr is never cleared in this class, so errMsg keeps
     * the message of the first failure recorded after class load.
     */
    private static boolean isErr=false;
    private static  String errMsg=null;

    public static FrgVendorJobsAppliedForList newInstance() {
        FrgVendorJobsAppliedForList fragment = new FrgVendorJobsAppliedForList();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_myjobs,
                container, false);

        // The frg_myjobs layout has a tab row that this screen hides.
        layoutTab=(LinearLayout)rootView.findViewById(R.id.ll_tabs);
        layoutTab.setVisibility(View.GONE);
        layoutList = (LinearLayout) rootView.findViewById(R.id.layout_list);
        linNoBidsOrJobsLayout=(FrameLayout)rootView.findViewById(R.id.linNoBidsOrJobsLayout);
        lstJobsAppliedFor = (ListView)rootView.findViewById(R.id.lst);
        lstJobsAppliedFor.setClickable(true);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assigned before execute so the non-null check in onPreExecute passes and onPause has a
        // dialog to test.
        prgJobsAppliedFor = new ProgressDialog(getActivity());
        // Runs on every start, so coming back from the detail fragment reloads the list.
        new LongOperation().execute("");

        lstJobsAppliedFor.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserJobDetailsData jobData = (UserJobDetailsData)parent.getItemAtPosition(position);
                String sId="";
                if(jobData!=null){
                    // Leaves sId at the id of the last bid; with no bids it stays empty and the
                    // tap does nothing.
                    for(int i=0;i<jobData.getBids().size();i++){
                        sId = String.valueOf(jobData.getBids().get(i).getId());
                    }
                    if(sId!=null && sId.length()>0){
                        Fragment fragment2 = FrgViewOtherJobDetails.newInstance(sId, getActivity().getResources().getString(R.string.str_jobs_applied_for));

                        // Replacing frame_container and adding to the back stack lets Back return
                        // to this list.
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_container, fragment2);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            }

        });
    }
    @Override
    public void onPause(){
        super.onPause();
        // onPostExecute also dismisses the dialog if the task finishes first.
        if(prgJobsAppliedFor.isShowing()){
            prgJobsAppliedFor.dismiss();
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        ( (ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.screenname_jobsihaveappliedfor));
    }

    /**
     * prepare Json Payload having Lat & longitude
     * @return JOsn String
     * @throws JSONException
     */
    private String pepJsonPayloadLatLong() throws JSONException {
        try{
            JSONObject latlngObj=new JSONObject();
            // Concatenation sends each coordinate as a JSON string, e.g. "latitude":"12.5" rather
            // than a number.
            latlngObj.put("latitude", (AppController.getLatitude())+"");
            latlngObj.put("longitude", (AppController.getLongitude())+"");
            return latlngObj.toString();
        }catch(JSONException e){
            e.printStackTrace();
            // Only the first error since class load is recorded; the exception is rethrown so
            // getRequest fails too.
            if(!isErr){
                errMsg=e.getLocalizedMessage();
                isErr=true;
            }
            throw e;
        }
    }
    private class LongOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // onStart assigns the field just before execute, so this branch runs and swaps in a
            // fresh dialog.
            if(prgJobsAppliedFor!=null){
                prgJobsAppliedFor = new ProgressDialog(getActivity());
                prgJobsAppliedFor.setIndeterminate(true);
                prgJobsAppliedFor.setCancelable(false);
                prgJobsAppliedFor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                prgJobsAppliedFor.show();
                // Set after show because ProgressDialog builds its default content on first show,
                // so this call replaces it with the prg_dialog_one layout.
                prgJobsAppliedFor.setContentView(R.layout.prg_dialog_one);
            }
        }
        @Override
        protected String doInBackground(String... params) {
            // ConnectTimeoutException and SocketException are both IOException subclasses, so they
            // must come before the IOException clause to get their own codes. Codes 0 and 4 show
            // nothing in onProgressUpdate.
            try {
                getRequest("https://api.jobsapp.example:8001/myBids/");
            }catch (ConnectTimeoutException  cte){
                cte.printStackTrace();
                if(!isErr){
                    errMsg=cte.getLocalizedMessage();
                    isErr=true;
                }
                publishProgress(1);
            }catch (SocketException  se){
                se.printStackTrace();
                if(!isErr){
                    errMsg=se.getLocalizedMessage();
                    isErr=true;
                }
                publishProgress(2);
            }catch (IOException  ie){
                ie.printStackTrace();
                if(!isErr){
                    errMsg=ie.getLocalizedMessage();
                    isErr=true;
                }
                publishProgress(3);
            } catch (JSONException  je){
                je.printStackTrace();
                if(!isErr){
                    errMsg=je.getLocalizedMessage();
                    isErr=true;
                }
                publishProgress(4);
            }catch (Exception  e){
                e.printStackTrace();
                if(!isErr){
                    errMsg=e.getLocalizedMessage();
                    isErr=true;
                }
                publishProgress(0);
            }
            // onPostExecute decides what to show from jobsList, not this string, so a failed
            // request still reaches it with jobsList null and shows the empty-state layout.
            return "Executed";
        }
        @Override
        protected void onProgressUpdate(Integer... arrMsg) {
            // Progress can arrive after the fragment has detached, when getActivity() would be
            // null in the toast calls.
            if(getActivity()==null)
                return;
            // Codes 1 to 3 (timeout, socket, other I/O failure) share one connection-delay toast.
            if(arrMsg[0]==1){
                CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater), true);
            }else if(arrMsg[0]==2){
                CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater), true);
            }else if(arrMsg[0]==3){
                CommonFunctions.toastShow(getActivity(), getActivity().getResources().getString(R.string.connDelayTryAgainLater), true);
            }else if(arrMsg[0]==4){

            }else if(arrMsg[0]==5){
                // Code 5 clears the MyPref preferences and starts ActMain as a new task with the
                // back stack cleared.
                Intent i = new Intent(getActivity(), ActMain.class);
                SharedPreferences pref  = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= pref.edit();
                editor.clear();
                editor.commit();
                //close the activity
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
        private void getRequest(String sUrl) throws Exception {
            String result;
            try {
                // Cleared first so that a failed call, or a reply without status true and message
                // done, leaves the list null.
                jobsList = null;
                result = CommonFunctions.postRequestWithPayload(sUrl, pepJsonPayloadLatLong());
                Gson gson = new Gson();
                // For an empty reply Gson yields null and the next line throws; the catch below
                // records and rethrows it, and doInBackground reports it as code 0.
                jobs = gson.fromJson(result, UserJobDetails.class);
                if(jobs.getStatus().equalsIgnoreCase("true") && jobs.getMessage().equalsIgnoreCase("done")){
                    jobsList = jobs.getData();
                }

            } catch (Exception e) {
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

            if(jobsList!=null && jobsList.size()>0){
                lstJobsAppliedFor.setVisibility(View.VISIBLE);
                linNoBidsOrJobsLayout.setVisibility(View.GONE);

                ArrayList<UserJobDetailsData> tmpData=new ArrayList<UserJobDetailsData>();

                for(int i=0;i<jobsList.size();i++){
                    // equals is case-sensitive; for statuses Open, Closed, Awarded only the first
                    // and third reach the adapter, giving 2 rows.
                    String sStatus = jobsList.get(i).getJobstatusId().getStatustitle();
                    if(sStatus.equals("Open") || sStatus.equals("Awarded")){
                        tmpData.add(jobsList.get(i));
                    }
                }

                if(tmpData!=null){
                    AdptVendorJobAppliedFor adapter = new AdptVendorJobAppliedFor(tmpData, "FromSideMenu", getActivity());
                    lstJobsAppliedFor.setAdapter(adapter);
                    // If every job was filtered out, the empty-state layout is shown while the
                    // list view stays visible.
                    linNoBidsOrJobsLayout.setVisibility(tmpData.isEmpty() ? View.VISIBLE : View.GONE);
                }

            }
            else{
                lstJobsAppliedFor.setVisibility(View.GONE);
                linNoBidsOrJobsLayout.setVisibility(View.VISIBLE);
            }
            // Checked with isShowing because onPause may already have dismissed it.
            if(prgJobsAppliedFor!=null && prgJobsAppliedFor.isShowing()){
                prgJobsAppliedFor.dismiss();
            }
        }
    }
}
