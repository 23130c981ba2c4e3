/*
 * Fetches the caller's jobs from myJobs/ on a background thread, converts them to MyJobsData with
 * Gson and shows them through AdptUserJobs. When the list is empty, the no-jobs layout is shown. A
 * tap checks the job's status title: "draft" (in any case) opens FrgAddNewJobs filled from the
 * job, and anything else opens FrgMyJobDetails for the job id. Both screens are pushed on the back
 * stack. The title comes from the role that ActMain stored in AppController.
 */
package com.ixtezo.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtezo.R;
import com.ixtezo.adapters.AdptUserJobs;
import com.ixtezo.beans.MyJobsData;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The caller's own jobs from myJobs/, drafts included (the customer's "My jobs", the vendor's "Jobs
 * I have posted"), in AdptUserJobs. A tap opens the job's details; a draft opens the post-a-job
 * form filled in, so it can be edited and posted.
 */
public class FrgMyJobsList extends Fragment {
    ListView lst;
    View linNoBidsOrJobsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_myjobs, container, false);
        // The tab strip of the shared layout is not used on this screen.
        view.findViewById(R.id.ll_tabs).setVisibility(View.GONE);
        linNoBidsOrJobsLayout = view.findViewById(R.id.linNoBidsOrJobsLayout);
        lst = (ListView) view.findViewById(R.id.lst);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The row's item from the adapter, cast to MyJobsData.
                open((MyJobsData) parent.getItemAtPosition(position));
            }
        });
        new MyJobsOperation().execute();
        return view;
    }

    /**
     * Set in onResume so the title is restored when Back returns from a detail screen that changed
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(
                AppController.getIsVendor() ? R.string.screenname_jobsihaveposted : R.string.screenname_myjobs));
    }

    private void open(MyJobsData job) {
        Fragment next;
        if (job.getJobstatusId().getStatustitle().equalsIgnoreCase("draft")) {
            // Every value is a string; the numeric job id goes in as text through String.valueOf.
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("latitude", job.getAddressId().getLatitude());
            data.put("longitude", job.getAddressId().getLongitude());
            data.put("description", job.getDescription());
            data.put("title", job.getTitle());
            data.put("needbydate", job.getNeedbydate());
            data.put("categoryId", job.getJobcategoryId().getId());
            data.put("jobId", String.valueOf(job.getId()));
            next = FrgAddNewJobs.newInstance(job.getJobcategoryId().getName(), job.getDescription(), data, job.getJobGallery());
        } else {
            next = FrgMyJobDetails.newInstance(String.valueOf(job.getId()));
        }
        // With replace plus addToBackStack, Back returns to this list, and recreating its view
        // starts MyJobsOperation again, so the list is fetched fresh.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, next, next.getClass().getSimpleName())
                .addToBackStack(null).commit();
    }

    private class MyJobsOperation extends AsyncTask<Void, Void, ArrayList<MyJobsData>> {
        @Override
        protected ArrayList<MyJobsData> doInBackground(Void... params) {
            try {
                // No status check is made here: a missing "data" array, bad JSON or a failed
                // request all end as null.
                JSONObject result = new JSONObject(CommonFunctions.getRequestNoPayload("https://backend.example:8001/myJobs/"));
                return new Gson().fromJson(result.getJSONArray("data").toString(), new TypeToken<ArrayList<MyJobsData>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<MyJobsData> jobs) {
            // The fragment may have been detached while the request ran.
            if (getActivity() == null) {
                return;
            }
            if (jobs == null) {
                CommonFunctions.toastShow(getActivity(), getString(R.string.connDelayTryAgainLater), true);
                return;
            }
            // The no-jobs layout shows only for an empty list, not for a failed request, which
            // gets the toast instead.
            linNoBidsOrJobsLayout.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
            // The adapter gets a role-specific label, vendor or consumer, chosen the same way as
            // the title.
            lst.setAdapter(new AdptUserJobs(jobs, getActivity(), getString(
                    AppController.getIsVendor() ? R.string.vendor_my_jobs : R.string.consumer_my_jobs)));
        }
    }
}
