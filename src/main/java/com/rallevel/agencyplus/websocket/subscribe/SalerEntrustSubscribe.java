/*
 * Notification subscription for accepted entrustments. Tips open without a countdown, and unlock
 * is handled only by other instances' screen listeners.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

/**
 * 委托客户接受
 */
public class SalerEntrustSubscribe extends AbNotifySubscribe {

    public SalerEntrustSubscribe(Context context, String path) {
        this.mContext = context;
        this.mPath = path;
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
    }

    @Override
    protected boolean showTime() {
        return false;
    }
}
