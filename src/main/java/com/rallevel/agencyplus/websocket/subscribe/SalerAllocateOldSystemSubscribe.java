/*
 * Notification subscription that opens tips without a countdown. It registers a screen listener so
 * that a tip received while locked reappears after unlock.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

/**
 * 分配置业顾问(旧客，系统)
 */
public class SalerAllocateOldSystemSubscribe extends AbNotifySubscribe {

    public SalerAllocateOldSystemSubscribe(Context context, String path) {
        this.mContext = context;
        this.mPath = path;

        initOnScreenListener();
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
    }

    @Override
    protected boolean showTime() {
        // False makes openTip and tipAgain pass -1, so the tip has no auto-close time.
        return false;
    }
}
