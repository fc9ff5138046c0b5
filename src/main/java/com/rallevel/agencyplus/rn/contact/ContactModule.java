/*
 * Gives React Native JavaScript phone calls, SMS, SIM detection and a contact picker. Each bridged
 * method first handles a missing current activity, by returning, rejecting or resolving false. It
 * then asks XXPermissions for one runtime permission, with a PermissionInterceptor supplying the
 * rationale title and message, and does its work in the grant callback. callOut, vitualCall and
 * launchWebCall walk the call-capable phone accounts from TelecomManager and match each line
 * number against the caller's own number by substring. Contact picking takes two steps:
 * getContactInfo stores its promise in mPromise and opens the picker, and the listener registered
 * in the constructor settles that promise when the result comes back.
 */
package com.rallevel.agencyplus.rn.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bean.VirtualPhoneBean;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.StringUtils;

import java.util.List;

/**
 * Description: 通讯录
 */
public class ContactModule extends ReactContextBaseJavaModule {

    VirtualPhoneBean virtualPhoneBean;
    /**
     * Promise of the most recent getContactInfo call. Each call overwrites it, so only the latest
     * picker request can be answered, and it is read later from onActivityResult rather than from
     * the method that set it.
     */
    private Promise mPromise;
    /**
     * Request code handed to startActivityForResult for the contact picker and checked in
     * onActivityResult to pick out that result from all others.
     */
    private final int REQUESTCODE_LOAD_CONTACTS = 100;
    private final int REQUESTCODE_CALL_PHONE = 101;
    private final int REQUESTCODE_SEND_SMS = 102;

