/*
 * Tab screen hosting one WebView page with a JavaScript bridge. initData configures the WebView,
 * attaches CountJSInterface under Constant.WEB_INTERFACE_NAME, loads the dynamic-IP URL in debug
 * mode or the bundled file URL otherwise, and announces the WebView with a count-type
 * WebBackKeyEvent. initEvent adds a WebRefreshEvent subscription to the base network one, and type
 * 2 makes the bridge refresh. unBindEvent ends both subscriptions and the bridge's own.
 */
package com.rallevel.agencyplus.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bridge.CountJSInterface;
import com.rallevel.agencyplus.event.WebBackKeyEvent;
import com.rallevel.agencyplus.event.WebRefreshEvent;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.utils.WebViewUtils;

import rx.Subscription;
import rx.functions.Action1;

public class CountFragment extends BaseFragment {
    String TAG = "CountFragment";
    @Bind(R.id.countWebView)
    WebView mCountWebView;
    private CountJSInterface mJsInterface;
    private Subscription mTestSub;
    private String mCallFnName;
    /**
     * Built when the fragment is constructed, so UIUtils.getContext and BaseApplication.mDynamicIP
     * must be ready by then. Every occurrence of the text ip in the base URL is swapped for
     * mDynamicIP.
     */
    String mDynamicUrl = UIUtils.getContext().getString(R.string.url_h5_main).replace("ip", BaseApplication.mDynamicIP)
            + UIUtils.getContext().getString(R.string.url_count);
    String mInternetUrl = UIUtils.getContext().getString(R.string.url_h5_main)
            + UIUtils.getContext().getString(R.string.url_count);
    String mLocalUrl = "file://" + Constant.AssetsConstant.URL_ADDR_MAIN + UIUtils.getContext().getString(R.string.url_count);

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_count_layout, null);
    }

    @Override
    public void initData() {
        initWebView();
    }

    private void initWebView() {
        // The WebView returned by initWebView replaces the field, so the bridge and the load call
        // below work on that instance.
        mCountWebView = WebViewUtils.initWebView(mCountWebView);
        mJsInterface = new CountJSInterface(mActivity, mCountWebView);
        mCountWebView.addJavascriptInterface(mJsInterface, Constant.WEB_INTERFACE_NAME);
        if (BaseApplication.isDebugMode)
            mCountWebView.loadUrl(mDynamicUrl);
        else
            mCountWebView.loadUrl(mLocalUrl);
        // Posted once per initData call, after the page load has been requested.
        RxBusUtils.getDefault().post(new WebBackKeyEvent(Constant.BackKeyConstant.TYPE_COUNT_FRAGMENT, mCountWebView));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        radioClickEvent();
    }

    private void radioClickEvent() {
        mTestSub = RxBusUtils.getDefault().toObserverable(WebRefreshEvent.class)
                .subscribe(new Action1<WebRefreshEvent>() {
                    @Override
                    public void call(WebRefreshEvent webRefreshEvent) {
                        // Only type 2 refreshes this screen; the customer and my fragments react
                        // to types 1 and 3.
                        if (webRefreshEvent.getType() == 2) {
                            mJsInterface.callrefresh();
                        }
                    }
                });
    }

    @Override
    protected void unBindEvent() {
        super.unBindEvent();
        // mJsInterface is created in initData, which onCreate reaches before onDestroy can call
        // this method.
        mJsInterface.unBindEvent();
        if (!mTestSub.isUnsubscribed()) {
            mTestSub.unsubscribe();
        }
    }

    @Override
    public View.OnClickListener getReloadListener() {
        return reloadListener;
    }

    public View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Triggered from the shared reload dialog after an offline event.
            mCountWebView.reload();
        }
    };

    @Override
    public boolean isShowReloading() {
        return true;
    }
}
