/*
 * Stand-in for the app's own server (the REST paths of net/mutual/URLConstant and the file
 * downloads for bundle zips and APKs). It is a stand-in: one small HTTP server on 127.0.0.1 built
 * on okhttp's MockWebServer, whose state comes from stubs/server/data.json plus what requests and
 * tests change. Sign-in accepts a known user name; the password is RSA-encrypted with a public key
 * whose private half does not exist, so it cannot be checked.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class AppServer {

    /** Envelope codes as BaseModel reads them: "0001" success, "0003" error, "0004" session lost. */
    static final String OK = "0001";
    static final String ERROR = "0003";
    static final String LOSS_SESSION = "0004";

    private static final Pattern DATE = Pattern.compile("\\{date\\+(\\d+)\\}");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** MockWebServer logs every connection at INFO; kept referenced so the level holds. */
    private static final java.util.logging.Logger MWS_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    static {
        MWS_LOG.setLevel(java.util.logging.Level.WARNING);
    }

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private File dataFile;
    private final Map<String, byte[]> downloads = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // token -> userName
    private final List<Received> received = new ArrayList<>();

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        /** Path without the leading "/" and without the query, e.g. "sike/app/login". */
        public final String path;
        public final HttpUrl url;
        public final Headers headers;
        public final String body;

        Received(String method, String path, HttpUrl url, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        public JsonObject json() {
            return parse(body);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private AppServer(JsonObject data) {
        this.data = data;
    }

    public static AppServer start() throws IOException {
        return start(0, null);
    }

    public static AppServer start(int port) throws IOException {
        return start(port, null);
    }

    /** port 0 picks a free port; dataFile null looks the data file up (see {@link #dataFile()}). */
    public static AppServer start(int port, File dataFile) throws IOException {
        File file = dataFile != null ? dataFile : dataFile();
        final AppServer s = new AppServer(read(file));
        s.dataFile = file;
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.handle(request);
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), port);
        return s;
    }

    private static JsonObject read(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Back to the data file's state, with no downloads, sessions or recorded requests. */
    public synchronized void reset() throws IOException {
        JsonObject fresh = read(dataFile);
        for (String key : new ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        for (Map.Entry<String, JsonElement> e : fresh.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        downloads.clear();
        sessions.clear();
        received.clear();
    }

    /**
     * The data file: the system property agencyplus.server.data if set, else stubs/server/data.json
     * under the working directory or under a parent of the directory these classes were loaded from.
     */
    static File dataFile() {
        String prop = System.getProperty("agencyplus.server.data");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        File f = new File(System.getProperty("user.dir"), "stubs/server/data.json");
        if (f.isFile()) {
            return f;
        }
        try {
            File d = new File(AppServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) {
                f = new File(d, "stubs/server/data.json");
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("stubs/server/data.json not found; set -Dagencyplus.server.data");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public int port() {
        return server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The live state (as read from the data file); lock on this server to change it. */
    public JsonObject data() {
        return data;
    }

    /** Serves bytes at GET download/&lt;name&gt; and returns that URL. */
    public synchronized String addDownload(String name, byte[] bytes) {
        downloads.put(name, bytes);
        return baseUrl() + "download/" + name;
    }

    /** Publishes RN bundle version (appType RN_A) as a whole zip; returns its download URL. */
    public synchronized String setRnVersion(String version, boolean forced, byte[] zip) {
        String url = addDownload("rn/bundle-" + version + ".zip", zip);
        JsonObject v = new JsonObject();
        v.addProperty("versionNum", version);
        v.addProperty("versionName", version);
        v.addProperty("description", "RN " + version);
        v.addProperty("isForecdUpdate", forced ? "Y" : "N");
        v.addProperty("publishTime", LocalDate.now() + " 00:00:00");
        v.addProperty("file", "rn/bundle-" + version + ".zip");
        versions().add("sike/RN_A", v);
        return url;
    }

    /** Publishes an APK version (appType Android); returns its download URL. */
    public synchronized String setApkVersion(int versionCode, String versionName, boolean forced, String description, byte[] apk) {
        String name = "apk/sike-" + versionName + ".apk";
        String url = addDownload(name, apk);
        JsonObject v = new JsonObject();
        v.addProperty("versionNum", String.valueOf(versionCode));
        v.addProperty("versionName", versionName);
        v.addProperty("description", description);
        v.addProperty("isForecdUpdate", forced ? "Y" : "N");
        v.addProperty("publishTime", LocalDate.now() + " 00:00:00");
        v.addProperty("file", name);
        versions().add("sike/Android", v);
        return url;
    }

    /** Every request received so far, in order. */
    public synchronized List<Received> requests() {
        return new ArrayList<>(received);
    }

    /** The requests received so far for one path (no leading "/"). */
    public synchronized List<Received> requests(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The user name a token signed in as, or null. */
    synchronized String userOf(String token) {
        return sessions.get(token);
    }

    public synchronized void clearRequests() {
        received.clear();
    }

    // ---------------------------------------------------------------- dispatch

    /** Paths of one part of the app, kept in a class of their own; null when not theirs. */
    interface Routes {
        MockResponse handle(AppServer server, RecordedRequest request, String path, String body);
    }

    private static final List<Routes> ROUTES = new ArrayList<>();

    static {
        ROUTES.add(new OldRoutes());
        ROUTES.add(new StompRoutes());
        ROUTES.add(new OssRoutes());
    }

    synchronized MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String body = request.getBody().readUtf8();
        received.add(new Received(request.getMethod(), path, url, request.getHeaders(), body));
        for (Routes routes : ROUTES) {
            MockResponse response = routes.handle(this, request, path, body);
            if (response != null) {
                return response;
            }
        }

        if ("GET".equals(request.getMethod())) {
            byte[] bytes = path.startsWith("download/") ? downloads.get(path.substring("download/".length())) : null;
            if (bytes == null) {
                return notFound();
            }
            return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                                     .setBody(new Buffer().write(bytes));
        }
        if (!"POST".equals(request.getMethod())) {
            return notFound();
        }
        JsonObject params = parse(body);
        switch (path) {
            case "erp/cos/zssk/login/login.yzg":
                return login(params, false);
            case "sike/app/login":
                return login(params, true);
            case "manager/role/list":
                return roleList(request);
            case "manager/logout":
                sessions.remove(token(request));
                return envelope(OK, "退出成功", JsonNull.INSTANCE);
            case "trade/sysConfig/queryAppConfigs":
                return queryAppConfigs(params);
            case "trade/common/appVersion/selectNewestAppVersion":
                return checkVersion(params);
            case "trade/staticType/queryFrontValueSetList":
                return envelope(OK, "成功", expand(obj(data, "valueSets")));
            case "sike/register/project/get":
                return envelope(OK, "成功", expand(obj(data, "projectSettings").get(str(params, "projectId"))));
            case "sike/schedule/query3MonthSchedule":
                return query3MonthSchedule(params);
            default:
                return notFound();
        }
    }

    private MockResponse login(JsonObject params, boolean newLogin) {
        JsonObject user = findUser(str(params, "userName"));
        if (user == null) {
            return envelope(ERROR, "用户名或密码错误", JsonNull.INSTANCE);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(user.getAsJsonObject("personInfo"), "userName"));
        JsonElement result;
        if (newLogin) {
            JsonObject bean = new JsonObject();
            bean.add("personInfo", expand(user.get("personInfo")));
            bean.add("roleList", expand(user.has("roleList") ? user.get("roleList") : new JsonArray()));
            bean.add("userDefaultInfo", expand(user.has("userDefaultInfo") ? user.get("userDefaultInfo") : new JsonObject()));
            bean.add("allRoles", expand(user.has("allRoles") ? user.get("allRoles") : new JsonArray()));
            result = bean;
        } else {
            result = expand(user.get("personInfo"));
        }
        return envelope(OK, "登录成功", result).setHeader("Authorization", token);
    }

    private MockResponse roleList(RecordedRequest request) {
        String userName = sessions.get(token(request));
        JsonObject user = userName == null ? null : findUser(userName);
        if (user == null) {
            return envelope(LOSS_SESSION, "登录已失效，请重新登录", JsonNull.INSTANCE);
        }
        return envelope(OK, "成功", expand(user.has("allRoles") ? user.get("allRoles") : new JsonArray()));
    }

    private MockResponse queryAppConfigs(JsonObject params) {
        String segment = str(params, "segment1");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("configs")) {
            JsonObject c = e.getAsJsonObject();
            if (segment == null || segment.equals(str(c, "segment1"))) {
                list.add(expand(c));
            }
        }
        return envelope(OK, "成功", list);
    }

    /**
     * Answers the stored version of appName/appType only when it is newer than the versionNum the
     * app sent; otherwise an empty object (the app reads an empty versionNum as "no update"). An
     * app asking for an increment (wholeOrIncrement 0) gets appName/appType/increment when newer.
     */
    private MockResponse checkVersion(JsonObject params) {
        String key = str(params, "appName") + "/" + str(params, "appType");
        JsonObject increment = obj(versions(), key + "/increment");
        boolean diff = "0".equals(str(params, "wholeOrIncrement"))
                && number(str(increment, "versionNum")) > number(str(params, "versionNum"));
        JsonObject stored = diff ? increment : obj(versions(), key);
        JsonObject answer = new JsonObject();
        if (stored.has("versionNum") && number(str(stored, "versionNum")) > number(str(params, "versionNum"))) {
            answer = expand(stored).getAsJsonObject();
            answer.remove("file");
            String file = str(stored, "file");
            String fileUrl = file == null ? null : baseUrl() + "download/" + file;
            if (diff) {
                answer.addProperty("wholeOrIncrement", 2);
                answer.addProperty("updateUrl", fileUrl);
            } else if ("RN_A".equals(str(params, "appType"))) {
                answer.addProperty("wholeOrIncrement", 1);
                answer.addProperty("wholeUrl", fileUrl);
            } else {
                answer.addProperty("updateUrl", fileUrl);
            }
        }
        return envelope(OK, "成功", answer);
    }

    /** Schedules of user uid whose settingDate lies in [settingDate, settingDate + 3 months). */
    private MockResponse query3MonthSchedule(JsonObject params) {
        String uid = str(params, "uid");
        String date = str(params, "settingDate");
        LocalDate from;
        try {
            from = LocalDate.parse(date.substring(0, 10));
        } catch (RuntimeException e) {
            return envelope(ERROR, "日期格式错误", JsonNull.INSTANCE);
        }
        LocalDate to = from.plusMonths(3);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("schedules")) {
            JsonObject s = expand(e).getAsJsonObject();
            LocalDate day = LocalDate.parse(str(s, "settingDate").substring(0, 10));
            if (String.valueOf(uid).equals(str(s, "uid")) && !day.isBefore(from) && day.isBefore(to)) {
                list.add(s);
            }
        }
        return envelope(OK, "成功", list);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject versions() {
        if (!data.has("versions")) {
            data.add("versions", new JsonObject());
        }
        return data.getAsJsonObject("versions");
    }

    private JsonObject findUser(String userName) {
        if (userName == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (userName.equals(str(e.getAsJsonObject().getAsJsonObject("personInfo"), "userName"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The session token: the Authorization header (an optional "Bearer " dropped) or the JwtToken cookie. */
    private static String token(RecordedRequest request) {
        String auth = request.getHeader("Authorization");
        if (auth != null && !auth.isEmpty()) {
            return auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        }
        String cookie = request.getHeader("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("JwtToken=")) {
                    return p.substring("JwtToken=".length());
                }
            }
        }
        return null;
    }

    /** {"code":..,"message":..,"data":..}, the shape of HttpResponse and DataBean. */
    static MockResponse envelope(String code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(GSON.toJson(o));
    }

    static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("");
    }

    /** A deep copy with {base}, {host} and {date+N} replaced in every string. */
    JsonElement expand(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), expand(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(expand(x));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (!p.isString()) {
            return p;
        }
        String s = p.getAsString().replace("{base}", baseUrl()).replace("{host}", "127.0.0.1:" + port());
        s = OssRoutes.expand(this, s);
        Matcher m = DATE.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString());
        }
        m.appendTail(sb);
        return new JsonPrimitive(sb.toString());
    }

    static JsonObject parse(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A value as text; numbers keep their JSON form without a fraction (830.0 becomes "830"). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Runs the server until the process is stopped: args [port [dataFile]]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AppServer s = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("AppServer listening at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
