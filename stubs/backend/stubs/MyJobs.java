/*
 * Backend stand-in: the poster's side of jobs and bids. myJobs/ (the caller's jobs, drafts
 * included), myJobDetails/<job>, cancelJob/<job> (an open job), dismissOrReopenBid/,
 * toAwardGetDetails/<bid> (the bid with the caller's wallet balance and the seed's awardCost),
 * assignJob/<bid> (refused short of balance; debits the wallet and awards the bid and the job),
 * agreedbid/ (the agreed price and next appointment, by either party) and JobReport/ (complete
 * with a review and photos for the provider, or dismiss the provider and reopen or cancel the job).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class MyJobs {

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.register("myJobs", false, call -> {
            JsonArray data = new JsonArray();
            for (JsonObject job : store.jobs.values()) {
                if (Jobs.owner(job).equals(phone(call))) {
                    data.add(Jobs.json(store, job));
                }
            }
            return Backend.done(data);
        });
        backend.register("myJobDetails", false, call -> {
            JsonObject job = ownJob(store, call, call.arg(0));
            if (job == null) {
                return Backend.status(false, "Invalid job");
            }
            JsonArray data = new JsonArray();
            data.add(Jobs.json(store, job));
            return Backend.done(data);
        });
        backend.register("cancelJob", false, call -> {
            JsonObject job = ownJob(store, call, call.arg(0));
            if (job == null || !"Open".equals(Jobs.status(job))) {
                return Backend.status(false, "Invalid job");
            }
            Jobs.setStatus(store, job, "cancelled");
            return Backend.status(true, "cancelled");
        });
        backend.register("dismissOrReopenBid", false, call -> {
            JsonObject in = call.json();
            JsonObject bid = ownBid(store, call, in.get("bidId").getAsString());
            boolean dismiss = in.get("dismiss").getAsInt() == 1;
            if (bid == null || !Bids.status(bid).equals(dismiss ? "Open" : "dismissed")) {
                return Backend.status(false, "Invalid bid");
            }
            Bids.setStatus(store, bid, dismiss ? "dismissed" : "Open");
            return Backend.status(true, dismiss ? "Bid dismissed" : "Bid reopened");
        });
        backend.register("toAwardGetDetails", false, call -> {
            JsonObject bid = ownBid(store, call, call.arg(0));
            if (bid == null) {
                return Backend.status(false, "Invalid bid");
            }
            JsonObject award = Bids.chatJson(store, bid);
            award.addProperty("Current_cost", awardCost(store));
            award.addProperty("Current_Balance", (long) Account.balance(store, phone(call)));
            JsonArray data = new JsonArray();
            data.add(award);
            return Backend.done(data);
        });
        backend.register("assignJob", false, call -> {
            JsonObject bid = ownBid(store, call, call.arg(0));
            if (bid == null || !"Open".equals(Bids.status(bid)) || !"Open".equals(Jobs.status(Bids.job(store, bid)))) {
                return Backend.status(false, "Invalid bid");
            }
            JsonObject job = Bids.job(store, bid);
            if (Account.balance(store, phone(call)) < awardCost(store)) {
                return Backend.status(false, "Insufficient balance");
            }
            Account.debit(store, phone(call), awardCost(store), "Award of job " + job.get("id").getAsInt());
            JsonObject winning = new JsonObject();
            winning.add("finalamountagreed", bid.get("bidvalue"));
            winning.addProperty("notes", "");
            winning.addProperty("finalamountpaid", 0);
            winning.addProperty("dateassigned", Store.now());
            winning.add("nextdate", bid.get("vendordate").isJsonNull() ? job.get("needbydate") : bid.get("vendordate"));
            JsonArray winningBid = new JsonArray();
            winningBid.add(winning);
            bid.add("WinningBid", winningBid);
            Bids.setStatus(store, bid, "Awarded");
            Jobs.setStatus(store, job, "Awarded");
            return Backend.status(true, "Saved");
        });
        backend.register("agreedbid", false, call -> {
            JsonObject in = call.json();
            JsonObject bid = Bids.find(store, in.get("bidId").getAsString());
            if (bid == null || !Bids.isParty(store, bid, call.user) || !"Awarded".equals(Bids.status(bid))) {
                return Backend.status(false, "Invalid bid");
            }
            SimpleDateFormat appointment = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            appointment.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            JsonObject winning = bid.getAsJsonArray("WinningBid").get(0).getAsJsonObject();
            winning.addProperty("nextdate", Store.format(appointment.parse(in.get("appointmentdate").getAsString())));
            winning.addProperty("finalamountagreed", Long.parseLong(in.get("amountagreed").getAsString().trim()));
            bid.addProperty("updatedat", Store.now());
            return Backend.status(true, "Saved");
        });
        backend.register("JobReport", false, call -> {
            JsonObject in = call.json();
            JsonObject bid = ownBid(store, call, in.get("bidId").getAsString());
            if (bid == null || !"Awarded".equals(Bids.status(bid))) {
                return Backend.status(false, "Invalid bid");
            }
            JsonObject job = Bids.job(store, bid);
            if ("1".equals(in.get("Completed").getAsString())) {
                JsonObject provider = store.users.get(Bids.provider(bid));
                JsonObject review = new JsonObject();
                review.addProperty("reviewBy", call.user.has("name") ? call.user.get("name").getAsString() : phone(call));
                for (String field : new String[] {"professional", "timliness", "skills", "review"}) {
                    review.add(field, in.get(field));
                }
                array(provider, "reviews").add(review);
                if (in.get("Portfolio").isJsonArray()) {
                    for (JsonElement photo : in.getAsJsonArray("Portfolio")) {
                        String content = photo.getAsJsonObject().get("content").getAsString();
                        if (!content.isEmpty()) {
                            array(provider, "portfolio").add(store.saveUpload(content, "png"));
                        }
                    }
                }
                Bids.setStatus(store, bid, "Completed");
                Jobs.setStatus(store, job, "Completed");
                job.addProperty("completedat", Store.now());
            } else {
                bid.add("bidstatusCode", in.get("bidstatusCode"));
                Bids.setStatus(store, bid, "dismissed");
                Jobs.setStatus(store, job, in.get("reopen").getAsInt() == 1 ? "Open" : "cancelled");
            }
            return Backend.status(true, "updated");
        });
    }

    private static String phone(Backend.Call call) {
        return call.user.get("phonenumber").getAsString();
    }

    private static long awardCost(Store store) {
        return store.seed.get("awardCost").getAsLong();
    }

    /** The caller's job with the given id, or null. */
    private static JsonObject ownJob(Store store, Backend.Call call, String id) {
        JsonObject job = id == null || !id.matches("[0-9]+") ? null : store.jobs.get(Integer.valueOf(id));
        return job != null && Jobs.owner(job).equals(phone(call)) ? job : null;
    }

    /** A bid on one of the caller's jobs, or null. */
    private static JsonObject ownBid(Store store, Backend.Call call, String id) {
        JsonObject bid = Bids.find(store, id);
        return bid != null && Jobs.owner(Bids.job(store, bid)).equals(phone(call)) ? bid : null;
    }

    private static JsonArray array(JsonObject record, String field) {
        if (!record.has(field)) {
            record.add(field, new JsonArray());
        }
        return record.getAsJsonArray(field);
    }
}
