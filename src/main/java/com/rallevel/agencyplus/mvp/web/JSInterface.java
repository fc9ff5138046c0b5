/*
 * Bridges JavaScript running in a WebView to native Android features. Most @JavascriptInterface
 * methods take a raw params string and a fnName naming the JavaScript function that should get any
 * reply. Most methods either parse params into a bean and forward it to the attached WebViewView
 * (mView, inherited from BasePresenter), or act directly by starting an Intent, reading
 * preferences or querying the local database. Replies sent from this class go back through
 * sendJsonBeanToJs or sendInfoToJs, which build a javascript:fnName(...) URL and load it on the
 * main thread. Some methods post their work to the main thread with RxMainThreadUtils, while
 * others run on the thread the bridge calls them on, and every mView call is skipped when no view
 * is attached.
 */
package com.rallevel.agencyplus.mvp.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.hjq.permissions.XXPermissions;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.base.BasePresenter;
import com.rallevel.agencyplus.bean.CityInfoBean;
import com.rallevel.agencyplus.bean.ContactDetailBean;
import com.rallevel.agencyplus.bean.CustomerFootprintBean;
import com.rallevel.agencyplus.bean.DownloadImageBean;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.bean.OpenMapBean;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.bean.ScheduleBean;
import com.rallevel.agencyplus.bean.StatusBarBean;
import com.rallevel.agencyplus.bean.SubtitleBean;
import com.rallevel.agencyplus.bean.UploadFileParams;
import com.rallevel.agencyplus.bean.ValueBean;
import com.rallevel.agencyplus.bean.VirtualPhoneBean;
import com.rallevel.agencyplus.bean.WXMiniProgramBean;
import com.rallevel.agencyplus.bean.WeChatFriendsBean;
import com.rallevel.agencyplus.dao.DatabaseHelper;
import com.rallevel.agencyplus.dao.FlexValueDao;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.NetUtils;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.contact.ContactModule;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.JsonUtils;
import com.rallevel.agencyplus.utils.PermissionCallback;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.RxMainThreadUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.XPermissionUtils;
import com.rallevel.agencyplus.wedgit.ShowPicuturesZoomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses the inherited mView as the target for screen-level actions; because mView may be null, each
 * forward to the view sits inside a null check.
 */
public class JSInterface extends BasePresenter<WebViewView, BaseModel> {
    /**
     * Context used to start each Intent, fetch system services, build dialogs, read string
     * resources and request permissions.
     */
    protected Context mContext;
    /**
     * WebView that receives every reply script and the image-click script injected by openZoomPic.
     */
    protected WebView mWebView;
    /**
     * Null until the first queryFlexValue call, which creates it through OpenHelperManager and
     * keeps it for later calls.
     */
    private DatabaseHelper databaseHelper;

