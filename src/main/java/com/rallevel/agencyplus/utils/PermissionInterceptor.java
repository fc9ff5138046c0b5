/*
 * Subclasses supply only the title and message. requestPermissions shows them in a dialog that
 * must be answered with one of its two buttons before the com.hjq.permissions flow goes on.
 */
package com.rallevel.agencyplus.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 权限申请拦截器：系统申请之前先说明用途（标题和说明由调用方给出），用户同意后才发起系统申请，
 * 不同意则按拒绝回调。
 */
public abstract class PermissionInterceptor implements IPermissionInterceptor {

    public abstract String getTitle();

    public abstract String getMessage();

    @Override
    public void requestPermissions(final Activity activity, final List<String> allPermissions,
                                   final OnPermissionCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setCancelable(false)
                .setPositiveButton("去授权", (dialog, which) -> {
                    dialog.dismiss();
                    // Calls the interface's default implementation, which makes the real system
                    // request with the same arguments.
                    IPermissionInterceptor.super.requestPermissions(activity, allPermissions, callback);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        // Reports every requested permission as denied. The boolean is false, the
                        // value the library uses for a denial that is not permanent.
                        callback.onDenied(allPermissions, false);
                    }
                })
                .show();
    }
}
