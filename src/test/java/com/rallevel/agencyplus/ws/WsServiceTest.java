/*
 * Tests WsService, the STOMP client that the app keeps connected to the server's /ws endpoint. It
 * checks the connection life cycle (started by RNActivity, connecting once the configs are loaded,
 * reconnecting on a new config load or a dropped session, and disconnecting on logout), the list
 * subscriptions that JS adds and removes through WsModule, and the tip each subscribed tip path
 * opens, including vibration, a run-out countdown and a locked screen. StompRoutes is the server
 * side: it counts subscriptions and sessions and publishes messages. Each test leaves the service
 * in the field so that @After can tear it down.
 */
package com.rallevel.agencyplus.ws;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.facebook.react.bridge.JSRecorder;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.ProjectSettingBean;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.broadcast.ScreenBroadcastListener;
import com.rallevel.agencyplus.event.LogoutSuccessEvent;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.mvp.schedule.ForceTipActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.data.WsModule;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.service.ws.WsService;
import com.rallevel.agencyplus.utils.CommUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import server.AppServer;
import server.StompRoutes;

import static com.rallevel.agencyplus.ws.WsFixture.TIP_PATHS;
import static com.rallevel.agencyplus.ws.WsFixture.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WsServiceTest {

    /**
     * Set by each test that starts the service, so that stop() can destroy it even when an
     * assertion fails partway.
     */
    private ServiceController<WsService> service;

    /**
     * Destroying the service and dropping every session keeps a connection from one test out of
     * the next test's subscription and session counts.
     */
    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        StompRoutes.dropSessions();
    }

    @Test
    public void rnActivityStartsTheServiceWhichConnectsOnConfigsReconnectsAndLogsOut() throws Exception {
        AppServer server = WsFixture.login();
        ActivityController<RNActivity> rn = Robolectric.buildActivity(RNActivity.class).setup();
        Intent started = TestEnv.nextService(WsService.class);
        TestEnv.waitFor(() -> PreferencesHelper.getInstance().getSystemConfigs() != null);

        // Built from the intent RNActivity sent, so the service starts the way the app starts it.
        service = Robolectric.buildService(WsService.class, started).create().startCommand(0, 1);
        // The nine tip paths are subscribed exactly, with nothing else besides.
        TestEnv.waitFor(() -> StompRoutes.subscribed().equals(new HashSet<>(Arrays.asList(TIP_PATHS))));
        assertEquals(1, server.requests("ws").size());
        // The socket authenticates with the stored token as the JwtToken query parameter, not with
        // a header.
        assertTrue(server.requests("ws").get(0).url.toString().endsWith("/ws?JwtToken=" + PreferencesHelper.getInstance().getAuthorization()));

        // configs loaded again (as RNActivity does after each login): a new session
        rn.get().getData();
        // The second connection replaces the first: two ws requests have been made, but only one
        // session stays open, with all nine subscriptions again.
        TestEnv.waitFor(() -> server.requests("ws").size() == 2 && StompRoutes.connectedSessions() == 1
                && StompRoutes.subscribed().size() == TIP_PATHS.length);

        StompRoutes.dropSessions();
        // A session dropped by the server is reconnected without help, which gives a third ws
        // request, and everything is subscribed again.
        TestEnv.waitFor(() -> server.requests("ws").size() == 3 && StompRoutes.subscribed().size() == TIP_PATHS.length);

        RxBusUtils.getDefault().post(new LogoutSuccessEvent());
        // After logout the service closes its session and does not reconnect.
        TestEnv.waitFor(() -> StompRoutes.connectedSessions() == 0);
        rn.destroy();
    }

    @Test
    public void listSubscriptionsFromJsReachJs() throws Exception {
        WsFixture.login();
        service = WsFixture.connectedService();
        WsModule ws = WsFixture.reactContext().getNativeModule(WsModule.class);
        // Cleared after the connection is set up, so the two events below are the only ones
        // recorded.
        JSRecorder.clear();

        ws.startListSubScribe("P001");
        TestEnv.waitFor(() -> StompRoutes.subscribed().contains("/saler/list/P001"));
        ws.startListSubScribe("P002");
        // Switching to P002 drops both list subscriptions for P001, so only one project is
        // followed at a time.
        TestEnv.waitFor(() -> StompRoutes.subscribed().contains("/saler/list/P002")
                && !StompRoutes.subscribed().contains("/saler/list/P001") && !StompRoutes.subscribed().contains("/customer/list/P001"));

        // publish returns how many subscribers received the message; 1 shows the service listens
        // on the customer list as well.
        assertEquals(1, StompRoutes.publish("/customer/list/P002", "[{\"poolId\":\"R9\"}]"));
        assertEquals(1, StompRoutes.publish("/saler/list/P002", "[]"));
        TestEnv.waitFor(() -> JSRecorder.getEvents().size() == 2);
        List<JSRecorder.Entry> events = JSRecorder.getEvents();
        assertEquals("WS_CUSTOME_RLIST_NOTI", events.get(0).name);
        // The raw message body goes to JS unparsed under "data", next to a messageId.
        assertEquals("[{\"poolId\":\"R9\"}]", ((Map<?, ?>) events.get(0).data).get("data"));
        assertTrue(((String) ((Map<?, ?>) events.get(0).data).get("messageId")).startsWith("msg-"));
        assertEquals("WS_SALE_RLIST_NOTI", events.get(1).name);

        ws.cancelListSubScribe("P002");
        // Cancelling drops the list subscriptions and leaves just the nine tip paths.
        TestEnv.waitFor(() -> StompRoutes.subscribed().size() == TIP_PATHS.length);
    }

    @Test
    public void aMessageOnEachTipPathOpensTheTipWithReminders() throws Exception {
        AppServer server = WsFixture.login();
        service = WsFixture.connectedService();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        for (String path : TIP_PATHS) {
            // Each message has a 90-second countdown, but only some paths pass it on.
            assertEquals(1, StompRoutes.publish(path, WsFixture.tipBody(server, "R001", 90)));
            Intent tip = nextStartedTip();
            WsCusInfoBean bean = (WsCusInfoBean) tip.getSerializableExtra("WsCusInfoBean");
            assertEquals(path, bean.getPath());
            assertEquals("张先生", bean.getCustomerName());
            boolean countdown = path.equals("/customer/saler/allocate/system/new") || path.equals("/customer/transfer");
            // Only the new system allocation and the transfer keep the countdown; every other path
            // opens the tip with -1, which means no countdown.
            assertEquals(path, countdown ? 90 : -1, tip.getIntExtra("time", 0));
            // Checked without a stop in between: this only shows that the vibrator is on after
            // each tip.
            assertTrue(shadowOf(vibrator).isVibrating()); // default setting: sound and vibration
        }

        // setting 0: sound only
        PreferencesHelper.getInstance().setProjectSetting(
                CommUtil.getGson().fromJson("{\"mandatoryReminderTimeType\":0}", ProjectSettingBean.class));
        // Stops the vibration the loop started, so the check below can only see vibration from
        // this tip.
        vibrator.cancel();
        StompRoutes.publish("/customer/saler/allocate", WsFixture.tipBody(server, "R001", 90));
        nextStartedTip();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aTipOnALockedScreenWakesThePhoneAndReopensAfterUnlock() throws Exception {
        // The login also resets the server state.
        AppServer server = WsFixture.login();
        // one listener per process: the one an earlier test's application registered is gone
        Field instance = ScreenBroadcastListener.class.getDeclaredField("THIS");
        instance.setAccessible(true);
        // Clears the static singleton so that init registers a listener on this test's
        // application.
        instance.set(null, null);
        ScreenBroadcastListener.init(app());
        service = WsFixture.connectedService();
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);

        StompRoutes.publish("/customer/saler/allocate/system/old", WsFixture.tipBody(server, "R001", 90));
        nextStartedTip();
        // A tip on a locked screen takes a wake lock to turn the screen on.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Unlocking opens the same tip again, with the same path and still no countdown (-1).
        Intent again = nextStartedTip();
        WsCusInfoBean bean = (WsCusInfoBean) again.getSerializableExtra("WsCusInfoBean");
        assertEquals("张先生", bean.getCustomerName());
        assertEquals("/customer/saler/allocate/system/old", bean.getPath());
        assertEquals(-1, again.getIntExtra("time", 0));
    }

    @Test
    public void aTipWhoseCountdownHasRunOutIsNotShown() throws Exception {
        AppServer server = WsFixture.login();
        service = WsFixture.connectedService();
        // A countdown of 0 makes endTime equal to sysTime, so this tip has already run out.
        StompRoutes.publish("/customer/saler/allocate/system/new", WsFixture.tipBody(server, "R001", 0));
        StompRoutes.publish("/customer/saler/allocate", WsFixture.tipBody(server, "R003", 90));

        Intent tip = nextStartedTip();
        assertEquals("周先生", ((WsCusInfoBean) tip.getSerializableExtra("WsCusInfoBean")).getCustomerName());
        // R003's tip is the only one started, so the run-out tip was never opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call returns the next tip;
     * the array lets the lambda store it.
     */
    private static Intent nextStartedTip() {
        Intent[] tip = new Intent[1];
        TestEnv.waitFor(() -> (tip[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(ForceTipActivity.class.getName(), tip[0].getComponent().getClassName());
        return tip[0];
    }
}
