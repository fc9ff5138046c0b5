/*
 * Shared setup for the RN web view tests. It stores a demo user and token, starts the RN host
 * activity and waits for the app configs it loads. It then asks the running React instance for the
 * "RNWebView" view manager and has it create a view. Subclasses get the manager, the outer view,
 * its inner WebView and the bridge registered as "android", and they send commands and read
 * results through load, lastUrl, jsResult, events and event. JSRecorder is cleared last, so events
 * fired during setup never count in a test.
 */
package com.rallevel.agencyplus.web;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSRecorder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.mvp.web.JSInterface;
import com.rallevel.agencyplus.mvp.web.RNWebView;
import com.rallevel.agencyplus.mvp.web.WuWebViewManager;
import com.rallevel.agencyplus.preference.PreferencesHelper;

import org.junit.Before;

import server.AppServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An RNWebView made by the registered "RNWebView" manager inside the RN host screen, as RN makes it,
 * with the "android" interface its holder registered (what the page's window.android calls).
 */
public abstract class WebTestBase {

    /**
     * The React tag handed to createView for the view under test.
     */
    protected static final int TAG = 11;
    protected Application app;
    protected AppServer server;
    protected RNActivity host;
    protected WuWebViewManager manager;
    protected RNWebView view;
    protected WebView webView;
    protected JSInterface bridge;

    @Before
    public void setUpView() {
        server = TestEnv.server();
        // Storage is marked as mounted before the screen starts, for code that touches external
        // storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // The same token is stored in the user bean and as the authorization. Subclasses expect it
        // as the JwtToken cookie, and they expect userName "demo" in the localStorage entry.
        UserBean user = new UserBean();
        user.setUserId(7);
        user.setUserName("demo");
        user.setMobile("13800000000");
        user.setAuthorization("token-7");
        PreferencesHelper.getInstance().setUserBean(user);
        PreferencesHelper.getInstance().setAuthorization("token-7");
        host = Robolectric.buildActivity(RNActivity.class).setup().get();
        // the screen loads the app configs at start, as it does before a user can reach a page
        TestEnv.waitFor(() -> PreferencesHelper.getInstance().getSystemConfigs() != null);
        ReactInstanceManager instance = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        manager = (WuWebViewManager) instance.getViewManager("RNWebView");
        ReactApplicationContext context = (ReactApplicationContext) instance.getCurrentReactContext();
        // The themed context wraps the running React context with the host as its activity, which
        // is how RN hands views their context.
        view = manager.createView(TAG, new ThemedReactContext(context, host));
        webView = view.findViewById(R.id.webview_view);
        // The bridge object the page reaches as window.android, taken from the inner WebView.
        bridge = (JSInterface) shadowOf(webView).getJavascriptInterface("android");
        JSRecorder.clear();
    }

    /** RN's load command with the page's url. */
    protected void load(String url) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("url", url);
        WritableNativeArray args = new WritableNativeArray();
        args.pushMap(map);
        manager.receiveCommand(view, WuWebViewManager.LOAD, args);
    }

    /** The string the page's function fn got from the last javascript: call. */
    protected String jsResult(String fn) {
        // Parses the function's argument as a JSON string. For example, javascript:f("a\"b") has
        // its prefix and closing parenthesis removed, leaving "a\"b". Wrapped as ["a\"b"], it is
        // read back as a"b, so escaped quotes are undone.
        String url = lastUrl();
        String prefix = "javascript:" + fn + "(";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(")"));
        try {
            return new org.json.JSONArray("[" + url.substring(prefix.length(), url.length() - 1) + "]").getString(0);
        } catch (org.json.JSONException e) {
            throw new AssertionError(url, e);
        }
    }

    protected String lastUrl() {
        // Idles the main looper first so that any loadUrl the view posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The events the view sent to JS, by name. */
    protected List<Map<?, ?>> events(String name) {
        // Events come back in recording order, each with its data cast to a map, and an empty list
        // means none was sent.
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<?, ?>> found = new ArrayList<>();
        for (JSRecorder.Entry e : JSRecorder.getEvents()) {
            if (e.name.equals(name)) {
                found.add((Map<?, ?>) e.data);
            }
        }
        return found;
    }

    protected Map<?, ?> event(String name) {
        List<Map<?, ?>> found = events(name);
        // Exactly one event of that name is required. The failure message lists every recorded
        // event, to show what arrived instead.
        assertTrue("no " + name + " in " + JSRecorder.getEvents(), found.size() == 1);
        return found.get(0);
    }
}
