/*
 * Notification subscription whose tip shows a countdown. Through initOnScreenListener, it reopens
 * a tip received while locked once the user unlocks.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

/**
 * 分配置业顾问(新客，系统)
 */
public class SalerAllocateNewSystemSubscribe extends AbNotifySubscribe {

    public SalerAllocateNewSystemSubscribe(Context context, String path) {
        this.mContext = context;
        this.mPath = path;

        // Registering here ties one screen listener to each instance created.
        initOnScreenListener();
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
    }

    @Override
    protected boolean showTime() {
        return true;
    }
}
