package com.ixtezo;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixtezo.activities.ActBuyCredits;
import com.ixtezo.activities.ActLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void buyCreditsListsTransactionsAndPurchaseIsUnpaid() throws Exception {
        logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), "9876502001");
        backend.store.transactions.put("9876502001", JsonParser.parseString("[{\"transaction_description\":\"Award of a job\","
                + "\"transaction_type\":\"Debit\",\"wallet_debit_value\":50,\"wallet_credit_value\":0,\"wallet_current_value\":0,"
                + "\"transaction_date\":\"2024-03-05 14:30:00\",\"transaction_id\":\"pay.1001\"}]").getAsJsonArray());
        ActBuyCredits buy = Robolectric.buildActivity(ActBuyCredits.class).setup().get();
        ListView list = (ListView) buy.findViewById(R.id.lstWalletId);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        assertEquals("Award of a job", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("50", ((TextView) list.getChildAt(0).findViewById(R.id.txt_credit_amt)).getText().toString());
        assertEquals("05/03/2024, 02:30 PM", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date_time)).getText().toString());
        buy.findViewById(R.id.btnBuyId).performClick();
        waitForToast(str(R.string.paymentNotCompleted));
        assertTrue(backend.store.subscriptions.get("9876502001") == null && backend.store.wallets.get("9876502001") == null);
    }
}
