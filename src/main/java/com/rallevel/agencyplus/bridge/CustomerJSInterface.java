/*
 * Extends the base bridge so the page is told to refresh whenever an OnStartEvent with isOnstart
 * true arrives on the event bus. The subscription is made in init and released in unBindEvent.
 * dataToJs pushes native strings to a page function on the UI thread.
 */
package com.rallevel.agencyplus.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.rallevel.agencyplus.event.OnStartEvent;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.assistproject.utils.LogUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 页面用到的JSInterface，不同的页面可以继承BaseJSInterface进行扩展
 */

public class CustomerJSInterface extends BaseJSInterface{


    private String TAG = "CustomerJSInterface";
    private Activity mActivity;
    private WebView mWeb;
    /**
     * Assigned during the base constructor's init call. Because the field has no initializer, that
     * value survives the subclass constructor.
     */
    private Subscription mUpdateFVevent;

    public CustomerJSInterface(Activity mActivity, WebView mWeb) {
        super(mActivity,mWeb);
        this.mActivity = mActivity;
        this.mWeb = mWeb;
    }

    /**
     * Runs inside the base constructor, before this class's fields receive their initializers and
     * before the constructor body.
     */
    @Override
    public void init() {
        super.init();
        //收到OnStartEvent时调用callupdateFV通知H5
        mUpdateFVevent = RxBusUtils.getDefault().toObserverable(OnStartEvent.class)
                .subscribe(new Action1<OnStartEvent>() {
                    @Override
                    public void call(OnStartEvent onStartEvent) {
                        // Events with isOnstart false are ignored. A true event calls
                        // callupdateFV, which invokes the page's updateFV.
                        if (onStartEvent.isOnstart) {
                            LogUtils.d(TAG2, "OnStartEvent" );
                            callupdateFV();
                        }
                    }
                });
    }

    @Override
    public void unBindEvent() {
        super.unBindEvent();
        // The bus subscription lives until this method runs.
        if (!mUpdateFVevent.isUnsubscribed()) {
            mUpdateFVevent.unsubscribe();
        }
    }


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
