/*
 * Runs the ID card scan loop between the main thread and a separate decode thread. onCreate sets
 * up a main-thread handler for results, and starts a looper thread that builds DecodeHandler and
 * then releases a latch. Once the surface exists and camera permission is granted, the camera
 * opens and one preview frame is requested for the decode handler. A decode_failed message asks
 * for the next frame, and decode_idcard returns the result and finishes. requestNextFrame and
 * onDestroy both wait on the latch before using decodeHandler.
 */
package com.rallevel.agencyplus.mvp.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 身份证识别：相机预览，一次取一帧交给解码线程（DecodeHandler 裁剪、上传、识别），
 * 识别失败取下一帧，识别成功把 IdCardImgBean 放进 extra "IdCardImgBean" 返回
 */
public class IdCardActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private Handler handler;
    private Handler decodeHandler;
    /**
     * The decode thread counts this down once, after assigning decodeHandler. Awaiting it also
     * makes that assignment visible to the waiting thread.
     */
    private final CountDownLatch decodeReady = new CountDownLatch(1);
    /**
     * Stops the camera from being opened twice for one surface. It is cleared when the surface
     * goes away, so a new surface opens the camera again.
     */
    private boolean hasSurface;

    public static void toActivityForResult(Activity activity, int requestCode) {
        // The caller receives the result in onActivityResult under this request code.
        activity.startActivityForResult(new Intent(activity, IdCardActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        CameraManager.init();
        // Bound to the main looper, so setResult and finish run on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                // A failed decode keeps the loop going by requesting another frame.
                if (message.what == R.id.decode_failed) {
                    requestNextFrame();
                } else if (message.what == R.id.decode_idcard) {
                    // The message's obj must be an IdCardImgBean. Being Serializable lets it
                    // travel as an Intent extra.
                    setResult(RESULT_OK, new Intent().putExtra("IdCardImgBean", (IdCardImgBean) message.obj));
                    finish();
                }
                // decode_bitmap：裁出的图，这里不显示
            }
        };
        // 解码线程：DecodeHandler 建在这个线程的 Looper 上
        new Thread(() -> {
            // prepare must run before DecodeHandler is created, because a Handler binds to the
            // current thread's looper.
            Looper.prepare();
            decodeHandler = new DecodeHandler(this);
            decodeReady.countDown();
            // Blocks this thread and dispatches its messages until the looper quits.
            Looper.loop();
        }, "IdCardDecode").start();
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    /**
     * DecodeHandler 把结果发到这里；界面关闭后为 null
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Only the flag is reset here; the camera is released in onDestroy.
        hasSurface = false;
    }

    private void initCamera(final SurfaceHolder holder) {
        // Requests the CAMERA permission, with the interceptor supplying the title and the reason
        // text.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return getString(R.string.app_name) + "将在您识别身份证时使用您的相机权限";
                    }

                    @Override
                    public String getTitle() {
                        return "相机权限";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The order matters: requestPreviewFrame does nothing unless the camera is
                        // open and the preview is running.
                        try {
                            CameraManager.get().openDriver(holder);
                            CameraManager.get().startPreview();
                            requestNextFrame();
                        } catch (IOException | RuntimeException e) {
                            Logger.e("IdCardActivity 打开相机失败:" + e.getMessage());
                            ToastUtil.showToast(IdCardActivity.this, "无法打开相机");
                            finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.showToast(IdCardActivity.this, "请打开相机权限");
                        finish();
                    }
                });
    }

    private void requestNextFrame() {
        try {
            // Blocks the calling main thread until the decode thread has created decodeHandler.
            decodeReady.await();
        } catch (InterruptedException e) {
            // If the thread is interrupted, no frame is requested.
            return;
        }
        // R.id.decode is the what value that DecodeHandler receives along with the frame bytes and
        // frame size.
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the camera and the decode thread are shut down.
        handler = null;
        // Stopping must come first: once closeDriver nulls the camera, stopPreview does nothing.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        try {
            // Waits for the decode thread, so the quit message has a target even if the activity
            // closes very early.
            decodeReady.await();
            Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        } catch (InterruptedException ignored) {
        }
        super.onDestroy();
    }
}
