/*
 * Tracks connectivity as one of three states and tells registered listeners when it changes.
 * registerNetworkSensor stores the application context, records the current state and registers a
 * CONNECTIVITY_ACTION receiver, which recomputes the state and notifies each inductor only when it
 * differs from the last one. registerNetworkSensor must run before isNetworkAvailable, because the
 * status lookup reads the stored context.
 */
package com.rallevel.agencyplus.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态监听
 */
public class NetworkHelper {
    private static NetworkHelper sHelper;

    private Context mContext;
    private NetworkStatus mStatus;
    /**
     * Copy-on-write, so an inductor can be added while a broadcast is iterating the list. Adding
     * the same inductor twice makes it hear each change twice.
     */
    private final List<NetworkInductor> mInductors = new CopyOnWriteArrayList<>();

    public static synchronized NetworkHelper sharedHelper() {
        if (sHelper == null) {
            sHelper = new NetworkHelper();
        }
        return sHelper;
    }

    /**
     * 注册网络变化广播，网络状态改变时通知所有 NetworkInductor（主线程）
     */
    public void registerNetworkSensor(Context context) {
        mContext = context.getApplicationContext();
        mStatus = getNetworkStatus();
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkStatus status = getNetworkStatus();
                // A broadcast that leaves the state unchanged is dropped. For example, one that
                // arrives while Wi-Fi stays connected still yields WiFi, and no one is notified.
                if (status == mStatus) {
                    return;
                }
                mStatus = status;
                for (NetworkInductor inductor : mInductors) {
                    inductor.onNetworkChanged(status);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkAvailable() {
        return getNetworkStatus() != NetworkStatus.NetworkNotReachable;
    }

    public void addNetworkInductor(NetworkInductor inductor) {
        mInductors.add(inductor);
    }

    private NetworkStatus getNetworkStatus() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NetworkNotReachable;
        }
        // Any connected network that is not Wi-Fi, mobile data included, is reported as WWAN.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.NetworkReachableViaWiFi;
        }
        return NetworkStatus.NetworkReachableViaWWAN;
    }

    public interface NetworkInductor {
        void onNetworkChanged(NetworkStatus status);
    }

    public enum NetworkStatus {
        NetworkNotReachable,
        NetworkReachableViaWiFi,
        NetworkReachableViaWWAN
    }
}
