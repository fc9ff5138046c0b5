/*
 * Keeps OkHttp cookies in a process-wide map mirrored to a private SharedPreferences file. The key
 * is domain, name and path, so a new cookie replaces an older one with the same three values. The
 * first instance loads the saved cookies and drops expired or unparsable ones; add and get then
 * keep the map and the file in step, and expiry is checked on every read.
 */
package com.rallevel.agencyplus.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 Cookie 持久化（SharedPreferences）
 * 内存中的 Cookie 为所有实例共用，任一实例 removeAll() 后，网络请求不再带旧 Cookie
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String SEPARATOR = "|";

    // key: domain|name|path
    private static final Map<String, Cookie> sCookies = new ConcurrentHashMap<>();
    /**
     * Read and set under the class lock in load, so constructors that run at the same time still
     * read the file only once.
     */
    private static boolean sLoaded;

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getApplicationContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        load();
    }

    /**
     * 读取本地保存的 Cookie（进程内只读一次）
     */
    private void load() {
        synchronized (PersistentCookieStore.class) {
            if (sLoaded) {
                return;
            }
            sLoaded = true;
            for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
                String key = entry.getKey();
                // The domain is the key text before the first separator, e.g. a.com from
                // a.com|sid|/. The saved cookie.toString() value is then parsed again against that
                // host.
                String domain = key.substring(0, Math.max(key.indexOf(SEPARATOR), 0));
                HttpUrl url = HttpUrl.parse("http://" + domain + "/");
                Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
                if (cookie != null && !isExpired(cookie)) {
                    sCookies.put(key, cookie);
                } else {
                    cookiePrefs.edit().remove(key).apply();
                }
            }
        }
    }

    public void add(HttpUrl url, Cookie cookie) {
        String key = cookieKey(cookie);
        if (isExpired(cookie)) {
            // 过期的 Cookie 表示服务端要求删除
            sCookies.remove(key);
            cookiePrefs.edit().remove(key).apply();
        } else {
            sCookies.put(key, cookie);
            cookiePrefs.edit().putString(key, cookie.toString()).apply();
        }
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Map.Entry<String, Cookie>> it = sCookies.entrySet().iterator();
        // A ConcurrentHashMap iterator allows removal, so expired entries are pruned in the same
        // pass that collects cookies whose domain, path and scheme match the URL.
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (isExpired(cookie)) {
                it.remove();
                cookiePrefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public void removeAll() {
        sCookies.clear();
        cookiePrefs.edit().clear().apply();
    }

    /**
     * Cookies that differ only in path get separate entries, and neither replaces the other.
     */
    private static String cookieKey(Cookie cookie) {
        return cookie.domain() + SEPARATOR + cookie.name() + SEPARATOR + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
