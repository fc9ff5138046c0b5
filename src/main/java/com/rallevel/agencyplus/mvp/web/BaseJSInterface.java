/*
 * Exposes native features to JavaScript running in a WebView: each @JavascriptInterface method
 * receives a data string (plain text or JSON) and fnName, the name of a page function to call
 * back. Most methods only forward to the attached view when one is present. Others start system
 * activities (dialer, SMS composer, contact editor) or open the zoomable picture dialog
 * themselves. Screen work is moved to the main thread by subscribing to the shared observable
 * built in init, or through runOnUiThread. Results return by loading a javascript: URL that calls
 * fnName with one escaped, single-quoted string.
 */
package com.rallevel.agencyplus.mvp.web;

import android.app.Activity;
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
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.base.BasePresenter;
import com.rallevel.agencyplus.bean.CityInfoBean;
import com.rallevel.agencyplus.bean.ContactDetailBean;
import com.rallevel.agencyplus.bean.CustomerFootprintBean;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.bean.ScheduleBean;
import com.rallevel.agencyplus.bean.SubtitleBean;
import com.rallevel.agencyplus.bean.VirtualPhoneBean;
import com.rallevel.agencyplus.bean.WXMiniProgramBean;
import com.rallevel.agencyplus.bean.WeChatFriendsBean;
import com.rallevel.agencyplus.dao.FlexValueDao;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.NetUtils;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.contact.ContactModule;
import com.rallevel.agencyplus.rn.jump.JumpModule;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.JsonUtils;
import com.rallevel.agencyplus.utils.PermissionCallback;
import com.rallevel.agencyplus.utils.XPermissionUtils;
import com.rallevel.agencyplus.wedgit.ShowPicuturesZoomDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The inherited mView, when attached, receives every request that needs screen or feature work;
 * the methods here only parse data and pass it on. webPhotoBrowserInsert is also called by the
 * script injected in openZoomPic.
 */
public class BaseJSInterface extends BasePresenter<WebViewMvpView, BaseModel> {
    String TAG = "BaseJSInterface";
    protected Activity mActivity;
    protected WebView mWebView;
    /**
     * Built once in init and subscribed to many times; each subscription is a fresh run, so it
     * acts as a reusable "run this on the main thread" trigger rather than a stream of data.
     */
    public Observable observable;
    /**
     * Written only by launchWebCall's permission callback, which resets it to false on each run
     * before checking the phone accounts; the value sent to the page is this flag as "true" or
     * "false".
     */
    boolean canCallTag = false;
    /**
     * Shared by both virtual-call methods. Each call overwrites it before requesting permission,
     * and the permission callbacks read whatever it holds when they run.
     */
    VirtualPhoneBean virtualPhoneBean;

