/*
 * Hosts an H5 page in a WebView under a native title bar and answers the page's bridge calls
 * through the WebViewMvpView methods. initPresenter and getData rely on init having already looked
 * up mWebView and built mWebParamsBean from the intent extras. Each bridge call takes one of three
 * routes: it goes to React Native through sendToRN, it hands the work to a native module (speech,
 * recording, photos, contacts, location, OCR) that reports back through mResultSender, or it
 * replies at once through mPresenter.sendJsonBeanToJs or sendInfoToJs. The Speech and Record
 * modules are created on first use and kept, and onDestroy releases them along with the player,
 * the presenter and the WebView.
 */
package com.rallevel.agencyplus.mvp.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.Event;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.CustomerFootprintBean;
import com.rallevel.agencyplus.bean.DownloadOfficeBean;
import com.rallevel.agencyplus.bean.OldUserBean;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.bean.ScheduleBean;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.WXMiniProgramBean;
import com.rallevel.agencyplus.bean.WeChatFriendsBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.event.ExitEvent;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.event.ChooseInFieldItemEvent;
import com.rallevel.agencyplus.mvp.web.event.ChooseOutFieldItemEvent;
import com.rallevel.agencyplus.mvp.web.event.JumpTovirtalNumberEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenCreatSchedulePageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenCustomerFootprintPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenFlbEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenRecognitionDetailsPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenRenChouPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenReportCustomerPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenSelectProjectPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenStatisticalDetailPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenTradeHouseInfoFirstPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenTradeManagePageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenUserCenterEvent;
import com.rallevel.agencyplus.mvp.web.event.ReLoginEvent;
import com.rallevel.agencyplus.mvp.web.event.RefreshCustomerDetailEvent;
import com.rallevel.agencyplus.mvp.web.event.ShowShareDialogEvent;
import com.rallevel.agencyplus.mvp.web.event.ToConfigurePageEvent;
import com.rallevel.agencyplus.mvp.web.event.ToHomePageEvent;
import com.rallevel.agencyplus.mvp.web.module.Contacts;
import com.rallevel.agencyplus.mvp.web.module.ImagePhoto;
import com.rallevel.agencyplus.mvp.web.module.Location;
import com.rallevel.agencyplus.mvp.web.module.MediaPlayer;
import com.rallevel.agencyplus.mvp.web.module.OCR;
import com.rallevel.agencyplus.mvp.web.module.Record;
import com.rallevel.agencyplus.mvp.web.module.Speech;
import com.rallevel.agencyplus.mvp.web.module.UploadRecordToAli;
import com.rallevel.agencyplus.net.HttpRequestUtils;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.jump.JumpModule;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.WBH5FaceVerifySDK;
import com.rallevel.agencyplus.utils.WXShare;
import com.rallevel.agencyplus.utils.WebViewUtil;
import com.rallevel.agencyplus.wedgit.ShareDialog;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * 原生全屏 H5 页面：标题栏（返回、关闭、标题、分享）+ WebView，H5 通过 window.android 调用 BaseJSInterface。
 * 需要 RN 处理的调用（打开 RN 页面、重新登录等）以同名事件发给 RN（JumpModule.sendEvent），
 * 然后关闭本页，由下面的 RN 页面接手；刷新客户详情只发事件，不关页面。
 */
public class WebViewActivity extends BaseActivity<BaseJSInterface> implements WebViewMvpView {

    /**
     * Both toActivityResult overloads start the page with this code, so callers can recognise the
     * result in their own onActivityResult; toActivity uses startActivity and returns no result.
     */
    public static final int REQUEST_CODE = 3001;

    /**
     * Intent extra keys; each one is written by a static starter and read back under the same name
     * in init.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String OTHER_STYLE = "otherStyle";
    private static final String SHARE_TAG = "shareTag";
    private static final String IMAGE_URL = "imageUrl";
    private static final String SHARE_URL = "shareUrl";
    private static final String SHARE_TITLE = "shareTitle";
    private static final String SHARE_ARTICLE_ID = "shareArticleId";
    private static final String CMS_CONTENT_ID = "cmsContentId";
    /**
     * Set only by toActivity, and appended to the url as a query string in init.
     */
    private static final String PARAMS = "params";

