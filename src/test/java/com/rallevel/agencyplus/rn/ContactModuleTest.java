/*
 * Drives ContactModule's call, SMS, SIM and contact-picker methods, checking the intents
 * Robolectric records as started and the values the promises settle with. Telephony state is built
 * through shadows: granted permissions, per-slot SIM states, and two registered phone accounts
 * whose line numbers decide which SIM places a call and whether a virtual call is allowed. The
 * nested Contacts provider, registered under the contacts authority, answers the picker's queries.
 * The last test refuses each permission prompt, cancels a pick and makes calls between Js.stop and
 * Js.start, checking that every promise still settles.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.rn.contact.ContactModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactModuleTest {

    private RNActivity activity;
    private Application app;
    private ContactModule contact;

    @Before
    public void setUp() {
        activity = Js.start();
        app = RuntimeEnvironment.getApplication();
        contact = Js.module(ContactModule.class);
    }

    @After
    public void tearDown() {
        Js.stop();
    }

    /** Two SIMs; the second one's number is this phone's. Returns the second account. */
    private PhoneAccountHandle twoSims(String secondNumber) {
        // Registers two accounts that can place calls, enables them and gives each a line number.
        // The first number is fixed and the second comes from the caller. second is overwritten on
        // each pass, so the loop returns the handle from the last pass, "sim1".
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccountHandle second = null;
        String[] numbers = {"+8613700000000", secondNumber};
        for (int i = 0; i < 2; i++) {
            PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(handle, "SIM" + i)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
            shadowOf(telecom).enablePhoneAccount(handle, true);
            shadowOf(telecom).setLine1Number(handle, numbers[i]);
            second = handle;
        }
        return second;
    }

    @Test
    public void callDialsTheNumber() {
        // CALL_PHONE is granted up front so the call goes through without the permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.call("13900000000");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
    }

    @Test
    public void simCardPresence() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Slot 0 is absent and slot 1 is unknown, which gives false. Making slot 1 READY gives
        // true, so one ready slot is enough.
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_UNKNOWN);
        assertEquals(false, Js.result(contact::haveSimCard));
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
        assertEquals(true, Js.result(contact::haveSimCard));
    }

    @Test
    public void callOutUsesTheSimWithMyNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        PhoneAccountHandle mine = twoSims("+8613800000001");
        // The caller's own number is given without the country code, yet it still matches the
        // second SIM's line number, which is stored with the code.
        contact.callOut("13800000001", "13900000000");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:13900000000", call.getDataString());
        // The call intent names the matched account under the telecom phone-account extra.
        assertEquals(mine, call.getParcelableExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE"));
        // The dual-SIM extra keyed by dualSimTypes[1] carries slot index 1, the second SIM.
        assertEquals(1, call.getIntExtra(ContactModule.dualSimTypes[1], -1));
    }

    @Test
    public void virtualCallRefusesAnotherPhonesNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        twoSims("+8613800000001");
        // The bound number matches neither SIM, so no call starts and a toast explains why.
        // launchWebCall then answers canCallTag false for that number.
        contact.vitualCall("13600000000", "95000123");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("绑定示例专号的手机号码不是本机号码"));
        assertEquals(Collections.singletonMap("canCallTag", false), Js.result(p -> contact.launchWebCall("13600000000", p)));

        // The bound number is now the second SIM's own, so the virtual number is dialled and
        // launchWebCall answers true.
        contact.vitualCall("13800000001", "95000123");
        assertEquals("tel:95000123", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(Collections.singletonMap("canCallTag", true), Js.result(p -> contact.launchWebCall("13800000001", p)));
    }

    @Test
    public void launchWebCallAnswersForEachNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        twoSims("+8613800000001");
        assertEquals(Collections.singletonMap("canCallTag", true), Js.result(p -> contact.launchWebCall("13800000001", p)));
        assertEquals(Collections.singletonMap("canCallTag", false), Js.result(p -> contact.launchWebCall("13600000000", p)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("绑定示例专号的手机号码不是本机号码"));
    }

    @Test
    public void sendMessageOpensSms() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        contact.sendMessage("13900000000", "您好");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000000", sms.getDataString());
        assertEquals("您好", sms.getStringExtra("sms_body"));
    }

    /** The contacts the picker chose from: one contact (id 5) with one number. */
    public static class Contacts extends com.rallevel.agencyplus.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries get rows only for contact id 5. Any other URI gets one contact
            // row whose id is the URI's last segment and which has a phone number.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.DISPLAY_NAME});
                // the id comes as an argument (ContactModule) or inline (WeShopModule, which gets the pick too)
                if ("5".equals(args != null ? args[0] : selection.substring(selection.lastIndexOf(' ') + 1))) {
                    phones.addRow(new Object[]{"+86 138-0000-0002", "张三"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{uri.getLastPathSegment(), 1});
            return contact;
        }
    }

    @Test
    public void contactPickerGivesNameAndNumber() {
        // Registering under ContactsContract.AUTHORITY routes the module's contact queries to this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Js.Result result = new Js.Result();
        contact.getContactInfo(result.promise);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Worked case: the picked URI ends in 5. The contact query returns id 5 with a phone
        // number, and the phone query for id 5 returns the single row.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        // The result is name, dash, number. The number arrives with the country code, spaces and
        // dashes removed, leaving eleven digits.
        assertEquals("张三-13800000002", result.get());
    }

    /** The purpose text that comes before a permission request, answered "取消". */
    private static void refuse() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void refusedCancelledOrNoScreenStillAnswers() {
        Js.Result sim = new Js.Result();
        contact.haveSimCard(sim.promise);
        // A refused prompt still settles the promise. The SIM check and the pick reject, while
        // launchWebCall resolves canCallTag false instead of rejecting.
        refuse();
        assertEquals("手机状态权限未打开", sim.rejected());
        Js.Result call = new Js.Result();
        contact.launchWebCall("13800000001", call.promise);
        refuse();
        assertEquals(Collections.singletonMap("canCallTag", false), call.get());
        Js.Result pick = new Js.Result();
        contact.getContactInfo(pick.promise);
        refuse();
        assertEquals("联系人权限未打开", pick.rejected());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Js.Result cancelled = new Js.Result();
        contact.getContactInfo(cancelled.promise);
        // A cancelled pick with no data rejects with the not-selected message.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("未选择联系人", cancelled.rejected());

        // The three calls are made while Js.stop is in effect, and their promises are read only
        // after Js.start. The SIM check rejects, the web call resolves false and the pick rejects
        // as a cancel does.
        Js.stop();
        Js.Result noScreen = new Js.Result();
        contact.haveSimCard(noScreen.promise);
        Js.Result noScreenCall = new Js.Result();
        contact.launchWebCall("13800000001", noScreenCall.promise);
        Js.Result noScreenPick = new Js.Result();
        contact.getContactInfo(noScreenPick.promise);
        activity = Js.start();
        assertEquals("获取sim卡信息失败", noScreen.rejected());
        assertEquals(Collections.singletonMap("canCallTag", false), noScreenCall.get());
        assertEquals("未选择联系人", noScreenPick.rejected());
    }
}
