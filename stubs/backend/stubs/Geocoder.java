/*
 * Stand-in for Google's geocoding service on maps.googleapis.com (which can't be had), part of the
 * backend stand-in: /maps/api/geocode/json over https on 127.0.0.1:443 (with the stand-ins'
 * certificate that the build makes with keytool) over the gazetteer in
 * stubs/data/gazetteer.json. latlng= answers as a reverse geocoder does, most precise first: the point
 * itself (the nearest place's address and components, the asked point as its location), the nearest
 * place, then its city (the gazetteer entry whose area is the city). address= answers the places whose
 * name or area is the text before the first comma (in any case), the first of them followed by its
 * city, else status ZERO_RESULTS and no results.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class Geocoder {
    static final String KEYSTORE = "target/stubs/stubs.jks";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private final List<JsonObject> places = new ArrayList<>();

    Geocoder(JsonArray gazetteer) {
        for (JsonElement place : gazetteer) {
            places.add(place.getAsJsonObject());
        }
    }

    static void start() throws IOException {
        File file = new File(System.getProperty("stubs.dir", "stubs"), "data/gazetteer.json");
        Geocoder geocoder = new Geocoder(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray());
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/maps/api/geocode/json", geocoder::serve);
        https.start();
    }

    /** The TLS context of the stand-ins' https servers, with the certificate the build makes. */
    static SSLContext tls() throws IOException {
        SSLContext ssl;
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("JKS");
            keys.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASSWORD);
            ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // In the app's JVM Robolectric puts Conscrypt first, which can't set up the JDK TLS
            // engine's named groups: set them up once without it.
            Provider conscrypt = Security.getProvider("Conscrypt");
            Security.removeProvider("Conscrypt");
            try {
                ssl.createSSLEngine();
            } finally {
                if (conscrypt != null) {
                    Security.insertProviderAt(conscrypt, 1);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return ssl;
    }

    private void serve(HttpExchange ex) throws IOException {
        String latlng = null, address = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
            if (pair.startsWith("latlng=")) {
                latlng = value;
            } else if (pair.startsWith("address=")) {
                address = value;
            }
        }
        Backend.send(ex, 200, answer(latlng, address).toString());
    }

    private JsonObject answer(String latlng, String address) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray results = new JsonArray();
        if (latlng != null) {
            String[] point = latlng.split(",");
            final double lat = Double.parseDouble(point[0].trim()), lng = Double.parseDouble(point[1].trim());
            JsonObject nearest = Collections.min(places, Comparator.comparingDouble(p -> distance(p, lat, lng)));
            JsonObject here = result(nearest);
            JsonObject location = here.getAsJsonObject("geometry").getAsJsonObject("location");
            location.addProperty("lat", lat);
            location.addProperty("lng", lng);
            results.add(here);
            found.add(nearest);
        } else if (address != null) {
            String text = address.split(",")[0].trim();
            for (JsonObject place : places) {
                if (text.equalsIgnoreCase(place.get("area").getAsString()) || place.has("name") && text.equalsIgnoreCase(place.get("name").getAsString())) {
                    found.add(place);
                }
            }
        }
        if (!found.isEmpty()) {
            JsonObject city = cityOf(found.get(0));
            found.subList(1, found.size()).remove(city);
            found.add(1, city);
        }
        for (JsonObject place : found) {
            results.add(result(place));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    private JsonObject cityOf(JsonObject place) {
        String city = place.get("city").getAsString();
        for (JsonObject p : places) {
            if (p.get("area").getAsString().equals(city) && p.get("city").getAsString().equals(city)) {
                return p;
            }
        }
        return place;
    }

    /** "Area, City, State PIN, Country" (a city's own entry names the city once), its point and components. */
    private static JsonObject result(JsonObject place) {
        String area = place.get("area").getAsString(), city = place.get("city").getAsString();
        String state = place.get("state").getAsString(), pin = place.get("pin").getAsString(), country = place.get("country").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", (area.equals(city) ? "" : area + ", ") + city + ", " + state + " " + pin + ", " + country);
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        JsonArray components = new JsonArray();
        String[][] parts = {{area, "sublocality_level_1"}, {city, "locality"}, {state, "administrative_area_level_1"}, {country, "country"}, {pin, "postal_code"}};
        for (String[] part : parts) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", part[0]);
            JsonArray types = new JsonArray();
            types.add(part[1]);
            component.add("types", types);
            components.add(component);
        }
        result.add("address_components", components);
        return result;
    }

    /** Squared distance on a local flat map; enough to order places by nearness. */
    private static double distance(JsonObject place, double lat, double lng) {
        double dLat = place.get("lat").getAsDouble() - lat;
        double dLng = (place.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
