/*
 * Stand-in for the XXPermissions SDK (com.hjq.permissions.OnPermissionCallback), which is not
 * served here. onDenied has a default so callers may pass a lambda for onGranted alone.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied permissions
     * @param never       whether one of them was denied for good (the system will not ask again)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
