/*
 * Extends the base bridge for the notification message page with closeWeb, which finishes the host
 * activity on the main thread through the shared observable.
 */
package com.rallevel.agencyplus.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rallevel.assistproject.utils.LogUtils;

import rx.functions.Action1;

/**
 * 页面用到的JSInterface，不同的页面可以继承BaseJSInterface进行扩展
 * 注意：通知消息界面
 */

public class NotiMsgJSInterface extends BaseJSInterface{


    private String TAG = "NotiMsgJSInterface";
    private Activity mActivity;

    public NotiMsgJSInterface(Activity mActivity, WebView mWeb) {
        super(mActivity,mWeb);
        this.mActivity = mActivity;
    }

    @JavascriptInterface
    public void closeWeb(String data, String fnName){
        LogUtils.d(TAG, "closeWeb");
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Finishing the activity closes the page. Nothing is sent back to fnName.
                mActivity.finish();
            }
        });
    }

    @Override
    public void sendInfoToJs(final String fnName, final String data){
        super.sendInfoToJs(fnName, data);
    }

}
