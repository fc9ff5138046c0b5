/*
 * Collects images from the camera or gallery for a web page or JS caller and returns them as a
 * Base64 string, as uploaded OSS URLs, or through WebView file-chooser callbacks. The public entry
 * points store per-request settings (count, compress, dir, bucket), then show a camera/album
 * dialog or start the camera directly. Every launch uses startActivityForResult with a request
 * code, and the single listener registered in the constructor routes each result by that code.
 * cropImgAddrUri, mCameraUri and mCameraImagePath carry the output location from launch to result,
 * and imgList with imageNameList carries the paths to upload. release() ends a flow: it
 * unregisters the listener, drops the activity and context, and answers pending WebView callbacks
 * with null, so no later result reaches this instance.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.JSInterface;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.mvp.web.TakePhotoOrAlbumBean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.Base64Utils;
import com.rallevel.agencyplus.utils.MediaLoader;
import com.rallevel.agencyplus.utils.PermissionCallback;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.PhotoBitmapUtils;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.WebViewUtil;
import com.rallevel.agencyplus.utils.XPermissionUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍照，图片相关处理
 */
public class ImagePhoto {
    /**
     * SDCard Cache保存路径Url
     */
    private String cropImgAddr;
    /**
     * Request code for openCamera's capture; the result is decoded, scaled, rotated and sent to JS
     * as a Base64 string by startCutImg.
     */
    public static final int PHOTO_CAMERA = 1004;
    /**
     * Request code for chooseImgPhoto's gallery pick; the returned Uri goes to startCutImg(Uri)
     * and also comes back as Base64.
     */
    public static final int PHOTO_ZOOM = 1005;
    /**
     * Serves two roles: it is the dialog mode passed by openFileChooser, and it is the request
     * code of the camera capture started from that dialog, whose result delivers cropImgAddrUri to
     * the WebView callback.
     */
    private static final int REQ_CAMERA = 1002;
    /**
     * Request code for chosePic's GET_CONTENT chooser in the WebView file-chooser flow.
     */
    private static final int REQ_CHOOSE = 1003;
    /**
     * Output Uri handed to the camera by openSystemCamera and read back for REQ_CAMERA,
     * TAKE_PHOTO_ORALBUM_LIST and TAKE_PHOTO_CAMERA results, so it must be set before the camera
     * returns.
     */
    private Uri cropImgAddrUri;
    /**
     * When this equals the literal "VERSION_TAG", results go to the single-Uri mUploadMessage; any
     * other value, including null, uses mFilePathCallback.
     */
    private String mAcceptType;
    BaseActivity mActivity;
    private ReactApplicationContext mReactApplicationContext;
    /**
     * Name passed with every sendInfoToJs call; release() sets it to null.
     */
    String jsName;

    /**
     * Single-Uri callback for the WebView chooser; it is answered once and then nulled.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-Uri callback for the WebView chooser; like mUploadMessage, it is answered once and
     * then nulled.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private WebChromeClient.FileChooserParams mFileChooserParams;

    /**
     * Registered on the React context in the constructor and removed in release(); results only
     * arrive while it is registered.
     */
    private ActivityEventListener mActivityEventListener;
    public static final int TAKE_PHOTO_ORALBUM_LIST = 1006;//拍照，从相册选
    public static final int TAKE_PHOTO_CAMERA = 1007;//拍照

    JSInterface mJSInterface;
    /**
     * Only used when maxImageCount is 0: the album limit is 9 minus this value, for example 3
     * already uploaded leaves 6.
     */
    private int hadChoiceImg = 0;//上传过的图片的数量
    /**
     * When above 0, it caps the album selection and makes the upload result a JSON array of
     * objects that pair a url with a name instead of bare URLs.
     */
    private int maxImageCount = 0;//选择多少张图片
    /**
     * Local paths to upload; each camera or album result clears and refills it before
     * updateImgListToAliNew runs.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Parallel to imgList: index i holds the file name of imgList[i], and it is paired by index
     * with the returned URLs.
     */
    private List<String> imageNameList = new ArrayList<>();
    /**
     * Absolute file path set by openCamera below Android Q; the PHOTO_CAMERA branch decodes this
     * file instead of a Uri.
     */
    private String mCameraImagePath;

