/*
 * Backend stand-in: the caller's account (subscription end date, service-provider id, wallet
 * transactions; the balance and the debit that awarding a bid uses) and the payment stand-in.
 * Payment is billing, which is not rebuilt: a purchase is logged and always answers unpaid, so no
 * call grants a subscription or wallet credit.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Account {

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.register("getSubcriptionDate", false, call -> {
            String end = store.subscriptions.get(call.user.get("phonenumber").getAsString());
            JsonObject answer = Backend.status(true, "done");
            answer.addProperty("data", end == null ? null : end + "T00:00:00+05:30");
            return answer;
        });
        backend.register("getVendorId", false, call -> {
            if (!call.user.has("ServiceProviderId")) {
                return Backend.status(false, "Not a service provider");
            }
            JsonObject answer = Backend.status(true, "Done");
            answer.add("ServiceProviderId", call.user.get("ServiceProviderId"));
            return answer;
        });
        backend.register("walletTransactions", false, call -> {
            JsonArray data = store.transactions.get(call.user.get("phonenumber").getAsString());
            return Backend.done(data == null ? new JsonArray() : data.deepCopy());
        });
        backend.register("buyCredits", false, call -> {
            backend.log("payment: " + call.user.get("phonenumber").getAsString() + " tried to buy, unpaid");
            return Backend.status(false, "Payment not completed");
        });
    }

    /** A wallet's balance; a fresh user has 0. */
    static double balance(Store store, String phone) {
        Double balance = store.wallets.get(phone);
        return balance == null ? 0 : balance;
    }

    /** Takes an amount from a wallet and keeps the debit row that walletTransactions/ lists. */
    static void debit(Store store, String phone, long amount, String description) {
        double balance = balance(store, phone) - amount;
        store.wallets.put(phone, balance);
        JsonObject row = new JsonObject();
        row.addProperty("transaction_description", description);
        row.addProperty("transaction_type", "Debit");
        row.addProperty("wallet_debit_value", amount);
        row.addProperty("wallet_credit_value", 0);
        row.addProperty("wallet_current_value", (long) balance);
        row.addProperty("transaction_date", Store.now().substring(0, 19).replace('T', ' '));
        row.addProperty("transaction_id", "wallet." + store.nextId());
        store.transactions.computeIfAbsent(phone, p -> new JsonArray()).add(row);
    }
}
