/*
 * Builds one Retrofit instance lazily and hands out service proxies from it. All services share
 * one OkHttpClient whose interceptors run in the order added: first adding the dataSrc and
 * deviceToken headers and logging the request, then forcing cache reads when offline, logging the
 * response and rewriting its Cache-Control header. The base URL and client are fixed by the first
 * createApi call.
 */
package com.rallevel.agencyplus.module.http.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求类
 */

public class RetrofitUtils {
    private static String TAG = "RetrofitUtils";
    private static Retrofit singleton;

    /**
     * Only the first call builds the Retrofit, so a later change to the agencyplus.server property
     * has no effect; each call returns a new proxy for the given interface.
     */
    public static <T> T createApi(Class<T> serviceClass) {
        if (singleton == null) {
            synchronized (RetrofitUtils.class) {
                if (singleton == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // 服务器地址：设置了系统属性 agencyplus.server 时用它，否则用 R.string.url
                    String server = System.getProperty("agencyplus.server");
                    // Retrofit rejects a base URL that does not end in a slash, so the property
                    // value must keep its trailing "/".
                    builder.baseUrl(TextUtils.isEmpty(server) ? UIUtils.getContext().getString(R.string.url) : server)
                            .client(getClient()).addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
                    singleton = builder.build();
                }
            }
        }
        return singleton.create(serviceClass);
    }

    private static OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts are 10 seconds to connect and 30 seconds between reads; HeaderInterceptor is
        // added first, so requests reach NetCacheIntecepter already carrying the headers.
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new NetCacheIntecepter());
        return builder.build();
    }

    /**
     * 自定义请求拦截器
     */
    private static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The token is read on each request, so a token set after login is sent on the next
            // call without rebuilding the client.
            String deviceToken = ExcaliburSystem.getLoginModule().getDeviceToken();
            Request request = chain.request().newBuilder()
                    .addHeader("dataSrc", "PMA")
                    .addHeader("deviceToken", deviceToken)
                    .build();
            LogUtils.d(TAG, "requestData = " + request.toString());
            LogUtils.d(TAG, "request.url = " + request.url());
            LogUtils.d(TAG, "request.method() = " + request.method());
            LogUtils.d(TAG, "------------------------");
            return chain.proceed(request);
        }
    }

    /**
     * 自定义缓存拦截器
     */
    private static class NetCacheIntecepter implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/png"), new File(Environment.getExternalStorageDirectory(),
                    "haha.png"));
            MultipartBody.Part body = MultipartBody.Part.createFormData("name", "value", imgBody);
            LogUtils.d(TAG, "response");
            // Offline, FORCE_CACHE tells OkHttp to answer only from its cache instead of going to
            // the network.
            if (!NetUtils.isNetConnection(BaseApplication.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            LogUtils.d(TAG, "requestAddr = " + response.request().url());
            // peekBody copies the whole body into memory for logging, leaving the original stream
            // unread for the Gson converter.
            LogUtils.d(TAG, "response.body = " + response.peekBody(Long.MAX_VALUE).string());
            LogUtils.d(TAG, "response.code = " + response.code());
            LogUtils.d(TAG, "response.message = " + response.message());
            if (NetUtils.isNetConnection(BaseApplication.getContext())) {
                // 当网络情况好的时候，设置缓存失效的时间是一个小时
                int maxAge = 60 * 60;
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 当网络情况差的时候，设置缓存失效时间是4个星期
                int maxStale = 60 * 60 * 24 * 28;
                // max-stale is 60*60*24*28 = 2,419,200 seconds, against the 3,600-second max-age
                // used when online.
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).build();
            }
            return response;
        }
    }

    /**
     * 自定义body拦截器
     */
    private static class BodyInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            return null;
        }
    }

}
