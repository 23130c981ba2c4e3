/*
 * Backend stand-in: searching service providers and registering as one. filterVendorsKmwise and
 * getFavVendor answer providers in the shape of vendorDetails (VendorProfile) with fav, bid (the
 * provider has a bid, not withdrawn, on one of the caller's jobs: Store.bids) and distanceBtw (km from
 * the given point), the nearest first; VendorFav marks and unmarks a favourite; getIdProof lists
 * the id-proof types; registerAsVendor makes the caller a service provider with the profile sent.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Providers {

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.register("filterVendorsKmwise", false, call -> {
            JsonObject in = call.json();
            double km = in.get("min_Km").getAsDouble();
            JsonArray wanted = in.getAsJsonArray("categories");
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (user.has("ServiceProviderId") && user.has("address")) {
                    JsonObject provider = provider(store, call.user, user, in);
                    boolean inCategory = wanted.size() == 0;
                    for (JsonElement c : user.getAsJsonArray("categories")) {
                        inCategory |= wanted.contains(c);
                    }
                    if (inCategory && provider.get("distanceBtw").getAsDouble() <= km) {
                        data.add(provider);
                    }
                }
            }
            data.sort(Comparator.comparingDouble(p -> p.get("distanceBtw").getAsDouble()));
            return Backend.done(Backend.GSON.toJsonTree(data));
        });
        backend.register("getFavVendor", false, call -> {
            JsonArray data = new JsonArray();
            for (JsonObject user : store.users.values()) {
                if (user.has("ServiceProviderId") && favourites(call.user).contains(user.get("ServiceProviderId"))) {
                    data.add(provider(store, call.user, user, call.json()));
                }
            }
            return Backend.done(data);
        });
        backend.register("VendorFav", false, call -> {
            JsonObject in = call.json();
            JsonElement id = null;
            for (JsonObject user : store.users.values()) {
                if (user.has("ServiceProviderId") && user.get("ServiceProviderId").getAsString().equals(in.get("serviceProvider_id").getAsString())) {
                    id = user.get("ServiceProviderId");
                }
            }
            if (id == null) {
                return Backend.status(false, "No such service provider");
            }
            favourites(call.user).remove(id);
            if (in.get("favorite").getAsString().equalsIgnoreCase("True")) {
                favourites(call.user).add(id);
            }
            return Backend.status(true, "Done");
        });
        backend.register("getIdProof", false, call -> store.seedArray("idProofs").deepCopy());
        backend.register("registerAsVendor", false, call -> {
            JsonObject in = call.json();
            JsonObject user = call.user;
            JsonArray categories = new JsonArray();
            for (JsonElement c : in.getAsJsonArray("categories")) {
                String id = c.getAsJsonObject().get("Category_id").getAsString();
                if (Jobs.find(store.seedArray("categories"), "id", id) != null) {
                    categories.add(id);
                }
            }
            if (user.get("isVendor").getAsBoolean()) {
                return Backend.status(false, "Already registered");
            }
            if (categories.size() == 0) {
                return Backend.status(false, "Select a category");
            }
            JsonObject profile = in.getAsJsonArray("User").get(0).getAsJsonObject();
            user.addProperty("name", profile.get("Name").getAsString());
            user.addProperty("lan", profile.get("lan").getAsString());
            String picture = profile.getAsJsonObject("profile-pic").get("content").getAsString();
            if (!picture.isEmpty()) {
                user.addProperty("profileimage", store.saveUpload(picture, "png"));
            }
            JsonObject vendor = in.getAsJsonArray("Vendor").get(0).getAsJsonObject();
            user.add("experience", vendor.get("experiance"));
            user.add("education", vendor.get("education"));
            user.add("certification", vendor.get("certification"));
            JsonObject sent = in.getAsJsonArray("Address").get(0).getAsJsonObject();
            JsonObject address = new JsonObject();
            address.add("address", sent.get("street_address2"));
            address.add("pin", sent.get("zipcode"));
            for (String field : new String[] {"city", "state", "country", "latitude", "longitude"}) {
                address.add(field, sent.get(field));
            }
            user.add("address", address);
            user.add("categories", categories);
            JsonArray proofs = new JsonArray();
            for (JsonElement p : in.getAsJsonArray("IDProof")) {
                JsonObject proof = new JsonObject();
                proof.add("proof", Jobs.find(store.seedArray("idProofs"), "proof", p.getAsJsonObject().get("title").getAsString()).get("id"));
                proof.addProperty("file", store.saveUpload(p.getAsJsonObject().getAsJsonObject("image").get("content").getAsString(), "png"));
                proofs.add(proof);
            }
            user.add("idProofs", proofs);
            JsonArray portfolio = new JsonArray();
            if (in.get("portfolio-image").isJsonArray()) {
                for (JsonElement f : in.getAsJsonArray("portfolio-image")) {
                    String content = f.getAsJsonObject().getAsJsonObject("files").get("content").getAsString();
                    if (!content.isEmpty()) {
                        portfolio.add(store.saveUpload(content, "png"));
                    }
                }
            }
            user.add("portfolio", portfolio);
            user.addProperty("ServiceProviderId", store.nextId());
            user.addProperty("isVendor", true);
            return Backend.status(true, "Registred");
        });
    }

    /** A provider as vendorDetails shows it, with fav, bid and distanceBtw for the caller and the point. */
    private static JsonObject provider(Store store, JsonObject caller, JsonObject user, JsonObject point) {
        JsonObject provider = VendorProfile.profile(store, user);
        provider.addProperty("fav", favourites(caller).contains(user.get("ServiceProviderId")));
        boolean bid = false;
        for (JsonObject b : store.bids.values()) {
            bid |= Bids.provider(b).equals(user.get("phonenumber").getAsString()) && !"cancelled".equals(Bids.status(b))
                    && Jobs.owner(Bids.job(store, b)).equals(caller.get("phonenumber").getAsString());
        }
        provider.addProperty("bid", bid);
        JsonObject address = user.getAsJsonObject("address");
        double km = Store.km(point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble(),
                address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble());
        provider.addProperty("distanceBtw", new BigDecimal(km).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        return provider;
    }

    /** The caller's favourite providers' ids, kept in the caller's user record. */
    private static JsonArray favourites(JsonObject caller) {
        if (!caller.has("favourites")) {
            caller.add("favourites", new JsonArray());
        }
        return caller.getAsJsonArray("favourites");
    }
}
