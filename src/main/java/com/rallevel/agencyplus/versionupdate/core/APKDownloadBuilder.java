/*
 * Collects the settings for one APK update mission: where to save the file, what the update dialog
 * shows along with the download URL, the notification icon, whether a downloading screen appears,
 * and the callbacks for a cancelled or forced update. Setters return the builder, so calls can be
 * chained. excuteMission fills in a default save directory, publishes the builder through the
 * static VersionService.sBuilder field and starts VersionService, which reads every setting back
 * through the getters. Only one mission is held at a time, because a later call replaces the
 * static reference.
 */
package com.rallevel.agencyplus.versionupdate.core;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rallevel.agencyplus.versionupdate.callback.IDownloadingDialogListener;
import com.rallevel.agencyplus.versionupdate.callback.IForceUpdateCallback;
import com.rallevel.agencyplus.versionupdate.callback.IGeneralUpdateCallback;
import com.rallevel.agencyplus.versionupdate.callback.IVersionDialogCallback;

import java.io.File;

/**
 * desc   : APK下载更新的配置，excuteMission()后交给VersionService执行
 */

public class APKDownloadBuilder {

    /**
     * No setter exists for this field, so it is always the default that excuteMission picks, a
     * directory ending in a separator to which the file name is appended directly.
     */
    private String downloadAPKPath;
    private String downloadAPKName;
    private UIData versionBundle;
    private NotificationBuilder notificationBuilder;
    private boolean showDownloadingDialog;
    // Nothing sets these three, so the default dialogs and the normal download are always used.
    private boolean silentDownload;
    private IVersionDialogCallback versionDialogCallback;
    private IDownloadingDialogListener downloadingDialogListener;
    private IGeneralUpdateCallback generalUpdateCallback;
    private IForceUpdateCallback forceUpdateListener;

    /**
     * 开始更新任务：弹出更新框 -> 确认 -> 存储权限 -> 下载 -> 通知安装
     */
    public void excuteMission(Context context) {
        //下载目录为应用外部存储的Download目录，以分隔符结尾，文件名直接拼在后面
        if (downloadAPKPath == null) {
            downloadAPKPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
        }
        // The builder reaches the service through a static field instead of the Intent, so it must
        // be assigned before startService; the service stops itself at once if it finds the field
        // null.
        VersionService.sBuilder = this;
        // Calling this again while the service is running does not restart the flow: the service
        // only re-shows the dialog if it is still waiting for the user to confirm.
        context.startService(new Intent(context, VersionService.class));
    }

    public String getDownloadAPKPath() {
        return downloadAPKPath;
    }

    public String getDownloadAPKName() {
        return downloadAPKName;
    }

    public APKDownloadBuilder setDownloadAPKName(String downloadAPKName) {
        this.downloadAPKName = downloadAPKName;
        return this;
    }

    public UIData getVersionBundle() {
        return versionBundle;
    }

    /**
     * Must be set before the download starts, because the download URL is read from this bundle at
     * that point.
     */
    public APKDownloadBuilder setVersionBundle(UIData versionBundle) {
        this.versionBundle = versionBundle;
        return this;
    }

    public NotificationBuilder getNotificationBuilder() {
        return notificationBuilder;
    }

    /**
     * Must be set before the download starts, because VersionService reads its icon directly when
     * it builds the progress notification.
     */
    public APKDownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public boolean isShowDownloadingDialog() {
        return showDownloadingDialog;
    }

    /**
     * When true, VersionService opens DownloadingActivity as the download begins; the progress
     * notification is shown either way.
     */
    public APKDownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public IVersionDialogCallback getVersionDialogCallback() {
        return versionDialogCallback;
    }

    public IDownloadingDialogListener getDownloadingDialogListener() {
        return downloadingDialogListener;
    }

    public IGeneralUpdateCallback getGeneralUpdateCallback() {
        return generalUpdateCallback;
    }

    public APKDownloadBuilder setGeneralUpdateCallback(IGeneralUpdateCallback generalUpdateCallback) {
        this.generalUpdateCallback = generalUpdateCallback;
        return this;
    }

    public IForceUpdateCallback getForceUpdateListener() {
        return forceUpdateListener;
    }

    /**
     * A non-null listener makes the mission a forced one: giveUpUpdate calls onShouldForceUpdate,
     * and cancelAllMission then skips the general cancel callback.
     */
    public APKDownloadBuilder setForceUpdateListener(IForceUpdateCallback forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }
}
