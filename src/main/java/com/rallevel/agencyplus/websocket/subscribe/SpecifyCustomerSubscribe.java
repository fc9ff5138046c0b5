/*
 * Notification subscription that opens a tip for each parsed message, with no countdown and no
 * screen listener of its own.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

/**
 * 指定推送的客户
 */
public class SpecifyCustomerSubscribe extends AbNotifySubscribe {

    public SpecifyCustomerSubscribe(Context context, String path) {
        this.mContext = context;
        this.mPath = path;
    }

    @Override
    protected boolean showTime() {
        return false;
    }
}
