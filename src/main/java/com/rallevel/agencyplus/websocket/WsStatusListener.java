/*
 * Callback base for WebSocket lifecycle events. Every method is an empty default, so a subclass
 * overrides only the events it needs, and messages arrive already parsed as StompMessage.
 */
package com.rallevel.agencyplus.websocket;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

import okhttp3.Response;

public abstract class WsStatusListener {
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
