/*
 * Camera preview view hosted in React Native that captures a cropped photo, uploads it and reports
 * the uploaded URL back to the JS side as a WuCameraEvent. The camera opens only once the
 * SurfaceView's surface exists and camera permission is granted; isHasSurface, set and cleared by
 * the surface callbacks, decides whether open() starts the camera now or waits. takePicture hands
 * the crop parameters to CameraManager, whose callback passes the saved file path to ALiOSS for
 * upload. close, onDestroy and surfaceDestroyed stop the preview and release the camera driver.
 */
package com.rallevel.agencyplus.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.common.Constant;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.rn.image.WuCameraEvent;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.camera.CameraManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WuCameraView extends RelativeLayout implements SurfaceHolder.Callback {
    /**
     * 预览SurfaceView
     */
    private SurfaceView scanPreview;
    /**
     * Replaced by open(); close and onDestroy release it but keep the instance.
     */
    private CameraManager cameraManager;
    private Context mContext;
    /**
     * True only between surfaceCreated and surfaceDestroyed.
     */
    private boolean isHasSurface = false;
    /**
     * Set only by the ThemedReactContext constructor; the upload success handler sends the result
     * event through it.
     */
    private EventDispatcher mEventDispatcher;

    public WuCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WuCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WuCameraView(ThemedReactContext context) {
        super(context);
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_camera_wu, this);
        scanPreview = view.findViewById(R.id.surfaceView);
        cameraManager = new CameraManager(context);
        mContext = context;
        // During construction isHasSurface is still false, so this path always registers for the
        // surface callback and the camera opens later in surfaceCreated.
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(this);
        }
    }

    //对SurfaceView进行一系列的初始化
    private void initCamera(final SurfaceHolder surfaceHolder) {
        // Opens the camera only after camera permission is granted; a denial leaves the preview
        // blank.
        XXPermissions.with(mContext)
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return mContext.getString(R.string.app_name) + Constant.CAMERA_MESSAGE;
                    }

                    @Override
                    public String getTitle() {
                        return "相机权限";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (surfaceHolder == null) {
                            throw new IllegalStateException("No SurfaceHolder provided");
                        }
                        // Returns early if the camera is already open, which guards against a
                        // second open from a late surface callback.
                        if (cameraManager.isOpen()) {
                            Logger.w("initCamera() while already open -- late SurfaceView callback?");
                            return;
                        }
                        // The driver is opened with the SurfaceView's current pixel size. IO and
                        // runtime failures are logged only, so the view simply shows no preview.
                        try {
                            //打开Camera硬件设备
                            cameraManager.openDriver(surfaceHolder, scanPreview.getWidth(), scanPreview.getHeight());
                            // 预览
                            cameraManager.startPreview();
                        } catch (IOException ioe) {
                            Logger.e(ioe.getMessage());
                        } catch (RuntimeException e) {
                            Logger.e("Unexpected error initializing camera", e);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * The crop rectangle and output size are passed to CameraManager unchanged. If no manager
     * exists, the call does nothing.
     */
    public void takePicture(int x, int y, int cropWidth, int cropHeight, int width, int height) {
        if (cameraManager != null) {
            cameraManager.takePicture(x,y,cropWidth,cropHeight,width,height,new CameraManager.Callback(){

                @Override
                public void takeOver(String imgpath) {
                    Logger.d("takeOver====>");
                    // The single captured file is wrapped in a one-item list, the form the upload
                    // method expects.
                    List<String> pathList = new ArrayList<>();
                    pathList.add(imgpath);
                    updataImgListToAli(pathList);
                }
            });
        }
    }


    /**
     * Same steps as close(). The surface callback is removed only while no surface exists;
     * otherwise it stays registered.
     */
    public void onDestroy() {
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
        if (!isHasSurface) {
            Logger.d("-------onDestroy----------");
            scanPreview.getHolder().removeCallback(this);
        }
    }
    public void close() {
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
        if (!isHasSurface) {
            Logger.d("-------onDestroy----------");
            scanPreview.getHolder().removeCallback(this);
        }
    }
    /**
     * A fresh CameraManager is created so the camera can reopen after close(). It starts at once
     * if a surface already exists, and otherwise waits for surfaceCreated.
     */
    public void open() {
        cameraManager = new CameraManager(mContext);
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag keeps repeated surfaceCreated calls from opening the camera twice.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag and releasing the camera lets the next surfaceCreated reopen it.
        isHasSurface = false;
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("-------onDetachedFromWindow----------");
        // Leaving the window releases the camera through the same path as onDestroy.
        onDestroy();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Whenever the view already has a non-zero size, a layout request immediately measures it
        // at exactly that size and lays it out again, with its position shifted by the padding.
        if (getWidth() > 0 && getHeight() > 0) {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft() + getPaddingLeft(), getTop() + getPaddingTop(),
                    getLeft() + getWidth() + getPaddingLeft(), getTop() + getHeight() + getPaddingTop());
        }
    }


    private void updataImgListToAli(List<String> imgPath) {
        Logger.d("updataImgListToAli====>");
        // OSS is initialised before every upload; the upload starts only in the init callback,
        // after the counter is reset.
        ALiOSS.getInstance().initOSS(getContext(), new ALiOSS.InitCallBack() {

            @Override
            public void callBack() {
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().upload(imgPath, false, false, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> imgUrlList, List<String> pathList) {
                        // Only the first returned URL is sent, tagged with this view's id,
                        // matching the single-item list from takePicture.
                        mEventDispatcher.dispatchEvent(new WuCameraEvent(getId(),imgUrlList.get(0)));
                    }

                    @Override
                    public void onFailure() {
                        // A failed upload shows a retry toast and sends no event.
                        ToastUtil.showToast(getContext(), "图片上传失败，请稍后重试");
                    }
                    @Override
                    public void onSuccessBean(List<RecordRean> imgUrlList, List<String> pathList) {

                    }
                });
            }
        });
    }

}
