package com.ixtezo;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.fragments.FrgAddNewJobs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyJobsTest extends AppTest {

    /** A job of the given poster in the store, as addjob keeps it. */
    static JsonObject job(String phone, String title, String status, String needBy) {
        int id = backend.store.nextId();
        JsonObject job = JsonParser.parseString("{'id':" + id + ",'title':'" + title + "','description':'Please fix it',"
                + "'needbydate':" + needBy + ",'createdat':'2024-03-05T10:00:00+05:30','userId':{'phonenumber':'" + phone + "'},"
                + "'addressId':{'street_address2':'MG Road, Bengaluru','latitude':'12.9756','longitude':'77.605'},"
                + "'jobcategoryId':{'id':'1','name':'Plumber','imagename':'plumber'},'jobstatusId':{'statustitle':'" + status + "'},"
                + "'JobGallery':[]}").getAsJsonObject();
        backend.store.jobs.put(id, job);
        return job;
    }

    /** A provider's bid on a job, kept in the store as placeBid keeps it; awarded with a winning entry. */
    static JsonObject bid(JsonObject job, String provider, long value, String vendorDate, boolean awarded) {
        int id = backend.store.nextId();
        JsonObject bid = JsonParser.parseString("{'id':" + id + ",'jobId':" + job.get("id") + ",'provider':'" + provider + "',"
                + "'bidstatusId':{'statustitle':'" + (awarded ? "Awarded" : "Open") + "'},'description':'I can do it','bidvalue':" + value
                + ",'vendordate':" + vendorDate + ",'createdat':'2024-03-06T09:30:00+05:30','BidCommunications':[],'WinningBid':"
                + (awarded ? "[{'finalamountagreed':" + value + ",'nextdate':'2099-01-01T10:00:00+05:30'}]" : "[]") + "}").getAsJsonObject();
        backend.store.bids.put(id, bid);
        return bid;
    }

    static String status(JsonObject record, String field) {
        return record.getAsJsonObject(field).get("statustitle").getAsString();
    }

    /** Logs the customer in and opens My jobs from the drawer. */
    static ActMain myJobs(String phone) throws Exception {
        ActMain main = Robolectric.buildActivity(ActMain.class, logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), phone)).setup().get();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
        waitFor(() -> main.findViewById(R.id.lst) != null && ((ListView) main.findViewById(R.id.lst)).getAdapter() != null);
        shadowOf((ListView) main.findViewById(R.id.lst)).populateItems();
        return main;
    }

    static View row(ActMain main, int list, int position) {
        ListView rows = (ListView) main.findViewById(list);
        shadowOf(rows).populateItems();
        return rows.getChildAt(position);
    }

    /** My jobs, then the job in the given row of the list. */
    static ActMain details(String phone, int position) throws Exception {
        ActMain main = myJobs(phone);
        ListView jobs = (ListView) main.findViewById(R.id.lst);
        jobs.performItemClick(row(main, R.id.lst, position), position, 0);
        waitFor(() -> main.findViewById(R.id.my_jobs_main) != null && main.findViewById(R.id.my_jobs_main).getVisibility() == View.VISIBLE);
        return main;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Dialog waitForDialog(int viewId) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myJobsListsPostedJobsAndDraftOpensFilledIn() throws Exception {
        job("9876503001", "Leaking tap", "Open", null);
        job("9876503001", "Blocked drain", "draft", "'2099-01-02T11:30:00+05:30'");
        ActMain main = myJobs("9876503001");
        assertEquals(2, ((ListView) main.findViewById(R.id.lst)).getCount());
        assertEquals("Leaking tap", text(row(main, R.id.lst, 0), R.id.txtMsgNameId));
        assertEquals("draft", text(row(main, R.id.lst, 1), R.id.txtStatusNameId));
        assertEquals("Jan 02, 2099", text(row(main, R.id.lst, 1), R.id.txtDateId));
        ((ListView) main.findViewById(R.id.lst)).performItemClick(row(main, R.id.lst, 1), 1, 0);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FrgAddNewJobs.class.getSimpleName()) != null
                && main.findViewById(R.id.edtJobTitleId) != null);
        assertEquals("Blocked drain", text(main.getWindow().getDecorView(), R.id.edtJobTitleId));
        assertEquals("Plumber", text(main.getWindow().getDecorView(), R.id.txtCategoryNameId));
        assertEquals("11:30", text(main.getWindow().getDecorView(), R.id.txtTimeId));
    }

    @Test
    public void detailsShowBidsThatAreDismissedAndReopened() throws Exception {
        JsonObject job = job("9876503002", "Leaking tap", "Open", null);
        JsonObject ravi = bid(job, "9000000001", 400, "'2099-01-02T11:30:00+05:30'", false);
        bid(job, "9000000002", 0, null, false);
        ActMain main = details("9876503002", 0);
        View decor = main.getWindow().getDecorView();
        assertEquals("Leaking tap", text(decor, R.id.txtTitleId));
        assertEquals("Open", text(decor, R.id.txtStatusId));
        assertEquals("Ravi Kumar", text(row(main, R.id.lstDetails, 0), R.id.txt_name));
        assertEquals("400", text(row(main, R.id.lstDetails, 0), R.id.txt_price_value));
        assertEquals("02/01/2099, 11:30:00", text(row(main, R.id.lstDetails, 0), R.id.txt_details));
        assertEquals(str(R.string.tag_interested), text(row(main, R.id.lstDetails, 1), R.id.txt_price_value));
        assertEquals("06/03/2024, 09:30:00", text(row(main, R.id.lstDetails, 1), R.id.txt_details));

        row(main, R.id.lstDetails, 0).findViewById(R.id.txtDismissReopenId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> str(R.string.tag_reopen).equals(text(row(main, R.id.lstDetails, 0), R.id.txtDismissReopenId)));
        assertEquals("dismissed", status(ravi, "bidstatusId"));
        row(main, R.id.lstDetails, 0).findViewById(R.id.txtDismissReopenId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> str(R.string.tag_dismiss).equals(text(row(main, R.id.lstDetails, 0), R.id.txtDismissReopenId)));
        assertEquals("Open", status(ravi, "bidstatusId"));
    }
}
