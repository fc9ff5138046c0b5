/*
 * Drives ForceTipActivity through Robolectric against the local AppServer. Each test builds the
 * tip for one fixture reception on one path, clicks the left or right button that path's layout
 * offers, and checks the toast, whether the activity finishes, and the reception as the server now
 * stores it. Entrust paths also go through the SalerListActivity round trip, with a colleague fed
 * back as the activity result. The shared helper signs in once per test, so a second tip in the
 * same test sees the server state the first one changed.
 */
package com.rallevel.agencyplus.ws;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.react.bridge.JSRecorder;
import com.google.gson.JsonObject;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.mvp.schedule.ForceTipActivity;
import com.rallevel.agencyplus.mvp.schedule.SalerListActivity;
import com.rallevel.agencyplus.utils.CommUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The tip's buttons, each on the path whose layout gives it, against the server's receptions. */
@RunWith(RobolectricTestRunner.class)
public class ForceTipActivityTest {

    /**
     * Null at the start of each test, because JUnit makes a new instance per test method; it is
     * set by the first tip() call and reused after that.
     */
    private AppServer server;

    /**
     * time is both the intent's "time" extra and the countdown in seconds: the bean's endTime is
     * sysTime plus time*1000, so -1 gives a tip already one second past its end, the value the
     * service sends for paths without a countdown.
     */
    private ForceTipActivity tip(String poolId, String path, int time) throws Exception {
        // login() resets the server state, so it runs only on the first call; a second tip in the
        // same test keeps the changes the first made, such as R001 already being received.
        if (server == null) {
            server = WsFixture.login();
            // Creates the React context so the activity's static JS event calls have somewhere to
            // go.
            WsFixture.reactContext();
        }
        // setup() runs the whole create/start/resume cycle, so the returned activity already has
        // its views bound from the bean.
        return Robolectric.buildActivity(ForceTipActivity.class, WsFixture.tipIntent(server, poolId, path, time)).setup().get();
    }

    /**
     * Waits because the button click answers only after an asynchronous server call; it takes the
     * first toast that appears, so any earlier toast has to be reset first.
     */
    private static String toastAfter(Activity activity) {
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startReceptionTellsJsAndAReceivingCustomerCannotStartAgain() throws Exception {
        // Cleared so that get(0) below is the event this click sends.
        JSRecorder.clear();
        ForceTipActivity first = tip("R001", "/customer/saler/allocate", -1);
        // On this path rl_right starts the reception.
        first.findViewById(R.id.rl_right).performClick();
        assertEquals("开始接待成功", toastAfter(first));
        assertEquals(true, first.isFinishing());
        // The server now marks R001 with receiveStatus "1", and the next tip in this test sees
        // that.
        assertEquals("1", WsFixture.reception(server, "R001").get("receiveStatus").getAsString());
        JSRecorder.Entry event = JSRecorder.getEvents().get(0);
        assertEquals("navigationToReceptionListPage", event.name);
        assertEquals("P001", event.data);

        // Without this reset, toastAfter would return at once with the success toast above.
        ShadowToast.reset();
        ForceTipActivity again = tip("R001", "/customer/saler/allocate", -1);
        again.findViewById(R.id.rl_right).performClick();
        assertEquals("该客户已在接待中", toastAfter(again));
        // When the server refuses, the tip stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void transferAfterConfirmGoesToTheNextFreeColleague() throws Exception {
        ForceTipActivity activity = tip("R001", "/customer/transfer", 90);
        assertEquals("张先生", ((TextView) activity.findViewById(R.id.tv_cus_name)).getText().toString());
        assertEquals("新客户", ((TextView) activity.findViewById(R.id.tv_cus_type)).getText().toString());
        assertEquals("转移", ((TextView) activity.findViewById(R.id.tv_left)).getText().toString());
        // 90 seconds shown as minutes and seconds: 1 minute 30 gives "01:30".
        assertEquals("01:30", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());

        activity.findViewById(R.id.rl_left).performClick();
        // The left button asks for confirmation first; the transfer is sent only after tv_confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("转移成功", toastAfter(activity));
        JsonObject r = WsFixture.reception(server, "R001");
        // 10002 is the first colleague who is neither the user (10001) nor busy (10003), as
        // SalerListActivityTest also shows.
        assertEquals("10002", r.get("staffId").getAsString());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void refuseEntrustHandsTheCustomerBack() throws Exception {
        ForceTipActivity activity = tip("R002", "/customer/saler/entrust", -1);
        activity.findViewById(R.id.rl_left).performClick();
        assertEquals("拒绝委托", toastAfter(activity));
        JsonObject r = WsFixture.reception(server, "R002");
        assertEquals("10002", r.get("staffId").getAsString());
        // Refusing clears entrustType and gives the customer back to 10002.
        assertNull(r.get("entrustType"));
    }

    @Test
    public void refuseOnAManagerAssignedCustomerAsksTheServer() throws Exception {
        ForceTipActivity activity = tip("R001", "/customer/saler/allocate", -1);
        assertEquals("拒绝", ((TextView) activity.findViewById(R.id.tv_left)).getText().toString());
        activity.findViewById(R.id.rl_left).performClick();
        // Only waits for the request to finish; the toast text is not checked here.
        toastAfter(activity);
        // On the plain allocate path, refusing still posts to refuseEntrust, exactly once.
        assertEquals(1, server.requests("sike/recept/refuseEntrust").size());
    }

    @Test
    public void refuseSpecifyHandsTheCustomerBack() throws Exception {
        ForceTipActivity activity = tip("R003", "/customer/saler/specify/entrust", -1);
        activity.findViewById(R.id.rl_left).performClick();
        assertEquals("拒绝委托", toastAfter(activity));
        // On the specify path the customer goes back to 10004.
        assertEquals("10004", WsFixture.reception(server, "R003").get("staffId").getAsString());
    }

    @Test
    public void entrustPicksAColleagueInTheList() throws Exception {
        entrust("/customer/saler/allocate/system/old", ForceTipActivity.REQUEST_CODE, "entrust");
    }

    @Test
    public void specifyEntrustPicksAColleagueInTheList() throws Exception {
        entrust("/customer/saler/specify", ForceTipActivity.REQUEST_CODE2, "specify");
    }

    /**
     * Shared by both entrust paths, which differ only in the request code for the colleague list
     * and in the entrustType the server records.
     */
    private void entrust(String path, int requestCode, String entrustType) throws Exception {
        ForceTipActivity activity = tip("R001", path, -1);
        activity.findViewById(R.id.rl_left).performClick();
        ShadowActivity.IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SalerListActivity.class.getName(), list.intent.getComponent().getClassName());
        // The request code is what tells the tip, when the result comes back, which kind of
        // entrust to send.
        assertEquals(requestCode, list.requestCode);

        // The fourth colleague listed for P001 (staff 10004), read from the server data in the
        // form SalerListActivity returns under "result_data".
        WsSalerInfoBean picked = CommUtil.getGson().fromJson(
                server.data().getAsJsonObject("receptionSales").getAsJsonArray("P001").get(3), WsSalerInfoBean.class);
        shadowOf(activity).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("result_data", picked));
        assertEquals("委托成功", toastAfter(activity));
        JsonObject r = WsFixture.reception(server, "R001");
        assertEquals("10004", r.get("staffId").getAsString());
        assertEquals(entrustType, r.get("entrustType").getAsString());
        // allocateCode is the signed-in user "demo", the user WsFixture.login signs in.
        assertEquals("demo", r.get("allocateCode").getAsString());
    }
}
