/*
 * A bridge that lets JavaScript in a WebView call native code and receive answers. Methods marked
 * @JavascriptInterface arrive on a WebView background thread, and most reach the main thread by
 * subscribing to the shared observable built in init. Answers go back by loading a
 * "javascript:fn('...')" URL into the WebView, with the payload escaped by escapeJs. The
 * constructor calls init, so the observable exists before any bridge call. Subclasses extend init
 * and unBindEvent to attach and release event-bus subscriptions.
 */
package com.rallevel.agencyplus.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.activity.BaseActivity;
import com.rallevel.agencyplus.activity.LoginActivity;
import com.rallevel.agencyplus.activity.MainActivity;
import com.rallevel.agencyplus.activity.OtherWebActivity;
import com.rallevel.agencyplus.event.WebBackKeyEvent;
import com.rallevel.agencyplus.mvp.web.JSVersionBean;
import com.rallevel.agencyplus.module.bean.LoadPageBean;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.utils.XGPushUtils;
import com.rallevel.agencyplus.widget.dialog.UpdateVersionDialog;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetWorkTypeUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 基础的JS接口
 */

public class BaseJSInterface {

    String TAG = "BaseJSInterface";
    /**
     * TAG2 is read by CustomerJSInterface's event callback.
     */
    String TAG2 = "BaseJSInterface2";

    /**
     * Subclasses keep private copies of the activity and WebView that hold the same objects.
     */
    protected Activity mActivity;
    protected WebView mWeb;
    public Observable observable;

    public BaseJSInterface (Activity mActivity ,WebView mWeb){
        this.mActivity = mActivity;
        this.mWeb = mWeb;
        //初始化队列
       init();
    }

