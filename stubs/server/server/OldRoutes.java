/*
 * Stand-in for the app's server, the paths of the older hybrid-H5 version (module/http: UserRequest
 * and UpLoadHeadImgUtils). It is a stand-in: part of server.AppServer, its state under the key "old"
 * of stubs/server/data.json. Parameters come as a query string (sign-in and head image: a form body); answers
 * are {"code":"0" ok, "desc", "data"}.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class OldRoutes implements AppServer.Routes {

    static final String OK = "0";
    static final String ERROR = "001";
    static final String ILLEGAL_PARAMS = "002";
    static final String LOSS_SESSION = "004";

    @Override
    public MockResponse handle(AppServer server, RecordedRequest request, String path, String body) {
        if (!"POST".equals(request.getMethod())) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        switch (path) {
            case "login":
                return login(server, form(body).get("userName"), form(body).get("password"));
            case "forms/json/agency/h5AppVersionVo/selectH5AppVersionVo":
                return newerVersion(server, "h5Versions", url.queryParameter("appName"), url.queryParameter("versionNum"));
            case "forms/json/agency/appVersionVo/selectAppVersionVoList":
                return newerVersion(server, "appVersions", url.queryParameter("appName") + "/" + url.queryParameter("appType"),
                        url.queryParameter("versionNum"));
            case "forms/json/agency/admin/uploadImage":
                return uploadImage(server, request.getHeader("deviceToken"), form(body));
            default:
                return null;
        }
    }

    /** The user whose password matches gets a new token (the deviceToken of later requests). */
    private MockResponse login(AppServer server, String userName, String password) {
        JsonObject user = findUser(server, "userName", userName);
        if (user == null || password == null || !password.equals(AppServer.str(user, "password"))) {
            return answer(ERROR, "用户名或密码错误", JsonNull.INSTANCE);
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject bean = server.expand(user).getAsJsonObject();
        bean.remove("password");
        return answer(OK, "登录成功", bean);
    }

    /**
     * The stored version under old/&lt;table&gt;/&lt;key&gt; when its versionNum is higher than the app's,
     * with updateUrl pointing at its file; else no data (the app reads that as "no update").
     */
    private MockResponse newerVersion(AppServer server, String table, String key, String versionNum) {
        JsonObject stored = AppServer.obj(AppServer.obj(old(server), table), key);
        if (!stored.has("versionNum") || number(AppServer.str(stored, "versionNum")) <= number(versionNum)) {
            return answer(OK, "已是最新版本", JsonNull.INSTANCE);
        }
        JsonObject bean = server.expand(stored).getAsJsonObject();
        String file = AppServer.str(bean, "file");
        bean.remove("file");
        bean.addProperty("updateUrl", file == null ? null : server.baseUrl() + "download/" + file);
        return answer(OK, "有新版本", bean);
    }

    /** Stores the Base64 image of the signed-in user userid and answers its URL (data.iconUrl). */
    private MockResponse uploadImage(AppServer server, String deviceToken, Map<String, String> form) {
        JsonObject user = deviceToken == null || deviceToken.isEmpty() ? null : findUser(server, "token", deviceToken);
        if (user == null || !String.valueOf(form.get("userid")).equals(AppServer.str(user, "personId"))) {
            return answer(LOSS_SESSION, "登录已失效，请重新登录", JsonNull.INSTANCE);
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(form.get("character")));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return answer(ILLEGAL_PARAMS, "图片数据错误", JsonNull.INSTANCE);
        }
        String iconUrl = server.addDownload("head/" + form.get("userid") + "-" + UUID.randomUUID() + ".png", image);
        user.addProperty("icon", iconUrl);
        JsonObject data = new JsonObject();
        data.addProperty("iconUrl", iconUrl);
        return answer(OK, "上传成功", data);
    }

    // ---------------------------------------------------------------- for tests and runs

    /** Publishes H5 bundle version versionNum of appName "manager" as a zip; returns its URL. */
    public static String setH5Version(AppServer server, String versionNum, byte[] zip) {
        synchronized (server) {
            String file = "h5/dist-" + versionNum + ".zip";
            String url = server.addDownload(file, zip);
            JsonObject v = new JsonObject();
            v.addProperty("versionNum", versionNum);
            v.addProperty("versionName", versionNum);
            v.addProperty("file", file);
            table(server, "h5Versions").add("manager", v);
            return url;
        }
    }

    /** Publishes APK version versionCode of appName "manager", appType Android; returns its URL. */
    public static String setAppVersion(AppServer server, int versionCode, boolean forced, String describe, byte[] apk) {
        synchronized (server) {
            String file = "apk/manager-" + versionCode + ".apk";
            String url = server.addDownload(file, apk);
            JsonObject v = new JsonObject();
            v.addProperty("versionNum", String.valueOf(versionCode));
            v.addProperty("versionName", String.valueOf(versionCode));
            v.addProperty("appType", "Android");
            v.addProperty("describe", describe);
            v.addProperty("publishTime", System.currentTimeMillis());
            v.addProperty("isForecdUpdate", forced ? "Y" : "N");
            v.addProperty("file", file);
            table(server, "appVersions").add("manager/Android", v);
            return url;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject old(AppServer server) {
        return AppServer.obj(server.data(), "old");
    }

    private static JsonObject table(AppServer server, String name) {
        JsonObject old = server.data().has("old") ? server.data().getAsJsonObject("old") : new JsonObject();
        server.data().add("old", old);
        if (!old.has(name)) {
            old.add(name, new JsonObject());
        }
        return old.getAsJsonObject(name);
    }

    private static JsonObject findUser(AppServer server, String key, String value) {
        if (value == null || !old(server).has("users")) {
            return null;
        }
        for (JsonElement e : old(server).getAsJsonArray("users")) {
            if (value.equals(AppServer.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return map;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static MockResponse answer(String code, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        o.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(o.toString());
    }
}
