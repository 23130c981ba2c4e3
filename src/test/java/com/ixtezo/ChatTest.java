/*
 * Tests the chat on a bid from the customer's job details. A stored message must show with its
 * formatted time, and a typed message must be sent and appended to the bid's stored
 * communications. A camera photo must be uploaded and sent as a file message, while a gallery pick
 * the media provider has no row for sends nothing. Results are checked on screen as rows of
 * scroll_child and in the backend's store.
 */
package com.ixtezo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtezo.activities.ActMain;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    @Test
    public void chatOnABidIsReadAndTakesTextAndPhoto() throws Exception {
        // The bid is built with MyJobsTest's helpers; later sends are read from this same messages
        // array.
        JsonObject bid = MyJobsTest.bid(MyJobsTest.job("9876503101", "Leaking tap", "Open", null), "9000000001", 400, null, false);
        JsonArray messages = bid.getAsJsonArray("BidCommunications");
        messages.add(JsonParser.parseString("{'message':'When can I come?','file':null,'createdat':'2024-03-06T09:45:00+05:30','sender':'9000000001'}"));
        ActMain main = MyJobsTest.details("9876503101", 0);
        MyJobsTest.row(main, R.id.lstDetails, 0).findViewById(R.id.layout_chat).performClick();
        waitFor(() -> main.findViewById(R.id.scroll_child) != null && ((ViewGroup) main.findViewById(R.id.scroll_child)).getChildCount() == 1);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.scroll_child);
        assertEquals("When can I come?", MyJobsTest.text(rows.getChildAt(0), R.id.txt_msg));
        // The stored time is expected as day, month and year with a 12-hour clock and AM/PM, in
        // the offset's own local time.
        assertEquals("06/03/2024, 09:45 AM", MyJobsTest.text(rows.getChildAt(0), R.id.txt_date_time));
        assertEquals("Ravi Kumar", MyJobsTest.text(main.findViewById(R.id.ll_viewbid_assigned), R.id.txt_name));
        // The assigned-provider card shows the bid's createdat as day, month and year with
        // seconds.
        assertEquals("06/03/2024, 09:30:00", MyJobsTest.text(main.findViewById(R.id.ll_viewbid_assigned), R.id.txt_details));

        ((TextView) main.findViewById(R.id.edt_send)).setText("Tomorrow at ten");
        main.findViewById(R.id.img_send_chat).performClick();
        waitForToast("Chat sent");
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.scroll_child)).getChildCount() == 2);
        JsonObject sent = messages.get(1).getAsJsonObject();
        assertEquals("Tomorrow at ten", sent.get("message").getAsString());
        // The sender must be the customer's number, the one the job was posted with and the one
        // details logs in as.
        assertEquals("9876503101", sent.get("sender").getAsString());

        main.findViewById(R.id.img_click_photo).performClick();
        // Chooser item 1 takes a photo; the camera result carries the bitmap as the "data" extra.
        shadowOf(PostJobTest.waitForDialog()).clickOnItem(1);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitFor(() -> messages.size() == 3 && ((ViewGroup) main.findViewById(R.id.scroll_child)).getChildCount() == 3);
        String file = messages.get(2).getAsJsonObject().get("file").getAsString();
        // The stored file is a path whose last segment must name an upload the store holds.
        assertNotNull(backend.store.upload(file.substring(file.lastIndexOf('/') + 1)));

        main.findViewById(R.id.img_click_photo).performClick(); // a gallery pick the media provider has no row for sends nothing
        shadowOf(PostJobTest.waitForDialog()).clickOnItem(0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Robolectric.setupContentProvider(MyJobsTest.Media.class, "media");
        // The provider is registered after the pick intent has been started and before its result
        // arrives.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Idling lets the result handling run before the count is checked; it must still be 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, messages.size());
    }
}
