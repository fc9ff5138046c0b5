/*
 * Tests SalerListActivity, which lists the colleagues for reception R001 once the server's
 * lineList call answers. Each test opens the list with a data_from value, waits until rows 0 to 2
 * are laid out, then clicks a row or its phone icon. A pick opened from the tip comes back as the
 * activity result, while a pick opened from JS goes out as a JS event named after data_from.
 * Calling a colleague runs through a permission check, which shows an explanation dialog until
 * CALL_PHONE is granted.
 */
package com.rallevel.agencyplus.ws;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JSRecorder;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.mvp.schedule.SalerListActivity;
import com.rallevel.agencyplus.utils.CommUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalerListActivityTest {

    /** The list for reception R001, once lineList has answered. */
    private static SalerListActivity list(String from) throws Exception {
        // Each call signs in again, which also resets the server state, so every test starts from
        // the same fixture data.
        AppServer server = WsFixture.login();
        WsFixture.reactContext();
        // A reception with a 90-second countdown, passed under "wsCusInfoBean" (lowercase w,
        // unlike the tip's "WsCusInfoBean") with data_from choosing where a pick is delivered.
        WsCusInfoBean bean = CommUtil.getGson().fromJson(WsFixture.tipBody(server, "R001", 90), WsCusInfoBean.class);
        Intent intent = new Intent(WsFixture.app(), SalerListActivity.class)
                .putExtra("wsCusInfoBean", bean).putExtra("data_from", from);
        SalerListActivity activity = Robolectric.buildActivity(SalerListActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // The list is filled asynchronously, and row() can only find bound view holders, so this
        // waits until position 2 has been laid out as well as the item count.
        TestEnv.waitFor(() -> recycler.getAdapter().getItemCount() > 0 && recycler.findViewHolderForAdapterPosition(2) != null);
        return activity;
    }

    /**
     * Null if the position has no bound holder, which list() rules out for positions 0 to 2.
     */
    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheFreeColleaguesAndReturnsThePickToTheTip() throws Exception {
        SalerListActivity activity = list("FROM_TIP_ENTRUST");
        // the waiting header, then the free colleagues without the user (10001) and the busy one (10003)
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Position 0 is a plain TextView header, not a colleague row.
        assertEquals("等待中", ((TextView) row(activity, 0).itemView).getText().toString());
        // Names are shown as name[account]; row 1 is staff 10002 and row 2 is staff 10004.
        assertEquals("李明[liming]", ((TextView) row(activity, 1).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("赵强[zhaoqiang]", ((TextView) row(activity, 2).itemView.findViewById(R.id.tv_name)).getText().toString());

        row(activity, 1).itemView.performClick();
        // A click on a row only opens a confirm dialog; the pick happens on tv_confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The bean goes back under "result_data", the extra ForceTipActivity reads in its result.
        WsSalerInfoBean picked = (WsSalerInfoBean) shadowOf(activity).getResultIntent().getSerializableExtra("result_data");
        assertEquals("10002", picked.getStaffId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickForJsGoesToJs() throws Exception {
        SalerListActivity activity = list("FROM_RN_SPECIFY_ENTRUST");
        // Cleared after list() so that get(0) is the pick's event.
        JSRecorder.clear();
        row(activity, 2).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        JSRecorder.Entry event = JSRecorder.getEvents().get(0);
        // The event name is the data_from value, and its data is the chosen colleague as a JSON
        // string.
        assertEquals("FROM_RN_SPECIFY_ENTRUST", event.name);
        // Row 2 is staff 10004.
        assertEquals("10004", CommUtil.getGson().fromJson((String) event.data, WsSalerInfoBean.class).getStaffId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePhoneIconCallsTheColleagueOnceCallPhoneIsGranted() throws Exception {
        SalerListActivity activity = list("FROM_TIP_ENTRUST");
        row(activity, 1).itemView.findViewById(R.id.img_call).performClick();
        // not granted yet: the interceptor first explains what the permission is for
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granted on the application, which is where the permission check looks.
        shadowOf(WsFixture.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(activity, 1).itemView.findViewById(R.id.img_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number of the row-1 colleague, dialled directly with ACTION_CALL rather than handed
        // to the dialer.
        assertEquals("tel:13800000002", call.getDataString());
    }
}
