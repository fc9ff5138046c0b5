/*
 * Downloads an APK from the "url" extra on a worker thread, showing progress in notification 0,
 * then launches the package installer or shows a failure notice and stops itself. onStartCommand
 * picks the target file (the jike_plus folder on external storage when mounted, otherwise under
 * the cache dir), posts the first notification and starts updateRunnable. downloadUpdateFile
 * streams bytes to that file while updating the shared builder. The runnable then hands
 * DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to updateHandler, which installs or reports failure on the
 * main thread.
 */
package com.rallevel.agencyplus.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateService extends Service {
    /**
     * TAG
     */
    private final String TAG = "VersionUpdateService";
    /**
     * Set only by hasSDCard; once it becomes true, it stays true for the life of this service
     * instance.
     */
    boolean sdCardFlag = false;
    /**
     * Shared by onStartCommand, showNotification and downloadUpdateFile, so the worker thread and
     * the main thread both update the same notification 0 through it.
     */
    Notification.Builder builder;
    /* 下载包安装路径 */
    private File updateFile = null;
    /**
     * 文件名
     */
    private String fileName = "";

    /* 通知管理器 */
    private NotificationManager updateNotificationManager = null;

    /* 通知 */
    private Notification updateNotification = null;

    /* 通知栏跳转Intent */
    private Intent updateIntent = null;

    private PendingIntent updatePendingIntent = null;

    /* 下载url */
    private String downloadUrl = "";

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        // Returning null means the service can only be started with an intent, never bound.
        return null;
    }

    /**
     * 是否包含sd卡
     *
     * @return
     */
    private boolean hasSDCard() {
        if (Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())) {
            // True when external storage is in the MEDIA_MOUNTED state, meaning it is mounted with
            // read and write access.
            sdCardFlag = true;
        }
        return sdCardFlag;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("url");
        LogUtils.d(TAG, "downloadUrl = " + downloadUrl);
        /**
         * 截取文件名
         */
        if (!CommonUtils.isEmpty(downloadUrl)) {
            // The file name is everything after the last slash, so a/b/app.apk gives app.apk. With
            // no slash, lastIndexOf returns -1 and the whole string is used.
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        }

        /**
         * 判断是否有sd卡
         */
        if (hasSDCard()) {
            // An earlier download with the same name is deleted so the new file starts empty, and
            // mkdirs creates jike_plus when it is missing.
            File file = new File(Environment.getExternalStorageDirectory() + "/jike_plus/", fileName);
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            updateFile = new File(Environment.getExternalStorageDirectory() + "/jike_plus/", fileName);
        } else {
            // Without mounted external storage, the APK goes into a jike_plus folder under the
            // app's cache directory.
            File newFile = new File(getCacheDir() + "/jike_plus");
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.mkdir();
            updateFile = new File(newFile.getAbsolutePath(), fileName);
        }
        LogUtils.d(TAG, "apk路径 = " + updateFile.getAbsolutePath());
        /**
         * 第一部分
         */
        this.updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new Notification.Builder(this);
        this.updateIntent = new Intent();
        this.updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        this.builder.setContentTitle(UIUtils.getString(R.string.app_name))
                .setContentText("开始下载")
                .setContentIntent(updatePendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.app_icon)
                .setAutoCancel(false);
        // Notification id 0 is reused by showNotification and the download loop, so they all
        // update this one entry instead of stacking new ones.
        this.updateNotificationManager.notify(0, builder.build());
        /**
         * 第二部分
         */
        Thread updateThread = new Thread(new updateRunnable()); //新建新线程
        updateThread.start(); //启动新线程
        // START_REDELIVER_INTENT asks the system to redeliver this same intent, url included, if
        // the process is killed before the service stops.
        return Service.START_REDELIVER_INTENT;
    }


    /**
     * 设置通知栏
     *
     * @param contentTitle
     * @param contentText
     */
    public void showNotification(CharSequence contentTitle, CharSequence contentText) {
        // Rebuilds notification 0 from the shared builder, so any progress bar set during the
        // download remains alongside the new text.
        Intent updateIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        builder.setContentTitle(contentTitle);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(contentText);
        updateNotification = this.builder.build();
        updateNotificationManager.notify(0, updateNotification);
    }

    /**
     * Built with no explicit Looper during service construction, so it binds to the main thread,
     * where the install and failure steps run after the worker posts its result.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    Uri uri = Uri.fromFile(updateFile);
                    //安装
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // This MIME type routes the file URI to the package installer.
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is required because startActivity is called from a Service rather
                    // than an Activity.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    updatePendingIntent = PendingIntent.getActivity(VersionUpdateService.this, 0, installIntent, 0);

                    // Clears the progress notification before handing the file to the installer.
                    updateNotificationManager.cancelAll();
                    startActivity(installIntent);
                    stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    // On failure, notification 0 stays up with the failure text after the service
                    // stops.
                    showNotification(getString(R.string.app_name), "下载失败，请Clear并返回重新下载");
                    stopSelf();
                    break;
                default:
                    // Any other message code just stops the service.
                    stopSelf();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Result codes carried in Message.what from updateRunnable to updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    /**
     * 下载包
     *
     * @param downloadUrl
     * @param saveFile
     * @return
     * @throws Exception
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        Log.i("url路径", downloadUrl);
        // downloadCount holds the last reported percentage threshold, and stepCount is the 4-point
        // gap between progress notifications.
        int downloadCount = 0;
        int totalSize = 0;
        int stepCount = 4;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        int per;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // Taken from the response's Content-Length header and used as the 100% mark.
            int updateTotalSize = httpConnection.getContentLength();
            // Any status other than 200 throws, which updateRunnable turns into DOWNLOAD_FAIL.
            if (httpConnection.getResponseCode() == 200) {
                is = httpConnection.getInputStream();
                fos = new FileOutputStream(saveFile, false);
                byte[] buffer = new byte[4096];
                int readsize;
                while ((readsize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readsize);
                    totalSize += readsize;
                    // Integer arithmetic: 3000 of 10000 bytes gives 30.
                    per = totalSize * 100 / updateTotalSize;
                    //为了防止频繁的通知导致应用吃紧，百分比超过上次通知值加4才通知一次
                    if (downloadCount == 0 || (totalSize * 100 / updateTotalSize) - stepCount > downloadCount) {
                        downloadCount += stepCount;
                        builder.setProgress(100, per, false).
                                setContentText("正在下载：" + per + "%");
                        updateNotificationManager.notify(0, builder.build());
                    }
                }
            } else {
                throw new Exception("fail!");
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // Returns the number of bytes written; updateRunnable does not use it.
        return totalSize;
    }

    /**
     * 更新执行
     */
    private class updateRunnable implements Runnable {
        /**
         * The message is obtained when the runnable is constructed in onStartCommand, and run sets
         * its what before sending it.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            // Success is the default; only an exception from downloadUpdateFile switches the
            // message to DOWNLOAD_FAIL.
            message.what = DOWNLOAD_COMPLETE;
            try {
                downloadUpdateFile(downloadUrl, updateFile);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("updateRunnable", "" + ex.getMessage());
                message.what = DOWNLOAD_FAIL;
            }
            // Hands the result to the main-thread handler, which installs or reports failure and
            // then stops the service.
            updateHandler.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
    }

    /**
     * The overridden onStartCommand does not call super, so this method is not reached through it.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.d(TAG, "onStart");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

}
