/*
 * Uploads local files to Alibaba Cloud OSS through one shared client and reports a public URL for
 * each. An init method must finish first: each one drops the old client, asks AliModel for
 * temporary credentials, builds a new OSSClient, and only then calls back. The endpoint comes from
 * the stored configs in initOSS, or from the credential response in initOSS2 and initOSS3. A
 * single upload can first compress an image with Luban on an IO thread. It then builds an object
 * key from a folder prefix, a name and the file's type suffix, and puts the object asynchronously.
 * List uploads chain single uploads one after another through a counter and result lists held on
 * the instance, so call resetNumber before each batch and never run two batches at once.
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
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.UploadFileBean;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import top.zibin.luban.Luban;

public class ALiOSS {

    /**
     * The client every upload uses. It stays null until an init callback has built it, so an
     * upload must not start before its init reports success.
     */
    private OSSClient mOss;
    /**
     * System configs loaded from preferences by initOSS and initOSS2. The getters below read fixed
     * keys from it and call getValue on the result, so a missing key fails with
     * NullPointerException. Before either of those methods runs, or when only initOSS3 has run, it
     * is the empty map created here.
     */
    private Map<String, SystemConfigsBean> aliYunHostBeanMap = new HashMap<>();
    /**
     * Set by each init method. Luban compression and the toasts use it, so compressed uploads also
     * need an init to have run first.
     */
    private Context mContext;
    private String oSSBucktName = "";

    /**
     * Folder a caller sets before a batch; resetNumber takes it for that batch and clears it.
     */
    public static String BRANCH_NAME = "";
    /**
     * Key prefix of the current batch: the caller's BRANCH_NAME, else the user's default folder.
     */
    private String branchName = "";

    /**
     * Bucket used by realUpload. It serves the single-file upload, the string-list upload and both
     * RecordRean batch uploads.
     */
    private String getBucketName() {

        return aliYunHostBeanMap.get("ALI_BUCKET_NAME").getValue();
    }

    /**
     * Bucket used by realUploadAliOSSURL. initOSS2 requests its credentials for the same config
     * key.
     */
    private String getBucketName2() {
        return aliYunHostBeanMap.get("ALI_BUCKET_NAME_SZAGENCY").getValue();
    }


    private String getAliYunHost() {

        return aliYunHostBeanMap.get("ALI_OSS_URL").getValue();
    }

    private String getAliYunHost2() {

        return aliYunHostBeanMap.get("szagency." + "ALI_OSS_URL").getValue();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first call and makes that creation
     * thread-safe. All callers share one client and one batch state.
     */
    public static ALiOSS getInstance() {
        return ALiOSS.Holder.INSTANCE;
    }

    private static class Holder {
        private static final ALiOSS INSTANCE = new ALiOSS();
    }

    private ALiOSS() {
    }

    //<editor-fold desc="初始化">

    /*********   初始化   ***********/
    public interface InitCallBack {
        void callBack();
    }
    /**
     * Lets initOSS2 and initOSS3 report a failed credential request through onFailure.
     */
    public interface Init2CallBack {
        void callBack();
        void onFailure();
    }
    /**
     * Index of the next file in the current batch, which also equals the number already uploaded.
     * Each list method compares it with the list size to decide when to stop.
     */
    private int number = 0;
    /**
     * Public URLs of the uploaded files of the current batch, in list order.
     */
    private List<String> successPath = new ArrayList<>();
    /**
     * Object keys of the uploaded files, matching successPath index by index.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Replaced by the caller's own list in uploadBean and uploadBeanNew. resetNumber clears it, so
     * the next resetNumber empties a list passed to either of those methods.
     */
    private List<RecordRean> recordReanList = new ArrayList<>();

    /**
     * Builds the client for the default configuration: credentials from queryAliyun with no bucket
     * argument, and the endpoint from ALI_OSS_URL.
     */
    public void initOSS(Context context, final InitCallBack callBack) {

        mOss = null;

        if (mOss == null) {

            mContext = context;

            // The configs are loaded before the request so that getAliYunHost can read them inside
            // onResponse.
            aliYunHostBeanMap = PreferencesHelper.getInstance().getSystemConfigs();

            new AliModel(context).queryAliyun(
                    new com.rallevel.agencyplus.net.mutual.Callback<AliOssResponse>() {
                        @Override
                        public void onErrorResponse(Throwable e, String errorMessage) {
                            Logger.e("不带传参的bucketName==onErrorResponse===>");
                            // Only a toast here. callBack is not invoked, so a caller waiting on
                            // it gets no signal of the failure.
                            ToastUtil.showToast(mContext, "阿里云初始化错误:" + errorMessage);
                        }

                        @Override
                        public void onResponse(AliOssResponse result) {
                            Logger.e("不带传参的bucketName==onResponse===>");
                            if (aliYunHostBeanMap != null ) {
                                CusOSSFederationCredentialProvider credentialProvider = null;


                                // Temporary credentials with their expiration come from the server
                                // response. The provider, not this class, hands them to the SDK.
                                credentialProvider = new CusOSSFederationCredentialProvider(
                                        result.getAccessKeyId(),
                                        result.getAccessKeySecret(),
                                        result.getSecurityToken(),
                                        result.getExpiration());

                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                // Endpoint comes from the ALI_OSS_URL config rather than the
                                // credential response.
                                mOss = new OSSClient(mContext, "https://" + getAliYunHost(), credentialProvider, conf);

                                // Called only after mOss is assigned, so uploads started inside
                                // the callback use the new client.
                                callBack.callBack();
                            } else {

                                ToastUtil.showToast(mContext, "阿里云初始化失败，请重启应用再试");
                            }
                        }
                    });


        } else {
            Logger.e("不带传参的bucketName==callBack===>");
            callBack.callBack();
        }

    }
    /**
     * Like initOSS, but it requests credentials for the bucket in ALI_BUCKET_NAME_SZAGENCY.
     */
    public void initOSS2(Context context, final Init2CallBack callBack) {

        mOss = null;

        if (mOss == null) {

            mContext = context;

            aliYunHostBeanMap = PreferencesHelper.getInstance().getSystemConfigs();

            // The config value is read before the request is sent, so a missing key throws here
            // and no callback runs.
            new AliModel(context).queryAliyunParams(aliYunHostBeanMap.get("ALI_BUCKET_NAME_SZAGENCY").getValue(),
                    new com.rallevel.agencyplus.net.mutual.Callback<AliOssResponse>() {
                        @Override
                        public void onErrorResponse(Throwable e, String errorMessage) {
                            // A failed request is reported through onFailure. The old client was
                            // already discarded above, so mOss stays null.
                            callBack.onFailure();
                            Logger.e("带传参的bucketName==onErrorResponse===>");
                        }

                        @Override
                        public void onResponse(AliOssResponse result) {
                            Logger.e("带传参的bucketName==onResponse===>");
                            if (aliYunHostBeanMap != null ) {
                                CusOSSFederationCredentialProvider credentialProvider = null;


                                credentialProvider = new CusOSSFederationCredentialProvider(
                                        result.getAccessKeyId(),
                                        result.getAccessKeySecret(),
                                        result.getSecurityToken(),
                                        result.getExpiration());

                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                Logger.e("带传参的bucketName==getOssUrl===>"+ result.getOssUrl());
                                // Unlike initOSS, the endpoint is whatever the credential response
                                // returns. An error response calls onFailure instead.
                                mOss = new OSSClient(mContext, "https://" + result.getOssUrl(), credentialProvider, conf);

                                callBack.callBack();
                            } else {

                                ToastUtil.showToast(mContext, "阿里云初始化失败，请重启应用再试");
                            }
                        }
                    });


        } else {
            Logger.e("带传参的bucketName==callBack===>");
            callBack.callBack();
        }

    }

    /**
     * Requests credentials for a bucket the caller names and leaves the stored configs untouched.
     * After it, use the methods that take a bucketName, since getBucketName reads the map, which
     * may still be empty.
     */
    public void initOSS3(Context context,String bucketName, final Init2CallBack callBack) {

        mOss = null;

        if (mOss == null) {

            mContext = context;

            new AliModel(context).queryAliyunParams(bucketName,
                    new com.rallevel.agencyplus.net.mutual.Callback<AliOssResponse>() {
                        @Override
                        public void onErrorResponse(Throwable e, String errorMessage) {
                            callBack.onFailure();
                            Logger.e("带传参的bucketName==onErrorResponse===>");
                        }

                        @Override
                        public void onResponse(AliOssResponse result) {
                            Logger.e("带传参的bucketName==onResponse===>");
                                // No config check here, because this path reads nothing from
                                // aliYunHostBeanMap.
                                CusOSSFederationCredentialProvider credentialProvider = null;


                                credentialProvider = new CusOSSFederationCredentialProvider(
                                        result.getAccessKeyId(),
                                        result.getAccessKeySecret(),
                                        result.getSecurityToken(),
                                        result.getExpiration());

                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                Logger.e("带传参的bucketName==getOssUrl===>"+ result.getOssUrl());
                                mOss = new OSSClient(mContext, "https://" + result.getOssUrl(), credentialProvider, conf);

                                // Runs after mOss is assigned, as in the other init methods.
                                callBack.callBack();
                        }
                    });


        } else {
            Logger.e("带传参的bucketName==callBack===>");
            callBack.callBack();
        }

    }


    //</editor-fold>

    //<editor-fold desc="上传文件">

    /*********    上传文件    ***********/

    public interface Callback {
        void onSuccess(String url, String path);

        void onFailure();

        void onProgressUpdate(long currentSize, long totalSize);
    }


    /**
     * @param compress 是否压缩
     * @param delete   是否上传完成之后删除来源文件
     */
    public void upload(final String name, final String locationPath, boolean compress, final boolean delete, final Callback callback) {
        if (compress) {
            // With compression on, the copy Luban makes is uploaded and then deleted, whatever the
            // caller passed as delete. Luban hands small images back as they are: the source file
            // at locationPath is not deleted on this path.
            Flowable.just(new File(locationPath))
                    .map(new Function<File, String>() {
                        @Override
                        public String apply(File file) throws Exception {
                            try {
                                // Luban returns a list of output files and only the first is kept.
                                // If compression throws, the chain continues with an empty path,
                                // which realUpload then treats as a file to delete after upload.
                                return Luban.with(mContext).load(file).get().get(0).getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            realUpload(name, s, !s.equals(locationPath), callback);
                        }
                    });
        } else {
            realUpload(name, locationPath, delete, callback);
        }

    }
    /**
     * @param compress 是否压缩
     * @param delete   是否上传完成之后删除来源文件
     */
    public void uploadNew(final String name, final String locationPath, boolean compress, final boolean delete,final String bucketName,final String dir ,final Callback callback) {
        if (compress) {
            Flowable.just(new File(locationPath))
                    .map(new Function<File, String>() {
                        @Override
                        public String apply(File file) throws Exception {
                            try {
                                return Luban.with(mContext).load(file).get().get(0).getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // As in upload, the file is deleted only when Luban produced a
                            // separate file. The caller's delete flag is ignored on the compress
                            // path.
                            realUploadNew(name, s, !s.equals(locationPath),bucketName,dir ,callback);
                        }
                    });
        } else {
            realUploadNew(name, locationPath, delete,bucketName,dir ,callback);
        }

    }
    /**
     * Same flow as upload, but the object goes to the ALI_BUCKET_NAME_SZAGENCY bucket.
     */
    public void uploadAliOSSUR(final String name, final String locationPath, boolean compress, final boolean delete, final Callback callback) {
        if (compress) {
            Flowable.just(new File(locationPath))
                    .map(new Function<File, String>() {
                        @Override
                        public String apply(File file) throws Exception {
                            try {
                                return Luban.with(mContext).load(file).get().get(0).getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            realUploadAliOSSURL(name, s, !s.equals(locationPath), callback);
                        }
                    });
        } else {
            realUploadAliOSSURL(name, locationPath, delete, callback);
        }

    }
    /**
     * Unlike realUpload, it always asks StringUtils for the type suffix, even when the path
     * contains no dot. The key prefix is branchName as set by the last resetNumber.
     */
    private void realUploadAliOSSURL(String name, final String locationPath, final boolean delete, final Callback callback) {
        String picType = StringUtils.getPicType(locationPath);
        final String realPath = branchName + name + picType;
        PutObjectRequest put = new PutObjectRequest(getBucketName2(), realPath, locationPath);

        if (callback != null) {
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
            });
        }
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds the public URL of the new object from the bucket and key. This is what
                // callers store as the uploaded file's address.
                String url = mOss.presignPublicObjectURL(getBucketName2(), realPath);
                if (callback != null) {
                    callback.onSuccess(url, realPath);
                }
                // The local file is deleted only after a successful upload and after the callback
                // ran. A failed upload keeps the file.
                if (delete) {
                    new File(locationPath).delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

    }
    /**
     * Puts one file into the getBucketName bucket under branchName plus name plus suffix. It
     * reports progress and the result to callback, which may be null.
     */
    private void realUpload(String name, final String locationPath, final boolean delete, final Callback callback) {
        String picType;
        // A path without a dot gets no suffix, so the key is just prefix plus name.
        if (locationPath.contains(".")) {
            picType = StringUtils.getPicType(locationPath);
        } else {
            picType = "";
        }

        // For example, with the folder "scrm/common/" and a UUID name, the key is
        // "scrm/common/<uuid>" followed by the type suffix.
        final String realPath = branchName + name + picType;
        // The bucket is read from the configs at call time, so initOSS or initOSS2 must have
        // loaded them.
        PutObjectRequest put = new PutObjectRequest(getBucketName(), realPath, locationPath);

        if (callback != null) {
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
            });
        }
        // Asynchronous. The callbacks run on an SDK thread, not on the caller's thread.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String url = mOss.presignPublicObjectURL(getBucketName(), realPath);
                if (callback != null) {
                    callback.onSuccess(url, realPath);
                }
                // Same rule as the other uploads: the file is deleted only on success, after
                // onSuccess.
                if (delete) {
                    new File(locationPath).delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
    /**
     * Same as realUpload, with the bucket and the key folder given by the caller.
     */
    private void realUploadNew(String name, final String locationPath, final boolean delete,final String bucketName,final String dir , final Callback callback) {
        String picType;
        if (locationPath.contains(".")) {
            picType = StringUtils.getPicType(locationPath);
        } else {
            picType = "";
        }

        // A non-empty dir replaces branchName as the prefix. With an empty dir the key falls back
        // to the batch folder from resetNumber.
        final String realPath = StringUtils.isEmpty(dir)?branchName + name + picType:dir + name + picType;
        PutObjectRequest put = new PutObjectRequest(bucketName, realPath, locationPath);

        if (callback != null) {
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
            });
        }
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is presigned against the caller's bucket, so it matches where the object
                // was put.
                String url = mOss.presignPublicObjectURL(bucketName, realPath);
                if (callback != null) {
                    callback.onSuccess(url, realPath);
                }
                if (delete) {
                    new File(locationPath).delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Clears the state shared by all list uploads. Call it before starting a new batch, or a later
     * batch appends to and resumes from the previous one. The batch uses the folder the caller set
     * in BRANCH_NAME, else the current user's default: dbid "42" gives "scrm/42/common/"; no user
     * or an empty dbid gives "scrm/common/".
     */
    public void resetNumber() {
        number = 0;
        successPath.clear();
        pathList.clear();
        recordReanList.clear();
        branchName = !StringUtils.isEmpty(BRANCH_NAME) ? BRANCH_NAME
                : PreferencesHelper.getInstance().getUserBean() != null && !StringUtils.isEmpty(PreferencesHelper.getInstance().getUserBean().getDbid()) ?
                "scrm/" + PreferencesHelper.getInstance().getUserBean().getDbid() + "/common/" : "scrm/common/";
        BRANCH_NAME = "";
    }

    /**
     * Uploads the list one file at a time. Each success adds to the shared lists, increments
     * number and calls this method again, until number equals the list size. Example with three
     * paths: calls at number 0, 1 and 2 upload, and the fourth call sees 3 == 3 and reports. An
     * empty list reports at once with whatever the shared lists hold.
     */
    public void upload(final List<String> urlList, final boolean compress, final boolean delete, final ListCallback callback) {

        if (number == urlList.size()) {
            if (callback != null) {
                // Passes the shared lists themselves, so a later resetNumber clears the lists the
                // caller received.
                callback.onSuccess(successPath, pathList);
            }
            return;
        }

        // A fresh UUID per file keeps the keys in one folder from colliding.
        upload(UUID.randomUUID().toString(), urlList.get(number), compress, delete, new Callback() {
            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);

                successPath.add(url);
                pathList.add(path);
                // Incremented only on success, before the next step. This is what moves the chain
                // forward.
                number++;
                upload(urlList, compress, delete, callback);
            }

            @Override
            public void onFailure() {
                // The chain stops here with number left at the failed index. Calling again without
                // resetNumber retries from that file and keeps the earlier results.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                // Per-file progress is only printed. ListCallback has no progress method.
                System.out.println("onProgressUpdate---currentSize=" + currentSize + "---totalSize=" + totalSize);
            }
        });


    }

    /**
     * Batch result: the string-list methods call onSuccess, and uploadBean calls onSuccessBean.
     * onFailure ends the batch at the first failed file.
     */
    public interface ListCallback {
        void onSuccess(List<String> urls, List<String> paths);

        void onSuccessBean(List<RecordRean> urls, List<String> path);

        void onFailure();
    }

    /**
     * Adds progress for uploadBeanNew, forwarded file by file with no batch position.
     */
    public interface ListCallback2 {
        void onSuccess(List<String> urls, List<String> paths);

        void onSuccessBean(List<RecordRean> urls, List<String> path);

        void onFailure();

        void onProgressUpdate(long currentSize, long totalSize);

    }

    /**
     * Progress also carries the zero-based index of the current file and the list size.
     */
    public interface ListCallback3 {
        void onSuccess(List<String> urls, List<String> paths);

        void onFailure();

        void onProgressUpdate(int pos,int count ,long currentSize, long totalSize);

    }

    /**
     * Chains uploadNew over the list in the same way as the list upload above, into the given
     * bucket and dir.
     */
    public void uploadNew(final List<String> urlList, final boolean compress, final boolean delete,final String bucketName,final String dir ,final ListCallback callback) {

        if (number == urlList.size()) {
            if (callback != null) {
                callback.onSuccess(successPath, pathList);
            }
            return;
        }

        uploadNew(UUID.randomUUID().toString(), urlList.get(number), compress, delete,bucketName,dir , new Callback() {
            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);

                successPath.add(url);
                pathList.add(path);
                number++;
                uploadNew(urlList, compress, delete,bucketName,dir ,callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                System.out.println("onProgressUpdate---currentSize=" + currentSize + "---totalSize=" + totalSize);
            }
        });


    }

    /**
     * Uploads the list without compression and without deleting the local files, into the given
     * bucket and dir, reporting progress per file.
     */
    public void uploadFile(final List<String> urlList ,final String bucketName,final String dir , final ListCallback3 callback) {

        if (number == urlList.size()) {
            if (callback != null) {
                callback.onSuccess(successPath, pathList);
            }
            return;
        }

        uploadNew(UUID.randomUUID().toString(), urlList.get(number), false, false,bucketName,dir ,new Callback() {
            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);

                successPath.add(url);
                pathList.add(path);
                number++;
                uploadFile(urlList ,bucketName,dir,callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                System.out.println("onProgressUpdate---currentSize=" + currentSize + "---totalSize=" + totalSize);

                if (callback != null) {
                    // pos is number, the zero-based index of the file in flight. For the second of
                    // three files it reports 1 and 3.
                    callback.onProgressUpdate(number, urlList.size() ,currentSize, totalSize);
                }
            }
        });

    }

    /**
     * Chains uploadAliOSSUR over the list, so every file goes to the ALI_BUCKET_NAME_SZAGENCY
     * bucket.
     */
    public void uploadAliOSSURL(final List<String> urlList, final boolean compress, final boolean delete, final ListCallback callback) {

        if (number == urlList.size()) {
            if (callback != null) {
                callback.onSuccess(successPath, pathList);
            }
            return;
        }

        uploadAliOSSUR(UUID.randomUUID().toString(), urlList.get(number), compress, delete, new Callback() {
            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);

                successPath.add(url);
                pathList.add(path);
                number++;
                uploadAliOSSURL(urlList, compress, delete, callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                System.out.println("onProgressUpdate---currentSize=" + currentSize + "---totalSize=" + totalSize);
            }
        });


    }

    /**
     * Uploads each record's fileUrl, treated as a local path, and writes the resulting public URL
     * back into that same record.
     */
    public void uploadBean(final List<RecordRean> urlList, final boolean compress, final boolean delete, final ListCallback callback) {
        // Reassigned on every step of the chain. The shared field then points at the caller's
        // list, so records are changed in place.
        recordReanList = urlList;
        if (number == urlList.size()) {
            if (callback != null) {
                // Returns the caller's list, now holding URLs, together with the object keys.
                callback.onSuccessBean(recordReanList, pathList);
            }
            return;
        }
        upload(UUID.randomUUID().toString(), urlList.get(number).getFileUrl(), compress, delete, new Callback() {
            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);

                successPath.add(url);
                pathList.add(path);
                // number still holds the index of the file just uploaded, because it is
                // incremented on the next line.
                recordReanList.get(number).setFileUrl(url);
                number++;
                uploadBean(urlList, compress, delete, callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                System.out.println("`onProgressUpdate`---currentSize=" + currentSize + "---totalSize=" + totalSize);
            }
        });
    }

    /**
     * Same as uploadBean, but it also forwards each file's progress to the callback.
     */
    public void uploadBeanNew(final List<RecordRean> urlList, final boolean compress, final boolean delete, final ListCallback2 callback) {
        recordReanList = urlList;
        if (number == urlList.size()) {
            if (callback != null) {
                callback.onSuccessBean(recordReanList, pathList);
            }
            return;
        }
        upload(UUID.randomUUID().toString(), urlList.get(number).getFileUrl(), compress, delete, new Callback() {
            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);

                successPath.add(url);
                pathList.add(path);
                // As in uploadBean, the record at the current index gets its URL before number
                // moves on.
                recordReanList.get(number).setFileUrl(url);
                number++;
                uploadBeanNew(urlList, compress, delete, callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                System.out.println("`onProgressUpdate`---currentSize=" + currentSize + "---totalSize=" + totalSize);
                if (callback != null) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
            }
        });
    }

    /**
     * Uploads one file without compression or deletion to the default bucket. The key prefix is
     * branchName from the last resetNumber, which is empty if resetNumber has never run.
     */
    public void uploadFile(final UploadFileBean uploadFileBean, final Callback callback) {
        upload(UUID.randomUUID().toString(), uploadFileBean.getPath(), false, false, callback);
    }

    //</editor-fold>

}
