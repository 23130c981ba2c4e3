/*
 * Loads the job categories for the stored city id on a background thread, then packs them two to a
 * row for AdptHome. Each row is a map whose fields hold both categories' values joined by "~". If
 * the request fails or the reply has no data array, a toast is shown instead of the list.
 */
package com.ixtezo.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixtezo.R;
import com.ixtezo.adapters.AdptHome;
import com.ixtezo.utils.CommonFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The customer's home and the vendor's "Post a job": the job categories of the chosen city, two
 * tiles a row (AdptHome), each tile opening FrgAddNewJobs for its category.
 */
public class FrgHome extends Fragment {
    /**
     * The fields copied from each category into its row.
     */
    static final String[] KEYS = {"id", "name", "imagename", "description"};
    ListView lstHomeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home, container, false);
        lstHomeId = (ListView) view.findViewById(R.id.lstHomeId);
        // Uses "1" as the id when none is stored.
        new CategoriesOperation().execute(getActivity().getSharedPreferences("MyPref", 0).getString("id", "1"));
        return view;
    }

    private class CategoriesOperation extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                String result = CommonFunctions.getRequestNoPayloadCategoryRequest("https://api.acme.example:8001/categoryList/", params[0]);
                // A null response becomes a null result instead of a parse error.
                return result == null ? null : new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The fragment may have been detached while the request ran; without an activity,
            // there is nothing to update.
            if (getActivity() == null) {
                return;
            }
            JSONArray categories = result == null ? null : result.optJSONArray("data");
            if (categories == null) {
                CommonFunctions.toastShow(getActivity(), getString(R.string.connDelayTryAgainLater), true);
                return;
            }
            // two categories a row, each field holding both values joined by "~"
            ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                // Categories A, B and C give the rows {name: "A~B"} and {name: "C"}; with an odd
                // count, the last row holds one value and no "~".
                if (i % 2 == 0) {
                    rows.add(new HashMap<String, String>());
                }
                HashMap<String, String> row = rows.get(rows.size() - 1);
                for (String key : KEYS) {
                    // optString gives "" for a missing key, so a second category without a name
                    // yields "A~".
                    row.put(key, i % 2 == 0 ? category.optString(key) : row.get(key) + "~" + category.optString(key));
                }
            }
            lstHomeId.setAdapter(new AdptHome(rows, getActivity(), getFragmentManager()));
        }
    }
}
