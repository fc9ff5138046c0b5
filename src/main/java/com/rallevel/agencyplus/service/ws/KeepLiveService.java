/*
 * Started, unbound service doing no work; START_STICKY asks Android to recreate it after killing
 * it, passing a null intent.
 */
package com.rallevel.agencyplus.service.ws;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务：被系统回收后重新拉起
 */
public class KeepLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
