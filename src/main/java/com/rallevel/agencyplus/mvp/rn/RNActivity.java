/*
 * Hosts the React Native screen "privatecustomer" and forwards native events and intent payloads
 * into it. init starts the update download and the socket service, subscribes to RxBus events and
 * TUICore notifications, and shows a loading dialog that InitRNCompleteEvent later dismisses.
 * Third-party SDKs start only when a UserAgreePrivacyEvent arrives. initPush then posts
 * GetuiRegisterListenerEvent, and its subscriber forwards any push payload held in the current
 * intent. Each intent payload is sent after a 500 ms timer and the intent is then cleared, so
 * onNewIntent swaps in the new intent before it reruns the same handlers.
 */
package com.rallevel.agencyplus.mvp.rn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.getui.reactnativegetui.GetuiLogger;
import com.getui.reactnativegetui.GetuiModule;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.base.SensProfileBean;
import com.rallevel.agencyplus.bean.ComSensProfileBean;
import com.rallevel.agencyplus.bean.GeTuiJsonBean;
import com.rallevel.agencyplus.bean.GetuiRegisterListenerEvent;
import com.rallevel.agencyplus.bean.StartJumpByOtherAppEvent;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.event.DeviceReLoginEvent;
import com.rallevel.agencyplus.event.InitRNCompleteEvent;
import com.rallevel.agencyplus.event.LoginSuccessEvent;
import com.rallevel.agencyplus.event.UserAgreePrivacyEvent;
import com.rallevel.agencyplus.im.IMModule;
import com.rallevel.agencyplus.im.OfflinePushMessageBean;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.jump.JumpModule;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.service.rn.DownloadRNService;
import com.rallevel.agencyplus.service.ws.KeepLiveService;
import com.rallevel.agencyplus.service.ws.WsService;
import com.rallevel.agencyplus.utils.AndroidBug5497Workaround;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.RxMainThreadUtils;
import com.rallevel.agencyplus.utils.RxTimerUtil;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.WBH5FaceVerifySDK;
import com.rallevel.agencyplus.wedgit.InitViewDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ITUINotification so that TUICore delivers the three key/subKey pairs registered in
 * init to onNotifyEvent.
 */
public class RNActivity extends BaseActivity<RNPresenter>  implements ITUINotification {
    final String SA_SERVER_URL =
            "http://analytics.example:8106/sa?project=production";

