/*
 * Shows the wallet's transactions and lets the user buy credits, each request made on a background
 * thread by an AsyncTask whose onPostExecute updates the screen on the main thread.
 * TransactionsOperation runs once when the screen opens. BuyOperation runs on each tap of the buy
 * button, and after a purchase the server confirms, it starts TransactionsOperation again. Every
 * failure ends in a toast rather than an error screen.
 */
package com.ixtezo.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtezo.R;
import com.ixtezo.adapters.AdptWallet;
import com.ixtezo.beans.WalletTransactionData;
import com.ixtezo.utils.CommonFunctions;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Buy credits: the wallet's transactions (AdptWallet) and a purchase through the payment gateway.
 */
public class ActBuyCredits extends ActionBarActivity {
    /**
     * The list shows the no-transactions text set as its empty view while it has no adapter or an
     * empty one, so the text stays up until a load succeeds.
     */
    ListView lstWalletId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buy_credits);
        setTitle(R.string.screenname_buycredits);
        lstWalletId = (ListView) findViewById(R.id.lstWalletId);
        lstWalletId.setEmptyView(findViewById(R.id.txtNoTransactionsId));
        findViewById(R.id.btnBuyId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts its own purchase request.
                new BuyOperation().execute();
            }
        });
        new TransactionsOperation().execute();
    }

    private class TransactionsOperation extends AsyncTask<Void, Void, ArrayList<WalletTransactionData>> {
        @Override
        protected ArrayList<WalletTransactionData> doInBackground(Void... params) {
            try {
                // The status is compared as text, ignoring case; a missing status reads as "",
                // which also leads to null.
                JSONObject result = new JSONObject(CommonFunctions.getRequestNoPayload("https://api.appvendor.example:8001/walletTransactions/"));
                if (!result.optString("status").equalsIgnoreCase("true")) {
                    return null;
                }
                // A missing "data" array throws JSONException; it is caught below and becomes null
                // like any other failure.
                return new Gson().fromJson(result.getJSONArray("data").toString(),
                        new TypeToken<ArrayList<WalletTransactionData>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<WalletTransactionData> transactions) {
            // Null covers a failed request, unreadable JSON and a status other than "true" alike,
            // so all three get the same toast.
            if (transactions == null) {
                CommonFunctions.toastShow(ActBuyCredits.this, getString(R.string.connDelayTryAgainLater), true);
            } else {
                lstWalletId.setAdapter(new AdptWallet(transactions, ActBuyCredits.this));
            }
        }
    }

    private class BuyOperation extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                // The body is an empty JSON object; a failed request or a reply that is not JSON
                // becomes null.
                return new JSONObject(CommonFunctions.postRequestWithPayload("https://api.appvendor.example:8001/buyCredits/", "{}"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result == null) {
                CommonFunctions.toastShow(ActBuyCredits.this, getString(R.string.connDelayTryAgainLater), true);
            } else if (result.optString("status").equalsIgnoreCase("true")) {
                CommonFunctions.toastShow(ActBuyCredits.this, getString(R.string.paymentDone), true);
                // Fetches the transactions again so the list includes the state after the
                // purchase.
                new TransactionsOperation().execute();
            } else {
                CommonFunctions.toastShow(ActBuyCredits.this, getString(R.string.paymentNotCompleted), true);
            }
        }
    }
}
