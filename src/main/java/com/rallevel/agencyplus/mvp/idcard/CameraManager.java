/*
 * Keeps one process-wide wrapper around the camera. IdCardActivity creates it with init, opens it
 * on a preview surface, starts the preview, and requests single preview frames, each delivered to
 * a handler as one message. openDriver caches the preview size and format and clears the framing
 * rectangle, which getFramingRect later rebuilds from that size. The previewing flag makes
 * repeated start and stop calls do nothing, and stopPreview must come before closeDriver to take
 * effect.
 */
package com.rallevel.agencyplus.mvp.idcard;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 身份证识别用的后置摄像头（单例）：预览，按需取一帧给解码线程，给出身份证取景框
 */
final class CameraManager {

    /**
     * 身份证宽高比 85.6mm × 54mm
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    /**
     * Set by init and never cleared, so it outlives any activity; get returns null before init.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private Camera.Size previewSize;
    private int previewFormat;
    private Rect framingRect;
    private boolean previewing;

    private CameraManager() {
    }

    static void init() {
        // A repeated init keeps the existing instance together with its open camera and state.
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    static CameraManager get() {
        return cameraManager;
    }

    void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的后置摄像头");
            }
            Camera.Parameters parameters = camera.getParameters();
            previewSize = parameters.getPreviewSize();
            previewFormat = parameters.getPreviewFormat();
            // Reset so the framing rectangle is recomputed from this camera's preview size.
            framingRect = null;
        }
        // Runs on every call, so calling again with a new surface rebinds the already open camera.
        camera.setPreviewDisplay(holder);
    }

    void closeDriver() {
        if (camera != null) {
            camera.release();
            // Nulling the camera lets a later openDriver open it again. previewing is reset
            // because release ends the preview.
            camera = null;
            previewing = false;
        }
    }

    void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    void stopPreview() {
        if (camera != null && previewing) {
            // Cancels any pending one-shot callback, so no frame is delivered after stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览：handler 收到 what，obj 为帧数据，arg1、arg2 为帧宽高
     */
    void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // Each request delivers at most one frame, so the caller must ask again after every
            // decode.
            camera.setOneShotPreviewCallback((data, theCamera) ->
                    handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget());
        }
    }

    /**
     * 预览帧格式（NV21）
     */
    int getPreviewFormat() {
        return previewFormat;
    }

    /**
     * 预览帧中央的身份证取景框：宽为帧宽的 80%，按身份证比例，帧坐标
     */
    Rect getFramingRect() {
        if (framingRect == null && previewSize != null) {
            // For a 1280×720 preview: width 1024, height (int)(1024 / 1.585) = 645, left 128, top
            // (720 − 645) / 2 = 37, giving Rect(128, 37, 1152, 682).
            int width = previewSize.width * 4 / 5;
            // The height is capped at the frame height, in which case the rectangle no longer
            // keeps the card's proportions.
            int height = Math.min((int) (width / CARD_RATIO), previewSize.height);
            int left = (previewSize.width - width) / 2;
            int top = (previewSize.height - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }
}
