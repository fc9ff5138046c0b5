/*
 * Builds one Retrofit instance for the app and hands out API interfaces from it. The first
 * getInstance call creates an OkHttp client with fixed timeouts, a cookie jar backed by
 * PersistentCookieStore and an interceptor that attaches and refreshes the Authorization header,
 * then wraps that client in Retrofit with Gson and RxJava 2 adapters. createInterface turns a
 * service interface into calls on that shared client.
 */
package com.rallevel.agencyplus.net;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.agencyplus.preference.PreferencesHelper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求类
 * 服务器地址默认为 BASE_URL，设置了 JVM 系统属性 agencyplus.server 时使用该地址（需以 / 结尾）
 */
public class RetrofitUtils {
    private static final String BASE_URL = "https://apihub.example/";
    private static final String SERVER_PROPERTY = "agencyplus.server";
    private static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RetrofitUtils instance;
    private final Retrofit mRetrofit;

    private RetrofitUtils(Context context) {
        final PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Every cookie from a response goes through add, so a cookie that arrives
                        // already expired deletes the stored copy.
                        for (Cookie cookie : cookies) {
                            cookieStore.add(url, cookie);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return cookieStore.get(url);
                    }
                })
                .addInterceptor(new AuthorizationInterceptor())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Only the first call uses its context. Later calls return the same instance, whatever context
     * they pass.
     */
    public static RetrofitUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils(context);
                }
            }
        }
        return instance;
    }

    public <T> T createInterface(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    private static String getBaseUrl() {
        // Read only while the singleton is built, so the property must be set before the first
        // getInstance call to take effect.
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? BASE_URL : server;
    }

    /**
     * 请求头带上本地保存的 Authorization，响应头返回新的 Authorization 时保存到本地
     */
    private static class AuthorizationInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            String authorization = PreferencesHelper.getInstance().getAuthorization();
            // With no stored token, the request goes out without the header.
            if (!TextUtils.isEmpty(authorization)) {
                builder.header(HEADER_AUTHORIZATION, authorization);
            }
            Response response = chain.proceed(builder.build());
            String newAuthorization = response.header(HEADER_AUTHORIZATION);
            // A response without the header keeps the stored token. Any non-empty value replaces
            // it, even on an error status.
            if (!TextUtils.isEmpty(newAuthorization)) {
                PreferencesHelper.getInstance().setAuthorization(newAuthorization);
            }
            return response;
        }
    }
}
