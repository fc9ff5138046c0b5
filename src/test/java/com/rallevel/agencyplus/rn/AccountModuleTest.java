/*
 * Tests the React Native AccountModule. setUp starts the JS host through Js, takes the module from
 * it, and records every object posted on RxBusUtils so login and logout events can be checked;
 * tearDown disposes that subscription before stopping the host. Promise outcomes are read through
 * Js.Result, with get for a resolved value and rejected for the message. Login tests call
 * AppServer and check the returned map, the UserBean in PreferencesHelper and the start of
 * WorkScheduleService. The other tests cover role storage, logout clearing cookies and calendar
 * entries, and share dialogs and intents when no target app is installed.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonNull;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.event.LoginSuccessEvent;
import com.rallevel.agencyplus.event.LogoutSuccessEvent;
import com.rallevel.agencyplus.net.PersistentCookieStore;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.account.AccountModule;
import com.rallevel.agencyplus.rn.common.WorkScheduleModule;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.service.rn.WorkScheduleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountModuleTest {

    private AccountModule account;
    /**
     * Filled from the bus subscription. JUnit makes a new instance per test, so each test starts
     * with it empty.
     */
    private final List<Object> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() {
        Js.start();
        account = Js.module(AccountModule.class);
        // Subscribing to Object.class catches every event type posted, and the tests then pick out
        // the ones they need with instanceof.
        subscription = RxBusUtils.getDefault().toObserverable(Object.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        // Disposed before the host stops, so events from later tests do not reach this finished
        // instance's list.
        subscription.dispose();
        Js.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void loginEncryptsStoresUserAndStartsScheduleSync() {
        AppServer server = Js.server;
        Js.Result first = new Js.Result();
        // login resolves with the user as a map, which is why the result is cast for field
        // lookups.
        account.login("demo", "secret", first.promise);
        Map<String, Object> user = (Map<String, Object>) first.get();

        assertEquals("demo", user.get("userName"));
        // userId comes back as a string and roleIds as a list, so the expected values use those
        // types.
        assertEquals("10001", user.get("userId"));
        assertEquals(Arrays.asList("R_SALES", "R_RECEPTION"), user.get("roleIds"));
        assertNotNull(user.get("authorization"));
        assertEquals(user.get("authorization"), PreferencesHelper.getInstance().getUserBean().getAuthorization());
        assertTrue(events.stream().anyMatch(e -> e instanceof LoginSuccessEvent));
        // A successful login must start the schedule sync service; the second login below is
        // expected to start it again.
        TestEnv.nextService(WorkScheduleService.class);

        // the password travels RSA (PKCS#1) encrypted: 128 bytes for the 1024-bit key, random padding
        Js.Result second = new Js.Result();
        account.login("demo", "secret", second.promise);
        second.get();
        TestEnv.nextService(WorkScheduleService.class);
        // The server keeps the requests for this route in order, so entries 0 and 1 are the first
        // and second login.
        List<AppServer.Received> posts = server.requests("erp/cos/zssk/login/login.yzg");
        String pwd1 = posts.get(0).json().get("password").getAsString();
        String pwd2 = posts.get(1).json().get("password").getAsString();
        // Decoding with Base64.DEFAULT checks the ciphertext length. The next assertion relies on
        // the random padding, because the same password is sent both times.
        assertEquals(128, Base64.decode(pwd1, Base64.DEFAULT).length);
        assertNotEquals(pwd1, pwd2);
    }

    @Test
    public void loginWithUnknownUserRejects() {
        Js.Result result = new Js.Result();
        account.login("nobody", "secret", result.promise);
        // The rejection carries the server's message text, and no user is saved.
        assertEquals("用户名或密码错误", result.rejected());
        assertNull(PreferencesHelper.getInstance().getUserBean());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void newLoginMergesDefaults() {
        Js.Result result = new Js.Result();
        // newLogin merges the default project, role and name into both the returned map and the
        // stored UserBean.
        account.newLogin("demo", "secret", result.promise);
        Map<String, Object> user = (Map<String, Object>) result.get();
        assertEquals("P001", user.get("defaultFlbProjectId"));
        assertEquals("SALES", user.get("defaultRoleCode"));
        assertEquals("演示用户", user.get("firstName"));
        assertEquals(Arrays.asList("R_SALES", "R_RECEPTION"), user.get("roleIds"));
        assertEquals("P001", PreferencesHelper.getInstance().getUserBean().getDefaultFlbProjectId());
        assertTrue(events.stream().anyMatch(e -> e instanceof LoginSuccessEvent));
        TestEnv.nextService(WorkScheduleService.class);

        // an answer without default info: the user is still saved and returned, without defaults
        Js.server.data().getAsJsonArray("users").get(0).getAsJsonObject().add("userDefaultInfo", JsonNull.INSTANCE);
        Js.Result bare = new Js.Result();
        account.newLogin("demo", "secret", bare.promise);
        assertEquals("demo", ((Map<String, Object>) bare.get()).get("userName"));
        assertNotEquals("P001", PreferencesHelper.getInstance().getUserBean().getDefaultFlbProjectId());
        TestEnv.nextService(WorkScheduleService.class);
    }

    @Test
    public void setRoleInfoStoresRoleAndProject() {
        // Starts from an empty stored user, so any role code read back can only come from
        // setRoleInfo.
        PreferencesHelper.getInstance().setUserBean(new UserBean());
        // The role keys update the UserBean, while objId and objName become the id and name of the
        // separately stored project info.
        account.setRoleInfo(Js.map("defaultRoleId", "R_RECEPTION", "defaultRoleCode", "RECEPTION",
                "defaultRoleName", "接待员", "bizLineCode", "FLB", "objId", "P002", "objName", "二期"));
        assertEquals("RECEPTION", PreferencesHelper.getInstance().getUserBean().getDefaultRoleCode());
        assertEquals("P002", PreferencesHelper.getInstance().getWcProjectInfo().getProjectId());
        assertEquals("二期", PreferencesHelper.getInstance().getWcProjectInfo().getProjectName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void getUserRejectsWhenNobodyIsLoggedIn() {
        Js.Result none = new Js.Result();
        // With no stored user the promise is rejected. Once a bean has been saved, the same call
        // resolves with that bean's fields.
        account.getUser(none.promise);
        assertEquals("登录信息为空", none.rejected());

        UserBean bean = new UserBean();
        bean.setUserName("demo");
        PreferencesHelper.getInstance().setUserBean(bean);
        Js.Result stored = new Js.Result();
        account.getUser(stored.promise);
        assertEquals("demo", ((Map<String, Object>) stored.get()).get("userName"));
    }

    /** One schedule in the system calendar and in the stored map, as after a sync. */
    private static TestCalendar syncedSchedule() {
        // The calendar is installed and both calendar permissions are granted before
        // addWorkSchedule, which writes to the calendar and to the stored schedule map.
        TestCalendar calendar = TestCalendar.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The promise from adding is left unchecked; callers assert on the calendar afterwards.
        Js.module(WorkScheduleModule.class).addWorkSchedule(WorkScheduleModuleTest.schedule(7, "回访"), new Js.Result().promise);
        return calendar;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void logoutClearsLoginDataCookiesAndSyncedEvents() {
        TestCalendar calendar = syncedSchedule();
        UserBean bean = new UserBean();
        bean.setUserName("demo");
        PreferencesHelper.getInstance().setUserBean(bean);
        PersistentCookieStore cookies = new PersistentCookieStore(RuntimeEnvironment.getApplication());
        HttpUrl url = HttpUrl.get("http://127.0.0.1/");
        // A JwtToken cookie is stored so the test can show that logout removes it.
        cookies.add(url, Cookie.parse(url, "JwtToken=t"));

        Js.Result result = new Js.Result();
        account.logout(result.promise);
        assertEquals("demo", ((Map<String, Object>) result.get()).get("userName"));
        assertTrue(events.stream().anyMatch(e -> e instanceof LogoutSuccessEvent));
        assertNull(PreferencesHelper.getInstance().getUserBean());
        // Reading through a new store instance checks the stored cookies rather than the first
        // instance's own state.
        assertTrue(new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(url).isEmpty());
        // The calendar cleanup runs asynchronously, so the test waits for the stored schedule map
        // to become null before checking that the calendar is empty.
        TestEnv.waitFor(() -> PreferencesHelper.getInstance().geScheduleListData() == null);
        assertTrue(calendar.events().isEmpty());
    }

    @Test
    public void clearUserDataKeepsCalendar() {
        TestCalendar calendar = syncedSchedule();
        PreferencesHelper.getInstance().setUserBean(new UserBean());

        // clearUserData drops the user and posts LogoutSuccessEvent but leaves the synced calendar
        // events alone.
        account.clearUserData();
        assertNull(PreferencesHelper.getInstance().getUserBean());
        assertTrue(events.stream().anyMatch(e -> e instanceof LogoutSuccessEvent));
        // Idles briefly so any background cleanup would have run before the single remaining event
        // is counted.
        TestEnv.idle(100);
        assertEquals(1, calendar.events().size());
    }

    @Test
    public void weChatSharesEndInNotInstalled() {
        // No target app is installed under Robolectric, so each call ends in the not-installed
        // toast. ShadowToast.reset between calls makes each assertion see the toast of its own
        // call.
        account.openWeChat(Js.map("shopId", "S1", "userName", "gh_1"));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        account.shareWXMiniProgram(Js.map("title", "t", "description", "d", "url", "u", "imageUrl", "i",
                "path", "p", "userName", "gh_1"));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        account.openWechatTofriends(Js.map("storeName", "A", "customerName", "B"));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageShareDialogs() {
        Js.Result shown = new Js.Result();
        // openShareDailog resolves true once its dialog is showing; this variant hides the moments
        // and QQ targets.
        account.openShareDailog("file:///sdcard/poster.jpg", shown.promise);
        assertEquals(true, shown.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_moments).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_qq).getVisibility());
        // Tapping a target closes the dialog before the not-installed toast appears.
        dialog.findViewById(R.id.share_wechat).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        // The all-share variant shows the moments target as well.
        account.openAllShareDailog("file:///sdcard/poster.jpg", new Js.Result().promise);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.share_moments).getVisibility());

        // The variant with sensors data shows moments but hides the share_wework target.
        account.shareWithSensorsData(Js.map("imgPath", "file:///sdcard/poster.jpg", "imgFrom", "poster"), new Js.Result().promise);
        Dialog sensors = ShadowDialog.getLatestDialog();
        assertTrue(sensors.isShowing());
        assertEquals(View.VISIBLE, sensors.findViewById(R.id.share_moments).getVisibility());
        assertEquals(View.GONE, sensors.findViewById(R.id.share_wework).getVisibility());
    }

    @Test
    public void linkShareDialog() {
        // A link share with empty content and an empty image still shows all four targets.
        account.shareWechatDialog(Js.map("title", "新盘", "content", "", "imageUrl", "", "url", "https://h5.example/a"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_qzone}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        dialog.findViewById(R.id.share_qq).performClick();
        assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendMessageDetailOpensSmsWithFilingText() {
        // With an empty customerMobile the SMS intent has no recipient and its data is only
        // smsto:. The body lists the store name and then the customer name, each line ending in a
        // newline.
        account.sendMessageDetail(Js.map("storeName", "A", "customerName", "B", "customerMobile", ""));
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("楼盘名称:A\n客户姓名:B\n", sms.getStringExtra("sms_body"));
    }
}
