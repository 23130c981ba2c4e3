/*
 * Backend stand-in: a service provider's profile, vendorDetails/<ServiceProviderId>, built from the
 * provider's user record: summary, company, experience, rates, categories, the user part (name,
 * age, images, languages), the address, reviews, id proofs and portfolio images. A field the record
 * lacks goes out as null.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class VendorProfile {

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.register("vendorDetails", false, call -> {
            JsonArray data = new JsonArray();
            for (JsonObject user : store.users.values()) {
                if (user.has("ServiceProviderId") && user.get("ServiceProviderId").getAsString().equals(call.arg(0))) {
                    data.add(profile(store, user));
                }
            }
            return data.size() == 0 ? Backend.status(false, "No such service provider") : Backend.done(data);
        });
    }

    static JsonObject profile(Store store, JsonObject user) {
        JsonObject sp = new JsonObject();
        sp.add("id", user.get("ServiceProviderId"));
        for (String field : new String[]{"summary", "companyname", "experience", "hourlyrate", "dailyrate"}) {
            sp.add(field, get(user, field));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement id : array(user, "categories")) {
            for (JsonElement category : store.seedArray("categories")) {
                if (category.getAsJsonObject().get("id").equals(id)) {
                    JsonObject spCategory = new JsonObject();
                    spCategory.add("jobCategoryId", category);
                    categories.add(spCategory);
                }
            }
        }
        sp.add("sp_category", categories);
        JsonObject userId = new JsonObject();
        for (String field : new String[]{"name", "phonenumber", "age", "profileimage", "timelineimage"}) {
            userId.add(field, get(user, field));
        }
        userId.add("languages_spoken", get(user, "lan"));
        sp.add("userId", userId);
        JsonObject address = user.has("address") ? user.getAsJsonObject("address") : new JsonObject();
        JsonObject addressId = new JsonObject();
        addressId.add("street_address2", get(address, "address"));
        for (String field : new String[]{"city", "state", "latitude", "longitude"}) {
            addressId.add(field, get(address, field));
        }
        sp.add("addressId", addressId);
        sp.add("serviceProviderReviews", array(user, "reviews"));
        JsonArray proofs = new JsonArray();
        for (JsonElement p : array(user, "idProofs")) {
            JsonObject proof = new JsonObject();
            for (JsonElement type : store.seedArray("idProofs")) {
                if (type.getAsJsonObject().get("id").equals(p.getAsJsonObject().get("proof"))) {
                    proof.add("proofId", type.getAsJsonObject().get("proof"));
                }
            }
            proof.add("file", get(p.getAsJsonObject(), "file"));
            proofs.add(proof);
        }
        sp.add("serviceProviderIdproof", proofs);
        JsonArray portfolio = new JsonArray();
        if (array(user, "portfolio").size() > 0) {
            JsonArray info = new JsonArray();
            for (JsonElement path : array(user, "portfolio")) {
                JsonObject file = new JsonObject();
                file.add("filePath", path);
                info.add(file);
            }
            JsonObject entry = new JsonObject();
            entry.add("PortfolioInfo", info);
            portfolio.add(entry);
        }
        sp.add("Portfolio", portfolio);
        return sp;
    }

    private static JsonElement get(JsonObject record, String field) {
        return record.has(field) ? record.get(field) : JsonNull.INSTANCE;
    }

    private static JsonArray array(JsonObject record, String field) {
        return record.has(field) ? record.getAsJsonArray(field) : new JsonArray();
    }
}
