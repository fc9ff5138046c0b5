/*
 * Converts between JSON and objects with one shared Gson: single objects, lists whose element type
 * is chosen at run time, and objects back to text. A parse failure is printed and turned into
 * null.
 */
package com.rallevel.agencyplus.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * json 解析
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * json 转对象，解析失败返回 null
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json 数组转 List，解析失败返回 null
     */
    public static <T> List<T> getListObject(String json, Class<T> cls) {
        try {
            // TypeToken builds the type List<cls> at run time, so elements come back as cls rather
            // than as Gson's default maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象转 json
     */
    public static String createJsonString(Object obj) {
        return GSON.toJson(obj);
    }
}
