/*
 * Backend stand-in: the service provider's side of jobs. filtergetallOpenJobs/ (open jobs of
 * others near a place, minkm to maxkm away, in the chosen categories, none chosen meaning all),
 * getOpenJobDetails/, placeBid/ (a bid on an open job; a withdrawn bid of the caller's on it is made
 * again), withdrawBid/<bid> (a withdrawn awarded bid reopens its job), myBids/ (the jobs the caller
 * has bid on, withdrawn bids left out), myAwardedBids/ (the jobs awarded to the caller),
 * myAwardedBidDetails/ and jobCount/. A job goes out with only the caller's bid, mybidstatus (a bid
 * not withdrawn) and distancebtw: km from the place sent, else from the provider's address.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

class VendorJobs {

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.register("filtergetallOpenJobs", false, call -> {
            JsonObject in = call.json();
            JsonArray categories = in.getAsJsonArray("categories");
            JsonArray data = new JsonArray();
            for (JsonObject job : newJobs(store, call.user)) {
                JsonObject out = json(store, job, call.user, in);
                double km = out.get("distancebtw").getAsDouble();
                if (km >= in.get("minkm").getAsDouble() && km <= in.get("maxkm").getAsDouble()
                        && (categories.size() == 0 || categories.contains(job.getAsJsonObject("jobcategoryId").get("id")))) {
                    data.add(out);
                }
            }
            return Backend.done(data);
        });
        backend.register("getOpenJobDetails", false, call -> {
            JsonObject job = store.jobs.get(id(call.json().get("JobId").getAsString()));
            if (job == null || !"Open".equals(Jobs.status(job))) {
                return Backend.status(false, "Invalid job");
            }
            JsonArray data = new JsonArray();
            data.add(json(store, job, call.user, null));
            return Backend.done(data);
        });
        backend.register("placeBid", false, call -> {
            JsonObject in = call.json();
            JsonObject job = store.jobs.get(id(in.get("jobId").getAsString()));
            JsonObject bid = job == null ? null : bid(store, job, phone(call.user));
            String value = in.get("bidvalue").getAsString().trim();
            if (!call.user.has("ServiceProviderId") || job == null || !"Open".equals(Jobs.status(job))
                    || Jobs.owner(job).equals(phone(call.user)) || (bid != null && !"cancelled".equals(Bids.status(bid)))
                    || !value.matches("[0-9]+")) {
                return Backend.status(false, "Invalid bid");
            }
            SimpleDateFormat vendorDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            vendorDate.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            String date = Store.format(vendorDate.parse(in.get("vendordate").getAsString()));
            String description = in.get("description").getAsString();
            if (bid == null) {
                Bids.create(store, job, phone(call.user), description, Long.parseLong(value), date);
            } else {
                bid.addProperty("description", description);
                bid.addProperty("bidvalue", Long.parseLong(value));
                bid.addProperty("vendordate", date);
                bid.add("WinningBid", new JsonArray());
                Bids.setStatus(store, bid, "Open");
            }
            return Backend.status(true, "Saved");
        });
        backend.register("withdrawBid", false, call -> {
            JsonObject bid = Bids.find(store, call.arg(0));
            if (bid == null || !Bids.provider(bid).equals(phone(call.user)) || "cancelled".equals(Bids.status(bid))
                    || "Completed".equals(Bids.status(bid))) {
                return Backend.status(false, "Invalid bid");
            }
            if ("Awarded".equals(Bids.status(bid))) {
                Jobs.setStatus(store, Bids.job(store, bid), "Open");
            }
            Bids.setStatus(store, bid, "cancelled");
            return Backend.status(true, "cancelled");
        });
        backend.register("myBids", false, call -> Backend.done(mine(store, call.user, call.json(), "Open", "dismissed", "Awarded", "Completed")));
        backend.register("myAwardedBids", false, call -> Backend.done(mine(store, call.user, call.json(), "Awarded", "Completed")));
        backend.register("myAwardedBidDetails", false, call -> {
            JsonObject bid = Bids.find(store, call.json().get("bidId").getAsString());
            if (bid == null || !Bids.provider(bid).equals(phone(call.user))) {
                return Backend.status(false, "Invalid bid");
            }
            JsonArray data = new JsonArray();
            data.add(json(store, Bids.job(store, bid), call.user, null));
            return Backend.done(data);
        });
        backend.register("jobCount", false, call -> {
            JsonObject counts = new JsonObject();
            int applied = 0, workingOn = 0, completed = 0, fresh = 0;
            for (JsonElement e : mine(store, call.user, new JsonObject(), "Open", "dismissed", "Awarded", "Completed")) {
                String job = e.getAsJsonObject().getAsJsonObject("jobstatusId").get("statustitle").getAsString();
                String bid = e.getAsJsonObject().getAsJsonArray("Bids").get(0).getAsJsonObject().getAsJsonObject("bidstatusId").get("statustitle").getAsString();
                applied += "Open".equals(job) || "Awarded".equals(job) ? 1 : 0;
                workingOn += "Awarded".equals(bid) && "Awarded".equals(job) ? 1 : 0;
                completed += "Completed".equals(bid) ? 1 : 0;
            }
            double maxkm = call.json().get("maxkm").getAsDouble();
            for (JsonObject job : newJobs(store, call.user)) {
                fresh += json(store, job, call.user, null).get("distancebtw").getAsDouble() <= maxkm ? 1 : 0;
            }
            counts.addProperty("CompletedJobsCount", completed);
            counts.addProperty("NewJobsCount", fresh);
            counts.addProperty("AppliedJobsCount", applied);
            counts.addProperty("WorkingOnJobsCount", workingOn);
            JsonArray data = new JsonArray();
            data.add(counts);
            return Backend.done(data);
        });
    }

    /** Open jobs of others on which the caller has no bid, or only a withdrawn one. */
    private static List<JsonObject> newJobs(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject job : store.jobs.values()) {
            JsonObject bid = bid(store, job, phone(user));
            if ("Open".equals(Jobs.status(job)) && !Jobs.owner(job).equals(phone(user))
                    && (bid == null || "cancelled".equals(Bids.status(bid)))) {
                out.add(job);
            }
        }
        return out;
    }

    /** The jobs on which the caller's bid is in one of the given states. */
    private static JsonArray mine(Store store, JsonObject user, JsonObject from, String... states) {
        JsonArray out = new JsonArray();
        for (JsonObject bid : store.bids.values()) {
            if (Bids.provider(bid).equals(phone(user)) && Arrays.asList(states).contains(Bids.status(bid))) {
                out.add(json(store, Bids.job(store, bid), user, from));
            }
        }
        return out;
    }

    /** The caller's bid on a job (a provider has at most one), or null. */
    private static JsonObject bid(Store store, JsonObject job, String phone) {
        for (JsonObject bid : store.bids.values()) {
            if (bid.get("jobId").equals(job.get("id")) && Bids.provider(bid).equals(phone)) {
                return bid;
            }
        }
        return null;
    }

    /** A job as the provider sees it: the caller's bid only, mybidstatus and distancebtw. */
    private static JsonObject json(Store store, JsonObject job, JsonObject user, JsonObject from) {
        JsonObject out = Jobs.json(store, job);
        JsonObject bid = bid(store, job, phone(user));
        JsonArray bids = new JsonArray();
        if (bid != null) {
            bids.add(Bids.json(store, bid));
        }
        out.add("Bids", bids);
        out.addProperty("mybidstatus", bid != null && !"cancelled".equals(Bids.status(bid)));
        if (from == null || !from.has("latitude")) {
            from = user.has("address") ? user.getAsJsonObject("address") : null;
        }
        JsonObject to = job.getAsJsonObject("addressId");
        double km = from == null ? 0 : Store.km(from.get("latitude").getAsDouble(), from.get("longitude").getAsDouble(),
                to.get("latitude").getAsDouble(), to.get("longitude").getAsDouble());
        out.addProperty("distancebtw", Math.round(km * 100) / 100.0);
        return out;
    }

    private static Integer id(String text) {
        return text.trim().matches("[0-9]+") ? Integer.valueOf(text.trim()) : null;
    }

    private static String phone(JsonObject user) {
        return user.get("phonenumber").getAsString();
    }
}
