/*
 * Uploads local files to an object-storage bucket through one shared client. initOSS must run
 * before any upload, because realUpload calls mOss directly. A single upload can first compress an
 * image with Luban on an io thread. realUpload then names the object BRANCH_NAME plus the remote
 * name plus a file-type suffix, puts it asynchronously, and reports progress and a presigned
 * public URL. The list uploads send files one at a time, each success starting the next, and keep
 * their progress in the shared counter and result lists, which resetNumber clears.
 */
package com.rallevel.agencyplus.ali;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;

/**
 * @description 文件上传到阿里云上的管理类（单例）
 */
public class WeShopALiOSS {

    /**
     * Object key prefix: the folder the caller sets before uploading; when it is empty,
     * getInstance fills in "scrm/common/", or "scrm/<dbid>/common/" when the user has a dbid; for
     * example, dbid "42" gives "scrm/42/common/".
     */
    public static String BRANCH_NAME = "";
    /**
     * Set by initOSS, and passed to Luban when an image is compressed.
     */
    private Context mContext;
    private String mBucketName;
    private String mAliYunHost;
    private OSSClient mOss;
    /**
     * Index of the next file in the current batch. Both list uploads share it and only resetNumber
     * sets it back to zero, so a batch started without a reset begins at the old index.
     */
    private int number = 0;
    /**
     * Presigned URLs of the uploaded files, in upload order.
     */
    private List<String> successPath = new ArrayList<>();
    /**
     * Object keys in the same order as successPath. The list methods' parameter has the same name,
     * so this field is reached through WeShopALiOSS.this.
     */
    private List<String> pathList = new ArrayList<>();
    private List<RecordRean> recordReanList = new ArrayList<>();

    private WeShopALiOSS() {

    }

    /**
     * Fills an empty BRANCH_NAME from the current user before returning the shared instance; a
     * folder the caller set is kept.
     */
    public static WeShopALiOSS getInstance() {
        if (StringUtils.isEmpty(BRANCH_NAME)) {
            BRANCH_NAME = "scrm/common/";
            if (PreferencesHelper.getInstance().getUserBean() != null && !StringUtils.isEmpty(PreferencesHelper.getInstance().getUserBean().getDbid()))
                BRANCH_NAME = "scrm/" + PreferencesHelper.getInstance().getUserBean().getDbid() + "/common/";
        }

        return WeShopALiOSS.Holder.INSTANCE;
    }

    /**
     * True once initOSS has built a client.
     */
    public boolean hadInit() {
        return mOss != null;
    }

    /**
     * Each call replaces the client, bucket and host used by every later upload.
     */
    public void initOSS(final Context context, AliOssResponse aliOssResponse, String bucketName, String aliYunHost, final InitCallBack callBack) {
        // 清空上一次的值
        mOss = null;
        mContext = context;
        mBucketName = bucketName;
        mAliYunHost = aliYunHost;

        CusOSSFederationCredentialProvider credentialProvider = new CusOSSFederationCredentialProvider(
                aliOssResponse.getAccessKeyId(), aliOssResponse.getAccessKeySecret(), aliOssResponse.getSecurityToken(), aliOssResponse.getExpiration()
        );

        // Timeouts are in milliseconds: 15 * 1000 is 15 seconds each.
        ClientConfiguration totalConf = new ClientConfiguration();
        totalConf.setConnectionTimeout(15 * 1000); // 连接超时
        totalConf.setSocketTimeout(15 * 1000); // socket超时
        totalConf.setMaxConcurrentRequest(8); // 最大并发请求数
        totalConf.setMaxErrorRetry(2); // 失败后最大重试次数

        mOss = new OSSClient(mContext, "https://" + getAliYunHost(), credentialProvider, totalConf);

        // Runs on the caller's thread right after the client is built, and callBack must not be
        // null.
        callBack.callBack();
    }

    /**
     * @param remotePathName 上传到阿里云上的文件名
     * @param localPath      本地文件路径
     * @param isCompress     是否需要压缩
     * @param isDel          是否需要删除原文件
     * @param callback       回调接口
     */
    public void upload(final String remotePathName, final String localPath, boolean isCompress, final boolean isDel, final Callback callback) {
        // On the compressed path isDel is ignored. The original file is kept, and the compressed
        // output is deleted only when it is a new file.
        if (isCompress) {
            //图片压缩，上传后删除压缩文件
            Flowable.just(new File(localPath))
                    .map(new Function<File, String>() {
                        @Override
                        public String apply(File file) throws Exception {
                            try {
                                // Luban returns a list, and only its first file is used. This runs
                                // on an io thread because of subscribeOn(Schedulers.io()).
                                File newFile = Luban.with(mContext).load(file).get().get(0);
                                return newFile.getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String compressPath) throws Exception {
                            // Luban hands small images back as they are: only a new copy is deleted
                            realUpload(remotePathName, compressPath, !compressPath.equals(localPath), callback);
                        }
                    });
        } else {
            //上传
            realUpload(remotePathName, localPath, isDel, callback);
        }
    }

    /**
     * A suffix is added only when the path contains a dot, and StringUtils.getPicType produces it.
     */
    private void realUpload(String remotePathName, final String localPath, final boolean isDel, final Callback callback) {
        String postfix = "";
        if (localPath.contains(".")) {
            postfix = StringUtils.getPicType(localPath);
        }

        // For example, BRANCH_NAME "scrm/42/common/", remote name "abc" and suffix s give the key
        // "scrm/42/common/abc" followed by s.
        final String finalRemotePathName = BRANCH_NAME + remotePathName + postfix;

        PutObjectRequest put = new PutObjectRequest(getBucketName(), finalRemotePathName, localPath);
        if (callback != null) {
            // Byte progress is forwarded only when a callback is given.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
            });
        }

