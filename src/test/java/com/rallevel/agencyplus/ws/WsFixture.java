package com.rallevel.agencyplus.ws;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.mvp.rn.RNPresenter;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.service.ws.WsService;
import com.rallevel.agencyplus.utils.CommUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.AppServer;
import server.StompRoutes;

/** Shared steps of the reception tests: a signed-in user, the configs, a connected WsService. */
final class WsFixture {

    static final String[] TIP_PATHS = {
            "/customer/saler/allocate/system/new", "/customer/saler/allocate/system/old",
            "/customer/saler/allocate", "/customer/saler/entrust", "/customer/transfer",
            "/customer/saler/entrust/refuse", "/customer/saler/specify",
            "/customer/saler/specify/entrust", "/customer/saler/specify/entrust/refuse"};

    private WsFixture() {
    }

    /** Fresh server state, no leftover sessions, and "demo" signed in the way the app stores it. */
    static AppServer login() throws IOException {
        AppServer server = TestEnv.server();
        StompRoutes.dropSessions();
        Response response = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "sike/app/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"userName\":\"demo\"}")).build()).execute();
        String token = response.header("Authorization");
        JsonObject person = new JsonParser().parse(response.body().string()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("personInfo");
        UserBean user = CommUtil.getGson().fromJson(person, UserBean.class);
        user.setAuthorization(token);
        PreferencesHelper.getInstance().setAuthorization(token);
        PreferencesHelper.getInstance().setUserBean(user);
        return server;
    }

    /** The RN context as JS sees it (creating it gives the static sendEvent methods their context). */
    static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** Loads the configs as RNActivity does, then starts WsService and waits for its nine subscriptions. */
    static ServiceController<WsService> connectedService() {
        new RNPresenter(RuntimeEnvironment.getApplication()).load();
        TestEnv.waitFor(() -> PreferencesHelper.getInstance().getSystemConfigs() != null);
        ServiceController<WsService> service = Robolectric.buildService(WsService.class).create().startCommand(0, 1);
        TestEnv.waitFor(() -> StompRoutes.subscribed().size() == TIP_PATHS.length);
        return service;
    }

    /** A reception of the server as the body of a tip, with sysTime now and endTime seconds later. */
    static String tipBody(AppServer server, String poolId, int seconds) {
        JsonObject bean = server.data().getAsJsonObject("receptions").getAsJsonObject(poolId).deepCopy();
        long now = System.currentTimeMillis();
        bean.addProperty("sysTime", now);
        bean.addProperty("endTime", now + seconds * 1000L);
        return bean.toString();
    }

    /** The intent ForceTipActivity.toActivity builds for a reception on a path. */
    static Intent tipIntent(AppServer server, String poolId, String path, int time) {
        WsCusInfoBean bean = CommUtil.getGson().fromJson(tipBody(server, poolId, time), WsCusInfoBean.class);
        bean.setPath(path);
        return new Intent(RuntimeEnvironment.getApplication(), com.rallevel.agencyplus.mvp.schedule.ForceTipActivity.class)
                .putExtra("time", time).putExtra("WsCusInfoBean", bean);
    }

    /** The server's current state of a reception. */
    static JsonObject reception(AppServer server, String poolId) {
        synchronized (server) {
            return server.data().getAsJsonObject("receptions").getAsJsonObject(poolId).deepCopy();
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
