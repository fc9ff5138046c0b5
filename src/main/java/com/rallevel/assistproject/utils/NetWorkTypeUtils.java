/*
 * Reads the active NetworkInfo and sorts it by type, and mobile networks further by subtype, into
 * the small codes that callers compare against.
 */
package com.rallevel.assistproject.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public class NetWorkTypeUtils {

    /**
     * @return 0 无网络或未知，1 wifi，2 2G，3 3G 及以上的移动网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An absent or disconnected network returns 0 before any type is checked.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 2;
                    // Any mobile subtype not listed above, such as LTE, counts as 3.
                    default:
                        return 3;
                }
            // Network types other than Wi-Fi and mobile, such as Ethernet, return 0.
            default:
                return 0;
        }
    }
}
