/*
 * Requests groups of runtime permissions through XXPermissions, each with a title and an
 * explanation that the interceptor shows. The outcome is reduced to agree or disagree on a
 * PermissionCallback. Every public method funnels into request() and differs only in title,
 * message text and permission list.
 */
package com.rallevel.agencyplus.utils;

import android.Manifest;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.common.Constant;

import java.util.List;

/**
 * 常用权限申请（XXPermissions + 用途说明），全部同意回调 agree()，否则 disagree()
 */
public class XPermissionUtils {

    /**
     * 拨号 + 读取电话状态（虚拟号双呼时匹配本机号码）
     */
    public static void requestCallPhoneAndStatePermission(Context context, PermissionCallback callback) {
        // The three permissions are asked for together, and agree() needs every one of them
        // granted.
        request(context, "拨号和电话状态权限", Constant.CALL_STATE_MESSAGE, callback,
                Permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
    }

    /**
     * 拨号
     */
    public static void requestCallPhonePermission(Context context, PermissionCallback callback) {
        request(context, "拨号权限", Constant.CALL_MESSAGE, callback, Permission.CALL_PHONE);
    }

    /**
     * 录制视频：相机 + 麦克风
     */
    public static void requestRecordVideoPermission(Context context, PermissionCallback callback) {
        request(context, "相机和麦克风权限", Constant.RECORD_VIDEO_MESSAGE, callback,
                Permission.CAMERA, Permission.RECORD_AUDIO);
    }

    /**
     * 存储
     */
    public static void requestStoragePermission(Context context, PermissionCallback callback) {
        // Permission.Group.STORAGE is an array of permissions, passed straight in as the varargs.
        request(context, "存储权限", Constant.STORAGE_MESSAGE, callback, Permission.Group.STORAGE);
    }

    /**
     * 拍照：相机
     */
    public static void requestTakePhotoPermission(Context context, PermissionCallback callback) {
        request(context, "相机权限", Constant.TAKE_PHOTO_MESSAGE, callback, Permission.CAMERA);
    }

    private static void request(final Context context, final String title, final String message,
                                final PermissionCallback callback, String... permissions) {
        XXPermissions.with(context)
                .permission(permissions)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        // The explanation shown is the app's display name followed by the message
                        // from Constant.
                        return context.getString(R.string.app_name) + message;
                    }

                    @Override
                    public String getTitle() {
                        return title;
                    }
                })
                .request(new OnPermissionCallback() {
                    // agree() fires only when every requested permission is granted.
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // 部分同意时 XXPermissions 随后还会回调 onDenied
                        if (all) {
                            callback.agree();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // Fires whether or not the user chose never to be asked again; the flag is
                        // not passed on, so callers cannot tell the two cases apart.
                        callback.disagree();
                    }
                });
    }
}
