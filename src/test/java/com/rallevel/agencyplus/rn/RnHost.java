package com.rallevel.agencyplus.rn;

import android.app.Activity;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JSRecorder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.rn.common.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;
import server.OssRoutes;

/** The React host as JS sees it, the server stand-in and its HTTPS object store, for the tests of this area. */
final class RnHost {

    private static OkHttpClient client;

    private RnHost() {
    }

    /**
     * Starts the server stand-in, trusts its object store and starts the RN host screen as the
     * launcher hands on to it; returns it once it has loaded the system configs and JS has closed
     * the splash.
     */
    static Activity start() throws Exception {
        TestEnv.server();
        trustStore();
        JSRecorder.clear();
        Activity activity = Robolectric.buildActivity(RNActivity.class).setup().get();
        TestEnv.waitFor(() -> !events("refreshSysConfig").isEmpty());
        module(SplashScreen.class).close();
        TestEnv.idle(0);
        return activity;
    }

    static ReactContext context() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    private static ViewManager viewManager(String name) {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getViewManager(name);
    }

    /** A view of the named view manager, created as RN creates it for JS (tag = its id), in the host screen. */
    @SuppressWarnings("unchecked")
    static <V extends View> V createView(String manager, int tag, Activity host) {
        return (V) viewManager(manager).createView(tag, new ThemedReactContext((ReactApplicationContext) context(), host));
    }

    /** A prop as RN sets it: through the manager's @ReactProp setter of that name. */
    static void prop(String manager, View view, String name, Object value) throws Exception {
        ViewManager viewManager = viewManager(manager);
        for (Method m : viewManager.getClass().getMethods()) {
            ReactProp p = m.getAnnotation(ReactProp.class);
            if (p != null && p.name().equals(name)) {
                m.invoke(viewManager, view, value);
                return;
            }
        }
        throw new AssertionError("no prop " + name);
    }

    /** A view command as JS sends it: the id the manager exports for the name, and the arguments. */
    @SuppressWarnings("unchecked")
    static void command(String manager, View view, String command, ReadableArray args) {
        ViewManager viewManager = viewManager(manager);
        viewManager.receiveCommand(view, (Integer) viewManager.getCommandsMap().get(command), args);
    }

    /** The data of the events named name that JS received, in order. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> events(String name) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JSRecorder.Entry e : JSRecorder.getEvents()) {
            if (e.name.equals(name)) {
                list.add((Map<String, Object>) e.data);
            }
        }
        return list;
    }

    static <T extends NativeModule> T module(Class<T> cls) {
        return context().getNativeModule(cls);
    }

    /** A promise as JS passes it: result[0] is what it resolved, result[1] what it rejected. */
    static Promise promise(Object[] result) {
        return new PromiseImpl(args -> result[0] = args[0], args -> result[1] = args[0]);
    }

    /**
     * This machine trusts the store's self-signed certificate, added to the JVM's trust store (which
     * the OSS SDK's HTTP client reads; each Robolectric sandbox has its own store stand-in), and
     * checks host names as a device does.
     */
    private static synchronized void trustStore() throws Exception {
        if (client != null) {
            return;
        }
        char[] password = "trust".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path != null && path.contains("oss-trust")) {
            try (FileInputStream in = new FileInputStream(path)) {
                keyStore.load(in, password);
            }
        } else {
            keyStore.load(null, null);
            File file = File.createTempFile("oss-trust", ".p12");
            file.deleteOnExit();
            path = file.getAbsolutePath();
        }
        keyStore.setCertificateEntry("oss" + keyStore.size(), OssRoutes.certificate());
        try (FileOutputStream out = new FileOutputStream(path)) {
            keyStore.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", path);
        System.setProperty("javax.net.ssl.trustStorePassword", "trust");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        client = new OkHttpClient.Builder()
                .sslSocketFactory(ssl.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]).build();
    }

    /** STS credentials for a bucket, as the server gives them to JS (the JSON text). */
    static String sts(String bucket) throws IOException {
        Request request = new Request.Builder().url(System.getProperty("agencyplus.server") + "trade/aliyunsts")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"bucket\":\"" + bucket + "\"}")).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** GET of a URL the app got back (e.g. an object in the store); null when not found. */
    static byte[] fetch(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        }
    }
}
