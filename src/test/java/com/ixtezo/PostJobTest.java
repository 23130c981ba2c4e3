/*
 * Drives the post-job flow through Robolectric: openForm logs a user in and opens the first home
 * tile, and fillForm walks the form to its map step. Each test then posts, saves a draft, searches
 * for a place or enters bad input. It checks the outcome against the jobs in the backend store
 * through jobOf, and against toasts, dialogs and started activities. Every test logs in with its
 * own phone number, so jobOf finds only that test's job even though all tests read the same store.
 */
package com.ixtezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtezo.activities.ActBuyCredits;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.fragments.FrgAddNewJobs;
import com.ixtezo.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PostJobTest extends AppTest {

    /** Logs in, opens the home's first tile (Plumber) and answers the screen with the form. */
    static ActMain openForm(String phone) throws Exception {
        // The intent that logIn returns from the login screen starts ActMain, so the home screen
        // opens already signed in as phone.
        ActMain main = Robolectric.buildActivity(ActMain.class, logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), phone)).setup().get();
        ListView tiles = (ListView) main.findViewById(R.id.lstHomeId);
        // The list's adapter may not be set yet when setup returns, so this waits before
        // populateItems needs one.
        waitFor(() -> tiles.getAdapter() != null);
        // Robolectric lays out no list rows by itself; populateItems creates them so getChildAt(0)
        // returns the first tile.
        shadowOf(tiles).populateItems();
        tiles.getChildAt(0).findViewById(R.id.layoutLeftId).performClick();
        // Both the fragment tag and the category name view are awaited, since the fragment can be
        // added before its view exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FrgAddNewJobs.class.getSimpleName()) != null
                && main.findViewById(R.id.txtCategoryNameId) != null);
        return main;
    }

    /** Fills What (title, description), keeps When at "as soon as possible", waits for the map centre's address. */
    static ActMain fillForm(ActMain main) throws Exception {
        type(main, R.id.edtJobTitleId, "Leaking tap");
        type(main, R.id.edtJobDescId, "The kitchen tap drips");
        // Each click on the post button moves the form one step on from What, so two clicks reach
        // the map step while When keeps its default.
        main.findViewById(R.id.btnPostJobId).performClick();
        main.findViewById(R.id.btnPostJobId).performClick();
        // Callers such as the photo test read poiAddress right after this returns, so it must be
        // shown first.
        waitFor(() -> main.findViewById(R.id.poiAddress).getVisibility() == View.VISIBLE);
        return main;
    }

    static void type(ActMain main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    static JsonObject jobOf(String phone) {
        // Returns the first stored job whose owner's phonenumber equals phone, or null when that
        // user has none; with several, the store's iteration order decides.
        for (JsonObject job : backend.store.jobs.values()) {
            if (job.getAsJsonObject("userId").get("phonenumber").getAsString().equals(phone)) {
                return job;
            }
        }
        return null;
    }

    static AlertDialog waitForDialog() throws Exception {
        // ProgressDialog extends AlertDialog, so a spinner shown while a request runs would
        // otherwise end the wait before the real dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tileOpensFormForItsCategory() throws Exception {
        ActMain main = openForm("9876501001");
        assertEquals("Plumber", ((TextView) main.findViewById(R.id.txtCategoryNameId)).getText().toString());
        assertEquals("Taps, pipes and leaks", ((TextView) main.findViewById(R.id.edtJobDescId)).getHint().toString());
        // Opening the first tile is expected to make category id 1 the current one in
        // AppController.
        assertEquals(1, AppController.getCategoryId());
    }

    @Test
    public void postingWithoutSubscriptionOffersToBuy() throws Exception {
        ActMain main = fillForm(openForm("9876501002"));
        // This third click posts; with no subscription entry for this phone, the app offers to buy
        // one instead.
        main.findViewById(R.id.btnPostJobId).performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals(str(R.string.paymentGatewayRenewMessage), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ActBuyCredits.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Taking the buy offer leaves nothing stored for this user.
        assertNull(jobOf("9876501002"));
    }

    @Test
    public void postingWithSubscriptionSavesJobWithAddressAndPhoto() throws Exception {
        // A far-future end date gives this phone an active subscription before it logs in.
        backend.store.subscriptions.put("9876501003", "2099-12-31");
        ActMain main = openForm("9876501003");
        // With a camera reported, the photo dialog's first item is expected to start the camera
        // capture.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        main.findViewById(R.id.imgAddPhoto).performClick();
        shadowOf(waitForDialog()).clickOnItem(0);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // No camera app runs under Robolectric, so the test writes a 20 by 20 PNG to the
        // EXTRA_OUTPUT path itself and then hands back RESULT_OK, as the camera would.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The address is read before posting so it can be compared with the street_address2 saved
        // with the job.
        String address = ((TextView) fillForm(main).findViewById(R.id.poiAddress)).getText().toString();
        main.findViewById(R.id.btnPostJobId).performClick();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // The drawer's checked item moving to position 1 marks that posting finished; only then is
        // the job read.
        waitFor(() -> drawer.getCheckedItemPosition() == 1);
        JsonObject job = jobOf("9876501003");
        assertEquals("Open", job.getAsJsonObject("jobstatusId").get("statustitle").getAsString());
        assertEquals("Leaking tap", job.get("title").getAsString());
        assertEquals(address, job.getAsJsonObject("addressId").get("street_address2").getAsString());
        String file = job.getAsJsonArray("JobGallery").get(0).getAsJsonObject().get("files").getAsString();
        // The last path segment of the stored file URL names the upload, so this proves the photo
        // reached the backend.
        assertNotNull(backend.store.upload(file.substring(file.lastIndexOf('/') + 1)));
    }

    @Test
    public void draftWithDateAndTimeIsSavedWithoutSubscription() throws Exception {
        ActMain main = openForm("9876501004");
        // The title stays empty here; fillForm types it after the test returns to What.
        type(main, R.id.edtJobDescId, "The kitchen tap drips");
        main.findViewById(R.id.btnWhenId).performClick();
        // Chooses a specified time instead of as soon as possible, which brings up the date and
        // time fields.
        main.findViewById(R.id.btnRdSpecifiedId).performClick();
        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the picked date after today.
        day.add(Calendar.DAY_OF_MONTH, 2);
        main.findViewById(R.id.txtDateId).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.txtTimeId).performClick();
        // The time picker is awaited before the latest dialog is cast to it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // The label shows 10:30 in 24-hour form once the picked time is applied.
        waitFor(() -> "10:30".equals(((TextView) main.findViewById(R.id.txtTimeId)).getText().toString()));
        // Back to What, since fillForm starts from that step.
        main.findViewById(R.id.btnWhatId).performClick();
        // Saving a draft needs no subscription entry, unlike posting.
        fillForm(main).findViewById(R.id.btnSaveDraftId).performClick();
        waitFor(() -> jobOf("9876501004") != null);
        JsonObject job = jobOf("9876501004");
        assertEquals("draft", job.getAsJsonObject("jobstatusId").get("statustitle").getAsString());
        // The stored need-by value is the picked day as yyyy-MM-dd, then T10:30:00 from the time
        // picker, then a fixed +05:30 offset.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "T10:30:00+05:30", job.get("needbydate").getAsString());
    }

    @Test
    public void searchedPlaceShowsItsAddress() throws Exception {
        ActMain main = fillForm(openForm("9876501006"));
        main.findViewById(R.id.btnSearchId).performClick();
        // An empty search box is refused with a toast.
        waitForToast(str(R.string.str_enter_the_address));
        type(main, R.id.edtSearchId, "Atlantis");
        main.findViewById(R.id.btnSearchId).performClick();
        // A name the search cannot resolve gives the cannot-be-accessed toast.
        waitForToast(str(R.string.SeaLocCannotBeAccessed));
        type(main, R.id.edtSearchId, "Jayanagar");
        main.findViewById(R.id.btnSearchId).performClick();
        // A found place replaces the map centre's address with one that starts with the searched
        // name.
        waitFor(() -> ((TextView) main.findViewById(R.id.poiAddress)).getText().toString().startsWith("Jayanagar"));
    }

    @Test
    public void refusedInputs() throws Exception {
        ActMain main = openForm("9876501005");
        main.findViewById(R.id.btnPostJobId).performClick();
        // Posting an empty form is refused at the first step with the description prompt.
        waitForToast(str(R.string.homeDescriptionPopup));
        type(main, R.id.edtJobTitleId, " Tap");
        // fillForm overwrites the title with a valid one, so the form can reach the map step.
        fillForm(main);
        // A title with a leading space is refused when posting from the final step, with its own
        // toast.
        type(main, R.id.edtJobTitleId, " Tap");
        main.findViewById(R.id.btnPostJobId).performClick();
        waitForToast(str(R.string.jobtitleCannotStartWithEmptySpace));
    }
}
