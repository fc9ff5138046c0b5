/*
 * Shows a video's cover frame and a progress bar, and runs a chained upload. upload stores the
 * bean and storage settings, then Glide decodes a bitmap from the video uri; saveBitmap writes it
 * to a file on a background thread, uploadImg sends that cover through ALiOSS, and only after that
 * succeeds does uploadVideo send the video through AliOssFile. The one UploadFileBean is shared by
 * every stage and collects the cover url, sizes, video url and error text. Failures at any stage
 * go to JavaScript as FailureEvents; uploadVideo also sends throttled ProgressEvents and a final
 * SuccessEvent, all addressed by this view's id.
 */
package com.rallevel.agencyplus.rn.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.ali.AliOssResponse;
import com.rallevel.agencyplus.bean.UploadFileBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.DensityUtils;
import com.rallevel.weshop.ali.AliOssFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoUploadView extends RelativeLayout {
    private Context mContext;
    private ImageView imgVideo;
    private ContentLoadingProgressBar pb;
    /**
     * Taken from UIManagerModule in the React constructor; every event goes out through it, keyed
     * by getId().
     */
    EventDispatcher mEventDispatcher;

    /**
     * State for the current upload, replaced by each upload call and read by the later stages.
     */
    UploadFileBean uploadFileBean;
    private AliOssResponse aliOssResponse;
    private String bucketName;
    private String aliYunHost;


    public VideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoUploadView(ThemedReactContext context) {
        super(context);
        mContext = context;
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        init(context);
    }

    public VideoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_upload, this);
        imgVideo = rootView.findViewById(R.id.img_video);
        pb = rootView.findViewById(R.id.pb);
        // The bar counts in percent.
        pb.setMax(100);
    }

    public void setImageHeight(int height) {
        imgVideo.getLayoutParams().height = DensityUtils.dp2px(mContext, height);
    }

    public void cancel() {
        // Acts on the shared AliOssFile instance, so it cancels whatever that instance is
        // uploading.
        AliOssFile.getInstance().cancel();
    }

    public void upload(UploadFileBean uploadFileBean, AliOssResponse aliOssResponse, String bucketName, String aliYunHost) {
        this.uploadFileBean = uploadFileBean;
        this.aliOssResponse = aliOssResponse;
        this.bucketName = bucketName;
        this.aliYunHost = aliYunHost;

        // Fields are set first because the asynchronous stages read them later; Glide decodes a
        // frame of the video at the uri as a bitmap.
        Glide.with(mContext).asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(uploadFileBean.getUri())
                .into(new BitmapImageViewTarget(imgVideo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // With no bitmap, nothing is saved and the upload chain never starts.
                        if (resource != null) {
                            saveBitmap(resource);
                            imgVideo.setImageBitmap(resource);
                        }
                    }
                });
    }

    final void uploadVideo() {
        // The file upload starts only once initOSS calls back.
        AliOssFile.getInstance().initOSS(mContext, aliOssResponse, bucketName, aliYunHost, () -> AliOssFile.getInstance().uploadFile(uploadFileBean, new AliOssFile.Callback() {
            // Starts at zero, so the first progress callback is always dispatched.
            long lastTime;

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                // Throttles events: callbacks at t, t+400 ms and t+1200 ms dispatch only the first
                // and third.
                if (System.currentTimeMillis() - lastTime < 1000) {
                    return;
                }
                lastTime = System.currentTimeMillis();
                uploadFileBean.setCurrentSize(currentSize);
                uploadFileBean.setTotalSize(totalSize);
                mEventDispatcher.dispatchEvent(new ProgressEvent(VideoUploadView.this.getId(), uploadFileBean));

                // Multiplying before dividing keeps integer precision; 990 of 1000 gives 99, which
                // is capped to 98, so only onSuccess shows 100.
                int pbSize = (int) ((currentSize * 100) / totalSize);
                if (pbSize > 98) {
                    pbSize = 98;
                }
                pb.setProgress(pbSize);
            }

            @Override
            public void onSuccess(String url, String path) {
                pb.setProgress(100);
                uploadFileBean.setUrl(url);
                // The url is stored before dispatch so the event carries it.
                mEventDispatcher.dispatchEvent(new SuccessEvent(VideoUploadView.this.getId(), uploadFileBean));
            }

            @Override
            public void onFailure() {
                uploadFileBean.setErrorMsg("视频上传失败，请重试");
                mEventDispatcher.dispatchEvent(new FailureEvent(VideoUploadView.this.getId(), uploadFileBean));
                // The bar resets so a later attempt starts from zero.
                pb.setProgress(0);
            }
        }));
    }

    /**
     * 保存封面图到本地后上传
     */
    private void saveBitmap(Bitmap bm) {
        // Writing runs off the Glide callback thread, and the rest of the chain continues from
        // this new thread.
        new Thread(() -> {
            // Named by the current time in milliseconds inside the image directory.
            String path = GlobeContext.getDirectoryPath(DirType.image) + "/" + System.currentTimeMillis() + ".jpg";
            Logger.d("path===>" + path);
            Logger.d("bm===>" + bm);
            File f = new File(path);
            try {
                FileOutputStream out = new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The cover is uploaded only after the file has been flushed and closed.
                uploadImg(path);
                Logger.d("已经保存");
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure is reported like the other stages, carrying the exception
                // message.
                uploadFileBean.setErrorMsg(e.getMessage());
                mEventDispatcher.dispatchEvent(new FailureEvent(VideoUploadView.this.getId(), uploadFileBean));
            }
        }).start();
    }

    private void uploadImg(String path) {
        final List<String> pathsList = new ArrayList<>();
        pathsList.add(path);
        // Static field on ALiOSS: the next batch (from resetNumber) takes this folder.
        ALiOSS.BRANCH_NAME = uploadFileBean.getImgFolderName();
        ALiOSS.getInstance().initOSS(mContext, () -> {
            ALiOSS.getInstance().resetNumber();
            ALiOSS.getInstance().upload(pathsList, false, true, new ALiOSS.ListCallback() {
                @Override
                public void onSuccess(List<String> urlsList, List<String> pathsLocal) {
                    // One path was sent, so only the first url is used; an empty list leaves
                    // imgUrl unset but the video upload still runs.
                    if (CommUtil.isNotEmpty(urlsList)) {
                        uploadFileBean.setImgUrl(urlsList.get(0));
                    }
                    // The video upload starts only after the cover upload succeeds.
                    uploadVideo();
                }

                @Override
                public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                }

                @Override
                public void onFailure() {
                    // A cover failure ends the chain here; the video is not uploaded.
                    uploadFileBean.setErrorMsg("视频封面图上传失败，请稍后重试");
                    mEventDispatcher.dispatchEvent(new FailureEvent(VideoUploadView.this.getId(), uploadFileBean));
                }
            });
        });
    }


}
