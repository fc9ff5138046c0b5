/*
 * Static entry points that fill in defaults and forward to the RequestManager singleton, passing
 * the context as both the Context and the request tag. Variants that take a bean class default to
 * showing the loading dialog; the raw-string variants take no such flag.
 */
package com.rallevel.assistproject.network;

import android.content.Context;

/**
 * 请求管理类
 */
public class IRequest {
    /**
     * Default loading-dialog text used when a caller gives no progress title.
     */
    private static String ISLODING = "正在加载中！";

    public static void post(Context context, String url, RequestParams params, RequestListener listener) {
        post(context, url, params, ISLODING, listener);
    }

    public static void post(Context context, String url, RequestParams params, String progressTitle, RequestListener listener) {
        RequestManager.getInstance().post(url, context, params, progressTitle, listener);
    }

    public static <T> void post(Context context, String url, Class<T> clazz, RequestParams params, RequestBeanListener<T> listener) {
        // Defaults to showing the loading dialog with the default title.
        post(context, url, clazz, params, ISLODING, true, listener);
    }

    public static <T> void post(Context context, String url, Class<T> clazz, RequestParams params, String progressTitle, RequestBeanListener<T> listener) {
        post(context, url, clazz, params, progressTitle, true, listener);
    }

    /**
     * LoadingShow false skips showing the dialog, but the request is still sent and the listener
     * still called.
     */
    public static <T> void post(Context context, String url, Class<T> clazz, RequestParams params, String progressTitle, boolean LoadingShow, RequestBeanListener<T> listener) {
        RequestManager.getInstance().post(url, context, clazz, params, progressTitle, LoadingShow, listener);
    }
}
