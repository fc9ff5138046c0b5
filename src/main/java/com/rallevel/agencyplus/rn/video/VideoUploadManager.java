/*
 * Exposes VideoUploadView to React Native and turns JavaScript commands into calls on it.
 * getCommandsMap publishes the "upload" and "cancel" ids; receiveCommand routes them to private
 * methods. upload unpacks the first argument map into an UploadFileBean, parses the JSON init
 * settings into an AliOssResponse, and hands both with bucket and host to the view, which runs the
 * cover-then-video upload. The view reports back through the three direct events declared at the
 * end, and the imageHeight prop is forwarded to the view.
 */
package com.rallevel.agencyplus.rn.video;

import android.content.Context;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.rallevel.agencyplus.ali.AliOssResponse;
import com.rallevel.agencyplus.bean.UploadFileBean;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.utils.CommUtil;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class VideoUploadManager extends SimpleViewManager<VideoUploadView> {

    /**
     * Command ids; JavaScript looks them up by name through getCommandsMap, so these values and
     * that map must agree.
     */
    public static final int UPLOAD = 1;
    public static final int CANCEL = 2;

    /**
     * Kept to resolve the video's real file path during upload.
     */
    private Context mContext;

    public VideoUploadManager(ReactApplicationContext reactApplicationContext) {
        mContext = reactApplicationContext;
    }

    @Nonnull
    @Override
    protected VideoUploadView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        return new VideoUploadView(reactContext);
    }

    @Override
    public void onDropViewInstance(@Nonnull VideoUploadView view) {
        super.onDropViewInstance(view);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("upload", UPLOAD, "cancel", CANCEL);
    }

    @Override
    public void receiveCommand(@Nonnull VideoUploadView root, int commandId, @Nullable ReadableArray args) {
        // Ids other than UPLOAD and CANCEL are ignored.
        switch (commandId) {
            case UPLOAD:
                upload(root, args);
                break;
            case CANCEL:
                cancel(root);
                break;
        }
    }

    /**
     * The height arrives in dp and the view converts it to pixels.
     */
    @ReactProp(name = "imageHeight")
    public void setImageHeight(VideoUploadView root, int height) {
        root.setImageHeight(height);
    }

    private void upload(@Nonnull VideoUploadView root, @Nullable ReadableArray args) {
        if (args != null) {
            // Only the first array element is read; null args or a null map make the command do
            // nothing.
            ReadableMap map = args.getMap(0);
            if (map != null) {
                String folderName = map.getString("folderName");
                String imgFolderName = map.getString("imgFolderName");
                String fileName = map.getString("fileName");
                String uri = map.getString("uri");
                if (uri != null && uri.startsWith("file://")) {
                    uri = uri.replace("file://", "");
                }

                String initParams = map.getString("initParams");
                String bucketName = map.getString("bucketName");
                String aliYunHost = map.getString("aliYunHost");
                // initParams is a JSON string, parsed with the shared Gson instance.
                AliOssResponse aliOssResponse = CommUtil.getGson().fromJson(initParams, AliOssResponse.class);
                // The bean keeps both the stripped uri, which the view uses to load a cover frame,
                // and the resolved file path.
                String path = FileUtils.getRealFilePath(mContext, Uri.parse(uri));
                UploadFileBean uploadFileBean = new UploadFileBean();
                uploadFileBean.setFileName(fileName);
                uploadFileBean.setPath(path);
                uploadFileBean.setUri(uri);
                uploadFileBean.setFolderName(folderName);
                uploadFileBean.setImgFolderName(imgFolderName);
                // The view takes over from here and reports progress, success or failure as
                // events.
                root.upload(uploadFileBean, aliOssResponse, bucketName, aliYunHost);
            }
        }
    }

    private void cancel(@Nonnull VideoUploadView root) {
        root.cancel();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each registrationName is the prop name under which the JavaScript component receives
        // that event.
        return MapBuilder.builder()
                .put("onProgress", MapBuilder.of("registrationName", "onProgress"))
                .put("onSuccess", MapBuilder.of("registrationName", "onSuccess"))
                .put("onFailure", MapBuilder.of("registrationName", "onFailure"))
                .build();
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript must request the native component under this same name.
        return "VideoUploadView";
    }


}
