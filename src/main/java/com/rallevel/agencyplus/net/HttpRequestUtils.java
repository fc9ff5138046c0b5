/*
 * Downloads a URL into a file on OkHttp's background threads and reports the outcome on the main
 * thread. downLoadAsyn streams the body to disk, and each error, progress value or result is
 * posted through a Handler bound to the main Looper, where a null callback is skipped. One lazily
 * created shared instance owns both the client and that Handler.
 */
package com.rallevel.agencyplus.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载，回调均在主线程
 */
public class HttpRequestUtils {
    private static HttpRequestUtils instance;
    private final OkHttpClient mClient;
    private final Handler mDelivery;

    protected HttpRequestUtils() {
        mClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static HttpRequestUtils getInstance() {
        if (instance == null) {
            synchronized (HttpRequestUtils.class) {
                if (instance == null) {
                    instance = new HttpRequestUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 异步下载文件
     *
     * @param url          下载地址
     * @param destFilePath 保存的完整文件路径，成功后 onResponse 收到该文件的绝对路径
     */
    public void downLoadAsyn(final String url, final String destFilePath, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        // enqueue returns at once. At most one of onError or onResponse follows, and progress
        // posts may come before either of them.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status is reported as an IOException whose message carries the code,
                // for example HTTP 404, and no output file is opened.
                if (!response.isSuccessful()) {
                    response.close();
                    sendFailedCallback(response.request(), new IOException("HTTP " + response.code()), callback);
                    return;
                }
                File file = new File(destFilePath);
                ResponseBody body = response.body();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // Missing parent directories are created first, so opening the output stream
                    // does not fail for a new folder.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    // contentLength is -1 when the length is unknown, and in that case no progress
                    // is reported.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying in long before dividing keeps large files from
                            // overflowing: total 2,000,000 with sum 1,000,000 gives 50. Only a
                            // change of whole percent is posted, not every read.
                            int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                sendProgressCallback(progress, callback);
                            }
                        }
                    }
                    fos.flush();
                    //下载成功，返回文件的绝对路径
                    sendSuccessCallback(file.getAbsolutePath(), callback);
                } catch (IOException e) {
                    sendFailedCallback(response.request(), e, callback);
                } finally {
                    // Each close is guarded separately so that a failure on the input cannot skip
                    // closing the file. response.close then always runs to release the connection.
                    try {
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Error, progress and success all go through post from the same thread, so they reach the
     * callback on the main thread in the order they were posted.
     */
    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private void sendProgressCallback(final int progress, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    /**
     * The result is passed as Object to a raw ResultCallback, hence the suppression. downLoadAsyn
     * passes a String path, so callbacks should use String as T.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccessCallback(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }
        });
    }

    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        /**
         * 下载进度 0-100
         */
        public void onProgress(int progress) {
        }
    }
}
