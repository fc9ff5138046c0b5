/*
 * Notification subscription that turns each message into a tip without a countdown. It does not
 * call initOnScreenListener.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

/**
 * 指定客户委托拒绝
 */
public class SpecifyRefuseSubscribe extends AbNotifySubscribe {

    public SpecifyRefuseSubscribe(Context context, String path) {
        this.mContext = context;
        this.mPath = path;
    }

    @Override
    protected boolean showTime() {
        return false;
    }
}