    /**
     * Fixed when the object is built; it chooses between a MediaStore insert and an app-private
     * file for camera output.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * 是否需要压缩图片
     */
    private boolean compress = false;
    /**
     * An empty value sends uploads through updataImgListToAli's default initOSS path instead of
     * initOSS3 with a named bucket.
     */
    private String bucketName = "";
    /**
     * Target folder passed to uploadNew together with bucketName.
     */
    private String dir = "";

    /**
     * Registers the result listener and calls createImgDir so cropImgAddr is set before any flow
     * needs a file path.
     */
    public ImagePhoto(ReactApplicationContext applicationContext, BaseActivity activity, String jsName, JSInterface
            jsInterface) {

        // Dispatches each activity result by request code. Any result other than RESULT_OK, such
        // as the user backing out of the camera, calls release(), which also answers pending
        // WebView callbacks with null.
        mActivityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case REQ_CAMERA:
                            // In the "VERSION_TAG" mode the photo Uri goes to the single-Uri
                            // callback; otherwise it is wrapped in a one-element array for
                            // mFilePathCallback.
                            if (mAcceptType != null && mAcceptType.equals("VERSION_TAG")) {
                                mUploadMessage.onReceiveValue(cropImgAddrUri);
                                mUploadMessage = null;
                            } else {
                                if (mFilePathCallback != null) {
                                    Uri[] uris = new Uri[1];
                                    uris[0] = cropImgAddrUri;
                                    mFilePathCallback.onReceiveValue(uris);
                                    mFilePathCallback = null;
                                }
                            }
                            break;
                        case REQ_CHOOSE:
                            if (mAcceptType != null && mAcceptType.equals("VERSION_TAG")) {
                                // A result with no Intent passes null to the callback.
                                mUploadMessage.onReceiveValue(data == null ? null : data.getData());
                                mUploadMessage = null;
                            } else {
                                if (mFilePathCallback != null) {
                                    // parseResult turns the returned Intent into the Uri array the
                                    // WebView expects.
                                    mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                                    mFilePathCallback = null;
                                }
                            }
                            break;
                        case PHOTO_CAMERA:
                            // On Q and above the camera wrote into the MediaStore Uri held in
                            // mCameraUri; below Q it wrote to the file at mCameraImagePath, which
                            // the String overload decodes directly.
                            if (isAndroidQ) {
                                startCutImg(mCameraUri);
                            } else {
                                startCutImg(mCameraImagePath);
                            }
                            break;

                        case PHOTO_ZOOM:
                            // The picker returns the chosen image's Uri in the Intent data; with
                            // no data nothing is sent.
                            if (data != null) {
                                startCutImg(data.getData());
                            }
                            break;
                        // Reached only when the camera option was picked in the
                        // TAKE_PHOTO_ORALBUM_LIST dialog; album picks in that mode return through
                        // Album's onResult, not here.
                        case TAKE_PHOTO_ORALBUM_LIST://拍照，从相册选
                            // If getRealPath cannot resolve the Uri, this branch does nothing
                            // further.
                            String pathString = PhotoBitmapUtils.getRealPath(mActivity, cropImgAddrUri);
                            if (null != pathString) {
                                //清空list
                                imgList.clear();
                                //添加已选择图片本地路径
                                imgList.add(pathString);
                                // Names are only recorded when maxImageCount is above 0, because
                                // only then does the upload result pair each URL with a name.
                                if (maxImageCount > 0) {
                                    //清空文件名list
                                    imageNameList.clear();
                                    //添加已选择图片文件名
                                    imageNameList.add(new File(pathString).getName());
                                }
                                // Passing false sends the result as a JSON array rather than one
                                // plain URL.
                                updateImgListToAliNew(false);
                            }
                            break;

                        case TAKE_PHOTO_CAMERA:
                            String pathStringT = PhotoBitmapUtils.getRealPath(mActivity, cropImgAddrUri);
                            if (null != pathStringT) {
                                //清空list
                                imgList.clear();
                                //添加已选择图片本地路径
                                imgList.add(pathStringT);
                                // Passing true sends only the first uploaded URL as a plain
                                // string; imageNameList is not touched here.
                                updateImgListToAliNew(true);
                            }

                            break;
                    }
                } else {
                    release();
                }
            }
        };
        this.mActivity = activity;
        this.mReactApplicationContext = applicationContext;
        this.jsName = jsName;
        this.mJSInterface = jsInterface;
        // Without this registration none of the startActivityForResult calls below would reach the
        // listener.
        applicationContext.addActivityEventListener(mActivityEventListener);//监听回调
        createImgDir();
    }

    /**
     * 打开相机，返回base64
     */
    public void takeImgPhoto() {
        // Runs openCamera once the camera permission is granted, which leads to a PHOTO_CAMERA
        // result and a Base64 reply; a refusal calls release().
        XPermissionUtils.requestTakePhotoPermission(mActivity, new PermissionCallback() {
            @Override
            public void agree() {
                openCamera();
            }

            @Override
            public void disagree() {
                release();
            }
        });

    }

    /**
     * 从相册选择图片
     */
    public void chooseImgPhoto() {
        // Requests read-storage permission with a custom explanation dialog supplied by the
        // interceptor.
        XXPermissions.with(mActivity).
                permission(Manifest.permission.READ_EXTERNAL_STORAGE).interceptor(new PermissionInterceptor() {
            @Override
            public String getTitle() {
                return "存储权限";
            }

            @Override
            public String getMessage() {
                return mActivity.getString(R.string.app_name) + "将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限";
            }
        }).request((permissions, allGranted) -> {
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, PHOTO_ZOOM);
        });
    }

    /**
     * 从相册选择，拍照获取
     */
    public void takePhotoOrAlbum(int hadChoiceImg) {
        // Records how many images are already uploaded, which sets the album limit to 9 minus this
        // value while maxImageCount is 0.
        this.hadChoiceImg = hadChoiceImg;
        selectImage(TAKE_PHOTO_ORALBUM_LIST);
    }

    /**
     * 从相册获取 下载后上传新版（ 限制张数、可压缩）
     */
    public void takePhotoOrSelectImage(TakePhotoOrAlbumBean takePhotoOrAlbumBean) {
        // A null bean is ignored and no dialog is shown.
        if (takePhotoOrAlbumBean != null) {
            this.maxImageCount = takePhotoOrAlbumBean.getMaxImageCount();
            this.compress = takePhotoOrAlbumBean.isCompress();
            this.dir = takePhotoOrAlbumBean.getDir();
            // A blank bucket falls back to the ALI_BUCKET_NAME system config, whose entry is a
            // SystemConfigsBean. If the bucket still ends up empty, uploads take the older
            // default path.
            if (!StringUtils.isEmpty(takePhotoOrAlbumBean.getBucketName())) {
                bucketName = takePhotoOrAlbumBean.getBucketName();
            } else {
                bucketName = PreferencesHelper.getInstance().getSystemConfigs().get("ALI_BUCKET_NAME").getValue();
            }
            selectImage(TAKE_PHOTO_ORALBUM_LIST);
        }
    }

    /**
     * 从相册选择，拍照获取 新版
     */
    public void takePhotoOrAlbumNew(TakePhotoOrAlbumBean takePhotoOrAlbumBean) {
        if (takePhotoOrAlbumBean != null) {
            int count = 0;
            try {
                // The count arrives as text; a value that does not parse leaves count at 0, so up
                // to 9 images may be picked.
                count = Integer.parseInt(takePhotoOrAlbumBean.getImageCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.hadChoiceImg = count;
            this.compress = takePhotoOrAlbumBean.isCompress();
            this.dir = takePhotoOrAlbumBean.getDir();
            // Same bucket rule as takePhotoOrSelectImage: use the bean's bucket if it is
            // non-empty, otherwise the ALI_BUCKET_NAME system config.
            if (!StringUtils.isEmpty(takePhotoOrAlbumBean.getBucketName())) {
                bucketName = takePhotoOrAlbumBean.getBucketName();
            } else {
                bucketName = PreferencesHelper.getInstance().getSystemConfigs().get("ALI_BUCKET_NAME").getValue();
            }
            selectImage(TAKE_PHOTO_ORALBUM_LIST);
        }
    }

    /**
     * 拍照后上传，返回图片地址
     */
    public void takeImgPhotoNew(TakePhotoOrAlbumBean takePhotoOrAlbumBean) {
        // The bean is read without a null check, and the dialog is skipped: the camera opens with
        // TAKE_PHOTO_CAMERA, and the result is one URL string.
        this.compress = takePhotoOrAlbumBean.isCompress();
        this.dir = takePhotoOrAlbumBean.getDir();
        if (!StringUtils.isEmpty(takePhotoOrAlbumBean.getBucketName())) {
            bucketName = takePhotoOrAlbumBean.getBucketName();
        } else {
            bucketName = PreferencesHelper.getInstance().getSystemConfigs().get("ALI_BUCKET_NAME").getValue();
        }
        openCarcme(TAKE_PHOTO_CAMERA);
    }

    /**
     * 处理网页选择图片
     */
    public void openFileChooser(ValueCallback<Uri[]> filePathCallback,
                                WebChromeClient.FileChooserParams fileChooserParams, ValueCallback<Uri> uploadMsg,
                                String acceptType) {
        // Both callbacks are stored; which one is answered is decided by mAcceptType when the
        // result arrives.
        mFilePathCallback = filePathCallback;
        mUploadMessage = uploadMsg;
        mFileChooserParams = fileChooserParams;
        mAcceptType = acceptType;
        // REQ_CAMERA as the mode makes the dialog's album option use the system chooser (chosePic)
        // and sets the camera request code to REQ_CAMERA.
        selectImage(REQ_CAMERA);
    }

    /**
     * 选择上传照片
     */
    private void selectImage(final int cameratype) {
        // The dialog is only shown when checkSDcard returns true.
        final boolean result = WebViewUtil.checkSDcard(mActivity);
        if (result) {
            String[] items = {"相机", "相册"};
            new AlertDialog.Builder(mActivity).setItems(items, (dialog, which) -> {
                // Item 0 is the camera and item 1 is the album.
                if (which != 0) {
                    if (which == 1) {
                        // The WebView mode uses the system GET_CONTENT chooser; other modes use
                        // the Album multi-select grid with a count limit.
                        if (REQ_CAMERA == cameratype) {
                            chosePic();
                        } else {
                            choiceImgs();
                        }
                    }
                } else {
                    openCarcme(cameratype);
                }
                // Reports the dialog choice to Sensors Data after the action has started.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            })
                    .setOnCancelListener(dialog -> {
                        // Only the WebView mode answers on cancel, using a Uri parsed from an
                        // empty string so the page's pending chooser completes; other modes close
                        // with no reply.
                        if (cameratype == REQ_CAMERA) { //取消时回传空值
                            if (mFilePathCallback != null) {
                                Uri[] uris = new Uri[1];
                                uris[0] = Uri.parse("");
                                mFilePathCallback.onReceiveValue(uris);
                                mFilePathCallback = null;
                            } else {
                                mUploadMessage.onReceiveValue(Uri.parse(""));
                                mUploadMessage = null;
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Opens the system camera once permission is granted; the dialog mode becomes the request
     * code, so the result reaches the matching branch. A refusal calls release().
     */
    private void openCarcme(final int cameratype) {
        XPermissionUtils.requestTakePhotoPermission(mActivity, new PermissionCallback() {
            @Override
            public void agree() {
                openSystemCamera(cameratype);
            }

            @Override
            public void disagree() {
                release();
            }
        });

    }

    /**
     * Wraps GET_CONTENT in a chooser so the user can pick among the apps that provide images; the
     * result comes back as REQ_CHOOSE.
     */
    private void chosePic() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        mActivity.startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * Example: with maxImageCount 0 and hadChoiceImg 4, up to 5 images may be selected.
     */
    private void choiceImgs() {
        if (maxImageCount > 0) {
            selectImageFromAlbum(maxImageCount);
        } else {
            selectImageFromAlbum(9 - hadChoiceImg);
        }
    }

    /**
     * Opens a 3-column multi-select grid without a camera tile, limited to selectCount.
     */
    private void selectImageFromAlbum(int selectCount) {
        XPermissionUtils.requestStoragePermission(mActivity, new PermissionCallback() {
            @Override
            public void agree() {
                Album.image(mActivity)
                        .multipleChoice()
                        .camera(false)
                        .columnCount(3)
                        .selectCount(selectCount)
                        .widget(MediaLoader.getWidget(mActivity))
                        .onResult(list -> {
                            // Both lists are replaced with the new selection in the same order,
                            // keeping name i aligned with path i.
                            imgList.clear();
                            imageNameList.clear();
                            for (AlbumFile f : list) {
                                imgList.add(f.getPath());
                                imageNameList.add(new File(f.getPath()).getName());
                            }
                            // A cancelled selection or a refused storage permission does nothing.
                            updateImgListToAliNew(false);
                        })
                        .onCancel(result -> {

                        })
                        .start();
            }

            @Override
            public void disagree() {
            }
        });
    }

    /**
     * 打开系统相机
     *
     * @param cameratype
     */
    private void openSystemCamera(final int cameratype) {
        // Any exception from getPhotoUri leaves cropImgAddrUri null, so the fallback below creates
        // a file instead.
        try {
            cropImgAddrUri = getPhotoUri();
        } catch (Exception e) {
            cropImgAddrUri = null;
        }
        if (cropImgAddrUri == null) {
            // The fallback names the file by the current millisecond under cropImgAddr, for
            // example DCIM/RalleVel/<millis>.jpg.
            String fileName = cropImgAddr + System.currentTimeMillis() + ".jpg";
            File cameraFile = new File(fileName);
            PhotoBitmapUtils.createFileByDeleteOldFile(new File(fileName));
            // A plain file Uri is used for the fallback path.
            cropImgAddrUri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgAddrUri);
        // The request code equals cameratype, so the result reaches the REQ_CAMERA,
        // TAKE_PHOTO_ORALBUM_LIST or TAKE_PHOTO_CAMERA branch.
        mActivity.startActivityForResult(intent, cameratype); // 打开相机
    }


    /**
     * 上传照片到阿里服务
     */
    private void updataImgListToAli() {
        // Default-bucket upload used when bucketName is empty: initOSS runs first, then upload
        // sends imgList and replies with a JSON array of URLs.
        Logger.d("updataImgListToAli====>");

        ALiOSS.getInstance().initOSS(mActivity, () -> {
            mActivity.showLoading();
            ALiOSS.getInstance().resetNumber();
            ALiOSS.getInstance().upload(imgList, compress, false, new ALiOSS.ListCallback() {
                @Override
                public void onSuccess(List<String> urlList, List<String> pathList) {
                    mActivity.dismissLoading();
                    String imgTojsListStr;
                    // The serialize-then-parse round trip yields JSON array text such as
                    // ["u1","u2"].
                    imgTojsListStr = JSONArray.parseArray(JSON.toJSONString(urlList)).toString();
                    Logger.d("imgTojsListStr====>" + imgTojsListStr);
                    mJSInterface.sendInfoToJs(jsName, imgTojsListStr);//回调
                    release();//释放内存
                }

                @Override
                public void onSuccessBean(List<RecordRean> urlList, List<String> pathList) {
                    // onSuccessBean only hides the loading view; it sends nothing and does not
                    // call release().
                    mActivity.dismissLoading();
                }

                @Override
                public void onFailure() {
                    mActivity.dismissLoading();
                    ToastUtil.showToast(mActivity, "图片上传失败，请稍后重试");
                    release();//释放内存
                }
            });

        });
    }

    /**
     * Uploads imgList to the named bucket and dir. isOne picks a plain single-URL reply; otherwise
     * the reply is a JSON array.
     */
    private void updateImgListToAliNew(boolean isOne) {
        Logger.d("updataImgListToAli====>");
        // An empty bucket delegates to the default-bucket upload, which ignores dir and isOne.
        if (StringUtils.isEmpty(bucketName)) {
            updataImgListToAli();
        } else {
            // Loading is shown before init, so both the init failure and the upload outcomes
            // dismiss it.
            mActivity.showLoading();
            ALiOSS.getInstance().initOSS3(mActivity, bucketName, new ALiOSS.Init2CallBack() {
                @Override
                public void callBack() {
                    ALiOSS.getInstance().resetNumber();
                    ALiOSS.getInstance().uploadNew(imgList, compress, false, bucketName, dir, new ALiOSS.ListCallback() {
                        @Override
                        public void onSuccess(List<String> urlList, List<String> pathList) {
                            mActivity.dismissLoading();
                            String imgTojsListStr;
                            // For the single-photo camera flow only urlList[0] is sent, as plain
                            // text without JSON quoting.
                            if (isOne) {
                                String url = urlList.get(0);
                                Logger.d("img====>" + url);
                                mJSInterface.sendInfoToJs(jsName, url);//回调
                            } else {
                                // Builds objects that pair urlList[i] with imageNameList[i], so
                                // both lists must have the same length and order, giving text like
                                // [{"name":"a.jpg","url":"..."}].
                                if (maxImageCount > 0) {
                                    List<ImageObject> arrayList = new ArrayList<>();
                                    for (int i = 0; i < urlList.size(); i++) {
                                        ImageObject obj = new ImageObject();
                                        obj.setUrl(urlList.get(i));
                                        obj.setName(imageNameList.get(i));
                                        arrayList.add(obj);
                                    }
                                    imgTojsListStr = JSONArray.parseArray(JSON.toJSONString(arrayList)).toString();
                                } else {
                                    imgTojsListStr = JSONArray.parseArray(JSON.toJSONString(urlList)).toString();
                                }
                                Logger.d("imgTojsListStr====>" + imgTojsListStr);
                                mJSInterface.sendInfoToJs(jsName, imgTojsListStr);//回调
                            }
                            // release() comes after sendInfoToJs, because it nulls the jsName that
                            // call needs.
                            release();//释放内存
                        }

                        @Override
                        public void onSuccessBean(List<RecordRean> urlList, List<String> pathList) {
                            mActivity.dismissLoading();
                        }

                        @Override
                        public void onFailure() {
                            mActivity.dismissLoading();
                            ToastUtil.showToast(mActivity, "图片上传失败，请稍后重试");
                            release();//释放内存
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // An init failure shows no toast; it only hides loading and ends the request.
                    mActivity.dismissLoading();
                    release();//释放内存
                }
            });

        }
    }

    /**
     * 释放
     */
    final void release() {
        // Clearing jsName first means a late callback cannot send under the old name.
        jsName = null;
        // The null check makes a second release() skip unregistering the listener again.
        if (null != mReactApplicationContext) {
            mReactApplicationContext.removeActivityEventListener(mActivityEventListener);
            mActivity = null;
            mReactApplicationContext = null;
            mActivityEventListener = null;

        }
        // A pending WebView chooser is answered with null so the page is not left waiting; each
        // callback is nulled so it is answered once.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * 处理图片并以base64回调
     */
    private void startCutImg(Uri photoUri) {
        // Decodes the image from the Uri, scales it with small(), rotates it by the EXIF degree
        // read from the resolved path, saves it as a JPEG under cropImgAddr, then reads that file
        // back as Base64 for JS. Exceptions are only printed and skip release().
        try {
            // The directory is recreated in case it was removed since construction.
            createImgDir();
            Bitmap photo;
            String mHeadImgAddr = cropImgAddr + System.currentTimeMillis() + ".jpg";

            photo = PhotoBitmapUtils.small(BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(photoUri)));
            String pathString = PhotoBitmapUtils.getRealPath(mActivity, photoUri);
            Log.e("pathString", "pathString===>" + pathString);
            int rate = PhotoBitmapUtils.getBitmapDegree(pathString);
            Log.e("rate", "rate===>" + rate);
            photo = PhotoBitmapUtils.rotateBitmap(photo, rate);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            Log.e("拍照后", "mHeadImgAddr===>" + mHeadImgAddr);
            // The Base64 text comes from the saved file, not from the in-memory stream.
            Base64Utils.saveBitmap2file(photo, mHeadImgAddr);
            String fileStr = Base64Utils.GetImageStr(mHeadImgAddr);
            mJSInterface.sendInfoToJs(jsName, fileStr);//回调
            release();//释放内存
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File-path variant used below Android Q, where the camera wrote to mCameraImagePath; the same
     * scale, rotate, save and Base64 steps follow.
     */
    private void startCutImg(String fileName) {
        createImgDir();
        String mHeadImgAddr = cropImgAddr + System.currentTimeMillis() + ".jpg";
        Bitmap photo = BitmapFactory.decodeFile(fileName);

        photo = PhotoBitmapUtils.small(photo);

        int rate = PhotoBitmapUtils.getBitmapDegree(fileName);
        Log.e("rate", "rate===>" + rate);
        photo = PhotoBitmapUtils.rotateBitmap(photo, rate);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Log.e("拍照后", "mHeadImgAddr===>" + mHeadImgAddr);
        Base64Utils.saveBitmap2file(photo, mHeadImgAddr);
        String fileStr = Base64Utils.GetImageStr(mHeadImgAddr);
        mJSInterface.sendInfoToJs(jsName, fileStr);//回调
        release();//释放内存
    }

    /**
     * 获取拍照输出的Uri
     */
    private Uri getPhotoUri() {
        // Below Q, a Uri comes from an app-private pictures file; on Q and above a MediaStore
        // entry is inserted instead. A null result triggers openSystemCamera's fallback file.
        Uri uri = null;
        File file = null;
        try {
            file = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (isAndroidQ) {
            uri = createImageUri();
        } else {
            try {
                file = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N, passing file Uris to other apps raises
                    // FileUriExposedException, so a FileProvider content Uri with authority
                    // package + ".fileprovider" is used.
                    uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
            }
        }
        return uri;
    }

    // 打开相机，照片交由startCutImg处理
    private void openCamera() {
        // Nothing launches when no camera app can handle the intent or when no output Uri can be
        // made.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有相机应用可以处理 intent
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            // 创建图像文件保存路径
            Uri photoURI = null;
            File photoFile = null;
            try {
                photoFile = createImageFile();
            }  catch (IOException ex) {
                ex.printStackTrace();
            }
            if (isAndroidQ) {
                photoURI = createImageUri();

            } else {
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    // Saved so the PHOTO_CAMERA result below Q can decode the file by path.
                    mCameraImagePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoURI = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                }
            }
            // Stored before launching, so on Q and above the PHOTO_CAMERA branch knows where the
            // camera wrote.
            mCameraUri = photoURI;

            if (photoURI != null) {
                // 添加写入文件读取数据权限
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Grants the camera app write access to the content Uri it must fill.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                mActivity.startActivityForResult(intent, PHOTO_CAMERA);
            }
        }
    }
    //android 10  create image uri
    private Uri createImageUri(){
        // Inserts an empty image row into external MediaStore storage when it is mounted,
        // otherwise into internal storage, and returns the row's Uri as the camera output target.
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,存储照片到相册
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return mActivity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }
    /**
     * MediaStore or FileProvider Uri passed to the camera by openCamera; the PHOTO_CAMERA branch
     * reads it on Android Q and above.
     */
    private Uri mCameraUri;
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tmpFile = new File(storageDir, timeStamp);

        // 检查存储状态：确保这个文件的存储设备可用
        String state = EnvironmentCompat.getStorageState(tmpFile);
        // Returns null when the storage holding the file is not mounted, which leaves the caller
        // without an output file.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return tmpFile;
    }
    //创建图片缓存目录
    private void createImgDir() {
        // Public DCIM/RalleVel/. The trailing slash lets file names be appended directly.
        cropImgAddr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/RalleVel/";

        // Creates DCIM/RalleVel if it does not exist yet, so saveBitmap2file and the fallback
        // camera file can write into it.
        PhotoBitmapUtils.createOrExistsDir(new File(cropImgAddr));
    }

    /**
     * Shape of each element in the name-paired upload reply; fastjson reads its getters to produce
     * the url and name fields.
     */
    private class ImageObject {
        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
