/*
 * Shows a notification message page in a WebView. initData attaches the presenter, prepares the
 * WebView through WebViewUtils and exposes NotiMsgJSInterface to page scripts. It then loads the
 * local asset page with the intent's "key" appended, and posts its WebView on the RxBus as
 * TYPE_NOTI_MSG. Back walks the page history, then closes the activity.
 */
package com.rallevel.agencyplus.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bridge.NotiMsgJSInterface;
import com.rallevel.agencyplus.event.WebBackKeyEvent;
import com.rallevel.agencyplus.presenter.NotiMsgPresenter;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.utils.WebViewUtils;
import com.rallevel.agencyplus.view.NotiMsgView;

/**
 * 信息通知页面
 */

public class NotiMsgActivity extends BaseActivity implements NotiMsgView {

    @Bind(R.id.msgWebView)
    WebView mMsgWebView;

    private NotiMsgJSInterface mJsInterface;
    private NotiMsgPresenter mPresenter;

    String mInternetUrl = "http://192.168.1.117:3000" + UIUtils.getContext().getString(R.string.url_push);
    /**
     * Built when the activity is constructed, from the asset base path plus the url_push resource.
     * initData appends key to it with no separator added.
     */
    String mLocalUrl = "file://" + Constant.AssetsConstant.URL_ADDR_MAIN +
            UIUtils.getContext().getString(R.string.url_push);

    @Override
    public View initView() {
        return View.inflate(this, R.layout.activity_noti_msg, null);
    }

    @Override
    protected void initData() {
        super.initData();

        mPresenter = new NotiMsgPresenter();
        mPresenter.attachView(this);

        // The launching intent must carry extras, because getExtras() returns null otherwise. If
        // "key" is absent, the string concatenation below appends "null".
        String key = getIntent().getExtras().getString("key");

        // The configured WebView returned by initWebView is stored back into the field.
        mMsgWebView = WebViewUtils.initWebView(mMsgWebView);
        mJsInterface = new NotiMsgJSInterface(this, mMsgWebView);

        // The interface is registered before the first loadUrl so the loaded page's scripts can
        // call it.
        mMsgWebView.addJavascriptInterface(mJsInterface, Constant.WEB_INTERFACE_NAME);
        mMsgWebView.loadUrl(mLocalUrl + key);

        // MainActivity's back-key subscriber has no case for TYPE_NOTI_MSG and ignores this event.
        RxBusUtils.getDefault().post(new WebBackKeyEvent(Constant.BackKeyConstant.TYPE_NOTI_MSG, mMsgWebView));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * 展示页面
     */
    @Override
    public void showWeb() {

    }

    /**
     * Back goes back in web history while possible and otherwise finishes. It is consumed even
     * when the WebView is null.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (mMsgWebView != null) {
                if (mMsgWebView.canGoBack()) {
                    mMsgWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
