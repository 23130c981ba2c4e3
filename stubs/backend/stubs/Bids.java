/*
 * Backend stand-in: bids and the chat on a bid. Bids live in Store.bids by id; a stored bid is
 * {id, jobId (the job's id), provider (the bidder's phone number), bidstatusId (a copy of one of the
 * seed's bidStatuses: Open, dismissed, cancelled, Awarded, Completed), description, bidvalue,
 * vendordate (the date the provider offers, or null), createdat, updatedat, BidCommunications
 * [{message, file, createdat, sender (phone number)}], WinningBid [{finalamountagreed, notes,
 * finalamountpaid, dateassigned, nextdate}] (one entry once awarded), bidstatusCode (the reason
 * given when a provider is dismissed)}. json() turns it into the app's BitDetails, chatJson() into
 * its ChatMessageList; the provider and the senders are built from their current user records.
 * getChat/<bid> answers a bid with its messages; postChat/ keeps a message, its sender and photo.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class Bids {

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.register("getChat", false, call -> {
            JsonObject bid = find(store, call.arg(0));
            if (bid == null || !isParty(store, bid, call.user)) {
                return Backend.status(false, "Invalid bid");
            }
            JsonArray data = new JsonArray();
            data.add(chatJson(store, bid));
            return Backend.done(data);
        });
        backend.register("postChat", false, call -> {
            JsonObject in = call.json();
            JsonObject bid = find(store, in.get("bid_id").getAsString());
            if (bid == null || !isParty(store, bid, call.user)) {
                return Backend.status(false, "Invalid bid");
            }
            JsonObject message = new JsonObject();
            message.addProperty("message", in.get("message").getAsString());
            message.add("file", JsonNull.INSTANCE);
            if (in.get("files").isJsonArray()) {
                for (JsonElement f : in.getAsJsonArray("files")) {
                    message.addProperty("file", store.saveUpload(f.getAsJsonObject().get("content").getAsString(), "png"));
                }
            }
            message.addProperty("createdat", Store.now());
            message.addProperty("sender", call.user.get("phonenumber").getAsString());
            bid.getAsJsonArray("BidCommunications").add(message);
            JsonObject answer = Backend.status(true, "sent");
            answer.add("BidId", bid.get("id"));
            return answer;
        });
    }

    /** A new Open bid of a provider (phone number) on a job, kept in the store. */
    static JsonObject create(Store store, JsonObject job, String provider, String description, long bidvalue, String vendordate) {
        JsonObject bid = new JsonObject();
        bid.addProperty("id", store.nextId());
        bid.add("jobId", job.get("id"));
        bid.addProperty("provider", provider);
        bid.addProperty("description", description);
        bid.addProperty("bidvalue", bidvalue);
        bid.addProperty("vendordate", vendordate);
        bid.addProperty("createdat", Store.now());
        bid.add("BidCommunications", new JsonArray());
        bid.add("WinningBid", new JsonArray());
        setStatus(store, bid, "Open");
        store.bids.put(bid.get("id").getAsInt(), bid);
        return bid;
    }

    /** A stored bid as the app's BitDetails reads it (jobId stays the job's id). */
    static JsonObject json(Store store, JsonObject bid) {
        JsonObject out = bid.deepCopy();
        out.remove("provider");
        out.add("ServiceproviderId", serviceProvider(store.users.get(provider(bid))));
        JsonArray messages = new JsonArray();
        for (JsonElement m : bid.getAsJsonArray("BidCommunications")) {
            JsonObject message = m.getAsJsonObject().deepCopy();
            message.add("sender", Jobs.userId(store.users.get(message.get("sender").getAsString())));
            messages.add(message);
        }
        out.add("BidCommunications", messages);
        return out;
    }

    /** A stored bid as the app's ChatMessageList (and AwardGetInfoData) reads it: jobId is the whole job. */
    static JsonObject chatJson(Store store, JsonObject bid) {
        JsonObject out = json(store, bid);
        JsonObject job = Jobs.json(store, job(store, bid));
        job.remove("Bids");
        out.add("jobId", job);
        return out;
    }

    /** A provider's user record as the beans' ServiceproviderId reads it. */
    static JsonObject serviceProvider(JsonObject user) {
        JsonObject sp = new JsonObject();
        sp.add("id", user.get("ServiceProviderId"));
        sp.add("userId", Jobs.userId(user));
        for (String field : new String[] {"companyname", "summary", "hourlyrate", "dailyrate"}) {
            sp.add(field, user.has(field) ? user.get(field) : JsonNull.INSTANCE);
        }
        sp.add("serviceProviderReviews", user.has("reviews") ? user.get("reviews").deepCopy() : new JsonArray());
        return sp;
    }

    /** The bids on a job, in the order they came, as BitDetails. */
    static JsonArray ofJob(Store store, int jobId) {
        JsonArray out = new JsonArray();
        for (JsonObject bid : store.bids.values()) {
            if (bid.get("jobId").getAsInt() == jobId) {
                out.add(json(store, bid));
            }
        }
        return out;
    }

    /** The bid with the given id (as the app sends it, text), or null. */
    static JsonObject find(Store store, String id) {
        try {
            return id == null ? null : store.bids.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonObject job(Store store, JsonObject bid) {
        return store.jobs.get(bid.get("jobId").getAsInt());
    }

    /** The phone number of the provider who placed the bid. */
    static String provider(JsonObject bid) {
        return bid.get("provider").getAsString();
    }

    /** True for the job's poster and the bid's provider. */
    static boolean isParty(Store store, JsonObject bid, JsonObject user) {
        String phone = user.get("phonenumber").getAsString();
        return phone.equals(provider(bid)) || phone.equals(Jobs.owner(job(store, bid)));
    }

    /** Moves a bid to one of the seed's bidStatuses (Open, dismissed, cancelled, Awarded, Completed). */
    static void setStatus(Store store, JsonObject bid, String statustitle) {
        bid.add("bidstatusId", Jobs.find(store.seedArray("bidStatuses"), "statustitle", statustitle).deepCopy());
        bid.addProperty("updatedat", Store.now());
    }

    static String status(JsonObject bid) {
        return bid.getAsJsonObject("bidstatusId").get("statustitle").getAsString();
    }
}
