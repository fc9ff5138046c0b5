/*
 * Keeps a STOMP-over-WebSocket connection open for the logged-in user and routes incoming messages
 * to handlers, one for each subscription path. onCreate builds the fixed handler list, registers
 * RxBus listeners for config-loaded, logout and list-subscription events and a network listener,
 * and then connects. Each connect discards the previous WsManager and builds a new one from the
 * saved user token and the WS_URL config. When the socket opens, every handler path is subscribed,
 * and each message goes to the first handler whose path matches; the project list handlers are
 * swapped at runtime through SubscribeListEvent.
 */
package com.rallevel.agencyplus.service.ws;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.event.GetSysConfigSuccessEvent;
import com.rallevel.agencyplus.event.LogoutSuccessEvent;
import com.rallevel.agencyplus.event.SubscribeListEvent;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.NetworkHelper;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.websocket.WsManager;
import com.rallevel.agencyplus.websocket.WsStatusListener;
import com.rallevel.agencyplus.websocket.pathmatcher.PathMatcher;
import com.rallevel.agencyplus.websocket.pathmatcher.SimplePathMatcher;
import com.rallevel.agencyplus.websocket.stomp.StompMessage;
import com.rallevel.agencyplus.websocket.subscribe.AbSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.CustomerListSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.IPath;
import com.rallevel.agencyplus.websocket.subscribe.SalerAllocateNewSystemSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SalerAllocateOldSystemSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SalerAllocateSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SalerEntrustRefuseSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SalerEntrustSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SalerListSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SalerTransferSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SpecifyCustomerSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SpecifyEntrusSubscribe;
import com.rallevel.agencyplus.websocket.subscribe.SpecifyRefuseSubscribe;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class WsService extends Service {

    /**
     * Null until connect finds a user, and again after logout or onDestroy; every caller except
     * sendMsg checks for null first.
     */
    private WsManager wsManager;

    /**
     * Order matters: onMessage stops at the first matching handler. The RxBus event handler and
     * the status listener both read and change this list.
     */
    private ArrayList<AbSubscribe> abSubscribes;

    private PathMatcher pathMatcher;

    private Disposable loginDisposable;
    private Disposable logoutDisposable;

    /**
     * The current project's two list handlers; both are null when no project is subscribed, and
     * they are always replaced together.
     */
    private CustomerListSubscribe customerListSubscribe;
    private SalerListSubscribe salerListSubscribe;
    private Disposable subscribeDisposable;

    @Override
    public void onCreate() {
        // init runs before super.onCreate, so the listeners and the first connect attempt exist
        // before any onStartCommand.
        init();
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Each start only revives an existing manager that is disconnected; without a manager, for
        // example with no user, nothing happens. START_STICKY asks the system to restart the
        // service if it is killed.
        if (wsManager != null && !wsManager.isWsConnected()) {
            wsManager.tryReconnect();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * initSubscribes must run before connect because onOpen iterates abSubscribes and onMessage
     * uses pathMatcher; onDestroy expects the three disposables set here.
     */
    private void init() {
        initSubscribes();
        initAccountListener();
        initNetListener();
        initNotify();
        initListSubScribe();
        connect();
    }

    private void connect() {
        // Tearing down first keeps only one live manager, so a repeated config event replaces the
        // connection rather than adding one.
        stopConnect();

        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        // Without a stored user no socket is opened; a later GetSysConfigSuccessEvent calls
        // connect again.
        if (userBean == null) {
            return;
        }
        String url;
        // The URL is the WS_URL config value when present, or otherwise the built-in default, with
        // the token appended; for example a value V and token T give V + "?JwtToken=" + T.
        Map<String, SystemConfigsBean> systemConfigs = PreferencesHelper.getInstance().getSystemConfigs();
        if (systemConfigs != null) {
            if (systemConfigs.get("WS_URL") != null) {
                url = systemConfigs.get("WS_URL").getValue() + "?JwtToken=" + userBean.getAuthorization();
            } else {
                url = "wss://api.service.example/ws" + "?JwtToken=" + userBean.getAuthorization();
            }
        } else {
            url = "wss://api.service.example/ws" + "?JwtToken=" + userBean.getAuthorization();
        }

        // 日志中不输出令牌
        Logger.d("WsService url:" + url.substring(0, url.lastIndexOf("?JwtToken=")));
        // Pings every 30 seconds keep the socket alive, and needReconnect(true) asks the manager
        // to reconnect after drops.
        wsManager = new WsManager.Builder(getBaseContext())
                .client(
                        new OkHttpClient().newBuilder()
                                .pingInterval(30, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build())
                .needReconnect(true)
                .wsUrl(url)
                .build();

        // The listener is attached before startConnect so the first onOpen is delivered and
        // resubscribes every path.
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
    }

    private void stopConnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    private boolean sendMsg(StompMessage msg) {
        return wsManager.sendMessage(msg);
    }


    /**
     * Nine fixed handlers, each bound to a constant path; pathMatcher later compares those paths
     * with each incoming message.
     */
    private void initSubscribes() {
        abSubscribes = new ArrayList<>();
        abSubscribes.add(new SalerAllocateNewSystemSubscribe(this, IPath.ALLOCATE_SALES_FOR_NEW_CUSTOMER_BYSYSTEM));
        abSubscribes.add(new SalerAllocateOldSystemSubscribe(this, IPath.ALLOCATE_SALES_FOR_OLD_CUSTOMER_BYSYSTEM));
        abSubscribes.add(new SalerAllocateSubscribe(this, IPath.ALLOCATE_SALES_FOR_CUSTOMER));
        abSubscribes.add(new SalerEntrustSubscribe(this, IPath.ENTRUST_CUSTOMER_TO_OTHER_SALER));
        abSubscribes.add(new SalerTransferSubscribe(this, IPath.TRANSFER_CUSTOMER));
        abSubscribes.add(new SalerEntrustRefuseSubscribe(this, IPath.REFUSE_RECEPTION));
        abSubscribes.add(new SpecifyCustomerSubscribe(this, IPath.SPECIFY_CUSTOMER));
        abSubscribes.add(new SpecifyEntrusSubscribe(this, IPath.SPECIFY_ENTRUST));
        abSubscribes.add(new SpecifyRefuseSubscribe(this, IPath.SPECIFY_REFUSE));

        pathMatcher = new SimplePathMatcher();
    }

    //根据事件订阅或取消项目列表推送
    private void initListSubScribe() {
        subscribeDisposable = RxBusUtils.getDefault().toObserverable(SubscribeListEvent.class)
                .subscribe(new Consumer<SubscribeListEvent>() {
                    @Override
                    public void accept(SubscribeListEvent subscribeListEvent) {
                        // Events that arrive while the socket is down are dropped, and the project
                        // handlers stay as they were.
                        if (wsManager != null && wsManager.isWsConnected()) {
                            if (subscribeListEvent.isStart()) {
                                // The previous project's handlers are removed and unsubscribed
                                // first, so at most one project's lists are subscribed at a time.
                                if (customerListSubscribe != null) {
                                    abSubscribes.remove(customerListSubscribe);
                                    wsManager.unsubscribePath(customerListSubscribe.getPath());
                                }
                                if (salerListSubscribe != null) {
                                    abSubscribes.remove(salerListSubscribe);
                                    wsManager.unsubscribePath(salerListSubscribe.getPath());
                                }
                                //客源列表、经纪人列表
                                customerListSubscribe = new CustomerListSubscribe(
                                        WsService.this,
                                        IPath.CUSTOME_RLIST + subscribeListEvent.getProjectId()
                                );

                                salerListSubscribe = new SalerListSubscribe(
                                        WsService.this,
                                        IPath.SALE_RLIST + subscribeListEvent.getProjectId()
                                );
                                abSubscribes.add(customerListSubscribe);
                                abSubscribes.add(salerListSubscribe);

                                // Subscribed directly because onOpen has already run for this
                                // connection; a later reopen resubscribes them from the list.
                                wsManager.subscribePath(customerListSubscribe.getPath(), customerListSubscribe.getHeaderList());
                                wsManager.subscribePath(salerListSubscribe.getPath(), salerListSubscribe.getHeaderList());
                            } else {
                                abSubscribes.remove(customerListSubscribe);
                                abSubscribes.remove(salerListSubscribe);
                                // Unsubscribes by paths rebuilt from the event's project id, not
                                // from the stored handlers' paths; removing a null handler from
                                // the list leaves it unchanged.
                                wsManager.unsubscribePath(IPath.CUSTOME_RLIST + subscribeListEvent.getProjectId());
                                wsManager.unsubscribePath(IPath.SALE_RLIST + subscribeListEvent.getProjectId());
                                customerListSubscribe = null;
                                salerListSubscribe = null;
                            }
                        }
                    }
                });
    }

    private void initAccountListener() {
        // A loaded system config triggers a full reconnect, which rebuilds the URL with the new
        // WS_URL and token; logout tears the connection down.
        loginDisposable = RxBusUtils.getDefault().toObserverable(GetSysConfigSuccessEvent.class)
                .subscribe(new Consumer<GetSysConfigSuccessEvent>() {
                    @Override
                    public void accept(GetSysConfigSuccessEvent getSysConfigSuccessEvent) {
                        connect();
                    }
                });

        logoutDisposable = RxBusUtils.getDefault().toObserverable(LogoutSuccessEvent.class)
                .subscribe(new Consumer<LogoutSuccessEvent>() {
                    @Override
                    public void accept(LogoutSuccessEvent logoutSuccessEvent) {
                        stopConnect();
                    }
                });
    }

    private void initNetListener() {
        NetworkHelper.sharedHelper().addNetworkInductor(new NetworkHelper.NetworkInductor() {
            @Override
            public void onNetworkChanged(NetworkHelper.NetworkStatus status) {
                // Only WiFi and mobile reachability trigger a reconnect; other statuses are
                // ignored.
                switch (status) {
                    case NetworkReachableViaWiFi:
                    case NetworkReachableViaWWAN:
                        if (wsManager != null && !wsManager.isWsConnected()) {
                            wsManager.tryReconnect();
                        }
                        break;
                }
            }
        });
    }

    private void initNotify() {
    }

    @Override
    public void onDestroy() {
        // Stops the socket and disposes the three RxBus subscriptions before the superclass
        // teardown.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        if (!loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        if (!logoutDisposable.isDisposed()) {
            logoutDisposable.dispose();
        }
        if (!subscribeDisposable.isDisposed()) {
            subscribeDisposable.dispose();
        }
        super.onDestroy();
    }

    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            // Runs on every open, including reopens after a reconnect, so all paths in the list
            // are subscribed again each time.
            for (AbSubscribe subscribe : abSubscribes) {
                wsManager.subscribePath(subscribe.getPath(), subscribe.getHeaderList());
            }
        }

        @Override
        public void onMessage(StompMessage stompMessage) {
            Logger.d("StompMessage:" + stompMessage.toString());
            // Only the first matching handler gets the message; a later handler with an
            // overlapping path never sees it.
            for (AbSubscribe subscribe : abSubscribes) {
                if (pathMatcher.matches(subscribe.getPath(), stompMessage)) {
                    subscribe.onMessage(stompMessage);
                    break;
                }
            }
        }

        @Override
        public void onReconnect() {
            // Connection lifecycle callbacks are passed to every handler, unlike onMessage.
            for (AbSubscribe subscribe : abSubscribes) {
                subscribe.onReconnect();
            }
        }

        @Override
        public void onClosing(int code, String reason) {
            for (AbSubscribe subscribe : abSubscribes) {
                subscribe.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(int code, String reason) {
            for (AbSubscribe subscribe : abSubscribes) {
                subscribe.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            for (AbSubscribe subscribe : abSubscribes) {
                subscribe.onFailure(t, response);
            }
        }
    };
}
