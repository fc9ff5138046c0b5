/*
 * Implements the IPermission builder on top of the AndPermission library. The setters store the
 * context, the permission names and the callback, and start() passes them to AndPermission
 * together with a rationale that lets the request go ahead at once. Granted and denied results are
 * passed on to the stored Callback only if one was set.
 */
package com.rallevel.agencyplus.permission.impl;

import android.content.Context;

import com.rallevel.agencyplus.permission.IPermission;
import com.rallevel.agencyplus.permission.callback.Callback;
import com.rallevel.agencyplus.permission.setting.DefaultRationale;
import com.rallevel.agencyplus.permission.setting.PermissionSetting;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultPermissionImpl implements IPermission {

    private Context mContext;

    private String[] mPermissions;

    private Rationale mRationale = new DefaultRationale();

    private PermissionSetting mSetting;

    /**
     * Optional; when null, the results are dropped.
     */
    private Callback mCallback;

    @Override
    public IPermission with(Context context) {
        // Must be called before start(), because without a context start() does nothing.
        this.mContext = context;
        mSetting = new PermissionSetting(context);
        return this;
    }

    @Override
    public IPermission permissions(String... permissions) {
        // Replaces any earlier list; the varargs array is stored by reference.
        this.mPermissions = permissions;
        return this;
    }

    @Override
    public IPermission permissions(String[]... permissionGroup) {
        // Joins the groups in order and keeps duplicates, e.g. {A,B} and {B,C} give A,B,B,C.
        List<String> permissionList = new ArrayList<>();
        for (String[] permissions : permissionGroup) {
            permissionList.addAll(Arrays.asList(permissions));
        }
        this.mPermissions = permissionList.toArray(new String[permissionList.size()]);
        return this;
    }

    @Override
    public IPermission addCallback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public void start() {
        // Skips the request when with() or permissions() was never called, and then no callback
        // fires at all.
        if (mContext != null && mPermissions != null) {
            AndPermission.with(mContext)
                    .permission(mPermissions)
                    .rationale(mRationale)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Null check lets callers use start() without addCallback().
                            if (mCallback != null) {
                                mCallback.onGranted(permissions);
                            }
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (mCallback != null) {
                                mCallback.onDenied(permissions);
                            }
                        }
                    }).start();
        }
    }
}
