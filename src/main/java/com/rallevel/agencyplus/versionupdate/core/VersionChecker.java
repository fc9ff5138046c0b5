/*
 * Provides a lazily created singleton. Its cancelAllMission ends the current update mission by
 * stopping VersionService and, when the mission is not forced, tells the caller that it was
 * cancelled.
 */
package com.rallevel.agencyplus.versionupdate.core;

import android.content.Context;
import android.content.Intent;

/**
 * desc   : 更新任务的管理
 */

public class VersionChecker {

    private static VersionChecker sInstance;

    public static VersionChecker getInstance() {
        if (sInstance == null) {
            synchronized (VersionChecker.class) {
                if (sInstance == null) {
                    sInstance = new VersionChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * 取消所有更新任务：停止VersionService，非强制更新时回调onCancelUpdate()
     * （强制更新由checkForceUpdate()回调onShouldForceUpdate()）
     */
    public void cancelAllMission(Context context) {
        // The builder is read before stopService so its callbacks can still be reached; stopping
        // the service does not clear the static field.
        APKDownloadBuilder builder = VersionService.sBuilder;
        context.stopService(new Intent(context, VersionService.class));
        // The general cancel callback fires only when no force-update listener is set; a forced
        // mission gets onShouldForceUpdate from VersionService instead.
        if (builder != null && builder.getForceUpdateListener() == null && builder.getGeneralUpdateCallback() != null) {
            builder.getGeneralUpdateCallback().onCancelUpdate();
        }
    }
}
