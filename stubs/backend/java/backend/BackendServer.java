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

    /**
     * Fixed, because the app's server setting points at this port. If something other than a
     * server registered by start holds it, start throws instead of picking another port.
     */
    public static final int PORT = 8642;

    /** What it stored, for tests to read. Device id -> customer id (issued at sign-in). */
    public static final Map<String, String> CUSTOMERS = new ConcurrentHashMap<>();
    /** Customer id -> the received config entries, by their "key" ("user" -> {firstname, ...}). */
    public static final Map<String, JsonObject> CONFIGS = new ConcurrentHashMap<>();
    /** Chat messages in the order received: {id, chatId, text, user, createdAt:{timestamp}}. */
    public static final List<JsonObject> MESSAGES = new CopyOnWriteArrayList<>();
    /** Video appointment requests as received, plus the STATE (and DATE) they are in. */
    public static final List<JsonObject> APPOINTMENTS = new CopyOnWriteArrayList<>();
    /** Document imports: each maps the uploaded file names (JSON part and zips) to their bytes. */
    public static final List<Map<String, byte[]>> IMPORTS = new CopyOnWriteArrayList<>();

    private static final Gson GSON = new Gson();
    /**
     * These are read once, in the class initializer, from the classpath under /backend/. A missing
     * file makes initialization of the whole class fail, so no route works.
     */
    private static final JsonObject AUTH = data("auth.json"), CHAT = data("chat.json"),
            COUNTRY_INFO = data("countryinfo.json"), DOCUMENTS = data("documents.json");
    /**
     * Each path in this set refuses a single request. Adding the same path twice before it is used
     * still refuses only one request, because it is a set.
     */
    private static final Set<String> FAIL_NEXT = ConcurrentHashMap.newKeySet();
    /**
     * One counter is shared by customer ids, chat user ids, chat ids and message ids, so they
     * never collide. If nothing else has drawn yet, the first new chat user gets 101 and its chat
     * gets 102.
     */
    private static final AtomicInteger IDS = new AtomicInteger(100);
    /**
     * Holds both the consultants from the data and the users created by chat/user. isConsultant
     * tells them apart by the missing "chat" member.
     */
    private static final Map<String, JsonObject> CHAT_USERS = new ConcurrentHashMap<>(); // token -> user
    /**
     * Repeated chat/user calls with the same uuid get the same user, token and chat back.
     */
    private static final Map<String, JsonObject> CHAT_USERS_BY_UUID = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> CHAT_OWNERS = new ConcurrentHashMap<>(); // chat id -> user id
    /**
     * Entries look like "102:101" for chat 102 and user 101; member and chatJoin build the key the
     * same way.
     */
    private static final Set<String> JOINED = ConcurrentHashMap.newKeySet(); // "chatId:userId"
    /**
     * Keys are request paths without the leading slash. The map is filled only in the static
     * initializer, and dispatch only reads it afterwards.
     */
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    static {
        for (JsonElement consultant : CHAT.getAsJsonArray("consultants")) {
            CHAT_USERS.put(str(consultant.getAsJsonObject(), "apiToken"), consultant.getAsJsonObject());
        }
        ROUTES.put("auth", BackendServer::auth);
        ROUTES.put("config", BackendServer::config);
        ROUTES.put("chat/user", BackendServer::chatUser);
        ROUTES.put("chat/join", BackendServer::chatJoin);
        ROUTES.put("chat/messages", BackendServer::chatMessages);
        ROUTES.put("chat/send", BackendServer::chatSend);
        ROUTES.put("countryinfo/list", BackendServer::countryList);
        ROUTES.put("countryinfo/data", BackendServer::countryData);
        ROUTES.put("countryinfo/note", BackendServer::countryNotes);
        ROUTES.put("documents/import", BackendServer::documentsImport);
        ROUTES.put("videochat/appointment", BackendServer::videoAppointment);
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
        // System properties belong to the JVM, not to a class loader, so every sandbox copy of
        // this class sees the same entry, while the static field belongs to this copy only.
        Object running = System.getProperties().get("backend.server");
        // This copy's own server is still the registered one, so there is nothing to do.
        if (server != null && running == server) {
            return;
        }
        // stop(0) frees the port without waiting for open exchanges, so the bind below can
        // succeed.
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken (run tests under flock /tmp/drwalter-backend.lock)", e);
        }
        // A single root context takes every path; dispatch routes by the path itself.
        server.createContext("/", BackendServer::dispatch);
        server.start();
        System.getProperties().put("backend.server", server);
    }

    /** The next request to this path (e.g. "documents/import") is refused. */
    public static void failNext(String path) {
        // It is consumed in dispatch only after the path is found in ROUTES, so naming an unknown
        // path never refuses anything.
        FAIL_NEXT.add(path);
    }

    // ---- sign-in and user config

    private static JsonElement auth(Request r) {
        JsonObject body = r.json();
        JsonObject parameter = body.getAsJsonObject("parameter");
        // Without a parameter object, the lookup key is "", which finds no group. The sign-in is
        // then refused below.
        JsonObject group = AUTH.getAsJsonObject("groups").getAsJsonObject(parameter == null ? "" : str(parameter, "groupId"));
        if (!"CustomerGroupKey".equals(str(body, "method")) || group == null || str(body, "device").isEmpty()) {
            throw new Refused(401, "unknown group key");
        }
        // one customer id per device, kept for the device's next sign-ins
        String customer = CUSTOMERS.computeIfAbsent(str(body, "device"), device -> "C" + IDS.incrementAndGet());
        // The copy keeps the added customer property out of the loaded AUTH data.
        JsonObject answer = group.deepCopy();
        answer.addProperty("customer", customer);
        return answer;
    }

    private static JsonElement config(Request r) {
        String customer = r.header("X-i42Customer");
        // The customer header must be the id issued to the device in the other header. A missing
        // device header looks up the text "null", which matches only a device that signed in under
        // that name.
        if (customer == null || !customer.equals(CUSTOMERS.get(String.valueOf(r.header("X-i42Device"))))) {
            throw new Refused(401, "unknown customer");
        }
        // Entries are merged into what this customer stored before, and a later entry with the
        // same key replaces the earlier one. The answer therefore holds the whole stored config,
        // not only this request's entries.
        JsonObject stored = CONFIGS.computeIfAbsent(customer, c -> new JsonObject());
        for (JsonElement entry : r.json().getAsJsonObject("data").getAsJsonArray("config")) {
            stored.add(str(entry.getAsJsonObject(), "key"), entry.getAsJsonObject().get("value"));
        }
        return obj("data", obj("config", stored));
    }

    // ---- chat: a chat per app user, joined by its owner; the consultants of the data are in every chat

    private static JsonElement chatUser(Request r) {
        // Only this call checks the app token from chat.json; the other chat routes check a user's
        // apiToken through Request.chatUser.
        if (!str(CHAT, "appToken").equals(r.header("X-AUTH-TOKEN"))) {
            throw new Refused(401, "unknown app token");
        }
        String uuid = str(r.json(), "uuid");
        if (uuid.isEmpty()) {
            throw new Refused(400, "uuid missing");
        }
        // A new user draws two ids in a row: the user id first, then its chat id. It is registered
        // as owner of that chat and under its fresh token.
        JsonObject user = CHAT_USERS_BY_UUID.computeIfAbsent(uuid, u -> {
            int id = IDS.incrementAndGet();
            JsonObject created = obj("id", id, "email", "", "name", "Customer " + id, "username", u,
                    "apiToken", UUID.randomUUID().toString(), "chat", IDS.incrementAndGet());
            CHAT_OWNERS.put(created.get("chat").getAsInt(), id);
            CHAT_USERS.put(str(created, "apiToken"), created);
            return created;
        });
        // Only this answer includes the apiToken; join and message answers leave it out.
        return obj("result", obj("user", publicUser(user, true), "chat", obj("id", user.get("chat"))));
    }

    private static JsonElement chatJoin(Request r) {
        JsonObject user = r.chatUser();
        int chatId = r.json().get("chatId").getAsInt();
        Integer owner = CHAT_OWNERS.get(chatId);
        // Joining needs an existing chat. Its owner may join it, and consultants may join any
        // chat.
        if (owner == null || (owner != user.get("id").getAsInt() && !isConsultant(user))) {
            throw new Refused(403, "no such chat for this user");
        }
        JOINED.add(chatId + ":" + user.get("id"));
        return obj("result", obj("user", publicUser(user, false), "chat", obj("id", chatId)));
    }

    private static JsonElement chatMessages(Request r) {
        JsonObject body = r.json();
        // member refuses unless the body's userId is the token's user and that user may read the
        // chat.
        int chatId = member(r.chatUser(), body);
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 0;
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : MESSAGES) {
            if (message.get("chatId").getAsInt() == chatId) {
                messages.add(message);
            }
        }
        JsonArray answer = new JsonArray();
        // A positive limit keeps the newest messages in received order. For example, 5 messages
        // with limit 2 give subList(3, 5), the last two. A limit of 0 or none gives all of them.
        messages.subList(limit > 0 ? Math.max(0, messages.size() - limit) : 0, messages.size()).forEach(answer::add);
        return answer;
    }

    private static JsonElement chatSend(Request r) {
        JsonObject body = r.json();
        JsonObject user = r.chatUser();
        int chatId = member(user, body);
        // Text that is only whitespace is refused, but the message keeps its text untrimmed.
        if (str(body, "text").trim().isEmpty()) {
            throw new Refused(400, "text missing");
        }
        // The timestamp is in seconds since the epoch, not milliseconds.
        JsonObject message = obj("id", IDS.incrementAndGet(), "chatId", chatId, "text", str(body, "text"),
                "user", publicUser(user, false), "createdAt", obj("timestamp", System.currentTimeMillis() / 1000));
        MESSAGES.add(message);
        return obj("result", obj("message", obj("id", message.get("id"))));
    }

    /** The body's chat id, when the token's user sends as itself and has joined that chat (consultants: any chat). */
    private static int member(JsonObject user, JsonObject body) {
        int chatId = body.get("chatId").getAsInt();
        // && binds tighter than ||, so the chat check passes if the user has joined, or if the
        // user is a consultant and the chat exists. A missing chatId or userId in the body throws
        // and is answered as 400 by dispatch.
        if (body.get("userId").getAsInt() != user.get("id").getAsInt()
                || !(JOINED.contains(chatId + ":" + user.get("id")) || isConsultant(user) && CHAT_OWNERS.containsKey(chatId))) {
            throw new Refused(403, "not a member of this chat");
        }
        return chatId;
    }

    private static boolean isConsultant(JsonObject user) {
        // Only users created by chat/user carry a "chat" member, so every user from the data file
        // counts as a consultant.
        return !user.has("chat");
    }

    private static JsonObject publicUser(JsonObject user, boolean withToken) {
        JsonObject copy = obj("id", user.get("id"), "email", user.get("email"), "name", user.get("name"), "username", user.get("username"));
        if (withToken) {
            copy.add("apiToken", user.get("apiToken"));
        }
        return copy;
    }

    // ---- country info, in the request's language

    private static JsonElement countryList(Request r) {
        // The account token is checked before the body is parsed, so a bad token gives 401 even
        // with a malformed body.
        String language = r.countryInfoLanguage();
        JsonArray list = new JsonArray();
        for (JsonElement country : COUNTRY_INFO.getAsJsonArray("countries")) {
            JsonObject c = country.getAsJsonObject();
            list.add(obj("id", c.get("id"), "iso", c.get("iso"), "name", localized(c.get("name"), language)));
        }
        return obj("data", obj("countryList", list));
    }

    /** Bricks of the asked countries, with the topics, sections and subsections they use. */
    private static JsonElement countryData(Request r) {
        String language = r.countryInfoLanguage();
        JsonArray bricks = new JsonArray();
        // Sets keep each topic, section and subsection once, however many bricks use it. Bricks
        // themselves are not deduplicated: asking for the same country twice lists its bricks
        // twice.
        Set<Integer> topics = new HashSet<>(), sections = new HashSet<>(), subsections = new HashSet<>();
        for (JsonObject country : r.countries()) {
            for (JsonElement brick : country.getAsJsonArray("bricks")) {
                JsonObject b = brick.getAsJsonObject();
                topics.add(b.get("topic_id").getAsInt());
                sections.add(b.get("section_id").getAsInt());
                subsections.add(b.get("sub_section_id").getAsInt());
                bricks.add(localized(b, language));
            }
        }
        return obj("data", obj("topic", select("topics", topics, language), "section", select("sections", sections, language),
                "subsection", select("subsections", subsections, language), "brick", bricks));
    }

    private static JsonElement countryNotes(Request r) {
        String language = r.countryInfoLanguage();
        JsonArray notes = new JsonArray();
        for (JsonObject country : r.countries()) {
            // The localized notes must come out as an array; otherwise getAsJsonArray throws, and
            // dispatch answers with 400.
            notes.addAll(localized(country.get("notes"), language).getAsJsonArray());
        }
        return obj("data", obj("note", notes));
    }

    private static JsonArray select(String table, Set<Integer> ids, String language) {
        JsonArray rows = new JsonArray();
        // Rows come out in the order of the data file, not in the order their ids were met.
        for (JsonElement row : COUNTRY_INFO.getAsJsonArray(table)) {
            if (ids.contains(row.getAsJsonObject().get("id").getAsInt())) {
                rows.add(localized(row, language));
            }
        }
        return rows;
    }

    /** A copy with every {"de":..,"en":..} value replaced by the one of the language. */
    private static JsonElement localized(JsonElement element, String language) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(e -> copy.add(localized(e, language)));
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject o = element.getAsJsonObject();
        // An object with both language keys is replaced as a whole by one value, and any other
        // members it has are dropped. For example, {"de":"a","en":"b"} with "en" becomes "b".
        if (o.has("de") && o.has("en")) {
            return o.get(language);
        }
        // Other objects are rebuilt member by member, so the loaded COUNTRY_INFO is never changed.
        JsonObject copy = new JsonObject();
        o.entrySet().forEach(e -> copy.add(e.getKey(), localized(e.getValue(), language)));
        return copy;
    }

    // ---- documents import (multipart: the submit JSON and one zip per document)

    private static JsonElement documentsImport(Request r) {
        // JsonArray.contains compares elements by value, so the header has to be turned into a
        // JSON string first. A missing header becomes the string "null".
        if (!DOCUMENTS.getAsJsonArray("tokens").contains(GSON.toJsonTree(String.valueOf(r.header("X-i42AccountToken"))))) {
            throw new Refused(401, "unknown account token");
        }
        Map<String, byte[]> files = r.multipart();
        Set<String> named = new HashSet<>();
        // The first pass collects the document ids of every JSON part. Zips are checked only
        // afterwards, since a zip part may come before the JSON part in the body.
        files.forEach((name, bytes) -> {
            if (name.endsWith(".json")) {
                for (JsonElement document : parse(bytes).getAsJsonObject().getAsJsonArray("documents")) {
                    named.add(str(document.getAsJsonObject(), "documentId"));
                }
            }
        });
        int zips = 0;
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String name = file.getKey();
            if (name.endsWith(".json")) {
                continue;
            }
            // A zip's file name minus ".zip" must be a documentId from the JSON part; for example,
            // "D1.zip" needs documentId "D1". Parts that are neither JSON nor zip are refused.
            if (!name.endsWith(".zip") || !named.contains(name.substring(0, name.length() - 4))) {
                throw new Refused(400, "file not named in the JSON part: " + name);
            }
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.getValue()))) {
                // Only the first entry is read, which is enough to tell an empty or non-zip upload
                // from one with files. Refused is not an IOException, so it passes through the
                // catch below.
                if (zip.getNextEntry() == null) {
                    throw new Refused(400, "not a zip with files: " + name);
                }
            } catch (java.io.IOException e) {
                throw new Refused(400, "broken zip: " + name);
            }
            zips++;
        }
        // A JSON part naming at least one document, plus at least one zip, is required.
        if (named.isEmpty() || zips == 0) {
            throw new Refused(400, "a JSON part naming the documents and their zips are needed");
        }
        IMPORTS.add(files);
        return obj("data", obj("documents", zips));
    }

    // ---- video appointments: POST stores a request (reserved, no date yet), GET ?evknr= answers its status

    private static JsonElement videoAppointment(Request r) {
        if (r.exchange.getRequestMethod().equals("GET")) {
            String evknr = r.query().get("evknr");
            // The search runs from the end, so the newest request with that KVNR decides the
            // answer. A missing evknr never matches, because str gives "" and not null.
            for (int i = APPOINTMENTS.size() - 1; i >= 0; i--) {
                if (str(APPOINTMENTS.get(i), "KVNR").equals(evknr)) {
                    // DATE is never set by this server. The null it yields is dropped when Gson,
                    // at its default settings, writes the answer.
                    return obj("STATE", APPOINTMENTS.get(i).get("STATE"), "DATE", APPOINTMENTS.get(i).get("DATE"));
                }
            }
            // STATE 0 means that no request for that number is stored.
            return obj("STATE", 0);
        }
        JsonObject appointment = r.json();
        if (str(appointment, "CBD").isEmpty() || str(appointment, "CBT").isEmpty()) {
            throw new Refused(400, "day and time are needed");
        }
        // The stored object is the parsed request body itself, with STATE added.
        appointment.addProperty("STATE", 1);
        APPOINTMENTS.add(appointment);
        return obj("STATE", 1);
    }

    // ---- plumbing

    private interface Handler {
        JsonElement handle(Request request);
    }

    private static final class Refused extends RuntimeException {
        /**
         * The code is reported inside the error body; the HTTP status stays 200.
         */
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void dispatch(HttpExchange exchange) throws java.io.IOException {
        // Example: "/chat/send" becomes the route key "chat/send".
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonElement answer;
        try {
            // The body is read in full before routing, so the exchange is drained even when the
            // request is refused.
            Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
            Handler handler = ROUTES.get(path);
            if (handler == null) {
                throw new Refused(404, "no such path: " + path);
            }
            // This is checked after the route lookup, so an unknown path gives 404 and leaves the
            // pending refusal in place.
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
        // The status is always 200, whether the request succeeded or not; clients have to look for
        // the "error" member. The length is known beforehand, because the whole answer is
        // serialized first.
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

        /**
         * The body is parsed again on each call. Handlers that call json() more than once,
         * directly or through countryInfoLanguage and countries, each get a separate tree.
         */
        JsonObject json() {
            return parse(body).getAsJsonObject();
        }

        Map<String, String> query() {
            Map<String, String> query = new LinkedHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                // Keys and values are URL-decoded. A pair without "=" gets "" as its value, and a
                // repeated key keeps its last value.
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return query;
        }

        JsonObject chatUser() {
            // String.valueOf turns a missing header into "null", which no stored token matches in
            // practice, so the request gets 401.
            JsonObject user = CHAT_USERS.get(String.valueOf(header("X-AUTH-TOKEN")));
            if (user == null) {
                throw new Refused(401, "unknown session token");
            }
            return user;
        }

        /** "de" or "en" from {"data":{"language"}}, after the account token check. */
        String countryInfoLanguage() {
            if (!COUNTRY_INFO.getAsJsonArray("accountTokens").contains(GSON.toJsonTree(String.valueOf(header("X-i42AccountToken"))))) {
                throw new Refused(401, "unknown account token");
            }
            // Any language other than "de" gives "en", including a missing data object.
            return "de".equals(str(json().getAsJsonObject("data"), "language")) ? "de" : "en";
        }

        List<JsonObject> countries() {
            List<JsonObject> countries = new ArrayList<>();
            for (JsonElement id : json().getAsJsonObject("data").getAsJsonArray("country")) {
                JsonObject found = null;
                // Every country is scanned; with duplicate ids, the last one in the file wins.
                for (JsonElement country : COUNTRY_INFO.getAsJsonArray("countries")) {
                    if (country.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        found = country.getAsJsonObject();
                    }
                }
                if (found == null) {
                    throw new Refused(404, "unknown country " + id);
                }
                countries.add(found);
            }
            return countries;
        }

        /** Parts by file name (or field name), as Api.upload writes them. */
        Map<String, byte[]> multipart() {
            Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(String.valueOf(header("Content-Type")));
            if (!boundary.find()) {
                throw new Refused(400, "multipart body expected");
            }
            // ISO-8859-1 maps each byte to exactly one char and back, so binary zip bytes survive
            // being searched as text.
            String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + boundary.group(1);
            Map<String, byte[]> parts = new LinkedHashMap<>();
            int at = text.indexOf(delimiter);
            // The loop stops at the closing delimiter, which has "--" right after the boundary.
            while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
                // When there is no blank line, indexOf gives -1, so contentStart becomes 3; the
                // check below catches that as below 4.
                int contentStart = text.indexOf("\r\n\r\n", at) + 4;
                // A part's content ends at the CRLF that precedes the next delimiter; that CRLF is
                // not part of the content.
                int end = text.indexOf("\r\n" + delimiter, contentStart);
                if (contentStart < 4 || end < 0) {
                    throw new Refused(400, "broken multipart body");
                }
                String headers = text.substring(at, contentStart);
                // filename= is preferred. The plain name= pattern would also match inside
                // filename=, so it is tried only when there is no filename. With neither present,
                // group(1) throws and dispatch answers with 400.
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                    name.find();
                }
                // Parts with the same name overwrite each other, keeping the last one.
                parts.put(name.group(1), text.substring(contentStart, end).getBytes(StandardCharsets.ISO_8859_1));
                // Skipping the two CRLF characters puts the position on the next delimiter.
                at = end + 2;
            }
            return parts;
        }
    }

    /** A JsonObject of key, value pairs (values: JsonElements, strings, numbers, booleans; null is left out). */
    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments come in key, value pairs; an odd count throws at the missing value.
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        // Missing members, null objects and non-primitive values all give "", so callers test with
        // isEmpty rather than for null.
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static JsonElement parse(byte[] bytes) {
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    private static JsonObject data(String file) {
        return JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/" + file), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
