/*
 * Notification subscription whose tip counts down from the payload's sysTime to its endTime. A
 * window that is already zero or past opens no tip and starts no reminder.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

/**
 * 转交用户
 */
public class SalerTransferSubscribe extends AbNotifySubscribe {

    public SalerTransferSubscribe(Context context, String path) {
        this.mContext = context;
        this.mPath = path;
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
