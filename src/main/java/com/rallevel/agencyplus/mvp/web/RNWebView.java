/*
 * Wraps a scroll-aware WebView as a view that React Native screens can host. Construction inflates
 * the layout and gives the WebView a chrome client and a page client. Both share a WebViewHolder,
 * which does the JavaScript bridging, loading indicator, file choosing and closing. load or
 * loadDelay writes auth and configuration cookies for the page's host before loading the URL. Page
 * events then drive the error overlay, title updates and full-screen video. When the configured
 * index page reaches full progress, its cookies are sent back to React Native, and detaching from
 * the window releases the holder.
 */
package com.rallevel.agencyplus.mvp.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.event.OnWebViewCookiesEvent;
import com.rallevel.agencyplus.mvp.web.module.ScrollWebView;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.jump.JumpModule;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.RxTimerUtil;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.WebViewUtil;
import com.rallevel.agencyplus.wedgit.ShareDialog;

public class RNWebView extends LinearLayout implements View.OnClickListener {
    private ScrollWebView mWebView;
    /**
     * Match-parent layout params, shared by the full-screen container and by the video view inside
     * it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null only while a full-screen custom view is showing; showCustomView uses it to decline
     * a second request, and hideCustomView uses it to ignore a hide with nothing shown.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LinearLayout erorrpageRelay;

    private WebViewHolder webViewHolder;

    /**
     * Time in ms when full-screen playback last ended, zero until then; the scroll listener uses
     * it to hold the scroll position for 350 ms afterwards.
     */
    private long CustomViewHideTime;


    private ThemedReactContext themedReactContext;
    /**
     * Last parameters given to load or loadDelay; null until the first load, and read when a page
     * reaches full progress to decide whether cookies go back to React Native.
     */
    private WebParamsBean webParamsBean;
    public RNWebView(ReactApplicationContext reactContext, ThemedReactContext context) {
        super(context);
        this.themedReactContext = context;
        // The application context supplies the current activity for full-screen video and is
        // handed to the holder; the themed context inflates the views and dispatches events.
        init(reactContext, context);
    }

    private void init(ReactApplicationContext reactContext, ThemedReactContext context) {
        // Views must exist first, because initWebView configures the mWebView found during
        // inflation.
        initView(context);

        initWebView(reactContext, context);
        initPhotoError();
    }

    private void initView(ThemedReactContext context) {
        View view = LayoutInflater.from(context).inflate(R.layout.rn_webview_layout, this);
        mWebView = view.findViewById(R.id.webview_view);
        erorrpageRelay = view.findViewById(R.id.webview_erorrpage_relay);
        TextView erorrPageReload = view.findViewById(R.id.webview_erorrpage_reload);
        erorrPageReload.setOnClickListener(this);

        mWebView.setOnScrollChangedListener((scrolledView, l, t, oldl, oldt) -> {
            ScrollWebView mywebview = (ScrollWebView) scrolledView;
            // 退出全屏后的短时间内保持原滚动位置
            if (CustomViewHideTime > 0 && System.currentTimeMillis() - CustomViewHideTime < 350) {
                mywebview.SafeScrollTo(oldl, oldt);
            }
        });
    }

