/*
 * Extends the base bridge with dataToJs, which lets native code push a string to a named page
 * function. It writes straight through runOnUiThread instead of the shared observable.
 */
package com.rallevel.agencyplus.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

/**
 * 页面用到的JSInterface，不同的页面可以继承BaseJSInterface进行扩展
 */

public class CountJSInterface extends BaseJSInterface{


    private String TAG = "CountJSInterface";
    private Activity mActivity;
    private WebView mWeb;

    public CountJSInterface(Activity mActivity, WebView mWeb) {
        super(mActivity,mWeb);
        this.mActivity = mActivity;
        this.mWeb = mWeb;
    }


    /**
     * Escapes data with escapeJs and uses the same URL form as sendInfoToJs.
     */
    public void dataToJs(final String fnName, final String data){
        Log.d(TAG, "dataToJs " );
        Log.d(TAG, "fnName = " + fnName );
        Log.d(TAG, "data = " + data );
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWeb.loadUrl("javascript:" + fnName + "('" + escapeJs(data) + "')");
            }
        });
    }

}
