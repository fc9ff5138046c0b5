/*
 * Wraps the base downloader from the net package so callers pass a target directory instead of a
 * full file path; a lazily created shared instance hands each download to super.downLoadAsyn with
 * the path built here.
 */
package com.rallevel.agencyplus.module.http.utils;

import java.io.File;

/**
 * 文件下载
 * 旧版调用方式：第二个参数是保存目录，文件名取自下载地址；下载由 net.HttpRequestUtils 完成，
 * onResponse 收到文件的绝对路径，ResultCallback 即 net.HttpRequestUtils.ResultCallback
 */

public class HttpRequestUtils extends com.rallevel.agencyplus.net.HttpRequestUtils {

    private static HttpRequestUtils instance;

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
     * 异步的下载文件，保存为 destFileDir 下与下载地址同名的文件
     */
    @Override
    public void downLoadAsyn(final String url, final String destFileDir, final ResultCallback callback) {
        // For example url ".../v3/h5.zip" with directory "/sdcard/cache" saves to
        // "/sdcard/cache/h5.zip".
        super.downLoadAsyn(url, new File(destFileDir, getFileName(url)).getAbsolutePath(), callback);
    }

    private static String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        // Takes the text after the last slash, query string included; with no slash the whole path
        // is the name.
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }
}