    public static final int SDKAPPID = 0; // Tencent Cloud IM SDKAPPID
    public static final String IM_EXT = "ext";
    /**
     * init assigns all six, one per RxBus subscription, and onDestroy disposes each one.
     */
    private Disposable disposable, disposableGetui, disposableJump, disposableInit, disposableDeviceRelogin, disposableUserAgree;
    public static final String DOWNLOAD_RN_URL = "download_rn_url";
    public static final String DOWNLOAD_RN_VERSION = "download_rn_version";
    public static final String IS_DIFF = "is_diff";
    private RxTimerUtil rxTimerUtil;
    private InitViewDialog initViewDialog;
    public static final String OPEN_CONTENT = "openContent";
    private AndroidBug5497Workaround androidBug5497Workaround;
    /**
     * Kept in a field so that a login-state notification from TUICore can dismiss the dialog if it
     * is still on screen.
     */
    private AlertDialog mReLoginDialog;//重新登录dialog

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the base classes never restore saved state
        // and the screen always starts fresh.
        super.onCreate(null);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // getData and the LoginSuccessEvent subscriber both call mPresenter.load(), so they rely
        // on the presenter created here.
        mPresenter = new RNPresenter(this);
    }

    @Override
    public void init() {
        setTitle("RN页面");
        rxTimerUtil = RxTimerUtil.getInstance();
        // Reads the launch intent directly, before the push handlers get a chance to replace it
        // with null.
        checkRnDownload();
        startWsService();

        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, null);
        StatusBarUtil.setLightStatusBar(this, true);

        //注册监听
        disposable = RxBusUtils.getDefault().toObserverable(LoginSuccessEvent.class)
                .subscribe(new Consumer<LoginSuccessEvent>() {
                    @Override
                    public void accept(LoginSuccessEvent loginSuccessEvent) {
                        // Reloads presenter data after every successful login.
                        mPresenter.load();
                    }
                });

        disposableGetui = RxBusUtils.getDefault().toObserverable(GetuiRegisterListenerEvent.class)
                .subscribe(new Consumer<GetuiRegisterListenerEvent>() {
                    @Override
                    public void accept(GetuiRegisterListenerEvent getuiRegisterListenerEvent) {
                        // Both handlers run on each registration event, but each checks its own
                        // intent extra, so only a payload that is present gets forwarded.
                        handleOfflinePush();
                        sendGeTui();
                    }
                });

        disposableJump = RxBusUtils.getDefault().toObserverable(StartJumpByOtherAppEvent.class)
                .subscribe((StartJumpByOtherAppEvent event) -> {
                    // Only acts when the current intent carries the "OtherData" extra.
                    sendOtherData();
                });

        disposableInit = RxBusUtils.getDefault().toObserverable(InitRNCompleteEvent.class)
                .subscribe((InitRNCompleteEvent event) -> {
                    // The dismissal goes through RxMainThreadUtils so the dialog call runs on the
                    // main thread, whatever thread posted the event.
                    RxMainThreadUtils.getDefault().toMainThread(o -> {
                        initViewDialog.dismiss();
                    });
                });

        disposableDeviceRelogin = RxBusUtils.getDefault().toObserverable(DeviceReLoginEvent.class)
                .subscribe(new Consumer<DeviceReLoginEvent>() {
                    @Override
                    public void accept(DeviceReLoginEvent deviceReLoginEvent) {
                        reLoginDialog();
                    }
                });

        disposableUserAgree = RxBusUtils.getDefault().toObserverable(UserAgreePrivacyEvent.class)
                .subscribe(new Consumer<UserAgreePrivacyEvent>() {
                    @Override
                    public void accept(UserAgreePrivacyEvent userAgreePrivacyEvent) {
                        // Nothing else in this class calls initThird, so no SDK starts until the
                        // privacy agreement event is posted.
                        initThird();
                    }
                });

        // These key/subKey pairs must match those tested in onNotifyEvent and those removed in
        // onDestroy.
        TUICore.registerEvent("eventChat", "eventCustomerTrackChat", this);
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyFinishActivity", this);
        TUICore.registerEvent("eventConversationCount", "conversationCountChanged", this);

        initViewDialog = new InitViewDialog();
        initViewDialog.init(this);
        // Stays visible until InitRNCompleteEvent is posted.
        initViewDialog.show();
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        if (TextUtils.equals(key, "eventChat") && TextUtils.equals(subKey, "eventCustomerTrackChat")) {
            // The casts assume every param value is a String. The TUICore names are renamed for
            // RN: customer_id becomes unionId, customer_mobile becomes mobile, and customer_name
            // becomes chatName.
            String chatId = (String) param.get("chatId");
            String customerId = (String) param.get("customer_id");
            String customerMobile = (String) param.get("customer_mobile");
            String customerName = (String) param.get("customer_name");
            WritableMap map = Arguments.createMap();
            map.putString("chatId",chatId);
            map.putString("unionId",customerId);
            map.putString("mobile",customerMobile);
            map.putString("chatName",customerName);
            JumpModule.sendEvent("CustomerTrackEventName", map);
        }
        if (TextUtils.equals(key, "eventLoginStateChanged") && TextUtils.equals(subKey, "eventSubKeyFinishActivity")) {
            // The login state has already changed, so the pending dialog is closed and the same
            // two steps as its button are run directly.
            if (mReLoginDialog != null && mReLoginDialog.isShowing()) {
                mReLoginDialog.dismiss();
            }
            JumpModule.sendEvent("reLogin", "");
            TUICore.notifyEvent("eventLoginStateChanged", "eventSubKeyFinishChatFromRNActivity", null);
        }
        if (TextUtils.equals(key, "eventConversationCount") && TextUtils.equals(subKey, "conversationCountChanged")) {
            // Requests up to 100 conversations starting at index 0. The count sent to RN is the
            // size of that page, so it is at most 100. Errors are ignored and nothing is sent.
            V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
                @Override
                public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                    IMModule.sendEventString("TIMConversationChangedEvent","" + v2TIMConversationResult.getConversationList().size());
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }

    /**
     * initPush runs first because it posts GetuiRegisterListenerEvent, and that event makes the
     * init subscriber forward any pending push or offline-IM payload.
     */
    private void initThird() {
        //初始化个推
        initPush();

        //获取定位
        initLocation();
        //注册到微信
        registerApp();
        //ShareSDK init
        MobSDK.init(this);
        //Utils初始化
        Utils.init(this.getApplication());
        //腾讯x5初始化
        initX5Environment();
        //神策
        sensorsDataInit();

        // Tells Sensors to ignore ViewPager views. It runs after sensorsDataInit has started the
        // SDK.
        SensorsDataAPI.sharedInstance().ignoreViewType(ViewPager.class);

        initUMeng();
    }

    private void initUMeng() {
        UMConfigure.init(this.getApplicationContext(), getUMengKey(), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Returns "" when the metadata lookup throws, which includes a null metaData bundle. Returns
     * null when the key is missing, because Bundle.getString gives null for absent keys.
     */
    private String getUMengKey() {
        String result="";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            result=appInfo.metaData.getString("UMENG_KEY");
        } catch (Exception e) {
        }
        return result;
    }

    private void initPush() {
        GetuiLogger.log("initPush, mContext = " + getApplicationContext());
        PushManager.getInstance().initialize(getApplicationContext());
        Logger.d("初始化推送服务===============》");
        // Posting here triggers the GetuiRegisterListenerEvent subscriber registered in init.
        RxBusUtils.getDefault().post(new GetuiRegisterListenerEvent());
    }

    /**
     * 神策初始化
     */
    private void sensorsDataInit() {
        // Auto-tracking covers app start, app end, screen views and clicks. The options then set
        // logging, the H5 bridge, crash tracking and disableSDK before the SDK starts.
        SAConfigOptions options = new SAConfigOptions(SA_SERVER_URL);
        // 打开自动采集, 并指定追踪哪些 AutoTrack 事件 APP 启动, APP 退出
        options.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START |
                SensorsAnalyticsAutoTrackEventType.APP_END |
                SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN |
                SensorsAnalyticsAutoTrackEventType.APP_CLICK);
        // 关闭日志
        options.enableLog(false)
                // 开启 App 与 H5 打通
                .enableJavaScriptBridge(true)
                .enableTrackAppCrash()
                .disableSDK(true);
        SensorsDataAPI.startWithConfigOptions(this, options);
        UserBean bean = PreferencesHelper.getInstance().getUserBean();

        if (bean != null) {
            // Concatenating with "" means a null UUID logs in as the literal string "null".
            SensorsDataAPI.sharedInstance().login("" + bean.getUserUUID());
            try {
                SensProfileBean sensorsProfile = new SensProfileBean();
                sensorsProfile.setUsername(bean.getUserName());
                sensorsProfile.setFull_name(bean.getFullName());
                sensorsProfile.setMobile(bean.getMobile());
                sensorsProfile.setDbid(bean.getDbid());
                sensorsProfile.setUser_type("内部员工");
                // The organisation fields are set only when getOrgan() is non-null. Otherwise they
                // stay unset in the profile JSON.
                if (bean.getOrgan() != null) {
                    sensorsProfile.setWu_ou_id(bean.getOrgan().getWuOuId());
                    sensorsProfile.setWu_ou_name(bean.getOrgan().getWuOuName());
                    sensorsProfile.setDept_id(bean.getOrgan().getOrganization_id());
                    sensorsProfile.setDept_name(bean.getOrgan().getOrganname());
                }
                // The profile is converted to a JSON string and then to a JSONObject. A
                // JSONException skips only profileSet, and the login above still holds.
                JSONObject json = new JSONObject(CommUtil.toJson(sensorsProfile));
                SensorsDataAPI.sharedInstance().profileSet(json);//设置Profile
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // Super properties come from a new ComSensProfileBean and are registered even when no
            // user is stored.
            SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject(CommUtil.toJson(new ComSensProfileBean())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 腾讯X5初始化
     */
    private void initX5Environment() {
        // Both callbacks are empty, so the outcome of the X5 core load is never read here.
        QbSdk.initX5Environment(this.getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。

            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    @Override
    public void getData() {
        mPresenter.load();
    }

    @Override
    protected String getMainComponentName() {
        // React Native uses this name to choose which JS-registered component to mount, so it must
        // match the name the bundle registers.
        return "privatecustomer";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // React Native hands these values to the root component as its initial props.
                Bundle bundle = new Bundle();
                bundle.putString("appChannel", "android");
                bundle.putString("appFrom", "sike");
                bundle.putString("baseUrl", "https://rn.api.example/".substring(0, 22));
                return bundle;
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All six disposables are assumed non-null, which holds only if init ran. The TUICore
        // listeners init registered are removed too.
        rxTimerUtil.cancel2();
        if (!disposable.isDisposed())
            disposable.dispose();
        if (!disposableGetui.isDisposed())
            disposableGetui.dispose();
        if (!disposableJump.isDisposed())
            disposableJump.dispose();

        if (!disposableInit.isDisposed())
            disposableInit.dispose();

        if (!disposableDeviceRelogin.isDisposed())
            disposableDeviceRelogin.dispose();

        if (!disposableUserAgree.isDisposed())
            disposableUserAgree.dispose();

        TUICore.unRegisterEvent("eventChat", "eventCustomerTrackChat", this);
        TUICore.unRegisterEvent("eventLoginStateChanged", "eventSubKeyFinishActivity", this);
        TUICore.unRegisterEvent("eventConversationCount", "conversationCountChanged", this);
    }


    /**
     * 发送第三方跳转带的数据
     */
    private void sendOtherData() {
        // The bundle is captured now, so the timer reads "OtherData" from it even if the intent
        // changes. setIntent(null) afterwards means a later call finds no intent and does nothing.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("OtherData")) {
                rxTimerUtil.timer2(500, l -> {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("data", bundle.getString("OtherData"));
                    JumpModule.sendEvent("JumpByOtherApp", writableMap);
                    setIntent(null);
                });
            }
        }
    }

    /**
     * 个推消息
     */
    private void sendGeTui() {
        //个推通知
        if (getIntent() != null && getIntent().hasExtra(RNActivity.OPEN_CONTENT)) {
            // The intent is read again when the timer fires, not when it is scheduled, so another
            // handler may already have cleared it.
            rxTimerUtil.timer2(500, new RxTimerUtil.IRxNext() {
                @Override
                public void doNext(long number) {
                    // an earlier timer has sent the payload and cleared the intent
                    if (RNActivity.this.getIntent() == null) {
                        return;
                    }
                    GeTuiJsonBean bean = (GeTuiJsonBean) RNActivity.this.
                            getIntent().getSerializableExtra(RNActivity.OPEN_CONTENT);
                    sendGetuiIntent(bean);
                    RNActivity.this.setIntent(null);
                }
            });
        }
    }

    /**
     * 处理离线推送
     */
    private void handleOfflinePush() {
        // The IM_EXT extra holds JSON. The payload's sender becomes chatId and its nickname
        // becomes chatName, and it always opens a one-to-one chat with chatType 1.
        if (getIntent() != null && getIntent().hasExtra(IM_EXT)) {
            rxTimerUtil.timer2(500, new RxTimerUtil.IRxNext() {
                @Override
                public void doNext(long number) {
                    //1、意向消息直接跳转到打开聊天页面
                    OfflinePushMessageBean offlinePushMessageBean = null;
                    try {
                        Gson gson = new Gson();
                        // Any exception leaves the bean null, including the one thrown when the
                        // intent was already cleared. Nothing opens in that case and the intent is
                        // left as it is.
                        offlinePushMessageBean = gson.fromJson(getIntent().getStringExtra(RNActivity.IM_EXT), OfflinePushMessageBean.class);
                    } catch (Exception e) {

                    }
                    if (offlinePushMessageBean != null) {
                        //离线推送消息
                        Bundle b = new Bundle();
                        b.putString("chatId", offlinePushMessageBean.sender);
                        b.putString("chatName", offlinePushMessageBean.nickname);
                        b.putInt("chatType", 1);
                        TUICore.startActivity("TUIC2CChatActivity", b);
                        // The intent is cleared only after the chat screen has been started.
                        RNActivity.this.setIntent(null);
                    }
                }
            });
        }
    }

    /**
     * 重新登陆
     */
    private void reLoginDialog() {
        // Shown when DeviceReLoginEvent is posted. The button tells RN to log in again and asks
        // the TUICore chat screens to finish, the same steps onNotifyEvent runs when the login
        // state changes.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下线通知");
        builder.setMessage("您的账号于另一台手机上登录。");
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JumpModule.sendEvent("reLogin", "");
                TUICore.notifyEvent("eventLoginStateChanged", "eventSubKeyFinishChatFromRNActivity", null);
                dialog.dismiss();
                // Records the button click for Sensors, since the dialog listener is not tracked
                // automatically.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        // Without cancel, the only way to dismiss the dialog is the button or a login-state
        // notification.
        builder.setCancelable(false);
        mReLoginDialog = builder.create();
        mReLoginDialog.show();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because all three handlers read getIntent() rather than the
        // parameter.
        setIntent(intent);
        sendOtherData();
        handleOfflinePush();
        sendGeTui();
    }


    private void checkRnDownload() {
        // Starts a download only when the URL extra is present. The version may be null, and
        // isDiff defaults to false.
        if (getIntent().hasExtra(DOWNLOAD_RN_URL)) {
            String downloadUrl = getIntent().getStringExtra(DOWNLOAD_RN_URL);
            downloadRN(getIntent().getStringExtra(DOWNLOAD_RN_VERSION), downloadUrl,
                    getIntent().getBooleanExtra(IS_DIFF, false));
        }
    }

    /**
     * 下载RN更新包
     */

    public void downloadRN(String version, String url, boolean isDiff) {
        // DownloadRNService does the actual download. This method only passes on the URL, version
        // and diff flag.
        Intent intent = new Intent(this, DownloadRNService.class);
        intent.putExtra(DownloadRNService.DOWNLOADURL, url);
        intent.putExtra(DownloadRNService.VERSION, version);
        intent.putExtra(DownloadRNService.IS_DIFF, isDiff);
        startService(intent);
    }

    private void sendGetuiIntent(GeTuiJsonBean bean) {
        // Concatenating with "" turns any null field into the string "null". For example, a null
        // getMsgId() is sent as "null". message is passed as-is and may be null.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("msgId", "" + bean.getMsgId());
        writableMap.putString("groupMsgId", "" + bean.getGroupMsgId());
        writableMap.putString("bizTypeCode", "" + bean.getBizTypeCode());
        writableMap.putString("saleOrderId", "" + bean.getSaleOrderId());
        writableMap.putString("bizId", "" + bean.getBizId());
        writableMap.putString("bizItemName", "" + bean.getBizItemName());
        writableMap.putString("openType", "" + bean.getOpenType());
        writableMap.putString("title", "" + bean.getTitle());
        writableMap.putString("content", "" + bean.getContent());
        writableMap.putString("btime", "" + bean.getBtime());
        writableMap.putString("url", "" + bean.getUrl());
        writableMap.putString("bizLine", "" + bean.getBizLine());
        writableMap.putString("projectName", "" + bean.getProjectName());
        writableMap.putString("imgUrl", "" + bean.getImgUrl());
        writableMap.putString("contentId", "" + bean.getContentId());
        writableMap.putString("pushTime", "" + bean.getPushTime());
        writableMap.putString("geTuiJsondata", "" + bean.getGeTuiJsondata());
        writableMap.putString("message", bean.getMessage());
        // groupId, type and filingId are added only when non-empty, so RN sees those keys only
        // when they have values.
        if (!TextUtils.isEmpty(bean.getGroupId()))
            writableMap.putString("groupId", "" + bean.getGroupId());
        if (!TextUtils.isEmpty(bean.getType()))
            writableMap.putString("type", "" + bean.getType());
        if (!TextUtils.isEmpty(bean.getFilingId()))
            writableMap.putString("filingId", "" + bean.getFilingId());
        GetuiModule.sendEvent("receiveRemoteNotificationBg", writableMap);
        // Removing the extra makes later hasExtra(OPEN_CONTENT) checks fail, so the same
        // notification is not sent twice.
        if (getIntent().hasExtra(RNActivity.OPEN_CONTENT)) {
            getIntent().removeExtra(RNActivity.OPEN_CONTENT);
        }
    }

    private void startKeepLiveService() {
        //开启保活服务
        Intent intent = new Intent(this, KeepLiveService.class);
        startService(intent);
    }
    private void startWsService() {
        //开启消息推送服务
        Intent intent = new Intent(this, WsService.class);
        // Called from init, so the socket service starts every time init runs.
        startService(intent);
    }
    /**
     * Creates the WeChat API with the app id and registers that id, which is done during
     * initThird.
     */
    private void registerApp() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading indicator from BaseActivity whenever the screen goes to the
        // background.
        dismissLoading();
    }

    public void androidBug5497Workaround() {
        // The first call creates the keyboard helper. Later calls call add() on the existing
        // helper, and cancel has an effect only once it exists.
        if (androidBug5497Workaround == null) {
            // 监听软键盘
            androidBug5497Workaround = new AndroidBug5497Workaround(this);
        } else {
            androidBug5497Workaround.add();
        }
    }

    public void cancelAndroidBug5497Workaround() {
        if (androidBug5497Workaround != null)
            androidBug5497Workaround.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**人脸识别*/
        if (requestCode == 17) {
            // Results with request code 17 are passed to WBH5FaceVerifySDK, and the returned flag
            // is not acted on.
            boolean flag = WBH5FaceVerifySDK.getInstance()
                    .receiveH5FaceVerifyResult(requestCode, resultCode, data);
            if (flag) {
            }
        }
    }
}