    /**
     * Extra keys put on an ACTION_CALL intent beside EXTRA_PHONE_ACCOUNT_HANDLE. For the account
     * at index i in the call-capable list, the key at index i gets the value i, so these entries
     * pair up with the account order.
     */
    public static final String[] dualSimTypes = {"subscription","Subscription","com.android.phone.extra.slot","phone","com.android.phone.DialingMode","simId","simnum","phone_type", "simSlot"};
    public ContactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here, once per module, lets picker results started by getContactInfo reach
        // mActivityEventListener. The field initializer has already run by this point, so the
        // listener is not null.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @NonNull
    @Override
    public String getName() {
        return "ContactModule";
    }

    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    @ReactMethod
    public void call(final String phone) {
        if (getCurrentActivity() == null) {
            return;
        }
        // Dials straight away with ACTION_CALL, which needs CALL_PHONE. The lambda is the grant
        // callback, so only the granted path is handled here.
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {

                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request((permissions, all) -> {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    getCurrentActivity().startActivity(intent);
                });

    }

    /**
     * 收集设备sim卡信息（目前用来判断设备是否有sim卡）
     *
     * @param callback
     */
    @ReactMethod
    public void haveSimCard(final Promise callback) {
        if (getCurrentActivity() == null) {
            callback.reject("获取sim卡信息失败");
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.READ_PHONE_STATE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "手机状态权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的手机状态权限，以判断您是否安装有sim卡";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        TelephonyManager telephonyManager = (TelephonyManager) getCurrentActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        int simState;
                        boolean simCardTag;
                        // From API 26 both slot 0 and slot 1 are queried, and a card counts as
                        // present unless both report UNKNOWN or ABSENT. For example, slot 0 ABSENT
                        // and slot 1 READY gives true, while ABSENT and UNKNOWN gives false.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            int simReader0 = telephonyManager.getSimState(0);
                            int simReader1 = telephonyManager.getSimState(1);
                            if ((simReader0 == TelephonyManager.SIM_STATE_UNKNOWN || simReader0 == TelephonyManager.SIM_STATE_ABSENT)
                                    && (simReader1 == TelephonyManager.SIM_STATE_UNKNOWN || simReader1 == TelephonyManager.SIM_STATE_ABSENT)) {
                                simCardTag = false;
                            } else {
                                simCardTag = true;
                            }
                        }else {
                            // Below API 26 only the single default SIM state is read, with the
                            // same UNKNOWN-or-ABSENT rule.
                            simState = telephonyManager.getSimState();
                            //判断是否安装了sim卡
                            simCardTag = !(simState==TelephonyManager.SIM_STATE_UNKNOWN || simState==TelephonyManager.SIM_STATE_ABSENT);

                        }

                        // Resolves a bare boolean, unlike launchWebCall, which wraps its flag in a
                        // map.
                        callback.resolve(simCardTag);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A refused permission rejects with a message instead of resolving false,
                        // so JS can tell "no permission" apart from "no SIM".
                        callback.reject("手机状态权限未打开");
                    }
                });
    }

    /**
     * 调用本机号码拨号
     *
     * @param myPhone
     * @param phone
     */
    @ReactMethod
    public void callOut(String myPhone, String phone) {
        if (getCurrentActivity() == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request((permissions, all) -> {
                    TelecomManager telecomManager = (TelecomManager) getCurrentActivity().getSystemService(Context.TELECOM_SERVICE);
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (telecomManager != null) {
                            // Each call-capable account whose line-1 number contains myPhone adds
                            // its index extra and its account handle to the intent. With several
                            // matches, the handle from the last match is the one kept, and with no
                            // match no handle is set.
                            List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                            if (phoneAccountHandleList != null) {
                                for (int i = 0; i < phoneAccountHandleList.size(); i++) {
                                    String phoneNumber = telecomManager.getLine1Number(phoneAccountHandleList.get(i));
                                    Log.e("手机号码", "phoneNumber1===>" + phoneNumber);

                                    // The check is a substring test, so myPhone "1234" matches a
                                    // line number "+861234". An empty or unreadable number is
                                    // skipped here, unlike in vitualCall.
                                    if(!StringUtils.isEmpty(phoneNumber)&&phoneNumber.contains(myPhone)){
                                        intent.putExtra(dualSimTypes[i], i);
                                        intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(i));
                                    }
                                }
                                // The call is placed whether or not any account matched. On API 23
                                // and up, only a null TelecomManager or a null account list stops
                                // it.
                                intent.setData(Uri.parse("tel:" + phone));
                                getCurrentActivity().startActivity(intent);

                            }
                        }

                    } else {
                        // Below API 23 the phone-account APIs are not used, so the call goes out
                        // without any check against myPhone.
                        intent.setData(Uri.parse("tel:" + phone));
                        getCurrentActivity().startActivity(intent);
                    }
                });

    }

    /**
     * 绑定专号时 调用通话
     *
     * @param myPhone 本机手机号
     * @param phone   专号
     */
    @ReactMethod
    public void vitualCall(final String myPhone, final String phone) {
        if (getCurrentActivity() == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request((permissions, all) -> {
                    TelecomManager telecomManager = (TelecomManager) getCurrentActivity().getSystemService(Context.TELECOM_SERVICE);
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // Set true by a matching account or by any account whose number cannot be
                    // read; the call is placed only when it ends up true.
                    boolean isCurrentPhone = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (telecomManager != null) {
                            List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                            if (phoneAccountHandleList != null) {
                                for (int i = 0; i < phoneAccountHandleList.size(); i++) {
                                    String phoneNumber = telecomManager.getLine1Number(phoneAccountHandleList.get(i));
                                    if (phoneNumber != null && phoneNumber.indexOf(myPhone) != -1) {
                                        intent.putExtra(dualSimTypes[i], i);
                                        intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(i));
                                        isCurrentPhone = true;
                                    }
                                    // An account with an empty number still allows the call, and a
                                    // long toast per such account asks the user to confirm the
                                    // number being dialled is the bound one.
                                    if (CommUtil.isEmpty(phoneNumber)) {
                                        isCurrentPhone = true;
                                        Toast.makeText(getCurrentActivity(), "系统获取手机号码失败,请确认拨打号码是否为绑定号码!", Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Example: accounts reading "+861111" and "+862222" with myPhone
                                // "3333" leave isCurrentPhone false, so a toast points the user to
                                // the binding settings instead of dialling.
                                if (isCurrentPhone) {
                                    intent.setData(Uri.parse("tel:" + phone));
                                    getCurrentActivity().startActivity(intent);
                                } else {
                                    Toast.makeText(getCurrentActivity(), "绑定示例专号的手机号码不是本机号码，请在“个人中心-示例专号管理”中修改", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                    } else {
                        // As in callOut, below API 23 dialling goes ahead with no number check.
                        intent.setData(Uri.parse("tel:" + phone));
                        getCurrentActivity().startActivity(intent);
                    }
                });

    }

    /**
     * This is a field, not a local; launchWebCall sets it false before each check.
     */
    boolean canCallTag = false;

    /**
     * 校验本机号码是否为绑定专号的号码
     *
     * @param myPhone 本机手机号
     * @param promise 返回是否可拨打
     */
    @ReactMethod
    public void launchWebCall(final String myPhone, final Promise promise) {
        if (getCurrentActivity() == null) {
            WritableMap noScreen = Arguments.createMap();
            noScreen.putBoolean("canCallTag", false);
            promise.resolve(noScreen);
            return;
        }
        // One map is shared by both permission callbacks; whichever of them runs fills in
        // canCallTag and resolves the promise with it.
        WritableMap writableMap = Arguments.createMap();
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        TelecomManager telecomManager = (TelecomManager) getCurrentActivity().getSystemService(Context.TELECOM_SERVICE);
                        canCallTag = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (telecomManager != null) {
                                List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                                if (phoneAccountHandleList != null) {

                                    // Applies the same rule as vitualCall: a line number
                                    // containing myPhone, or an empty one, makes the result true.
                                    // This method only reports that result and places no call
                                    // itself.
                                    for (int i = 0; i < phoneAccountHandleList.size(); i++) {
                                        String phoneNumber = telecomManager.getLine1Number(phoneAccountHandleList.get(i));
                                        Log.e("本地手机号码===》", "phoneAccountHandleList===>" + phoneNumber);

                                        if (phoneNumber != null && phoneNumber.indexOf(myPhone) != -1) {
                                            Log.e("匹配手机号相同手机号码==indexOf=》", "phoneAccountHandleList===>" + phoneNumber);
                                            canCallTag = true;
                                        }

                                        if (CommUtil.isEmpty(phoneNumber)) {
                                            canCallTag = true;
                                            Toast.makeText(getCurrentActivity(), "系统获取手机号码失败,请确认拨打号码是否为绑定号码!", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    if (!canCallTag) {
                                        Toast.makeText(getCurrentActivity(), "绑定示例专号的手机号码不是本机号码，请在“个人中心-示例专号管理”中修改", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                            // If the telecom service or the account list is null, the value reported
                            // is false.
                            writableMap.putBoolean("canCallTag", canCallTag);
                        } else {
                            // Below API 23 the accounts cannot be inspected, so calling is
                            // reported as allowed.
                            canCallTag = true;
                            writableMap.putBoolean("canCallTag", true);
                        }
                        // A refused permission resolves false too, in onDenied.
                        promise.resolve(writableMap);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        writableMap.putBoolean("canCallTag", false);
                        promise.resolve(writableMap);
                    }
                });

    }


    /**
     * 发送短信
     *
     * @param phone   电话号码
     * @param message 内容
     */
    @ReactMethod
    public void sendMessage(final String phone, final String message) {
        if (getCurrentActivity() == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.SEND_SMS)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "发送短信权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您发送短信时使用发送短信权限，以方便您快速给客户发送信息";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // ACTION_SENDTO with an smsto: URI opens an SMS composer with the text
                        // prefilled under "sms_body"; the user still sends it. A refused
                        // permission does nothing.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        intent.putExtra("sms_body", message);
                        getCurrentActivity().startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                    }
                });


    }

    /**
     * Receives every activity result delivered to the React context, so it acts only on
     * REQUESTCODE_LOAD_CONTACTS before touching mPromise.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.d("onActivityResult", "requestCode---=" + requestCode + "---resultCode---=" + resultCode + "---data---=" + data);
            // RESULT_OK with REQUESTCODE_LOAD_CONTACTS resolves mPromise, and any other result for
            // that code (the picker cancelled) rejects it. A null intent or a contact without
            // numbers leaves mPromise as it was.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUESTCODE_LOAD_CONTACTS) {

                    // 取得联系人名字和号码
                    if (data != null) {
                        Uri contactData = data.getData();
                        if (contactData != null) {
                            // Reads the picked contact's own row to get its _ID and whether it has
                            // any phone numbers.
                            Cursor cursor = getCurrentActivity().managedQuery(contactData, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                if (hasPhoneNumber > 0) {
                                    // Numbers are stored in a separate phone table keyed by
                                    // CONTACT_ID, so a second query fetches them for this
                                    // contact's id.
                                    Cursor phoneCursor = getCurrentActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                    while (phoneCursor.moveToNext()) {
                                        String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                                        // Removes spaces, "+86" and hyphens, so "+86
                                        // 138-0000-1111" becomes "13800001111". The value is then
                                        // sent as "name-number".
                                        phone = phone.replace(" ", "").replace("+86", "").replace("-", "");
                                        // Runs once per number, but a JS promise settles only
                                        // once, so for a contact with several numbers JS sees the
                                        // first one.
                                        if (mPromise != null) {

                                            mPromise.resolve(name + "-" + phone);
                                        }

                                    }

                                    if (!phoneCursor.isClosed()) {
                                        phoneCursor.close();
                                    }
                                }

                            }

                        }
                    }
                }
            } else if (requestCode == REQUESTCODE_LOAD_CONTACTS && mPromise != null) {
                mPromise.reject("未选择联系人");
            }
        }
    };

    /**
     * 选择联系人，回传判断是不是有号码
     *
     * @param promise
     */
    @ReactMethod
    public void getContactInfo(final Promise promise) {
        if (getCurrentActivity() == null) {
            promise.reject("未选择联系人");
            return;
        }
        // Stored before the permission prompt so that onActivityResult can settle it later; a
        // refusal rejects through the local promise instead.
        mPromise = promise;
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.READ_CONTACTS)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "联系人权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您添加客户时使用您的联系人权限，以方便您快速添加姓名和联系电话";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        // Opens the picker on the current activity with the request code the
                        // listener is waiting for.
                        getCurrentActivity().startActivityForResult(intent, REQUESTCODE_LOAD_CONTACTS);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        promise.reject("联系人权限未打开");
                    }
                });


    }
}
