/*
 * Keeps one STOMP session over an OkHttp WebSocket and reopens it after it drops. buildConnect
 * opens a socket; on open the listener sends STOMP CONNECT, and only the server's CONNECTED frame
 * marks the manager connected, clears the subscriptions and resets the reconnect count. A close or
 * a failure sets DISCONNECTED, then informs the status listener on the main thread and calls
 * tryReconnect, which schedules buildConnect after a delay that grows with each attempt. Callbacks
 * from stale sockets are dropped by comparing them with the current one, and state shared with
 * OkHttp's thread is guarded by the object lock.
 */
package com.rallevel.agencyplus.websocket;

import android.content.Context;
import android.os.Handler;

import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.websocket.stomp.StompCommand;
import com.rallevel.agencyplus.websocket.stomp.StompHeader;
import com.rallevel.agencyplus.websocket.stomp.StompMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket 连接管理：OkHttp WebSocket 上跑 STOMP
 * 连上后发 CONNECT，收到 CONNECTED 才算连接成功（回调 onOpen）；MESSAGE 帧回调 onMessage；
 * 断开后按需重连。所有回调都切到主线程。
 */
public class WsManager implements IWsManager {

    /**
     * 连接状态
     */
    public static final int CONNECTED = 1;
    /**
     * CONNECTING covers the time from opening the socket until the server's CONNECTED frame;
     * RECONNECT means a delayed reconnect is waiting.
     */
    public static final int CONNECTING = 0;
    public static final int RECONNECT = 2;
    public static final int DISCONNECTED = -1;

    /**
     * Example: attempts 0, 1 and 2 wait 0 s, 2 s and 4 s; from attempt 30 onward the delay stays
     * at the 60 s cap.
     */
    private static final long RECONNECT_INTERVAL = 2 * 1000;    //重连间隔递增
    private static final long RECONNECT_MAX_TIME = 60 * 1000;   //重连最大间隔

    private final String wsUrl;
    private final OkHttpClient mOkHttpClient;
    private final boolean isNeedReconnect;
    private final Handler wsMainHandler;

    /**
     * Replaced on every buildConnect; the callbacks compare their socket with this one, so events
     * from an older socket are dropped.
     */
    private WebSocket mWebSocket;
    /**
     * Kept from the socket's open so it can be handed to onOpen once the CONNECTED frame arrives
     * later.
     */
    private Response mOpenResponse;
    private int mCurrentStatus = DISCONNECTED;
    /**
     * Set by stopConnect and cleared by startConnect; while it is true, no connect or reconnect
     * starts.
     */
    private boolean isManualClose;
    /**
     * Counts reconnects scheduled since the last CONNECTED frame and sets the next delay.
     */
    private int reconnectCount;
    private WsStatusListener wsStatusListener;

    /**
     * 本次连接已订阅的 path -> 订阅id
     */
    private final Map<String, String> subscriptions = new HashMap<>();
    /**
     * Not reset on reconnect, so ids keep counting up across sessions of this manager.
     */
    private int subscriptionId;

