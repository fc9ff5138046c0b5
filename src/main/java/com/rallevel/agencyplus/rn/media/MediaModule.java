/*
 * Gives React Native playback of audio files and recording into a new AAC file, with a native
 * recording dialog. startRecord checks the microphone permission, creates a MediaRecorderUtils for
 * a timestamped file in the audio directory and shows a MediaRecorderDialog. The module is the
 * recorder's CallBack, so volume updates drive the dialog image, and the stop and error callbacks
 * settle mPromise. stopRecord and the recorder's stop callback resolve with the file path, while
 * cancelRecord discards the recording and closes the dialog without settling the promise. Only one
 * player and one recorder are kept, and starting another stops the previous one first.
 */
package com.rallevel.agencyplus.rn.media;

import android.Manifest;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.utils.MediaPlayerUtils;
import com.rallevel.agencyplus.utils.MediaRecorderUtils;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.wedgit.MediaRecorderDialog;

import java.io.File;
import java.util.List;

public class MediaModule extends ReactContextBaseJavaModule implements MediaRecorderUtils.CallBack {

    private MediaPlayerUtils mediaPlayerUtils;
    private MediaRecorderUtils mediaRecorderUtils;
    /**
     * Promise of the latest startRecord that began recording; stopRecord, stop and error settle
     * it.
     */
    private Promise mPromise;
    private MediaRecorderDialog mediaRecorderDialog;
    /**
     * Path of the file being recorded, returned when recording stops.
     */
    private String path;

    public MediaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MediaModule";
    }

    /**
     * Each call stops the previous player and creates a new one, so only one file plays at a time.
     */
    @ReactMethod
    public void play(String path) {
        if (mediaPlayerUtils != null) {
            mediaPlayerUtils.stop();
        }
        mediaPlayerUtils = new MediaPlayerUtils(path);
        mediaPlayerUtils.start();
    }

    @ReactMethod
    public void stopPlay() {
        if (mediaPlayerUtils != null) {
            mediaPlayerUtils.stop();
        }
    }


    @ReactMethod
    public void startRecord(final Promise promise) {
        if (getCurrentActivity() == null) return;
        // Checks the permission directly through PackageManager: if it is already granted,
        // recording starts at once; otherwise the XXPermissions flow runs instead.
        boolean granted = getCurrentActivity().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getCurrentActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            this.mPromise = promise;
            // The file is named after System.currentTimeMillis() with an .aac suffix, for example
            // 1234567890123.aac inside the audio directory.
            path = GlobeContext.getDirectoryPath(DirType.audio) + "/" + System.currentTimeMillis() + ".aac";
            Logger.d(path);
            // A recorder left over from an earlier start is stopped before it is replaced.
            if (mediaRecorderUtils != null) {
                mediaRecorderUtils.stopRecord();
            }
            mediaRecorderUtils = new MediaRecorderUtils(new File(path), this);
            mediaRecorderUtils.startRecord();
            mediaRecorderDialog = new MediaRecorderDialog(getCurrentActivity());
            mediaRecorderDialog.show();
        } else {
            XXPermissions.with(getCurrentActivity())
                    .permission(Permission.RECORD_AUDIO)
                    .interceptor(new PermissionInterceptor() {
                        @Override
                        public String getMessage() {
                            return getCurrentActivity().getString(R.string.app_name) + "将在您进行语音输入时使用麦克风权限，以记录您的声音并转化成文字";
                        }

                        @Override
                        public String getTitle() {
                            return "麦克风权限";
                        }
                    })
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Rejects the promise passed to this call, since mPromise is not set
                            // in this branch.
                            if (promise != null) {
                                promise.reject("没有权限");
                            }
                        }
                    });
        }
    }

    /**
     * mPromise is not cleared here, so a later stop or error callback targets the same promise.
     */
    @ReactMethod
    public void stopRecord() {
        if (mediaRecorderUtils != null) {
            mediaRecorderUtils.stopRecord();
            mediaRecorderUtils = null;
        }
        if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
            mediaRecorderDialog.dismiss();
        }
        if (mPromise != null) {
            mPromise.resolve(path);
        }
    }

    /**
     * Leaves mPromise unsettled, and the cancel callback below does nothing either.
     */
    @ReactMethod
    public void cancelRecord() {
        if (mediaRecorderUtils != null) {
            mediaRecorderUtils.cancelRecord();
            mediaRecorderUtils = null;
        }
        if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
            mediaRecorderDialog.dismiss();
        }
    }

    /**
     * Only changes what the dialog shows; the recording itself keeps running.
     */
    @ReactMethod
    public void showCancelRecord(boolean cancel) {
        if (mediaRecorderDialog != null) {
            mediaRecorderDialog.canceling(cancel);
        }
    }

    /**
     * Recorder callback that forwards each volume reading to the dialog image.
     */
    @Override
    public void updateMicStatus(int volume) {
        if (mediaRecorderDialog != null) {
            mediaRecorderDialog.setMicImg(volume);
        }

    }

    /**
     * Rejects the current promise with the message the recorder reports.
     */
    @Override
    public void error(String message) {
        if (mPromise != null) {
            mPromise.reject(message);
        }
    }

    /**
     * Ignores duration and, like stopRecord, resolves with path after closing the dialog.
     */
    @Override
    public void stop(long duration) {
        if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
            mediaRecorderDialog.dismiss();
        }
        if (mPromise != null) {
            mPromise.resolve(path);
        }
    }

    @Override
    public void cancel() {

    }
}
