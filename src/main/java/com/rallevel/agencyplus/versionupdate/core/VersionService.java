/*
 * Runs one APK update mission as a state machine driven by events on the shared RxBus. On its
 * first start it opens the update dialog screen. A confirm event (98) moves it to the permission
 * screen, and a permission result (99) either starts the download or gives up. While downloading
 * it posts progress (100) to the screens and mirrors it in a notification. On success it turns the
 * notification into a tap-to-install entry, posts 101 and 104 and stops itself; on failure it
 * posts 102 and cancels the mission.
 */
package com.rallevel.agencyplus.versionupdate.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.HttpRequestUtils;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.versionupdate.activity.DownloadingActivity;
import com.rallevel.agencyplus.versionupdate.activity.PermissionDialogActivity;
import com.rallevel.agencyplus.versionupdate.activity.ShowUpdateActivity;
import com.rallevel.agencyplus.versionupdate.event.CommonEvent;
import com.rallevel.agencyplus.versionupdate.utils.AppUtils;

import java.io.File;

import io.reactivex.disposables.Disposable;
import okhttp3.Request;

/**
 * desc   : 执行更新任务的服务
 * 更新框(ShowUpdateActivity) -> 98确认 -> 存储权限(PermissionDialogActivity) -> 99授权 -> 下载(DownloadingActivity + 通知栏)
 * -> 101关闭下载框 + 104通知安装
 */

public class VersionService extends Service {

    /**
     * 当前任务的配置，由APKDownloadBuilder.excuteMission()设置，各更新界面从这里读取
     */
    public static APKDownloadBuilder sBuilder;

    private static final String CHANNEL_ID = "versionchecklib_download";
    /**
     * The same id is reused for every update, so progress and the final state replace one
     * notification instead of stacking.
     */
    private static final int NOTIFICATION_ID = 0x2019;

    /**
     * Of these states, only IDLE and WAIT_CONFIRM are tested, in onStartCommand, to decide whether
     * a start opens the dialog or re-shows it.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_WAIT_CONFIRM = 1;
    private static final int STATE_WAIT_PERMISSION = 2;
    private static final int STATE_DOWNLOADING = 3;

    private int mState = STATE_IDLE;
    private Disposable mDisposable;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotification;
    /**
     * Starts at -1 so the first progress value is always drawn, even when it is 0.
     */
    private int mLastProgress = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started without a mission: the service stops at once, and START_NOT_STICKY keeps the
        // system from restarting it.
        if (sBuilder == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Subscribes once per service instance; onDestroy disposes the subscription, so a new
        // instance subscribes again.
        if (mDisposable == null) {
            mDisposable = RxBusUtils.getDefault().toObserverable(CommonEvent.class).subscribe(this::receive);
        }
        // In WAIT_PERMISSION or DOWNLOADING, a repeated start does nothing beyond the null check
        // above.
        if (mState == STATE_IDLE) {
            mState = STATE_WAIT_CONFIRM;
            startUpdateActivity(ShowUpdateActivity.class);
        } else if (mState == STATE_WAIT_CONFIRM) {
            // A new mission while the update dialog is still open: the open screen shows it again
            // with the new bundle instead of a second screen being started.
            post(97, null);
        }
        return START_NOT_STICKY;
    }

    private void receive(CommonEvent commonEvent) {
        // The service also receives the events it posts itself (97, 100 to 104); those match no
        // case and are ignored.
        switch (commonEvent.getEventType()) {
            case 98://用户确认更新，申请存储权限
                mState = STATE_WAIT_PERMISSION;
                startUpdateActivity(PermissionDialogActivity.class);
                break;
            case 99://权限申请结果
                // Event 99 must carry a Boolean: true starts the download, and false ends the
                // mission as a refusal.
                if ((boolean) commonEvent.getData()) {
                    startDownload();
                } else {
                    giveUpUpdate();
                }
                break;
        }
    }

