/*
 * Calls the objects that the old tabs register as "android" on their WebViews directly, the way a
 * page's window.android call would, and checks what comes back. Callbacks appear as javascript:
 * URLs loaded into the WebView; other effects show up as started activities or services, dialogs,
 * toasts or stored state. Before each test a user is set on both the login module and the
 * preference cache, the tabs are started through OldTabsTest.start, and the customer tab's
 * interface is taken. myTab switches to the "my" tab for that tab's interface. answered and next
 * wait on the main looper because replies arrive asynchronously.
 */
package com.rallevel.agencyplus.old;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.activity.LoginActivity;
import com.rallevel.agencyplus.activity.MainActivity;
import com.rallevel.agencyplus.activity.OtherWebActivity;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bridge.CustomerJSInterface;
import com.rallevel.agencyplus.bridge.MyJSInterface;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.service.VersionUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the old H5 pages call on window.android, and what they get back. */
@RunWith(RobolectricTestRunner.class)
public class OldBridgeTest {

    /**
     * Reset by TestEnv.server() before every test, so the data edit in the upload test doesn't
     * carry into the others.
     */
    private AppServer server;
    private MainActivity main;
    private WebView customerWeb;
    private CustomerJSInterface customer;

    @Before
    public void signedInTabs() {
        server = TestEnv.server();
        UserBean user = new UserBean();
        user.setUserName("13800000001");
        user.setUserId(10001);
        user.setDeviceToken("tok");
        // The user goes into both the login module and the preference cache; the logout test
        // checks that both end up null.
        ExcaliburSystem.getLoginModule().setUserBean(user);
        ExcaliburSystem.getSpCacheModule().setSpUserBean(user);
        main = OldTabsTest.start();
        customerWeb = main.findViewById(R.id.customerWebView);
        // The object a page reaches as window.android; each of its methods takes a data string
        // first and a callback name second, with "" meaning none.
        customer = (CustomerJSInterface) shadowOf(customerWeb).getJavascriptInterface("android");
    }

    /**
     * A callback counts as given only when the last loaded URL is exactly this javascript: string,
     * so a later load would hide an earlier one.
     */
    private static void answered(WebView web, String js) {
        TestEnv.waitFor(() -> js.equals(shadowOf(web).getLastLoadedUrl()));
    }

    /**
     * Peeks until some activity start is queued, then takes it off the queue so the next call sees
     * the following start.
     */
    private static Intent next(Activity activity) {
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loaderAndBottomBar() {
        customer.openLoader("", "");
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        customer.closeLoader("", "");
        TestEnv.waitFor(() -> !loading.isShowing());

        View bar = main.findViewById(R.id.llRadioContainer);
        // "-1" hides the bottom bar with GONE and "1" shows it again.
        customer.showBottomBar("-1", "");
        TestEnv.waitFor(() -> bar.getVisibility() == View.GONE);
        customer.showBottomBar("1", "");
        TestEnv.waitFor(() -> bar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void networkUserAndVersion() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one, so getNetworkType answers 'wifi'.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        customer.getNetworkType("", "onNet");
        answered(customerWeb, "javascript:onNet('wifi')");

        customer.getVersion("", "onVersion");
        // The version JSON is passed to the callback as one single-quoted string, with codes as
        // strings.
        answered(customerWeb, "javascript:onVersion('{\"versionCode\":\"830\",\"versionName\":\"4.10.4\"}')");

        customer.getUser("", "onUser");
        TestEnv.waitFor(() -> shadowOf(customerWeb).getLastLoadedUrl().startsWith("javascript:onUser("));
        String url = shadowOf(customerWeb).getLastLoadedUrl();
        // The reply looks like javascript:onUser('{...}'): the prefix length is cut from the front
        // and the closing quote and parenthesis, 2 characters, from the end, leaving the JSON.
        JsonObject user = new JsonParser().parse(url.substring("javascript:onUser('".length(), url.length() - 2)).getAsJsonObject();
        assertEquals("13800000001", user.get("userName").getAsString());
        assertEquals("Android", user.get("mobileInfo").getAsString());
        assertEquals("PMA", user.get("dataSrc").getAsString());
        assertEquals("830", user.get("version").getAsString());
    }

    @Test
    public void smsAndCall() {
        // The data is a JSON string literal; its quotes are gone in the smsto:10086 data of the
        // SENDTO intent.
        customer.sendMessage("\"10086\"", "");
        Intent sms = next(main);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());

        // no call permission yet: it is asked for (request 200), the call follows the grant
        customer.makeCallPhone("10086", "");
        TestEnv.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        // Granting on the shadow application and then calling onRequestPermissionsResult by hand
        // plays the user's answer; the CALL intent only starts after it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void logoutAsksThenSignsOut() {
        // An unknown pageId such as "settings" only shows this toast; "login" asks first with a
        // dialog.
        customer.loadPage("{\"pageId\":\"settings\"}", "");
        TestEnv.waitFor(() -> "加载原生界面出错".equals(ShadowToast.getTextOfLatestToast()));

        customer.loadPage("{\"pageId\":\"login\"}", "");
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateConfirm).performClick();

        // Confirming starts LoginActivity, finishes the tabs and clears the user from both places
        // it was stored.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(ExcaliburSystem.getLoginModule().getUserBean());
        assertNull(ExcaliburSystem.getSpCacheModule().getSpUserBean());
    }