    public JSInterface(Context context, WebView webView) {
        // Stores only the context and WebView; no view is attached here, so methods that forward
        // to mView do nothing until the presenter has one.
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * Serializes params with CommUtil.toJson and calls the named JavaScript function with that
     * JSON as one string argument, so the page gets text it must parse itself. The work is posted
     * to the main thread because WebView.loadUrl must run there, while bridge methods arrive on a
     * background thread. Example: fnName cb and a bean that serializes to {"a":1} produce
     * javascript:cb("{\"a\":1}").
     */
    public <T> void sendJsonBeanToJs(final String fnName, final T params) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            String json = CommUtil.toJson(params);
                Logger.d("sendJsonBeanToJs=json===>" + json);
                // The JSON is wrapped as a JavaScript string literal instead of spliced in raw, so
                // quotes or line breaks inside values stay inside the argument.
                String jsUrl = "javascript:" + fnName + "(" + toJsStringLiteral(json) + ")";
                // The same URL is passed to the JSHookAop hook and then loaded by the WebView
                // itself.
                JSHookAop.loadUrl(mWebView, jsUrl);
                mWebView.loadUrl(jsUrl);
        });
    }
    /**
     * Works like sendJsonBeanToJs but takes text that is already a string, such as "true" or a
     * stored value, and sends it inside a string literal. JavaScript therefore gets a string,
     * never a boolean or number.
     */
    public void sendInfoToJs(final String fnName, final String json) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            String jsUrl = "javascript:" + fnName + "(" + toJsStringLiteral(json) + ")";
            JSHookAop.loadUrl(mWebView, jsUrl);
            mWebView.loadUrl(jsUrl);
        });
    }

    /**
     * Turns any value into a double-quoted JavaScript string literal. JSONObject.quote escapes
     * quotes, backslashes and control characters, and the two replaces escape U+2028 and U+2029,
     * which JSON allows raw but older JavaScript treats as line terminators. String.valueOf turns
     * null into the text null first, so it arrives as the string "null". Example: a"b becomes
     * "a\"b", with the surrounding quotes added.
     */
    private static String toJsStringLiteral(String value) {
        return org.json.JSONObject.quote(String.valueOf(value))
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 获取环境配置地址
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getEnvHost(String params, String fnName) {
        // params is ignored; only the callback name reaches the view.
        Logger.d("------getUserInfo------");
        if(mView != null) {
            mView.getEnvHost(fnName);
        }
    }
    /**
     * 获取用户信息
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getUserInfo(String params, String fnName) {
        // Runs on the bridge thread with no main-thread post; the view alone decides how fnName is
        // answered.
        Logger.d("------getUserInfo------");
        if(mView != null) {
            mView.getUserInfo(fnName);
        }
    }

    /**
     * 打开加载动画
     * @param params
     */
    @JavascriptInterface
    public void openLoader(String params, String fnName) {
        // params is only logged; the loader opens without any options from JavaScript.
        Logger.d("openLoader===>" + params);
        if(mView != null) {
            mView.openLoader();
        }
    }
    /**
     * 关闭加载动画
     * @param params
     */
    @JavascriptInterface
    public void closeLoader(String params, String fnName) {
        // Both arguments are unused, and no reply is sent.
        if(mView != null) {
            mView.closeLoader();
        }
    }
    /**
     * 发送短信
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void sendMessage(String params, String fnName) {
        // Posts to the main thread and strips every double quote from params, so a JSON-encoded
        // "\"123\"" becomes 123. It then opens the SMS composer for that number with an empty
        // body; sendSms ignores empty input.
        RxMainThreadUtils.getDefault().toMainThread(msg-> {
            sendSms(params.replace("\"",""),"");
        });
    }

    /**
     * 分享文本到短信
     * @param shareDate
     * @param fnName
     */
    @JavascriptInterface
    public void shareTextToSms(String shareDate, String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg-> {
            // smsto: with no number leaves the recipient for the user to choose.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // Removes all double quotes, including any inside the text, and turns each literal
            // backslash-n pair into a real newline, undoing JSON escaping by hand. Example: "a\nb"
            // with its quotes and backslash arrives as a, a line break, then b.
            intent.putExtra("sms_body", shareDate.replace("\"","").replace("\\n","\n"));
            mContext.startActivity(intent);
        });
    }

    /**
     * 关闭Webview
     * @param params
     */
    @JavascriptInterface
    public void closeWebview(String params, String fnName) {
        // Posted to the main thread before reaching the view, since closing changes the UI.
        RxMainThreadUtils.getDefault().toMainThread(msg-> {
            if(mView != null) {
                mView.closeWebview();
            }
        });
    }

    /**
     * 开启新的WebView
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openNewWebView(String params, String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg-> {
            if(mView != null) {
                // params goes to the view unparsed; interpreting it is left to the view.
                mView.openNewWebView(params);
            }
        });
    }

    /**
     * 发送短信     内部调用
     * @param phoneNumber
     * @param content
     */
    public void sendSms(String phoneNumber, String content) {
        // Empty numbers are ignored, so blank params open no composer. ACTION_SENDTO with an
        // smsto: URI opens a messaging app addressed to that number with content prefilled, and
        // nothing is sent until the user confirms.
        if (CommUtil.isEmpty(phoneNumber)) {
            return;
        }
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);
        mContext.startActivity(intent);
    }

    /**
     *获取版本信息
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getVersion(String params, String fnName) {
        JSVersionBean versionBean = new JSVersionBean();
        // The version code is converted to a string, so both fields reach JavaScript as strings
        // inside the JSON.
        versionBean.setVersionCode(NetUtils.getVersionCode(mContext)+"");
        versionBean.setVersionName(NetUtils.getVersion(mContext));
        sendJsonBeanToJs(fnName,versionBean);
    }

    /**
     * 获取定位城市信息
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getCityInfo(String params, String fnName) {
        // Reads the city last stored in preferences; no new location lookup happens here.
        CityInfoBean cityInfo = PreferencesHelper.getInstance().getCityInfo();
        Logger.d("JavascriptInterface==getCityInfo===>" + cityInfo);
       sendJsonBeanToJs(fnName, cityInfo);
    }
    /**
     *获取联系人
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getContacts(String params, String fnName) {
        if (mView != null) {
            // Only the callback name is handed over; reading contacts happens in the view.
            mView.getContacts(fnName);
        }
    }
    /**
     * rn 获取定位信息
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getLocationInfo(String params, String fnName) {
        if (mView != null) {
            // params is ignored; the view supplies location data through fnName.
            mView.getLocationInfo(fnName);
        }
    }
    /**
     * 新增联系人
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void insertContact(String params, String fnName) {
        Logger.d("insertContact==data==>" + params);
        // params is parsed into ContactDetailBean, and its fields prefill the system
        // insert-contact screen, where the user finishes and saves the entry.
        ContactDetailBean detailBean = JsonUtils.getObject(params, ContactDetailBean.class);
        Intent intent = new Intent(ContactsContract.Intents.Insert
                .ACTION, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        // These extra keys are the string values of ContactsContract.Intents.Insert.PHONE,
        // TERTIARY_PHONE, NAME and EMAIL, so the editor prefills mobile, a third phone, name and
        // email.
        intent.putExtra("phone",detailBean.getMobile())
                .putExtra("tertiary_phone",detailBean.getTelephone())
                .putExtra("name",detailBean.getName())
                .putExtra("email",detailBean.getEmail());
        mContext.startActivity(intent);
    }
    /**
     * 拨打电话     -内部调用-
     * @param phoneNumber
     */
    public void callPhone(String phoneNumber) {
        // Empty numbers are ignored. ACTION_DIAL only opens the dialer with the trimmed number
        // filled in, so no call permission is needed and the user starts the call.
        if (CommUtil.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        mContext.startActivity(intent);
    }

    /**
     * 拨打电话
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void makeCallPhone(String params, String fnName) {
        // Posted to the main thread before the dialer is started.
        RxMainThreadUtils.getDefault().toMainThread(msg-> {
            callPhone(params);
        });
    }
    /**
     * 开启图片全屏预览页面
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openZoomPic(String params,String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            if (mWebView != null) {
                // The injected script runs once. It records the src of every img in the page at
                // that moment and gives each image an onclick that calls
                // window.android.webPhotoBrowserInsert with all sources joined by commas plus the
                // clicked src. The interface must be registered under the name android for those
                // clicks to arrive, and images added after this call get no handler.
                String jsUrl = "javascript:(function(){"
                        + "var androidObjs = document.getElementsByTagName(\"img\"); "
                        + "var androidImgUrls = new Array();"
                        + "for(var i=0;i<androidObjs.length;i++) { "
                        + "   androidImgUrls.push(androidObjs[i].src);"
                        + "}  for(var i=0;i<androidObjs.length;i++) {"
                        + "    androidObjs[i].onclick=function() { "
                        + "        window.android.webPhotoBrowserInsert(androidImgUrls.toString(), this.src);"
                        + "    }"
                        + "  }"
                        + "})()";
                JSHookAop.loadUrl(mWebView, jsUrl);
                mWebView.loadUrl(jsUrl);
            }
        });
    }
    /**
     * 开启RN页面
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openRN(String params,String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            if (mView != null) {
                // Both the callback name and the raw params go to the view, which chooses the page
                // to open.
                mView.openRN(fnName,params);
            }
        });
    }
    /**
     * 跳转到统计详情
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openStatisticalDetailPage(String params,String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            if (mView != null) {
                // Same pattern as the other page-opening methods: a main-thread post, then fnName
                // and raw params go to the view.
                mView.openStatisticalDetailPage(fnName,params);
            }
        });
    }
    /**
     * 跳转到二手房录盘一页
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openTradeHouseInfoFirstPage(String params,String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            if (mView != null) {
                mView.openTradeHouseInfoFirstPage(fnName,params);
            }
        });
    }
    /**
     * 跳转到设置页面
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void toConfigurePage(String params,String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            if (mView != null) {
                mView.toConfigurePage(fnName,params);
            }
        });
    }

    /**
     * 跳转到认定详情
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openRecognitionDetailsPage(String params,String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            if (mView != null) {
                mView.openRecognitionDetailsPage(fnName,params);
            }
        });
    }
    /**
     * Has no Javadoc but follows the same main-thread post and fnName-plus-params forward as the
     * page-opening methods above.
     */
    @JavascriptInterface
    public void openSelectProjectPage(String params,String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            if (mView != null) {
                mView.openSelectProjectPage(fnName,params);
            }
        });
    }
    /**
     * 百度语音识别
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getBaiduSpeech(String params,String fnName) {
        if (mView != null) {
            // Speech recognition is handled wholly by the view; params is ignored.
            mView.getBaiduSpeech(fnName);
        }
    }



//*****************************************H5调用录音相关****************************************************************//

    /**
     * 开始录音
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void startRecord(String params,String fnName) {
        if (mView != null) {
            // No recording state is kept in this class. Each recording method only passes fnName
            // to the view, plus the trimmed params for playback.
            mView.startRecord(fnName);
        }
    }

    /**
     * 停止录音
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void stopRecord(String params,String fnName) {
        if (mView != null) {
            mView.stopRecord(fnName);
        }
    }
    /**
     * 取消录音
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void cancelRecord(String params,String fnName) {
        if (mView != null) {
            mView.cancelRecord(fnName);
        }
    }
    /**
     * 播放录音
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void startPlayRecord(String params,String fnName) {
        if (mView != null) {
            // params is trimmed first, so whitespace around the value JavaScript sends is dropped.
            mView.startPlayRecord(params.trim(),fnName);
        }
    }
    /**
     * 停止播放
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void stopPlayRecord(String params,String fnName) {
        if (mView != null) {
            mView.stopPlayRecord(fnName);
        }
    }

    /**
     * 展示取消录音弹窗
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void showCancelRecord(String params,String fnName) {
        Logger.d("showCancelRecord===>" + params);
        try {
           // Boolean.parseBoolean returns true only for "true" in any letter case. It returns
           // false for everything else, including null and a JSON-quoted "\"true\"", and it does
           // not throw.
           boolean isCancel =  Boolean.parseBoolean(params);
            if (mView != null) {
                mView.showCancelRecord(isCancel,fnName);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 调用身份证ocr
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void ocrIdCard(String params,String fnName) {
        Logger.d("ocrIdCard=data==>" + params);
        // params is logged but not forwarded; only fnName reaches the view.
        if (mView != null) {
            mView.ocrIdCard(fnName);
        }
    }
    /** 更新带看记录
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void updataRecord(String params,String fnName) {
        Logger.d("updataRecord===>" + params);
        // params is read as a JSON array, and each element becomes a RecordRean in the list handed
        // to the view.
        List<RecordRean> recordRean = JsonUtils.getListObject(params, RecordRean.class);
        if (mView != null) {
            mView.updataRecord(recordRean,fnName);
        }
    }
//*****************************************H5调用图片选择相关****************************************************************//

    /**
     * 拍照
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void takeImgPhoto(String params,String fnName) {
        Logger.d("takeImgPhoto===>" + params);
        if (mView != null) {
            // Only fnName is forwarded; the camera flow and the reply belong to the view.
            mView.takeImgPhoto(fnName);
        }
    }

    /**
     * 从相册选择图片
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void chooseImgPhoto(String params,String fnName) {
        Logger.d("chooseImgPhoto===>" + params);
        if (mView != null) {
            mView.chooseImgPhoto(fnName);
        }
    }
    /**刷新客户详情
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void refreshCustomerDetail(String params,String fnName) {
        Logger.d("chooseImgPhoto===>" + params);
        if (mView != null) {
            // params is not forwarded; the view refreshes using only fnName.
            mView.refreshCustomerDetail(fnName);
        }
    }
    /**h5 回传数据到rn侧 重新刷新时调用
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void refreshRNData(String params,String fnName) {
        Logger.d("refreshRNData===>" + params);
        if (mView != null) {
            // The raw params string is passed through unparsed along with fnName.
            mView.refreshRNData(fnName,params);
        }
    }
    /**
     *  创建日程
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openCreatSchedulePage(String params,String fnName) {
        Logger.d("openCreatSchedulePage===>" + params);
        ScheduleBean bean = CommUtil.getGson().fromJson(params, ScheduleBean.class);
        // Gson has filled content, and its value is copied into scheduleContent so the schedule
        // page opened by the view finds the text under that field.
        bean.setScheduleContent(bean.getContent());
        if (mView != null) {
            mView.openCreatSchedulePage(fnName,bean);
        }
    }
    /**
     *  分享微信朋友圈
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openWechatTofriends(String params,String fnName) {
        Logger.d("JavascriptInterface openCreatSchedulePage===>" + params);
        // Gson maps params onto WeChatFriendsBean before the view shares it.
        WeChatFriendsBean bean = CommUtil.getGson().fromJson(params, WeChatFriendsBean.class);
        if (mView != null) {
            mView.openWechatTofriends(fnName,bean);
        }
    }
    /**
     *  分享微信
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void shareTextToWeChat(String params,String fnName) {
        Logger.d("JavascriptInterface shareTextToWeChat===>" + params);
        if (mView != null) {
            // Strips all double quotes and expands literal backslash-n pairs into newlines, the
            // same cleanup as shareTextToSms, before handing the text to the view.
            mView.shareTextToWeChat(params.replace("\"","").replace("\\n","\n"),fnName);
        }
    }
    /**
     *  前往经纪人报客页
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openReportCustomerPage(String params,String fnName) {
        Logger.d("openCreatSchedulePage===>" + params);
        ReportCustomerBean bean = CommUtil.getGson().fromJson(params, ReportCustomerBean.class);
        if (mView != null) {
            mView.openReportCustomerPage(fnName,bean);
        }
    }
    /**
     *  前往认筹通道
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openRenChouPage(String params,String fnName) {
        Logger.d("openRenChouPage===>" + params);
        // Reuses ReportCustomerBean, the same bean type as openReportCustomerPage and
        // openTradeManagePage.
        ReportCustomerBean bean = CommUtil.getGson().fromJson(params, ReportCustomerBean.class);
        if (mView != null) {
            mView.openRenChouPage(fnName,bean);
        }
    }
    /***
     * 前往交易管理
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openTradeManagePage(String params,String fnName) {
        Logger.d("openCreatSchedulePage===>" + params);
        ReportCustomerBean bean = CommUtil.getGson().fromJson(params, ReportCustomerBean.class);
        if (mView != null) {
            mView.openTradeManagePage(fnName,bean);
        }
    }
    /***
     * 进入客户留痕列表
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openCustomerFootprintPage(String params,String fnName) {
        Logger.d("openCreatSchedulePage===>" + params);
        // Gson maps params onto CustomerFootprintBean, and the bean plus fnName go to the view.
        CustomerFootprintBean bean = CommUtil.getGson().fromJson(params, CustomerFootprintBean.class);
        if (mView != null) {
            mView.openCustomerFootprintPage(fnName,bean);
        }
    }
    /***
     * 前往个人中心界面
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openUserCenter(String params,String fnName) {
        Logger.d("openUserCenter===>" + params);
        if (mView != null) {
            // params is only logged; the view receives fnName alone.
            mView.openUserCenter(fnName);
        }
    }
    /***
     * 打开flb页面
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openFlb(String params,String fnName) {
        Logger.d("openFlb===>" + params);
        if (mView != null) {
            mView.openFlb(fnName);
        }
    }
    /***
     * 退出app
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void exitApp(String params,String fnName) {
        Logger.d("exitApp===>" + params);
        if (mView != null) {
            // Exiting is done by the view; params is ignored.
            mView.exitApp(fnName);
        }
    }
    /**
     * 重新登录
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void reLogin(String params,String fnName) {
        Logger.d("reLogin===>" + params);
        if (mView != null) {
            mView.reLogin(fnName);
        }
    }
    /**
     * 跳转到首页
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void toHomePage(String params,String fnName) {
        Logger.d("toHomePage===>" + params);
        if (mView != null) {
            mView.toHomePage(fnName);
        }
    }

    /**
     * 查询具体字典值
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void queryFlexValue(String params,String fnName) {
        Logger.d("queryFlexValue===>" + params);
        // The helper is fetched once through OpenHelperManager and cached in databaseHelper; a new
        // FlexValueDao wraps it on every call.
        if(databaseHelper == null) {
            databaseHelper  = OpenHelperManager.getHelper(mContext,DatabaseHelper.class);
        }
        FlexValueDao flexValueDao = new FlexValueDao(databaseHelper);
       // Every double quote is removed from params, so a JSON string "\"gender\"" queries the key
       // column with gender.
       List<FlexValue> flexV = flexValueDao.queryByColumn("key",params.replaceAll("\"",""));
        // A null result sends nothing, so the JavaScript callback is never called. An empty list
        // is still sent.
        if(flexV == null) {
            return;
        }
        sendJsonBeanToJs(fnName,flexV);
    }
    /**
     * 用户选择了外场项目
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void chooseOutFieldItem(String params,String fnName) {
        Logger.d("reLogin===>" + params);
        // params is parsed into ChooseOutFieldBean, and the bean and fnName go to the view.
        ChooseOutFieldBean fieldBean = JsonUtils.getObject(params, ChooseOutFieldBean.class);
        if (mView != null) {
            mView.chooseOutFieldItem(fieldBean,fnName);
            }
    }

    /**
     * 用户选择了内场项目
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void chooseInFieldItem(String params,String fnName) {
        if (mView != null) {
            // params is ignored; only fnName reaches the view.
            mView.chooseInFieldItem(fnName);
        }
    }
    /**
     * 跳转到虚拟电话
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void jumpTovirtalNumber(String params,String fnName) {
        if (mView != null) {
            String phone = params;
            // Quotes are removed only when present, so both "\"123\"" and 123 reach the view as
            // 123; the quote in the replaceAll pattern is matched literally.
            if(params.contains("\"")) {
                phone = params.replaceAll("\"","");
            }
            mView.jumpTovirtalNumber(phone,fnName);
        }
    }
    /**
     * 获取baseUrl地址
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getBaseUrl(String params,String fnName) {
        if (mView != null) {
            // Only the callback name is passed; the view supplies the address.
            mView.getBaseUrl(fnName);
        }
    }

    /**
     * 点击图片，预览传入的图片列表
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void webPhotoBrowser(String params,String fnName) {
        Logger.d("webPhotoBrowser ===>" + params);
        // showPicturesDialog parses JSON and creates a dialog, so it runs inside the main-thread
        // post.
        RxMainThreadUtils.getDefault().toMainThread(msg-> {
            showPicturesDialog(params);
        });
    }
    /**
     * 点击网页中的图片，预览网页中的全部图片  内部
     * @param imgUrls 以逗号分隔的图片地址
     * @param showUrl 当前点击的图片地址
     */
    @JavascriptInterface
    public void webPhotoBrowserInsert(final String imgUrls,final String showUrl) {
        Logger.d("webPhotoBrowser imgUrls===>" + imgUrls + " showUrl===>" + showUrl);
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            List<String> urlList = new ArrayList<String>();
            // Splitting on commas reverses the join done by the script from openZoomPic, so each
            // comma-separated piece becomes one URL entry.
            String[] split = imgUrls.split(",");
            Collections.addAll(urlList, split);
            // indexOf gives -1 when the clicked src is not in the list, and Math.max turns that
            // into 0, so the dialog opens at the first image. Example: imgUrls a,b,c with showUrl
            // b opens at index 1, while showUrl x opens at 0.
            int index = Math.max(urlList.indexOf(showUrl), 0);
            ShowPicuturesZoomDialog zoomDialog = new ShowPicuturesZoomDialog(mContext);
            zoomDialog.showDialog(urlList,index);
        });
    }

    /**         添加H5调用Android相机相册         **/
    /**
     * 拍照或从相册选择
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void takePhotoOrAlbum(String params,String fnName) {
        int type = 0;
        try {
            // Non-numeric params fall back to type 0. Example: 1 stays 1, while the JSON-quoted
            // "\"1\"" fails Integer.parseInt and becomes 0.
            type = Integer.parseInt(params);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if(mView != null) {
            mView.takePhotoOrAlbum(type,fnName);
        }
    }
    /**
     * 拍照或从相册选择
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void takePhotoOrAlbumNew(String params,String fnName) {
        Logger.d("takePhotoOrAlbumNew data===>" + params + " fnName===>" + fnName);
        TakePhotoOrAlbumBean albumBean = null;
        try {
            // On a parse exception the view gets a freshly built TakePhotoOrAlbumBean instead of
            // the error.
            albumBean = CommUtil.getGson().fromJson(params, TakePhotoOrAlbumBean.class);
        }catch (Exception e) {
            albumBean = new TakePhotoOrAlbumBean();
        }
        if(mView != null) {
            mView.takePhotoOrAlbumNew(albumBean,fnName);
        }
    }
    /**
     * 拍照或从相册选择
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void takePhotoOrSelectImage(String params,String fnName) {
        Logger.d("takePhotoOrSelectImage data===>" + params + " fnName===>" + fnName);
        TakePhotoOrAlbumBean albumBean = null;
        try {
            // Same fallback as takePhotoOrAlbumNew: a parse exception yields a default bean and
            // the view is still called.
            albumBean = CommUtil.getGson().fromJson(params, TakePhotoOrAlbumBean.class);
        }catch (Exception e) {
            albumBean = new TakePhotoOrAlbumBean();
        }
        if(mView != null) {
            mView.takePhotoOrSelectImage(albumBean,fnName);
        }
    }

    /**
     * 拍照
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void takeImgPhotoNew(String params,String fnName) {
        Logger.d("takeImgPhotoNew data===>" + params + " fnName===>" + fnName);
        TakePhotoOrAlbumBean albumBean = null;
        try {
            // Same default-bean fallback on parse failure, then the bean goes to the view's
            // camera-only entry point.
            albumBean = CommUtil.getGson().fromJson(params, TakePhotoOrAlbumBean.class);
        }catch (Exception e) {
            albumBean = new TakePhotoOrAlbumBean();
        }

        if (mView != null) {
            mView.takeImgPhotoNew(albumBean,fnName);
        }
    }
    /**
     * 扫描一体机二维码
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void scanOffice(String params,String fnName) {
        if (mView != null) {
            // scanOffice, downloadOffice, openOfficeFile and clipboard pass raw params unchanged,
            // and all parsing happens in the view.
            mView.scanOffice(params,fnName);
        }
    }
    /**
     * 下载文件
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void downloadOffice(String params,String fnName) {
        if (mView != null) {
            mView.downloadOffice(params,fnName);
        }
    }
    /**
     * 打开office文件
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openOfficeFile(String params,String fnName) {
        if (mView != null) {
            mView.openOfficeFile(params,fnName);
        }
    }
    /**
     * 操作剪切板
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void clipboard(String params,String fnName) {
        if (mView != null) {
            mView.clipboard(params,fnName);
        }
    }
    /**
     * h5或者外站页面 向APP请求分享信息
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void shareWebViewInfo(String params,String fnName) {
        Logger.d("shareWebViewInfo data===>" + params);
        // JsonUtils maps params onto ShareWebViewInfoBean, and the bean plus fnName go to the
        // view.
        ShareWebViewInfoBean shareWebViewInfoBean = JsonUtils.getObject(params, ShareWebViewInfoBean.class);
        if (mView != null) {
            mView.shareWebViewInfo(shareWebViewInfoBean,fnName);
        }
    }
    /**
     * 展示图片列表
     *
     * @param jsonString 图片路径组成的JSON格式数据， {"index":"1","imgUrls":["/image/logo.png", "/image/dr_logo.png"]}
     */
    private void showPicturesDialog(String jsonString) {
        // Parsed with fastjson here, unlike most other methods, which use Gson or JsonUtils.
        JSONObject jsonObject = JSON.parseObject(jsonString);
        // Without an imgUrls key nothing is shown, and an empty array also returns early.
        if (jsonObject.containsKey("imgUrls")) {
            JSONArray imgUrls = jsonObject.getJSONArray("imgUrls");
            int size = imgUrls.size();
            if (size <= 0) {
                return;
            }
            List<String> urlList = new ArrayList<>();
            for (int index = 0; index < size; index++) {
                // getString turns each element into text, so non-string entries are added as
                // strings.
                urlList.add(imgUrls.getString(index));
            }
            int selectIndex = 0;
            if (jsonObject.containsKey("index")) {
                // getInteger also accepts a numeric string, so the documented "index":"1" becomes
                // 1.
                selectIndex = jsonObject.getInteger("index");
            }
            // Negative indexes are clamped to 0. Example: {"index":"-2","imgUrls":["a","b"]} opens
            // at the first image.
            selectIndex = selectIndex < 0 ? 0 : selectIndex;
            ShowPicuturesZoomDialog zoomDialog = new ShowPicuturesZoomDialog(mContext);
            zoomDialog.showDialog(urlList, selectIndex);
        }
    }
    /**
     *  以短信发送报备详情
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void sendMessageDetail(String params,String fnName) {
        Logger.d("JavascriptInterface sendMessageDetail===>" + params);
        WeChatFriendsBean bean = CommUtil.getGson().fromJson(params, WeChatFriendsBean.class);
        // Builds the SMS body from the bean's non-empty fields, one label:value line per field
        // ending in a newline, in a fixed order from customer name to expansion specialist.
        // Example: with only customerName A and projectName P set, the body is two lines for those
        // labels. If CommUtil.isNotEmpty rejects the bean, the body stays empty.
        String detailParams = "";
        if(CommUtil.isNotEmpty(bean)) {
            if(CommUtil.isNotEmpty(bean.getCustomerName())){
                detailParams = detailParams + "客户姓名"+":"+bean.getCustomerName()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getCustomerMobile())){
                detailParams = detailParams + "客户电话"+":"+bean.getCustomerMobile()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getProjectName())){
                detailParams = detailParams + "报备项目"+":"+bean.getProjectName()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getFilingTimeStr())){
                detailParams = detailParams + "报备时间"+":"+bean.getFilingTimeStr()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getAppointDate())){
                detailParams = detailParams + "预计上门日期"+":"+bean.getAppointDate()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getAppointPerson())){
                detailParams = detailParams + "带看人姓名"+":"+bean.getAppointPerson()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getAppointPhone())){
                detailParams = detailParams + "带看人电话"+":"+bean.getAppointPhone()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getAgencyName())){
                detailParams = detailParams + "转介人姓名"+":"+bean.getAgencyName()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getAgencyMobile())){
                detailParams = detailParams + "转介人电话"+":"+bean.getAgencyMobile()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getStoreName())){
                detailParams = detailParams + "经纪门店"+":"+bean.getStoreName()+"\n";
            }
            if(CommUtil.isNotEmpty(bean.getBdSpecialist())){
                detailParams = detailParams + "拓展专员"+":"+bean.getBdSpecialist()+"\n";
            }
        }
        // The composer opens even with an empty body, and it has no recipient, so the user picks
        // one.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", detailParams);
        mContext.startActivity(intent);
    }

    /**
     * 虚拟电话双拨
     *
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void virtualDoubleCallPhone(String params, String fnName) {
        Logger.d("virtualDoubleCallPhone==data==>" + params);
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            // The bean is parsed inside the main-thread post. XPermissionUtils then asks for call
            // and phone-state permissions, and the call is placed only in agree().
            VirtualPhoneBean virtualPhoneBean = JsonUtils.getObject(params, VirtualPhoneBean.class);
            XPermissionUtils.requestCallPhoneAndStatePermission(mContext, new PermissionCallback() {
                @Override
                public void agree() {
                    TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                    // ACTION_CALL dials at once, unlike the ACTION_DIAL used by callPhone, which
                    // is why permission is requested first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    boolean isfind = false;
                    //判断 Android 版本是否不低于23
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // With no TelecomManager or no account list, nothing happens and no toast
                        // is shown.
                        if (telecomManager != null) {
                            //获取手机服务卡
                            List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                            if (phoneAccountHandleList != null) {
                                for (int i = 0; i < phoneAccountHandleList.size(); i++) {
                                    String phoneNumber = telecomManager.getLine1Number(phoneAccountHandleList.get(i));
                                    // contains instead of equals lets a stored number with a
                                    // prefix still match. Example: account number +99123 matches
                                    // userPhone 123. On a match the intent is pinned to that
                                    // account through the dual-SIM extra and PHONE_ACCOUNT_HANDLE.
                                    if (phoneNumber != null && phoneNumber.contains(virtualPhoneBean.getUserPhone())) {
                                        intent.putExtra(ContactModule.dualSimTypes[i], i);
                                        Log.e("手机号码==indexOf=》", "phoneAccountHandleList===>" + phoneNumber);
                                        intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(i));
                                        isfind = true;
                                    }
                                    // An account whose number cannot be read also counts as found
                                    // and shows a long toast, so the call still goes out without a
                                    // pinned account. With several such accounts, the toast
                                    // repeats for each.
                                    if (CommUtil.isEmpty(phoneNumber)) {
                                        isfind = true;
                                        Toast.makeText(mContext, "系统获取手机号码失败,请确认拨打号码是否为绑定号码!", Toast.LENGTH_LONG).show();
                                    }
                                }
                                // With no match and no unreadable number, the toast replaces the
                                // call. Example: accounts +99123 and an empty number with
                                // userPhone 123 pin account 0, toast for account 1, and dial the
                                // virtual number.
                                if (isfind) {
                                    intent.setData(Uri.parse("tel:" + virtualPhoneBean.getVirtualPhone()));
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "绑定示例专号的手机号码不是本机号码，请在“个人中心-示例专号管理”中修改", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Below API 23 there is no account lookup, so the virtual number is called
                        // directly.
                        intent.setData(Uri.parse("tel:" + virtualPhoneBean.getVirtualPhone()));
                        mContext.startActivity(intent);
                    }
                }

                // Denial does nothing and shows nothing.
                @Override
                public void disagree() {
                }
            });
        });
    }

    /**
     * 校验绑定的号码是否为本机号码，结果回传给H5
     * @param params JS传入的参数
     * @param fnName 回传结果的JS方法名
     */
    @JavascriptInterface
    public void launchWebCall(String params, String fnName) {
        Logger.d("virtualDoubleCallPhone==data==>" + params);
        // Runs the same account matching as virtualDoubleCallPhone but places no call; the outcome
        // goes back to fnName as the string "true" or "false".
        RxMainThreadUtils.getDefault().toMainThread(msg -> {
            VirtualPhoneBean virtualPhoneBean = JsonUtils.getObject(params, VirtualPhoneBean.class);
            Arguments.createMap();
            // Only the call-phone permission is requested here.
            XPermissionUtils.requestCallPhonePermission(mContext, new PermissionCallback() {
                @Override
                public void agree() {
                    TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                    boolean isfind = false;
                    //判断 Android 版本是否不低于23
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (telecomManager != null) {
                            //获取手机服务卡
                            List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                            if (phoneAccountHandleList != null) {
                                for (int i = 0; i < phoneAccountHandleList.size(); i++) {
                                    String phoneNumber = telecomManager.getLine1Number(phoneAccountHandleList.get(i));
                                    if (phoneNumber != null && phoneNumber.contains(virtualPhoneBean.getUserPhone())) {
                                        isfind = true;
                                    }
                                    if (CommUtil.isEmpty(phoneNumber)) {
                                        isfind = true;
                                        Toast.makeText(mContext, "系统获取手机号码失败,请确认拨打号码是否为绑定号码!", Toast.LENGTH_LONG).show();
                                    }
                                }
                                if (!isfind) {
                                    Toast.makeText(mContext, "绑定示例专号的手机号码不是本机号码，请在“个人中心-示例专号管理”中修改", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Below API 23 the check is skipped and the answer is true.
                        isfind = true;
                    }
                    // Sent after agree() in every branch, so a missing TelecomManager or account
                    // list still answers "false". If permission is denied, fnName is never called.
                    sendInfoToJs(fnName, "" + isfind);
                }

                @Override
                public void disagree() {

                }
            });
            });
    }

    /**
     * 获取字幕内容
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getSubtitle(String params, String fnName) {
        Logger.i("getSubtitle===>data="+params + "---fnName="+fnName);
        SubtitleBean subtitleBean = JsonUtils.getObject(params, SubtitleBean.class);
        if(mView != null) {
            // Only the content field of SubtitleBean reaches the view; fnName is logged but
            // unused.
            mView.getSubtitle(subtitleBean.getContent());
        }
    }
    /**
     * 小程序跳转   分享页面
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void shareWXMiniProgram(String params, String fnName) {
        Logger.i("shareWXMiniProgram===>data="+params + "---fnName="+fnName);
        WXMiniProgramBean miniProgramBean = JsonUtils.getObject(params, WXMiniProgramBean.class);
        // The mini-program methods do not forward fnName, so no reply reaches JavaScript from
        // them.
        if(mView != null) {
            mView.shareWXMiniProgram(miniProgramBean);
        }
    }
    /**
     * 企业微信小程序跳转   分享页面
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void shareMiniProgramToWW(String params, String fnName) {
        Logger.i("shareWXMiniProgram===>data="+params + "---fnName="+fnName);
        WXMiniProgramBean miniProgramBean = JsonUtils.getObject(params, WXMiniProgramBean.class);
        if(mView != null) {
            mView.shareMiniProgramToWW(miniProgramBean);
        }
    }
    /**
     * 小程序跳转   进入
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openWXMiniProgram(String params, String fnName) {
        Logger.i("openWXMiniProgram===>data="+params + "---fnName="+fnName);
        WXMiniProgramBean miniProgramBean = JsonUtils.getObject(params, WXMiniProgramBean.class);
        if(mView != null) {
            mView.openWXMiniProgram(miniProgramBean);
        }
    }
    /**
     * 获取本地存储
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getLocalStorage(String params, String fnName) {
        Logger.i("getLocalStorage===>data="+params + "---fnName="+fnName);
        ValueBean valueBean = JsonUtils.getObject(params, ValueBean.class);
        // When JsonUtils yields null, no reply is sent and the callback is never called.
        if(valueBean != null) {
            Object value = PreferencesHelper.getInstance().getObject(valueBean.getKey());
            Logger.i("getLocalStorage===>value="+value + "---fnName="+fnName);
            // String concatenation turns a missing value into "null" and other objects into their
            // toString text, so JavaScript gets a string in every case. Example: a stored 5
            // arrives as "5".
            sendInfoToJs(fnName,""+value);
        }
    }
    /**
     * 写入本地存储
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void putLocalStorage(String params, String fnName) {
        Logger.i("putLocalStorage===>data="+params + "---fnName="+fnName);
        ValueBean valueBean = JsonUtils.getObject(params, ValueBean.class);
        if(valueBean != null) {
            // Overwrites any existing value for the key. No reply is sent, so fnName is unused.
            PreferencesHelper.getInstance().setObject(valueBean.getKey(),valueBean.getValue());
        }
    }
    /**
     * 打开地图
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openMap(String params, String fnName) {
        Logger.i("openMap===>data="+params + "---fnName="+fnName);
        // Gson maps params onto OpenMapBean before the view opens the map.
        OpenMapBean openMapBean = CommUtil.getGson().fromJson(params, OpenMapBean.class);
        if(mView != null) {
            mView.openMap(fnName,openMapBean);
        }
    }

    /**
     * h5 上传文件图片   选择器，拍照
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void uploadFile(String params, String fnName) {
        Logger.i("uploadFile===>data="+params + "---fnName="+fnName);

        // Requests READ_EXTERNAL_STORAGE through XXPermissions, with the interceptor supplying the
        // title and explanation text. params is parsed only inside the result callback.
        XXPermissions.with(mContext)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        // The message begins with the app name read from resources.
                        return mContext.getString(R.string.app_name)+"将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限";
                    }

                    @Override
                    public String getTitle() {
                        return "存储权限";
                    }
                })
                .request((permissions, all) ->{
                    UploadFileParams fileParams;
                    // A parse failure falls back to a default UploadFileParams, so the view is
                    // still called.
                    try {
                        fileParams = CommUtil.getGson().fromJson(params, UploadFileParams.class);
                    }catch (Exception e) {
                        fileParams = new UploadFileParams();
                    }
                    if(mView != null) {
                        mView.uploadFile(fnName,fileParams);
                    }
                });

    }
    /**
     * h5 上传任何类型的文件
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void uploadAnyFile(String params, String fnName) {
        Logger.i("uploadAnyFile===>data="+params + "---fnName="+fnName);
        // Same permission flow and parse fallback as uploadFile; only the final view method
        // differs.
        XXPermissions.with(mContext)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return mContext.getString(R.string.app_name)+"将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限";
                    }

                    @Override
                    public String getTitle() {
                        return "存储权限";
                    }
                })
                .request((permissions, all) ->{
                    UploadFileParams fileParams;
                    try {
                        fileParams = CommUtil.getGson().fromJson(params, UploadFileParams.class);
                    }catch (Exception e) {
                        fileParams = new UploadFileParams();
                    }
                    if(mView != null) {
                        mView.uploadAnyFile(fnName,fileParams);
                    }
                });
    }
    /**
     * 预览pdf
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void openPDF(String params, String fnName) {
        Logger.i("openPdf===>data="+params + "---fnName="+fnName);
        // Any failure, whether in parsing, a missing url or no app able to view it, ends in the
        // toast instead of an exception.
        try {
            UploadFileParams fileParams = CommUtil.getGson().fromJson(params, UploadFileParams.class);
            Uri uri = Uri.parse(fileParams.getUrl());
            // ACTION_VIEW hands the URL to whichever app handles it; the PDF is not rendered here.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }catch (Exception e) {
            ToastUtil.showToast(mContext,"文件预览失败");
        }
    }

    /**
     * 显示微信分享dialog
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void showShareDialog(String params, String fnName) {
        Logger.i("showShareDialog===>data="+params + "---fnName="+fnName);
        ShareWebViewInfoBean shareWebViewInfoBean = null;
        // A parse failure is swallowed and the view receives null.
        try {
            shareWebViewInfoBean = CommUtil.getGson().fromJson(params, ShareWebViewInfoBean.class);
        }catch (Exception e) {

        }
        if(mView != null) {
            mView.showShareDialog(fnName,shareWebViewInfoBean);
        }
    }

    /**
     * h5  获取状态栏高度 getStatusBarHeight
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void getStatusBarHeight(String params, String fnName) {
        Logger.d("getStatusBarHeight data===>" + params);
        if(mView != null) {
            // Raw params and fnName go to the view.
            mView.getStatusBarHeight(params,fnName);
        }
    }

    /**
     * 设置状态栏字体颜色
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void setLightStatusBar(String params, String fnName) {
        Logger.d("setLightStatusBar data===>" + params);
        StatusBarBean barBean = CommUtil.getGson().fromJson(params, StatusBarBean.class);
        if(mView != null) {
            // Reads the public isBlack field directly from the parsed bean.
            mView.setLightStatusBar(barBean.isBlack,fnName);
        }
    }
    /**
     * 设置状态栏背景颜色
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void setStatusBarColor(String params, String fnName) {
        Logger.d("setLightStatusBar data===>" + params);
        StatusBarBean barBean = CommUtil.getGson().fromJson(params, StatusBarBean.class);
        if(mView != null) {
            // Passes the whole StatusBarBean, unlike setLightStatusBar, which passes only isBlack.
            mView.setStatusBarColor(barBean,fnName);
        }
    }
    /**
     * H5文件下载
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void downloadFile(String params, String fnName) {
        Logger.d("downloadFile data===>" + params);
        if(mView != null) {
            // Raw params go to the view, which handles the download.
            mView.downloadFile(params,fnName);
        }
    }
    /**
     * H5下载图片
     * @param params
     * @param fnName
     */
    @JavascriptInterface
    public void downloadImage(String params, String fnName) {
        Logger.i("downloadImage===>data="+params + "---fnName="+fnName);
        DownloadImageBean imageBean = null;
        // As in showShareDialog, a parse failure leaves imageBean null and the view still receives
        // the call.
        try {
            imageBean = CommUtil.getGson().fromJson(params, DownloadImageBean.class);
        }catch (Exception e) {

        }
        if(mView != null) {
            mView.downloadImage(fnName,imageBean);
        }
    }
}
