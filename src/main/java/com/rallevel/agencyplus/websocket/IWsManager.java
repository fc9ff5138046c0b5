/*
 * Contract for a WebSocket connection manager. It starts and stops the connection, reads or sets
 * an integer status, sends STOMP messages and exposes the underlying OkHttp WebSocket.
 */
package com.rallevel.agencyplus.websocket;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

import okhttp3.WebSocket;

interface IWsManager {

    /**
     * 开始连接
     */
    void startConnect();

    /**
     * 停止连接
     */
    void stopConnect();

    /**
     * 是否Ws连接成功
     */
    boolean isWsConnected();

    /**
     * 获取当前连接状态
     */
    int getCurrentStatus();

    /**
     * 设置当前连接状态
     */
    void setCurrentStatus(int currentStatus);

    /**
     * 发送消息
     */
    boolean sendMessage(StompMessage msg);

    WebSocket getWebSocket();

}