        // Returns at once, and the outcome arrives later through onSuccess or onFailure.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL comes from the bucket and key once the put succeeds, and the key goes to
                // the callback as the path.
                String url = mOss.presignPublicObjectURL(getBucketName(), finalRemotePathName);
                if (callback != null) {
                    callback.onSuccess(url, finalRemotePathName);
                }

                // The local file is removed only after success, so a failed upload leaves it in
                // place.
                if (isDel) {
                    new File(localPath).delete();
                }

            }

            // Both exceptions are dropped, and the callback only learns that the upload failed.
            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    private String getBucketName() {
        return mBucketName;
    }

    private String getAliYunHost() {
        return mAliYunHost;
    }

    public interface InitCallBack {
        void callBack();
    }

    public interface Callback {
        void onProgressUpdate(long currentSize, long totalSize);

        void onSuccess(String url, String path);

        void onFailure();
    }

    public interface CommonCallback {
        void onSuccess(String message);
    }

    /**
     * Call this before each new batch, since both list uploads continue from number and append to
     * the shared lists.
     */
    public void resetNumber() {
        number = 0;
        successPath.clear();
        pathList.clear();
        recordReanList.clear();
    }

    /**
     * Each success adds the URL and key, increments number, and calls this method again with the
     * same list. For three paths, files 0, 1 and 2 are uploaded, then the fourth call sees number
     * 3 equal to the size and reports the full lists. A failure ends the chain and leaves number
     * at the failed index.
     */
    public void upload(final List<String> pathList, final boolean isCompress, final boolean isDel, final ListCallback callback) {
        // An empty list with number at 0 reports success at once with the current lists.
        if (number == pathList.size()) {
            if (callback != null) {
                callback.onSuccess(successPath, this.pathList);
            }
            return;
        }
        // A random UUID names each remote object, so every file gets a new key.
        String name = UUID.randomUUID().toString();
        upload(name, pathList.get(number), isCompress, isDel, new Callback() {
            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
                System.out.println("onProgressUpdate---currentSize=" + currentSize + "---totalSize=" + totalSize);
            }

            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);
                successPath.add(url);
                WeShopALiOSS.this.pathList.add(path);
                number++;
                upload(pathList, isCompress, isDel, callback);
            }

            @Override
            public void onFailure() {
                // No further upload is started after a failure.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface ListCallback {
        void onSuccessBean(List<RecordRean> recordReanList, List<String> pathList);

        void onProgressUpdate(long currentSize, long totalSize);

        void onSuccess(List<String> successPath, List<String> pathList);

        void onFailure();
    }

    /**
     * @param pathList   list
     * @param isCompress 是否压缩
     * @param isDel      上传后是否删除原文件
     * @param callback   回调
     */
    public void uploadFile(final List<String> pathList, final boolean isCompress, final boolean isDel, final ListCallback2 callback) {
        // Same chain as upload with a list, but progress reports also carry the file index and the
        // list size.
        if (number == pathList.size()) {
            if (callback != null) {
                callback.onSuccess(successPath, this.pathList);
            }
            return;
        }
        String name = UUID.randomUUID().toString();
        upload(name, pathList.get(number), isCompress, isDel, new Callback() {
            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                if (callback != null) {
                    // number is the zero-based index of the file in progress, so the second of
                    // three files reports 1 and 3.
                    callback.onProgressUpdate(currentSize, totalSize, number, pathList.size());
                }
                System.out.println("onProgressUpdate---currentSize=" + currentSize + "---totalSize=" + totalSize);
            }

            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);
                successPath.add(url);
                WeShopALiOSS.this.pathList.add(path);
                number++;
                uploadFile(pathList, isCompress, isDel, callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface ListCallback2 {
        void onSuccessBean(List<RecordRean> recordReanList, List<String> pathList);

        void onProgressUpdate(long currentSize, long totalSize, int number, int totalCount);

        void onSuccess(List<String> successPath, List<String> pathList);

        void onFailure();
    }

    /**
     * The JVM creates INSTANCE once, when Holder is first used by getInstance.
     */
    private static class Holder {
        private static final WeShopALiOSS INSTANCE = new WeShopALiOSS();
    }
}
