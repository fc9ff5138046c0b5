/*
 * Extends the base bridge with version updates, a message-toggle setting and head-image handling.
 * updateVersion hands a URL to VersionUpdateService. getMsgBtn and acceptMsg read and write
 * BaseApplication.UserMsgToggle, and acceptMsg also persists it. The two head-image methods post a
 * HeadImgTypeEvent and then, through dealWithHeadImg, wait for one HeadImgResultEvent, whose icon
 * URL is sent back to the page function fnName.
 */
package com.rallevel.agencyplus.bridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.event.HeadImgResultEvent;
import com.rallevel.agencyplus.event.HeadImgTypeEvent;
import com.rallevel.agencyplus.module.bean.HeadImgBean;
import com.rallevel.agencyplus.service.VersionUpdateService;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 页面用到的JSInterface，不同的页面可以继承BaseJSInterface进行扩展
 */

public class MyJSInterface extends BaseJSInterface{


    String TAG = "MyJSInterface";

    private Activity mActivity;
    private WebView mWeb;
    /**
     * Holds the single pending head-image result listener.
     */
    public Subscription mSubUploadResult;

    public MyJSInterface(Activity mActivity, WebView mWeb) {
        super(mActivity,mWeb);
        this.mActivity = mActivity;
        this.mWeb = mWeb;
    }


    @JavascriptInterface
    public void updateVersion(final String data, final String fnName){
        LogUtils.d(TAG, "data = " + data + "----"+"fnName = " + fnName  );

        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Quotes are stripped from data before it is passed as the "url" extra.
                Intent intent = new Intent(mActivity, VersionUpdateService.class);
                intent.putExtra("url", data.replace("\"", ""));
                mActivity.startService(intent);
            }
        });

    }

    @JavascriptInterface
    public void getMsgBtn(String data, String fnName){
        // Replies "1" when messages are on and "-1" when they are off.
        Log.d(TAG, "getMsgBtn " );
        Log.d(TAG, "data = " + data );
        Log.d(TAG, "fnName = " + fnName );
        //获取当前消息开关状态
        sendInfoToJs(fnName, BaseApplication.UserMsgToggle ? "1" : "-1");
    }

    @JavascriptInterface
    public void acceptMsg(String data, String fnName ){
        Log.d(TAG, "acceptMsg " );
        Log.d(TAG, "data = " + data );
        Log.d(TAG, "fnName = " + fnName );
        //设置消息开关
        boolean isOpen = true;
        // data must be non-null, because switching on a null String throws NullPointerException.
        // Only "-1" turns messages off; "1" and any other value turn them on.
        switch (data){
            case "1":
                isOpen = true;
                break;
            case "-1":
                isOpen = false;
                break;
            default:
                isOpen = true;
                break;
        }
        // The in-memory flag and the "sp_newMsg" preference are set to the same value.
        BaseApplication.UserMsgToggle = isOpen;
        SharePreferenceUtil.setBooleanValue("sp_newMsg", isOpen);
    }


    @JavascriptInterface
    public void headImgAlbum(String data, final String fnName) {
        LogUtils.d(TAG, "headImgAlbum " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );

        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                //开始处理图片了
                RxBusUtils.getDefault().post(new HeadImgTypeEvent("head_album"));
                dealWithHeadImg(fnName);
            }
        });

    }


    @JavascriptInterface
    public void headImgPhoto(String data, final String fnName) {
        LogUtils.d(TAG, "headImgPhoto " );
        LogUtils.d(TAG, "data = " + data );
        LogUtils.d(TAG, "fnName = " + fnName );

        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                //开始处理图片了
                RxBusUtils.getDefault().post(new HeadImgTypeEvent("head_photo"));
                dealWithHeadImg(fnName);
            }
        });

    }



    /**
     * 监听头像处理结果，并把头像地址回传给H5
     */
    private void dealWithHeadImg(final String fnName) {
        // Any earlier pending listener is dropped, so only the latest request's fnName receives a
        // result.
        if (mSubUploadResult != null && !mSubUploadResult.isUnsubscribed()) {
            mSubUploadResult.unsubscribe();
        }
        mSubUploadResult = RxBusUtils.getDefault().toObserverable(HeadImgResultEvent.class)
                .subscribe(new Observer<HeadImgResultEvent>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "onCompleted" );
                        // onCompleted is called by onNext, after mSubUploadResult has been
                        // assigned, so the field is set here.
                        if (!mSubUploadResult.isUnsubscribed()) {
                            mSubUploadResult.unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError");
                    }

                    @Override
                    public void onNext(HeadImgResultEvent headImgResultEvent) {
                        // Only a successful event with a non-empty result is parsed. The result
                        // JSON's data.iconUrl is sent to fnName.
                        if (!CommonUtils.isEmpty(headImgResultEvent)) {
                            if (headImgResultEvent.isSuccess()) {
                                LogUtils.d(TAG, "dealWithHeadImg_success");
                                LogUtils.d(TAG, "headImgResultEvent.getResult() = " + headImgResultEvent.getResult());
                                String result = headImgResultEvent.getResult();
                                if(!CommonUtils.isEmpty(result)){
                                    HeadImgBean headImgBean = JsonUtils.object(result, HeadImgBean.class);
                                    String iconUrl = headImgBean.getData().getIconUrl();
                                    LogUtils.d(TAG, "bean.getData().getIconUrl() = " + headImgBean.getData().getIconUrl());
                                    sendInfoToJs(fnName, iconUrl);
                                }
                            } else {
                                LogUtils.d(TAG, "dealWithHeadImg_faile");
                            }

                        }
                        // Every event, successful or not, ends the listener, so each request takes
                        // exactly one result.
                        onCompleted();
                    }

                });
    }




    /**
     * Delegates to the base class without change.
     */
    @Override
    public void sendInfoToJs(final String fnName, final String data){
        super.sendInfoToJs(fnName, data);
    }

}
