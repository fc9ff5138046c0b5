/*
 * Static helpers used across the app: an emptiness test that understands strings, collections,
 * maps and arrays, one shared Gson for serialization, URL helpers that give the origin or add a
 * cache-busting timestamp, today's date as text, and an intent that opens the app's system
 * settings page. The Gson instance is the only state these methods keep.
 */
package com.rallevel.agencyplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具
 */
public class CommUtil {
    /**
     * One Gson is reused for every call. Gson instances are thread-safe, so callers can also share
     * it through getGson.
     */
    private static final Gson GSON = new Gson();

    /**
     * 字符串、集合、Map、数组不为空（长度大于0），其他对象不为null
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        // Arrays of any component type, primitive or object, are measured through reflection, so
        // an empty int[] counts as empty.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        // Any other non-null object counts as not empty, including the number 0 and false.
        return true;
    }

    public static boolean isEmpty(Object obj) {
        return !isNotEmpty(obj);
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * 按字段转json（Gson）
     */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * url 的协议+主机（含端口），如 https://www.example.com
     */
    public static String getHost(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    /**
     * 图片地址加时间戳，避免缓存
     */
    public static String getImageUrlTime(String url) {
        if (url == null || url.length() == 0) {
            return url;
        }
        // An existing query gets an extra parameter, e.g. a.jpg?w=1 becomes a.jpg?w=1&t=<millis>.
        // A URL without a query gets ?t=<millis>.
        return url + (url.contains("?") ? "&" : "?") + "t=" + System.currentTimeMillis();
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentTime() {
        // Locale.CHINA fixes how the text is written. The date itself uses the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 打开应用详情设置页
     */
    public static void openSetting(Activity activity, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