    /**
     * Each subscribe reruns the OnSubscribe on an io thread, which emits one empty string, so the
     * subscriber's action then runs once on the main thread. This is how calls from the WebView's
     * JavaScript thread get to touch views. The observable never calls onCompleted. The base
     * constructor calls this method, so an override runs before the subclass constructor body.
     */
    public void init() {
        observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Empty hook. Subclasses that subscribe to the event bus release those subscriptions here.
     */
    public void unBindEvent() {

    }


    /**
     * 加载原生界面
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void loadPage(final String data, final String fnName){
        LogUtils.d(TAG, "loadPage " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Empty data is ignored. Otherwise the JSON is parsed into LoadPageBean and
                // dispatched on its pageId.
                if (!CommonUtils.isEmpty(data)) {
                    LoadPageBean bean = JsonUtils.object(data, LoadPageBean.class);
                    switch (bean.getPageId()) {
                        // "login" asks for confirmation before switching accounts. Cancel has no
                        // listener, so it only closes the dialog.
                        case "login":

                            final UpdateVersionDialog dialog = UpdateVersionDialog.getInstance();
                            dialog.init(mActivity, UIUtils.getString(R.string.exit_dialog_title), null, true);
                            dialog.setCancelClickListener(null);
                            dialog.setConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //切换账号的时候就不需要自动登陆信息了
                                    ExcaliburSystem.getLoginModule().setUserBean(null);
                                    ExcaliburSystem.getSpCacheModule().setSpUserBean(null);
                                    //反注册推送
                                    XGPushUtils.unRegisterPush(UIUtils.getContext());
                                    //发送返回事件
                                    RxBusUtils.getDefault().post(new WebBackKeyEvent(1, null));
                                    // The session and push registration are cleared and the back
                                    // event is posted before the login screen opens. The dialog is
                                    // then dismissed before this activity finishes.
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    mActivity.startActivity(intent);
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            });
                            dialog.show();

                            break;


                        // Any other pageId only shows an error toast.
                        default:
                            Toast.makeText(mActivity, "加载原生界面出错", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });

    }

    /**
     * 打开子H5界面
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void loadUrl(final String data, final String fnName){
        LogUtils.d(TAG, "loadUrl " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The raw data string is forwarded unchanged under the key "data".
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                CommonUtils.changeActivity(mActivity,OtherWebActivity.class, bundle);
            }
        });
    }

    /**
     * 显示加载进度框
     * @param data
     */
    @JavascriptInterface
    public void openLoader(String data, String fnName){
        LogUtils.d(TAG, "openLoader" );
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The spinner is shown only while the activity is not finishing. The cast requires
                // the host to extend BaseActivity.
                if(!mActivity.isFinishing()) {
                    ((BaseActivity) mActivity).showLoading("");
                }
                // A fallback hides the spinner 15 seconds later whether or not closeLoader was
                // called. Calling openLoader twice schedules two such timers.
                Observable.timer(15, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1< Long >() {
                    @Override
                    public void call(Long aLong) {
                        ((BaseActivity) mActivity).hideLoading();
                    }
                });
            }
        });
    }

    /**
     * 关闭进度框
     * @param data
     */
    @JavascriptInterface
    public void closeLoader(String data, String fnName){
        LogUtils.d(TAG, "closeLoader" );
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                ((BaseActivity) mActivity).hideLoading();
            }
        });
    }

    /**
     * 显示底部bar
     * @param data
     */
    @JavascriptInterface
    public void showBottomBar(final String data, final String fnName){
        LogUtils.d(TAG, "showNavigation  " );
        LogUtils.d(TAG, "data = " + data );
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (!CommonUtils.isEmpty(data)) {
                    // Only "-1" hides the bar; "1" and every other non-empty value show it. The
                    // host must be a MainActivity for the cast.
                    switch (data) {
                        case "1":
                            ((MainActivity) mActivity).mLlRadioContainer.setVisibility(View.VISIBLE);
                            break;
                        case "-1":
                            ((MainActivity) mActivity).mLlRadioContainer.setVisibility(View.GONE);
                            break;
                        default:
                            ((MainActivity) mActivity).mLlRadioContainer.setVisibility(View.VISIBLE);
                            break;
                    }

                }

            }
        });
    }

    /**
     * 获取网络状态
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void getNetworkType(String data, String fnName){
        LogUtils.d(TAG, "getNetworkType " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );
        String netType;
        // The numeric type maps as follows: 1 becomes "wifi", 2 and 3 become "mobile", and
        // anything else becomes "unknow". The page receives that string through fnName rather than
        // as a return value.
        switch (NetWorkTypeUtils.getNetworkType(mActivity.getApplicationContext())) {
            case 1:
                netType = "wifi";
                break;
            case 2:
            case 3:
                netType = "mobile";
                break;
            default:
                netType = "unknow";
                break;
        }
        sendInfoToJs(fnName, netType);
    }

    /**
     * 获取用户信息
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void getUser(String data, String fnName){
        LogUtils.d(TAG, "getUser " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );
        // Client fields are set on the object returned by the login module, which is then
        // serialized to the page.
        UserBean userBean = ExcaliburSystem.getLoginModule().getUserBean();
        userBean.setMobileInfo("Android");
        userBean.setDataSrc("PMA");
        userBean.setVersion(UIUtils.getVersionCode()+"");
        sendJsonToJs(fnName, userBean);
    }

    @JavascriptInterface
    public void sendMessage(final String data, String fnName){
        LogUtils.d(TAG, "sendMessage " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );

        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Double quotes are stripped, so data arriving as "123" with quotes reaches
                // sendSms as 123.
                UIUtils.sendSms(data.replace("\"",""),"");
            }
        });
    }

    /**
     * 拨打电话
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.M)
    public void makeCallPhone(final String data, String fnName){
        LogUtils.d(TAG, "makeCallPhone " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );

        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Unlike sendMessage, the data is passed on with any quotes left in place.
                UIUtils.callPhone(data);
            }
        });
    }

    /**
     * 获取版本
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void getVersion(String data, String fnName){
        LogUtils.d(TAG, "getVersion " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );
        // The version code is sent as a string, next to the version name.
        JSVersionBean versionBean = new JSVersionBean();
        versionBean.setVersionCode(UIUtils.getVersionCode()+"");
        versionBean.setVersionName(UIUtils.getVersionName());
        sendJsonToJs(fnName, versionBean);
    }

    /**
     * webview显示时调用该函数
     */
    @JavascriptInterface
    public void callupdateFV(){
        LogUtils.d(TAG, "callupdateFV " );
        // Calls the page function updateFV with an empty argument. CustomerJSInterface also
        // triggers this from native code.
        sendInfoToJs("updateFV","");

    }

    /**
     * 刷新界面
     */
    @JavascriptInterface
    public void callrefresh (){
        LogUtils.d(TAG, "callrefresh" );
        sendInfoToJs("refresh","");
    }



    /**
     * 调用H5的方法，并传入数据
     * @param fnName
     * @param data
     */
    public void sendInfoToJs(final String fnName, final String data){
        LogUtils.d(TAG, "sendInfoToJs " );
        LogUtils.d(TAG, "fnName = " + fnName );
        LogUtils.d(TAG, "data = " + data );
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // For fnName cb and data it's, the WebView loads javascript:cb('it\'s').
                mWeb.loadUrl("javascript:" + fnName + "('" + escapeJs(data) + "')");
            }
        });

    }

    public <T> void sendJsonToJs(final String fnName, final T bean) {
        LogUtils.d(TAG, "sendJsonToJs " );
        // Uses runOnUiThread rather than the shared observable, so JSON serialization also happens
        // on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtils.toJson(bean);
                LogUtils.d(TAG, "json = " + json );
                mWeb.loadUrl("javascript:" + fnName + "('" + escapeJs(json) + "')");
            }
        });
    }

    /**
     * 转义字符串，使其能安全放入JS的单引号字符串中
     */
    protected static String escapeJs(String data) {
        // A null result is concatenated as the text null, so the page receives 'null'.
        if (data == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. For example, a\b'c becomes a\\b\'c, and a raw newline becomes \n
        // so it cannot end the literal.
        return data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

}
