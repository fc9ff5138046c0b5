/*
 * Lets a web page fill in a name and phone number from the device contact book. request asks for
 * the contacts permission and then opens the system contact picker. The picker's result comes back
 * through the activity listener registered in the constructor, which passes the contact URI to
 * loadContacts. loadContacts reads the contact's phone rows and calls the page's JS function,
 * named by jsContactsName, once per number through the WebView. release unregisters the listener
 * and drops the activity, WebView and context it holds.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PermissionInterceptor;

import java.util.List;

/**
 * 联系人
 */
public class Contacts {

    /**
     * Ties the picker result seen in mActivityEventListener back to the intent started in request.
     */
    private static final int REQUEST_CODE_LOAD_CONTACTS = 1000;
    private WebView mWebView;
    private BaseActivity mActivity;
    private String jsContactsName;
    private ReactApplicationContext mReactApplicationContext;

    public Contacts(ReactApplicationContext reactApplicationContext,
                    BaseActivity activity,
                    WebView webView,
                    String jsContactsName) {
        mActivity = activity;
        mWebView = webView;
        mReactApplicationContext = reactApplicationContext;
        this.jsContactsName = jsContactsName;
        // The listener field's initializer runs before this constructor body, so the object
        // registered here is the same one release later removes.
        reactApplicationContext.addActivityEventListener(mActivityEventListener);
    }


    public void request() {
        XXPermissions.with(mActivity)
                .permission("android.permission.READ_CONTACTS")
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return mActivity.getString(R.string.app_name) + "将在您添加客户时使用您的联系人权限，以方便您快速添加姓名和联系电话";
                    }

                    @Override
                    public String getTitle() {
                        return "联系人权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // ACTION_PICK with the contact directory type opens a picker for one
                        // contact; its content URI returns to onActivityResult under
                        // REQUEST_CODE_LOAD_CONTACTS.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("vnd.android.cursor.dir/contact");
                        mActivity.startActivityForResult(intent, REQUEST_CODE_LOAD_CONTACTS);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * Sends each phone number of the picked contact to JS as a separate call. The first number
     * that is not 11 characters after cleanup stops the loop and releases; numbers already sent
     * stay sent.
     */
    private void loadContacts(Uri contactData) {
        Cursor cursor = mActivity.managedQuery(contactData, null, null, null, null);

        if (cursor.moveToFirst()) {
            // HAS_PHONE_NUMBER is read as an int; zero means the contact has no phone rows, and
            // the phone query is skipped.
            int phoneCount = cursor.getInt(cursor.getColumnIndex(
                    ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            //取得联系人的电话号码
            if (phoneCount > 0) {
                // The selection filters on the picked contact's _ID, so only that contact's phone
                // rows come back, one row per number.
                Cursor phones = mActivity.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null,
                        null);
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String phoneName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Spaces and any +86 are removed before the length check; for example "+86 123
                    // 4567 8901" becomes "12345678901", which is 11 characters and is sent.
                    phoneNumber = phoneNumber.replace(" ", "").replace("+86", "");
                    Logger.d("联系人号码长度====>" + phoneNumber.length());
                    Logger.d("联系人号码长度====>" + phoneNumber);
                    if (phoneNumber.length() != 11) {
                        Toast.makeText(mActivity, "联系人号码长度不正确！", Toast.LENGTH_SHORT).show();
                        phones.close();
                        release();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", phoneName);
                    jsonObject.put("phone", phoneNumber);
                    //转义后放入 JS 单引号字符串
                    String jsArgument = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped. In the reverse order, the
                    // backslash added before a quote would itself be doubled and the quote would
                    // end the JS string. A name such as O'Neil reaches JS as O\'Neil.
                    loadJavascriptMethod("javascript:" + jsContactsName + "('" + jsArgument + "')");
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
                release();
            }
        }
    }

    /**
     * The javascript: URL goes first to the analytics SDK's JSHookAop hook, and then to the
     * WebView, which evaluates the call in the current page.
     */
    private void loadJavascriptMethod(String url) {
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
    }

    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // A non-OK result releases this object whatever its request code; an OK result with
            // another code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {

                    case REQUEST_CODE_LOAD_CONTACTS:
                        if (CommUtil.isNotEmpty(data))
                            loadContacts(data.getData());
                        break;
                }
            } else {
                release();
            }
        }
    };

    /**
     * The null check on mReactApplicationContext means a second call does nothing beyond clearing
     * jsContactsName again.
     */
    private void release() {
        jsContactsName = null;
        if (mReactApplicationContext != null) {
            mReactApplicationContext.removeActivityEventListener(mActivityEventListener);
            mActivity = null;
            mReactApplicationContext = null;
            mWebView = null;
            jsContactsName = null;
            mActivityEventListener = null;
        }
    }
}