    private WebView mWebView;
    private TextView tvTitle;
    private ProgressBar pbProgress;
    /**
     * Built once in init and then only read; its load URL already has any params appended.
     */
    private WebParamsBean mWebParamsBean;
    /**
     * When true, the title-bar back button steps back through the page history before it closes
     * the screen.
     */
    private boolean otherStyle;
    /**
     * 只用来把模块（联系人、拍照、语音…）的结果回传给本页面
     */
    private JSInterface mResultSender;
    /**
     * Speech and Record are created on first use and reused across calls; each playback gets a new
     * MediaPlayer that replaces the previous one.
     */
    private Speech mSpeech;
    private Record mRecord;
    private MediaPlayer mMediaPlayer;
    /**
     * Set by the page through getSubtitle, and used only as the fallback share content; it stays
     * null until the page calls getSubtitle.
     */
    private String subtitle;

    /**
     * 打开网页，标题取网页标题
     */
    public static void toActivityResult(Activity activity, String url) {
        // Only the url is passed, so title and share fields read as null, otherStyle and shareTag
        // default to false, and the share and close buttons stay hidden.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(URL, url);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 打开网页并带分享数据；otherStyle 为 true 时标题栏多一个关闭按钮（返回键先在网页内后退），
     * shareTag 为 true 时显示分享按钮
     */
    public static void toActivityResult(Activity activity, String url, String title, String content, boolean otherStyle,
                                        boolean shareTag, String imageUrl, String shareUrl, String shareTitle,
                                        String shareArticleId, String cmsContentId) {
        // Every argument becomes an extra as given, so null strings reach init as null and trigger
        // the fallbacks in onReceivedTitle and share.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENT, content);
        intent.putExtra(OTHER_STYLE, otherStyle);
        intent.putExtra(SHARE_TAG, shareTag);
        intent.putExtra(IMAGE_URL, imageUrl);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_ARTICLE_ID, shareArticleId);
        intent.putExtra(CMS_CONTENT_ID, cmsContentId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 带参数打开网页：params 为查询串（a=1&b=2），拼在 url 后面
     */
    public static void toActivity(Activity activity, String url, String params) {
        // Uses startActivity, so REQUEST_CODE is not used and no result comes back to the caller.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_webview_layout;
    }

    @Override
    public void init() {
        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, findViewById(R.id.rl_web_title));
        StatusBarUtil.setLightStatusBar(this, true);
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        String params = intent.getStringExtra(PARAMS);
        // The separator depends on whether the url already has a query. For example, "/p?x=1" with
        // "a=1&b=2" gives "/p?x=1&a=1&b=2", and "/p" gives "/p?a=1&b=2". If either value is empty,
        // the url is left unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
            url = url + (url.contains("?") ? "&" : "?") + params;
        }
        // getBooleanExtra falls back to false, so a start without SHARE_TAG never shows the share
        // button.
        mWebParamsBean = new WebParamsBean(url, intent.getStringExtra(TITLE), intent.getStringExtra(CONTENT),
                intent.getStringExtra(IMAGE_URL), intent.getStringExtra(SHARE_URL), intent.getStringExtra(SHARE_TITLE),
                intent.getStringExtra(SHARE_ARTICLE_ID), intent.getStringExtra(CMS_CONTENT_ID),
                intent.getBooleanExtra(SHARE_TAG, false));
        otherStyle = intent.getBooleanExtra(OTHER_STYLE, false);

        tvTitle = findViewById(R.id.tv_web_title);
        pbProgress = findViewById(R.id.pb_web_progress);
        mWebView = findViewById(R.id.web_view);
        // May be empty here; in that case onReceivedTitle fills it in once the page reports its
        // own title.
        tvTitle.setText(mWebParamsBean.getLoadTitle());
        findViewById(R.id.img_back).setOnClickListener(v -> {
            // Unlike onBackPressed, which always tries the page history first, this button goes
            // back in the page only when otherStyle is set; otherwise it closes the screen at
            // once.
            if (otherStyle && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });
        View close = findViewById(R.id.img_web_close);
        // The close button exists only in the otherStyle layout, where back may just step within
        // the page.
        close.setVisibility(otherStyle ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> finish());
        View share = findViewById(R.id.img_web_share);
        share.setVisibility(mWebParamsBean.isLoadSharetag() ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> share());

        WebViewUtil.initWebViewSettings(this, mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // tel: links open the dialer, and mailto:, smsto: and sms: links go to
                // ACTION_SENDTO; returning true stops the WebView from loading them itself.
                String link = request.getUrl().toString();
                if (link.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(link)));
                    return true;
                }
                if (link.startsWith("mailto:") || link.startsWith("smsto:") || link.startsWith("sms:")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(link)));
                    return true;
                }
                // Any link starting with "http" (so https too) returns false and loads in the
                // WebView. Every other scheme returns true and is dropped without opening
                // anything.
                return !link.startsWith("http");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar once the page finishes, even if onProgressChanged never reported
                // 100.
                pbProgress.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 打开时给了标题就一直用它
                if (TextUtils.isEmpty(mWebParamsBean.getLoadTitle())) {
                    tvTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbProgress.setProgress(newProgress);
                // The bar shows for any value below 100 and hides at 100; for example, 35 keeps it
                // visible.
                pbProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Handles file inputs in the page by handing the callback to ImagePhoto, with no
                // callbackId because the result goes to filePathCallback. mResultSender is
                // assigned only after this client is set, but the field is read when the page
                // opens a chooser, and init has finished by then.
                new ImagePhoto(getReactContext(), WebViewActivity.this, null, mResultSender)
                        .openFileChooser(filePathCallback, fileChooserParams, null, "no");
                // Returning true tells the WebView that the app will deliver the result to
                // filePathCallback.
                return true;
            }
        });
        // Must come after mWebView is looked up, because the sender is bound to that view.
        mResultSender = new JSInterface(this, mWebView);
    }

    @Override
    public void initPresenter() {
        // Depends on mWebView from init. The name "android" must match the
        // removeJavascriptInterface call in onDestroy.
        mPresenter = new BaseJSInterface(this, mWebView);
        mWebView.addJavascriptInterface(mPresenter, "android");
    }

    @Override
    public void getData() {
        // An empty load URL leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(mWebParamsBean.getLoadurl())) {
            mWebView.loadUrl(mWebParamsBean.getLoadurl());
        }
    }

    @Override
    public void onBackPressed() {
        // System back always tries the page history first, whatever otherStyle is.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 联系人、拍照、证件识别的结果经 ReactActivity 转给各模块注册的监听
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; a result with request code 17 is then also handed to the face-verify
        // SDK.
        if (requestCode == 17) {
            WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Modules are stopped before the WebView is destroyed. The bridge name is removed while
        // the view still exists, and super.onDestroy runs last.
        if (mSpeech != null) {
            mSpeech.release();
        }
        if (mRecord != null) {
            mRecord.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("android");
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 分享当前网页（分享弹窗）：分享标题、链接为空时用页面标题、地址，内容为空时用页面给的字幕
     */
    private void share() {
        // Each share value falls back independently. An empty share title uses the title currently
        // shown, and an empty share URL uses the WebView's current address, so in-page navigation
        // changes what gets shared.
        String title = TextUtils.isEmpty(mWebParamsBean.getShareTitle()) ? tvTitle.getText().toString() : mWebParamsBean.getShareTitle();
        String url = TextUtils.isEmpty(mWebParamsBean.getShareUrl()) ? mWebView.getUrl() : mWebParamsBean.getShareUrl();
        // The content falls back to subtitle, which is null if the page never called getSubtitle.
        String content = TextUtils.isEmpty(mWebParamsBean.getLoadContent()) ? subtitle : mWebParamsBean.getLoadContent();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setVisible(true, true, true, true);
        shareDialog.setData(title, content, mWebParamsBean.getLoadImagurl(), url,
                mWebParamsBean.getShareArticleId(), mWebParamsBean.getCmsContentId());
    }

    /**
     * getCurrentReactContext returns null until React Native has created a context, and the
     * modules built with this value receive it as is.
     */
    private ReactApplicationContext getReactContext() {
        return (ReactApplicationContext) ((ReactApplication) getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * 事件以同名设备事件发给 RN；close 为 true 时关闭本页，露出 RN 页面
     */
    private void sendToRN(final Event<?> event, final boolean close) {
        // Bridge calls arrive off the main thread, so dispatch and finish are posted to the UI
        // thread. The emitter lambda drops the view tag and forwards only the event name and map
        // to JumpModule.sendEvent.
        runOnUiThread(() -> {
            event.dispatch((viewTag, eventName, map) -> JumpModule.sendEvent(eventName, map));
            // finish runs after dispatch, so the event is already sent before the page closes.
            if (close) {
                finish();
            }
        });
    }

    /**
     * The tag only satisfies the Event constructors; sendToRN does not pass it on.
     */
    private int getViewTag() {
        return mWebView.getId();
    }

    @Override
    public void openLoader() {
        showLoading();
    }

    @Override
    public void closeLoader() {
        dismissLoading();
    }

    @Override
    public void exitApp(String callbackId) {
        // Only posts ExitEvent on the bus; this screen does not finish here and sends no reply to
        // the page.
        RxBusUtils.getDefault().post(new ExitEvent());
    }

    @Override
    public void reLogin(String callbackId) {
        // Cookies and cache are cleared before the event is sent, so the next web session starts
        // without the old login. removeAllCookies(null) runs asynchronously without a completion
        // callback.
        runOnUiThread(() -> {
            CookieManager.getInstance().removeAllCookies(null);
            mWebView.clearCache(true);
            sendToRN(new ReLoginEvent(getViewTag()), true);
        });
    }

    @Override
    public void toHomePage(String callbackId) {
        sendToRN(new ToHomePageEvent(getViewTag()), true);
    }

    @Override
    public void chooseOutFieldItem(ChooseOutFieldBean data, String callbackId) {
        sendToRN(new ChooseOutFieldItemEvent(getViewTag(), data), true);
    }

    @Override
    public void chooseInFieldItem(String callbackId) {
        sendToRN(new ChooseInFieldItemEvent(getViewTag()), true);
    }

    @Override
    public void refreshCustomerDetail(String callbackId) {
        // The only RN-bound call apart from shareWebViewInfo that keeps this page open.
        sendToRN(new RefreshCustomerDetailEvent(getViewTag()), false);
    }

    @Override
    public void openUserCenter(String callbackId) {
        sendToRN(new OpenUserCenterEvent(getViewTag()), true);
    }

    @Override
    public void openFlb(String callbackId) {
        sendToRN(new OpenFlbEvent(getViewTag()), true);
    }

    @Override
    public void jumpTovirtalNumber(String phone, String callbackId) {
        sendToRN(new JumpTovirtalNumberEvent(getViewTag(), phone), true);
    }

    @Override
    public void openCreatSchedulePage(String callbackId, ScheduleBean data) {
        // The callbackId travels inside the event. OpenStatisticalDetailPageEvent,
        // ToConfigurePageEvent and the events without data do not carry it.
        sendToRN(new OpenCreatSchedulePageEvent(getViewTag(), data, callbackId), true);
    }

    @Override
    public void openReportCustomerPage(String callbackId, ReportCustomerBean data) {
        sendToRN(new OpenReportCustomerPageEvent(getViewTag(), data, callbackId), true);
    }

    @Override
    public void openRenChouPage(String callbackId, ReportCustomerBean data) {
        sendToRN(new OpenRenChouPageEvent(getViewTag(), data, callbackId), true);
    }

    @Override
    public void openTradeManagePage(String callbackId, ReportCustomerBean data) {
        sendToRN(new OpenTradeManagePageEvent(getViewTag(), data, callbackId), true);
    }

    @Override
    public void openCustomerFootprintPage(String callbackId, CustomerFootprintBean data) {
        sendToRN(new OpenCustomerFootprintPageEvent(getViewTag(), data, callbackId), true);
    }

    @Override
    public void openStatisticalDetailPage(String callbackId, String data) {
        sendToRN(new OpenStatisticalDetailPageEvent(getViewTag(), data), true);
    }

    @Override
    public void openTradeHouseInfoFirstPage(String callbackId, String data) {
        sendToRN(new OpenTradeHouseInfoFirstPageEvent(getViewTag(), data, callbackId), true);
    }

    @Override
    public void openRecognitionDetailsPage(String callbackId, String path) {
        sendToRN(new OpenRecognitionDetailsPageEvent(getViewTag(), path, callbackId), true);
    }

    @Override
    public void openSelectProjectPage(String callbackId, String data) {
        sendToRN(new OpenSelectProjectPageEvent(getViewTag(), data, callbackId), true);
    }

    @Override
    public void toConfigurePage(String callbackId, String data) {
        sendToRN(new ToConfigurePageEvent(getViewTag(), data), true);
    }

    @Override
    public void shareWebViewInfo(ShareWebViewInfoBean data, String callbackId) {
        // A null payload sends nothing, and the page gets no answer.
        if (data != null) {
            sendToRN(new ShowShareDialogEvent(getViewTag(), data, callbackId), false);
        }
    }

    @Override
    public void getBaiduSpeech(String callbackId) {
        runOnUiThread(() -> {
            // Created once and then reused for later requests; release happens in onDestroy.
            if (mSpeech == null) {
                mSpeech = new Speech(this, mResultSender);
            }
            mSpeech.request(callbackId);
        });
    }

    @Override
    public void getSubtitle(String content) {
        this.subtitle = content;
    }

    @Override
    public void downloadOffice(String data, final String callbackId) {
        // Gson returns null for empty input. In that case, or when the URL is empty, nothing is
        // downloaded and the page gets no reply. The file name comes from the URL and the file is
        // saved under the office directory.
        final DownloadOfficeBean downloadFileBean = CommUtil.getGson().fromJson(data, DownloadOfficeBean.class);
        if (downloadFileBean != null && !TextUtils.isEmpty(downloadFileBean.getUrl())) {
            final String path = GlobeContext.getDirectoryPath(DirType.office) + "/" + FileUtils.getFileName(downloadFileBean.getUrl());
            HttpRequestUtils.getInstance().downLoadAsyn(downloadFileBean.getUrl(), path, new HttpRequestUtils.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    // Failure only shows a toast; callbackId is never answered on this path.
                    ToastUtil.showToast(WebViewActivity.this, "下载失败，请重试");
                }

                @Override
                public void onResponse(Object response) {
                    // Path and download flag are set only after success, and then the same bean is
                    // echoed back to the page.
                    downloadFileBean.setPath(path);
                    downloadFileBean.setHadDownload(true);
                    mPresenter.sendJsonBeanToJs(callbackId, downloadFileBean);
                    ToastUtil.showToast(WebViewActivity.this, "下载成功");
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    @Override
    public void getContacts(String callbackId) {
        runOnUiThread(() -> new Contacts(getReactContext(), this, mWebView, callbackId).request());
    }

    @Override
    public void chooseImgPhoto(String callbackId) {
        runOnUiThread(() -> new ImagePhoto(getReactContext(), this, callbackId, mResultSender).chooseImgPhoto());
    }

    @Override
    public void takePhotoOrAlbum(int data, String callbackId) {
        runOnUiThread(() -> new ImagePhoto(getReactContext(), this, callbackId, mResultSender).takePhotoOrAlbum(data));
    }

    @Override
    public void openOfficeFile(String data, String callbackId) {
        TbsReaderActivity.toActivity(this, data);
    }

    @Override
    public void scanOffice(String data, String callbackId) {
        // Marks each requested file that already exists in the office directory. For example, if
        // the directory holds "a.pdf" and the beans scan as "a.pdf" and "b.doc", only the first
        // gets the path office/a.pdf and the download flag, and both are sent back.
        DownloadOfficeBean[] downloadFileBeans = CommUtil.getGson().fromJson(data, DownloadOfficeBean[].class);
        if (downloadFileBeans == null) {
            return;
        }
        String[] files = FileUtils.scanFile(GlobeContext.getDirectoryPath(DirType.office));
        List<String> scanFiles = Arrays.asList(files);
        for (DownloadOfficeBean downloadFileBean : downloadFileBeans) {
            String fileName = downloadFileBean.scanName();
            if (scanFiles.contains(fileName)) {
                downloadFileBean.setPath(GlobeContext.getDirectoryPath(DirType.office) + "/" + fileName);
                downloadFileBean.setHadDownload(true);
            }
        }
        // Sends back the whole array, unmatched entries included, exactly as they were parsed.
        mPresenter.sendJsonBeanToJs(callbackId, downloadFileBeans);
    }

    @Override
    public void takeImgPhoto(String callbackId) {
        runOnUiThread(() -> new ImagePhoto(getReactContext(), this, callbackId, mResultSender).takeImgPhoto());
    }

    @Override
    public void startRecord(String callbackId) {
        // Created by the first startRecord; until then stopRecord, showcanclerecord and
        // cancelRecord do nothing.
        if (mRecord == null) {
            mRecord = new Record(this, mResultSender);
        }
        mRecord.request(callbackId);
    }

    @Override
    public void stopRecord(String callbackId) {
        if (mRecord != null) {
            mRecord.stopRecord(callbackId);
        }
    }

    @Override
    public void showcanclerecord(boolean isShow, String callbackId) {
        if (mRecord != null) {
            mRecord.showCancelRecord(isShow, callbackId);
        }
    }

    @Override
    public void cancelRecord(String callbackId) {
        if (mRecord != null) {
            mRecord.cancelRecord(callbackId);
        }
    }

    @Override
    public void updataRecord(List<RecordRean> data, String callbackId) {
        if (data != null) {
            // Each call builds a new uploader for the given list; a null list is ignored without
            // any reply.
            new UploadRecordToAli(this, mResultSender, callbackId, data).uploadRecord();
        }
    }

    @Override
    public void startPlayRecord(String data, String callbackId) {
        runOnUiThread(() -> {
            // Stops the previous player first, so only one recording plays at a time.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            mMediaPlayer = new MediaPlayer(this);
            mMediaPlayer.start(data);
        });
    }

    @Override
    public void stopPlayRecord(String callbackId) {
        runOnUiThread(() -> {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        });
    }

    @Override
    public void clipboard(String data, String callbackId) {
        runOnUiThread(() -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Removes every double-quote character before copying; for example, "\"abc\"" is
            // copied as abc.
            cm.setPrimaryClip(ClipData.newPlainText("Label", data.replaceAll("\"", "")));
            ToastUtil.showToast(this, "链接复制到剪切板成功");
        });
    }

    @Override
    public void getLocationInfo(String callbackId) {
        runOnUiThread(() -> new Location(this, mWebView, callbackId).request());
    }

    @Override
    public void getBaseUrl(String callbackId) {
        // Answers with a fixed base address written in the code, not one read from settings.
        mPresenter.sendInfoToJs(callbackId, "https://api.agency.example/");
    }

    @Override
    public void getUserInfo(String callbackId) {
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        // With no stored user, null is sent to the page; otherwise the user is converted to the
        // OldUserBean shape first.
        OldUserBean oldUserBean = userBean == null ? null : OldUserBean.from(userBean);
        Logger.d("WebViewActivity===getUserInfo====>" + oldUserBean);
        mPresenter.sendJsonBeanToJs(callbackId, oldUserBean);
    }

    @Override
    public void openWechatTofriends(String callbackId, WeChatFriendsBean data) {
        if (CommUtil.isNotEmpty(data)) {
            // Builds one labelled line per non-empty field, each ending in a newline, and skips
            // empty fields. For example, a bean with only name and mobile gives
            // "客户姓名:A\n客户电话:B\n".
            String content = "";
            if (CommUtil.isNotEmpty(data.getCustomerName())) {
                content += "客户姓名:" + data.getCustomerName() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getCustomerMobile())) {
                content += "客户电话:" + data.getCustomerMobile() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getProjectName())) {
                content += "报备项目:" + data.getProjectName() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getFilingTimeStr())) {
                content += "报备时间:" + data.getFilingTimeStr() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getAppointDate())) {
                content += "预计上门日期:" + data.getAppointDate() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getAppointPerson())) {
                content += "带看人姓名:" + data.getAppointPerson() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getAgencyName())) {
                content += "转介人姓名:" + data.getAgencyName() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getAgencyMobile())) {
                content += "转介人电话:" + data.getAgencyMobile() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getStoreName())) {
                content += "经纪门店:" + data.getStoreName() + "\n";
            }
            if (CommUtil.isNotEmpty(data.getBdSpecialist())) {
                content += "拓展专员:" + data.getBdSpecialist() + "\n";
            }
            WXShare.shareTextWithMob(this, content, 0);
        }
    }

    @Override
    public void shareWXMiniProgram(WXMiniProgramBean data) {
        // A null bean is ignored, and this method takes no callbackId, so the page is never
        // answered.
        if (data != null) {
            WXShare.shareMiniProgramWithMob(this, data.getUserName(), data.getTitle(), data.getDescription(),
                    data.getPath(), data.getImageUrl(), data.getUrl(), data.getMiniProgramType());
        }
    }

    @Override
    public void ocrIdCard(String callbackId) {
        // A new OCR module is created per request and sends its result through mResultSender.
        runOnUiThread(() -> new OCR(getReactContext(), this, callbackId, mResultSender).request());
    }
}
