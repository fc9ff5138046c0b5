/*
 * Records audio for a JS caller into a timestamped .aac file and reports the outcome to a named JS
 * function. request() checks the microphone permission. If it is granted, request() starts a
 * MediaRecorderUtils on the main thread and shows a MediaRecorderDialog that follows the mic
 * volume; if not, it asks through XXPermissions. The recorder's callbacks close the dialog, clear
 * isRecord and send either a RecordResultBean or "-1". The stop, cancel and "ByHand" methods end
 * the current recording from outside. path, fnName and the recorder are shared by all these entry
 * points, so each new request() replaces them.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.RecordResultBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.JSInterface;
import com.rallevel.agencyplus.utils.MediaRecorderUtils;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.RxMainThreadUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.wedgit.MediaRecorderDialog;

import java.io.File;
import java.util.List;

public class Record {
    BaseActivity mActivity;
    /**
     * Holds the file of the latest request(). stopRecord() sends it to JS, and it stays null until
     * the first recording starts.
     */
    String path;
    MediaRecorderDialog mediaRecorderDialog;
    JSInterface mJSInterface;
    private MediaRecorderUtils mediaRecorderUtils;
    /**
     * The JS callback of the latest request(). The recorder callbacks and cancelByHand() report to
     * it.
     */
    private String fnName;
    /**
     * request() sets this, and the recorder callbacks and the ByHand methods clear it. Callers
     * read it through isRecord().
     */
    boolean isRecord;

    public Record(BaseActivity activity, JSInterface jsInterface) {
        mActivity = activity;
        mJSInterface = jsInterface;
    }

    public void request(String fnName) {
        this.fnName = fnName;

    PackageManager pm = mActivity.getPackageManager();
    // Checks the grant through PackageManager for this app's package. Recording starts at once
    // only when the grant is present.
    boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.RECORD_AUDIO", mActivity.getPackageName()));
    if(permission) {
        RxMainThreadUtils.getDefault().toMainThread(o -> {
            // The file is named by the current time in milliseconds, e.g. <audio
            // dir>/1234567890123.aac, so each request gets a new file.
            path = GlobeContext.getDirectoryPath(DirType.audio) + "/" + System.currentTimeMillis() + ".aac";
            Logger.d(path);
            File soundFile = new File(path);
            // An earlier recorder is stopped before it is replaced, so it does not keep recording
            // alongside the new one.
            if (mediaRecorderUtils != null) {
                mediaRecorderUtils.stopRecord();
            }
            isRecord = true;
            mediaRecorderUtils = new MediaRecorderUtils(soundFile, new MediaRecorderUtils.CallBack() {
                @Override
                public void updateMicStatus(final int volume) {
                    // The update is posted to the main thread, and it is dropped while the dialog
                    // has not yet been created.
                    if (mediaRecorderDialog != null) {
                        RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.setMicImg(volume));
                    }
                }

                @Override
                public void error(String msg) {
                    ToastUtil.showToast(mActivity, "录制语音失败，请稍后重试");
                    if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
                        RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.dismiss());
                    }
                    isRecord = false;
                    // Failure is reported as "-1", the same value that cancel() and cancelByHand()
                    // send.
                    mJSInterface.sendInfoToJs(fnName, "-1");
                }

                @Override
                public void stop(long time) {
                    if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
                        RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.dismiss());
                    }
                    isRecord = false;
                    // The file of this recorder, not path, which a later request() overwrites.
                    RecordResultBean recordResultBean = new RecordResultBean(soundFile.getPath(), time);
                    mJSInterface.sendJsonBeanToJs(fnName, recordResultBean);
                }

                @Override
                public void cancel() {
                    if (null != mediaRecorderDialog && mediaRecorderDialog.isShowing()) {
                        RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.dismiss());
                    }
                    isRecord = false;
                    mJSInterface.sendInfoToJs(fnName, "-1");
                }
            });
            // Recording starts before the dialog exists, because the dialog is created in a
            // separate main-thread task posted after this call.
            mediaRecorderUtils.startRecord();

                //录制声音的dialog
                RxMainThreadUtils.getDefault().toMainThread(o1 -> {
                    mediaRecorderDialog = new MediaRecorderDialog(mActivity);
                    mediaRecorderDialog.show();
                });

        });
    }else{
        // Without the permission, no recording starts in this call, and the grant callback does
        // nothing, so another request() is needed to record.
        XXPermissions.with(mActivity)
                .permission(Permission.RECORD_AUDIO)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        // Tells the user why the microphone is needed, prefixed with the app name.
                        return mActivity.getString(R.string.app_name) + "将在您进行语音输入时使用麦克风权限，以记录您的声音并转化成文字";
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
                        // On denial, a toast asks the user to turn on the microphone permission in
                        // the app's permission settings.
                        Toast.makeText(mActivity, "没有语音权限，请到管理权限开启语音权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    }

    //结束录音
    public void stopRecord(String fnName) {
        // Stops and drops the recorder, closes the dialog and sends path to the given function.
        // path is the last request()'s file, or null if no recording ever started.
        if (mediaRecorderUtils != null) {
            mediaRecorderUtils.stopRecord();
            mediaRecorderUtils = null;
        }
        if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
            RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.dismiss());
        }
        mJSInterface.sendInfoToJs(fnName, path);
    }

    //取消录音
    public void cancelRecord(String fnName) {
        // Discards the recorder without sending anything to JS from here and without changing
        // isRecord.
        if (mediaRecorderUtils != null) {
            mediaRecorderUtils.cancelRecord();
            mediaRecorderUtils = null;
        }
        if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
            RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.dismiss());
        }
    }

    public void showCancelRecord(final boolean recordAnimationTag, String fnName) {
        Logger.d("recordAnimationTag===>" + recordAnimationTag);
        // Posts the cancel-hint state to the dialog on the main thread, but only if a dialog has
        // been created.
        if (null != mediaRecorderDialog) {
            RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.canceling(recordAnimationTag));
        }
    }

    public void cancelByHand() {
        // Clears isRecord first, then cancels and reports "-1" to the function stored by the last
        // request().
        isRecord = false;
        if (mediaRecorderUtils != null) {
            mediaRecorderUtils.cancelRecord();
            mediaRecorderUtils = null;
        }
        if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
            RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.dismiss());
        }
        mJSInterface.sendInfoToJs(fnName, "-1");
    }

    public void overByHand() {
        // Stops the recorder as stopRecord() does, but sends nothing to JS from here.
        isRecord = false;
        if (mediaRecorderUtils != null) {
            mediaRecorderUtils.stopRecord();
            mediaRecorderUtils = null;
        }
        if (mediaRecorderDialog != null && mediaRecorderDialog.isShowing()) {
            RxMainThreadUtils.getDefault().toMainThread(o -> mediaRecorderDialog.dismiss());
        }
    }

    public void canceling(boolean recordAnimationTag ) {
        // Unlike showCancelRecord(), this calls the dialog on the caller's thread, and only while
        // a recorder exists.
        if (mediaRecorderUtils != null && mediaRecorderDialog != null) {
            mediaRecorderDialog.canceling(recordAnimationTag);
        }
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void release() {
        // Stops any running recorder and drops the activity, and leaves the dialog and the JS
        // interface as they are.
        if (mediaRecorderUtils != null) {
            mediaRecorderUtils.stopRecord();
            mediaRecorderUtils = null;
        }
        mActivity = null;
    }
}
