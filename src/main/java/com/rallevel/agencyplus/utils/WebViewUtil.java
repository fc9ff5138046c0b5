/*
 * Applies one fixed set of WebSettings for H5 pages, and checks that external storage is mounted
 * before storage-dependent features run.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 通用设置
 */
public class WebViewUtil {

    /**
     * H5 页面需要的设置：JS、DOM / 数据库存储、文件访问、http 与 https 混合内容、自适应屏幕、不随系统字号缩放
     */
    public static void initWebViewSettings(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // Pages served over https may load http resources without those being blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Wide viewport together with overview mode lays pages out at their declared width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixing text zoom at 100 keeps page font sizes independent of the system font setting.
        settings.setTextZoom(100);
        // Audio and video may start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 外部存储是否可用，不可用时提示
     */
    public static boolean checkSDcard(Context context) {
        // Only the read-write mounted state counts; a read-only mount also shows the toast and
        // returns false.
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!mounted) {
            ToastUtil.showToast(context, "请插入手机存储卡再使用本功能");
        }
        return mounted;
    }
}
