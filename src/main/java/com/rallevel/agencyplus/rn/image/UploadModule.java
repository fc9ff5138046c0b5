/*
 * Uploads local files chosen in React Native JavaScript to OSS storage through the ALiOSS
 * singleton and settles a JS promise with the results. Each method turns its input into local
 * paths. The input is a comma-separated URI string or a map. The method then waits for an ALiOSS
 * init callback, shows the current BaseActivity's loading indicator and starts the upload. Its
 * callbacks resolve with an array of maps or reject, and they dismiss the indicator. Shared state
 * lives in ALiOSS: the static BRANCH_NAME set before a batch, and whatever resetNumber resets.
 * uploadVideoNew chains a Glide bitmap load, saveBitmap, uploadImg and uploadVideo2, each step
 * starting in the previous one's success callback.
 */
package com.rallevel.agencyplus.rn.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.JsonUtils;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Holds no fields of its own; everything an upload needs is kept in locals captured by its
 * callbacks or in the ALiOSS singleton, so separate calls share only that singleton's state.
 */
public class UploadModule extends ReactContextBaseJavaModule {
    public UploadModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules, so changing it breaks
        // every JS caller.
        return "UploadModule";
    }

    /**
     * Expects one string of URIs joined by commas. It resolves with an array of {url} maps built
     * from the first list ALiOSS passes to onSuccess, or rejects with a fixed message.
     */
    @ReactMethod
    public void upload(String url, Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        Logger.d("url:" + url);
        String[] urls = url.split(",");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            String uri = urls[i];
            if (!TextUtils.isEmpty(uri)) {
                Logger.d("uri:" + uri);
                String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(uri));
                paths.add(path);
            }

        }
        // The upload starts only inside the init callback, after paths is fully built.
        // InitCallBack overrides only callBack here, so this method has no branch for an init
        // failure.
        ALiOSS.getInstance().initOSS(getCurrentActivity(), new ALiOSS.InitCallBack() {
            @Override
            public void callBack() {
                ((BaseActivity) getCurrentActivity()).showLoading();
                // Every upload path in this module calls resetNumber on the shared singleton
                // immediately before handing over a batch.
                ALiOSS.getInstance().resetNumber();
                // upload is called with the flags true, false here and in uploadFront and
                // uploadOtheFile; uploadImg calls it with false, true.
                ALiOSS.getInstance().upload(paths, true, false, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> urls, List<String> paths) {
                        WritableArray writableArray = Arguments.createArray();
                        // JS receives one {url} map per entry of urls, in list order.
                        for (String url : urls) {
                            Logger.d("l:" + url);
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("url", url);
                            writableArray.pushMap(writableMap);
                        }
                        promise.resolve(writableArray);
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }

                    // The promise is resolved through onSuccess and rejected through onFailure.
                    // This callback only hides the loading indicator.
                    @Override
                    public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                        ((BaseActivity) getCurrentActivity()).dismissLoading();

                    }

                    @Override
                    public void onFailure() {
                        // onFailure carries no arguments, so JS receives only this fixed message,
                        // with no error detail from ALiOSS.
                        promise.reject("上传失败");
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Runs the upload flow only after the stored system configs yield a base address; each
     * resolved map has the keys url and alifrontadress.
     */
    @ReactMethod
    public void uploadFront(String url, Promise promise) {

        //前端阿里云地址
        Map<String, SystemConfigsBean> mSystemConfigs = PreferencesHelper.getInstance().getSystemConfigs();
        // With no stored config map, the call toasts and rejects before any URI is converted or
        // ALiOSS is touched.
        if (mSystemConfigs == null) {
            ToastUtil.showToast(getCurrentActivity(), "阿里云初始化失败，请重启应用再试");
            promise.reject("阿里云初始化失败，请重启应用再试");
            return;
        }
        String aliFrontAdress = "http://" + mSystemConfigs.get("ALI_BUCKET_NAME").getValue() + "." + mSystemConfigs.get("ALI_OSS_URL").getValue();
        Logger.d("aliFrontAdress:===========>" + aliFrontAdress);


        // The config check comes before this activity check, so a missing config still rejects
        // when no activity is attached.
        if (getCurrentActivity() == null) {
            return;
        }
        Logger.d("url:" + url);
        String[] urls = url.split(",");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            String uri = urls[i];
            if (!TextUtils.isEmpty(uri)) {
                Logger.d("uri:" + uri);
                String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(uri));
                paths.add(path);
            }

        }
        // aliFrontAdress is an effectively final local, which is what lets the anonymous callbacks
        // below read it.
        ALiOSS.getInstance().initOSS(getCurrentActivity(), new ALiOSS.InitCallBack() {
            @Override
            public void callBack() {
                ((BaseActivity) getCurrentActivity()).showLoading();
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().upload(paths, true, false, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> urls, List<String> paths) {
                        WritableArray writableArray = Arguments.createArray();
                        // Unlike upload, this returns the second list, paths. Each entry carries the
                        // same base address.
                        for (String path : paths) {
                            Logger.d("l:" + path);
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("url", path);
                            writableMap.putString("alifrontadress", aliFrontAdress);
                            writableArray.pushMap(writableMap);
                        }
                        promise.resolve(writableArray);
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }

                    @Override
                    public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                        ((BaseActivity) getCurrentActivity()).dismissLoading();

                    }

                    @Override
                    public void onFailure() {
                        promise.reject("上传失败");
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Mirrors uploadFront on a second config key pair, using initOSS2 and uploadAliOSSURL; unlike
     * uploadFront, an init failure reaches JS through Init2CallBack.onFailure.
     */
    @ReactMethod
    public void uploadFrontOtherAliOSS(String url, Promise promise) {


        //szagency阿里云地址
        Map<String, SystemConfigsBean> mSystemConfigs = PreferencesHelper.getInstance().getSystemConfigs();
        if (mSystemConfigs == null) {
            ToastUtil.showToast(getCurrentActivity(), "阿里云初始化失败，请重启应用再试");
            promise.reject("阿里云初始化失败，请重启应用再试");
            return;
        }
        // Both SZAGENCY keys must be present in the stored map; a missing one throws here, as in
        // uploadFront.
        String aliFrontAdress = "http://" + mSystemConfigs.get("ALI_BUCKET_NAME_SZAGENCY").getValue() + "." + mSystemConfigs.get("szagency.ALI_OSS_URL").getValue();


        Logger.d("aliFrontAdress:===========>" + aliFrontAdress);


        if (getCurrentActivity() == null) {
            return;
        }
        Logger.d("url:" + url);
        String[] urls = url.split(",");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            String uri = urls[i];
            if (!TextUtils.isEmpty(uri)) {
                Logger.d("uri:" + uri);
                String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(uri));
                paths.add(path);
            }

        }
        // Init2CallBack splits the outcome: success runs callBack, and failure runs the onFailure
        // at the end of this call.
        ALiOSS.getInstance().initOSS2(getCurrentActivity(), new ALiOSS.Init2CallBack() {
            @Override
            public void callBack() {
                ((BaseActivity) getCurrentActivity()).showLoading();
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().uploadAliOSSURL(paths, true, false, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> urls, List<String> paths) {
                        WritableArray writableArray = Arguments.createArray();
                        // Results come from the second list, as in uploadFront, each paired with
                        // this method's own base address.
                        for (String path : paths) {
                            Logger.d("l:" + path);
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("url", path);
                            writableMap.putString("alifrontadress", aliFrontAdress);
                            writableArray.pushMap(writableMap);
                        }
                        promise.resolve(writableArray);
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }

                    @Override
                    public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }

                    @Override
                    public void onFailure() {
                        promise.reject("上传失败");
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }
                });
            }

            // Uses the same message as an upload failure, so JS cannot tell an init failure from a
            // failed transfer.
            @Override
            public void onFailure() {
                promise.reject("上传失败");
            }
        });
    }

    /**
     * Reads fileName and uri from a map. fileName becomes the static BRANCH_NAME, and the rest
     * matches upload, resolving with {url} maps.
     */
    @ReactMethod
    public void uploadOtheFile(ReadableMap headParam, Promise promise) {
        String fileName = headParam.getString("fileName");
        String url = headParam.getString("uri");
        if (getCurrentActivity() == null) {
            return;
        }
        // This module sets BRANCH_NAME only in uploadOtheFile, uploadVideo, uploadVideoNew and
        // uploadVideo2, and never restores it. The value set here therefore remains for later
        // upload or uploadFront calls.
        ALiOSS.BRANCH_NAME = fileName;
        Logger.d("url:" + url);
        String[] urls = url.split(",");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            String uri = urls[i];
            if (!TextUtils.isEmpty(uri)) {
                Logger.d("uri:" + uri);
                String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(uri));
                paths.add(path);
            }

        }
        ALiOSS.getInstance().initOSS(getCurrentActivity(), new ALiOSS.InitCallBack() {
            @Override
            public void callBack() {
                ((BaseActivity) getCurrentActivity()).showLoading();
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().upload(paths, true, false, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> urls, List<String> paths) {
                        WritableArray writableArray = Arguments.createArray();
                        for (String url : urls) {
                            Logger.d("l:" + url);
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("url", url);
                            writableArray.pushMap(writableMap);
                        }
                        promise.resolve(writableArray);
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }

                    @Override
                    public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                        ((BaseActivity) getCurrentActivity()).dismissLoading();

                    }

                    @Override
                    public void onFailure() {
                        promise.reject("上传失败");
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Uploads a single file described by folderName, fileName and uri, and shows a percentage in
     * the loading tip. It resolves from onSuccessBean with {url, fileName} maps.
     */
    @ReactMethod
    public void uploadVideo(ReadableMap headParam, Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        String folderName = headParam.getString("folderName");
        String fileName = headParam.getString("fileName");
        String url = headParam.getString("uri");
        ALiOSS.BRANCH_NAME = folderName;
        if (url != null && url.startsWith("file://")) {
            url = url.replace("file://", "");
        }
        // The result becomes the record's file URL; folderName goes only into BRANCH_NAME, not
        // onto the record.
        String path = FileUtils.getRealFilePath(getCurrentActivity(), Uri.parse(url));
        List<RecordRean> list = new ArrayList<>();
        RecordRean bean = new RecordRean();
        bean.setFileUrl(path);
        bean.setFileName(fileName);
        list.add(bean);
        ALiOSS.getInstance().initOSS(getCurrentActivity(), () -> {
            ((BaseActivity) getCurrentActivity()).showLoading("正在加载0%");
            ALiOSS.getInstance().resetNumber();
            // uploadBeanNew takes records instead of paths, and ListCallback2 adds progress
            // reporting on top of the usual callbacks.
            ALiOSS.getInstance().uploadBeanNew(list, false, false, new ALiOSS.ListCallback2() {
                @Override
                public void onProgressUpdate(long progress, long max) {
                    // Multiplying before dividing keeps integer precision: 512000 of 1024000 gives
                    // 51200000 / 1024000 = 50, shown as 50%. A max of 0 throws
                    // ArithmeticException.
                    int index = (int) (progress * 100L / max);
                    ((BaseActivity) getCurrentActivity()).updateTip("正在加载" + index + "%");
                }

                // Empty: results for this flow are taken from onSuccessBean.
                @Override
                public void onSuccess(List<String> urls, List<String> paths) {

                }

                @Override
                public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                    WritableArray writableArray = Arguments.createArray();

                    // Each record ALiOSS hands back becomes one {url, fileName} map, in list
                    // order.
                    for (RecordRean record : records) {
                        Logger.d("l:" + record);
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("url", record.getFileUrl());
                        writableMap.putString("fileName", record.getFileName());
                        writableArray.pushMap(writableMap);
                    }
                    promise.resolve(writableArray);
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }

                @Override
                public void onFailure() {
                    promise.reject("上传失败");
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }
            });
        });
    }

    /**
     * Takes a comma-separated URI string plus the options name, compress, bucketName and dir in
     * headParam. Each URI is resolved to a path or copied to the cache. The bucket comes from the
     * options or from the stored configs, and both initOSS3 and uploadNew receive it.
     */
    @ReactMethod
    public void uploadFile(String url, ReadableMap headParam, Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        Logger.d("url:" + url);
        String[] urls = url.split(",");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            String uri = urls[i];
            if (!TextUtils.isEmpty(uri)) {
                Logger.d("uri:" + uri);
                String path = null;
                // Any exception from getFilePathByUri2 is swallowed, so path stays null and the
                // cache copy below takes over.
                try {
                    path = FileUtils.getFilePathByUri2(getCurrentActivity(), Uri.parse(uri));
                } catch (Exception e) {

                }
                if (path == null) {
                    // Without a name option, the copy receives an empty file name.
                    String fileName = headParam.hasKey("name") ? headParam.getString("name") : "";
                    // If no direct path exists, the URI content is copied into the cache. The
                    // "name" entry is used as the file name.
                    path = FileUtils.copyUri2Cache(getCurrentActivity(), Uri.parse(uri), fileName).getAbsolutePath();
                }
                // An unusable URI costs one toast and is skipped; the upload still runs with the
                // remaining paths, even if none remain.
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showToast(getCurrentActivity(), "无法访问文件路径，请选择其他文件");
                } else {
                    paths.add(path);
                }

            }
        }
        // compress defaults to false and becomes the first boolean given to uploadNew.
        boolean compress = headParam.hasKey("compress") ? headParam.getBoolean("compress") : false;
        String bucketName = "";
        // A bucketName from JS bypasses the stored configs entirely, so the null-config rejection
        // below applies only when that option is absent.
        if (headParam.hasKey("bucketName")) {
            bucketName = headParam.getString("bucketName");
        } else {
            //前端阿里云地址
            Map<String, SystemConfigsBean> mSystemConfigs = PreferencesHelper.getInstance().getSystemConfigs();
            if (mSystemConfigs == null) {
                ToastUtil.showToast(getCurrentActivity(), "阿里云初始化失败，请重启应用再试");
                promise.reject("阿里云初始化失败，请重启应用再试");
                return;
            }
            bucketName = mSystemConfigs.get("ALI_BUCKET_NAME").getValue();
        }

        // dir stays empty unless the option is given, and is handed to uploadNew unchanged.
        String dir = "";

        if (headParam.hasKey("dir")) {
            dir = headParam.getString("dir");
        }

        // bucketName and dir are reassigned above, so they are not effectively final; these copies
        // are what the anonymous callbacks can capture.
        String finalBucketName = bucketName;
        String finalDir = dir;

        //初始化另一个
        ALiOSS.getInstance().initOSS3(getCurrentActivity(), bucketName, new ALiOSS.Init2CallBack() {
            @Override
            public void callBack() {
                ((BaseActivity) getCurrentActivity()).showLoading();
                ALiOSS.getInstance().resetNumber();
                // uploadNew receives the same bucket that initOSS3 was set up with, plus the dir
                // option.
                ALiOSS.getInstance().uploadNew(paths, compress, false, finalBucketName, finalDir, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> urls, List<String> paths) {
                        WritableArray writableArray = Arguments.createArray();
                        // Results come from the first list, as in upload, as {url} maps.
                        for (String url : urls) {
                            Logger.d("l:" + url);
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("url", url);
                            writableArray.pushMap(writableMap);
                        }
                        promise.resolve(writableArray);
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }

                    @Override
                    public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                        ((BaseActivity) getCurrentActivity()).dismissLoading();

                    }

                    @Override
                    public void onFailure() {
                        promise.reject("上传失败");
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }
                });
            }

            // Init failure rejects. Loading has not been shown yet, so there is nothing to
            // dismiss.
            @Override
            public void onFailure() {
                promise.reject("上传失败");
            }
        });


    }


    //先生成视频图片上传再上传视频
    @ReactMethod
    public void uploadVideoNew(ReadableMap headParam, Promise promise) {
        // The steps run strictly in sequence: the Glide bitmap, saveBitmap on a worker thread,
        // uploadImg, then uploadVideo2. Each is started from the previous step's success callback,
        // and each failure callback rejects and dismisses loading.
        if (getCurrentActivity() == null) {
            return;
        }
        String folderName = headParam.getString("folderName");
        // imgFolderName is used for the thumbnail upload and folderName for the video; both are
        // routed through BRANCH_NAME at different times.
        String imgFolderName = headParam.getString("imgFolderName");
        String fileName = headParam.getString("fileName");
        String url = headParam.getString("uri");
        if (url != null && url.startsWith("file://")) {
            url = url.replace("file://", "");
        }
        // The record keeps the local video path, folder and name until uploadVideo2 sends it;
        // uploadImg adds the image URL to it.
        String path = FileUtils.getRealFilePath(getCurrentActivity(), Uri.parse(url));
        RecordRean file = new RecordRean();
        file.setFileUrl(path);
        file.setFolderName(folderName);
        file.setFileName(fileName);
        ALiOSS.BRANCH_NAME = imgFolderName;
        // Glide loads the scheme-stripped uri string, not the resolved path. A CustomTarget built
        // without a size asks for the original dimensions, and DiskCacheStrategy.ALL caches both
        // source and transformed data.
        Glide.with(getCurrentActivity()).asBitmap().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // Loading is shown when Glide starts, so the indicator covers the decode, the save
                // and both uploads until a final callback dismisses it.
                super.onLoadStarted(placeholder);
                ((BaseActivity) getCurrentActivity()).showLoading();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed decode ends the chain before any upload starts.
                promise.reject("上传失败");
                ((BaseActivity) getCurrentActivity()).dismissLoading();
            }

            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide calls this on the main thread; saveBitmap moves the file write and the
                // later upload off it.
                saveBitmap(resource, file, promise);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Writes the bitmap to the image directory under a name made from the current epoch
     * milliseconds, then starts the image upload from the same worker thread.
     */
    private void saveBitmap(Bitmap bm, RecordRean file, Promise promise) {
        new Thread(() -> {
            // Two saves within the same millisecond would get the same name, and the later write
            // would replace the earlier file.
            String path = GlobeContext.getDirectoryPath(DirType.image) + "/" + System.currentTimeMillis() + ".jpg";
            Logger.d("path===>" + path);
            Logger.d("bm===>" + bm);
            File f = new File(path);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // uploadImg runs only after the stream is flushed and closed, so the whole file is
                // on disk before it is uploaded.
                uploadImg(path, file, promise);
                Logger.d("已经保存");
            } catch (IOException e) {
                // Only IOException is handled here; the chain stops before any upload.
                promise.reject("上传失败");
                ((BaseActivity) getCurrentActivity()).dismissLoading();
            }
        }).start();
    }

    /**
     * Uploads the saved image with the flags false, true, without showing loading again because
     * uploadVideoNew already did. Its success stores the first URL on the record and starts
     * uploadVideo2.
     */
    private void uploadImg(String path, RecordRean file, Promise promise) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        ALiOSS.getInstance().initOSS(getCurrentActivity(), () -> {
            ALiOSS.getInstance().resetNumber();
            ALiOSS.getInstance().upload(paths, false, true, new ALiOSS.ListCallback() {
                @Override
                public void onSuccess(List<String> urls, List<String> paths) {
                    // The image URL is set only when ALiOSS returns at least one URL.
                    if (CommUtil.isNotEmpty(urls)) {
                        file.setImageUrl(urls.get(0));
                    }
                    System.out.println("uploadVideoNew===>" + urls.get(0));
                    // The video upload starts only after the thumbnail succeeds. A thumbnail
                    // failure ends the chain with the promise rejected and loading dismissed.
                    uploadVideo2(file, promise);
                }

                // Empty: this step takes its result from onSuccess.
                @Override
                public void onSuccessBean(List<RecordRean> records, List<String> paths) {

                }

                @Override
                public void onFailure() {
                    promise.reject("上传失败");
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }
            });
        });
    }

    /**
     * Uploads the video record with uploadBean and makes no new init call, relying on the ALiOSS
     * setup from uploadImg. It resolves with {url, fileName, imageUrl} maps.
     */
    private void uploadVideo2(RecordRean bean, Promise promise) {
        // BRANCH_NAME is a static field that each batch takes at resetNumber, so the video folder
        // is set here, before this batch starts.
        ALiOSS.BRANCH_NAME = bean.getFolderName();
        List<RecordRean> list = new ArrayList<>();
        list.add(bean);
        ALiOSS.getInstance().resetNumber();
        // uploadBean takes a plain ListCallback, so unlike uploadVideo there is no progress update
        // in the tip.
        ALiOSS.getInstance().uploadBean(list, false, false, new ALiOSS.ListCallback() {
            @Override
            public void onSuccess(List<String> urls, List<String> paths) {

            }

            @Override
            public void onSuccessBean(List<RecordRean> records, List<String> paths) {
                WritableArray writableArray = Arguments.createArray();
                System.out.println("uploadVideoNew===>" + JsonUtils.createJsonString(records.get(0)));

                for (RecordRean record : records) {
                    Logger.d("l:" + record);
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("url", record.getFileUrl());
                    writableMap.putString("fileName", record.getFileName());
                    // imageUrl is read back from the returned records.
                    writableMap.putString("imageUrl", record.getImageUrl());
                    writableArray.pushMap(writableMap);
                }
                promise.resolve(writableArray);
                ((BaseActivity) getCurrentActivity()).dismissLoading();
            }

            @Override
            public void onFailure() {
                promise.reject("上传失败");
                ((BaseActivity) getCurrentActivity()).dismissLoading();
            }
        });
    }
}