    /**
     * Runs on the main thread after the reconnect delay: it tells the listener a reconnect is
     * starting, then opens a new socket.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            buildConnect();
        }
    };

    private final WebSocketListener mWebSocketListener = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Sockets from earlier connects are ignored here and in every callback below.
            if (webSocket != getWebSocket()) {
                return;
            }
            mOpenResponse = response;
            List<StompHeader> headers = new ArrayList<>();
            // The server is offered STOMP 1.1 or 1.2, with heart-beats turned off in both
            // directions, and the host taken from the request URL.
            headers.add(new StompHeader(StompHeader.VERSION, "1.1,1.2"));
            headers.add(new StompHeader(StompHeader.HEART_BEAT, "0,0"));
            headers.add(new StompHeader(StompHeader.HOST, response.request().url().host()));
            webSocket.send(new StompMessage(StompCommand.CONNECT, headers, null).compile());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (webSocket != getWebSocket()) {
                return;
            }
            // Parsing runs on OkHttp's thread; only the calls to the listener are moved to the
            // main thread.
            final StompMessage stompMessage = StompMessage.from(text);
            switch (stompMessage.getStompCommand()) {
                case StompCommand.CONNECTED:
                    // The lock makes the reset and the status change a single step for threads
                    // calling subscribePath or tryReconnect; subscriptions are cleared because a
                    // new session starts with none.
                    synchronized (WsManager.this) {
                        subscriptions.clear();
                        reconnectCount = 0;
                        setCurrentStatus(CONNECTED);
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The status is checked again on the main thread because the
                            // connection may have dropped before this runs.
                            if (wsStatusListener != null && isWsConnected()) {
                                wsStatusListener.onOpen(mOpenResponse);
                            }
                        }
                    });
                    break;
                case StompCommand.MESSAGE:
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (wsStatusListener != null) {
                                wsStatusListener.onMessage(stompMessage);
                            }
                        }
                    });
                    break;
                case StompCommand.UNKNOWN:
                    //心跳
                    break;
                default:
                    // ERROR 等：服务端随后会断开连接
                    Logger.e("WsManager " + stompMessage.toString());
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            // Answering the server's close with a normal close completes the handshake so onClosed
            // follows; this happens even for stale sockets.
            webSocket.close(1000, null);
            if (webSocket != getWebSocket()) {
                return;
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosing(code, reason);
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            if (webSocket != getWebSocket()) {
                return;
            }
            // DISCONNECTED must be set before tryReconnect runs, because it acts only from that
            // status.
            setCurrentStatus(DISCONNECTED);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosed(code, reason);
                    }
                    tryReconnect();
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            if (webSocket != getWebSocket()) {
                return;
            }
            setCurrentStatus(DISCONNECTED);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onFailure(t, response);
                    }
                    tryReconnect();
                }
            });
        }
    };

    /**
     * The Builder's URL and client must be set. The handler uses the context's main looper, so
     * every runOnMain post and reconnect delay runs on the main thread.
     */
    public WsManager(Builder builder) {
        wsUrl = builder.wsUrl;
        mOkHttpClient = builder.mOkHttpClient;
        isNeedReconnect = builder.needReconnect;
        wsMainHandler = new Handler(builder.mContext.getMainLooper());
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    @Override
    public synchronized WebSocket getWebSocket() {
        return mWebSocket;
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == CONNECTED;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        this.mCurrentStatus = currentStatus;
    }

    @Override
    public void startConnect() {
        // Clearing the manual-close flag lets buildConnect and later reconnects go ahead after an
        // earlier stopConnect.
        isManualClose = false;
        buildConnect();
    }

    private synchronized void buildConnect() {
        if (isManualClose) {
            return;
        }
        // Any previous socket is not closed here; replacing mWebSocket turns its later callbacks
        // into stale ones.
        setCurrentStatus(CONNECTING);
        Request request = new Request.Builder().url(wsUrl).build();
        mWebSocket = mOkHttpClient.newWebSocket(request, mWebSocketListener);
    }

    /**
     * 断开时重连：间隔随重连次数递增；已连接、连接中或已在等待重连时不动
     */
    public synchronized void tryReconnect() {
        // Nothing is scheduled from CONNECTING, CONNECTED or RECONNECT, so a close followed by a
        // failure on the same socket schedules at most one reconnect.
        if (!isNeedReconnect || isManualClose || mCurrentStatus != DISCONNECTED) {
            return;
        }
        setCurrentStatus(RECONNECT);
        long delay = Math.min(reconnectCount * RECONNECT_INTERVAL, RECONNECT_MAX_TIME);
        wsMainHandler.postDelayed(reconnectRunnable, delay);
        // The count is increased after it is used, so the first reconnect after a session runs
        // with no delay.
        reconnectCount++;
    }

    @Override
    public synchronized void stopConnect() {
        // The flag is set first, so a reconnect runnable that is already running stops inside
        // buildConnect.
        isManualClose = true;
        wsMainHandler.removeCallbacks(reconnectRunnable);
        subscriptions.clear();
        // mWebSocket becomes null below, so the closing socket's later onClosed counts as stale
        // and does not trigger a reconnect.
        setCurrentStatus(DISCONNECTED);
        if (mWebSocket != null) {
            // close returns false when the socket is already closing or closed; cancel then drops
            // it immediately.
            if (!mWebSocket.close(1000, "normal close")) {
                mWebSocket.cancel();
            }
            mWebSocket = null;
        }
    }

    @Override
    public synchronized boolean sendMessage(StompMessage msg) {
        // Sends only once the STOMP session is up; before CONNECTED, or after a stop, it returns
        // false.
        if (mWebSocket != null && isWsConnected()) {
            return mWebSocket.send(msg.compile());
        }
        return false;
    }

    /**
     * 订阅 path（本次连接已订阅过则不再订阅）
     *
     * @param headers 额外的帧头，可为null
     */
    public synchronized void subscribePath(String path, List<StompHeader> headers) {
        // A path already subscribed in this session is skipped, so repeated calls send only one
        // SUBSCRIBE frame.
        if (subscriptions.containsKey(path)) {
            return;
        }
        // Example: with the counter at 3 the id is "sub-3" and the counter becomes 4; the counter
        // advances even if the send then fails.
        String id = "sub-" + subscriptionId++;
        List<StompHeader> list = new ArrayList<>();
        list.add(new StompHeader(StompHeader.ID, id));
        list.add(new StompHeader(StompHeader.DESTINATION, path));
        if (headers != null) {
            list.addAll(headers);
        }
        // The path is recorded only when the frame was queued, so a subscribe attempted before
        // CONNECTED can be made again later.
        if (sendMessage(new StompMessage(StompCommand.SUBSCRIBE, list, null))) {
            subscriptions.put(path, id);
        }
    }

    /**
     * 取消订阅 path
     */
    public synchronized void unsubscribePath(String path) {
        // Removing the entry first means an unknown path sends nothing, and the entry is gone even
        // if the UNSUBSCRIBE cannot be sent.
        String id = subscriptions.remove(path);
        if (id != null) {
            List<StompHeader> list = new ArrayList<>();
            list.add(new StompHeader(StompHeader.ID, id));
            sendMessage(new StompMessage(StompCommand.UNSUBSCRIBE, list, null));
        }
    }

    private void runOnMain(Runnable runnable) {
        wsMainHandler.post(runnable);
    }

    public static final class Builder {

        private final Context mContext;
        private String wsUrl;
        /**
         * Reconnecting is on unless the caller turns it off.
         */
        private boolean needReconnect = true;
        private OkHttpClient mOkHttpClient;

        public Builder(Context val) {
            mContext = val;
        }

        public Builder wsUrl(String val) {
            wsUrl = val;
            return this;
        }

        public Builder client(OkHttpClient val) {
            mOkHttpClient = val;
            return this;
        }

        public Builder needReconnect(boolean val) {
            needReconnect = val;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
