/*
 * Backend stand-in: the job categories of a city and posting a job (or saving a draft).
 * Jobs live in Store.jobs in the shape of the app's job beans (UserJobDetailsData, MyJobsData,
 * WinningBidJob, JobDetails): id, title, description, needbydate (null for "as soon as possible"),
 * deliverydate, completedat, budget, createdat, updatedat, joblabel,
 * userId {name, phonenumber, profileimage, deviceId} (the poster), addressId {title,
 * street_address1, street_address2, landmark, city, zipcode, state, latitude, longitude, country},
 * jobcategoryId, jobtypeId and jobstatusId (copies of the seed's categories, jobTypes and
 * jobStatuses: Open, Awarded, Completed, cancelled, draft), JobGallery [{files}], Bids [].
 * json() turns a stored job into the JSON the app reads, with its bids from Store.bids (see Bids);
 * setStatus() moves it to another state.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

class Jobs {

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.register("categoryList", false, call -> {
            JsonArray data = new JsonArray();
            if (find(store.seedArray("cities"), "id", call.headers.get("city")) != null) {
                for (JsonElement c : store.seedArray("categories")) {
                    data.add(c.deepCopy());
                }
            }
            return Backend.done(data);
        });
        backend.register("addjob", false, call -> {
            JsonObject body = call.json();
            JsonObject in = body.getAsJsonArray("Job").get(0).getAsJsonObject();
            String phone = call.user.get("phonenumber").getAsString();
            boolean draft = in.get("draft").getAsInt() == 1;
            String end = store.subscriptions.get(phone);
            if (!draft && (end == null || end.compareTo(Store.now().substring(0, 10)) < 0)) {
                return Backend.status(false, "Buy Now");
            }
            JsonObject category = find(store.seedArray("categories"), "id", in.get("jobcategoryId").getAsString());
            if (category == null) {
                return Backend.status(false, "Invalid category");
            }
            String id = in.get("id").getAsString();
            JsonObject job;
            if (id.isEmpty()) {
                job = new JsonObject();
                job.addProperty("id", store.nextId());
                job.addProperty("createdat", Store.now());
                job.add("userId", userId(call.user));
                job.add("Bids", new JsonArray());
            } else {
                job = store.jobs.get(Integer.valueOf(id));
                if (job == null || !owner(job).equals(phone) || !"draft".equals(status(job))) {
                    return Backend.status(false, "Invalid job");
                }
            }
            job.addProperty("title", in.get("title").getAsString());
            job.addProperty("description", in.get("description").getAsString());
            job.addProperty("needbydate", needBy(in.get("needbydate").getAsString()));
            job.add("deliverydate", JsonNull.INSTANCE);
            job.add("completedat", JsonNull.INSTANCE);
            job.addProperty("budget", in.get("budget").getAsLong());
            job.addProperty("joblabel", in.get("joblabel").getAsInt());
            job.add("addressId", in.getAsJsonArray("addressId").get(0).deepCopy());
            job.add("jobcategoryId", category.deepCopy());
            job.add("jobtypeId", find(store.seedArray("jobTypes"), "id", in.get("jobtypeId").getAsString()).deepCopy());
            JsonArray gallery = new JsonArray();
            if (body.get("JobGallery").isJsonArray()) {
                for (JsonElement g : body.getAsJsonArray("JobGallery")) {
                    String content = g.getAsJsonObject().getAsJsonObject("files").get("content").getAsString();
                    if (!content.isEmpty()) {
                        JsonObject file = new JsonObject();
                        file.addProperty("files", store.saveUpload(content, "png"));
                        gallery.add(file);
                    }
                }
            }
            job.add("JobGallery", gallery);
            setStatus(store, job, draft ? "draft" : "Open");
            store.jobs.put(job.get("id").getAsInt(), job);
            return Backend.status(true, "saved");
        });
    }

    /** A stored job as the app's job beans read it, with its poster's current name and picture and its bids. */
    static JsonObject json(Store store, JsonObject job) {
        JsonObject out = job.deepCopy();
        out.add("userId", userId(store.users.get(owner(job))));
        out.add("Bids", Bids.ofJob(store, job.get("id").getAsInt()));
        return out;
    }

    /** A user as the beans' userId reads it: name, phonenumber, profileimage, deviceId. */
    static JsonObject userId(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : new String[] {"name", "phonenumber", "profileimage", "deviceId"}) {
            out.add(field, user.has(field) ? user.get(field).deepCopy() : JsonNull.INSTANCE);
        }
        return out;
    }

    /** Moves a job to one of the seed's jobStatuses (Open, Awarded, Completed, cancelled, draft). */
    static void setStatus(Store store, JsonObject job, String statustitle) {
        job.add("jobstatusId", find(store.seedArray("jobStatuses"), "statustitle", statustitle).deepCopy());
        job.addProperty("updatedat", Store.now());
    }

    static String status(JsonObject job) {
        return job.getAsJsonObject("jobstatusId").get("statustitle").getAsString();
    }

    /** The phone number of the user who posted the job. */
    static String owner(JsonObject job) {
        return job.getAsJsonObject("userId").get("phonenumber").getAsString();
    }

    /** The record of a seed array whose field has the given value, or null. */
    static JsonObject find(JsonArray records, String field, String value) {
        for (JsonElement e : records) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app's "yyyy-MM-dd HH:mm" as the server's date-time; empty (as soon as possible) is null. */
    private static String needBy(String text) throws ParseException {
        if (text.isEmpty()) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return Store.format(f.parse(text));
    }
}
