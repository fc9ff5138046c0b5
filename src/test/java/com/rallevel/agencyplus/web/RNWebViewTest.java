/*
 * Drives the RN web view's commands through the manager's receiveCommand, as RN sends them, and
 * checks what each one does to the inner WebView, the cookie store, toasts, dialogs and the events
 * recorded for JS. Every test uses the view, manager and helpers set up by WebTestBase, whose
 * setup stores the user with token "token-7", so each cookie check looks for JwtToken=token-7.
 * Most commands take a WritableNativeArray holding one map. The helpers lastUrl and event idle the
 * main looper before reading, so work the view posted has run before each assertion.
 */
package com.rallevel.agencyplus.web;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.mvp.web.WuWebViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNWebViewTest extends WebTestBase {

    @Test
    public void loadSetsTheTokenCookieAndLoadDelayWaitsForIt() {
        load("https://h5.example/index.html");
        assertEquals("https://h5.example/index.html", lastUrl());
        // The load command writes the token cookie for the page's host as well as loading the url.
        assertTrue(CookieManager.getInstance().getCookie("https://h5.example").contains("JwtToken=token-7"));

        WritableNativeMap map = new WritableNativeMap();
        map.putString("url", "https://other.example/a.html");
        WritableNativeArray args = new WritableNativeArray();
        args.pushMap(map);
        // LOAD_DELAY writes the cookie for the new host at once but defers the load itself. The
        // next assertion therefore still sees the first page, and only the 600 ms idle brings the
        // new url in.
        manager.receiveCommand(view, WuWebViewManager.LOAD_DELAY, args);
        assertTrue(CookieManager.getInstance().getCookie("https://other.example").contains("JwtToken=token-7"));
        assertEquals("https://h5.example/index.html", lastUrl());
        // Advances time past the delay so the deferred load runs.
        TestEnv.idle(600);
        assertEquals("https://other.example/a.html", lastUrl());

        WritableNativeArray reload = new WritableNativeArray();
        reload.pushString("https://h5.example/b.html");
        // RE_LOAD takes the url as a bare string rather than inside a map, and it loads without
        // any delay.
        manager.receiveCommand(view, WuWebViewManager.RE_LOAD, reload);
        assertEquals("https://h5.example/b.html", lastUrl());
    }

    @Test
    public void backPressWithoutHistoryClosesOrGoesBackInRN() {
        load("https://h5.example/index.html");
        // Only one page has been loaded, so there is no history to go back through. With null
        // arguments the press is reported as exactly one onClose event.
        manager.receiveCommand(view, WuWebViewManager.BACK_PRESS, null);
        event("onClose");
        WritableNativeArray args = new WritableNativeArray();
        args.pushBoolean(false);
        // A false boolean argument makes the same press report exactly one onBack event instead.
        manager.receiveCommand(view, WuWebViewManager.BACK_PRESS, args);
        event("onBack");
    }

    @Test
    public void callBackRunsTheFunctionInThePage() {
        WritableNativeMap result = new WritableNativeMap();
        result.putString("name", "a.png");
        WritableNativeArray args = new WritableNativeArray();
        args.pushString("onUploaded");
        args.pushMap(result);
        // The arguments are the page function's name followed by the result map. The map becomes
        // JSON and is passed as a quoted string literal, for example {"name":"a.png"} turns into
        // onUploaded("{\"name\":\"a.png\"}").
        manager.receiveCommand(view, WuWebViewManager.CALLBACK, args);
        assertEquals("javascript:onUploaded(\"{\\\"name\\\":\\\"a.png\\\"}\")", lastUrl());
    }

    @Test
    public void sharePressOpensTheShareDialogOnlyWhenSharable() {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("url", "https://h5.example/a.html");
        map.putString("shareTitle", "楼盘");
        map.putString("shareUrl", "https://h5.example/s.html");
        map.putBoolean("shareTag", false);
        WritableNativeArray args = new WritableNativeArray();
        args.pushMap(map);
        // With shareTag false the press only shows the "cannot share" toast.
        manager.receiveCommand(view, WuWebViewManager.SHARE_PRESS, args);
        assertEquals("不可分享", ShadowToast.getTextOfLatestToast());
        // Keeps the latest dialog from before the sharable press, so the check below proves that a
        // new dialog was opened.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();

        map.putBoolean("shareTag", true);
        // The same args are sent again, now with shareTag set to true on the map.
        manager.receiveCommand(view, WuWebViewManager.SHARE_PRESS, args);
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share != before && share.isShowing());
    }

    @Test
    public void pageLoadSendsItsEventsAndWritesTheUserIntoLocalStorage() {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("url", "https://h5.example/index.html");
        map.putString("indexUrl", "index.html");
        map.putInt("type", 2);
        WritableNativeArray args = new WritableNativeArray();
        args.pushMap(map);
        // The type 2 given here is expected to come back in the onWebViewCookies event once the
        // page finishes.
        manager.receiveCommand(view, WuWebViewManager.LOAD, args);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The client callbacks are invoked by hand, in the order a real page load fires them:
        // start, title, full progress, finish.
        client.onPageStarted(webView, "https://h5.example/index.html", null);
        chrome.onReceivedTitle(webView, "报备列表");
        chrome.onProgressChanged(webView, 100);
        client.onPageFinished(webView, "https://h5.example/index.html");

        // Page start produces onShowLoading. event() also asserts that each of these events
        // arrived exactly once.
        event("onShowLoading");
        assertEquals("报备列表", event("onTitleChange").get("title"));
        assertEquals("https://h5.example/index.html", event("onPageFinished").get("url"));
        event("onHideLoading");
        Map<?, ?> cookies = event("onWebViewCookies");
        // The type is compared as a double, so the check passes whether it crosses the bridge as
        // an int or a double.
        assertEquals(2.0, ((Number) cookies.get("type")).doubleValue(), 0);
        assertTrue(cookies.get("cookies").toString().contains("JwtToken=token-7"));
        // On finish the view runs JavaScript that stores the user, serialised as JSON, under the
        // userInfo key in localStorage.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window.localStorage.setItem('userInfo','{") && js.contains("\"userName\":\"demo\""));
    }

    @Test
    public void anErrorTitleShowsTheErrorLayerAndItsReloadHidesIt() {
        load("https://h5.example/index.html");
        // This title marks a page that failed to open. It shows the error layer, and no
        // onTitleChange event is sent for it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "网页无法打开");
        View error = view.findViewById(R.id.webview_erorrpage_relay);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(events("onTitleChange").isEmpty());
        // The reload button on the error layer hides the layer and calls WebView.reload exactly
        // once.
        view.findViewById(R.id.webview_erorrpage_reload).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
