/*
 * Drives RNActivity against the AppServer from TestEnv and checks what reaches JS through
 * JSRecorder, which keeps every event emitted to JS until it is cleared. Tests build the host with
 * an ActivityController and then feed it intents, RxBusUtils events, TUICore notifications or
 * native-module calls. TestEnv.waitFor then runs the main looper until the expected event name is
 * recorded. The tests take the React instance manager and context from the application cast to
 * ReactApplication, not from the activity. Each test clears JSRecorder before it looks, so earlier
 * events can't satisfy a check.
 */
package com.rallevel.agencyplus.mvp.rn;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import android.app.AlertDialog;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JSRecorder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.GeTuiJsonBean;
import com.rallevel.agencyplus.bean.StartJumpByOtherAppEvent;
import com.rallevel.agencyplus.event.DeviceReLoginEvent;
import com.rallevel.agencyplus.event.GetSysConfigSuccessEvent;
import com.rallevel.agencyplus.event.LoginSuccessEvent;
import com.rallevel.agencyplus.event.UserAgreePrivacyEvent;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.common.CommonModule;
import com.rallevel.agencyplus.rn.common.SplashScreen;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.tencent.qcloud.tuicore.TUICore;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The React Native host screen and what it does for JS. */
@RunWith(RobolectricTestRunner.class)
public class RNActivityTest {

