/*
 * Small null-tolerant string helpers, plus extraction of a file suffix from a path.
 */
package com.rallevel.agencyplus.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Two nulls are equal; a null and a non-null are not.
        return TextUtils.equals(a, b);
    }

    /**
     * 文件后缀（含"."），如 ".jpg"；没有后缀返回 ""
     */
    public static String getPicType(String path) {
        // Only the last path segment is searched, so "/a.b/photo" gives "" while "/a.b/photo.jpg"
        // gives ".jpg"; path must not be null.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
