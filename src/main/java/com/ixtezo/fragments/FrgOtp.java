/*
 * Collects the one-time code for a phone number and checks it with the server on a background
 * task. On success it stores the session in the "MyPref" preferences and in AppController, then
 * replaces the code form with a list of cities taken from the same response. Picking a city saves
 * its coordinates, id and name, marks a city as chosen and starts ActMain in a fresh task with the
 * role flag. The phone number comes from the arguments set by newInstance. isVendor is known only
 * after a successful verify, so VerifyOtpOperation must fill the city list before any city tap.
 */
package com.ixtezo.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.adapters.AdptCitiesInfoInOtpScreen;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.DlgUniversalError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Verifies the OTP sent to the phone number, keeps the session, lets the user pick a city and
 * starts the main screen for the user's role.
 */
public class FrgOtp extends Fragment {
    /**
     * These views are bound in onCreateView. The code field and button are hidden, and the city
     * heading and list are shown, once verification succeeds.
     */
    EditText edtOtpId;
    Button btnVerifyOtpId;
    TextView txtSelectCityId;
    ListView lstCitiesId;
    /**
     * Read from the arguments in onCreateView, sent in the verify request, and stored in both
     * preferences and AppController.
     */
    String phoneNumber;
    /**
     * Set from the response's isVendor flag. It stays false until a verify succeeds and is passed
     * to ActMain as personTypeKey.
     */
    boolean isVendor;
    /**
     * Holds the dialog of the running verify task so that both onPause and onPostExecute can close
     * it.
     */
    private ProgressDialog prg;

