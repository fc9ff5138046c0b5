/*
 * Wraps one shared Gson instance that converts between JSON text and objects; both methods
 * delegate to it directly.
 */
package com.rallevel.assistproject.utils;

import com.google.gson.Gson;

/**
 * json 与对象互转（Gson，按字段名）
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T object(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
