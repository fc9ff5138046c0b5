/*
 * Receives the outcome of a permission request as lists of granted and denied permission names.
 */
package com.rallevel.agencyplus.permission.callback;

import java.util.List;

public interface Callback {

    /**
     * 权限通过
     */
    void onGranted(List<String> permissions);

    /**
     * 权限拒绝
     */
    void onDenied(List<String> permissions);
}
