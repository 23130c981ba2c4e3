/*
 * Stand-in for the app's backend server, which can't be had: one small HTTPS server on
 * 127.0.0.1:8001 (with the certificate that the build makes for the stand-ins' hosts) for all the api hosts (stubs/hosts points them here), doing the real work on the
 * in-memory Store. Startable in-process (Backend.start(), once per JVM) and as its own process
 * (main). Every call but login and OTP checks the phonenumber/authtoken headers. Uploaded images
 * are served back at every URL form the app builds from their "Windhyaapp/media/<name>" paths.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Routes each request by its first path piece to an Api that the feature classes register from the
 * constructor, and puts the remaining pieces, the decoded query, the lowercased headers and the
 * body into a Call. A GET whose path contains /media/ skips routing and answers the stored upload
 * named by the last path piece, or an empty 404. Endpoints that are not open get call.user from
 * store.session, or else an "Invalid Tolken" status with code 200. Handlers run one at a time
 * under the store's lock on a cached thread pool, and a thrown exception becomes a 500 that
 * carries the exception's text.
 */
public class Backend {
    public static final int PORT = 8001;
    public static final String MEDIA = "Windhyaapp/media/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend instance;

    public final Store store;
    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final List<String> log = new ArrayList<>();

    /** One endpoint: answers a call with a JSON value (or any object Gson writes). */
    public interface Api {
        Object handle(Call call) throws Exception;
    }

    /** One request: its path pieces after the endpoint name, query, body and caller. */
    public static class Call {
        public String method;
        public List<String> path = new ArrayList<>();
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public String body;
        public JsonObject user;

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        public String arg(int i) {
            return i < path.size() ? path.get(i) : null;
        }
    }

    Backend(Store store) {
        this.store = store;
        Login.register(this);
        VendorProfile.register(this);
        Jobs.register(this);
        Account.register(this);
        Bids.register(this);
        VendorJobs.register(this);
        MyJobs.register(this);
        Providers.register(this);
    }

    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            Backend backend = new Backend(Store.seeded());
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(Geocoder.tls()));
            server.createContext("/", backend::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            Geocoder.start();
            instance = backend;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + PORT + ", geocoder on 443 (https)");
    }

    /** Registers an endpoint; open ones need no session headers. */
    public void register(String name, boolean isOpen, Api api) {
        apis.put(name, api);
        if (isOpen) {
            open.add(name);
        }
    }

    /** Prints a line to the stand-in's log and keeps it, so a person or a test can read it. */
    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    public synchronized List<String> logLines() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            int media = path.indexOf("/media/");
            if (media >= 0 && "GET".equals(ex.getRequestMethod())) {
                byte[] file = store.upload(path.substring(path.lastIndexOf('/') + 1));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
                return;
            }
            Call call = new Call();
            call.method = ex.getRequestMethod();
            for (String piece : path.split("/")) {
                if (!piece.isEmpty()) {
                    call.path.add(URLDecoder.decode(piece, "UTF-8"));
                }
            }
            String name = call.path.isEmpty() ? "" : call.path.remove(0);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        call.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            for (String h : ex.getRequestHeaders().keySet()) {
                call.headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
            }
            call.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Api api = apis.get(name);
            if (api == null) {
                send(ex, 404, "{\"status\":\"false\",\"message\":\"Not found\"}");
                return;
            }
            if (!open.contains(name)) {
                call.user = store.session(call.headers.get("phonenumber"), call.headers.get("authtoken"));
                if (call.user == null) {
                    send(ex, 200, "{\"status\":\"false\",\"message\":\"Invalid Tolken\"}");
                    return;
                }
            }
            Object answer;
            synchronized (store) {
                answer = api.handle(call);
            }
            send(ex, 200, answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"status\":\"false\",\"message\":\"" + e + "\"}");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"status":..,"message":..} */
    public static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(ok));
        o.addProperty("message", message);
        return o;
    }

    /** {"status":"true","message":"done","data":data} */
    public static JsonObject done(JsonElement data) {
        JsonObject o = status(true, "done");
        o.add("data", data);
        return o;
    }
}
