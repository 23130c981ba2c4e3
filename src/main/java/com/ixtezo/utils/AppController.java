/*
 * Holds app-wide settings and user data in static fields with static getters and setters, so any
 * class can read the current location, address, category, login and vendor details without passing
 * objects around. The values last only as long as the process and start at Java defaults or the
 * initial values shown. On startup the application replaces the platform's default typefaces with
 * bundled Open Sans fonts, so text drawn in the default font uses Open Sans.
 */
package com.ixtezo.utils;

import android.app.Application;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class AppController extends Application {

    public static boolean isHorizontalListTransaction() {
        return horizontalListTransaction;
    }

    public static void setHorizontalListTransaction(boolean horizontalListTransaction) {
        AppController.horizontalListTransaction = horizontalListTransaction;
    }

    /**
     * Public as well as wrapped by accessors, so it can be changed either way.
     */
    public static boolean horizontalListTransaction = false;


    public static String getCityInfoInArray() {
        return cityInfoInArray;
    }

    public static void setCityInfoInArray(String cityInfoInArray) {
        AppController.cityInfoInArray = cityInfoInArray;
    }

    private static String cityInfoInArray;

    /**
     * Both start at 0.0 and are kept apart from the current latitude and longitude below.
     */
    private static double mapRefLatitude = 0.0, mapRefLongitude = 0.0;

    public static double getMapRefLatitude() {
        return mapRefLatitude;
    }
    public static void setMapRefLatitude(double _setMapRefLatitude) {
        mapRefLatitude= _setMapRefLatitude;
    }
    public static double getMapRefLongitude() {
        return mapRefLongitude;
    }
    public static void setMapRefLongitude(double _setMapRefLongitude) {
        mapRefLongitude= _setMapRefLongitude;
    }

    public static boolean isDefaultCityFound() {
        return isDefaultCityFound;
    }

    public static void setDefaultCityFound(boolean isDefaultCityFound) {
        AppController.isDefaultCityFound = isDefaultCityFound;
    }

    private static boolean isDefaultCityFound;

    public static double getDefaultLatitude() {
        return defaultLatitude;
    }

    public static void setDefaultLatitude(double defaultLatitude) {
        AppController.defaultLatitude = defaultLatitude;
    }

    public static double getDefaultLongitude() {
        return defaultLongitude;
    }

    public static void setDefaultLongitude(double defaultLongitude) {
        AppController.defaultLongitude = defaultLongitude;
    }

    /**
     * Fallback coordinates returned by getLatitude and getLongitude when no current position is
     * stored.
     */
    private static double defaultLatitude;
    private static double defaultLongitude;

    private static float accuracy;

    public static String transactionName;
    public static String GCM_ID="YOUR_GCM_SENDER_ID";

    public static String getButtonColor() {
        return buttonColor;
    }

    public static void setButtonColor(String buttonColor) {
        AppController.buttonColor = buttonColor;
    }

    /**
     * Starts as blueSilver until setButtonColor replaces it.
     */
    private static String buttonColor = "blueSilver";

    private static String formattedAddress;

    private static int categoryId;
    private static double latitude;
    private static double longitude;

    public static String getFormattedAddress() {
        return formattedAddress;
    }

    public static void setFormattedAddress(String _formattedAddress){
        formattedAddress = _formattedAddress;
    }

    public static int getCategoryId() { return categoryId; }

    public static double getLatitude() {
        // Exactly 0 counts as no position: with latitude 0 and a default of 12.5, this returns
        // 12.5, so a real reading of 0 also falls back to the default.
        return (latitude == 0) ? defaultLatitude : latitude;
    }

    public static double getLongitude() {
        // Same fallback as getLatitude but applied to longitude on its own, so one axis can come
        // from the default and the other from the stored value.
        return (longitude == 0) ? defaultLongitude : longitude;
    }

    public static String getAuthCode() {
        return authCode;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static boolean getIsVendor() {
        return isVendor;
    }

    public static String getPin() {
        return pin;
    }

    public static String getState() {
        return state;
    }

    public static String getCity() {
        return city;
    }

    public static String getCountry() {
        return country;
    }

    public static String getArea() {
        return area;
    }

    private static String authCode;
    private static String phoneNumber;
    private static boolean isVendor;
    private static String pin;
    private static String state;
    private static String city;
    private static String country;
    private static String area;

    public static void setCategoryId(int _categoryId) {
        categoryId = _categoryId;
    }
    public static void setArea(String _area) { area = _area; }
    public static void setCountry(String _country) { country = _country; }
    public static void setState(String _state) { state = _state; }
    public static void setCity(String _city) { city = _city; }
    public static void setPin(String _pin) { pin = _pin; }
    public static void setAuthCode(String _authCode) { authCode = _authCode; }
    public static void setPhoneNumber(String _phoneNumber) { phoneNumber = _phoneNumber; }
    public static void setIsVendor(boolean _isVendor) { isVendor = _isVendor; }
    public static void setLatitude(double _latitude) { latitude = _latitude; }
    public static void setLongitude(double _longitude) { longitude = _longitude; }

    public static float getAccuracy() {
        return accuracy;
    }

    public static void setAccuracy(float accuracy) {
        AppController.accuracy = accuracy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application onCreate runs before any activity is created, so screens inflated later
        // already get the replaced fonts.
        setDefaultFont();

    }

    // Replaces the system default typefaces with the bundled Open Sans fonts via reflection.
    private void setDefaultFont() {
        // Every exception, including errors, is swallowed, so a missing asset or field leaves the
        // app running. Fields assigned before the failure keep Open Sans, and later ones keep the
        // platform faces.
        try {


            Typeface boldTypeFace = Typeface.createFromAsset(getApplicationContext().getResources().getAssets(), "fonts/OpenSans-Bold.ttf");
            Typeface italicTypeFace = Typeface.createFromAsset(getApplicationContext().getResources().getAssets(), "fonts/OpenSans-Italic.ttf");
            Typeface boldItaliicTypeFace = Typeface.createFromAsset(getApplicationContext().getResources().getAssets(), "fonts/OpenSans-BoldItalic.ttf");
            Typeface regularTypeFace = Typeface.createFromAsset(getApplicationContext().getResources().getAssets(), "fonts/OpenSans-Regular.ttf");


            // DEFAULT is a public static final field, so it is set through reflection.
            Field DEFAULT = Typeface.class.getDeclaredField("DEFAULT");
            DEFAULT.setAccessible(true);
            // DEFAULT gets the regular face and DEFAULT_BOLD the bold one.
            DEFAULT.set(null, regularTypeFace);

            Field BOLD = Typeface.class.getDeclaredField("DEFAULT_BOLD");
            BOLD.setAccessible(true);
            BOLD.set(null, boldTypeFace);

            // sDefaults is indexed by style constant, so the array order of regular, bold, italic
            // and bold italic matches NORMAL, BOLD, ITALIC and BOLD_ITALIC when a style is
            // requested from the default family.
            Field sDefaults = Typeface.class.getDeclaredField("sDefaults");
            sDefaults.setAccessible(true);
            sDefaults.set(null, new Typeface[]{
                    regularTypeFace,
                    boldTypeFace,
                    italicTypeFace,
                    boldItaliicTypeFace
            });

        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        } catch (Throwable e) {

        }

    }


}