    /**
     * Use this instead of the constructor. onCreateView reads the phone number from these
     * arguments, and without them getArguments() is null and the lookup fails.
     */
    public static FrgOtp newInstance(String phoneNumber) {
        Log.d(FrgOtp.class.getSimpleName(), "newInstance");
        FrgOtp fragment = new FrgOtp();
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_otp, container, false);
        phoneNumber = getArguments().getString("phoneNumber");
        edtOtpId = (EditText) view.findViewById(R.id.edtOtpId);
        btnVerifyOtpId = (Button) view.findViewById(R.id.btnVerifyOtpId);
        txtSelectCityId = (TextView) view.findViewById(R.id.txtSelectCityId);
        lstCitiesId = (ListView) view.findViewById(R.id.lstCitiesId);
        btnVerifyOtpId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a code of only spaces counts as empty and is rejected with a
                // toast before the connectivity check.
                String otp = edtOtpId.getText().toString().trim();
                if (otp.equals("")) {
                    CommonFunctions.toastShow(getActivity(), getString(R.string.pleaseEnterOtp), true);
                } else if (!CommonFunctions.isOnline(getActivity())) {
                    // No request is made while offline; the retry dialog is shown instead.
                    DlgUniversalError.dlgTryAgain(getActivity(), getString(R.string.noInternetConnectivity), getFragmentManager().beginTransaction());
                } else {
                    // A new task is created on each tap because an AsyncTask can run only once.
                    // The non-cancelable dialog stops a second tap while it runs.
                    new VerifyOtpOperation().execute(otp);
                }
            }
        });
        lstCitiesId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city's latitude, longitude, id and name are read from tags on the row's
                // txtCityId view. Each getTag(...).toString() needs the tag to be present.
                TextView txtCity = (TextView) view.findViewById(R.id.txtCityId);
                SharedPreferences.Editor editorCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0).edit();
                editorCity.putBoolean("isCitySelected", true);
                editorCity.putString("cityLat", txtCity.getTag(R.string.otpScreenLatTag).toString());
                // A latitude tag such as "12.97" becomes 12.97. Text that is not a number makes
                // Double.valueOf throw.
                AppController.setDefaultLatitude(Double.valueOf(txtCity.getTag(R.string.otpScreenLatTag).toString()));
                editorCity.putString("cityLng", txtCity.getTag(R.string.otpScreenLngTag).toString());
                AppController.setDefaultLongitude(Double.valueOf(txtCity.getTag(R.string.otpScreenLngTag).toString()));
                editorCity.putString("id", txtCity.getTag(R.string.otpScreenCityId).toString());
                editorCity.putString("defaultCity", txtCity.getTag(R.string.otpScreenCityName).toString());
                // commit writes synchronously, so the chosen city is saved before ActMain starts.
                editorCity.commit();
                AppController.setDefaultCityFound(true);

                Intent intent = new Intent(getActivity(), ActMain.class);
                intent.putExtra("personTypeKey", isVendor);
                // NEW_TASK combined with CLEAR_TASK drops this screen and the rest of the task, so
                // Back from the main screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog when the screen leaves so it does not stay attached to a paused
        // activity. onPostExecute checks isShowing for the case where this already ran.
        if (prg != null && prg.isShowing()) {
            prg.dismiss();
        }
    }

    /**
     * Runs the verify call off the main thread. onPreExecute and onPostExecute run on the main
     * thread and own the dialog and the views.
     */
    private class VerifyOtpOperation extends AsyncTask<String, Void, JSONObject> {
        /**
         * Kept from the task's argument so that onPostExecute can store the accepted code.
         */
        String otp;

        @Override
        protected void onPreExecute() {
            prg = new ProgressDialog(getActivity());
            prg.setMessage(getString(R.string.verifying));
            prg.setCancelable(false);
            prg.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            otp = params[0];
            try {
                // The phone number and code go in the query string. getRequestNoPayload also sends
                // the phone number and auth code currently held in AppController as headers.
                String result = CommonFunctions.getRequestNoPayload("https://api.example:8001/verifyOtp/?phonenumber="
                        + phoneNumber + "&otp=" + otp);
                // A missing body, or one that is not JSON, ends as null. onPostExecute then shows
                // a server error rather than a wrong-code message.
                return result == null ? null : new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (prg != null && prg.isShowing()) {
                prg.dismiss();
            }
            // The fragment may be detached by the time the reply arrives. Without this check,
            // getString and getSharedPreferences would fail.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                DlgUniversalError.dlgConnectionSlowTryAgain(getActivity(), getString(R.string.problemConnectingServerPleaseTryAgainLater), getFragmentManager().beginTransaction());
            } else if (!result.optString("status").equalsIgnoreCase("true")) {
                // Any status other than "true" (case ignored) counts as a wrong code, and that
                // includes a missing status.
                CommonFunctions.toastShow(getActivity(), getString(R.string.invalidOtp), true);
            } else {
                String authCode = result.optString("authtoken");
                isVendor = result.optBoolean("isVendor");
                JSONArray cities = result.optJSONArray("cities");
                // The cities are stored as JSON text. With no cities array the text becomes "[]"
                // and the list below stays empty.
                String cityArray = cities == null ? "[]" : cities.toString();
                getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                        .putString("phoneNumber", phoneNumber)
                        .putString("authCode", authCode)
                        .putString("otpCode", otp)
                        .putBoolean("isVendor", isVendor)
                        .putString("cityArray", cityArray)
                        .commit();
                // The same session values go to AppController, and the request helpers read the
                // auth code from there for later calls.
                AppController.setPhoneNumber(phoneNumber);
                AppController.setAuthCode(authCode);
                AppController.setIsVendor(isVendor);
                AppController.setCityInfoInArray(cityArray);

                ArrayList<HashMap<String, String>> cityArr = new ArrayList<HashMap<String, String>>();
                // The null check sits in the loop condition, so a response without cities yields
                // an empty list instead of an exception.
                for (int i = 0; cities != null && i < cities.length(); i++) {
                    JSONObject cityObj = cities.optJSONObject(i);
                    HashMap<String, String> cityMap = new HashMap<String, String>();
                    // Each city becomes a map of four strings keyed city, latitude, longitude and
                    // id, which is what AdptCitiesInfoInOtpScreen receives.
                    cityMap.put("city", cityObj.optString("city"));
                    cityMap.put("latitude", cityObj.optString("latitude"));
                    cityMap.put("longitude", cityObj.optString("longitude"));
                    cityMap.put("id", cityObj.optString("id"));
                    cityArr.add(cityMap);
                }
                // Swaps the form for the city picker. The user moves on from this screen only by
                // tapping a city.
                edtOtpId.setVisibility(View.GONE);
                btnVerifyOtpId.setVisibility(View.GONE);
                txtSelectCityId.setVisibility(View.VISIBLE);
                lstCitiesId.setAdapter(new AdptCitiesInfoInOtpScreen(getActivity(), cityArr));
            }
        }
    }
}
