/*
 * Customer tab hosting a WebView page driven through CustomerJSInterface. Its setup in initData
 * prepares the WebView, registers the bridge, and loads either the debug URL built from the
 * dynamic IP or the bundled asset page. It then posts a WebBackKeyEvent of the customer type with
 * the WebView. Besides the base network subscription, it listens for WebRefreshEvent and refreshes
 * the page through the bridge on type 1. The reload dialog simply reloads the WebView.
 */
package com.rallevel.agencyplus.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bridge.CustomerJSInterface;
import com.rallevel.agencyplus.event.WebBackKeyEvent;
import com.rallevel.agencyplus.event.WebRefreshEvent;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.utils.WebViewUtils;
import com.rallevel.assistproject.utils.LogUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描    述：客户
 */
public class CustomerFragment extends BaseFragment {

    private String TAG = "CustomerFragment";
    @Bind(R.id.customerWebView)
    WebView mCustomerWebView;
    private CustomerJSInterface mJsInterface;
    private Subscription mTestSub;
    /**
     * Computed at construction time; the base URL's ip text is replaced with
     * BaseApplication.mDynamicIP, which must already be set when the fragment is created.
     */
    String mDynamicUrl = UIUtils.getContext().getString(R.string.url_h5_main).replace("ip", BaseApplication.mDynamicIP)
                                + UIUtils.getContext().getString(R.string.url_customer);
    String mInternetUrl = UIUtils.getContext().getString(R.string.url_h5_main)
                               + UIUtils.getContext().getString(R.string.url_customer);
    String mLocalUrl = "file://" + Constant.AssetsConstant.URL_ADDR_MAIN + UIUtils.getContext().getString(R.string.url_customer);

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_customer_layout, null);
    }

    @Override
    public void initData() {
        LogUtils.d(TAG, "onCreateView");
        // The configured WebView returned by initWebView is stored back into the field before the
        // bridge is attached.
        mCustomerWebView = WebViewUtils.initWebView(mCustomerWebView);
        mJsInterface = new CustomerJSInterface(mActivity, mCustomerWebView);
        mCustomerWebView.addJavascriptInterface(mJsInterface, Constant.WEB_INTERFACE_NAME);
        // isDebugMode decides between the network page and the bundled page; in both cases the
        // same customer path suffix is appended.
        if (BaseApplication.isDebugMode)
            mCustomerWebView.loadUrl(mDynamicUrl);
        else
            mCustomerWebView.loadUrl(mLocalUrl);
        // Announces this screen's WebView once per initData call, tagged with
        // TYPE_CUSTOMER_FRAGMENT.
        RxBusUtils.getDefault().post(new WebBackKeyEvent(Constant.BackKeyConstant.TYPE_CUSTOMER_FRAGMENT, mCustomerWebView));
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
                        // Type 1 is this screen's refresh code; types 2 and 3 belong to the count
                        // and my fragments.
                        if (webRefreshEvent.getType() == 1) {
                            mJsInterface.callrefresh();
                        }
                    }
                });
    }

    @Override
    protected void unBindEvent() {
        super.unBindEvent();
        // The bridge from initData is torn down together with this fragment's subscriptions.
        mJsInterface.unBindEvent();
        if (!mTestSub.isUnsubscribed()) {
            mTestSub.unsubscribe();
        }
    }

    @Override
    public View.OnClickListener getReloadListener() {
        return reloadListener;
    }

    View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Reached through the shared reload dialog once the network is reported offline.
           mCustomerWebView.reload();
        }
    };

    @Override
    public boolean isShowReloading() {
        return true;
    }
}
