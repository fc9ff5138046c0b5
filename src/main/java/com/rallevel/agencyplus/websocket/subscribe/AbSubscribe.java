/*
 * Base for one STOMP subscription. It holds the destination path, the Android context and the
 * headers to send with the subscription, and provides empty lifecycle callbacks, mirroring
 * WsStatusListener, for subclasses to override.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

import com.rallevel.agencyplus.websocket.stomp.StompHeader;
import com.rallevel.agencyplus.websocket.stomp.StompMessage;

import java.util.List;

import okhttp3.Response;

public abstract class AbSubscribe {

    /**
     * Headers attached to the subscription. They stay null until setHeaderList is called.
     */
    protected List<StompHeader> mHeaderList;

    protected Context mContext;
    protected String mPath;


    public void setHeaderList(List<StompHeader> headerList) {
        this.mHeaderList = headerList;
    }

    public List<StompHeader> getHeaderList() {
        return mHeaderList;
    }

    public String getPath() {
        return mPath;
    }

    public void onOpen(Response response) {
    }

    public void onMessage(StompMessage stompMessage) {
    }

    public void onReconnect() {

    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }

}
