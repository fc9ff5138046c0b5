/*
 * Stand-in for TUIKit core (com.tencent.qcloud.tuicore.TUICore), which is not served here. Plain:
 * it keeps the registered listeners, and notifyEvent(key, subKey, param) reaches every listener
 * registered for that key and subKey, on the caller's thread. startActivity opens screens that
 * TUIKit's UI modules register by name; none is in this build, so it only logs, as TUICore does
 * for an unknown name.
 */
package com.tencent.qcloud.tuicore;

import android.os.Bundle;
import android.util.Log;

import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUICore {

    private static final String TAG = "TUICore";

    private static final Map<String, List<ITUINotification>> sEventMap = new HashMap<>();

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        if (key == null || subKey == null || notification == null) {
            return;
        }
        synchronized (sEventMap) {
            String eventKey = key + subKey;
            List<ITUINotification> list = sEventMap.get(eventKey);
            if (list == null) {
                list = new ArrayList<>();
                sEventMap.put(eventKey, list);
            }
            if (!list.contains(notification)) {
                list.add(notification);
            }
        }
    }

    public static void unRegisterEvent(String key, String subKey, ITUINotification notification) {
        synchronized (sEventMap) {
            List<ITUINotification> list = sEventMap.get(key + subKey);
            if (list != null) {
                list.remove(notification);
            }
        }
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        if (key == null || subKey == null) {
            return;
        }
        List<ITUINotification> list;
        synchronized (sEventMap) {
            List<ITUINotification> registered = sEventMap.get(key + subKey);
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (ITUINotification notification : list) {
            notification.onNotifyEvent(key, subKey, param);
        }
    }

    public static void startActivity(String activityName, Bundle param) {
        Log.e(TAG, "startActivity: no activity registered as " + activityName);
    }
}
