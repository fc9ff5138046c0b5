/*
 * Opens an arbitrary page in a zoomable WebView under a title bar with a back icon. initData
 * parses the "data" extra as an OtherWebBean JSON, sets the title and loads the URL when they are
 * non-empty. The WebViewClient shows loading when a page starts and hides it when the page
 * finishes. On the help page it also injects a script that collapses the first element with class
 * "bottom". Both the back icon and the back key close the activity without walking web history.
 */
package com.rallevel.agencyplus.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.module.bean.OtherWebBean;
import com.rallevel.agencyplus.utils.WebViewUtils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LogUtils;

import rx.Subscription;

/**
 * 其他页面查看页
 */

public class OtherWebActivity extends BaseActivity {
    @Bind(R.id.ivBack)
    ImageView mIvBack;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.otherWebView)
    WebView mOtherWebView;

    private Subscription mSub;
    String TAG = "OtherWebActivity";

    @Override
    public View initView() {

        return View.inflate(this, R.layout.activity_other_web, null);
    }

    /**
     * Compared to the bean URL with equals, so only an exact match counts; a URL with a query
     * string added would not enable the script.
     */
    private final String helpPage = "http://helpcenter.example/";
    /**
     * Sets the height of the first element with class "bottom" to 0. If the page has no such
     * element, ad is undefined and the script fails inside the page.
     */
    private String jsCode = "var ad = document.getElementsByClassName(\"bottom\")[0];\n" +
            "ad.style.height = 0;";
    private boolean isHelp = false;

    @Override
    public void initData() {
        super.initData();
        // Requires the launching intent to carry extras; a missing or empty "data" string skips
        // the title and loading, leaving a blank page.
        String data = getIntent().getExtras().getString("data");
        LogUtils.d(TAG, "data = " + data);
        mOtherWebView = WebViewUtils.initWebView(mOtherWebView);
        mOtherWebView.getSettings().setSupportZoom(true);
        mOtherWebView.getSettings().setBuiltInZoomControls(true);
        if (!CommonUtils.isEmpty(data)) {
            OtherWebBean bean = JsonUtils.object(data, OtherWebBean.class);
            if (!CommonUtils.isEmpty(bean.getTitle())) {
                mTvTitle.setText(bean.getTitle());
            }
            if (!CommonUtils.isEmpty(bean.getUrl())) {
                // isHelp changes only when a URL is present, so it keeps its false default
                // otherwise.
                if (bean.getUrl().equals(helpPage)) {
                    isHelp = true;
                } else {
                    isHelp = false;
                }
                mOtherWebView.loadUrl(bean.getUrl());
            }
        }

        mOtherWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading("");
            }

            // Runs once for every resource the page loads, so on the help page the script is
            // injected repeatedly. This lets it apply once the element exists.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // 帮助页执行JS代码
                if (isHelp) {
                    mOtherWebView.loadUrl("javascript:" + jsCode);
                }

            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    /**
     * Back closes the screen at once instead of stepping back through the page history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
