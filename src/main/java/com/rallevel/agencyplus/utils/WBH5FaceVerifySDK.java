/*
 * Bridges a WebView file-chooser request to the device's video recorder. recordVideoForApi21
 * starts a capture on the front camera and keeps the WebView's callback.
 * receiveH5FaceVerifyResult, called from the host Activity's onActivityResult, hands the recorded
 * video back. One process-wide instance holds at most one pending callback between those two
 * calls. The WebView expects every chooser callback to get a value, even null, before it will
 * accept another file request.
 */
package com.rallevel.agencyplus.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * H5 人脸核身（腾讯云/微众）录制视频：H5 页面要求上传视频时，用前置摄像头录一段视频交给 WebView 的文件选择回调。
 * 核身本身由 H5 页面和其服务端完成，这里只负责录像和回传。
 */
public class WBH5FaceVerifySDK {
    // RNActivity.onActivityResult 按 17 转交结果
    private static final int VIDEO_REQUEST = 0x11;

    /**
     * Created lazily, under the class lock, by getInstance().
     */
    private static WBH5FaceVerifySDK instance;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    /**
     * 打开前置摄像头录像，结果在 receiveH5FaceVerifyResult 中回传给 filePathCallback
     */
    public void recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // This extra asks the camera app to start on the front camera; an app that ignores it
        // opens its default camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        try {
            activity.startActivityForResult(intent, VIDEO_REQUEST);
            // The callback is stored only after the launch succeeds, so a failed launch leaves no
            // stale callback behind.
            mUploadCallbackAboveL = filePathCallback;
        } catch (ActivityNotFoundException e) {
            // 没有可录像的应用：结束这次文件选择
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * @return 是否是录像的请求（是则已把结果交给 H5）
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left for the caller to handle.
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        if (mUploadCallbackAboveL != null) {
            // A cancelled recording or a result without data gives null, which tells the WebView
            // that no file was chosen.
            Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
            mUploadCallbackAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared so that a second result with the same code does not reuse a callback already
            // answered.
            mUploadCallbackAboveL = null;
        }
        return true;
    }
}
