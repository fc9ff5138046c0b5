/*
 * Turns the system screen-on, screen-off and user-present broadcasts into calls on registered
 * ScreenStateListener objects. init builds the single shared instance once, and its constructor
 * registers one receiver on the application context. getInstance only returns that instance, so it
 * yields null until init has run. Each broadcast is matched by its action and passed to every
 * listener in the order they were added.
 */
package com.rallevel.agencyplus.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ScreenBroadcastListener {
    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private List<ScreenStateListener> mListeners;

    private static ScreenBroadcastListener THIS;

    private ScreenBroadcastListener(Context context) {
        // The application context keeps the long-lived singleton from holding an Activity, and the
        // receiver is registered on it.
        mContext = context.getApplicationContext();
        mScreenReceiver = new ScreenBroadcastReceiver();
        mListeners = new ArrayList<>();
        registerListener();
    }

    /**
     * Later calls ignore their context and return the first instance, so the receiver is
     * registered at most once.
     */
    public synchronized static ScreenBroadcastListener init(Context context) {
        if (THIS == null) {
            THIS = new ScreenBroadcastListener(context);
        }
        return THIS;
    }

    public synchronized static ScreenBroadcastListener getInstance() {
        return THIS;
    }

    /**
     * screen状态广播接收者
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the broadcast to the Sensors Data SDK's auto-track hook before dispatching
            // it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {//屏幕开启
                // Listeners are called while the list is being iterated. A listener that registers
                // or deletes a listener inside its callback changes the ArrayList mid-loop and
                // causes a ConcurrentModificationException.
                for (ScreenStateListener l : mListeners) {
                    l.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//屏幕关闭
                for (ScreenStateListener l : mListeners) {
                    l.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {//屏幕解锁
                for (ScreenStateListener l : mListeners) {
                    l.onUserPresent();
                }
            }

        }
    }

    /**
     * 添加listener
     */
    public void registerListener(ScreenStateListener listener) {
        // There is no duplicate check, so adding the same listener twice makes it receive each
        // event twice.
        mListeners.add(listener);
    }

    /**
     * 删除listener
     */
    public void deleteListener(ScreenStateListener listener) {
        // remove drops only the first matching entry, so a listener added twice needs two calls
        // before it stops receiving events. A listener that was never added is ignored.
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * 启动screen状态广播接收器
     */
    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }




    public interface ScreenStateListener {
        /**
         * 开屏
         */
        void onScreenOn();

        /**
         * 锁屏
         */
        void onScreenOff();

        /**
         * 解锁
         */
        void onUserPresent();
    }
}
