/*
 * The backend stand-in's in-memory store: users, service providers, jobs, bids, chat messages,
 * reviews, favourites, uploads, subscriptions and wallets, seeded from stubs/data/seed.json.
 * Records are kept as JSON objects whose field names are those of the app's beans.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {
    public final JsonObject seed;
    /** Users by phone number: phonenumber, otp, authtoken, isVendor, id, and for a vendor ServiceProviderId. */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** Subscription end dates (yyyy-MM-dd) by phone number; a fresh user has none. */
    public final Map<String, String> subscriptions = new HashMap<>();
    /** Wallet balances by phone number; a fresh user has 0. */
    public final Map<String, Double> wallets = new HashMap<>();
    /** Jobs by id, kept in the shape of the app's job beans (see Jobs). */
    public final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    /** Wallet transactions (WalletTransactionData records) by phone number; a fresh user has none. */
    public final Map<String, JsonArray> transactions = new HashMap<>();
    /** Bids by id, with their chat messages and winning-bid entries (see Bids). */
    public final Map<Integer, JsonObject> bids = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int lastId = 1000;

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("phonenumber").getAsString(), user);
        }
        for (Map.Entry<String, JsonElement> image : seed.getAsJsonObject("images").entrySet()) {
            uploads.put(image.getKey(), png(Integer.parseInt(image.getValue().getAsString(), 16)));
        }
    }

    public static Store seeded() throws IOException {
        File file = new File(System.getProperty("stubs.dir", "stubs"), "data/seed.json");
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    public JsonArray seedArray(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The user a phone number belongs to, made on first sight. */
    public synchronized JsonObject user(String phone) {
        JsonObject user = users.get(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phonenumber", phone);
            user.addProperty("id", nextId());
            user.addProperty("isVendor", false);
            users.put(phone, user);
        }
        return user;
    }

    /** The user whose session the headers name, or null. */
    public synchronized JsonObject session(String phone, String token) {
        JsonObject user = phone == null ? null : users.get(phone);
        if (user == null || token == null || !user.has("authtoken") || !token.equals(user.get("authtoken").getAsString())) {
            return null;
        }
        return user;
    }

    /** Keeps a base64 image and answers the path the app stores: "Windhyaapp/media/<name>". */
    public synchronized String saveUpload(String base64, String extension) {
        String name = "img" + nextId() + "." + extension;
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return Backend.MEDIA + name;
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** A date as the server sends it: yyyy-MM-dd'T'HH:mm:ss+05:30. */
    public static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+05:30'");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return f.format(date);
    }

    public static String now() {
        return format(new Date());
    }

    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A small solid PNG of one colour (0xRRGGBB): the images the seed data names. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
