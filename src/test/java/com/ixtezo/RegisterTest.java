/*
 * Drives the service-provider registration screen in ActMain against the backend stub. open() logs
 * a customer in, opens the screen from the drawer and waits for the location, categories and
 * id-proof list. Helpers fill fields, tick languages in a dialog, pick a place on ActMap and
 * answer camera requests with a small PNG. The tests check that a complete form sets the saved
 * isVendor flag and gives the provider's drawer, that each missing or bad field is refused in
 * turn, and that refused or failed sends leave the button usable. controller and main are set by
 * open() and read by the view helpers, so open() runs first in each test.
 */
package com.ixtezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.activities.ActMap;
import com.ixtezo.fragments.FrgVendorProfile;
import com.ixtezo.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {
    /**
     * Android hands the file a camera intent names to the media scanner (MediaStore.scanFile)
     * before the camera starts; here the scanner answers the file itself.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true reports the provider as loaded when open() registers it.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Kept so pickOnMap can pause and resume the same activity and make the register screen reload
     * after the map returns.
     */
    private ActivityController<ActMain> controller;
    private ActMain main;

    /**
     * Logs in on a freshly set-up ActLogin; the intent returned is the one used to start ActMain.
     */
    private static Intent logIn(String phone) throws Exception {
        return logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), phone);
    }

    /** Opens "Register as service provider" from a customer's drawer; waits for the place, categories and id-proof types. */
    private void open(Intent loggedIn, int categories) throws Exception {
        controller = Robolectric.buildActivity(ActMain.class, loggedIn).setup();
        main = controller.get();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // populateItems lays out the drawer rows so getChildAt(3) returns a view to click; without
        // it the list has no children.
        shadowOf(drawer).populateItems();
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        // Ready means the container exists, the location field was filled, the category count
        // matches the expected number (0 is allowed) and the latest dialog is no longer showing.
        waitFor(() -> main.findViewById(R.id.categoryContainerId) != null && text(R.id.edtLocId).length() > 0
                && ((ViewGroup) main.findViewById(R.id.categoryContainerId)).getChildCount() == categories
                && !ShadowDialog.getLatestDialog().isShowing());
        // The camera feature and the scanner provider are set up so the picture dialog's capture
        // path can run and its output file can be resolved.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    /**
     * Row i among the id-proof rows still present, so after a removal the later rows move down one
     * index.
     */
    private ViewGroup proofRow(int i) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.dynAddrId)).getChildAt(i);
    }

    private void addProof() throws Exception {
        main.findViewById(R.id.imgAddMoreId).performClick();
    }

    private void chooseLanguages(int... items) throws Exception {
        main.findViewById(R.id.AutoComTvLanguageId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            // Rows are checked by position in the dialog's list; in the first test positions 0 and
            // 1 read back as English, Kannada.
            dialog.getListView().setItemChecked(item, true);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button writes the checked items into the field; waiting for the dismissal
        // keeps later reads from racing it.
        waitFor(() -> !dialog.isShowing());
    }

    /** Takes a photo with the camera offered in the picture dialog: answers a small image file. */
    private void takePhoto() throws Exception {
        // Item 0 of the latest alert starts a capture activity for result; its EXTRA_OUTPUT names
        // the file the app reads afterwards.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent folder may not exist yet, so it is made before writing.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 20x20 PNG is written so the app can decode the photo; an empty file would
            // decode to no bitmap.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK for the same request the activity started; the data intent is empty
        // because the file itself is the result.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Reads the flag the app stores in MyPref once a registration succeeds; false when the key is
     * absent.
     */
    private static boolean savedVendor() {
        return context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("isVendor", false);
    }

    /** Opens ActMap from the register screen, searches a place there and confirms the point found. */
    private void pickOnMap(String place, double latitude) throws Exception {
        main.findViewById(R.id.imgViewLocPoiId).performClick();
        // ActMap is built from the intent ActMain just started, so it receives whatever the
        // register screen put in it.
        ActMap map = Robolectric.buildActivity(ActMap.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The register screen's location is cleared so the final wait can tell when it is refilled
        // from the map.
        type(R.id.edtLocId, "");
        TextView shown = (TextView) map.findViewById(R.id.poiAddress);
        // The map is ready once it shows an address for its starting point.
        waitFor(() -> shown.length() > 0);
        // MapsTest.search yields an intent for a new ActMap at the searched place; the wait needs
        // AppController's latitude to equal the given value exactly, e.g. 12.9698 in the first
        // test.
        map = Robolectric.buildActivity(ActMap.class, MapsTest.search(map, place)).setup().get();
        waitFor(() -> AppController.getLatitude() == latitude);
        map.findViewById(R.id.btnConfirmId).performClick();
        // Map reference coordinates are zeroed so this pick does not carry into later steps or
        // tests.
        AppController.setMapRefLatitude(0);
        AppController.setMapRefLongitude(0);
        // Pausing and resuming ActMain makes the register screen read the confirmed place.
        controller.pause().resume();
        // the address, then the categories and id-proof types it reloads
        waitFor(() -> text(R.id.edtLocId).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        // The current coordinates are zeroed only after the reload has used them.
        AppController.setLatitude(0);
        AppController.setLongitude(0);
    }

    @Test
    public void registerAtPlacePickedOnMapThenLogInAsServiceProvider() throws Exception {
        // Five categories are expected for this customer's city.
        open(logIn("9876507101"), 5);
        type(R.id.edtNameId, "Asha Naik");
        // The name typed before the map trip must survive the pause and resume, as the assert
        // below checks.
        pickOnMap("Whitefield", 12.9698);
        assertEquals("Whitefield, Bengaluru, Karnataka 560066, India", text(R.id.edtLocId));
        assertEquals("Asha Naik", text(R.id.edtNameId));
        chooseLanguages(0, 1);
        assertEquals("English, Kannada", text(R.id.AutoComTvLanguageId));
        type(R.id.edtYearExpId, "7");
        type(R.id.edtZipId, "560066");
        ((CheckBox) ((ViewGroup) main.findViewById(R.id.categoryContainerId)).getChildAt(1).findViewWithTag("categoryChkBxTag")).setChecked(true);
        // three id-proof rows: the first and the last removed, the photo taken for the middle one
        addProof();
        addProof();
        addProof();
        // Removing row 0 shifts the others up: row 0 is now the former middle row, whose picture
        // is taken, and row 1 the former last row, removed next.
        proofRow(0).findViewWithTag("imgMinusTag").performClick();
        proofRow(0).findViewWithTag("addrImgTag").performClick();
        takePhoto();
        proofRow(1).findViewWithTag("imgMinusTag").performClick();
        // The profile picture goes through the same dialog and capture path.
        main.findViewById(R.id.btnProfilePicId).performClick();
        takePhoto();
        // A capture activity is made resolvable for ACTION_IMAGE_CAPTURE before the portfolio
        // button; its dialog is then answered by takePhoto like the others.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        main.findViewById(R.id.btnPortfolioImgId).performClick();
        takePhoto();

        main.findViewById(R.id.btnRegisterId).performClick();
        // Registration has finished once the saved isVendor flag turns true.
        waitFor(RegisterTest::savedVendor);
        // This stored user record supplies the ServiceProviderId and the portfolio count checked
        // at the end.
        JsonObject user = backend.store.users.get("9876507101");
        // the confirm button refreshes ActMain: the service provider's drawer, its rows titled
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        main = Robolectric.buildActivity(ActMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Seven drawer rows mark the provider's menu; the same count after a fresh login later
        // shows the role is restored.
        assertEquals(7, drawer.getAdapter().getCount());
        shadowOf(drawer).populateItems();
        // Positions 4 and 5 of the provider's drawer open the jobs list and the Post a job screen.
        drawer.performItemClick(drawer.getChildAt(4), 4, 4);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FrgMyJobsList") != null);
        drawer.performItemClick(drawer.getChildAt(5), 5, 5);
        waitFor(() -> "Post a job".equals(main.getSupportActionBar().getTitle()));
        ListView tiles = (ListView) main.findViewById(R.id.lstHomeId);
        waitFor(() -> tiles.getAdapter() != null);
        shadowOf(tiles).populateItems();
        // The first home tile's image must come from the plumber drawable resource.
        assertEquals(R.drawable.plumber, shadowOf(((ImageView) tiles.getChildAt(0).findViewById(R.id.imageLeftId)).getDrawable()).getCreatedFromResId());

        // a customer near Whitefield finds the provider there
        main = Robolectric.buildActivity(ActMain.class, logIn("9876507105")).setup().get();
        drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        shadowOf(drawer).populateItems();
        // Position 2 of a customer's drawer opens the provider search.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        waitFor(() -> main.findViewById(R.id.edtSearchId) != null);
        TextView search = (TextView) main.findViewById(R.id.edtSearchId);
        search.setText("Whitefield");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Exactly one result means only the new provider is near the searched place; a distance of
        // 0 follows from having registered at that same place.
        waitFor(() -> main.findViewById(R.id.lst) != null && ((ListView) main.findViewById(R.id.lst)).getCount() == 1);
        ListView found = (ListView) main.findViewById(R.id.lst);
        View asha = found.getAdapter().getView(0, null, found);
        assertEquals("Asha Naik", ((TextView) asha.findViewById(R.id.txtMsgNameId)).getText().toString());
        assertEquals("Distance (km): 0", ((TextView) asha.findViewById(R.id.txtLocationId)).getText().toString());

        // logged out, then in again
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().commit();
        // With MyPref cleared the session is gone, so this login rebuilds the role from the
        // backend, and the drawer count shows it as a provider again.
        main = Robolectric.buildActivity(ActMain.class, logIn("9876507101")).setup().get();
        assertEquals(7, ((ListView) main.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
        // The profile is opened with the id the backend stored, committed at once so its views
        // exist for the waits.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                FrgVendorProfile.newInstance(user.get("ServiceProviderId").getAsString())).commitNow();
        waitFor(() -> "Asha Naik".equals(text(R.id.txtUserNameId)));
        assertEquals("Electrician", text(R.id.categoryId));
        assertEquals("English, Kannada", text(R.id.txtLanguagesId));
        assertEquals("7", text(R.id.txtYearsOfExpId));
        // The city name is appended after the full address.
        assertEquals("Whitefield, Bengaluru, Karnataka 560066, India, Bengaluru", text(R.id.txtAddressId));
        ViewGroup proof = (ViewGroup) ((ViewGroup) main.findViewById(R.id.adrrProofContainer)).getChildAt(0);
        assertEquals("Aadhaar card", ((TextView) proof.getChildAt(0)).getText().toString());
        // Exactly one portfolio image reached the backend, the one taken with the portfolio
        // button.
        assertEquals(1, user.getAsJsonArray("portfolio").size());
    }

    @Test
    public void refusedInputs() throws Exception {
        // Each press is refused by the next check in order: name, location, language, experience,
        // zip, then photo and category, then geocoding.
        open(logIn("9876507103"), 5);
        // The location open() filled in is cleared so the location check can fail after the name
        // check.
        type(R.id.edtLocId, "");
        main.findViewById(R.id.btnRegisterId).performClick();
        assertEquals(str(R.string.str_enter_your_name), alert());
        type(R.id.edtNameId, "Ravi Shetty");
        main.findViewById(R.id.btnRegisterId).performClick();
        assertEquals(str(R.string.str_enter_your_location), alert());
        // A filled location passes the field check and fails only later, at geocoding.
        type(R.id.edtLocId, "Atlantis");
        main.findViewById(R.id.btnRegisterId).performClick();
        // Language and experience refusals come as toasts, the others as alert dialogs.
        waitForToast(str(R.string.str_enter_your_language));
        chooseLanguages(2);
        main.findViewById(R.id.btnRegisterId).performClick();
        waitForToast(str(R.string.str_enter_your_experience));
        type(R.id.edtYearExpId, "3");
        // A five-digit zip is refused; the six-digit one below passes.
        type(R.id.edtZipId, "56003");
        main.findViewById(R.id.btnRegisterId).performClick();
        assertEquals(str(R.string.enterValidZipcode), alert());
        type(R.id.edtZipId, "560034");
        // An id-proof row without a photo is added so the photo check has something to refuse.
        addProof();
        main.findViewById(R.id.btnRegisterId).performClick();
        // both refusals show: the photo missing, and no category
        assertEquals("Select atleast one category", alert());
        // The empty row is removed and a category ticked, leaving only geocoding to fail.
        proofRow(0).findViewWithTag("imgMinusTag").performClick();
        ((CheckBox) ((ViewGroup) main.findViewById(R.id.categoryContainerId)).getChildAt(0).findViewWithTag("categoryChkBxTag")).setChecked(true);
        // a place the geocoder doesn't know: nothing is sent
        main.findViewById(R.id.btnRegisterId).performClick();
        waitForToast(str(R.string.SeaLocCannotBeAccessed));
        // The customer's record in the backend store keeps isVendor false.
        assertFalse(backend.store.users.get("9876507103").get("isVendor").getAsBoolean());
    }

    @Test
    public void refusedRegistrationKeepsCustomerAndMayBeSentAgain() throws Exception {
        // a city without categories: the stand-in refuses a registration without one
        Intent loggedIn = logIn("9876507104");
        // The saved city id is overwritten before open(), which then expects zero categories.
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("id", "9").commit();
        open(loggedIn, 0);
        type(R.id.edtNameId, "Kiran Rao");
        chooseLanguages(0);
        type(R.id.edtYearExpId, "2");
        type(R.id.edtZipId, "560001");
        main.findViewById(R.id.btnRegisterId).performClick();
        waitForToast(str(R.string.registrationNotSuccessful));
        // A refused registration must not set isVendor.
        assertFalse(savedVendor());
        // Toasts are reset so the second wait sees a new toast rather than the first one.
        ShadowToast.reset();
        main.findViewById(R.id.btnRegisterId).performClick();
        waitForToast(str(R.string.registrationNotSuccessful));
    }

    @Test
    public void failedRegistrationMayBeSentAgain() throws Exception {
        open(logIn("9876507106"), 5);
        type(R.id.edtNameId, "Meera Das");
        // far from the places the other tests search
        type(R.id.edtLocId, "Vidyanagar");
        chooseLanguages(0);
        type(R.id.edtYearExpId, "4");
        type(R.id.edtZipId, "580031");
        ((CheckBox) ((ViewGroup) main.findViewById(R.id.categoryContainerId)).getChildAt(0).findViewWithTag("categoryChkBxTag")).setChecked(true);
        // the stand-in answers the first registration with no JSON object
        Backend.Api registers = endpoint("registerAsVendor");
        int[] sent = {0};
        // sent is a one-element array so the lambda can count; the first call gives 1 and answers
        // the plain string busy, the second gives 2 and goes to the saved handler.
        backend.register("registerAsVendor", false, call -> ++sent[0] == 1 ? "busy" : registers.handle(call));
        try {
            main.findViewById(R.id.btnRegisterId).performClick();
            waitForToast(str(R.string.registrationNotSuccessful));
            // The register button is still visible after the failed answer, so it can be pressed
            // again.
            assertEquals(View.VISIBLE, main.findViewById(R.id.btnRegisterId).getVisibility());
            main.findViewById(R.id.btnRegisterId).performClick();
            waitFor(RegisterTest::savedVendor);
            // Exactly two sends reached the backend, one per click.
            assertEquals(2, sent[0]);
        } finally {
            // The saved handler is put back even when an assertion fails, so later tests get the
            // usual endpoint.
            backend.register("registerAsVendor", false, registers);
        }
    }
}