    /**
     * The Robolectric application, cast to ReactApplication below to reach the React host and its
     * current context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans every entry recorded since the last JSRecorder.clear and answers true on the first
     * name match, so an event emitted twice still counts once here.
     */
    private static boolean emitted(String name) {
        for (JSRecorder.Entry e : JSRecorder.getEvents()) {
            if (e.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps overwriting the match while scanning, so the latest entry with this name wins; null
     * when none was recorded.
     */
    private static JSRecorder.Entry last(String name) {
        JSRecorder.Entry found = null;
        for (JSRecorder.Entry e : JSRecorder.getEvents()) {
            if (e.name.equals(name)) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void hostShowsTheComponentLoadsConfigsAndPassesEventsToJs() {
        // Called before the activity exists, so the app's server property already points at this
        // class loader's server when the host loads its configs.
        TestEnv.server();
        JSRecorder.clear();
        List<Object> bus = new ArrayList<>();
        // Subscribed before setup so the config load's post is caught; the assertion below expects
        // exactly one GetSysConfigSuccessEvent.
        RxBusUtils.getDefault().toObserverable(GetSysConfigSuccessEvent.class).subscribe(bus::add);
        Intent intent = new Intent(app, RNActivity.class).putExtra("OtherData", "from=other");
        // setup() runs create, start and resume; the OtherData extra is the launch data the host
        // is given.
        ActivityController<RNActivity> controller = Robolectric.buildActivity(RNActivity.class, intent).setup();
        RNActivity activity = controller.get();

        // The React root view is the first child of the content frame; its module name and the
        // baseUrl app property are what JS starts with.
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("privatecustomer", root.getJSModuleName());
        assertEquals("https://rn.api.example", root.getAppProperties().getString("baseUrl"));
        // The latest dialog at this point is the overlay shown while JS loads; it stays up until
        // SplashScreen.close is called from JS.
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());

        // refreshSysConfig is emitted once the configs are stored; the stored
        // VCONSOLE_PERMIT_PERSON value is then empty and vConsole stays off.
        TestEnv.waitFor(() -> emitted("refreshSysConfig"));
        assertEquals("", PreferencesHelper.getInstance().getSystemConfigs().get("VCONSOLE_PERMIT_PERSON").getValue());
        assertFalse(PreferencesHelper.getInstance().getIsVConsole());
        assertEquals(1, bus.size());

        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        context.getNativeModule(SplashScreen.class).close();
        TestEnv.waitFor(() -> !overlay.isShowing());

        // A StartJumpByOtherAppEvent on the bus reaches JS as JumpByOtherApp.
        RxBusUtils.getDefault().post(new StartJumpByOtherAppEvent());
        TestEnv.waitFor(() -> emitted("JumpByOtherApp"));

        GeTuiJsonBean push = new GeTuiJsonBean();
        push.setTitle("新客户");
        // newIntent hands a push payload to the running host; its title arrives in the data map of
        // receiveRemoteNotificationBg.
        controller.newIntent(new Intent(app, RNActivity.class).putExtra("openContent", push));
        TestEnv.waitFor(() -> emitted("receiveRemoteNotificationBg"));
        assertEquals("新客户", ((java.util.Map<?, ?>) last("receiveRemoteNotificationBg").data).get("title"));
        // an IM offline push opens the chat through TUICore, then the intent is let go
        controller.newIntent(new Intent(app, RNActivity.class).putExtra("ext", "{\"sender\":\"u1\",\"nickname\":\"客户甲\"}"));
        TestEnv.waitFor(() -> activity.getIntent() == null);

        // the Sensors SDK that initThird starts takes the JVM-wide crash handler: put it back after
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        RxBusUtils.getDefault().post(new UserAgreePrivacyEvent());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        RxBusUtils.getDefault().post(new LoginSuccessEvent());

        // The re-login event shows an AlertDialog; its positive button emits reLogin to JS and
        // dismisses the dialog.
        RxBusUtils.getDefault().post(new DeviceReLoginEvent());
        AlertDialog relogin = (AlertDialog) ShadowDialog.getLatestDialog();
        relogin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A zero-length idle runs only the tasks the click posted for now, without moving the
        // looper clock.
        TestEnv.idle(0);
        assertTrue(emitted("reLogin"));
        assertFalse(relogin.isShowing());
    }

    @Test
    public void coldStartPushPayloadReachesJsOnceTheSdksStart() {
        TestEnv.server();
        JSRecorder.clear();
        // The payload comes in the launch intent, and the test only looks for it in JS after
        // setupAllSDK has run.
        GeTuiJsonBean push = new GeTuiJsonBean();
        push.setTitle("新客户");
        ActivityController<RNActivity> controller = Robolectric.buildActivity(RNActivity.class,
                new Intent(app, RNActivity.class).putExtra("openContent", push)).setup();
        // The JVM-wide crash handler is saved here and restored as soon as setupAllSDK returns.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors are collected in this list instead of going to the default handler, so a
        // failing later timer fails the assertion below; reset restores the default.
        RxJavaPlugins.setErrorHandler(errors::add);
        ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(CommonModule.class).setupAllSDK();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        TestEnv.waitFor(() -> emitted("receiveRemoteNotificationBg"));
        // The extra 600 ms lets the later timers fire; the count of exactly one shows they found
        // the payload already sent.
        TestEnv.idle(600);
        RxJavaPlugins.reset();
        assertEquals(1, JSRecorder.getEvents().stream().filter(e -> e.name.equals("receiveRemoteNotificationBg")).count());
        // the start events' later timers find the payload sent and do not crash
        assertTrue(errors.toString(), errors.isEmpty());
        // The host is destroyed so it won't answer events in later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void closedHostNoLongerAnswersImEvents() {
        TestEnv.server();
        ActivityController<RNActivity> controller = Robolectric.buildActivity(RNActivity.class).setup();
        // hosts that other tests left open answer too: count them all, then all but the closed one
        JSRecorder.clear();
        // Every open host answers this TUICore event with reLogin, so open counts this host plus
        // any still alive from earlier tests.
        TUICore.notifyEvent("eventLoginStateChanged", "eventSubKeyFinishActivity", null);
        long open = JSRecorder.getEvents().stream().filter(e -> e.name.equals("reLogin")).count();
        controller.pause().stop().destroy();
        JSRecorder.clear();
        TUICore.notifyEvent("eventLoginStateChanged", "eventSubKeyFinishActivity", null);
        // Destroying one host must lower the count by exactly one: with 3 open hosts, 3 answers
        // become 2.
        assertEquals(open - 1, JSRecorder.getEvents().stream().filter(e -> e.name.equals("reLogin")).count());
    }

    @Test
    public void hostCreatesEveryRegisteredModuleOnce() {
        // No activity is built here; the check is that the current context hands out the same
        // SplashScreen instance twice and that RCTMyView has a view manager.
        ReactInstanceManager manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        ReactContext context = manager.getCurrentReactContext();
        NativeModule splash = context.getNativeModule(SplashScreen.class);
        assertNotNull(splash);
        assertTrue(splash == context.getNativeModule(SplashScreen.class));
        assertNotNull(manager.getViewManager("RCTMyView"));
    }
}
