/*
 * Stands in for the app's backend, which cannot be had: the sign-in service (group keys), the
 * user-config store, the chat service, the country info service, the document import and the
 * video appointment booking. A small JDK-only HTTP server on this machine, at the address of the
 * app's one server setting config_server_url (http://localhost:8642/); request and response
 * shapes are the ones the app's request and response classes write and read. Its data lives in
 * stubs/backend/data/ (on the test classpath under backend/).
 *
 * Tests call BackendServer.start() (idempotent), read what it stored from the public collections
 * below, and make it refuse with keys or tokens it does not know or with failNext(path).
 * The start command runs main(). Refusals are answered as {"error":{"msg","code"}}, the body the
 * app's Api turns into an ApiError.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

public final class BackendServer {

    public static final int PORT = 8642;

    /** What it stored, for tests to read. Device id -> customer id (issued at sign-in). */
    public static final Map<String, String> CUSTOMERS = new ConcurrentHashMap<>();
    /** Customer id -> the received config entries, by their "key" ("user" -> {firstname, ...}). */
    public static final Map<String, JsonObject> CONFIGS = new ConcurrentHashMap<>();

    private static final Gson GSON = new Gson();
    private static final JsonObject AUTH = data("auth.json");
    private static final Set<String> FAIL_NEXT = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger IDS = new AtomicInteger(100);
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("auth", BackendServer::auth);
        ROUTES.put("config", BackendServer::config);
    }

    private static HttpServer server;

    public static void main(String[] args) {
        start();
        System.out.println("backend replacement listening on http://localhost:" + PORT + "/");
    }

    /**
     * Starts the server once. Each Robolectric sandbox loads its own copy of this class; the one
     * running server is kept in the system properties, and a copy that finds another copy's server
     * there stops it and takes the port over (with its own, fresh data).
     */
    public static synchronized void start() {
        Object running = System.getProperties().get("backend.server");
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken (run tests under flock /tmp/drwalter-backend.lock)", e);
        }
        server.createContext("/", BackendServer::dispatch);
        server.start();
        System.getProperties().put("backend.server", server);
    }

    /** The next request to this path (e.g. "documents/import") is refused. */
    public static void failNext(String path) {
        FAIL_NEXT.add(path);
    }

    // ---- sign-in and user config

    private static JsonElement auth(Request r) {
        JsonObject body = r.json();
        JsonObject parameter = body.getAsJsonObject("parameter");
        JsonObject group = AUTH.getAsJsonObject("groups").getAsJsonObject(parameter == null ? "" : str(parameter, "groupId"));
        if (!"CustomerGroupKey".equals(str(body, "method")) || group == null || str(body, "device").isEmpty()) {
            throw new Refused(401, "unknown group key");
        }
        // one customer id per device, kept for the device's next sign-ins
        String customer = CUSTOMERS.computeIfAbsent(str(body, "device"), device -> "C" + IDS.incrementAndGet());
        JsonObject answer = group.deepCopy();
        answer.addProperty("customer", customer);
        return answer;
    }

    private static JsonElement config(Request r) {
        String customer = r.header("X-i42Customer");
        if (customer == null || !customer.equals(CUSTOMERS.get(String.valueOf(r.header("X-i42Device"))))) {
            throw new Refused(401, "unknown customer");
        }
        JsonObject stored = CONFIGS.computeIfAbsent(customer, c -> new JsonObject());
        for (JsonElement entry : r.json().getAsJsonObject("data").getAsJsonArray("config")) {
            stored.add(str(entry.getAsJsonObject(), "key"), entry.getAsJsonObject().get("value"));
        }
        return obj("data", obj("config", stored));
    }

    // ---- plumbing

    private interface Handler {
        JsonElement handle(Request request);
    }

    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void dispatch(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonElement answer;
        try {
            Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
            Handler handler = ROUTES.get(path);
            if (handler == null) {
                throw new Refused(404, "no such path: " + path);
            }
            if (FAIL_NEXT.remove(path)) {
                throw new Refused(503, "refused as a test asked");
            }
            answer = handler.handle(request);
        } catch (Refused e) {
            answer = obj("error", obj("msg", e.getMessage(), "code", e.code));
        } catch (RuntimeException e) {
            answer = obj("error", obj("msg", "bad request: " + e, "code", 400));
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Request {
        final HttpExchange exchange;
        final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            return parse(body).getAsJsonObject();
        }

    }

    /** A JsonObject of key, value pairs (values: JsonElements, strings, numbers, booleans; null is left out). */
    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static JsonElement parse(byte[] bytes) {
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    private static JsonObject data(String file) {
        return JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/" + file), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
