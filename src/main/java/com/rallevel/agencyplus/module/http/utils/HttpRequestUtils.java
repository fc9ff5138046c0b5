package com.rallevel.agencyplus.module.http.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.rallevel.assistproject.network.RequestParams;
import com.rallevel.assistproject.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载
 */

public class HttpRequestUtils {
    private static String TAG = "HttpRequestUtils";

    private static HttpRequestUtils instance;
    private static OkHttpClient mClient;
    private Handler mDelivery;

    public HttpRequestUtils() {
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

    public void Post(String url, RequestParams parmas, final ResultCallback callback) {

    }

    /**
     * 异步的下载文件
     */
    public void downLoadAsyn(final String url, final String destFileDir, final ResultCallback callback) {

        final Request request = new Request.Builder().url(url).build();
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d(TAG, e.getMessage() + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                LogUtils.d(TAG, "onResponse = ");
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    File file = new File(destFileDir, getFileName(url));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }

                    fos.flush();
                    //如果下载文件成功，第一个参数为文件的绝对路径
                    sendSuccessResultCallback(file.getAbsolutePath(), callback);
                } catch (IOException e) {
                    LogUtils.d(TAG, e.getMessage() + "");
                    sendFailedStringCallback(response.request(), e, callback);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        LogUtils.d(TAG, e.getMessage() + "");
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private void sendFailedStringCallback(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onError(request, e);
            }
        });
    }

    private void setErrorResId(final ImageView view, final int errorResId) {
        view.setImageResource(errorResId);
    }

    //子线程更新UI
    private void sendSuccessResultCallback(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }
        });
    }

    private static String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
