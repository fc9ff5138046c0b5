/*
 * Opens WebViewActivity through JumpModule, the native module RN calls, and checks the page it
 * loads, its toolbar and the BaseJSInterface bridge it registers as "android". setUp resumes the
 * React instance with a plain host activity, so JumpModule starts screens from that host. open
 * then takes the intent the host launched, whether or not it was started for a result, and builds
 * the screen from it. Each bridge call is followed by idling or TestEnv.waitFor, because its
 * answer arrives later as a javascript: load, a started activity or a JSRecorder event.
 */
package com.rallevel.agencyplus.web;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSRecorder;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.bridge.ReactContext;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.mvp.web.BaseJSInterface;
import com.rallevel.agencyplus.mvp.web.WebViewActivity;
import com.rallevel.agencyplus.rn.jump.JumpModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private Activity host;
    private JumpModule jumpModule;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming with host makes it the React context's current activity, the one JumpModule
        // starts screens from.
        manager.onHostResume(host);
        ReactContext context = manager.getCurrentReactContext();
        jumpModule = context.getNativeModule(JumpModule.class);
        // Cleared after setup so that index 0 in a test is that test's first event.
        JSRecorder.clear();
    }

    private WebViewActivity open() {
        // Some jumps start the screen for a result and others do not, so the for-result record is
        // checked first and the plain start is the fallback.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Intent intent = started != null ? started.intent : shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void toWebViewLoadsThePageAndBackCloses() {
        jumpModule.toWebView("https://h5.example/report.html");
        WebViewActivity page = open();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("https://h5.example/report.html", shadowOf(webView).getLastLoadedUrl());
        // A plain web jump carries no share data, so the share button stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.img_web_share).getVisibility());
        assertTrue(shadowOf(webView).getJavascriptInterface("android") instanceof BaseJSInterface);
        // The page has no history, so back finishes the screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void navigationStyleShowsTitleShareAndClose() {
        WritableNativeMap params = new WritableNativeMap();
        params.putString("url", "https://h5.example/article.html");
        params.putString("title", "楼盘动态");
        params.putString("content", "本周开盘");
        params.putString("imageUrl", "https://h5.example/a.png");
        params.putBoolean("shareTag", true);
        params.putString("shareUrl", "https://h5.example/share.html");
        params.putString("shareTitle", "分享标题");
        params.putString("shareArticleId", "1");
        params.putString("cmsContentId", "2");
        jumpModule.toNavigationWebView(params);
        WebViewActivity page = open();
        // The title comes from the params, and shareTag true makes the share button visible.
        // Pressing it shows a dialog.
        assertEquals("楼盘动态", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_web_share).getVisibility());
        page.findViewById(R.id.img_web_share).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share != null && share.isShowing());
        page.findViewById(R.id.img_web_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void paramsGoIntoTheQueryAndTheBridgeAnswersThePage() {
        jumpModule.toWebViewWithParams("https://h5.example/detail.html?id=7", "from=rn");
        WebViewActivity page = open();
        WebView webView = page.findViewById(R.id.web_view);
        // The extra params are appended to the existing query with "&", because the url already
        // has a "?".
        assertEquals("https://h5.example/detail.html?id=7&from=rn", shadowOf(webView).getLastLoadedUrl());

        BaseJSInterface bridge = (BaseJSInterface) shadowOf(webView).getJavascriptInterface("android");
        // The version is answered by loading a javascript: url that calls the given function with
        // a JSON object.
        bridge.getVersion("", "onVersion");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onVersion('{\\\"versionCode\\\""));

        // The appointment's person and phone become the two lines of the SMS body, sent as the
        // sms_body extra of the activity the page starts. An empty callback name is passed here.
        bridge.sendMessageDetail("{\"appointPerson\":\"李四\",\"appointPhone\":\"13900000000\"}", "");
        // The activity start happens later, so the test waits for it before reading the intent.
        TestEnv.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("带看人姓名:李四\n带看人电话:13900000000\n", shadowOf(page).getNextStartedActivity().getStringExtra("sms_body"));

        // The customer data is forwarded to JS as an event, with the callback name added as
        // fnName, and the web screen finishes.
        bridge.openReportCustomerPage("{\"custName\":\"张三\",\"mobile\":\"13800000000\"}", "onReported");
        shadowOf(Looper.getMainLooper()).idle();
        JSRecorder.Entry event = JSRecorder.getEvents().get(0);
        assertEquals("onOpenReportCustomerPage", event.name);
        Map<?, ?> data = (Map<?, ?>) event.data;
        assertEquals("张三", data.get("custName"));
        assertEquals("onReported", data.get("fnName"));
        assertTrue(page.isFinishing());

        // This sends a second event whose "data" field holds the JSON string exactly as the page
        // passed it.
        bridge.toConfigurePage("{\"id\":4}", "f");
        TestEnv.waitFor(() -> JSRecorder.getEvents().size() > 1);
        assertEquals("{\"id\":4}", ((Map<?, ?>) JSRecorder.getEvents().get(1).data).get("data"));
    }

    @Test
    public void ownNumberCheckAnswersEachCallForItsOwnNumber() {
        jumpModule.toWebView("https://h5.example/call.html");
        WebViewActivity page = open();
        WebView webView = page.findViewById(R.id.web_view);
        // A call-capable phone account with line number 13800000000 is registered and enabled.
        // This gives the own-number check a number to compare against, and CALL_PHONE is granted
        // for it.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TelecomManager telecom = (TelecomManager) page.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccountHandle sim = new PhoneAccountHandle(new ComponentName(page, WebViewActivity.class), "sim1");
        telecom.registerPhoneAccount(PhoneAccount.builder(sim, "SIM").setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
        shadowOf(telecom).enablePhoneAccount(sim, true);
        shadowOf(telecom).setLine1Number(sim, "13800000000");
        BaseJSInterface bridge = (BaseJSInterface) shadowOf(webView).getJavascriptInterface("android");
        // A matching number is answered with 'true' and a different one with 'false'. Each wait
        // watches the last loaded url, so the second check passes only once the new answer has
        // arrived.
        bridge.launchWebCall("{\"userPhone\":\"13800000000\"}", "onCheck");
        TestEnv.waitFor(() -> "javascript:onCheck('true')".equals(shadowOf(webView).getLastLoadedUrl()));
        bridge.launchWebCall("{\"userPhone\":\"13900000000\"}", "onCheck");
        TestEnv.waitFor(() -> "javascript:onCheck('false')".equals(shadowOf(webView).getLastLoadedUrl()));
    }
}
