/*
 * Stores the app's versionCode in a static field that init fills, and checks whether the active
 * network is connected.
 */
package com.rallevel.assistproject.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络与版本信息，init 在 Application.onCreate 里调用
 */
public class NetUtils {
    /**
     * 本应用的 versionCode，init 之后有值
     */
    public static int versionCode;

    public static void init(Context context) {
        try {
            // If the lookup fails, versionCode keeps its previous value, which is 0 before any
            // successful init.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
