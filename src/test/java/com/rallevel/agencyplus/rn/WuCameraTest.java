/*
 * Exercises the WuCameraView component through CameraShadow. Firing its surface callbacks starts a
 * preview. startTake then takes a picture, cuts it to the crop box scaled from JS's frame to the
 * picture, uploads it and emits onTakeOver with the URL. close and open release the camera and
 * open a new one. CameraShadow.last holds the newest camera and CameraShadow.picture the bytes a
 * capture returns, so tests compare camera instances to tell a reopen from reuse.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import androidx.appcompat.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "WuCameraView": preview, take a picture cut to the crop box, upload it, onTakeOver with its URL; close, open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraShadow.class)
public class WuCameraTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = RnHost.start();
        // One back-facing camera is registered at id 0. last is cleared so a test sees null until
        // its own view opens a camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CameraShadow.last = null;
    }

    private View openView() {
        View view = RnHost.createView("WuCameraView", 7, host);
        SurfaceView preview = view.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        // The callbacks are copied to an array first, so a callback that changes the holder's list
        // does not disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        return view;
    }

    private static WritableArray cropBox() {
        // the crop box in JS's 200x150 frame: the middle half
        WritableMap box = Arguments.createMap();
        // Scaled by 2 to the 400x300 picture, this box covers x 100 to 300 and y 60 to 210, which
        // gives a 200x150 result.
        box.putInt("x", 50);
        box.putInt("y", 30);
        box.putInt("cropWidth", 100);
        box.putInt("cropHeight", 75);
        box.putInt("width", 200);
        box.putInt("height", 150);
        WritableArray args = Arguments.createArray();
        args.pushMap(box);
        return args;
    }

    @Test
    public void takenPictureIsCutUploadedAndSent() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View view = openView();
        assertTrue(shadowOf(CameraShadow.last).isPreviewing());
        // the camera's 400x300 picture: left half red, right half white
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(Media.image(400, 300, 0xffd02020), "jpg", jpeg);
        CameraShadow.picture = jpeg.toByteArray();

        RnHost.command("WuCameraView", view, "startTake", cropBox());
        TestEnv.waitFor(() -> !RnHost.events("onTakeOver").isEmpty());

        Map<String, Object> event = RnHost.events("onTakeOver").get(0);
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(RnHost.fetch((String) event.get("imageUrl"))));
        assertEquals(200, picture.getWidth());
        assertEquals(150, picture.getHeight());
        // Result x 10 maps to picture x 110, in the red half, so red is near 0xd0. x 190 maps to
        // picture x 290, in the white half, so blue is near 0xff. The delta of 8 allows for JPEG
        // loss.
        assertEquals(0xd0, picture.getRGB(10, 75) >> 16 & 0xff, 8);
        assertEquals(0xff, picture.getRGB(190, 75) & 0xff, 8);
        Camera first = CameraShadow.last;
        // close releases the camera; open then gets a new instance that is previewing again.
        RnHost.command("WuCameraView", view, "close", null);
        assertTrue(shadowOf(first).isReleased());
        RnHost.command("WuCameraView", view, "open", null);
        assertTrue(CameraShadow.last != first && shadowOf(CameraShadow.last).isPreviewing());
    }

    /** A surface destroyed and made again (the app sent to the background and back) gets a new preview. */
    @Test
    public void newSurfaceReopensThePreview() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View view = openView();
        Camera first = CameraShadow.last;
        SurfaceView preview = view.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            // Destroying and recreating the surface releases the old camera and opens a new one
            // with a fresh preview.
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(first).isReleased());
        assertTrue(CameraShadow.last != first && shadowOf(CameraShadow.last).isPreviewing());
    }

    /** Without the camera permission the camera stays closed and taking does nothing. */
    @Test
    public void refusedPermissionKeepsTheCameraClosed() {
        View view = openView();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        RnHost.command("WuCameraView", view, "startTake", cropBox());
        TestEnv.idle(300);
        assertNull(CameraShadow.last);
        assertTrue(RnHost.events("onTakeOver").isEmpty());
    }
}
