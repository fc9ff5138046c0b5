/*
 * Checks the bridge's phone, SMS, contact, WeChat-sharing and clipboard calls. Most calls start an
 * activity, which started reads back after idling the main looper. The contact pick is answered by
 * the FakeContacts provider installed under the contacts authority. tel: and mailto: links are
 * tested through the webview client's shouldOverrideUrlLoading.
 */
package com.rallevel.agencyplus.web;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups D and E: phone, SMS, contacts, sharing and the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class BridgePhoneTest extends WebTestBase {

    /**
     * Idles the main looper first so that activity starts posted there are recorded before the
     * next one is taken.
     */
    private Intent started() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void dialerSmsAndContactScreensOpenPrefilled() {
        // makeCallPhone takes a bare number and opens the dialer with it, without placing the
        // call.
        bridge.makeCallPhone("13800000000", "");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        // sendMessage takes a JSON string literal, so the quotes are removed before the number
        // goes into the smsto: URI.
        bridge.sendMessage("\"10086\"", "");
        assertEquals("smsto:10086", started().getDataString());
        // The JSON escape \n becomes a real newline in the SMS body.
        bridge.shareTextToSms("\"第一行\\n第二行\"", "");
        assertEquals("第一行\n第二行", started().getStringExtra("sms_body"));
        // The body is built line by line from labelled fields, each line ending in a newline.
        bridge.sendMessageDetail("{\"customerName\":\"张三\",\"projectName\":\"一期\"}", "");
        assertEquals("客户姓名:张三\n报备项目:一期\n", started().getStringExtra("sms_body"));
        // This second payload shape uses the appointment fields and gives different labels.
        bridge.sendMessageDetail("{\"appointPerson\":\"李四\",\"appointPhone\":\"13900000000\"}", "");
        assertEquals("带看人姓名:李四\n带看人电话:13900000000\n", started().getStringExtra("sms_body"));
        bridge.insertContact("{\"name\":\"张三\",\"mobile\":\"13800000000\",\"email\":\"a@b.cn\"}", "");
        Intent insert = started();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("张三", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000000", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // The tel: link is tested with CALL_PHONE granted.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Returning true means the webview does not load the link itself; the app starts an intent
        // for it instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals("tel:10086", started().getDataString());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:a@b.cn"));
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@b.cn", mail.getDataString());
    }

    @Test
    public void aPickedContactReachesThePageOncePerNumber() {
        // FakeContacts answers every query under the contacts authority, so the pick below
        // resolves to its single contact.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        bridge.getContacts("", "onContact");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Request code 1000 with a contact URI for id 1 is the result the bridge turns into the
        // onContact answer.
        host.onActivityResult(1000, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        // The number comes back as 13800138000 although the provider holds +86 138 0013 8000, so
        // the +86 prefix and the spaces are removed.
        String js = lastUrl();
        assertTrue(js, js.startsWith("javascript:onContact('{") && js.contains("\"name\":\"王五\"")
                && js.contains("\"phone\":\"13800138000\""));
    }

    @Test
    public void ownNumberCheckAnswersFalseWithoutASim() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With no SIM in the test device, the own-number check answers the string false.
        bridge.launchWebCall("{\"userPhone\":\"13800000000\"}", "onCheck");
        assertEquals("false", jsResult("onCheck"));
    }

    @Test
    public void sharingNeedsWeChatAndTheClipboardTakesText() {
        // WeChat is not installed in the test device, so both WeChat calls end in the install
        // toast.
        bridge.shareTextToWeChat("\"推荐楼盘\"", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        bridge.openWXMiniProgram("{\"userName\":\"gh_1\",\"path\":\"/p\"}", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        // The JSON string literal is unquoted before it is put on the clipboard.
        bridge.clipboard("\"https://h5.example/s\"", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example/s", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The contacts provider with one contact who has one number. */
    public static class FakeContacts extends com.rallevel.agencyplus.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any URI under the phone data URI gets the single number row; any other URI gets the
            // contact row with id 1, flagged as having a number.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
                // The number is stored in display form, with country code and spaces.
                phones.addRow(new Object[]{"+86 138 0013 8000", "王五"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{"1", 1});
            return contact;
        }
    }
}
