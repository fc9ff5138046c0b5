/*
 * Stand-in for the Tencent XG push SDK, old 3.x API (com.tencent.android.tpush.service.XGPushService),
 * which is not served here: plain. The SDK's push service keeps the connection to the XG server;
 * no such server exists here, so the service has nothing to do and stops.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
