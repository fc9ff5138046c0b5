/*
 * Listens for connectivity broadcasts, reads the Wi-Fi and mobile network states and posts a
 * NetStatusEvent on the RxBus: false when both are DISCONNECTED, true otherwise.
 */
package com.rallevel.agencyplus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.rallevel.agencyplus.event.NetStatusEvent;
import com.rallevel.agencyplus.utils.RxBusUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    static String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        //gprs和wif状态
        ConnectivityManager cnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either lookup can return null on a device without that network type, which is why the
        // states below are null-checked.
        NetworkInfo wifiInfo = cnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 设备可能没有某种网络类型
        NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        Log.d(TAG, "wifiState = " + wifiState);
        Log.d(TAG, "mobileState = " + mobileState);
        // No event is posted unless the device reports both network types, so a Wi-Fi-only device
        // never sends a NetStatusEvent from here.
        if (wifiState != null && mobileState != null) {
            //都是未连接
            if (NetworkInfo.State.DISCONNECTED == wifiState && NetworkInfo.State.DISCONNECTED == mobileState) {
                RxBusUtils.getDefault().post(new NetStatusEvent(false));
            } else {
                // Any state other than DISCONNECTED on either type counts as online. For example,
                // Wi-Fi DISCONNECTED with mobile CONNECTING posts true.
                RxBusUtils.getDefault().post(new NetStatusEvent(true));
            }
        }
    }
}