    @Test
    public void loadUrlOpensTheOtherPage() {
        // The JSON data is handed on unchanged as the "data" extra of OtherWebActivity.
        String data = "{\"title\":\"帮助\",\"url\":\"" + server.baseUrl() + "help\"}";
        customer.loadUrl(data, "");
        Intent other = next(main);
        assertEquals(OtherWebActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(data, other.getStringExtra("data"));
    }

    private MyJSInterface myTab() {
        // Clicking the "my" radio shows that tab, and its WebView's "android" interface is
        // returned.
        OldTabsTest.click(main.findViewById(R.id.radio_my));
        return (MyJSInterface) shadowOf((WebView) main.findViewById(R.id.myWebView)).getJavascriptInterface("android");
    }

    @Test
    public void updateVersionAndMessageSwitch() {
        MyJSInterface my = myTab();
        WebView myWeb = main.findViewById(R.id.myWebView);
        // The data is a quoted URL; without its quotes it becomes the "url" extra of
        // VersionUpdateService.
        my.updateVersion("\"" + server.baseUrl() + "download/a.apk\"", "");
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedService() != null);
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.baseUrl() + "download/a.apk", service.getStringExtra("url"));

        // "-1" stores sp_newMsg as false, and getMsgBtn answers "-1" back to its callback.
        my.acceptMsg("-1", "");
        assertFalse(main.getSharedPreferences("jike_plus", Context.MODE_PRIVATE).getBoolean("sp_newMsg", true));
        my.getMsgBtn("", "onMsg");
        answered(myWeb, "javascript:onMsg('-1')");
    }

    @Test
    public void headImageFromTheAlbumIsUploaded() throws Exception {
        // Gives the first old user in the server data the token "tok", the same one the signed-in
        // user carries, while holding the server's lock.
        synchronized (server) {
            server.data().getAsJsonObject("old").getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "tok");
        }
        MyJSInterface my = myTab();
        WebView myWeb = main.findViewById(R.id.myWebView);

        my.headImgAlbum("", "onIcon");
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // First path: the pick intent is answered with an image URI, then the crop intent with a
        // 140 by 140 bitmap in "data", and the upload follows.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The callback gets a URL under download/head/ starting with the user id 10001, and the
        // server has seen exactly one upload.
        TestEnv.waitFor(() -> shadowOf(myWeb).getLastLoadedUrl().startsWith("javascript:onIcon('" + server.baseUrl() + "download/head/10001-"));
        assertEquals(1, server.requests("forms/json/agency/admin/uploadImage").size());

        // a crop app that writes the file asked for and returns no bitmap
        my.headImgAlbum("", "onIcon");
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The PNG is written to the path the crop intent asked for in EXTRA_OUTPUT, and the result
        // carries no bitmap, so the file is what gets uploaded, bringing the count to 2.
        try (OutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        TestEnv.waitFor(() -> server.requests("forms/json/agency/admin/uploadImage").size() == 2);
    }
}
