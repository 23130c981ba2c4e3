/*
 * Tests the customer's My jobs list and job details against the test backend. Helpers put jobs and
 * bids straight into the backend store as JSON in the shape the app reads, log a customer in, open
 * My jobs from the drawer and then one job. The tests cover the list and drafts, bid rows,
 * awarding with a wallet debit, changing the agreed price and time, completion with ratings and a
 * photo, dismissing an awarded provider, recreation and cancellation. Each is checked both on
 * screen and in the stored records. Each test uses its own phone number so that its jobs stay
 * apart from those of other tests in the shared store.
 */
package com.ixtezo;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtezo.activities.ActBuyCredits;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.fragments.FrgAddNewJobs;
import com.ixtezo.fragments.FrgMyJobDetails;
import com.ixtezo.fragments.FrgVendorProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyJobsTest extends AppTest {

    /** A job of the given poster in the store, as addjob keeps it. */
    static JsonObject job(String phone, String title, String status, String needBy) {
        // The id comes from the store's nextId, the same counter that bid uses.
        int id = backend.store.nextId();
        // Gson's parseString is lenient, so the single-quoted JSON parses; needBy is spliced in
        // raw, so callers pass null or an already quoted string.
        JsonObject job = JsonParser.parseString("{'id':" + id + ",'title':'" + title + "','description':'Please fix it',"
                + "'needbydate':" + needBy + ",'createdat':'2024-03-05T10:00:00+05:30','userId':{'phonenumber':'" + phone + "'},"
                + "'addressId':{'street_address2':'MG Road, Bengaluru','latitude':'12.9756','longitude':'77.605'},"
                + "'jobcategoryId':{'id':'1','name':'Plumber','imagename':'plumber'},'jobstatusId':{'statustitle':'" + status + "'},"
                + "'JobGallery':[]}").getAsJsonObject();
        // Tests read later changes from the returned object, so it is the very object put in the
        // store.
        backend.store.jobs.put(id, job);
        return job;
    }

    /** A provider's bid on a job, kept in the store as placeBid keeps it; awarded with a winning entry. */
    static JsonObject bid(JsonObject job, String provider, long value, String vendorDate, boolean awarded) {
        int id = backend.store.nextId();
        // A bidvalue of 0 makes the row show the interested tag instead of a price; an awarded bid
        // gets one WinningBid entry whose agreed amount is the bid value.
        JsonObject bid = JsonParser.parseString("{'id':" + id + ",'jobId':" + job.get("id") + ",'provider':'" + provider + "',"
                + "'bidstatusId':{'statustitle':'" + (awarded ? "Awarded" : "Open") + "'},'description':'I can do it','bidvalue':" + value
                + ",'vendordate':" + vendorDate + ",'createdat':'2024-03-06T09:30:00+05:30','BidCommunications':[],'WinningBid':"
                + (awarded ? "[{'finalamountagreed':" + value + ",'nextdate':'2099-01-01T10:00:00+05:30'}]" : "[]") + "}").getAsJsonObject();
        backend.store.bids.put(id, bid);
        return bid;
    }

    static String status(JsonObject record, String field) {
        // Reads the statustitle of a nested status object such as jobstatusId or bidstatusId.
        return record.getAsJsonObject(field).get("statustitle").getAsString();
    }

    /**
     * Kept so that a test can recreate the activity later; each myJobs call replaces it.
     */
    static ActivityController<ActMain> screen;

    /** Logs the customer in and opens My jobs from the drawer; screen keeps the activity's controller. */
    static ActMain myJobs(String phone) throws Exception {
        screen = Robolectric.buildActivity(ActMain.class, logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), phone)).setup();
        ActMain main = screen.get();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
        waitFor(() -> main.findViewById(R.id.lst) != null && ((ListView) main.findViewById(R.id.lst)).getAdapter() != null);
        // populateItems makes the ListView create its rows without a real layout pass, so
        // getChildAt works.
        shadowOf((ListView) main.findViewById(R.id.lst)).populateItems();
        return main;
    }

    static View row(ActMain main, int list, int position) {
        ListView rows = (ListView) main.findViewById(list);
        shadowOf(rows).populateItems();
        // After populateItems every row is a child, so the position matches the adapter position.
        return rows.getChildAt(position);
    }

    /** My jobs, then the job in the given row of the list. */
    static ActMain details(String phone, int position) throws Exception {
        ActMain main = myJobs(phone);
        ListView jobs = (ListView) main.findViewById(R.id.lst);
        jobs.performItemClick(row(main, R.id.lst, position), position, 0);
        // my_jobs_main becomes visible once the details have loaded.
        waitFor(() -> main.findViewById(R.id.my_jobs_main) != null && main.findViewById(R.id.my_jobs_main).getVisibility() == View.VISIBLE);
        return main;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Dialog waitForDialog(int viewId) throws Exception {
        // Waits for the newest dialog to be showing and to hold the given view, so that an earlier
        // dialog is not taken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myJobsListsPostedJobsAndDraftOpensFilledIn() throws Exception {
        job("9876503001", "Leaking tap", "Open", null);
        JsonObject draft = job("9876503001", "Blocked drain", "draft", "'2099-01-02T11:30:00+05:30'");
        ActMain main = myJobs("9876503001");
        // The draft is listed alongside the open job.
        assertEquals(2, ((ListView) main.findViewById(R.id.lst)).getCount());
        assertEquals("Leaking tap", text(row(main, R.id.lst, 0), R.id.txtMsgNameId));
        assertEquals("draft", text(row(main, R.id.lst, 1), R.id.txtStatusNameId));
        // A draft row shows its need-by date as month name, day and year.
        assertEquals("Jan 02, 2099", text(row(main, R.id.lst, 1), R.id.txtDateId));
        ((ListView) main.findViewById(R.id.lst)).performItemClick(row(main, R.id.lst, 1), 1, 0);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FrgAddNewJobs.class.getSimpleName()) != null
                && main.findViewById(R.id.edtJobTitleId) != null);
        assertEquals("Blocked drain", text(main.getWindow().getDecorView(), R.id.edtJobTitleId));
        assertEquals("Plumber", text(main.getWindow().getDecorView(), R.id.txtCategoryNameId));
        // The draft's need-by time fills the form as 24-hour hours and minutes.
        assertEquals("11:30", text(main.getWindow().getDecorView(), R.id.txtTimeId));
        // Gives the customer a subscription in the store before posting.
        backend.store.subscriptions.put("9876503001", "2099-12-31");
        PostJobTest.fillForm(main).findViewById(R.id.btnPostJobId).performClick();
        // Posting turns the same draft record to Open instead of adding a job, which the count of
        // two jobs for this number confirms.
        waitFor(() -> "Open".equals(status(draft, "jobstatusId")));
        assertEquals(2, backend.store.jobs.values().stream().filter(j -> j.toString().contains("9876503001")).count());
    }

    @Test
    public void detailsShowBidsThatAreDismissedReopenedCalledAndSeen() throws Exception {
        JsonObject job = job("9876503002", "Leaking tap", "Open", null);
        // One gallery file must give one image in gallery_imgs.
        job.getAsJsonArray("JobGallery").add(JsonParser.parseString("{'files':'Windhyaapp/media/ravi_work1.png'}"));
        JsonObject ravi = bid(job, "9000000001", 400, "'2099-01-02T11:30:00+05:30'", false);
        bid(job, "9000000002", 0, null, false);
        ActMain main = details("9876503002", 0);
        View decor = main.getWindow().getDecorView();
        assertEquals("Leaking tap", text(decor, R.id.txtTitleId));
        assertEquals("Open", text(decor, R.id.txtStatusId));
        assertEquals(1, ((ViewGroup) decor.findViewById(R.id.gallery_imgs)).getChildCount());
        assertEquals("Ravi Kumar", text(row(main, R.id.lstDetails, 0), R.id.txt_name));
        assertEquals("400", text(row(main, R.id.lstDetails, 0), R.id.txt_price_value));
        // A set vendordate shows as day, month and year with seconds; the second bid has none, so
        // its row shows its createdat.
        assertEquals("02/01/2099, 11:30:00", text(row(main, R.id.lstDetails, 0), R.id.txt_details));
        assertEquals(str(R.string.tag_interested), text(row(main, R.id.lstDetails, 1), R.id.txt_price_value));
        assertEquals("06/03/2024, 09:30:00", text(row(main, R.id.lstDetails, 1), R.id.txt_details));

        // A touch-down is dispatched rather than a click; the test expects the label to act on it.
        row(main, R.id.lstDetails, 0).findViewById(R.id.txtDismissReopenId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Dismissing flips the label to reopen and the stored bid to dismissed, and a second touch
        // reverses both.
        waitFor(() -> str(R.string.tag_reopen).equals(text(row(main, R.id.lstDetails, 0), R.id.txtDismissReopenId)));
        assertEquals("dismissed", status(ravi, "bidstatusId"));
        row(main, R.id.lstDetails, 0).findViewById(R.id.txtDismissReopenId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> str(R.string.tag_dismiss).equals(text(row(main, R.id.lstDetails, 0), R.id.txtDismissReopenId)));
        assertEquals("Open", status(ravi, "bidstatusId"));

        row(main, R.id.lstDetails, 0).findViewById(R.id.image_phone).performClick();
        // The phone icon dials the provider's number.
        assertEquals("tel:9000000001", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.txt_km_away).performClick();
        // The distance label opens the provider map, passing the job address's latitude as a
        // string extra.
        assertEquals("12.9756", shadowOf(main).getNextStartedActivity().getStringExtra("usrLat"));
        row(main, R.id.lstDetails, 0).findViewById(R.id.img_photo).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FrgVendorProfile.class.getSimpleName()) != null);
    }

    @Test
    public void awardIsRefusedShortOfBalanceAndDebitsTheWallet() throws Exception {
        JsonObject job = job("9876503003", "Leaking tap", "Open", null);
        JsonObject ravi = bid(job, "9000000001", 400, null, false);
        ActMain main = details("9876503003", 0);
        row(main, R.id.lstDetails, 0).findViewById(R.id.layout_assign).performClick();
        // With a short balance the award dialog's button reads Cancel, and pressing it leaves the
        // job Open.
        Dialog award = waitForDialog(R.id.btn_award);
        assertEquals("Leaking tap", text(award.getWindow().getDecorView(), R.id.txt_job_title));
        assertEquals(str(R.string.Cancel), text(award.getWindow().getDecorView(), R.id.btn_award));
        award.findViewById(R.id.btn_award).performClick();
        // Lets anything the click started run before the status is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open", status(job, "jobstatusId"));

        // With 120 in the wallet the button turns to award; afterwards 70 must remain, so 50 is
        // debited, the amount the wallet screen's first row shows.
        backend.store.wallets.put("9876503003", 120.0);
        row(main, R.id.lstDetails, 0).findViewById(R.id.layout_assign).performClick();
        Dialog again = waitForDialog(R.id.btn_award);
        waitFor(() -> str(R.string.award_tag).equals(text(again.getWindow().getDecorView(), R.id.btn_award)));
        again.findViewById(R.id.btn_award).performClick();
        waitFor(() -> str(R.string.awarded_tag).equals(text(main.getWindow().getDecorView(), R.id.txtStatusId)));
        assertEquals("Awarded", status(ravi, "bidstatusId"));
        assertEquals("Ravi Kumar", text(main.findViewById(R.id.ll_viewbid_assigned), R.id.txt_name));
        assertEquals("400", text(main.getWindow().getDecorView(), R.id.txt_rupees));
        // A fresh wallet screen loads the customer's transactions.
        ActBuyCredits wallet = Robolectric.buildActivity(ActBuyCredits.class).setup().get();
        waitFor(() -> ((ListView) wallet.findViewById(R.id.lstWalletId)).getAdapter() != null);
        shadowOf((ListView) wallet.findViewById(R.id.lstWalletId)).populateItems();
        assertEquals("50", text(((ListView) wallet.findViewById(R.id.lstWalletId)).getChildAt(0), R.id.txt_credit_amt));
        assertEquals(70.0, backend.store.wallets.get("9876503003"), 0);
    }

    @Test
    public void agreedPriceAndTimeAreChanged() throws Exception {
        JsonObject job = job("9876503004", "Leaking tap", "Awarded", null);
        bid(job, "9000000002", 350, null, false);
        // The awarded bid is stored after an open one, so the card cannot pick it just by coming
        // first.
        JsonObject ravi = bid(job, "9000000001", 400, "'2099-01-01T10:00:00+05:30'", true);
        ActMain main = details("9876503004", 0);
        View decor = main.getWindow().getDecorView();
        View card = main.findViewById(R.id.ll_viewbid_assigned);
        assertEquals("01/01/2099, 10:00:00", text(card, R.id.txt_details));
        assertEquals("Plumbing for homes and offices since 2005.", text(card, R.id.txtDescId));
        assertEquals("400", text(decor, R.id.txt_rupees));
        // The WinningBid's nextdate is split into a dd-MM-yyyy field and an HH:mm field.
        assertEquals("01-01-2099", text(decor, R.id.txt_date));
        assertEquals("10:00", text(decor, R.id.txt_time));
        ((TextView) decor.findViewById(R.id.txt_rupees)).setText("450");
        decor.findViewById(R.id.img_time).performClick();
        // timePicker waits for the fragment tagged "time_picker" to show its dialog.
        TimePickerDialog picker = (TimePickerDialog) timePicker(main).getDialog();
        picker.updateTime(10, 5);
        // The positive button sets 10:05, which the time field must then show.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "10:05".equals(text(decor, R.id.txt_time)));
        decor.findViewById(R.id.btn_ok).performClick();
        // OK asks for confirmation, and its positive button sends the update.
        PostJobTest.waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Bid Updated Succesfully");
        JsonObject winning = ravi.getAsJsonArray("WinningBid").get(0).getAsJsonObject();
        assertEquals(450, winning.get("finalamountagreed").getAsLong());
        // The stored nextdate keeps its day and offset and takes the new minutes, so 10:00 becomes
        // 10:05.
        assertEquals("2099-01-01T10:05:00+05:30", winning.get("nextdate").getAsString());
    }

    /** The device's media provider, as far as the camera intent's output file needs it: the scan keeps the file. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Any call is answered with the file path in arg wrapped as a file Uri under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * A null cursor means a content Uri lookup finds no row, which is the gallery case
         * ChatTest checks.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    static void touch(View view, int action, float x) {
        // Sends one event at x and y 1 in the view's coordinates, with zero times.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    @Test
    public void completedWithRatingsCommentAndPhoto() throws Exception {
        JsonObject job = job("9876503005", "Faulty switch", "Awarded", null);
        JsonObject meena = bid(job, "9000000002", 300, null, true);
        JsonObject provider = backend.store.users.get("9000000002");
        // The portfolio size before completing, so that the test can check exactly one photo is
        // added.
        int photos = provider.getAsJsonArray("portfolio").size();
        ActMain main = details("9876503005", 0);
        // For an awarded job the cancel label reads complete and opens the completion report.
        assertEquals(str(R.string.complete_tag), text(main.getWindow().getDecorView(), R.id.txt_cancel_job));
        main.findViewById(R.id.txt_cancel_job).performClick();
        Dialog report = waitForDialog(R.id.ratingSkills);
        for (int id : new int[] {R.id.ratingSkills, R.id.ratingTimeliness, R.id.ratingProffessionalisum}) {
            View stars = report.findViewById(id);
            touch(stars, MotionEvent.ACTION_DOWN, 0);
            // Each bar is pressed at its left edge and released at 70% of its width; the skills
            // rating is then expected to be stored as "4".
            touch(stars, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f);
        }
        ((TextView) report.findViewById(R.id.edt_comments)).setText("Quick and tidy");
        Intent capture = new Intent("android.media.action.IMAGE_CAPTURE");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registers a camera activity for the capture intent so that the app finds one to start.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(capture, camera);
        Robolectric.setupContentProvider(Media.class, "media");
        report.findViewById(R.id.btnphoto).performClick(); // the camera is cancelled, then remove all finds no photo
        shadowOf(PostJobTest.waitForDialog()).clickOnItem(0);
        // A cancelled camera returns no data; chooser item 2, remove all, then finds no photo and
        // shows a toast.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        report.findViewById(R.id.btnphoto).performClick();
        shadowOf(PostJobTest.waitForDialog()).clickOnItem(2);
        assertEquals(str(R.string.str_thereAreNoJobs), ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.btnphoto).performClick();
        shadowOf(PostJobTest.waitForDialog()).clickOnItem(0);
        capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // The app supplies the output file Uri, and the test writes a real PNG there before
        // returning OK with an empty intent.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
        report.findViewById(R.id.btn_submit).performClick();
        // Submitting returns to My jobs, with drawer position 1 checked.
        waitFor(() -> ((ListView) main.findViewById(R.id.list_slidermenu)).getCheckedItemPosition() == 1 && main.findViewById(R.id.lst) != null);
        assertEquals("Completed", status(job, "jobstatusId"));
        assertEquals("Completed", status(meena, "bidstatusId"));
        JsonArray reviews = provider.getAsJsonArray("reviews");
        JsonObject review = reviews.get(reviews.size() - 1).getAsJsonObject();
        assertEquals("Quick and tidy", review.get("review").getAsString());
        assertEquals("4", review.get("skills").getAsString());
        // Exactly one photo must join the provider's portfolio.
        assertEquals(photos + 1, provider.getAsJsonArray("portfolio").size());
    }

    @Test
    public void dismissedProviderWithReasonAndJobReopened() throws Exception {
        JsonObject job = job("9876503006", "Leaking tap", "Awarded", null);
        JsonObject ravi = bid(job, "9000000001", 400, null, true);
        ActMain main = details("9876503006", 0);
        main.findViewById(R.id.txtDismissId).performClick();
        Dialog reason = waitForDialog(R.id.rdNotSatisfactoryId);
        reason.findViewById(R.id.rdNotSatisfactoryId).performClick();
        reason.findViewById(R.id.btnReopenId).performClick();
        // A second dialog confirms the dismissal with its submit button.
        waitForDialog(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Open".equals(status(job, "jobstatusId")) && main.findViewById(R.id.lst) != null);
        assertEquals("dismissed", status(ravi, "bidstatusId"));
        // The dismissal also stores a status code with the bid, checked as it stands.
        assertEquals("c2", ravi.get("bidstatusCode").getAsString());
    }

    @Test
    public void detailsKeepTheirOwnJobWhenRecreatedAfterAnothersAreMade() throws Exception {
        job("9876503008", "Leaking tap", "Open", null);
        JsonObject other = job("9876503008", "Blocked drain", "Open", null);
        details("9876503008", 0);
        // Making details for another job must not change which job the open details show once the
        // activity is recreated.
        FrgMyJobDetails.newInstance(other.get("id").getAsString());
        // recreate destroys and rebuilds the activity, and its fragments come back from saved
        // state.
        ActMain main = screen.recreate().get();
        waitFor(() -> main.findViewById(R.id.my_jobs_main) != null && main.findViewById(R.id.my_jobs_main).getVisibility() == View.VISIBLE);
        assertEquals("Leaking tap", text(main.getWindow().getDecorView(), R.id.txtTitleId));
    }

    @Test
    public void openJobIsCancelledBackToMyJobs() throws Exception {
        JsonObject job = job("9876503007", "Leaking tap", "Open", null);
        job.getAsJsonObject("jobcategoryId").addProperty("imagename", "sofa"); // a category the app has no image for
        ActMain main = details("9876503007", 0);
        // An open job shows txtDispId.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtDispId).getVisibility());
        main.findViewById(R.id.txt_cancel_job).performClick();
        // Confirming the cancellation stores the job as cancelled and returns to My jobs, where
        // its row shows the new status.
        PostJobTest.waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.findViewById(R.id.lst) != null && ((ListView) main.findViewById(R.id.lst)).getAdapter() != null);
        assertEquals("cancelled", status(job, "jobstatusId"));
        assertEquals("cancelled", text(row(main, R.id.lst, 0), R.id.txtStatusNameId));
    }
}
