/*
 * Fluent builder for a runtime permission request: each setter returns the builder for chaining,
 * and start() runs the request.
 */
package com.rallevel.agencyplus.permission;

import android.content.Context;

import com.rallevel.agencyplus.permission.callback.Callback;

public interface IPermission {

    /**
     * 设置Context
     */
    IPermission with(Context context);

    /**
     * 需要的权限，可以不同使用String[]
     */
    IPermission permissions(String... permissions);

    /**
     * Accepts whole permission groups, such as several String arrays, instead of single names.
     */
    IPermission permissions(String[]... permissionGroup);

    IPermission addCallback(Callback callback);

    void start();
}
