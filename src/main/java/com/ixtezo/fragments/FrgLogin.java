/*
 * Runs the phone-number login screen and, when a login is already stored, skips it. onResume reads
 * the "MyPref" preferences: if the phone number, auth code and OTP code are all present, it
 * restores the chosen city into AppController and starts ActMain with a fresh task. Otherwise the
 * login button checks the terms box, the number and connectivity, then runs LongOperation.
 * LongOperation calls getRequestNoPayload off the UI thread and hands its outcome back through
 * fields: isServerResponsive, loginMsg, phoneNumber and the static isErr/errMsg. onPostExecute
 * then opens FrgOtp or shows a message.
 */
package com.ixtezo.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.Keys;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgLogin extends Fragment {
    Button btnLoginId;
    EditText edtPhnoId;
    CheckBox chkBxTermsId;
    TextView TxtTermsId;
    FragmentTransaction ft = null;
    boolean isVendor=false;
    private ProgressDialog prg;
    /**
     * "NoValue" is the default used when reading preferences, so it marks a value that was never
     * stored.
     */
    String phoneNumber="NoValue";
    String authCode="NoValue";
    String otpCode="NoValue";
    /**
     * Static, so shared by every FrgLogin instance; doInBackground resets isErr at the start of
     * each attempt and sets both when the first exception of that attempt is caught.
     */
    private static String errMsg=null;
    private static boolean isErr=false;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    boolean isServerResponsive=false;
    String loginMsg;SharedPreferences sharedpreferences;
    String loginStatus;

    /**
     * Passes no arguments, so the fragment carries no bundle.
     */
    public static FrgLogin newInstance() {
        Log.d(FrgLogin.class.getSimpleName(), "newInstance");
        FrgLogin fragment = new FrgLogin();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //manage keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_login, container, false);
btnLoginId = (Button)view.findViewById(R.id.btnLoginId);
edtPhnoId=(EditText)view.findViewById(R.id.edtPhnoId);
chkBxTermsId=(CheckBox)view.findViewById(R.id.IDCheckBoxForTerms);
TxtTermsId=(TextView)view.findViewById(R.id.TxtTermsId);
return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds a bold lead-in followed by a bold link whose target is a string resource; this is
        // rebuilt each time the fragment starts.
        TxtTermsId.setText(Html.fromHtml("<b>"+getActivity().getString(R.string.terms_txt_one)+"</b>"
                        +"<a href=\""+getActivity().getString(R.string.windhya_terms_page)
                        +"\"><b>"+getActivity().getString(R.string.terms_txt_three)
                        +"</b></a> "
        ));
        // Without LinkMovementMethod the anchor from Html.fromHtml renders but does not respond to
        // taps.
        TxtTermsId.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Created here so onPause always has a dialog to dismiss; LongOperation later replaces it
        // with its own.
        prg = new ProgressDialog(getActivity());

//read preferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
boolean isVendor = sharedPreferences.getBoolean("isVendor", false);
String phoneNumber = sharedPreferences.getString("phoneNumber", "NoValue");
String authCode = sharedPreferences.getString("authCode", "NoValue");
String otpCode=sharedPreferences.getString("otpCode", "NoValue");
String cityArray = sharedPreferences.getString("cityArray", null);
        boolean isVersionUpdatedToServer=sharedPreferences.getBoolean("VersionReported", false);
        // The single & evaluates all three tests without short-circuiting; the branch runs only
        // when none equals "NoValue" (ignoring case). For example, with a stored phone number and
        // auth code but no otpCode, the login form stays.
        if(!phoneNumber.equalsIgnoreCase("NoValue")&!authCode.equalsIgnoreCase("NoValue")&!otpCode.equalsIgnoreCase("NoValue")){
            // already logged in, go to the main screen
            SharedPreferences prefCity = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            boolean isCitySelected= prefCity.getBoolean("isCitySelected", false);
            if(isCitySelected){
                AppController.setDefaultCityFound(true);
                // Coordinates are stored as strings and parsed with Double.valueOf, which throws
                // NumberFormatException on non-numeric text.
                if(prefCity.getString("cityLat", null)!=null){AppController.setLatitude(Double.valueOf(prefCity.getString("cityLat", null)));}
                if(prefCity.getString("cityLng", null)!=null){AppController.setLongitude(Double.valueOf(prefCity.getString("cityLng", null)));}
            }
// Only sets the flag; nothing else in this method reports a version.
if(!isVersionUpdatedToServer){
    sharedPreferences.edit().putBoolean("VersionReported", true).commit();
}
            // The two branches differ only in personTypeKey: false for a non-vendor, true for a
            // vendor. NEW_TASK with CLEAR_TASK removes the login activity, so Back cannot return
            // to it.
            if(!isVendor){
                Intent intent = new Intent(getActivity(), com.ixtezo.activities.ActMain.class);
                intent.putExtra("personTypeKey", false);
                // To clean up all activities
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else if(isVendor){
                Intent intent = new Intent(getActivity(), com.ixtezo.activities.ActMain.class);
                intent.putExtra("personTypeKey", true);
                // To clean up all activities
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }//endIsVendor
        }//endIfAuth
        // The listeners are still attached after a redirect, because startActivity does not end
        // this method.
        edtPhnoId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    // Closes the keyboard once the phone field loses focus.
                    hideKeyboard(v);
                }//endIf
            }
        });
        btnLoginId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: terms accepted, field not empty, network available, exactly
                // 10 characters. Only then is the request sent.
                if(chkBxTermsId.isChecked()){
//check editText
                    if(edtPhnoId.getText().toString().equals(""))
                    {
CommonFunctions.toastShow(getActivity(),getResources().getString(R.string.pleaseEnterPhoneNumber),true);
                    }
                    else{
//contact server
                        if(isOnline()==true)
                        {
                            // Counts the characters as typed, untrimmed, and does not check that
                            // they are digits. A 9-digit entry gets the correct-number toast.
                            if(edtPhnoId.getText().length()==10){
                    // The "" argument is not read. The URL is taken from the field when
                    // LongOperation is constructed here, on the UI thread.
                    new LongOperation().execute("");
                            }else{CommonFunctions.toastShow(getActivity(),getResources().getString(R.string.pleaseEnterCorrectPhoneNumber), true);}

                        }
                        else{
                            // Shown instead of a request when isOnline reports no network.
                            DlgUniversalError.dlgTryAgain(getActivity(), getResources().getString(R.string.noInternetConnectivity),getFragmentManager().beginTransaction());
                        }
                    }
                }
                else{
CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.terms_conditions_warning),true);
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        prg.dismiss();
    }

    public void hideKeyboard(View view){
        InputMethodManager inputMethodManager =
                (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }
    /**
     * isConnectedOrConnecting is also true while a link is still being set up. A request can
     * therefore still fail and reach the connection-error path.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Its field initializers run on the UI thread at construction, before execute; the request
     * itself runs in doInBackground.
     */
    private class LongOperation  extends AsyncTask<String, Integer, String> {
        String formattedAddress = "";
        /**
         * The trimmed field text is appended as the phonenumber query parameter.
         */
        String url = "https://api.example:8001/Userlogin/?phonenumber=" + edtPhnoId.getText().toString().trim();
        JSONObject jsonobject;

        @Override
        protected void onPreExecute() {
//show Progress dialog
            if (prg != null) {
                // Replaces the dialog made in onResume with a fresh, non-cancelable one, so the
                // user cannot dismiss it while the request runs.
                prg = null;
            }
            prg = new ProgressDialog(getActivity());
            prg.setIndeterminate(true);
            prg.setCancelable(false);
            prg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            prg.show();
            // Called after show because ProgressDialog sets its own content when first shown;
            // setting the layout earlier would be overwritten.
            prg.setContentView(R.layout.prg_dialog_one);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            // each attempt starts afresh: no error, answer or message of an earlier one
            isErr = false;
            isServerResponsive = false;
            loginMsg = null;
            try {
                // A null result leaves isServerResponsive false. getRequestNoPayload returns "Did
                // not work!" rather than null when there is no content stream, and that text then
                // fails JSON parsing.
                result= FrgLogin.getRequestNoPayload(url);
                if(result==null)
                {isServerResponsive=false;}
                else if(result !=null){
                    isServerResponsive=true;
                    JSONObject parseObject = new JSONObject(result);
                    // getString throws JSONException when a key is absent. isServerResponsive is
                    // already true at that point, so onPostExecute takes the responsive branch
                    // with loginMsg still null.
                    loginMsg = parseObject.getString("message");
                    loginStatus = parseObject.getString("status");
                    // Kept so the OTP screen receives the number that was submitted.
                    phoneNumber = edtPhnoId.getText().toString();

                }

            } catch (ConnectTimeoutException e) {

                e.printStackTrace();
                if (!isErr) {
                    errMsg = e.getLocalizedMessage();
                    isErr = true;
                }
                publishProgress(2);
            } catch (SocketException e) {
                e.printStackTrace();
                if (!isErr) {
                    errMsg = e.getLocalizedMessage();
                    isErr = true;
                }
                publishProgress(2);
            } catch (IOException e) {
                e.printStackTrace();
                if (!isErr) {
                    errMsg = e.getLocalizedMessage();
                    isErr = true;
                }
                publishProgress(2);
            } catch (JSONException e) {
                if (!isErr) {
                    errMsg = e.getLocalizedMessage();
                    isErr = true;
                    // Requires an exact match of the trimmed message. Code 1 leads to the
                    // enter-valid-number toast.
                    if(errMsg.trim().toString().equals("No value for Vendor")){
                        publishProgress(1);
                    }
                    else{
                        publishProgress(0);
                    }
                }
            } catch (Exception e) {

                if (!isErr) {
                    errMsg = e.getLocalizedMessage();
                    isErr = true;
                }
                publishProgress(3);
            }
            // Always returns the same string; the real outcome travels through the fields.
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Integer... arrMsg) {
            // Runs on the UI thread. Once the fragment is detached, getActivity and getResources
            // can no longer be used, so the update is skipped.
            if (!isAdded()) {
                return;
            }
            // Code 3 shows nothing here; onPostExecute still reports the outcome afterwards.
            if (arrMsg[0] == 3) {    // Exception

            } else if (arrMsg[0] == 2) {//connection error
                CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
            } else if (arrMsg[0] == 0) {//JSON error
                if (isErr) {
                    CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.cannotConnectToServerTryLater), true);
                }
            }
            else if (arrMsg[0] == 1) {//invalid number
                if (isErr) {
                    CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.enterValidNumber), true);
                }
            }
        }
        @Override
        protected void onPostExecute(String result) {


            // The dialog is closed before the isAdded check, so it is dismissed even when the
            // screen has gone.
            if (prg.isShowing() && prg != null) {
                prg.dismiss();
            }
            // the screen was left (rotated or closed) while the request ran
            if (!isAdded()) {
                return;
            }
            // A failed request shows the slow-connection dialog. A parse failure after a response
            // shows the connection-delay toast, possibly after the JSON-error toast from
            // onProgressUpdate.
            if (!isServerResponsive) {
                DlgUniversalError.dlgConnectionSlowTryAgain(getActivity(), getActivity().getString(R.string.problemConnectingServerPleaseTryAgainLater), getActivity().getSupportFragmentManager().beginTransaction());
            } else if (isServerResponsive) {
                if(loginMsg!=null)
                {
                                // Compared ignoring case. A message matching none of the three
                                // cases shows nothing, and the user stays on this screen.
                                if(loginMsg.equalsIgnoreCase("Verify soon")){
                 ft=getActivity().getSupportFragmentManager().beginTransaction();
                FrgOtp otpFragment = FrgOtp.newInstance(phoneNumber);
                // Hides this fragment and puts FrgOtp, carrying the submitted number, in the
                // container. The back stack entry lets Back return here, and
                // commitAllowingStateLoss permits committing after the activity has saved its
                // state.
                ft.hide(FrgLogin.this);
                ft.replace(R.id.container, otpFragment, FrgOtp.class.getSimpleName())
                        .addToBackStack(FrgOtp.class.getSimpleName())
                        .commitAllowingStateLoss();

                }else if(loginMsg.equalsIgnoreCase("Invalid Number")) {
CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.enterValidNumber), true);
}else if(loginMsg.equalsIgnoreCase("Please contact solutionsinfini")) {
// Shown when the server names its SMS provider in the message.
CommonFunctions.toastShow(getActivity(), "Solutions infini server is down", true);
}
                    }else {
CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
}
            }
        }

    }

    /**
     * Blocking call, so it must not run on the UI thread. It sends the phonenumber and authtoken
     * headers from AppController with every request, login included, and uses the Keys connect and
     * read timeouts.
     */
    public static String getRequestNoPayload(String requestUrl)
            throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(requestUrl);
            request.setHeader("phonenumber", AppController.getPhoneNumber());
            request.setHeader("authtoken", AppController.getAuthCode());
            HttpParams httpParameters = request.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    Keys.CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters,
                    Keys.SOCKET_TIMEOUT);

            HttpResponse response = httpclient.execute(request);

            HttpEntity entity = response.getEntity();
            InputStream inStream = entity.getContent();

            String result;
            if (inStream != null){result = CommonFunctions.convertInputStreamToString(inStream);
                inStream.close();}
            else {result = "Did not work!";}

            return result;

        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }
}
