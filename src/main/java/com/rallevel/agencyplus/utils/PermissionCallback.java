/*
 * Declares the pair of callbacks that a permission request reports its result to.
 */
package com.rallevel.agencyplus.utils;

/**
 * 权限申请结果回调：全部同意走 agree()，否则走 disagree()
 */
public interface PermissionCallback {

    void agree();

    void disagree();
}
