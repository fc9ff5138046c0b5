/*
 * Single-method callback run when the user turns down a forced update;
 * VersionBaseActivity.checkForceUpdate calls it.
 */
package com.rallevel.agencyplus.versionupdate.callback;

/**
 * desc   : 强制更新回调，设置后更新框不能关闭，用户放弃更新时回调
 */

public interface IForceUpdateCallback {
    void onShouldForceUpdate();
}
