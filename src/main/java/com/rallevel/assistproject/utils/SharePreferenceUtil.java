/*
 * Static wrapper around one SharedPreferences instance. init must run first, because every method
 * reads the static sp and would throw a NullPointerException while it is unset. String and boolean
 * values pass straight through. Any other object is run through Java serialization and stored as a
 * Base64 string in the same key space, so setObjectValue and getObjectValue must be used as a
 * pair. Failures on the object path are logged and swallowed rather than thrown.
 */
package com.rallevel.assistproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具，init 指定文件名后使用
 */
public class SharePreferenceUtil {
    private static final String TAG = "SharePreferenceUtil";
    /**
     * Set by init and replaced on every later call, so a second init with another file name
     * redirects all callers.
     */
    private static SharedPreferences sp;

    public static void init(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    public static void setStringValue(String key, String value) {
        // apply updates the in-memory map at once and writes to disk later, so a getter called
        // right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 对象（须实现 Serializable）序列化后以 Base64 保存；传 null 删除该项
     */
    public static void setObjectValue(String key, Object object) {
        if (object == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // NO_WRAP keeps the Base64 text on one line, and getObjectValue decodes with the same
            // flag.
            sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // A non-serializable object ends up here, and whatever was stored under the key before
            // is left unchanged.
            LogUtils.d(TAG, "setObjectValue " + key + " : " + e);
        }
    }

    /**
     * 没有保存过或无法还原时返回 null
     */
    public static Object getObjectValue(String key) {
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "getObjectValue " + key + " : " + e);
            // Every decode or deserialization failure returns null, for example a key that holds
            // an ordinary string written by setStringValue.
            return null;
        }
    }
}