    private void startDownload() {
        mState = STATE_DOWNLOADING;
        // The notification is shown even without the downloading screen, so progress is always
        // visible somewhere.
        if (sBuilder.isShowDownloadingDialog()) {
            startUpdateActivity(DownloadingActivity.class);
        }
        showNotification();
        // Example: directory ".../Download/" and name "app.apk" give ".../Download/app.apk", which
        // is also the file handed to the install intent.
        final String path = sBuilder.getDownloadAPKPath() + sBuilder.getDownloadAPKName();
        HttpRequestUtils.getInstance().downLoadAsyn(sBuilder.getVersionBundle().getDownloadUrl(), path, new HttpRequestUtils.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.d("----APK下载失败-----" + e);
                // Event 102 closes the downloading screen first; the notification and a toast then
                // report the failure, and giveUpUpdate stops the service last.
                post(102, null);
                finishNotification(getString(R.string.versionchecklib_download_fail), null);
                ToastUtil.showToast(VersionService.this, getString(R.string.versionchecklib_download_fail));
                giveUpUpdate();
            }

            @Override
            public void onResponse(Object response) {
                // The install intent is wrapped in an immutable PendingIntent so that tapping the
                // finished notification opens the installer; FLAG_UPDATE_CURRENT refreshes an
                // earlier pending intent that uses the same request code.
                Intent installIntent = AppUtils.getInstallIntent(VersionService.this, new File(path));
                PendingIntent pendingIntent = PendingIntent.getActivity(VersionService.this, 0, installIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                finishNotification(getString(R.string.versionchecklib_download_finish), pendingIntent);
                post(101, null);
                //下载成功，由MainActivity弹框安装
                post(104, path);
                // Success ends the mission without going through cancelAllMission, so no cancel
                // callback fires.
                stopSelf();
            }

            @Override
            public void onProgress(int progress) {
                // Every progress value goes to the screens as event 100; the notification is
                // redrawn only when the percentage changes.
                post(100, progress);
                updateNotification(progress);
            }
        });
    }

    /**
     * 更新无法进行（权限被拒绝、下载失败）：强制更新回调onShouldForceUpdate()，然后取消任务
     */
    private void giveUpUpdate() {
        // Reached when permission is refused or the download fails. The force callback comes
        // first; cancelAllMission then stops this service and, when no force listener is set,
        // calls onCancelUpdate.
        if (sBuilder.getForceUpdateListener() != null) {
            sBuilder.getForceUpdateListener().onShouldForceUpdate();
        }
        VersionChecker.getInstance().cancelAllMission(this);
    }

    private void startUpdateActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        // NEW_TASK is required because these activities are started from a Service context, which
        // has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void post(int eventType, Object data) {
        CommonEvent commonEvent = new CommonEvent();
        commonEvent.setEventType(eventType);
        // Every event is marked successful; receivers tell outcomes apart by the type and the data
        // alone.
        commonEvent.setSuccessful(true);
        commonEvent.setData(data);
        RxBusUtils.getDefault().post(commonEvent);
    }

    private void showNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0; low importance keeps the progress
        // notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.versionchecklib_notification_channel), NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }
        // Ongoing stops the user from swiping the notification away during the download, and
        // only-alert-once keeps each update from alerting again; the maximum of 100 matches the
        // percentage progress.
        mNotification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(sBuilder.getNotificationBuilder().getIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.versionchecklib_downloading))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification.build());
    }

    private void updateNotification(int progress) {
        // Only a changed percentage is sent to the notification manager.
        if (progress == mLastProgress) {
            return;
        }
        mLastProgress = progress;
        // Example: progress 42 appends the progress string formatted with 42 to the downloading
        // text and fills the bar to 42 out of 100.
        mNotification.setContentText(getString(R.string.versionchecklib_downloading)
                + String.format(getString(R.string.versionchecklib_progress), progress))
                .setProgress(100, progress, false);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification.build());
    }

    private void finishNotification(String text, PendingIntent contentIntent) {
        // A maximum of 0 removes the bar. Clearing ongoing and setting auto-cancel let the user
        // dismiss the notification or clear it by tapping, which fires contentIntent when one is
        // given; it is null on failure.
        mNotification.setContentText(text)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification.build());
    }

    @Override
    public void onDestroy() {
        // Disposing ends the RxBus subscription, so a stopped service no longer reacts to events.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
