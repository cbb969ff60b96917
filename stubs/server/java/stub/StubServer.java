/*
 * StubServer: a small working stand-in for the app's own server, which is not here.
 *
 * It answers the calls the app makes under https://api.example:8006/api/ (the host name is mapped
 * to 127.0.0.1 outside this class; its certificate is made by stubs/tls.sh, -Dstub.tls=KEYSTORE to use another). Users, sites, services, questions, languages and label keys
 * are read from the JSON files in stubs/server/data/ (override with -Dstub.data=DIR); everything
 * the app sends (submissions, visits, uploaded photos, new site coordinates) is kept in memory.
 * Field names and answer shapes follow the callers in the app's source.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** A questionnaire accepted by sendtoserver: its form fields (answer JSON included) and photos by part name. */
    public record Submission(String userId, String siteId, String serviceId, Map<String, String> fields,
                             Map<String, byte[]> images, String recordDate) {}

    /** One site visit, recorded when a questionnaire is accepted. */
    public record Visit(String userId, String siteCode, String recordDate) {}

    /** A photo received by selfyimage or updateimage. */
    public record Upload(String endpoint, String userId, String siteId, String fileName, byte[] data,
                         Map<String, String> fields) {}

    private record Part(String fileName, String contentType, byte[] data) {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> GET_ENDPOINTS = Set.of("appkeys", "language", "customerservice", "service", "questions");
    private static final Set<String> POST_ENDPOINTS = Set.of("user", "syncsitedata", "lastknownsite", "visitedsites",
            "selfyimage", "updateimage", "updatesite", "sendtoserver", "userstaus");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonArray users, customers, services, customerServices, languages, questionData;
    private final JsonObject labels;
    private final Map<String, JsonObject> sites = new LinkedHashMap<>();
    private final List<Submission> submissions = new CopyOnWriteArrayList<>();
    private final List<Visit> visits = new CopyOnWriteArrayList<>();
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private HttpServer server;

    private StubServer(Path dir) throws IOException {
        users = read(dir, "users.json").getAsJsonArray();
        customers = read(dir, "customers.json").getAsJsonArray();
        services = read(dir, "services.json").getAsJsonArray();
        customerServices = read(dir, "customer_services.json").getAsJsonArray();
        languages = read(dir, "languages.json").getAsJsonArray();
        questionData = read(dir, "questions.json").getAsJsonArray();
        labels = read(dir, "labels.json").getAsJsonObject();
        for (JsonElement e : read(dir, "sites.json").getAsJsonArray()) {
            sites.put(str(e.getAsJsonObject(), "site_code"), e.getAsJsonObject());
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(Path.of(System.getProperty("stub.data", "stubs/server/data")));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        stub.server = https;
        stub.server.createContext("/api/", stub::handle);
        stub.server.start();
        return stub;
    }

    /** The TLS context of the server's key store (PKCS12, password changeit). */
    private static javax.net.ssl.SSLContext tls() throws IOException {
        try (var in = Files.newInputStream(Path.of(System.getProperty("stub.tls", "target/stub-tls/server.p12")))) {
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            store.load(in, "changeit".toCharArray());
            javax.net.ssl.KeyManagerFactory keys = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keys.init(store, "changeit".toCharArray());
            javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(8006);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("Stub server listening on https://127.0.0.1:8006/api/");
        new CountDownLatch(1).await();
    }

    // ---- what tests may look at ----

    public List<Submission> submissions() { return List.copyOf(submissions); }

    public List<Visit> visits() { return List.copyOf(visits); }

    public List<Upload> uploads() { return List.copyOf(uploads); }

    /** {latitude, longitude} as last stored for the site (as text, "" when unknown), or null for an unknown site. */
    public String[] siteCoordinates(String siteCode) {
        synchronized (sites) {
            JsonObject s = sites.get(siteCode);
            return s == null ? null : new String[]{str(s, "site_latitude"), str(s, "site_longitude")};
        }
    }

    /** Changes a user's role on the server, as its administrators would. */
    public void setRestrictedStatus(String username, String status) {
        synchronized (users) { userBy("username", username).addProperty("restricted_status", status); }
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            String method = ex.getRequestMethod();
            if (!GET_ENDPOINTS.contains(name) && !POST_ENDPOINTS.contains(name)) {
                text(ex, 404, "Unknown endpoint: " + name);
                return;
            }
            if (!method.equals(GET_ENDPOINTS.contains(name) ? "GET" : "POST")) {
                text(ex, 405, "Method not allowed: " + method);
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, Part> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), form);
            parseBody(ex, form, files);
            if (name.equals("user")) {
                login(ex, form);
                return;
            }
            JsonObject user = userBy("token", ex.getRequestHeaders().getFirst("access-token"));
            // The login screen fetches the labels before anyone signs in, with an empty token.
            if (user == null && !name.equals("appkeys")) {
                text(ex, 401, "Invalid or missing access-token");
                return;
            }
            switch (name) {
                case "appkeys" -> json(ex, appKeys());
                case "language" -> json(ex, obj("status", "Success", "data", languages));
                case "customerservice" -> json(ex, customerServices);
                case "service" -> json(ex, services);
                case "questions" -> json(ex, questionRows());
                case "syncsitedata" -> siteData(ex, user, form);
                case "lastknownsite" -> visitList(ex, user, form.get("user_id"), true);
                case "visitedsites" -> visitList(ex, user, form.get("userid"), false);
                case "userstaus" -> userStatus(ex, user, form);
                case "selfyimage", "updateimage" -> upload(ex, name, user, form, files);
                case "updatesite" -> updateSite(ex, user, form);
                case "sendtoserver" -> submit(ex, user, form, files);
                default -> text(ex, 404, "Unknown endpoint: " + name);
            }
        } catch (Exception e) {
            text(ex, 500, "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- endpoints ----

    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        String username = form.getOrDefault("username", ""), password = form.getOrDefault("password", "");
        if (username.isBlank() || password.isBlank()) {
            json(ex, obj("status", "Username and password are required"));
            return;
        }
        JsonObject u = userBy("username", username);
        if (u == null || !str(u, "password").equals(password)) {
            json(ex, obj("status", "Invalid username or password"));
            return;
        }
        if (!form.getOrDefault("fcmkey", "").isEmpty()) {
            synchronized (users) { u.addProperty("fcmkey", form.get("fcmkey")); }
        }
        json(ex, obj("status", "Success", "user_id", str(u, "user_id"), "image", str(u, "image"),
                "token", str(u, "token"), "fcmkey", str(u, "fcmkey"),
                "restricted_status", str(u, "restricted_status"), "attendance", ""));
    }

    private void userStatus(HttpExchange ex, JsonObject user, Map<String, String> form) throws IOException {
        boolean ok = str(user, "username").equals(form.get("username")) && str(user, "user_id").equals(form.get("userid"))
                && str(user, "password").equals(form.get("password"));
        json(ex, ok ? obj("status", "Success", "restricted_status", str(user, "restricted_status"))
                : obj("status", "Invalid credentials", "restricted_status", ""));
    }

    private JsonObject appKeys() {
        JsonArray list = new JsonArray();
        for (JsonElement e : languages) {
            String id = str(e.getAsJsonObject(), "id");
            JsonArray datas = new JsonArray();
            if (labels.has(id)) datas.add(labels.get(id));
            list.add(obj("language_id", id, "language_name", str(e.getAsJsonObject(), "name"), "datas", datas));
        }
        return obj("language_array", list);
    }

    /** One row per question and language; every language gets the same answers in the same order. */
    private JsonArray questionRows() {
        JsonArray rows = new JsonArray();
        int id = 1;
        for (JsonElement le : languages) {
            String lang = str(le.getAsJsonObject(), "id");
            for (JsonElement qe : questionData) {
                JsonObject q = qe.getAsJsonObject();
                JsonArray answers = new JsonArray();
                for (JsonElement ae : q.getAsJsonArray("answers")) {
                    JsonObject a = ae.getAsJsonObject();
                    answers.add(obj("answer", inLanguage(a.getAsJsonObject("answer"), lang),
                            "image_flag", str(a, "image_flag"), "default_select", str(a, "default_select")));
                }
                rows.add(obj("id", String.valueOf(id++), "question_id", str(q, "question_id"),
                        "customer_id", str(q, "customer_id"), "language_id", lang, "tool_type", str(q, "tool_type"),
                        "service_id", str(q, "service_id"), "question", inLanguage(q.getAsJsonObject("question"), lang),
                        "validation_size", str(q, "validation_size"),
                        "validation_special_char", str(q, "validation_special_char"),
                        "image_flag", str(q, "image_flag"), "answer", answers));
            }
        }
        return rows;
    }

    private void siteData(HttpExchange ex, JsonObject user, Map<String, String> form) throws IOException {
        if (!str(user, "user_id").equals(form.get("userid"))) {
            text(ex, 400, "userid does not match the session");
            return;
        }
        JsonArray datas = new JsonArray();
        synchronized (sites) {
            for (JsonObject s : sites.values()) {
                if (!assigned(s, user)) continue;
                JsonObject o = s.deepCopy();
                o.remove("user_ids");
                o.addProperty("customer_name", customerName(str(s, "customer_id")));
                // SiteListActivity reads the same list under these older names.
                o.addProperty("siteid", str(s, "site_code"));
                o.addProperty("sitename", str(s, "site_name"));
                o.addProperty("location", str(s, "site_address"));
                datas.add(o);
            }
        }
        json(ex, obj("datas", datas));
    }

    /** lastknownsite: the latest visit per site; visitedsites: every visit, newest first. */
    private void visitList(HttpExchange ex, JsonObject user, String userId, boolean latestPerSite) throws IOException {
        if (!str(user, "user_id").equals(userId)) {
            text(ex, 400, "user id does not match the session");
            return;
        }
        Map<String, Visit> latest = new LinkedHashMap<>();
        List<Visit> all = new ArrayList<>();
        for (Visit v : visits) {
            if (!v.userId().equals(userId)) continue;
            latest.put(v.siteCode(), v);
            all.add(0, v);
        }
        JsonArray out = new JsonArray();
        for (Visit v : latestPerSite ? latest.values() : all) {
            out.add(obj("site_code", v.siteCode(), "record_date", v.recordDate()));
        }
        json(ex, out);
    }

    private void upload(HttpExchange ex, String endpoint, JsonObject user, Map<String, String> form,
                        Map<String, Part> files) throws IOException {
        List<String> required = endpoint.equals("selfyimage")
                ? List.of("userid", "siteid", "latitude", "longitude", "datetime")
                : List.of("userid", "siteid", "latitude", "longitude");
        String error = missing(form, required);
        if (error == null) error = checkUserAndSite(user, form);
        Part photo = files.get("source");
        if (error == null && (photo == null || photo.data().length == 0)) error = "No image received in part source";
        if (error != null) {
            text(ex, 200, error);
            return;
        }
        uploads.add(new Upload(endpoint, form.get("userid"), form.get("siteid"), photo.fileName(), photo.data(), Map.copyOf(form)));
        text(ex, 200, endpoint.equals("selfyimage") ? "success" : "Image uploaded successfully");
    }

    private void updateSite(HttpExchange ex, JsonObject user, Map<String, String> form) throws IOException {
        String error = missing(form, List.of("siteid", "latitude", "longitude", "userid"));
        if (error == null) error = checkUserAndSite(user, form);
        if (error == null && !validCoordinates(form.get("latitude"), form.get("longitude"))) {
            error = "Invalid coordinates: " + form.get("latitude") + "," + form.get("longitude");
        }
        if (error != null) {
            text(ex, 200, error);
            return;
        }
        synchronized (sites) {
            JsonObject s = sites.get(form.get("siteid"));
            s.addProperty("site_latitude", form.get("latitude").trim());
            s.addProperty("site_longitude", form.get("longitude").trim());
        }
        text(ex, 200, "Success");
    }

    private void submit(HttpExchange ex, JsonObject user, Map<String, String> form, Map<String, Part> files) throws IOException {
        String error = missing(form, List.of("siteid", "serviceid", "answer", "userid", "latlong", "logintime",
                "logouttime", "sendingtime", "imagecount"));
        if (error == null) error = checkUserAndSite(user, form);
        String siteId = form.get("siteid"), serviceId = form.get("serviceid");
        if (error == null && !serviceOffered(serviceId, str(sites.get(siteId), "customer_id"))) {
            error = "Service " + serviceId + " is not offered at site " + siteId;
        }
        if (error == null) {
            String[] ll = form.get("latlong").split(",");
            if (ll.length != 2 || !validCoordinates(ll[0], ll[1])) error = "Invalid latlong: " + form.get("latlong");
        }
        for (String f : List.of("logintime", "logouttime", "sendingtime")) {
            if (error == null && !validTime(form.get(f))) error = "Invalid " + f + ": " + form.get(f);
        }
        int imageCount = -1;
        try { imageCount = Integer.parseInt(form.get("imagecount").trim()); } catch (RuntimeException ignored) { }
        if (error == null && imageCount < 0) error = "Invalid imagecount: " + form.get("imagecount");
        Map<String, byte[]> images = new LinkedHashMap<>();
        for (int i = 0; error == null && i < imageCount; i++) {
            Part p = files.get("source" + i);
            if (p == null || p.data().length == 0) error = "Missing image part source" + i;
            else images.put("source" + i, p.data());
        }
        if (error == null) error = checkAnswers(form.get("answer"), serviceId);
        if (error != null) {
            text(ex, 200, error);
            return;
        }
        String now = LocalDateTime.now().format(TIME);
        submissions.add(new Submission(form.get("userid"), siteId, serviceId, Map.copyOf(form), images, now));
        visits.add(new Visit(form.get("userid"), siteId, now));
        text(ex, 200, "success");
    }

    // ---- checks ----

    private String checkUserAndSite(JsonObject user, Map<String, String> form) {
        if (!str(user, "user_id").equals(form.get("userid"))) return "userid does not match the session";
        JsonObject site;
        synchronized (sites) { site = sites.get(form.get("siteid")); }
        if (site == null) return "Unknown site: " + form.get("siteid");
        if (!assigned(site, user)) return "Site " + form.get("siteid") + " is not assigned to this user";
        return null;
    }

    /** The answer field is the app's list of answered questions; each must be a question of the service. */
    private String checkAnswers(String answerJson, String serviceId) {
        JsonElement parsed;
        try { parsed = JsonParser.parseString(answerJson); } catch (RuntimeException e) { return "Invalid answer JSON"; }
        if (!parsed.isJsonArray()) return "Invalid answer JSON: expected a list";
        Set<String> known = new HashSet<>();
        for (JsonElement q : questionData) {
            if (str(q.getAsJsonObject(), "service_id").equals(serviceId)) known.add(str(q.getAsJsonObject(), "question_id"));
        }
        for (JsonElement e : parsed.getAsJsonArray()) {
            if (!e.isJsonObject()) return "Invalid answer JSON: expected objects";
            String qid = str(e.getAsJsonObject(), "question_id");
            if (!known.contains(qid)) return "Unknown question_id for service " + serviceId + ": " + qid;
        }
        return null;
    }

    private static String missing(Map<String, String> form, List<String> names) {
        for (String n : names) if (form.getOrDefault(n, "").isBlank()) return "Missing field: " + n;
        return null;
    }

    private static boolean validCoordinates(String lat, String lng) {
        try {
            double a = Double.parseDouble(lat.trim()), b = Double.parseDouble(lng.trim());
            return Math.abs(a) <= 90 && Math.abs(b) <= 180;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean validTime(String s) {
        try { LocalDateTime.parse(s.trim(), TIME); return true; } catch (RuntimeException e) { return false; }
    }

    private boolean serviceOffered(String serviceId, String customerId) {
        for (JsonElement e : customerServices) {
            JsonObject cs = e.getAsJsonObject();
            if (str(cs, "service_id").equals(serviceId) && str(cs, "customer_id").equals(customerId)) return true;
        }
        return false;
    }

    private static boolean assigned(JsonObject site, JsonObject user) {
        return site.getAsJsonArray("user_ids").contains(user.get("user_id"));
    }

    private JsonObject userBy(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : users) if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private String customerName(String customerId) {
        for (JsonElement e : customers) {
            if (str(e.getAsJsonObject(), "customer_id").equals(customerId)) return str(e.getAsJsonObject(), "customer_name");
        }
        return "";
    }

    private static String inLanguage(JsonObject texts, String lang) {
        return texts.has(lang) ? texts.get(lang).getAsString() : str(texts, "1");
    }

    // ---- request parsing ----

    private static void parseBody(HttpExchange ex, Map<String, String> form, Map<String, Part> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) throw new IOException("multipart without boundary");
            parseMultipart(body, m.group(1).trim(), form, files);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    private static void parseQuery(String raw, Map<String, String> form) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body on its boundary; parts with a file name (or a non-text content type) are files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int headStart = pos + 2; // skip CRLF after the delimiter
            int headStop = indexOf(body, headerEnd, headStart);
            if (headStop < 0) break;
            int dataStart = headStop + headerEnd.length;
            int dataStop = indexOf(body, nextDelimiter, dataStart);
            if (dataStop < 0) break;
            String name = null, fileName = null, contentType = null;
            for (String line : new String(body, headStart, headStop - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = Pattern.compile(";\\s*(\\w+)=\"([^\"]*)\"").matcher(line);
                    while (m.find()) {
                        if (m.group(1).equalsIgnoreCase("name")) name = m.group(2);
                        if (m.group(1).equalsIgnoreCase("filename")) fileName = m.group(2);
                    }
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            byte[] data = Arrays.copyOfRange(body, dataStart, dataStop);
            if (name != null) {
                boolean isFile = fileName != null || (contentType != null && !contentType.toLowerCase(Locale.ROOT).startsWith("text/plain"));
                if (isFile) files.put(name, new Part(fileName, contentType, data));
                else form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = dataStop + 2; // at the next delimiter
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- responses and JSON helpers ----

    private void json(HttpExchange ex, JsonElement body) throws IOException {
        // GET answers are UTF-8 without a charset, as the app's GET path reads them (Volley's default
        // decoding, then read again as UTF-8).
        send(ex, 200, ex.getRequestMethod().equals("GET") ? "application/json" : "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement je ? je : gson.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement read(Path dir, String file) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(file), StandardCharsets.UTF_8));
    }
}
