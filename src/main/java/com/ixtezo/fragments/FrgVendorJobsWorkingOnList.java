/*
 * Lists the jobs the vendor has been awarded. Each start posts the current coordinates from
 * AppController on a background task and parses the reply with Gson into UserJobDetails. The job
 * data is kept in jobsList. onPostExecute then shows either the list or the empty-state layout,
 * depending on whether any jobs came back. Tapping a row opens FrgViewOtherJobDetails for the id
 * of the job's last bid. It replaces the frame_container content and is added to the back stack so
 * Back returns here.
 */
package com.ixtezo.fragments;

import android.app.ProgressDialog;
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
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixtezo.R;
import com.ixtezo.adapters.AdptVendorWorkingOnJobs;
import com.ixtezo.beans.UserJobDetails;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The jobs awarded to the service provider (vendor drawer position 3): myAwardedBids/ shown with
 * AdptVendorWorkingOnJobs "FromSideMenu"; a tap opens the job in FrgViewOtherJobDetails.
 */
public class FrgVendorJobsWorkingOnList extends Fragment {

    ListView lstJobsWorkingOn;
    FrameLayout linNoBidsOrJobsLayout;
    /**
     * Filled only when the reply has status "true" and message "done". If it is null or empty, the
     * empty-state layout is shown.
     */
    ArrayList<UserJobDetailsData> jobsList = null;
    /**
     * Created in onPreExecute and dismissed in onPostExecute or onPause, whichever runs first.
     */
    private ProgressDialog prgJobsWorkingOn;

    public static FrgVendorJobsWorkingOnList newInstance() {
        return new FrgVendorJobsWorkingOnList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_myjobs, container, false);
        // The layout's tab bar is hidden because this screen shows a single list.
        rootView.findViewById(R.id.ll_tabs).setVisibility(View.GONE);
        linNoBidsOrJobsLayout = (FrameLayout) rootView.findViewById(R.id.linNoBidsOrJobsLayout);
        lstJobsWorkingOn = (ListView) rootView.findViewById(R.id.lst);
        lstJobsWorkingOn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserJobDetailsData jobData = (UserJobDetailsData) parent.getItemAtPosition(position);
                // The id passed on comes from the last entry of the job's bids. For example, bids
                // with ids 4 and 9 open 9. A job with no bids makes get(-1) throw.
                String sId = String.valueOf(jobData.getBids().get(jobData.getBids().size() - 1).getId());
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The screen title string is passed along with the id.
                transaction.replace(R.id.frame_container, FrgViewOtherJobDetails.newInstance(sId, getString(R.string.str_jobs_working_on)));
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the detail screen with Back reloads the list.
        new LongOperation().execute("");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.screenname_jobsiamworkingon));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (prgJobsWorkingOn != null && prgJobsWorkingOn.isShowing()) {
            prgJobsWorkingOn.dismiss();
        }
    }

    /**
     * The string argument and the result are not used. Failures are reported through
     * publishProgress and the shared jobsList.
     */
    private class LongOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            prgJobsWorkingOn = new ProgressDialog(getActivity());
            prgJobsWorkingOn.setIndeterminate(true);
            prgJobsWorkingOn.setCancelable(false);
            prgJobsWorkingOn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prgJobsWorkingOn.show();
            // The content view is set after show so that it replaces the layout the dialog builds
            // on first show. Together with the transparent window, this gives the custom
            // prg_dialog_one look.
            prgJobsWorkingOn.setContentView(R.layout.prg_dialog_one);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject latlngObj = new JSONObject();
                // The coordinates are sent as strings, built with + "" from the AppController
                // values.
                latlngObj.put("latitude", AppController.getLatitude() + "");
                latlngObj.put("longitude", AppController.getLongitude() + "");
                String result = CommonFunctions.postRequestWithPayload("https://api.jobsapp.example:8001/myAwardedBids/", latlngObj.toString());
                // Gson returns null for a null reply. The getStatus call below then throws and is
                // handled by the catch, like any network error.
                UserJobDetails jobs = new Gson().fromJson(result, UserJobDetails.class);
                if (jobs.getStatus().equalsIgnoreCase("true") && jobs.getMessage().equalsIgnoreCase("done")) {
                    jobsList = jobs.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // publishProgress moves the error toast onto the main thread, because
                // doInBackground runs on a worker thread.
                publishProgress(1);
            }
            // The returned string is ignored; onPostExecute reads jobsList instead.
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Integer... arrMsg) {
            CommonFunctions.toastShow(getActivity(), getString(R.string.connDelayTryAgainLater), true);
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed request, a rejected reply and an empty list all show the empty-state
            // layout.
            boolean isEmpty = jobsList == null || jobsList.isEmpty();
            lstJobsWorkingOn.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            linNoBidsOrJobsLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (!isEmpty) {
                lstJobsWorkingOn.setAdapter(new AdptVendorWorkingOnJobs(jobsList, "FromSideMenu", getActivity()));
            }
            // Dismissed after the views are updated, unless onPause has already closed it.
            if (prgJobsWorkingOn.isShowing()) {
                prgJobsWorkingOn.dismiss();
            }
        }
    }
}