    private void initWebView(ReactApplicationContext reactContext, ThemedReactContext context) {
        WebViewUtil.initWebViewSettings(context, mWebView);
        webViewHolder = new WebViewHolder(reactContext, context, mWebView);
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, true, true);
        // The activity is captured once here; if none is current at this moment, showCustomView
        // never enters full screen for this view.
        mWebView.setWebChromeClient(new MyWebChromeClient(reactContext.getCurrentActivity()));
        mWebView.setWebViewClient(new MyWebViewClient());
    }


    public void load(WebParamsBean webParams) {
        webParamsBean = webParams;
        webViewHolder.setRootId(getId());
        Logger.d("WebParamsBean："+webParams.toString());


        String authorization = PreferencesHelper.getInstance().getAuthorization();
        // Cookies are scoped to the host that CommUtil.getHost derives from the page URL, so the
        // JwtToken cookie accompanies requests to that host.
        String baseUrl = CommUtil.getHost(webParams.getLoadurl());
        synCookies(getContext(), baseUrl, "JwtToken=" + authorization);
        String loadUrl = webParams.getLoadurl();
        // Each loadUrl in this class is preceded by JSHookAop.loadUrl, which gives the analytics
        // SDK a hook on every navigation.
        JSHookAop.loadUrl(mWebView, loadUrl);
        mWebView.loadUrl(loadUrl);
    }


    /**
     * Same as load, except that the navigation waits 500 ms after the cookies are written.
     */
    public void loadDelay(WebParamsBean webParams) {
        webParamsBean = webParams;
        webViewHolder.setRootId(getId());
        Logger.d("WebParamsBean："+webParams.toString());

        String authorization = PreferencesHelper.getInstance().getAuthorization();
        String baseUrl = CommUtil.getHost(webParams.getLoadurl());
        synCookies(getContext(), baseUrl, "JwtToken=" + authorization);


        /**
         * 延时是为了cookie设置完毕
         */
        RxTimerUtil.getInstance().timer2(500, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                String loadUrl = webParams.getLoadurl();
                JSHookAop.loadUrl(mWebView, loadUrl);
                mWebView.loadUrl(loadUrl);
            }
        });


    }

    public void reLoad() {
        mWebView.reload();

    }

    /**
     * Loads the given URL, then reloads whatever page is current 300 ms later.
     */
    public void reLoad(String url) {
        Logger.d("--------reLoad------:" + url);
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
        RxTimerUtil.getInstance().timer2(300, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                mWebView.reload();
            }
        });
    }

    /**
     * js复调转型方法
     *
     * @param fnName 方法名
     * @param bean   返回数据
     * @param <T>    泛型
     */
    public <T> void callBack(final String fnName, final T bean) {
        webViewHolder.sendJsonBeanToJs(fnName, bean);
    }

    /**
     * 物理返回按键
     */
    public void backPress(boolean isDirectClose) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            erorrpageRelay.setVisibility(GONE);
        } else {
            if (isDirectClose) {
                webViewHolder.closeWebview();
            } else {
                webViewHolder.backWebview();
            }
        }

    }

    public void sharePress(final WebParamsBean shareParams) {
        Logger.d("shareParams:" + shareParams);
        // When sharing is not allowed, only a toast appears. Otherwise the dialog is filled with
        // the share fields, and an empty loadContent is replaced by the subtitle the holder keeps.
        if (shareParams.isLoadSharetag()) {
            ShareDialog shareDialog = new ShareDialog(getContext());
            shareDialog.setVisible(true, true, true, true);
            shareDialog.setData(shareParams.getShareTitle(), StringUtils.isEmpty(shareParams.getLoadContent()) ?
                            webViewHolder.getSubtitle() : shareParams.getLoadContent(),
                    shareParams.getLoadImagurl(), shareParams.getShareUrl(), shareParams.getShareArticleId(), shareParams.getCmsContentId(), shareParams.getAgentId(), shareParams.getCorpId(), shareParams.getSchema());
        } else {
            ToastUtil.showToast(getContext(), "不可分享");
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the error overlay before reloading; a failed reload shows it again through the
        // client callbacks.
        if (v.getId() == R.id.webview_erorrpage_reload) {
            erorrpageRelay.setVisibility(GONE);
            mWebView.reload();
        }
        // Manual analytics click tracking, applied to every click routed to this listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Writes cookies into the process-wide CookieManager for the given URL and for a fixed portal
     * domain. Each gets the passed cookie, a backend base URL, an analytics server URL and, when
     * the preference is on, isVConsole. The stored WdToken cookie, if any, goes to the given URL
     * only. Each setCookie call adds one name=value pair, and a later call with the same name
     * replaces the earlier value.
     */
    public void synCookies(Context context, String url, String cookie) {
        Logger.d("--------synCookies----------url:" + url);
        // The sync manager must be created before CookieSyncManager.getInstance() is used in the
        // older-version branch below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        cookieManager.setCookie(url, cookie);
        if (!StringUtils.isEmpty(PreferencesHelper.getInstance().getWdToken())) {
            cookieManager.setCookie(url, "WdToken=" + PreferencesHelper.getInstance().getWdToken());
        }
        cookieManager.setCookie(url, "baseUrl=https://gateway.backend.example/");
        cookieManager.setCookie(url, "SA_SERVER_URL=http://tracking.stats.example:8106/sa?project=production");

        String faiDomainName = "https://miniapp.portal.example";
        cookieManager.setCookie(faiDomainName, cookie);
        cookieManager.setCookie(faiDomainName, "baseUrl=https://gateway.backend.example/");
        cookieManager.setCookie(faiDomainName, "SA_SERVER_URL=http://tracking.stats.example:8106/sa?project=production");
        boolean vConsole = PreferencesHelper.getInstance().getIsVConsole();
        if (vConsole) {
            cookieManager.setCookie(url, "isVConsole=" + PreferencesHelper.getInstance().getIsVConsole());
            cookieManager.setCookie(faiDomainName, "isVConsole=" + PreferencesHelper.getInstance().getIsVConsole());
        }

        // Versions above Lollipop persist the cookies with flush; Lollipop itself and older use
        // the legacy sync manager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private void onDestroy() {
        webViewHolder.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("-------onDetachedFromWindow----------");
        onDestroy();
    }

    /**
     * Measures and lays out straight away at the current size instead of waiting for a parent
     * layout pass. This is skipped while width or height is still zero. Example: left 0, top 100,
     * no padding, 1080x1500 gives bounds (0,100,1080,1600).
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (getWidth() > 0 && getHeight() > 0) {
            this.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            this.layout(this.getPaddingLeft() + getLeft(), this.getPaddingTop() + getTop(), this.getWidth() + this.getPaddingLeft() + getLeft(), this.getHeight() + getPaddingTop() + getTop());
        }


    }

    private class MyWebChromeClient extends WebChromeClient {
        private Activity activity;

        public MyWebChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d("onProgressChanged", "newProgress====>" + newProgress);
            String url = view.getUrl();
            // 首页加载完成后把cookie回传给RN
            if (newProgress == 100) {
                if (themedReactContext != null && webParamsBean != null && !TextUtils.isEmpty(webParamsBean.getIndexUrl()) && url.contains(webParamsBean.getIndexUrl())) {
                    String cookieString = CookieManager.getInstance().getCookie(url);
                    Logger.d("OnWebViewCookiesEvent===>url===" + url);
                    if (!TextUtils.isEmpty(cookieString)) {
                        String[] cookies = cookieString.split(";");
                        // The event is addressed to this view's id and carries the type from the
                        // load parameters.
                        themedReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new OnWebViewCookiesEvent(getId(), cookies, webParamsBean.getType()));
                    }
                }

            }


        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the callback will be answered; the holder gets the
            // Uri[] callback with the "no" tag.
            webViewHolder.openFileChooser(filePathCallback, fileChooserParams, null, "no");
            return true;
        }

        /**
         * These overloads are not in the public WebChromeClient API. Each chains to the
         * two-argument form, which gives the holder a single-Uri callback with the VERSION_TAG
         * marker instead.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");

        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            webViewHolder.openFileChooser(null, null, valueCallback, "VERSION_TAG");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        /**
         * 标题含 Error 或“网页无法打开”时显示错误页，否则回传标题。
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("onReceivedTitle", "onReceivedTitle====>" + title);
            // A matching title only shows the error overlay, and the holder is not told the title.
            if (title.contains("Error") || title.contains("网页无法打开")) {
                Log.d("contains", "onReceivedTitle====>" + title);
                erorrpageRelay.setVisibility(View.VISIBLE);
            } else {
                webViewHolder.onTitleChange(title);
            }
        }

        /**
         * 全屏播放配置
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            showCustomView(activity, view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Stamped before the view is torn down, so the scroll listener can hold the position
            // through the relayout that follows.
            CustomViewHideTime = System.currentTimeMillis();
            hideCustomView(activity);
        }

    }

    /**
     * A second full-screen request while one is showing is declined at once through its callback.
     * Otherwise the WebView is hidden, and the video view goes into a black, touch-absorbing
     * container laid over the whole decor view. React Native is then told to hide the status bar.
     */
    private void showCustomView(Activity activity, View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (activity != null) {
            // 隐藏WebView组件
            mWebView.setVisibility(View.GONE);
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder(activity);
            decorView = (FrameLayout) activity.getWindow().getDecorView();
            fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
            customView = view;
            sendRNEvent(false);
            // Kept so that hideCustomView can tell the WebView that full screen has ended.
            customViewCallback = callback;
        }
    }

    /**
     * Reverses showCustomView: React Native is told to show the status bar, the container is
     * removed, the state is cleared and the WebView is notified through the saved callback. The
     * activity is the one captured by the chrome client, and it is non-null whenever customView
     * was set.
     */
    private void hideCustomView(Activity activity) {
        if (customView == null) {
            return;
        }
        sendRNEvent(true);

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the WebView again.
        mWebView.setVisibility(View.VISIBLE);

    }

    private void sendRNEvent(boolean visible) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("visible", visible);
        JumpModule.sendEvent("setStatusBarVisibility", map);
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // getHitTestResult reports what the user last touched. When it is null and a URL is
            // present, true is returned and the navigation does not load.
            WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                return true;
            }


            erorrpageRelay.setVisibility(View.GONE);
            Logger.d("shouldOverrideUrlLoading url====>" + url);
            // tel: and mailto: links go to the holder, and bdapi: is left to the WebView by
            // returning false. Anything else is loaded here in the same WebView, and returning
            // true stops the WebView loading it a second time.
            if (url != null && url.startsWith("tel:")) { // 拨打电话
                webViewHolder.call(url);
                return true;
            } else if (url != null && url.startsWith("mailto:")) { // 发送邮件
                webViewHolder.openEmail(url);
                return true;
            } else if (url != null && url.startsWith("bdapi:")) {
                return false;
            }


            JSHookAop.loadUrl(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error overlay; failed images or scripts are
            // ignored.
            if (request.isForMainFrame()) {
                Logger.d("request.isForMainFrame():" + error.getDescription() + " code:" + error.getErrorCode());
                erorrpageRelay.setVisibility(View.VISIBLE);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("onReceivedError", "6.6.0以下执行====>" + errorCode);
            // From Android M on, the request-based overload above handles errors, so this legacy
            // callback returns early there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            erorrpageRelay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Logger.d("onPageStarted===> url:" + url);
            webViewHolder.showWebLoading();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Logger.d("onPageFinished===> url:" + url);
            // Runs for every finished page, so the holder's loading indicator is hidden and data
            // is written to JavaScript again after each navigation.
            webViewHolder.onPageFinished(url);

            webViewHolder.hideWebLoading();
            webViewHolder.writeDataToJs();

        }
    }


    /**
     * Black full-screen container that consumes any touch reaching it, so the content beneath the
     * full-screen video does not react.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * Replaces the process-wide StrictMode VM policy with the policy built from a fresh builder,
     * so it affects the whole app, not just this view.
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.
                Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
}
