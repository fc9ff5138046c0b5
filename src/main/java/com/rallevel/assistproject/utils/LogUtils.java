/*
 * Sends debug messages to Log.d only while the public isDebug flag is true, tagged either with the
 * given tag or with the class's simple name.
 */
package com.rallevel.assistproject.utils;

import android.util.Log;

/**
 * 日志工具，isDebug 为 false 时什么都不输出
 */
public class LogUtils {
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    /**
     * 以类名作为 tag
     */
    public static void d(Class<?> clazz, String msg) {
        if (isDebug) {
            Log.d(clazz.getSimpleName(), msg);
        }
    }
}
