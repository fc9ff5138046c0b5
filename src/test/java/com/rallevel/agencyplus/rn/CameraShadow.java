package com.rallevel.agencyplus.rn;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, plus what a device's camera does: takePicture hands the JPEG callback the
 * picture in {@link #picture} (Robolectric's gives an empty array), and a one-shot preview
 * callback gets one frame only; {@link #last} is the camera opened last, so a test can feed it
 * preview frames.
 */
@Implements(Camera.class)
public class CameraShadow extends ShadowCamera {

    static Camera last;
    static byte[] picture;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open() {
        last = ShadowCamera.open();
        return last;
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback == null ? null : (data, theCamera) -> {
            super.setOneShotPreviewCallback(null);
            callback.onPreviewFrame(data, theCamera);
        });
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, camera);
        }
    }
}
