/*
 * Drives the back camera through the android.hardware.Camera API. openDriver opens it and binds a
 * SurfaceHolder, startPreview and stopPreview toggle the preview, and closeDriver releases it. A
 * previewing flag makes repeated start or stop calls do nothing. takePicture needs an open camera
 * with its preview running. Its JPEG callback rotates the photo, maps a crop rectangle from view
 * coordinates onto the photo, writes the crop to the image directory and reports the path through
 * Callback.
 */
package com.rallevel.agencyplus.utils.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.logger.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 后置摄像头（android.hardware.Camera）：预览到 SurfaceView，拍照后按取景框裁剪并保存成 jpg
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private int orientation;//照片需要旋转的角度（与预览的显示方向一致）
    /**
     * Tracks whether the preview is running, so start and stop calls stay balanced.
     */
    private boolean previewing;

    public interface Callback {
        /**
         * @param imgPath 裁剪后图片的本地路径
         */
        void takeOver(String imgPath);
    }

    public CameraManager(Context context) {
        this.context = context;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开后置摄像头并绑定预览
     *
     * @param width  预览控件宽
     * @param height 预览控件高
     */
    public void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // the device has none.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("没有可用的后置摄像头");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The sensor orientation of camera 0 is read once and used both for the preview and for
        // rotating captured photos.
        Camera.getCameraInfo(0, info);
        orientation = info.orientation;
        theCamera.setDisplayOrientation(orientation);
        theCamera.setPreviewDisplay(holder);
        camera = theCamera;
        Logger.d("openDriver " + width + "x" + height + " orientation=" + orientation);
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Releasing the camera ends any preview, so the flag is reset along with it.
            previewing = false;
        }
    }

    /**
     * 拍照：照片按预览方向转正后，把 width×height 坐标系里的取景框 (x, y, cropWidth, cropHeight)
     * 按比例换算到照片上裁出来，保存到图片目录后回调路径
     */
    public void takePicture(final int x, final int y, final int cropWidth, final int cropHeight,
                            final int width, final int height, final Callback callback) {
        if (camera == null || !previewing) {
            Logger.w("takePicture() 摄像头没有打开");
            return;
        }
        // Cleared before capture because the camera stops its preview while taking the picture; a
        // second takePicture before the callback therefore fails the check above.
        previewing = false;
        camera.takePicture(null, null, (data, cam) -> {
            // 拍照后预览会停止，继续预览
            startPreview();
            // data is the JPEG image passed to the last callback argument of takePicture.
            Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (picture == null) {
                Logger.e("takePicture() 照片无法解码");
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // The photo is rotated by the same angle as the preview, and the filter flag smooths
            // the rotated pixels.
            Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            // Example: a 3000×4000 upright photo and a 1080×1440 view give a scale of about 2.78
            // on both axes, so a box at (100, 200) sized 800×600 becomes left 278, top 556,
            // 2222×1667.
            float scaleX = (float) upright.getWidth() / width;
            float scaleY = (float) upright.getHeight() / height;
            // Left and top are clamped at 0, and the width and height are capped so the crop never
            // runs past the photo's right or bottom edge.
            int left = Math.max(0, Math.round(x * scaleX));
            int top = Math.max(0, Math.round(y * scaleY));
            int w = Math.min(upright.getWidth() - left, Math.round(cropWidth * scaleX));
            int h = Math.min(upright.getHeight() - top, Math.round(cropHeight * scaleY));
            Bitmap cropped = Bitmap.createBitmap(upright, left, top, w, h);
            // The file is named after the capture time in milliseconds, inside the app's image
            // directory.
            String path = GlobeContext.getDirectoryPath(DirType.image) + "/" + System.currentTimeMillis() + ".jpg";
            try (FileOutputStream out = new FileOutputStream(path)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // On a save failure the callback is not called, the same as for a photo that
                // cannot be decoded.
                Logger.e("takePicture() 保存失败:" + e.getMessage());
                return;
            }
            callback.takeOver(path);
        });
    }
}
