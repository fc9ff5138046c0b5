/*
 * Static helpers callable from anywhere: the Application context, resources, toasts, network
 * state, version info, and intents to dial, text or email. The last Activity passed to init() is
 * kept in a static field. It is used to start those intents and to request the call permission.
 * Without it, intents start from the Application as a new task. callPhone joins the permission
 * flow by posting a PermissionEvent on the RxBus before asking for the permission, so the result
 * handler can dial the saved number.
 */
package com.rallevel.agencyplus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.event.PermissionEvent;
import com.rallevel.agencyplus.net.NetUtils;

/**
 * 旧版界面工具：全局上下文、资源、Toast、版本、打电话/发短信/发邮件。
 * getContext 是 Application，界面创建前也可用；打电话等需要界面的操作用 init 传入的当前 Activity。
 */
public class UIUtils {
    /**
     * 打电话权限的请求码，activity.BaseActivity.onRequestPermissionsResult 按它拨号
     */
    private static final int REQUEST_CALL_PHONE = 200;

    /**
     * Holds whichever Activity called init() last; each new screen overwrites it, and nothing here
     * clears it.
     */
    private static Activity mActivity;

    /**
     * 每个界面创建时调用，记下当前 Activity
     */
    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static void showToast(String msg, int duration) {
        // These toast helpers call Toast directly, so unlike ToastUtil they must be called on the
        // main thread.
        Toast.makeText(getContext(), msg, duration).show();
    }

    public static void showToastShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as not
        // connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getVersionCode() {
        // Both version lookups are delegated to NetUtils with the application context.
        return NetUtils.getVersionCode(getContext());
    }

    public static String getVersionName() {
        return NetUtils.getVersion(getContext());
    }

    /**
     * 直接拨号；没有打电话权限时先发出 PermissionEvent("phone", 号码) 再申请权限，
     * 授权后由 BaseActivity 用这个号码再调一次
     */
    public static void callPhone(String number) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // The event is posted before the request, so the number is already waiting when the
            // grant result arrives; no call is made on this path.
            RxBusUtils.getDefault().post(new PermissionEvent(Constant.PermissionConstant.PERMISSION_PHONE, number));
            // The request goes through the stored Activity, so init() must have been called first.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            return;
        }
        // ACTION_CALL dials at once without a confirmation screen, which is why the permission is
        // needed.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /**
     * 打开短信编辑界面
     */
    public static void sendSms(String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // "sms_body" is the extra that messaging apps read as the prefilled text.
        intent.putExtra("sms_body", body);
        startActivity(intent);
    }

    /**
     * 打开邮件编辑界面
     */
    public static void sendEmail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(intent);
    }

    /**
     * 从当前 Activity 启动；还没有界面时从 Application 以新任务启动
     */
    private static void startActivity(Intent intent) {
        if (mActivity != null) {
            mActivity.startActivity(intent);
        } else {
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise the framework throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
