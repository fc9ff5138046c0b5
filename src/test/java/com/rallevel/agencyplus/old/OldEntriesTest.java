/*
 * Checks the old version's entry points one at a time. A broadcast of the push action becomes a
 * notification whose tap opens NotiMsgActivity. A connectivity broadcast becomes a NetStatusEvent
 * on the RxBusUtils bus. VersionUpdateService downloads from the AppServer and either starts an
 * installer or posts a failure notification. ChangeIPActivity, OtherWebActivity and the mvp login
 * and splash screens are started directly. @Before resets the server for every test. push idles
 * the main looper after broadcasting so the receiver has run before any assertion.
 */
package com.rallevel.agencyplus.old;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.activity.ChangeIPActivity;
import com.rallevel.agencyplus.activity.NotiMsgActivity;
import com.rallevel.agencyplus.activity.OtherWebActivity;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bridge.NotiMsgJSInterface;
import com.rallevel.agencyplus.event.NetStatusEvent;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.service.VersionUpdateService;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.assistproject.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import server.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's push receiver and notice page, network receiver, APK download service and side screens. */
@RunWith(RobolectricTestRunner.class)
public class OldEntriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow records the posted notifications, read back by id with getNotification or counted
     * with size.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private AppServer server;

    @Before
    public void server() {
        server = TestEnv.server();
    }

    private void push(String title, String customContent) {
        // The broadcast is limited to the app's package and carries the title, a fixed content and
        // the custom JSON.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", "客户已到访").putExtra("custom_content", customContent));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushOpensTheNoticePage() {
        // A user is signed in, and the title is empty; the notification still shows
        // R.string.msg_title.
        ExcaliburSystem.getLoginModule().setUserBean(new UserBean());
        push("", "{\"id\":12,\"type\":\"myMessage\"}");

        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.msg_title), shadowOf(notification).getContentTitle());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotiMsgActivity.class.getName(), tap.getComponent().getClassName());

        NotiMsgActivity notice = Robolectric.buildActivity(NotiMsgActivity.class, tap).setup().get();
        WebView web = notice.findViewById(R.id.msgWebView);
        // The custom_content id 12 becomes the route #/message?id=12 on the unpacked main H5 file.
        assertEquals("file://" + Constant.AssetsConstant.URL_ADDR_MAIN + "#/message?id=12", shadowOf(web).getLastLoadedUrl());
        ((NotiMsgJSInterface) shadowOf(web).getJavascriptInterface("android")).closeWeb("", "");
        TestEnv.waitFor(notice::isFinishing);
    }

    @Test
    public void pushWithTheSwitchOffOrNoUserShowsNothing() {
        // The first push comes with no user set, the second with a user but the message switch
        // off; neither posts anything.
        push("新消息", "{\"id\":1}");
        BaseApplication.UserMsgToggle = false;
        ExcaliburSystem.getLoginModule().setUserBean(new UserBean());
        push("新消息", "{\"id\":2}");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void noticePageBackLeavesWithoutHistory() {
        NotiMsgActivity notice = Robolectric.buildActivity(NotiMsgActivity.class, new Intent().putExtra("key", "3")).setup().get();
        // With no WebView history, back finishes the screen instead of going back a page.
        shadowOf((WebView) notice.findViewById(R.id.msgWebView)).setCanGoBack(false);
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void networkChangeIsPosted() {
        List<Boolean> seen = new ArrayList<>();
        Subscription sub = RxBusUtils.getDefault().toObserverable(NetStatusEvent.class).subscribe(e -> seen.add(e.getStatus()));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are both disconnected, so the receiver posts a single false status.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Unsubscribed before asserting, so only the status from this broadcast is counted.
        sub.unsubscribe();
        assertEquals(1, seen.size());
        assertFalse(seen.get(0));
    }

    @Test
    public void versionUpdateDownloadsThenInstalls() throws Exception {
        byte[] apk = new byte[100000];
        // One byte is set so the byte comparison below can't pass on a file of zeros alone.
        apk[5] = 7;
        String url = server.addDownload("apk/manager-831.apk", apk);
        // the first update ever, on mounted storage: no download folder yet
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting the cache directory makes the service create the download folder itself.
        CommonUtils.deleteDirectory(Constant.CACHE_DIRECTORY);
        Robolectric.buildService(VersionUpdateService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1);

        TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer opens the downloaded file, named after the URL's last segment, inside
        // jike_plus; no notification is left behind.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertTrue(install.getData().getPath().endsWith("/jike_plus/manager-831.apk"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void failedDownloadIsNotified() {
        // download/none.apk was never added to the server, so the download fails and notification
        // 0 reports it.
        Robolectric.buildService(VersionUpdateService.class, new Intent().putExtra("url", server.baseUrl() + "download/none.apk"))
                .create().startCommand(0, 1);
        TestEnv.waitFor(() -> shadowOf(notifications).getNotification(0) != null
                && String.valueOf(shadowOf(shadowOf(notifications).getNotification(0)).getContentText()).startsWith("下载失败"));
    }

    @Test
    public void changeIpStoresTheAddressAndIgnoresBlank() {
        ChangeIPActivity screen = Robolectric.buildActivity(ChangeIPActivity.class, new Intent()).setup().get();
        // With the address field empty, the click leaves the screen open.
        OldTabsTest.click(screen.findViewById(R.id.btnIP));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.etIP)).setText("10.0.2.2");
        OldTabsTest.click(screen.findViewById(R.id.btnIP));
        assertTrue(screen.isFinishing());
        assertEquals("10.0.2.2", app.getSharedPreferences("jike_plus", Context.MODE_PRIVATE).getString("sp_dynamic_ip", null));
    }

    @Test
    public void otherWebShowsTitleAndPage() {
        String page = server.baseUrl() + "help";
        OtherWebActivity other = Robolectric.buildActivity(OtherWebActivity.class,
                new Intent().putExtra("data", "{\"title\":\"帮助\",\"url\":\"" + page + "\"}")).setup().get();
        assertEquals("帮助", ((TextView) other.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(page, shadowOf((WebView) other.findViewById(R.id.otherWebView)).getLastLoadedUrl());
        OldTabsTest.click(other.findViewById(R.id.ivBack));
        assertTrue(other.isFinishing());

        // no page given: nothing is loaded
        OtherWebActivity empty = Robolectric.buildActivity(OtherWebActivity.class, new Intent().putExtra("data", "")).setup().get();
        // An empty data extra loads no page.
        assertEquals(null, shadowOf((WebView) empty.findViewById(R.id.otherWebView)).getLastLoadedUrl());
    }

    @Test
    public void mvpLoginScreenOpens() {
        com.rallevel.agencyplus.mvp.login.LoginActivity login =
                Robolectric.buildActivity(com.rallevel.agencyplus.mvp.login.LoginActivity.class, new Intent()).setup().get();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.rl_container).isShown());
    }

    @Test
    public void mvpSplashOpensTheLauncherAfterItsDelay() {
        ActivityController<com.rallevel.agencyplus.mvp.splash.SplashActivity> screen =
                Robolectric.buildActivity(com.rallevel.agencyplus.mvp.splash.SplashActivity.class, new Intent()).setup();
        com.rallevel.agencyplus.mvp.splash.SplashActivity splash = screen.get();
        // waitFor moves the looper clock 20 ms per round until the splash's delayed start of the
        // top-level MainActivity appears.
        TestEnv.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(com.rallevel.agencyplus.MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        screen.pause().stop().destroy();
    }
}
