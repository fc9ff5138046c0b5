/*
 * Uploads local files to an Alibaba Cloud OSS bucket through a single shared client built from
 * temporary federation credentials. initOSS must run first, because it stores the bucket and host
 * and creates the OSSClient. uploadFile builds an object key from a folder prefix, a random UUID
 * and the local path's suffix, then starts an asynchronous put. Results come back through Callback
 * as progress updates, a public object URL with its key, or a failure.
 */
package com.rallevel.weshop.ali;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rallevel.agencyplus.ali.AliOssResponse;
import com.rallevel.agencyplus.ali.CusOSSFederationCredentialProvider;
import com.rallevel.agencyplus.bean.UploadFileBean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.StringUtils;

import java.util.UUID;

public class AliOssFile {
    private Context mContext;
    private OSSClient mOss;
    /**
     * Holds only the most recent upload, because each upload overwrites it, so cancel affects only
     * the latest one.
     */
    private OSSAsyncTask task;
    /**
     * Static default key prefix, recomputed on every getInstance call and used when no folder name
     * is given.
     */
    private static String BRANCH_NAME = "";

    private String mBucketName;
    private String mAliYunHost;

    private String getBucketName() {
        return mBucketName;
    }

    private String getAliYunHost() {
        return mAliYunHost;
    }


    private AliOssFile() {
    }

    /**
     * Holder idiom: class initialisation creates the instance lazily on the first getInstance
     * call, and the JVM makes that creation thread-safe.
     */
    private static class Holder {
        private static final AliOssFile INSTANCE = new AliOssFile();
    }

    public static AliOssFile getInstance() {
        // Uses the current user's dbid when a user bean exists and its dbid is non-empty, so dbid
        // "42" gives "scrm/42/common/"; otherwise the prefix is "scrm/common/".
        BRANCH_NAME = PreferencesHelper.getInstance().getUserBean() != null
                && !StringUtils.isEmpty(PreferencesHelper.getInstance().getUserBean().getDbid())
                ? "scrm/" + PreferencesHelper.getInstance().getUserBean().getDbid() + "/common/" : "scrm/common/";
        return Holder.INSTANCE;
    }

    public interface InitCallBack {
        void callBack();
    }

    public void initOSS(
            Context context, AliOssResponse aliOssResponse, String bucketName, String aliYunHost, final InitCallBack callBack) {
        mContext = context;
        mBucketName = bucketName;
        mAliYunHost = aliYunHost;

        CusOSSFederationCredentialProvider cusOSSFederationCredentialProvider = new CusOSSFederationCredentialProvider(
                aliOssResponse.getAccessKeyId(), aliOssResponse.getAccessKeySecret(), aliOssResponse.getSecurityToken(), aliOssResponse.getExpiration());

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时时间
        clientConfiguration.setSocketTimeout(15 * 1000); // socket超时时间
        clientConfiguration.setMaxConcurrentRequest(8); // 最大并发请求数
        clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数

        mOss = new OSSClient(mContext, "https://" + getAliYunHost(), cusOSSFederationCredentialProvider, clientConfiguration);
        // Fires synchronously on the calling thread once the client exists.
        callBack.callBack();
    }

    public interface Callback {
        void onSuccess(String url, String key);

        void onFailure();

        void onProgressUpdate(long currentSize, long totalSize);
    }

    //上传文件
    public void uploadFile(final UploadFileBean uploadFileBean, final Callback callback) {
        // A fresh UUID per upload keeps object keys from colliding, and the client is only set by
        // initOSS, which must run before this.
        realUploadFile(UUID.randomUUID().toString(), uploadFileBean.getPath(), uploadFileBean.getFolderName(), callback);
    }

    //取消上传
    public void cancel() {
        // Does nothing when no task exists or the task has already been cancelled or has finished.
        if (task != null && !task.isCanceled() && !task.isCompleted())
            task.cancel();
    }

    /**
     * 上传文件
     * 参数位置三    文件夹的名字，  如果没有的话, 那么就使用默认的分支
     */
    private void realUploadFile(String fileName, final String locationPath, String folderName, final Callback callback) {
        // Paths without a dot get no extension.
        final String suffix = locationPath.contains(".") ? StringUtils.getPicType(locationPath) : "";
        // The folder name is prepended as-is, so it must carry its own trailing slash; with no
        // folder and a uuid of "abc", the key becomes "scrm/common/abc" plus the suffix.
        final String realPath = (TextUtils.isEmpty(folderName) ? BRANCH_NAME : folderName) + fileName + suffix;

        PutObjectRequest put = new PutObjectRequest(getBucketName(), realPath, locationPath);
        if (callback != null) {
            // Progress is only wired up when a callback exists.
            put.setProgressCallback((request, currentSize, totalSize) -> {
                callback.onProgressUpdate(currentSize, totalSize);
            });
        }
        task = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The returned URL is built from the same bucket and key that were uploaded.
                final String returnUrl = mOss.presignPublicObjectURL(getBucketName(), realPath);
                if (callback != null) callback.onSuccess(returnUrl, realPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Neither exception reaches the caller; it only learns that the upload failed.
                if (callback != null) callback.onFailure();
            }
        });
    }

}
