package com.ixtezo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.fragments.FrgVendorsChat;
import com.ixtezo.fragments.FrgViewOtherJobDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.Backend;

import static com.ixtezo.MyJobsTest.bid;
import static com.ixtezo.MyJobsTest.details;
import static com.ixtezo.MyJobsTest.row;
import static com.ixtezo.MyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VendorTest extends AppTest {
    /**
     * Each place is a quoted latitude,longitude pair that provider and job split on the comma and
     * paste into JSON text.
     */
    static final String HUBBALLI = "'15.3647','75.1240'", BENGALURU = "'12.9716','77.5946'";

    /** A service provider in the store as registering makes one, with one review; an address only at a given place. */
    static String provider(String phone, String place) {
        JsonObject user = backend.store.user(phone);
        user.addProperty("isVendor", true);
        user.addProperty("ServiceProviderId", backend.store.nextId());
        user.addProperty("name", "Provider " + phone);
        // Gson's JsonParser.parseString reads leniently, so the single-quoted JSON used throughout
        // this class parses; category '4' is the one that job calls Painter.
        user.add("categories", JsonParser.parseString("['4']"));
        if (place != null) {
            // For example HUBBALLI splits into "'15.3647'" and "'75.1240'", which keep their
            // quotes, so latitude and longitude end up as JSON strings rather than numbers.
            String[] latLng = place.split(",");
            user.add("address", JsonParser.parseString("{'latitude':" + latLng[0] + ",'longitude':" + latLng[1] + "}"));
        }
        // The three scores average (3+4+5)/3 = 4, the rating that
        // awardedJobIsCalledChattedAndRescheduled expects on the top rating bar.
        user.add("reviews", JsonParser.parseString("[{'timliness':3,'skills':4,'professional':5,'review':'Good'}]"));
        return phone;
    }

    /** A customer's job in the store, as addjob keeps it: category 3 Carpenter or 4 Painter. */
    static JsonObject job(String customer, String title, int category, String place, String status) {
        backend.store.user(customer).addProperty("name", "Customer " + customer);
        // The one fresh id serves both as the job's own id and as its key in store.jobs.
        int id = backend.store.nextId();
        String[] latLng = place.split(",");
        // The title is pasted into the JSON text unescaped, so titles must not contain a single
        // quote. The need-by date 2099-01-02 11:30 is the date that later shows in the apply
        // dialog and on the customer's bid row.
        JsonObject job = JsonParser.parseString("{'id':" + id + ",'title':'" + title + "','description':'Please do it','budget':900,"
                + "'needbydate':'2099-01-02T11:30:00+05:30','createdat':'2024-03-05T10:00:00+05:30','userId':{'phonenumber':'" + customer + "'},"
                + "'addressId':{'street_address2':'A street','latitude':" + latLng[0] + ",'longitude':" + latLng[1] + "},"
                + "'jobcategoryId':{'id':'" + category + "','name':'" + (category == 3 ? "Carpenter" : "Painter") + "','imagename':'"
                + (category == 3 ? "carpenter" : "painter") + "'},'jobstatusId':{'statustitle':'" + status + "'},'JobGallery':[]}").getAsJsonObject();
        backend.store.jobs.put(id, job);
        return job;
    }

    /** The vendor logged in, on a drawer position whose list has been filled. */
    static ActMain drawer(String phone, int position, int list) throws Exception {
        // In these tests drawer position 1 opens new jobs, 2 the jobs applied for and 3 the
        // awarded jobs.
        ActMain main = SettingsTest.main(phone);
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
        // The list view only exists once the chosen screen is shown, and it only gets an adapter
        // once its request has answered, so both must be checked.
        waitFor(() -> main.findViewById(list) != null && ((ListView) main.findViewById(list)).getAdapter() != null);
        return main;
    }

    /**
     * Reads the adapter's items rather than drawn rows, so filtering shows without populating
     * views; every item must be a UserJobDetailsData or the cast throws.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((UserJobDetailsData) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** Taps the list's row with the given job title and waits for the job's details. */
    static View open(ActMain main, int list, String title) throws Exception {
        ListView rows = (ListView) main.findViewById(list);
        // The title must be in the list, since its index is the clicked position.
        rows.performItemClick(null, titles(rows).indexOf(title), 0);
        waitFor(() -> main.findViewById(R.id.view_other_job_details_main_page) != null
                && main.findViewById(R.id.view_other_job_details_main_page).getVisibility() == View.VISIBLE);
        // Returns the whole window's view, so callers can find views from both the list screen and
        // the details page.
        return main.getWindow().getDecorView();
    }

    /** Holds this phone's calls to the named endpoints until the gate opens, then answers them, or with drop closes the
     *  connection instead, as a failing network does; answers a latch that opens when such a call arrives. */
    static CountDownLatch holdCalls(String phone, CountDownLatch gate, boolean drop, String... names) throws Exception {
        // One latch shared by all the named endpoints: it opens on the first held call from this
        // phone to any of them.
        CountDownLatch arrived = new CountDownLatch(1);
        for (String name : names) {
            Backend.Api api = endpoint(name);
            // register replaces the endpoint's handler in the backend's map, and the wrapper
            // passes other phones' calls straight to the handler it replaced. Because the backend
            // lives on across tests, the wrappers stay in place after the test, but they only
            // affect this phone.
            backend.register(name, false, call -> {
                if (!phone.equals(call.headers.get("phonenumber"))) {
                    return api.handle(call);
                }
                arrived.countDown();
                // Backend.serve calls handlers inside its lock on the store, so while this waits,
                // every other call to the backend waits too. Once the gate is open, later calls
                // pass here at once.
                gate.await();
                if (drop) {
                    Thread.currentThread().interrupt(); // writing the answer then closes the connection
                }
                // Without drop, the held call gets the original handler's normal answer, only
                // late.
                return drop ? "" : api.handle(call);
            });
        }
        return arrived;
    }

    @Test
    public void homeShowsCountsAndTheFirstTwoJobsAppliedForAndWorkedOn() throws Exception {
        String vendor = provider("9876506001", HUBBALLI);
        for (String title : new String[] {"Paint the gate", "Paint the door", "Mend the chair"}) {
            bid(job("9876506101", title, 4, HUBBALLI, "Open"), vendor, 100, null, false);
        }
        bid(job("9876506101", "Fix the shelf", 3, HUBBALLI, "Awarded"), vendor, 300, null, true);
        // Besides the job's own status, this also sets the vendor's bid to Completed.
        bid(job("9876506101", "Polish the table", 3, HUBBALLI, "Completed"), vendor, 200, null, true)
                .getAsJsonObject("bidstatusId").addProperty("statustitle", "Completed");
        job("9876506101", "Paint the hall", 4, "'15.3700','75.1300'", "Open");
        ActMain main = SettingsTest.main(vendor);
        View home = main.getWindow().getDecorView();
        // Waiting for both the applied count and the working-on list's adapter makes sure the home
        // screen's requests have answered before the other counts are read.
        waitFor(() -> "4".equals(text(home, R.id.txt_applied_job_count)) && ((ListView) main.findViewById(R.id.list_transactions)).getAdapter() != null);
        assertEquals("1", text(home, R.id.txt_workingon_jobs_count));
        assertEquals("1", text(home, R.id.txt_new_jobs_count));
        assertEquals("1", text(home, R.id.txt_completed_jobs_count));
        waitFor(() -> ((ListView) main.findViewById(R.id.list_jobs_applied_for)).getAdapter() != null);
        // The home screen lists only two of the applied-for jobs and shows the layout for more;
        // the full list, opened below, has all four.
        assertEquals(2, ((ListView) main.findViewById(R.id.list_jobs_applied_for)).getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_rel_applied_more_jobs).getVisibility());
        ListView workingOn = (ListView) main.findViewById(R.id.list_transactions);
        // populateItems makes the list create its row views, so getChildAt returns rows to read.
        shadowOf(workingOn).populateItems();
        assertEquals("Fix the shelf", text(workingOn.getChildAt(0), R.id.tv_data));
        assertEquals("01/01/2099 10:00 AM", text(workingOn.getChildAt(0), R.id.txt_time) + " " + text(workingOn.getChildAt(0), R.id.txt_date));
        main.findViewById(R.id.txt_jobs_applied_viewmore).performClick();
        waitFor(() -> main.findViewById(R.id.lst) != null && ((ListView) main.findViewById(R.id.lst)).getAdapter() != null);
        assertEquals(4, ((ListView) main.findViewById(R.id.lst)).getCount());
    }

    @Test
    public void newJobsNearTheVendorFilteredByTextCategoryAndDistance() throws Exception {
        // With no address for the vendor, only the jobs' own distances tell them apart. The wall
        // job is 0.12 degrees of latitude, about 13 km, north of the other three, which lie within
        // about 1 km of each other.
        String vendor = provider("9876506002", null);
        job("9876506102", "Paint the door 6002", 4, "'12.9800','77.6000'", "Open");
        job("9876506102", "Paint the wall 6002", 4, "'13.1000','77.5946'", "Open");
        job("9876506102", "Mend the chair 6002", 3, "'12.9750','77.5900'", "Open");
        // The sofa image name is one the app has no picture for; the row must still show its
        // title.
        job("9876506102", "Mend the sofa 6002", 3, "'12.9750','77.5900'", "Open").getAsJsonObject("jobcategoryId").addProperty("imagename", "sofa");
        ActMain main = SettingsTest.main(vendor);
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.txt_new_jobs_count).length() > 0);
        main.findViewById(R.id.layout_rel_newjobs_and_completed_jobs).performClick();
        waitFor(() -> main.findViewById(R.id.lst_newjobs) != null && ((ListView) main.findViewById(R.id.lst_newjobs)).getAdapter() != null);
        ListView jobs = (ListView) main.findViewById(R.id.lst_newjobs);
        assertTrue(titles(jobs).contains("Paint the door 6002") && titles(jobs).contains("Mend the chair 6002"));
        assertFalse(titles(jobs).contains("Paint the wall 6002"));
        shadowOf(jobs).populateItems();
        assertEquals("Mend the sofa 6002", text(jobs.getChildAt(titles(jobs).indexOf("Mend the sofa 6002")), R.id.txt_title));
        ((TextView) main.findViewById(R.id.edt_search)).setText("paint");
        assertTrue(titles(jobs).contains("Paint the door 6002") && !titles(jobs).contains("Mend the chair 6002"));
        ((TextView) main.findViewById(R.id.edt_search)).setText("");

        // The search text was cleared first, so the list below reflects only the category and
        // distance filter.
        main.findViewById(R.id.btn_filter).performClick();
        ListView categories = (ListView) main.findViewById(R.id.lstCategoryId);
        waitFor(() -> categories.getAdapter() != null);
        shadowOf(categories).populateItems();
        for (int i = 0; i < categories.getChildCount(); i++) {
            // Each category row keeps its CheckBox as the tag under R.id.check, and checking that
            // box is what selects the category.
            if ("Painter".equals(text(categories.getChildAt(i), R.id.label))) {
                ((CheckBox) categories.getChildAt(i).getTag(R.id.check)).setChecked(true);
            }
        }
        ((SeekBar) main.findViewById(R.id.seekBarId)).setProgress(20);
        main.findViewById(R.id.btnFinalFilterId).performClick();
        // Only after the filter's wider distance does the far wall job appear, so waiting for it
        // shows that the filtered request has answered.
        waitFor(() -> titles(jobs).contains("Paint the wall 6002"));
        assertTrue(titles(jobs).contains("Paint the door 6002") && !titles(jobs).contains("Mend the chair 6002"));
        assertEquals(View.GONE, main.findViewById(R.id.slidingLayer1).getVisibility());
    }

    @Test
    public void bidOnNewJobShowsUnderJobsAppliedForAndOnTheCustomersJob() throws Exception {
        String vendor = provider("9876506003", null);
        job("9876506103", "Paint the gate 6003", 4, "'12.9750','77.5950'", "Open").add("JobGallery", JsonParser.parseString("[{'files':'Windhyaapp/media/ravi.png'}]"));
        ActMain main = drawer(vendor, 1, R.id.lst_newjobs);
        View details = open(main, R.id.lst_newjobs, "Paint the gate 6003");
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.gallery_imgs)).getChildCount());
        details.findViewById(R.id.txt_km_away).performClick();
        // The map is started with the job's latitude as a string, as seeded.
        assertEquals("12.9750", shadowOf(main).getNextStartedActivity().getStringExtra("usrLat"));
        assertEquals(str(R.string.apply_tag), text(details, R.id.txt_cancel_job));
        details.findViewById(R.id.txt_cancel_job).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        // The apply dialog starts at the job's need-by date.
        assertEquals("Fri,Jan 02, 2099", text(apply.getWindow().getDecorView(), R.id.txt_date));
        ((TextView) apply.findViewById(R.id.edt_estimate_value)).setText("500");
        ((TextView) apply.findViewById(R.id.edt_comments)).setText("Two coats");
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting asks for confirmation, and only the positive button sends the bid.
        PostJobTest.waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.findViewById(R.id.lst) != null && ((ListView) main.findViewById(R.id.lst)).getAdapter() != null);
        assertEquals("[Paint the gate 6003]", titles((ListView) main.findViewById(R.id.lst)).toString());
        // The customer's view of the same job: its first bid row shows the vendor's name, the
        // estimate, and the need-by date and time, since the apply dialog's date was left as
        // shown.
        View bid = row(details("9876506103", 0), R.id.lstDetails, 0);
        assertEquals("Provider 9876506003, 500, 02/01/2099, 11:30:00", text(bid, R.id.txt_name) + ", "
                + text(bid, R.id.txt_price_value) + ", " + text(bid, R.id.txt_details));
    }

    @Test
    public void bidIsWithdrawnFromJobsAppliedFor() throws Exception {
        String vendor = provider("9876506004", null);
        JsonObject job = job("9876506104", "Paint the fence 6004", 4, BENGALURU, "Open");
        // The existing comment explains the sofa image name; the row and details must still open.
        job.getAsJsonObject("jobcategoryId").addProperty("imagename", "sofa"); // a category the app has no image for
        JsonObject bid = bid(job, vendor, 250, "'2099-01-03T09:00:00+05:30'", false);
        ActMain main = drawer(vendor, 2, R.id.lst);
        View details = open(main, R.id.lst, "Paint the fence 6004");
        assertEquals(str(R.string.str_withdraw_bid), text(details, R.id.txt_cancel_job));
        // The bid's seeded date 2099-01-03 09:00 shows as day/month/year with a 12-hour time.
        assertEquals("250 03/01/2099 09:00 AM", text(details, R.id.txt_bid_value) + " " + text(details, R.id.txt_date) + " " + text(details, R.id.txt_time));
        details.findViewById(R.id.txt_cancel_job).performClick();
        PostJobTest.waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bid object is the store's own, so its status turning cancelled shows that the
        // withdrawal reached the backend; the empty-list layout shows the screen reloaded.
        waitFor(() -> "cancelled".equals(MyJobsTest.status(bid, "bidstatusId")) && main.findViewById(R.id.linNoBidsOrJobsLayout) != null
                && main.findViewById(R.id.linNoBidsOrJobsLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void awardedJobIsCalledChattedAndRescheduled() throws Exception {
        String vendor = provider("9876506005", null);
        JsonObject bid = bid(job("9876506105", "Paint the room 6005", 4, BENGALURU, "Awarded"), vendor, 400, null, true);
        ActMain main = drawer(vendor, 3, R.id.lst);
        View details = open(main, R.id.lst, "Paint the room 6005");
        View awarded = main.findViewById(R.id.vendor_bit_det);
        assertEquals("01/01/2099 10:00:00", text(awarded, R.id.txt_date) + " " + text(awarded, R.id.txt_time));
        assertEquals(4f, ((RatingBar) main.findViewById(R.id.myTopRatingBar)).getRating(), 0.01);
        details.findViewById(R.id.Phone_layout).performClick();
        // Tapping the phone starts a dial intent with the customer's number.
        assertEquals("tel:9876506105", shadowOf(main).getNextStartedActivity().getDataString());

        details.findViewById(R.id.chat_layout).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FrgVendorsChat);
        main.getSupportFragmentManager().popBackStackImmediate();
        // Going back recreates the details views, so the awarded-bid section is looked up again,
        // not reused.
        waitFor(() -> main.findViewById(R.id.vendor_bit_det) != null && main.findViewById(R.id.vendor_bit_det).getVisibility() == View.VISIBLE);
        View again = main.findViewById(R.id.vendor_bit_det);
        // The OK button stays hidden until the date or time is changed.
        assertEquals(View.GONE, again.findViewById(R.id.btn_ok).getVisibility());
        again.findViewById(R.id.img_calendar).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is January and the day shows as 05/01/2099.
        date.updateDate(2099, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "05/01/2099".equals(text(again, R.id.txt_date)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_ok).getVisibility());
        again.findViewById(R.id.img_time).performClick();
        DialogFragment picker = timePicker(main);
        // The time picker opens at the current hour.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), picker.getArguments().getInt("set_hour"));
        ((TimePickerDialog) picker.getDialog()).updateTime(9, 5);
        ((TimePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The hour is shown without a leading zero.
        waitFor(() -> "9:05".equals(text(again, R.id.txt_time)));
        again.findViewById(R.id.btn_ok).performClick();
        waitForToast(str(R.string.bidUpdatedSuccessfully));
        // The store's winning bid now holds the new date and time with the +05:30 offset.
        assertEquals("2099-01-05T09:05:00+05:30", bid.getAsJsonArray("WinningBid").get(0).getAsJsonObject().get("nextdate").getAsString());
    }

    @Test
    public void leavingScreensWhileTheirRequestsRunOrFailDoesNotCrash() throws Exception {
        String vendor = provider("9876506006", HUBBALLI);
        CountDownLatch gate = new CountDownLatch(1);
        // With drop, these three home-screen calls fail only after the gate opens, by which time
        // the vendor has left the home screen.
        holdCalls(vendor, gate, true, "myBids", "myAwardedBids", "jobCount");
        ActMain main = SettingsTest.main(vendor);
        ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
        for (int position : new int[] {2, 1, 0}) { // jobs applied for, new jobs, home again: each left while the home's requests wait
            menu.performItemClick(null, position, position);
            // Idling the main looper runs each screen change before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        gate.countDown();
        // Toasts are counted across the whole test, so this count and the one below add up.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(str(R.string.connDelayTryAgainLater), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linNoBidsOrJobsLayout).getVisibility());

        CountDownLatch categories = new CountDownLatch(1);
        // This time categoryList answers normally after the gate, while the first wrappers stay
        // registered with their gate open, so this phone's later myBids, myAwardedBids and
        // jobCount calls fail at once.
        CountDownLatch asked = holdCalls(vendor, categories, false, "categoryList");
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving only after the categories request has reached the backend makes sure it is still
        // in flight when the screen goes.
        assertTrue(asked.await(15, TimeUnit.SECONDS));
        menu.performItemClick(null, 0, 0); // home again, while the new jobs' categories load
        shadowOf(Looper.getMainLooper()).idle();
        categories.countDown();
        waitFor(() -> ShadowToast.shownToastCount() == 6);
    }

    @Test
    public void awardedJobWithoutNextDateComesBackAfterRecreationAndTakesATimeAlone() throws Exception {
        String vendor = provider("9876506007", null);
        JsonObject bid = bid(job("9876506107", "Paint the porch 6007", 4, BENGALURU, "Awarded"), vendor, 400, null, true);
        // Without a next date, the awarded section opens with an empty date.
        bid.getAsJsonArray("WinningBid").get(0).getAsJsonObject().remove("nextdate");
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class,
                logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), vendor)).setup();
        ((ListView) controller.get().findViewById(R.id.list_slidermenu)).performItemClick(null, 3, 3);
        waitFor(() -> controller.get().findViewById(R.id.lst) != null && ((ListView) controller.get().findViewById(R.id.lst)).getAdapter() != null);
        // The controller is kept so that the same activity can be recreated below.
        open(controller.get(), R.id.lst, "Paint the porch 6007");
        // the system ends the process and later brings the screen back: static fields start over
        for (String name : new String[] {"sLoadType", "sId"}) {
            Field field = FrgViewOtherJobDetails.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fields' values after the process starts again: sId an empty string, sLoadType
            // null.
            field.set(null, name.equals("sId") ? "" : null);
        }
        // After recreation, the details page must come back from the activity's own saved state,
        // since the static fields were cleared.
        ActMain main = controller.recreate().get();
        waitFor(() -> main.findViewById(R.id.view_other_job_details_main_page) != null
                && main.findViewById(R.id.view_other_job_details_main_page).getVisibility() == View.VISIBLE);
        assertEquals("Paint the porch 6007", text(main.getWindow().getDecorView(), R.id.txtTitleId));

        View awarded = main.findViewById(R.id.vendor_bit_det);
        assertEquals("", text(awarded, R.id.txt_date));
        awarded.findViewById(R.id.img_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) timePicker(main).getDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "9:05".equals(text(awarded, R.id.txt_time)));
        awarded.findViewById(R.id.btn_ok).performClick();
        // A time chosen without a date leaves the store's winning bid without a next date.
        assertFalse(bid.getAsJsonArray("WinningBid").get(0).getAsJsonObject().has("nextdate"));
    }
}
