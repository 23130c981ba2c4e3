/*
 * Covers the Settings screen and ActBuyCredits. Static helpers build a logged-in ActMain, open
 * Settings by drawer position (4 for the customers here, 6 for the provider) and read text views
 * or MyPref strings. Tests check the subscription display and its refresh, the city and language
 * spinners, the provider's My profile link, a profile answer arriving after leaving Settings, and
 * the wallet list's formatting along with a purchase left unpaid.
 */
package com.ixtezo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixtezo.activities.ActBuyCredits;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.fragments.FrgVendorProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /** Opens Settings (a drawer position) and waits until it shows the subscription. */
    static ActMain settings(ActMain main, int position) throws Exception {
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
        // Settings counts as loaded once the subscription field exists and has any text, a date or
        // the not-subscribed label.
        waitFor(() -> main.findViewById(R.id.subscriptionDateId) != null && text(main, R.id.subscriptionDateId).length() > 0);
        return main;
    }

    static ActMain main(String phone) throws Exception {
        return Robolectric.buildActivity(ActMain.class, logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), phone)).setup().get();
    }

    static String text(ActMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Null when the key is missing from MyPref.
     */
    static String pref(String key) {
        return context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void subscriptionDateShowsAndBuyNowOpensBuyCredits() throws Exception {
        ActMain main = settings(main("9876502002"), 4);
        assertEquals(str(R.string.tag_notSubscribed), text(main, R.id.subscriptionDateId));
        assertEquals(View.GONE, main.findViewById(R.id.idMyProfile).getVisibility());
        // After the backend gains a subscription, reopening Settings must show the stored date
        // unchanged.
        backend.store.subscriptions.put("9876502002", "2099-12-31");
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 4, 4);
        waitFor(() -> "2099-12-31".equals(text(main, R.id.subscriptionDateId)));
        main.findViewById(R.id.btnBuyNwId).performClick();
        assertEquals(ActBuyCredits.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingCityIsKept() throws Exception {
        ActMain main = settings(main("9876502003"), 4);
        ((Spinner) main.findViewById(R.id.spinnerCityId)).setSelection(2);
        // The chosen city's id and name are both saved in MyPref.
        waitFor(() -> "2".equals(pref("id")));
        assertEquals("Mysuru", pref("defaultCity"));
    }

    @Test
    public void changingLanguageShowsItAfterRestart() throws Exception {
        ActMain main = settings(main("9876502004"), 4);
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(2);
        // Changing language finishes ActMain and starts it again; the restarted screen's title is
        // checked in the new language.
        waitFor(main::isFinishing);
        ActMain restarted = Robolectric.buildActivity(ActMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("ಮುಖಪುಟ", restarted.getSupportActionBar().getTitle().toString());
        // Put back before the test ends, since the change outlives the activity, as the restart
        // shows.
        restarted.changeLang("en");
    }

    @Test
    public void vendorMyProfileOpensProfile() throws Exception {
        ActMain main = settings(main("9000000001"), 6);
        main.findViewById(R.id.idMyProfile).performClick();
        waitFor(() -> main.findViewById(R.id.txtUserNameId) != null && "Ravi Kumar".equals(text(main, R.id.txtUserNameId)));
    }

    @Test
    public void profileAnsweredAfterLeavingSettings() throws Exception {
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class,
                logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), "9000000001")).setup();
        ActMain main = settings(controller.get(), 6);
        // settings left for the home screen: the answer opens nothing there
        main.findViewById(R.id.idMyProfile).performClick();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
        // finishTasks lets the profile answer arrive while the home screen shows; no profile
        // fragment may be added then.
        finishTasks();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(FrgVendorProfile.class.getSimpleName()));
        // the app left for the launcher: the profile shows on return
        settings(main, 6).findViewById(R.id.idMyProfile).performClick();
        // Pause, save state and stop in this order match leaving for the launcher; the answer
        // arriving while stopped must still show after restart and resume.
        controller.pause().saveInstanceState(new Bundle()).stop();
        finishTasks();
        controller.restart().resume();
        waitFor(() -> main.findViewById(R.id.txtUserNameId) != null && "Ravi Kumar".equals(text(main, R.id.txtUserNameId)));
    }

    @Test
    public void buyCreditsListsTransactionsAndPurchaseIsUnpaid() throws Exception {
        logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), "9876502001");
        backend.store.transactions.put("9876502001", JsonParser.parseString("[{\"transaction_description\":\"Award of a job\","
                + "\"transaction_type\":\"Debit\",\"wallet_debit_value\":50,\"wallet_credit_value\":0,\"wallet_current_value\":0,"
                + "\"transaction_date\":\"2024-03-05 14:30:00\",\"transaction_id\":\"pay.1001\"},"
                + "{\"transaction_description\":\"Credits\",\"transaction_type\":\"Credit\",\"wallet_credit_value\":200,\"transaction_date\":\"2024-03-06\",\"transaction_id\":\"1002\"},"
                + "{\"transaction_description\":\"Refund\",\"transaction_type\":\"Refund\",\"wallet_credit_value\":30,\"transaction_id\":\"pay.1003\"}]").getAsJsonArray());
        ActBuyCredits buy = Robolectric.buildActivity(ActBuyCredits.class).setup().get();
        ListView list = (ListView) buy.findViewById(R.id.lstWalletId);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        assertEquals("Award of a job", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        // The debit row shows its wallet_debit_value.
        assertEquals("50", ((TextView) list.getChildAt(0).findViewById(R.id.txt_credit_amt)).getText().toString());
        // A date with a time is shown as day/month/year and a 12-hour clock, e.g. 14:30 becomes
        // 02:30 PM.
        assertEquals("05/03/2024, 02:30 PM", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date_time)).getText().toString());
        // a date alone, an id without a ".", then no date and a type that is neither credit nor debit: nothing from the row before
        String[][] rows = {{"06/03/2024, ", "1002", "200"}, {", ", "1003", ""}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i + 1);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txt_date_time)).getText().toString());
            // The id shows after the tag with any part up to the dot dropped, e.g. pay.1003 shows
            // as 1003.
            assertEquals(str(R.string.transaction_id_tag) + " - " + rows[i][1], ((TextView) row.findViewById(R.id.txt_trans_id)).getText().toString());
            // The refund row, neither credit nor debit, shows an empty amount.
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.txt_credit_amt)).getText().toString());
        }
        buy.findViewById(R.id.btnBuyId).performClick();
        waitForToast(str(R.string.paymentNotCompleted));
        // Neither a subscription nor a wallet entry is created for the unpaid purchase.
        assertTrue(backend.store.subscriptions.get("9876502001") == null && backend.store.wallets.get("9876502001") == null);
    }
}
