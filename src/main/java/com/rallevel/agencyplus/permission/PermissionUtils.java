/*
 * Entry point that returns a new builder on each call, so no request state is shared between
 * requests.
 */
package com.rallevel.agencyplus.permission;

import com.rallevel.agencyplus.permission.impl.DefaultPermissionImpl;

public class PermissionUtils {

    public static IPermission newRequest() {
        return new DefaultPermissionImpl();
    }
}