    /**
     * init runs here so that observable is set before the page can call any method that subscribes
     * to it.
     */
    public BaseJSInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
        init();
    }

    /**
     * 订阅后在主线程执行回调，供 JS 调用切换到主线程
     */
    public void init() {
        // Each subscribe emits one empty string on an io thread, and observeOn delivers it to the
        // main thread, so a Consumer passed to subscribe runs there. The emitted value is never
        // used. No onComplete is sent, but a single item is all any caller here waits for.
        observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * H5调用原生
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(String data, String fnName) {
        // When no view is attached the request is dropped and the page's fnName callback is never
        // called; the other forwarding methods behave the same way.
        if (mView != null) {
            mView.getUserInfo(fnName);
        }
    }

    /**
     * 打开原生加载器
     */
    @JavascriptInterface
    public void openLoader(final String data, String fnName) {
        Logger.d("openLoader===>" + data);
        if (mView != null) {
            mView.openLoader();
        }
    }

    /**
     * 关闭原生加载器
     */
    @JavascriptInterface
    public void closeLoader(String data, String fnName) {
        if (mView != null) {
            mView.closeLoader();
        }
    }


    /**
     * 发送短信
     */
    @JavascriptInterface
    public void sendMessage(final String data, String fnName) {
        // JavaScript interface methods are called on a WebView background thread, so the SMS
        // intent is started from the main thread through the observable.
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                // Every double quote is removed so a JSON-encoded string such as "\"12345\""
                // becomes the bare number 12345. The message body is left empty for the user to
                // type.
                sendSms(data.replace("\"", ""), "");
            }
        });
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeWebview(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                // data must be a JSON object. Keys other than backRefreshReceptionList are
                // ignored, and the activity finishes whatever the flag holds.
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("backRefreshReceptionList")) {
                    // The event fires only when the flag arrives as the string "true"; a JSON
                    // boolean true is read as a Boolean and does not equal the string.
                    if ("true".equals(jsonObject.get("backRefreshReceptionList"))) {
                        // The event goes to the React Native side before finish, so listeners
                        // there are told before this page closes.
                        JumpModule.sendEvent("backRefreshReceptionList", Arguments.createMap());
                    }
                }
                mActivity.finish();
            }
        });
    }

    public void sendSms(String phoneNumber, String msg) {
        // An empty number returns without starting anything, so the page sees no composer.
        if (CommUtil.isEmpty(phoneNumber)) return;
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        // ACTION_SENDTO with an smsto: URI opens the messaging app with the recipient filled in;
        // nothing is sent until the user confirms.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", msg);
        mActivity.startActivity(intent);
    }

    /**
     * 获取安装版本信息
     */
    @JavascriptInterface
    public void getVersion(String data, String fnName) {
        JSVersionBean bean = new JSVersionBean();
        // The numeric version code is turned into a string by concatenation, so the page receives
        // both fields as strings.
        bean.setVersionCode("" + NetUtils.getVersionCode(mActivity));
        bean.setVersionName(NetUtils.getVersion(mActivity));
        sendJsonBeanToJs(fnName, bean);
    }

    /**
     * 获取定位城市
     */
    @JavascriptInterface
    public void getCityInfo(String data, String fnName) {
        Logger.d("JavascriptInterface==getCityInfo===>" + data);
        Logger.d("JavascriptInterface==fnName===>" + fnName);
        // The city comes from stored preferences rather than a fresh location lookup, so the page
        // gets the last saved value.
        CityInfoBean cityInfoBean = PreferencesHelper.getInstance().getCityInfo();
        Logger.d("JavascriptInterface==getCityInfo===>" + cityInfoBean);
        sendJsonBeanToJs(fnName, cityInfoBean);
    }

    /**
     * 通讯录
     */
    @JavascriptInterface
    public void getContacts(String data, String fnName) {
        if (mView != null) {
            mView.getContacts(fnName);
        }
    }

    /**
     * 将字幕内容交给页面显示
     */
    @JavascriptInterface
    public void getSubtitle(String data, String fnName) {
        Logger.i("getSubtitle===>data=" + data +
                "---fnName=" + fnName);
        // Only the content field reaches the view; any other fields in the JSON are parsed and
        // discarded.
        SubtitleBean subtitleBean = JsonUtils.getObject(data, SubtitleBean.class);
        if (mView != null) {
            mView.getSubtitle(subtitleBean.getContent());
        }
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public void getLocationInfo(String data, String fnName) {
        if (mView != null) {
            mView.getLocationInfo(fnName);
        }
    }

    /**
     * 新增联系通讯录
     */
    @JavascriptInterface
    public void insertContact(String data, String fnName) {
        Logger.e("insertContact==data==>" + data);
        Logger.e("insertContact==fnName==>" + fnName);
        ContactDetailBean bean = JsonUtils.getObject(data, ContactDetailBean.class);
        // Intent.setType replaces the previous type and clears the data URI given here, so the
        // editor is chosen by the action and the last type set, raw_contact.
        Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        //联系人的号码
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, bean.getMobile());
        // The landline number goes into the tertiary phone slot, keeping the primary slot for the
        // mobile.
        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, bean.getTelephone());
        //联系人的姓名
        intent.putExtra(ContactsContract.Intents.Insert.NAME, bean.getName());
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, bean.getEmail());
        mActivity.startActivity(intent);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void makeCallPhone(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // callPhone opens the dialer with the number filled in, so no call permission is
                // needed on this path.
                callPhone(data);
            }
        });
    }

    /**
     * 给页面图片注入点击事件，点击后打开原生图片浏览器
     */
    @JavascriptInterface
    public void openZoomPic(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (null != mWebView) {
                    // The injected script collects the src of every img on the page and sets an
                    // onclick on each that calls window.android.webPhotoBrowserInsert with all
                    // URLs joined by commas and the clicked URL. Clicks reach this class only if
                    // it is exposed to the page under the name android. Images added after
                    // injection get no handler.
                    String hookJs = "javascript:(function(){var androidObjs = document.getElementsByTagName(\"img\"); " +
                            "var androidImgUrls = new Array();" +
                            "for(var i=0;i<androidObjs.length;i++) {    " +
                            "androidImgUrls.push(androidObjs[i].src);}  " +
                            "for(var i=0;i<androidObjs.length;i++) {   " +
                            " androidObjs[i].onclick=function() {         " +
                            "window.android.webPhotoBrowserInsert(androidImgUrls.toString(), this.src);   " +
                            " }  }})()";
                    // The analytics hook is handed each script before the WebView loads it;
                    // sendJsonBeanToJs and sendInfoToJs follow the same two-step pattern.
                    JSHookAop.loadUrl(mWebView, hookJs);
                    mWebView.loadUrl(hookJs);
                }
            }
        });
    }

    /**
     * 打开原生 统计明细页面
     */
    @JavascriptInterface
    public void openStatisticalDetailPage(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (mView != null) {
                    // fnName and the raw data string are passed through unparsed; the view decides
                    // how to read them. The next three page openers work the same way.
                    mView.openStatisticalDetailPage(fnName, data);
                }
            }
        });
    }

    /**
     * 打开原生 成交详情首页信息
     */
    @JavascriptInterface
    public void openTradeHouseInfoFirstPage(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (mView != null) {
                    mView.openTradeHouseInfoFirstPage(fnName, data);
                }
            }
        });
    }

    /**
     * 打开原生配单页
     */
    @JavascriptInterface
    public void toConfigurePage(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (mView != null) {
                    mView.toConfigurePage(fnName, data);
                }
            }
        });
    }

    /**
     * 打开原生认筹明细页面
     */
    @JavascriptInterface
    public void openRecognitionDetailsPage(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (mView != null) {
                    mView.openRecognitionDetailsPage(fnName, data);
                }
            }
        });
    }

    /**
     * 选城市公盘项目
     */
    @JavascriptInterface
    public void openSelectProjectPage(final String data, String fnName) {
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (mView != null) {
                    mView.openSelectProjectPage(fnName, data);

                }
            }
        });
    }

    /**
     * 虚拟号码双呼拨打电话
     */
    @JavascriptInterface
    public void virtualDoubleCallPhone(final String data, String fnName) {
        Logger.e("virtualDoubleCallPhone==data==>" + data);
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The bean is stored in the shared field instead of a local, so the permission
                // callback below reads it from there.
                virtualPhoneBean = JsonUtils.getObject(data, VirtualPhoneBean.class);

                // Both the call and phone-state permissions are requested because reading each
                // SIM's line number needs phone-state access on top of placing the call.
                XPermissionUtils.requestCallPhoneAndStatePermission(mActivity, new PermissionCallback() {
                    @Override
                    public void agree() {
                        TelecomManager tManager = (TelecomManager) mActivity.getSystemService(Context.TELECOM_SERVICE);
                        final Intent callPhoneIntent = new Intent(Intent.ACTION_CALL);
                        // From Android M on, the call is tied to the SIM whose own number matches
                        // the bound number; earlier versions skip the check and dial at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (tManager != null) {
                                List<PhoneAccountHandle> phoneAccountHandleList = tManager.getCallCapablePhoneAccounts();
                                if (phoneAccountHandleList != null) {
                                    boolean flage = false;
                                    for (int i = 0; i < phoneAccountHandleList.size(); i++) {
                                        String line1Number = tManager.getLine1Number(phoneAccountHandleList.get(i));
                                        // The match is a substring test, so a stored number with a
                                        // country prefix still matches. Example: line number
                                        // "+15551234" contains the bound number "5551234", so that
                                        // account is chosen.
                                        if (line1Number != null && line1Number.indexOf(virtualPhoneBean.getUserPhone()) != -1) {

                                            // The SIM slot key is looked up by account position,
                                            // so dualSimTypes needs at least as many entries as
                                            // there are call-capable accounts.
                                            callPhoneIntent.putExtra(ContactModule.dualSimTypes[i], i);
                                            Log.e("手机号码==indexOf=》", "phoneAccountHandleList===>" + line1Number);
                                            // The handle extra uses one key, so if several
                                            // accounts match, the last matching account is the one
                                            // the dialer uses.
                                            callPhoneIntent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(i));
                                            flage = true;

                                        }

                                        //系统获取手机号码失败
                                        if (CommUtil.isEmpty(line1Number)) {
                                            // When the system cannot report a SIM's number the
                                            // call is still allowed, and a long toast asks the
                                            // user to confirm the number they are calling from.
                                            flage = true;
                                            Toast toast = Toast.makeText(mActivity, "系统获取手机号码失败,请确认拨打号码是否为绑定号码!", Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                    }
                                    // The virtual number, not the user's own, is dialed through
                                    // ACTION_CALL, which places the call without showing the
                                    // dialer. With no match and no unreadable number, a short
                                    // toast is shown and nothing is dialed.
                                    if (flage) {
                                        callPhoneIntent.setData(Uri.parse("tel:" + virtualPhoneBean.getVirtualPhone()));
                                        mActivity.startActivity(callPhoneIntent);
                                    } else {
                                        Toast.makeText(mActivity, "绑定星河专号的手机号码不是本机号码，请在“个人中心-星河专号管理”中修改", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        } else {
                            // Below M there is no per-account number lookup, so the virtual number
                            // is dialed directly.
                            callPhoneIntent.setData(Uri.parse("tel:" + virtualPhoneBean.getVirtualPhone()));
                            mActivity.startActivity(callPhoneIntent);
                        }
                    }

                    @Override
                    public void disagree() {

                    }
                });
            }
        });
    }

    /**
     * 检查本机号码是否为绑定号码，并把结果回传给 H5
     */
    @JavascriptInterface
    public void launchWebCall(final String data, final String fnName) {
        Logger.e("virtualDoubleCallPhone==data==>" + data);

        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Unlike virtualDoubleCallPhone, this method places no call; it runs the same
                // number check and only reports whether calling is allowed.
                virtualPhoneBean = JsonUtils.getObject(data, VirtualPhoneBean.class);

                Arguments.createMap();

                XPermissionUtils.requestCallPhonePermission(mActivity, new PermissionCallback() {
                    @Override
                    public void agree() {
                        // Reset on every run so a true from an earlier check cannot carry over
                        // into this one.
                        canCallTag = false;
                        TelecomManager tManager = (TelecomManager) mActivity.getSystemService(Context.TELECOM_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (tManager != null) {
                                List<PhoneAccountHandle> phoneAccountHandleList = tManager.getCallCapablePhoneAccounts();
                                if (phoneAccountHandleList != null) {
                                    for (int i = 0; i < phoneAccountHandleList.size(); i++) {
                                        String line1Number = tManager.getLine1Number(phoneAccountHandleList.get(i));
                                        Log.e("本地手机号码===》", "phoneAccountHandleList===>" + line1Number);
                                        if (line1Number != null && line1Number.indexOf(virtualPhoneBean.getUserPhone()) != -1) {
                                            Log.e("匹配手机号相同手机号码==indexOf=》", "phoneAccountHandleList===>" + line1Number);
                                            canCallTag = true;
                                        }
                                        //系统获取手机号码失败
                                        if (CommUtil.isEmpty(line1Number)) {
                                            // As in virtualDoubleCallPhone, an unreadable line
                                            // number counts as a match, with a long toast telling
                                            // the user to check the number.
                                            canCallTag = true;
                                            Toast toast = Toast.makeText(mActivity, "系统获取手机号码失败,请确认拨打号码是否为绑定号码!", Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                    }
                                    // The toast is shown once after the loop, and only when no
                                    // account matched and none had an unreadable number.
                                    if (!canCallTag) {
                                        Toast.makeText(mActivity, "绑定星河专号的手机号码不是本机号码，请在“个人中心-星河专号管理”中修改", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        } else {
                            // Below M no check is possible, so calling is reported as allowed.
                            canCallTag = true;
                        }
                        // The result is sent on every granted path, including when the telecom
                        // service or account list is missing, in which case it stays false.
                        sendInfoToJs(fnName, canCallTag + "");
                    }

                    @Override
                    public void disagree() {
                    }
                });
            }
        });
    }

    /**
     * 百度语音语音识别
     */
    @JavascriptInterface
    public void getBaiduSpeech(final String data, final String fnName) {
        if (mView != null) {
            mView.getBaiduSpeech(fnName);
        }
    }

    /**
     * 开始录制
     */
    @JavascriptInterface
    public void startRecord(final String data, final String fnName) {
        if (mView != null) {
            mView.startRecord(fnName);
        }
    }

    /**
     * 结束录制
     */
    @JavascriptInterface
    public void stopRecord(final String data, final String fnName) {
        if (mView != null) {
            mView.stopRecord(fnName);
        }
    }

    /**
     * 取消录制
     */
    @JavascriptInterface
    public void cancelRecord(final String data, final String fnName) {
        if (mView != null) {
            mView.cancelRecord(fnName);
        }
    }

    /**
     * 播放录制
     */
    @JavascriptInterface
    public void startPlayRecord(final String data, final String fnName) {

        if (mView != null) {
            // Surrounding whitespace is trimmed from the recording reference before it reaches the
            // view.
            mView.startPlayRecord(data.trim(), fnName);
        }
    }

    /**
     * 停止播放录音
     */
    @JavascriptInterface
    public void stopPlayRecord(final String data, final String fnName) {
        if (mView != null) {
            mView.stopPlayRecord(fnName);

        }
    }

    /***
     *控制 取消录制提示框
     */
    @JavascriptInterface
    public void showCancelRecord(final String data, String fnName) {
        Logger.d("showCancelRecord===>" + data);
        try {
            // Boolean.parseBoolean never throws: it returns true only for "true" in any letter
            // case, so "\"true\"" with quotes, null or anything else gives false.
            boolean isshow = Boolean.parseBoolean(data);
            if (mView != null) {
                mView.showcanclerecord(isshow, fnName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 证件识别
     */
    @JavascriptInterface
    public void ocrIdCard(final String data, final String fnName) {
        Logger.d("ocrIdCard=data==>" + data);
        Logger.d("ocrIdCard=fnName==>" + fnName);
        if (mView != null) {
            mView.ocrIdCard(fnName);
        }
    }

    /***
     *上传录音列表
     */
    @JavascriptInterface
    public void updataRecord(final String data, final String fnName) {
        Logger.d("updataRecord===>" + data);
        // data is parsed as a JSON array of RecordRean items; the resulting raw List goes to the
        // view along with fnName.
        List recordList = JsonUtils.getListObject(data, RecordRean.class);

        if (mView != null) {
            mView.updataRecord(recordList, fnName);
        }
    }


    /**
     * 相机拍照拍摄
     */
    @JavascriptInterface
    public void takeImgPhoto(final String data, final String fnName) {
        Logger.d("takeImgPhoto===>" + data);
        if (mView != null) {
            mView.takeImgPhoto(fnName);
        }
    }

    /**
     * 选择图片
     */
    @JavascriptInterface
    public void chooseImgPhoto(final String data, final String fnName) {
        Logger.d("chooseImgPhoto===>" + data);
        if (mView != null) {
            mView.chooseImgPhoto(fnName);
        }
    }

    /**
     * 刷新客户数据
     */
    @JavascriptInterface
    public void refreshCustomerDetail(final String data, final String fnName) {
        Logger.d("chooseImgPhoto===>" + data);
        if (mView != null) {
            mView.refreshCustomerDetail(fnName);
        }
    }

    /**
     * 创建日程
     */
    @JavascriptInterface
    public void openCreatSchedulePage(final String data, final String fnName) {
        Logger.d("openCreatSchedulePage===>" + data);
        // The schedule is parsed with Gson, and the content field is copied into scheduleContent
        // so the view can read the text under either name.
        ScheduleBean scheduleBeans = CommUtil.getGson().fromJson(data, ScheduleBean.class);
        scheduleBeans.setScheduleContent(scheduleBeans.getContent());
        if (mView != null) {
            mView.openCreatSchedulePage(fnName, scheduleBeans);
        }
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void openWechatTofriends(final String data, final String fnName) {
        Logger.d("JavascriptInterface openCreatSchedulePage===>" + data);
        WeChatFriendsBean weChatFriendsBeanDetail = CommUtil.getGson().fromJson(data, WeChatFriendsBean.class);
        if (mView != null) {
            mView.openWechatTofriends(fnName, weChatFriendsBeanDetail);
        }
    }

    /**
     * 短信通知
     */
    @JavascriptInterface
    public void sendMessageDetail(final String data, String fnName) {
        Logger.d("JavascriptInterface sendMessageDetail===>" + data);
        WeChatFriendsBean weChatFriendsBeanDetail = CommUtil.getGson().fromJson(data, WeChatFriendsBean.class);
        // The body is built as labeled lines, one per non-empty field in a fixed order, each
        // ending in a newline. Example: only a customer name and a project name give two lines,
        // and a null bean gives an empty body.
        String dataTag = "";
        if (CommUtil.isNotEmpty(weChatFriendsBeanDetail)) {
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getCustomerName())) {
                dataTag += "客户姓名:" + weChatFriendsBeanDetail.getCustomerName() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getCustomerMobile())) {
                dataTag += "客户电话:" + weChatFriendsBeanDetail.getCustomerMobile() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getProjectName())) {
                dataTag += "报备项目:" + weChatFriendsBeanDetail.getProjectName() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getFilingTimeStr())) {
                dataTag += "报备时间:" + weChatFriendsBeanDetail.getFilingTimeStr() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getAppointDate())) {
                dataTag += "预计上门日期:" + weChatFriendsBeanDetail.getAppointDate() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getAppointPerson())) {
                dataTag += "带看人姓名:" + weChatFriendsBeanDetail.getAppointPerson() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getAppointPhone())) {
                dataTag += "带看人电话:" + weChatFriendsBeanDetail.getAppointPhone() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getAgencyName())) {
                dataTag += "转介人姓名:" + weChatFriendsBeanDetail.getAgencyName() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getAgencyMobile())) {
                dataTag += "转介人电话:" + weChatFriendsBeanDetail.getAgencyMobile() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getStoreName())) {
                dataTag += "经纪门店:" + weChatFriendsBeanDetail.getStoreName() + "\n";
            }
            if (CommUtil.isNotEmpty(weChatFriendsBeanDetail.getBdSpecialist())) {
                dataTag += "拓展专员:" + weChatFriendsBeanDetail.getBdSpecialist() + "\n";
            }
        }
        // An smsto: URI with no number opens the composer with the body filled in and the
        // recipient left for the user to choose.
        Uri smsToUri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
        it.putExtra("sms_body", dataTag);
        mActivity.startActivity(it);
    }

    /**
     * 打开报备页面
     */
    @JavascriptInterface
    public void openReportCustomerPage(final String data, final String fnName) {
        Logger.d("openCreatSchedulePage===>" + data);
        // Parsed with Gson into the shared report bean; openRenChouPage and openTradeManagePage
        // use the same bean type for their own pages.
        ReportCustomerBean reportCustomerBean = CommUtil.getGson().fromJson(data, ReportCustomerBean.class);
        if (mView != null) {
            mView.openReportCustomerPage(fnName, reportCustomerBean);
        }
    }

    /**
     * 打开认筹页面
     */
    @JavascriptInterface
    public void openRenChouPage(final String data, final String fnName) {
        Logger.d("openRenChouPage===>" + data);
        ReportCustomerBean reportCustomerBean = CommUtil.getGson().fromJson(data, ReportCustomerBean.class);
        if (mView != null) {
            mView.openRenChouPage(fnName, reportCustomerBean);
        }
    }

    /**
     * 打开完成交易页面
     */
    @JavascriptInterface
    public void openTradeManagePage(final String data, final String fnName) {
        Logger.d("openCreatSchedulePage===>" + data);
        ReportCustomerBean reportCustomerBean = CommUtil.getGson().fromJson(data, ReportCustomerBean.class);
        if (mView != null) {
            mView.openTradeManagePage(fnName, reportCustomerBean);
        }
    }

    /**
     * 打开客户详情足迹
     */
    @JavascriptInterface
    public void openCustomerFootprintPage(final String data, final String fnName) {
        Logger.d("openCreatSchedulePage===>" + data);
        CustomerFootprintBean customerFootprintBean = CommUtil.getGson().fromJson(data, CustomerFootprintBean.class);
        if (mView != null) {
            mView.openCustomerFootprintPage(fnName, customerFootprintBean);
        }
    }

    /**
     * 打开个人中心页面
     */
    @JavascriptInterface
    public void openUserCenter(final String data, final String fnName) {
        Logger.d("openUserCenter===>" + data);
        if (mView != null) {
            mView.openUserCenter(fnName);
        }
    }

    /**
     * 打开发楼宝
     */
    @JavascriptInterface
    public void openFlb(final String data, final String fnName) {
        Logger.d("openFlb===>" + data);
        if (mView != null) {
            mView.openFlb(fnName);
        }
    }

    /**
     * 退出应用
     */
    @JavascriptInterface
    public void exitApp(final String data, final String fnName) {
        Logger.d("exitApp===>" + data);
        if (mView != null) {
            mView.exitApp(fnName);
        }
    }

    /**
     * 重新登录
     */
    @JavascriptInterface
    public void reLogin(final String data, final String fnName) {
        Logger.d("reLogin===>" + data);
        if (mView != null) {
            mView.reLogin(fnName);
        }
    }

    /**
     * 跳转首页
     */
    @JavascriptInterface
    public void toHomePage(final String data, final String fnName) {
        Logger.d("toHomePage===>" + data);
        if (mView != null) {
            mView.toHomePage(fnName);
        }
    }

    /**
     * 根据Key获取自定义参数
     */
    @JavascriptInterface
    public void queryFlexValue(final String data, final String fnName) {
        Logger.d("queryFlexValue===>" + data);
        // The cast needs the hosting activity to be a BaseActivity, since its helper backs the
        // DAO.
        FlexValueDao flexValueDao = new FlexValueDao(((BaseActivity) mActivity).getHelper());
        // Every double quote is removed so a JSON-encoded key like "\"abc\"" queries the plain key
        // abc.
        String key = data.replaceAll("\"", "");
        final List<FlexValue> mFlexValues = flexValueDao.queryByColumn("key", key);
        // A null result sends nothing, so the page's callback is not called; any returned list,
        // empty or not, is sent as JSON.
        if (mFlexValues == null) {
            return;
        }
        sendJsonBeanToJs(fnName, mFlexValues);
    }

    /**
     * 移出区域申请填写页面
     */
    @JavascriptInterface
    public void chooseOutFieldItem(final String data, final String fnName) {
        Logger.d("reLogin===>" + data);
        ChooseOutFieldBean chooseOutFieldBean = JsonUtils.getObject(data, ChooseOutFieldBean.class);
        if (mView != null) {
            mView.chooseOutFieldItem(chooseOutFieldBean, fnName);
        }
    }


    /**
     * 发起中、待处理申请列表
     */
    @JavascriptInterface
    public void chooseInFieldItem(final String data, final String fnName) {
        if (mView != null) {
            mView.chooseInFieldItem(fnName);
        }
    }

    @JavascriptInterface
    public void jumpTovirtalNumber(final String data, String fnName) {
        if (mView != null) {
            String phone = data;
            // Quotes are stripped only when present, so a plain unquoted number is passed through
            // unchanged.
            if (data.contains("\"")) {
                phone = data.replaceAll("\"", "");
            }

            mView.jumpTovirtalNumber(phone, fnName);
        }
    }

    /**
     * 获取项目公盘显示页面的根目录URL
     */
    @JavascriptInterface
    public void getBaseUrl(final String data, final String fnName) {
        if (mView != null) {
            mView.getBaseUrl(fnName);
        }
    }

    /**
     * 查看图片
     */
    @JavascriptInterface
    public void webPhotoBrowser(final String data, final String fnName) {
        Logger.d("webPhotoBrowser getBaseUrl===>" + data);
        Logger.d("webPhotoBrowser getBaseUrl===>" + fnName);
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // data is a JSON object with an imgUrls array and an optional index; see
                // showPicturesDialog.
                showPicturesDialog(data);
            }
        });
    }

    /**
     * Called by the script that openZoomPic injects, with arguments in a different order from the
     * other methods: all image URLs as one comma-joined string, then the URL that was clicked.
     */
    @JavascriptInterface
    public void webPhotoBrowserInsert(final String imgUrls, final String showUrl) {
        Logger.d("webPhotoBrowser imgUrls===>" + imgUrls + " showUrl===>" + showUrl);
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The URLs are split on commas to match the injected script's join, so a URL that
                // itself contains a comma becomes two entries.
                String[] imgUrlsStrs = imgUrls.split(",");
                List<String> listImg = new ArrayList<>();
                Collections.addAll(listImg, imgUrlsStrs);

                // Opens on the clicked image. Example: "a.png,b.png" with showUrl "b.png" gives
                // index 1; a URL not in the list falls back to the first image.
                int index = listImg.indexOf(showUrl);
                if (index < 0) {
                    index = 0;
                }
                new ShowPicuturesZoomDialog(mActivity).showDialog(listImg, index);
            }
        });
    }

    /**
     * 拍照或者选择图像
     *
     * @param tag    解析失败时按 0 处理
     * @param fnName
     */
    @JavascriptInterface
    public void takePhotoOrAlbum(String tag, final String fnName) {
        int type = 0;
        try {
            // Integer.parseInt rejects quotes, spaces and null, so "\"1\"" or a missing value also
            // falls back to 0.
            type = Integer.parseInt(tag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (mView != null) {
            mView.takePhotoOrAlbum(type, fnName);
        }
    }

    /**
     * 扫名片
     */
    @JavascriptInterface
    public void scanOffice(final String data, final String fnName) {
        if (mView != null) {
            mView.scanOffice(data, fnName);
        }
    }

    /**
     * 下载文件
     */
    @JavascriptInterface
    public void downloadOffice(final String data, final String fnName) {
        if (mView != null) {
            mView.downloadOffice(data, fnName);
        }
    }

    /**
     * 打开文件
     */
    @JavascriptInterface
    public void openOfficeFile(final String data, final String fnName) {
        if (mView != null) {
            mView.openOfficeFile(data, fnName);
        }
    }

    /**
     * 复制到剪贴板
     */
    @JavascriptInterface
    public void clipboard(final String data, final String fnName) {
        if (mView != null) {
            mView.clipboard(data, fnName);
        }
    }

    /**
     * 调用 App 分享
     */
    @JavascriptInterface
    public void shareWebViewInfo(final String data, final String fnName) {
        Logger.d("shareWebViewInfo data===>" + data);
        Logger.d("shareWebViewInfo fnName===>" + fnName);
        ShareWebViewInfoBean shareWebViewInfoBean = JsonUtils.getObject(data, ShareWebViewInfoBean.class);
        if (mView != null) {
            mView.shareWebViewInfo(shareWebViewInfoBean, fnName);
        }
    }


    public void callPhone(String phoneNumber) {
        if (CommUtil.isEmpty(phoneNumber)) return;

        // ACTION_DIAL only fills in the dialer and needs no call permission. The number is
        // trimmed, and an empty number returns without opening anything.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        mActivity.startActivity(intent);
    }

    private void showPicturesDialog(String data) {
        // Nothing is shown when imgUrls is missing or empty. Each array element is read as a
        // string.
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.containsKey("imgUrls")) {
            JSONArray jsonArray = jsonObject.getJSONArray("imgUrls");
            int size = jsonArray.size();
            if (size <= 0) {
                return;
            }
            List<String> listImg = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                listImg.add(jsonArray.getString(i));
            }
            int index = 0;
            if (jsonObject.containsKey("index")) {
                // A missing index shows the first image, and a negative one is clamped to 0.
                index = jsonObject.getInteger("index");
            }
            if (index < 0) {
                index = 0;
            }
            new ShowPicuturesZoomDialog(mActivity).showDialog(listImg, index);
        }
    }

    /**
     * Serializes bean to JSON and calls fnName with it as a single string, so the page must parse
     * the argument itself. Loading happens through runOnUiThread because WebView.loadUrl must be
     * called on the main thread.
     */
    public <T> void sendJsonBeanToJs(final String fnName, final T bean) {
        Logger.d("sendJsonBeanToJs=fnName===>" + fnName);
        Logger.d("sendJsonBeanToJs=data===>" + bean);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json = CommUtil.toJson(bean);
                Logger.d("sendJsonBeanToJs=json===>" + json);
                // Produces a call like javascript:fn('{\"a\":1}'): the JSON goes inside single
                // quotes after escapeJsString, so quotes and backslashes in it do not end the
                // literal.
                final String script = "javascript:" + fnName + "('" + escapeJsString(json) + "')";
                JSHookAop.loadUrl(mWebView, script);
                mWebView.loadUrl(script);
            }
        });
    }

    /**
     * Sends a plain string rather than a bean; the result reaches the page in the same javascript:
     * call shape as sendJsonBeanToJs, but the hop to the main thread goes through the shared
     * observable.
     */
    public void sendInfoToJs(final String fnName, final String data) {
        Logger.d("sendInfoToJs==fnName===>" + fnName);
        Logger.d("sendInfoToJs==data===>" + data);
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                final String script = "javascript:" + fnName + "('" + escapeJsString(data) + "')";
                JSHookAop.loadUrl(mWebView, script);
                mWebView.loadUrl(script);
            }
        });
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null value into the text null, so the page receives 'null' rather
        // than an empty string.
        String text = String.valueOf(value);
        // Sixteen extra characters are reserved up front because escapes make the output longer
        // than the input.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // The percent sign is written as a Unicode escape so no percent sequence appears
                // in the javascript: URL.
                case '%': sb.append("\\u0025"); break;
                // Angle brackets become Unicode escapes, so no markup such as a closing script tag
                // appears as raw text in the output.
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                // These two separators are line terminators inside string literals for older
                // JavaScript engines, so they are escaped like newlines.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 分享微信小程序
     */
    @JavascriptInterface
    public void shareWXMiniProgram(String data, String fnName) {
        Logger.i("shareWXMiniProgram===>data=" + data +
                "---fnName=" + fnName);
        // Only the parsed bean goes to the view; fnName is logged but not passed on, so this
        // method never calls the page back.
        WXMiniProgramBean bean = JsonUtils.getObject(data, WXMiniProgramBean.class);
        if (mView != null) {
            mView.shareWXMiniProgram(bean);
        }
    }
}
