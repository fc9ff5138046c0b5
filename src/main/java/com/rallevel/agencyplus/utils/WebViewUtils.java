/*
 * Sets up a WebView in place and returns that same instance, so a caller can wrap the call around
 * a view it has just found.
 */
package com.rallevel.agencyplus.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 旧版 H5 页面的 WebView 设置：页面是外部存储里的本地文件（file://），要能读同目录的其他文件
 */
public class WebViewUtils {

    public static WebView initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // 页面内的跳转留在本 WebView 中
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        return webView;
    }
}
