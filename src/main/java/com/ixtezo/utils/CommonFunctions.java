package com.ixtezo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtezo.beans.MyJobDetailsServiceProvidersReviews;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: server requests, toasts, connectivity, dates and times.
 */
public class CommonFunctions {

    public static void toastShow(Context context, String message, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    /** GET with the session headers; returns the body, or null when there is none. */
    public static String getRequestNoPayload(String requestUrl) throws Exception {
        return execute(new HttpGet(requestUrl));
    }

    /** GET of the category list; the city id goes in the "city" header. */
    public static String getRequestNoPayloadCategoryRequest(String requestUrl, String cityParam) throws Exception {
        HttpGet request = new HttpGet(requestUrl);
        if (cityParam != null) {
            request.setHeader("city", cityParam);
        }
        return execute(request);
    }

    /** POST of a JSON body with the session headers; returns the body, or null when there is none. */
    public static String postRequestWithPayload(String requestUrl, String jsonPayload) throws Exception {
        HttpPost request = new HttpPost(requestUrl);
        StringEntity entity = new StringEntity(jsonPayload, "UTF-8");
        entity.setContentType("application/json");
        request.setEntity(entity);
        return execute(request);
    }

    private static String execute(HttpRequestBase request) throws IOException {
        request.setHeader("phonenumber", AppController.getPhoneNumber());
        request.setHeader("authtoken", AppController.getAuthCode());
        return fetch(request);
    }

    /** Sends a request with the Keys time-outs and no session headers; returns the body, or null when there is none. */
    static String fetch(HttpRequestBase request) throws IOException {
        HttpParams httpParameters = request.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, Keys.CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, Keys.SOCKET_TIMEOUT);
        HttpResponse response = new DefaultHttpClient().execute(request);
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return null;
        }
        InputStream inStream = entity.getContent();
        try {
            return convertInputStreamToString(inStream);
        } finally {
            inStream.close();
        }
    }

    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String INDIAN_DATE = "dd/MM/yyyy";
    private static final String MONTH_NAME_DATE = "MMM dd, yyyy";
    private static final String AM_PM_TIME = "hh:mm a";

    /** Server date (yyyy-MM-dd, also unpadded as the pickers build it) to dd/MM/yyyy. */
    public static String parseDateToIndianFormat(String date) {
        return convertDate(date, SERVER_DATE, INDIAN_DATE);
    }

    /** dd/MM/yyyy (or dd-MM-yyyy) back to the server's yyyy-MM-dd. */
    public static String parseDateToIndianFormatVisversa(String date) {
        return convertDate(date.replace('-', '/'), INDIAN_DATE, SERVER_DATE);
    }

    /** dd/MM/yyyy (or dd-MM-yyyy) to the server's yyyy-MM-dd. */
    public static String parseServerFormat(String date) {
        return parseDateToIndianFormatVisversa(date);
    }

    /** yyyy-MM-dd to "MMM dd, yyyy" (e.g. "Mar 05, 2024"). */
    public static String parseDateToMMddyyyy(String date) {
        return convertDate(date, SERVER_DATE, MONTH_NAME_DATE);
    }

    /** yyyy-MM-dd to "MMM dd, yyyy", as shown in the confirmation messages. */
    public static String parseYyyyMmDdIntoMmmDdYyyy(String date) {
        return convertDate(date, SERVER_DATE, MONTH_NAME_DATE);
    }

    /** yyyy-MMM-dd (e.g. "2024-Mar-05") to yyyy-MM-dd. */
    public static String parseYyyyMmmDdIntoYyyyMmDd(String date) {
        return convertDate(date, "yyyy-MMM-dd", SERVER_DATE);
    }

    /** The server's yyyy-MM-dd shown as dd-MM-yyyy. */
    public static String parseDdMmYyyyIntoYyyyMmDdSecondFormat(String date) {
        return convertDate(date, SERVER_DATE, "dd-MM-yyyy");
    }

    /** Short day name ("Tue") of a yyyy-MM-dd date. */
    public static String getDay(String date) {
        return convertDate(date, SERVER_DATE, "EEE");
    }

    /** Server time (HH:mm:ss+05:30) to hh:mm AM/PM. */
    public static String formatTime(String time) {
        return convertDate(time.split("\\+")[0], "HH:mm", AM_PM_TIME);
    }

    /** Server time (HH:mm:ss+05:30) to HH:mm. */
    public static String getTimeToDisplay(String time) {
        return convertDate(time.split("\\+")[0], "HH:mm", "HH:mm");
    }

    /** HH:mm:ss to hh:mm AM/PM. */
    public static String convertTimeToAmPmFormat(String time) {
        return convertDate(time, "HH:mm", AM_PM_TIME);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat(SERVER_DATE + " HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** Now as a file name, unique to the second. */
    public static String getCurrentDateTimeAsFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    }

    /** The time of a message sent now, hh:mm AM/PM. */
    public static String chatMessageCurrentDateAndTimeDisplay() {
        return new SimpleDateFormat(AM_PM_TIME, Locale.ENGLISH).format(new Date());
    }

    /** A server date-time (yyyy-MM-dd'T'HH:mm:ss+05:30) as "dd/MM/yyyy, hh:mm AM/PM". */
    public static String chatMessageDateAndTimeDisplay(String dateTime) {
        String[] parts = dateTime.split("T");
        if (parts.length < 2) {
            return parseDateToIndianFormat(dateTime);
        }
        return parseDateToIndianFormat(parts[0]) + ", " + formatTime(parts[1]);
    }

    /** True when time1 is later than time2 (H:mm, HH:mm:ss or HH:mm:ss+05:30). */
    public static boolean timeValidationForPastTime(String time1, String time2) {
        return minutesOfDay(time1) > minutesOfDay(time2);
    }

    /** True when both times have the same hour and minute. */
    public static boolean timeValidationBothTimeAreEqual(String time1, String time2) {
        return minutesOfDay(time1) == minutesOfDay(time2);
    }

    /** True when time1 is earlier than time2. */
    public static boolean twoTimesAreBefore(String time1, String time2) {
        return minutesOfDay(time1) < minutesOfDay(time2);
    }

    /** True when the picked time is not earlier than the current time (both H:mm). */
    public static boolean isTimeValidationForPresentTIme(String currentTime, String pickedTime) {
        return minutesOfDay(pickedTime) >= minutesOfDay(currentTime);
    }

    /** True when the date (d-M-yyyy) is today or later than today (dd-MM-yyyy). */
    public static boolean isDateValidFormatDdMmYyy(String date, String today) {
        return compareDdMmYyyy(date, today) >= 0;
    }

    /** True when the date (d-M-yyyy) is later than today (dd-MM-yyyy). */
    public static boolean isDateTomorrowFormatDdMmYyy(String date, String today) {
        return compareDdMmYyyy(date, today) > 0;
    }

    /** True when the date (d-M-yyyy) is today (dd-MM-yyyy). */
    public static boolean isDateTodayFormatDdMmYyy(String date, String today) {
        return compareDdMmYyyy(date, today) == 0;
    }

    /** A JSON object with the one given string field. */
    public static String pepJson(String key, String value) {
        return "{" + JSONObject.quote(key) + ":" + JSONObject.quote(value) + "}";
    }

    /** The bitmap as PNG, base64 without line breaks. */
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /** Average of the reviews' timeliness, skills and professional scores; 0 for none. */
    public static float calculateRating(List<MyJobDetailsServiceProvidersReviews> reviews) {
        if (reviews == null || reviews.isEmpty()) {
            return 0;
        }
        float total = 0;
        for (MyJobDetailsServiceProvidersReviews review : reviews) {
            total += (review.getTimliness() + review.getSkills() + review.getProfessional()) / 3f;
        }
        return total / reviews.size();
    }

    /** Shows the drawable in the given dialog, as an ImageView. */
    public static void ShowImageInDialog(Context context, Dialog dialog, Drawable drawable) {
        ImageView image = new ImageView(context);
        image.setImageDrawable(drawable);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static boolean isDeviceSupportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /** Stand-in: there is no Google Play services library; the device stand-in has maps. */
    public static boolean isGoogleservicesConnected() {
        return true;
    }

    /** Stand-in: see isGoogleservicesConnected. */
    public static boolean checkGooglePlayServicesAvailable(Activity activity) {
        return isGoogleservicesConnected();
    }

    /** The value read with one pattern and written with another; the value itself when it does not parse. */
    private static String convertDate(String value, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value.trim());
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return value;
        }
    }

    private static int compareDdMmYyyy(String date1, String date2) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            return format.parse(date1).compareTo(format.parse(date2));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Minutes since midnight of "H:m", "HH:mm:ss" or "HH:mm:ss+05:30". */
    private static int minutesOfDay(String time) {
        String[] parts = time.trim().split("[:+]");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
