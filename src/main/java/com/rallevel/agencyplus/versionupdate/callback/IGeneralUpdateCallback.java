package com.rallevel.agencyplus.versionupdate.callback;

/**
 * desc   : 普通更新回调
 */

public interface IGeneralUpdateCallback {
    /**
     * 用户取消了此次更新（或更新未能进行），非强制更新时回调
     */
    void onCancelUpdate();
}
