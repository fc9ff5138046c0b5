/*
 * Bridges JavaScript in a React Native app to native Android features: a loading overlay, runtime
 * permissions, phone calls, contact picking, date picking, sharing to WeChat, QQ and WeWork, OSS
 * uploads, file preview and Douyin and Kwai authorisation. Overlay requests from JavaScript go
 * through a Handler on the main looper, which calls showLoading or dismissLoading on the current
 * activity, cast to BaseActivity. Three pieces of state are shared between calls. The static mRAC,
 * set by the constructor, lets the static sendEvent emit device events. mContactPromise is stored
 * by getContactInfo and settled later by mActivityEventListener. The static
 * WeShopALiOSS.BRANCH_NAME is written before each OSS upload.
 */
package com.rallevel.agencyplus.rn.weshop;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bytedance.sdk.open.aweme.authorize.AuthImpl;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.ali.AliOssResponse;
import com.rallevel.agencyplus.ali.WeShopALiOSS;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.UploadFileParams;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.mvp.web.module.FileUpload;
import com.rallevel.agencyplus.net.HttpRequestUtils;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.PhotoBitmapUtils;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.WXShare;
import com.rallevel.agencyplus.wedgit.ShareDialog;
import com.rallevel.agencyplus.wedgit.timepicker.builder.TimePickerBuilder;
import com.rallevel.agencyplus.wedgit.timepicker.listener.OnTimeSelectListener;
import com.rallevel.agencyplus.wedgit.timepicker.view.PhoneTimePickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供web操作原生的相关功能
 */
public class WeShopModule extends ReactContextBaseJavaModule {
    private static final String SCHEMA = "YOUR_WEWORK_SCHEMA";
    private static final String APPID = "YOUR_WEWORK_CORP_ID";
    private static final String AGENTID = "YOUR_WEWORK_AGENT_ID";

    /**
     * Static so that sendEvent, which is static, can reach the bridge. Each construction
     * overwrites it with the newest context, and sendEvent drops events while it is still null.
     */
    private static ReactApplicationContext mRAC;
    /**
     * Built in initHandler on the main looper, so overlay messages sent from the JavaScript thread
     * are handled on the main thread.
     */
    private Handler mHandler;
    /**
     * The request code sent with the contact pick intent in getContactInfo. mActivityEventListener
     * matches the returned result on this same value.
     */
    private final int REQUESTCODE_LOAD_CONTACTS = 100;
    private final int REQUESTCODE_CALL_PHONE = 101;
    private final int REQUESTCODE_SEND_SMS = 102;

    /**
     * The values used for Message.what by mHandler. SHOWWithTip expects its String tip in msg.obj.
     * HIDDEN is the only code that is sent delayed.
     */
    private final int SHOW = 0;
    private final int HIDDEN = 1;
    private final int SHOWWithTip = 2;
    /**
     * Set to null until the first getContactInfo call. It is checked for null before each resolve
     * in onActivityResult.
     */
    private Promise mContactPromise;

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript listeners subscribe by eventName.
     * loginListener uses it to report authorisation results without holding a promise.
     */
    public static void sendEvent(String eventName, WritableMap paramsMap) {
        if (mRAC != null) {
            mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, paramsMap);
        }
    }

    /**
     * Java runs instance field initialisers after super() and before the rest of this body, so
     * mActivityEventListener already exists when it is registered below. Registration is needed
     * for contact pick results to reach this module.
     */
    public WeShopModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
        initHandler(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    private void initHandler(ReactApplicationContext reactContext) {
        // The main looper ties handleMessage to the UI thread. runOnUiThread inside therefore runs
        // its action at once instead of queueing it.
        mHandler = new Handler(reactContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each branch checks again that an activity exists and is not finishing before it
                // casts. The current activity must be a BaseActivity, or the cast throws.
                switch (msg.what) {
                    case SHOW:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).showLoading());
                        }
                        break;
                    case SHOWWithTip:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            // msg.obj is cast to String, so any sender of SHOWWithTip must attach
                            // the tip text as a String.
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).showLoading((String) msg.obj));
                        }
                        break;
                    case HIDDEN:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).dismissLoading());
                        }
                        break;
                }
            }
        };
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming it breaks every caller on the
        // JavaScript side.
        return "WeShopModule";
    }

    @ReactMethod
    public void showLoading() {
        // Shown with no delay. Compare hideLoading, which waits 300 ms.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SHOW);
        }
    }

    @ReactMethod
    public void hideLoading() {
        if (mHandler != null) {
            // Removing any pending HIDDEN first means that repeated hide calls collapse into a
            // single dismissal 300 ms after the last one. A show sent inside that window is still
            // dismissed by the pending message. For example, show at 0 ms, hide at 10 ms and show
            // at 100 ms leaves the overlay dismissed at 310 ms.
            mHandler.removeMessages(HIDDEN);
            mHandler.sendEmptyMessageDelayed(HIDDEN, 300);
        }
    }

    @ReactMethod
    public void toast(String toast) {
        // Without a current activity the toast is dropped, and nothing is reported back.
        if (getCurrentActivity() != null) {
            ToastUtil.showToast(getCurrentActivity(), toast);
        }
    }

    @ReactMethod
    public void getFileSize(String path, final Promise promise) throws Exception {
        if (path != null && path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        String filePath = FileUtils.getRealFilePath(getCurrentActivity(), Uri.parse(path));
        File file = new File(filePath);
        long size = 0;
        // When the resolved file does not exist, size stays 0 and the promise still resolves.
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
            Logger.e("获取文件大小不存在!");
        }
        WritableMap params = Arguments.createMap();
        // The size is sent as a string, for example "2048", so JavaScript has to parse it if it
        // needs a number.
        params.putString("size", "" + size);
        promise.resolve(params);
    }

    @ReactMethod
    public void getNativeVersion(Promise promise) {
        // These values are fixed literals. They are not read from the package manager, so they
        // must be edited by hand to change what JavaScript sees.
        WritableMap params = Arguments.createMap();
        params.putString("versionName", "4.10.4");
        params.putInt("versionCode", 830);
        promise.resolve(params);
    }

    @ReactMethod
    public void call(String phoneNumber) {
        // Returns with no feedback when there is no activity. The permission prompt below also
        // needs the activity for its message text.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request((permissions, all) -> {
                    Intent phone_intent = new Intent(Intent.ACTION_CALL);
                    phone_intent.setData(Uri.parse("tel:" + phoneNumber));
                    getCurrentActivity().startActivity(phone_intent);
                });
    }

    @ReactMethod
    private void shareImageToWeChatMoments(String imagePath) {
        Log.e("分享图片到微信朋友圈", "shareImageToWeChatMoments==>" + imagePath);
        // PhotoBitmapUtils.getRealPath turns the Uri into a file path. The last argument chooses
        // the target: 1 is used for Moments and 0 for a single chat. The same pairing holds in the
        // three methods below.
        WXShare.shareImageWithMob(getCurrentActivity(), PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(imagePath)), 1);
    }

    @ReactMethod
    private void shareImageToWeChat(String imagePath) {
        Log.e("分享图片到微信好友", "shareImageToWeChat==>" + imagePath);
        WXShare.shareImageWithMob(getCurrentActivity(), PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(imagePath)), 0);
    }


    @ReactMethod
    private void shareImageUrlToWeChatMoments(String imageUrl) {
        Log.e("分享图片Url到微信朋友圈", "shareImageToWeChatMoments==>" + imageUrl);
        // The URL variant passes the remote address straight through, with no path conversion.
        WXShare.shareImageUrlWithMob(getCurrentActivity(), imageUrl, 1);
    }

    @ReactMethod
    private void shareImageUrlToWeChat(String imageUrl) {
        Log.e("分享图片Url到微信好友", "shareImageToWeChat==>" + imageUrl);
        WXShare.shareImageUrlWithMob(getCurrentActivity(), imageUrl, 0);
    }

    @ReactMethod
    private void shareImageToWeWork(ReadableMap params) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The image path is passed to WWMediaImage as given, with no Uri conversion. This differs
        // from the WeChat image methods above.
        String path = params.getString("imagePath");
        String agentId = params.getString("agentId");
        String corpId = params.getString("corpId");
        String schema = params.getString("schema");
        String secret = params.getString("secret");

        // The resource id of the application label. getString turns it into the app name that
        // WeWork shows as the sender.
        int nameRid = getCurrentActivity().getApplicationInfo().labelRes;

        IWWAPI iwwapi = WWAPIFactory.createWWAPI(getCurrentActivity());
        // The schema is registered on a new IWWAPI each call, so the value from JavaScript decides
        // the callback scheme for this share.
        iwwapi.registerApp(schema);
        WWMediaImage msg = new WWMediaImage();
        msg.fileName = "testName";
        msg.filePath = path;
        msg.appPkg = getCurrentActivity().getPackageName();
        msg.appName = getCurrentActivity().getString(nameRid);
        // The corp id is carried in appId and the agent id in agentId. Both come from JavaScript,
        // not from the class constants.
        msg.appId = corpId;
        msg.agentId = agentId;

        iwwapi.sendMessage(msg, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseResp) {
                if (baseResp instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseResp;
                }
            }
        });
    }

    @ReactMethod
    private void openWeChatApp() {
        WXShare.openApp(getCurrentActivity());
    }

    /**
     * Parses the OSS credentials from the initParams JSON with Gson and resolves each
     * comma-separated Uri to a file path. It then starts the upload inside the initOSS completion
     * callback. On success the promise resolves an array of {url} maps.
     */
    @ReactMethod
    public void uploadOtherFile(ReadableMap fileData, final Promise promise) {
        String fileName = fileData.getString("fileName");
        String uri = fileData.getString("uri");
        String initParams = fileData.getString("initParams");
        String bucketName = fileData.getString("bucketName");
        String aliYunHost = fileData.getString("aliYunHost");
        AliOssResponse aliOssResponse = CommUtil.getGson().fromJson(initParams, AliOssResponse.class);
        if (getCurrentActivity() == null) {
            return;
        }

        // BRANCH_NAME is a static field on WeShopALiOSS. Every upload method here overwrites it,
        // so overlapping uploads all see the value written last.
        WeShopALiOSS.BRANCH_NAME = fileName;

        Logger.d("url:" + uri);


        String[] uris = uri.split(",");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.length; i++) {
            String singleUri = uris[i];
            if (!TextUtils.isEmpty(singleUri)) {
                Logger.d("uri:" + singleUri);
                String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(singleUri));
                paths.add(path);
            }
        }
        // The overlay, the counter reset and the upload all run only after initOSS calls this
        // callback. Nothing is sent before the client is set up.
        WeShopALiOSS.getInstance().initOSS(getCurrentActivity(), aliOssResponse, bucketName, aliYunHost, () -> {
            ((BaseActivity) getCurrentActivity()).showLoading();
            // Every upload path in this module calls resetNumber on the shared singleton
            // immediately before starting an upload.
            WeShopALiOSS.getInstance().resetNumber();
            WeShopALiOSS.getInstance().upload(paths, true, false, new WeShopALiOSS.ListCallback() {
                @Override
                public void onProgressUpdate(long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(List<String> list, List<String> path) {
                    WritableArray mArray = Arguments.createArray();
                    // Each returned URL is wrapped as {url: ...} in the order the list gives, and
                    // the promise resolves before the overlay is dismissed.
                    for (String url : list) {
                        Logger.d("l:" + url);
                        WritableMap mMap = Arguments.createMap();
                        mMap.putString("url", url);
                        mArray.pushMap(mMap);
                    }
                    promise.resolve(mArray);
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }

                // This callback only dismisses the overlay. The promise is settled only by
                // onSuccess and onFailure.
                @Override
                public void onSuccessBean(List<RecordRean> list, List<String> path) {
                    ((BaseActivity) getCurrentActivity()).dismissLoading();

                }

                @Override
                public void onFailure() {
                    promise.reject("上传失败");
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }
            });
        });
    }

    /**
     * The promise is kept in mContactPromise and settled later in onActivityResult, or rejected
     * when the permission is refused. A second call before a result replaces the first promise.
     */
    @ReactMethod
    public void getContactInfo(Promise promise) {
        // With no activity the method returns before storing the promise, so the JavaScript caller
        // receives no result.
        if (getCurrentActivity() == null) {
            return;
        }

        //读取通讯录
        this.mContactPromise = promise;
        //检查读取通讯录是否允许了权限
        XXPermissions.with(getCurrentActivity())
                // 申请单个权限
                .permission(Permission.READ_CONTACTS)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "联系人权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您添加客户时使用您的联系人权限，以方便您快速添加姓名和联系电话";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // ACTION_PICK with Contacts.CONTENT_TYPE opens the system contact picker.
                        // The chosen contact arrives in mActivityEventListener under
                        // REQUESTCODE_LOAD_CONTACTS, because the React context forwards results
                        // from the current activity.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        getCurrentActivity().startActivityForResult(intent, REQUESTCODE_LOAD_CONTACTS);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A refusal rejects the stored promise. This is the only way this method
                        // settles the promise itself.
                        mContactPromise.reject("获取联系人权限失败");
                    }
                });

    }

    @ReactMethod
    public void finish() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> {
                // Integer.parseInt throws NumberFormatException for null or non-numeric text, so
                // both stored versions must be numeric strings. For example, a file version of 12
                // against a local version of 11 kills the process, and equal values just finish
                // the activity.
                int localRnFileVersion = Integer.parseInt(PreferencesHelper.getInstance().getLocalRnFileVersion());
                int localRnVersion = Integer.parseInt(PreferencesHelper.getInstance().getLocalRnVersion());
                Logger.d("localRnFileVersion:" + localRnFileVersion + "localRnVersion:" + localRnVersion);
                if (localRnFileVersion > localRnVersion) {
                    killAppProcess();
                } else {
                    getCurrentActivity().finish();
                }
            });
        }
    }

    /**
     * 根据thread，通过ActivityManager 获得所有程序的引用，为了全部退出，所以全部杀死
     */
    private void killAppProcess() {
        if (getCurrentActivity() == null) {
            return;
        }
        // The loop ends every listed process except this one, so this process is killed last,
        // after the loop has finished.
        ActivityManager mActivityManager = (ActivityManager) getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();

        //杀死所有的Process the mList
        for (ActivityManager.RunningAppProcessInfo rapi : mList) {
            if (rapi.pid != android.os.Process.myPid())
                android.os.Process.killProcess(rapi.pid);
        }
        //自杀
        android.os.Process.killProcess(android.os.Process.myPid());

        // Reached only if killProcess on this process's own pid returns before the process ends.
        System.exit(0);
    }

    @ReactMethod
    public void pickDateTime(final ReadableMap params, final Promise promise) {
        // Dates travel as epoch milliseconds in strings and are parsed with Long.parseLong.
        // Without "date" the picker opens at the current time.
        String title = params.getString("title");
        String dateStr = params.getString("date");
        Calendar selectCalendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            selectCalendar.setTime(new Date(Long.parseLong(dateStr)));
        }

        String minDateStr = "";
        String maxDateStr = "";
        Calendar minDateCalendar = Calendar.getInstance();
        // Starts at epoch zero. If only maxDate is given, the range passed to setRangDate runs
        // from epoch zero up to maxDate.
        minDateCalendar.setTime(new Date(0));
        Calendar maxDateCalendar;
        //时间选择器
        TimePickerBuilder builder = new TimePickerBuilder(getCurrentActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selection is resolved as {time: "<millis>"}, with the millisecond value held
                // as a string.
                WritableMap params = Arguments.createMap();
                params.putString("time", String.valueOf(date.getTime()));
                promise.resolve(params);
            }
        })
                .isDialog(true)
                .setDate(selectCalendar)
                .setTitleText(title)
                .setSubmitColor(0xFF5AC9D4);
        // minDate sets only the start. When maxDate is also present, setRangDate below receives
        // this same calendar as its lower bound.
        if (params.hasKey("minDate")) {
            minDateStr = params.getString("minDate");
            minDateCalendar.setTime(new Date(Long.parseLong(minDateStr)));
            //开始时间
            builder.setStartDate(minDateCalendar);
        }
        if (params.hasKey("maxDate")) {
            maxDateStr = params.getString("maxDate");
            //结束时间
            maxDateCalendar = Calendar.getInstance();
            maxDateCalendar.setTime(new Date(Long.parseLong(maxDateStr)));
            builder.setRangDate(minDateCalendar, maxDateCalendar);
        }
        if (params.hasKey("type")) {
            //设置时间类型
            int type = params.getInt("type");
            switch (type) {

                case 0:
                    //"年"
                {
                    builder.setType(new boolean[]{true, false, false, false, false, false, false});
                }
                break;
                case 1:
                    //"年月"
                {
                    builder.setType(new boolean[]{true, true, false, false, false, false, false});
                }
                break;
                case 2:
                    //"年月日"
                {
                    builder.setType(new boolean[]{true, true, true, false, false, false, false});
                }
                break;
                case 3:
                    //"年月日时"
                {
                    builder.setType(new boolean[]{true, true, true, true, false, false, false});
                }
                break;
                case 4:
                    //"年月日时分"
                {
                    builder.setType(new boolean[]{true, true, true, true, true, false, false});
                }
                break;
                case 5:
                    // "年月日时分秒"
                {
                    builder.setType(new boolean[]{true, true, true, true, true, true, false});
                }
                break;
                //年隐藏
                case 6:
                    //"月日"
                {
                    builder.setType(new boolean[]{false, true, true, false, false, false, false});
                }
                break;
                case 7:
                    // "月日时"
                {
                    builder.setType(new boolean[]{false, true, true, true, false, false, false});
                }
                break;
                case 8:
                    //"月日时分"
                {
                    builder.setType(new boolean[]{false, true, true, true, true, false, false});
                }
                break;
                case 9:
                    //"月日时分秒"
                {
                    builder.setType(new boolean[]{false, true, true, true, true, true, false});
                }
                break;
                //时分秒
                case 10:
                    //"时分"
                {
                    builder.setType(new boolean[]{false, false, false, true, true, false, false});
                }
                break;
                case 11:
                    // 时分秒"
                {
                    builder.setType(new boolean[]{false, false, false, true, true, true, false});
                }
                break;
                //分秒
                case 12:
                    // 分秒"
                {
                    // Case 12 has no break and runs into default, which breaks, so the flags set
                    // here are kept.
                    builder.setType(new boolean[]{false, false, false, false, true, true, false});
                }
                default:
                    break;
                // A case label after default is still matched by value, so 13 selects this branch
                // whatever the order of the labels.
                case 13:
                    //年，带周
                {
                    builder.setType(new boolean[]{true, false, false, false, false, false, true});
                }
                break;
            }

        }

        // Building happens on the calling thread, and show() displays the picker as a dialog
        // because of isDialog(true).
        PhoneTimePickerView pickerView = builder.build();
        pickerView.show();
    }

    @ReactMethod
    public void openShareDailog(String imgurl, final Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        Logger.d("accountmodule  openShareDailog===>" + imgurl);
        // The image Uri is converted to a file path before switching threads. Only the creation of
        // the dialog runs on the UI thread.
        String path = PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(imgurl));
        Logger.d("accountmodule  getRealPathFromUri===>" + path);
        getCurrentActivity().runOnUiThread(() -> {
            new ShareDialog(getCurrentActivity())
                    .setWechateData(path, false);
            // The promise resolves with true once the dialog object is created. It does not wait
            // for a share to finish.
            promise.resolve(true);
        });
    }


    @ReactMethod
    public void openShareDailog2(ReadableMap params) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The same flow as openShareDailog, but the WeWork agent id, corp id and schema are also
        // passed to the dialog, and no promise is returned.
        String path = PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(params.getString("posterUrl")));
        String agentId = params.getString("agentId");
        String corpId = params.getString("corpId");
        String schema = params.getString("schema");
        Logger.d("accountmodule  getRealPathFromUri===>" + path);
        getCurrentActivity().runOnUiThread(() -> new ShareDialog(getCurrentActivity())
                .setWechateData(path, false, agentId, corpId, schema));
    }

    /**
     * Handles only RESULT_OK. Other result codes, such as a cancelled pick, pass through without
     * touching mContactPromise.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.d("onActivityResult", "requestCode---=" + requestCode + "---resultCode---=" + resultCode + "---data---=" + data);

            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUESTCODE_LOAD_CONTACTS://联系人选择
                        if (data == null) {
                            break;
                        }
                        Uri reContactData = data.getData();
                        if (reContactData == null) {
                            break;
                        }
                        // The first row of the picked contact gives HAS_PHONE_NUMBER and _ID. The
                        // Phone constants hold the same column names as the Contacts table, so
                        // they can be read from this cursor.
                        Cursor cursor = getCurrentActivity().managedQuery(reContactData, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                            if (hasPhoneNumber > 0) {
                                // Pulls every phone row that belongs to the picked contact by
                                // filtering on CONTACT_ID.
                                Cursor phones = getCurrentActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                                while (phones.moveToNext()) {
                                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    String contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                    // Normalises the number. For example, "+86 123-4567" loses its
                                    // spaces, then "+86", then the dashes, giving "1234567". Each
                                    // replace removes every occurrence, not only a leading one.
                                    phoneNumber = phoneNumber.replace(" ", "");
                                    phoneNumber = phoneNumber.replace("+86", "");
                                    phoneNumber = phoneNumber.replace("-", "");
                                    if (mContactPromise != null) {
                                        // Resolves with "name-number", for example
                                        // "Contact-1234567". resolve is called once for each phone
                                        // row of the contact.
                                        mContactPromise.resolve(contactName + "-" + phoneNumber);
                                    }
                                }
                                // Closes the phones cursor. The managed cursor from managedQuery
                                // is left to the activity.
                                if (!phones.isClosed()) {
                                    phones.close();
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    @ReactMethod
    public void openWeChat(ReadableMap options) {
        String path = "";
        String userName = "";
        String shopId = "";
        // Null values are dropped during conversion, so a missing key makes getString throw
        // JSONException. That exception is caught below and the reads after it are skipped.
        JSONObject body = convertToJSONObject(options);
        try {
            shopId = body.getString("shopId");
            // path is built only after shopId has been read. For example, shopId "42" gives
            // "pages/index/index?shopId=42". If shopId is missing, path and userName both stay
            // empty.
            path = "pages/index/index?shopId=" + shopId;
            userName = body.getString("userName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("openWeChat  shopId===>" + shopId);
        Logger.d("openWeChat  path===>" + path);
        Logger.d("openWeChat  userName===>" + userName);
        Logger.d("getCurrentActivity()===>" + getCurrentActivity());
        WXShare.openMiniProgram(getCurrentActivity(), userName, path);
    }

    @ReactMethod
    public void openWeChatPath(ReadableMap options) {
        String path = "";
        String userName = "";
        JSONObject body = convertToJSONObject(options);
        try {
            // If "path" is missing, userName is not read either, and both reach openMiniProgram as
            // empty strings.
            path = body.getString("path");
            userName = body.getString("userName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("openWeChat  path===>" + path);
        Logger.d("openWeChat  userName===>" + userName);
        Logger.d("getCurrentActivity()===>" + getCurrentActivity());
        WXShare.openMiniProgram(getCurrentActivity(), userName, path);
    }

    /**
     * 分享微信小程序
     * 参数：title、description、url、imageUrl、path、userName、miniProgramType
     *
     * @param options
     */
    @ReactMethod
    public void shareWXMiniProgram(ReadableMap options) {
        String title = "";
        String url = "";
        String description = "";
        String thumbUrl = "";
        String path = "";
        String userName = "";
        int miniProgramType = 0;
        JSONObject body = convertToJSONObject(options);

        try {
            // The keys are read in order and share one try block. The first missing key leaves it
            // and every later field at its default. For example, a missing "url" also empties
            // thumbUrl, path and userName.
            title = body.getString("title");
            description = body.getString("description");
            url = body.getString("url");
            thumbUrl = body.getString("imageUrl");
            path = body.getString("path");
            userName = body.getString("userName");
            if (body.has("miniProgramType")) {
                // JavaScript numbers arrive as Double through toHashMap. JSONObject.getInt coerces
                // them, so 2.0 becomes 2, and without the key the type stays 0.
                miniProgramType = body.getInt("miniProgramType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("shareWXMiniProgram  title===>" + title);
        Logger.d("shareWXMiniProgram  description===>" + description);
        Logger.d("shareWXMiniProgram  url===>" + url);
        Logger.d("shareWXMiniProgram  imageUrl===>" + thumbUrl);
        Logger.d("shareWXMiniProgram  path===>" + path);
        Logger.d("shareWXMiniProgram  userName===>" + userName);
        Logger.d("shareWXMiniProgram  miniProgramType===>" + miniProgramType);
        Logger.d("getCurrentActivity()===>" + getCurrentActivity());
        WXShare.shareMiniProgramWithMob(getCurrentActivity(), userName, title, description, path, thumbUrl, url, miniProgramType);
    }

    @ReactMethod
    public void shareWXMiniProgramByPath(ReadableMap options) {
        String title = "";
        String url = "";
        String description = "";
        String imagePath = "";
        String path = "";
        String userName = "";
        int miniProgramType = 0;
        JSONObject body = convertToJSONObject(options);

        try {
            title = body.getString("title");
            description = body.getString("description");
            url = body.getString("url");
            imagePath = body.getString("imagePath");
            path = body.getString("path");
            userName = body.getString("userName");
            if (body.has("miniProgramType")) {
                miniProgramType = body.getInt("miniProgramType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("shareWXMiniProgram  title===>" + title);
        Logger.d("shareWXMiniProgram  description===>" + description);
        Logger.d("shareWXMiniProgram  url===>" + url);
        Logger.d("shareWXMiniProgram  imagePath===>" + imagePath);
        Logger.d("shareWXMiniProgram  path===>" + path);
        Logger.d("shareWXMiniProgram  userName===>" + userName);
        Logger.d("shareWXMiniProgram  miniProgramType===>" + miniProgramType);
        Logger.d("getCurrentActivity()===>" + getCurrentActivity());
        // Unlike shareWXMiniProgram, the thumbnail here is a local image. Its Uri is converted to
        // a file path before the call.
        WXShare.shareMiniProgramWithMobByPath(getCurrentActivity(), userName, title, description, path, PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(imagePath)), url, miniProgramType);
    }

    @ReactMethod
    public void shareWithWechatSession(ReadableMap options) {
        // Category 0 is the chat target and 1 is the timeline. shareArticleToWechat passes it
        // through unchanged.
        shareArticleToWechat(options, 0);
    }

    @ReactMethod
    public void shareWithWechatTimeline(ReadableMap options) {
        shareArticleToWechat(options, 1);
    }

    @ReactMethod
    public void shareWithQQ(ReadableMap options) {
        // Category 0 selects QQ and 1 selects QZone, passed unchanged to shareArticleToQQ.
        shareArticleToQQ(options, 0);
    }

    @ReactMethod
    public void shareWithQZone(ReadableMap options) {
        shareArticleToQQ(options, 1);
    }

    @ReactMethod
    public void shareWithWeWorkSession(ReadableMap options) {
        if (getCurrentActivity() == null) {
            return;
        }
        // A missing agentId is read as "no WeWork configuration": the user sees a toast and
        // nothing is shared.
        if (!options.hasKey("agentId")) {
            ToastUtil.showToast(getCurrentActivity(), "请在后台添加企业微信分享配置");
            return;
        }
        JSONObject body = convertToJSONObject(options);
        String shareTitle = "";
        if (options.hasKey("shareTitle")) {
            shareTitle = options.getString("shareTitle");
        }
        String description = "";
        if (options.hasKey("content")) {
            description = options.getString("content");
        }
        String imageUrl = "";
        if (options.hasKey("imageUrl")) {
            imageUrl = options.getString("imageUrl");
        }
        String shareUrl = "";
        if (options.hasKey("shareUrl")) {
            shareUrl = options.getString("shareUrl");
        }
        String agentId = options.getString("agentId");
        String corpId = options.getString("corpId");
        String schema = options.getString("schema");
        String secret = options.getString("secret");

        int nameRid = getCurrentActivity().getApplicationInfo().labelRes;
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(getCurrentActivity());
        // The schema from JavaScript is registered before the installed check, on a new IWWAPI
        // each call.
        iwwapi.registerApp(schema);
        if (iwwapi.isWWAppInstalled()) {
            //构造网页消息对象,设置跳转链接地址和标题
            WWMediaLink msg = new WWMediaLink();
            if (StringUtils.isEmpty(imageUrl)) {
                // Without an image URL, the thumbnail falls back to shareLogo.png in the app's
                // internal files directory.
                msg.thumbUrl = getCurrentActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/shareLogo.png";
            } else {
                msg.thumbUrl = imageUrl;
            }
            msg.webpageUrl = shareUrl;
            msg.title = shareTitle;
            if (TextUtils.isEmpty(description)) {
                // An empty content string is replaced with a fixed default description before
                // sending.
                description = "点击查看更多";
            }
            msg.description = description;
            msg.appPkg = getCurrentActivity().getPackageName();
            msg.appName = getCurrentActivity().getString(nameRid);
            msg.appId = corpId;
            msg.agentId = agentId;
            iwwapi.sendMessage(msg, new IWWAPIEventHandler() {
                @Override
                public void handleResp(BaseMessage baseResp) {
                    if (baseResp instanceof WWAuthMessage.Resp) {
                        WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseResp;
                    }
                }
            });
        } else {
            ToastUtil.showToast(getCurrentActivity(), "请安装企业微信");
        }
    }

    @ReactMethod
    public void shareMiniProgramToWW(ReadableMap options) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The same agentId gate as shareWithWeWorkSession. The other display fields are optional
        // and default to empty strings, and miniProgramType defaults to 0.
        if (!options.hasKey("agentId")) {
            ToastUtil.showToast(getCurrentActivity(), "请在后台添加企业微信分享配置");
            return;
        }
        String title = "";
        if (options.hasKey("title")) {
            title = options.getString("title");
        }
        String description = "";
        if (options.hasKey("description")) {
            description = options.getString("description");
        }
        String thumbUrl = "";
        if (options.hasKey("imageUrl")) {
            thumbUrl = options.getString("imageUrl");
        }
        String url = "";
        if (options.hasKey("url")) {
            url = options.getString("url");
        }
        String userName = "";
        if (options.hasKey("userName")) {
            userName = options.getString("userName");
        }
        String path = "";
        if (options.hasKey("path")) {
            path = options.getString("path");
        }
        int miniProgramType = 0;
        if (options.hasKey("miniProgramType")) {
            miniProgramType = options.getInt("miniProgramType");
        }
        String agentId = options.getString("agentId");
        String corpId = options.getString("corpId");
        String schema = options.getString("schema");
        String secret = options.getString("secret");

        // Every WeWork id and mini program field is forwarded to WXShare.shareMiniProgramToWW. No
        // installed check or result handling is done here.
        WXShare.shareMiniProgramToWW(getCurrentActivity(), agentId, corpId, schema, userName, title, description, path, thumbUrl, url, miniProgramType);
    }

    /**
     * Each of shareTitle, content, imageUrl and shareUrl is optional and defaults to an empty
     * string. Note the argument order: the click URL comes before the image URL.
     */
    private void shareArticleToWechat(ReadableMap options, int category) {
        if (getCurrentActivity() == null) {
            return;
        }
        String title = "";
        if (options.hasKey("shareTitle")) {
            title = options.getString("shareTitle");
        }
        String content = "";
        if (options.hasKey("content")) {
            content = options.getString("content");
        }
        String imageUrl = "";
        if (options.hasKey("imageUrl")) {
            imageUrl = options.getString("imageUrl");
        }
        String clickUrl = "";
        if (options.hasKey("shareUrl")) {
            clickUrl = options.getString("shareUrl");
        }

        WXShare.shareArticleWithMob(getCurrentActivity(), title, content, clickUrl, imageUrl, category);
    }

    /**
     * The same key handling as shareArticleToWechat, but it hands off to the QQ share routine with
     * category 0 or 1.
     */
    private void shareArticleToQQ(ReadableMap options, int category) {
        if (getCurrentActivity() == null) {
            return;
        }
        String title = "";
        if (options.hasKey("shareTitle")) {
            title = options.getString("shareTitle");
        }
        String content = "";
        if (options.hasKey("content")) {
            content = options.getString("content");
        }
        String imageUrl = "";
        if (options.hasKey("imageUrl")) {
            imageUrl = options.getString("imageUrl");
        }
        String clickUrl = "";
        if (options.hasKey("shareUrl")) {
            clickUrl = options.getString("shareUrl");
        }

        WXShare.shareArticleToQQWithMob(getCurrentActivity(), title, content, clickUrl, imageUrl, category);
    }

    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the output. The bytes are
        // written before any recycle, so recycling afterwards does not affect the result.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After recycle the caller's Bitmap can no longer be drawn. Pass true only when the
            // bitmap is not used again.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, for example "img" followed by the
        // millis value. A null type gives the millis value alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public Bitmap getBitmap(int res) {
        Drawable drawable = ContextCompat.getDrawable(getCurrentActivity().getApplicationContext(), res);
        Canvas canvas = new Canvas();
        // Sized from the drawable's intrinsic size. Drawables without one report -1, and
        // createBitmap rejects sizes of zero or less, so res must name a drawable with a fixed
        // size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null for a null map. Otherwise it copies each non-null entry of the
     * ReadableNativeMap into a JSONObject, so absent and null keys look the same to callers.
     */
    private JSONObject convertToJSONObject(ReadableMap map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        // The cast requires the bridge to pass a ReadableNativeMap. toHashMap converts JavaScript
        // numbers to Double and nested objects to Java collections.
        HashMap<String, Object> hashMap = ((ReadableNativeMap) map).toHashMap();
        for (String key : hashMap.keySet()) {
            if (key == null || hashMap.get(key) == null) {
                continue;
            }
            try {
                json.put(key, hashMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @ReactMethod
    public void getUserInfo(final Promise promise) {
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        if (userBean == null) {
            // Rejects when no user is stored, so JavaScript can tell that nobody is logged in.
            promise.reject("登录信息为空");
            return;
        }
        promise.resolve(getWriteAbleUser(userBean));
    }

    @ReactMethod
    public void saveWdToken(String wdToken) {
        // Stores the token through PreferencesHelper. No value is returned to JavaScript.
        PreferencesHelper.getInstance().setWdToken(wdToken);
    }

    private WritableMap getWriteAbleUser(UserBean userBean) {
        WritableMap map = Arguments.createMap();
        map.putString("userName", userBean.getUserName());
        map.putString("userType", userBean.getUserType());
        map.putString("deviceToken", userBean.getDeviceToken());
        // Concatenating with "" makes numbers into text, for example 15 becomes "15", and makes a
        // null into the string "null".
        map.putString("userId", "" + userBean.getUserId());
        map.putString("mobile", userBean.getMobile());
        map.putInt("isInner", userBean.getIsInner());
        map.putString("iconUrl", userBean.getIconUrl());
        map.putString("roleName", userBean.getRoleName());
        map.putString("agencyAccessUrl", userBean.getAgencyAccessUrl());
        map.putString("authorization", userBean.getAuthorization());
        map.putString("mobileInfo", userBean.getMobileInfo());
        map.putString("version", userBean.getVersion());
        map.putString("dataSrc", userBean.getDataSrc());
        map.putString("userUUID", userBean.getUserUUID());
        // JavaScript receives the display name under the key firstName.
        map.putString("firstName", userBean.getDisplayName());
        WritableMap organ = Arguments.createMap();
        // getOrgan() is dereferenced four times with no null check, so the stored user must have
        // an organ.
        organ.putString("organizationId", "" + userBean.getOrgan().getOrganization_id());
        organ.putString("organname", "" + userBean.getOrgan().getOrganname());
        organ.putString("wuOuId", "" + userBean.getOrgan().getWuOuId());
        organ.putString("wuOuName", "" + userBean.getOrgan().getWuOuName());
        map.putMap("organ", organ);

        map.putString("defaultRole", userBean.getDefaultRole());
        map.putString("defaultFlbPmcProjectId", userBean.getDefaultFlbPmcProjectId());
        map.putString("defaultDlPmcProjectId", userBean.getDefaultDlPmcProjectId());
        map.putString("defaultFlbProjectId", userBean.getDefaultFlbProjectId());
        map.putString("defaultFlbProjectName", userBean.getDefaultFlbProjectName());
        map.putString("defaultDlProjectId", userBean.getDefaultDlProjectId());
        map.putString("defaultDlProjectName", userBean.getDefaultDlProjectName());
        map.putString("defaultZxShopId", userBean.getDefaultZxShopId());
        map.putString("defaultZxShopName", userBean.getDefaultZxShopName());
        map.putString("defaultRoleId", userBean.getDefaultRoleId());
        map.putString("defaultRoleCode", userBean.getDefaultRoleCode());
        map.putString("defaultRoleName", userBean.getDefaultRoleName());
        map.putString("bizLineCode", userBean.getBizLineCode());
        map.putString("defaultBuildName", userBean.getDefaultBuildName());
        map.putString("defaultProjectCode", userBean.getDefaultProjectCode());

        // A null role id list becomes an empty array, so roleIds is always present for JavaScript.
        WritableArray array = Arguments.createArray();
        if (userBean.getRoleIds() != null) {
            for (String item : userBean.getRoleIds()) {
                array.pushString(item);
            }
        }
        map.putArray("roleIds", array);
        return map;
    }

    @ReactMethod
    public void uploadAnyFile(ReadableMap params, final Callback callback) {
        UploadFileParams uploadFileParams = new UploadFileParams();
        //最大数量
        if (params.hasKey("maxFileCount")) {
            // Each limit is optional. Keys that are not given leave UploadFileParams at its own
            // defaults.
            uploadFileParams.setMaxFileCount(params.getInt("maxFileCount"));
        }
        //单文件大小上限
        if (params.hasKey("maxFileSize")) {
            uploadFileParams.setMaxFileSize(params.getInt("maxFileSize"));
        }
        //文件后缀类型
        if (params.hasKey("fileTypes")) {
            uploadFileParams.setFileTypes(params.getString("fileTypes"));
        }
        // Bucket name，未传时取系统配置
        if (params.hasKey("bucketName")) {
            uploadFileParams.setBucketName(params.getString("bucketName"));
        } else {
            // Without bucketName, the system configs must contain ALI_BUCKET_NAME, otherwise the
            // getValue call fails.
            uploadFileParams.setBucketName(PreferencesHelper.getInstance().getSystemConfigs().get("ALI_BUCKET_NAME").getValue());
        }
        // 自定义 文件分类存放文件夹
        if (params.hasKey("dir")) {
            uploadFileParams.setDir(params.getString("dir"));
        }
        // Picking and uploading are handed to FileUpload, which reports through the JavaScript
        // callback. The current activity must be a BaseActivity for this cast.
        FileUpload upload = new FileUpload(mRAC, (BaseActivity) getCurrentActivity(), callback);
        upload.pickFile(uploadFileParams);
    }

    @ReactMethod
    public void requestStoragePermission(Callback callback) {
        //申请存储权限
        XXPermissions.with(getCurrentActivity()).permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return ("存储权限");
                    }

                    @Override
                    public String getMessage() {
                        return (getCurrentActivity().getString(R.string.app_name) + "将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限");
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The callback is invoked from here only when every permission in the
                        // storage group is granted. A partial grant does not invoke it from this
                        // branch.
                        if (all) {
                            callback.invoke(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never marks a permanent refusal. In that case the user is told to grant
                        // the permission by hand, and the same text goes to JavaScript as the
                        // second argument.
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予存储权限");
                            callback.invoke(false, "被永久拒绝授权，请手动授予存储权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取存储权限失败");
                            callback.invoke(false, "获取存储权限失败");
                        }
                    }
                });
    }

    @ReactMethod
    public void requestLocationPermission(Callback callback) {
        //申请定位权限
        XXPermissions.with(getCurrentActivity()).permission(Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return ("定位权限");
                    }

                    @Override
                    public String getMessage() {
                        return (getCurrentActivity().getString(R.string.app_name) + "将在您选择城市、考勤打卡时使用您的定位权限，以方便您选择当前定位的城市、进行打卡签到");
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The same reply pattern as requestStoragePermission: true when granted in
                        // full, or false plus a message on refusal.
                        if (all) {
                            callback.invoke(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予定位权限");
                            callback.invoke(false, "被永久拒绝授权，请手动授予定位权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取定位权限失败");
                            callback.invoke(false, "获取定位权限失败");
                        }
                    }
                });
    }

    @ReactMethod
    public void previewFile(ReadableMap params) {
        // The cast comes before the null check, and a null reference passes the cast, so only a
        // non-null activity that is not a BaseActivity throws here.
        BaseActivity mActivity = (BaseActivity) getCurrentActivity();
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The permission request starts from the UI thread. Download and open happen only
                // after a full grant.
                XXPermissions.with(mActivity).permission(Permission.Group.STORAGE)
                        .interceptor(new PermissionInterceptor() {
                            @Override
                            public String getTitle() {
                                return ("存储权限");
                            }

                            @Override
                            public String getMessage() {
                                return (mActivity.getString(R.string.app_name) + "将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限");
                            }
                        })
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    String fileUrl = params.getString("url");
                                    String fileName = params.getString("name");
                                    if (!TextUtils.isEmpty(fileUrl)) {
                                        // The file is cached in the public Downloads directory
                                        // under the name from JavaScript. An existing file with
                                        // that name is opened without downloading the URL again.
                                        String downloadsPath = PathUtils.getExternalDownloadsPath();
                                        String filePath = downloadsPath + "/" + fileName;
                                        // Names such as "../x.pdf" resolve outside Downloads and
                                        // end the method silently, before any download or open.
                                        if (!isInsideDirectory(new File(downloadsPath), new File(filePath))) {
                                            return;
                                        }
                                        if (FileUtils.isExist(filePath)) {
                                            openFile(mActivity, new File(filePath));
                                        } else {
                                            HttpRequestUtils.getInstance().downLoadAsyn(fileUrl, filePath,
                                                    new HttpRequestUtils.ResultCallback() {
                                                        @Override
                                                        public void onError(Request request, Exception e) {
                                                            mActivity.dismissLoading();
                                                            ToastUtil.showToast(mActivity, "下载失败，请重试");
                                                        }

                                                        @Override
                                                        public void onResponse(Object response) {
                                                            mActivity.dismissLoading();
                                                            openFile(mActivity, new File(filePath));
                                                        }

                                                        @Override
                                                        public void onProgress(int progress) {
                                                            // Each progress tick shows the overlay again with
                                                            // the percentage. Both onResponse and onError
                                                            // dismiss it.
                                                            mActivity.showLoading("下载中..." + progress + "%");
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    ToastUtil.showToast(mActivity, "被永久拒绝授权，请手动授予存储权限");
                                } else {
                                    ToastUtil.showToast(mActivity, "获取存储权限失败");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The separator is added so
     * that "/d/Download2/a" does not count as inside "/d/Download". Any IOException returns false.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile(Activity activity, File file) {
        // The MIME type comes from the content resolver for this Uri. The read grant lets the
        // viewing app open it, and NEW_TASK is added to the intent.
        Uri uri = UriUtils.file2Uri(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
        activity.startActivity(intent);
    }

    @ReactMethod
    public void douyinAuth(ReadableMap params) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The scope defaults to user_info unless JavaScript supplies one. The state is a fixed
        // string.
        String scope = "user_info";
        if (params.hasKey("scope")) {
            scope = params.getString("scope");
        }
        // The factory is created before getConfig is read on the next lines, because the client
        // key comes from that config.
        DouYinOpenApiFactory.create(getCurrentActivity());
        Authorization.Request request = new Authorization.Request();
        request.scope = scope;
        request.state = "sampleco";

        AuthImpl mAuthImpl = new AuthImpl(DouYinOpenApiFactory.getConfig().clientKey);
        // Names the target app package and activities for native authorisation. The result is not
        // handled in this method.
        mAuthImpl.authorizeNative(getCurrentActivity(), request,
                "com.ss.android.ugc.aweme",
                "openauthorize.AwemeAuthorizedActivity",
                "douyinapi.DouYinEntryActivity",
                "opensdk-china-external",
                "0.1.9.6");
    }

    //授权用的回调接口
    final ILoginListener loginListener =
            new ILoginListener() {
                @Override
                public void onSuccess(InternalResponse response) {
                    sendEvent("WESHOP_DOUYIN_AUTH_EVENT", getParams(response.getCode(), response.getErrorMsg()));
                }

                @Override
                public void onFailed(String state, int authErrCode, String errMsg) {
                    sendEvent("WESHOP_DOUYIN_AUTH_EVENT", getParams("", errMsg));
                }

                @Override
                public void onCancel() {
                    sendEvent("WESHOP_DOUYIN_AUTH_EVENT", getParams("", "取消授权"));
                }
            };

    @ReactMethod
    public void kuaishouAuth(ReadableMap params) {
        if (getCurrentActivity() == null) {
            return;
        }
        //判断是否安装要执行登录分支的客户端和平台是否支持该分支
        if (validateKwaiSupport("kwai_app")) {
            //app登录
            appLogin("kwai_app");
        } else if (validateKwaiSupport("nebula_app")) {
            //app登录
            appLogin("nebula_app");
        } else {
            //h5登录
            h5Login();
        }
    }

    /**
     * 判断手机是否安装应用和平台是否支持登录的API
     *
     * @param platform 平台名
     * @return 是否支持
     */
    private boolean validateKwaiSupport(String platform) {
        //判断是否安装该客户端
        ArrayList<String> installedList =
                KwaiPlatformUtil.validateAppInstalled(
                        getCurrentActivity(),
                        new String[]{
                                platform
                        });
        // An empty list means the app is not installed, so matchSupportAPI is not called.
        if (installedList.isEmpty()) {
            return false;
        }
        //判断该平台是否支持
        ArrayList<String> list =
                KwaiPlatformUtil.matchSupportAPI(
                        getCurrentActivity(),
                        installedList);
        return !list.isEmpty();
    }

    /**
     * app登录
     */
    private void appLogin(String platform) {
        // Login type 1 is used for app login and is limited to the platform checked in
        // validateKwaiSupport. The auth mode "code" asks for a code, which onSuccess forwards.
        KwaiAuthRequest kwaiAuthRequest = new KwaiAuthRequest.Builder()
                .setState("sampleco")
                .setAuthMode("code")
                .setLoginType(1)
                .setPlatformArray(new String[]{
                        platform
                })
                .build();
        KwaiAuthAPI.getInstance().sendRequest(getCurrentActivity(), kwaiAuthRequest, loginListener);
    }

    /**
     * h5登录
     */
    private void h5Login() {
        // Login type 2 without a platform array is the fallback when no supported Kwai app is
        // installed.
        KwaiAuthRequest kwaiAuthRequest = new KwaiAuthRequest.Builder()
                .setState("sampleco")
                .setAuthMode("code")
                .setLoginType(2)
                .build();
        KwaiAuthAPI.getInstance().sendRequest(getCurrentActivity(), kwaiAuthRequest, loginListener);
    }

    /**
     * Every authorisation event carries code, type and error as strings, and type is always "24".
     */
    private WritableMap getParams(String authCode, String errorMsg) {
        WritableMap params = Arguments.createMap();
        params.putString("code", authCode);
        params.putString("type", "24");
        params.putString("error", errorMsg);
        return params;
    }


    /**
     * 上传图片
     *
     * @param fileData
     * @param promise
     */
    @ReactMethod
    public void uploadImage(ReadableMap fileData, final Promise promise) {
        // The same flow as uploadOtherFile: comma-separated Uris, empty entries skipped, and the
        // promise resolves an array of {url} maps. Here the folder comes from the folderName key.
        String folderName = fileData.getString("folderName");
        String uri = fileData.getString("uri");
        String initParams = fileData.getString("initParams");
        String bucketName = fileData.getString("bucketName");
        String aliYunHost = fileData.getString("aliYunHost");
        AliOssResponse aliOssResponse = CommUtil.getGson().fromJson(initParams, AliOssResponse.class);
        if (getCurrentActivity() == null) {
            return;
        }
        WeShopALiOSS.BRANCH_NAME = folderName;
        Logger.d("url:" + uri);
        String[] uris = uri.split(",");
        List<String> paths = new ArrayList<>();
        for (String singleUri : uris) {
            if (TextUtils.isEmpty(singleUri)) {
                continue;
            }
            Logger.d("uri:" + singleUri);
            String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(singleUri));
            paths.add(path);
        }
        WeShopALiOSS.getInstance().initOSS(getCurrentActivity(), aliOssResponse, bucketName, aliYunHost, () -> {
            ((BaseActivity) getCurrentActivity()).showLoading();
            WeShopALiOSS.getInstance().resetNumber();
            WeShopALiOSS.getInstance().upload(paths, true, false, new WeShopALiOSS.ListCallback() {
                @Override
                public void onSuccess(List<String> list, List<String> path) {
                    WritableArray mArray = Arguments.createArray();
                    for (String url : list) {
                        Logger.d("l:" + url);
                        WritableMap mMap = Arguments.createMap();
                        mMap.putString("url", url);
                        mArray.pushMap(mMap);
                    }
                    promise.resolve(mArray);
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }

                // Left empty: only onSuccess and onFailure settle the promise.
                @Override
                public void onSuccessBean(List<RecordRean> list, List<String> path) {
                }

                @Override
                public void onFailure() {
                    promise.reject("上传失败");
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }

                @Override
                public void onProgressUpdate(long currentSize, long totalSize) {
                }
            });
        });
    }

    /**
     * 上传视频
     */
    @ReactMethod
    public void uploadVideo(ReadableMap params, final Promise promise) {
        String folderName = params.getString("folderName");
        String uri = params.getString("uri");
        String initParams = params.getString("initParams");
        String bucketName = params.getString("bucketName");
        String aliYunHost = params.getString("aliYunHost");
        AliOssResponse aliOssResponse = CommUtil.getGson().fromJson(initParams, AliOssResponse.class);
        if (getCurrentActivity() == null) {
            return;
        }
        if (uri != null && uri.startsWith("file://")) {
            uri = uri.replace("file://", "");
        }
        WeShopALiOSS.BRANCH_NAME = folderName;
        String videoPath = FileUtils.getRealFilePath(getCurrentActivity(), Uri.parse(uri));
        Logger.d("videoPath:" + videoPath);
        List<String> paths = new ArrayList<>();
        paths.add(videoPath);
        WeShopALiOSS.getInstance().initOSS(getCurrentActivity(), aliOssResponse, bucketName, aliYunHost, () -> {
            // No overlay is shown before upload. onProgressUpdate shows it with the percentage and
            // it is dismissed when the upload ends.
            WeShopALiOSS.getInstance().resetNumber();
            WeShopALiOSS.getInstance().upload(paths, false, false, new WeShopALiOSS.ListCallback() {
                @Override
                public void onSuccess(List<String> list, List<String> path) {
                    WritableMap mMap = Arguments.createMap();
                    // Only the first returned URL is used, resolved as {videoUrl: ...}.
                    mMap.putString("videoUrl", list.get(0));
                    promise.resolve(mMap);
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }

                @Override
                public void onSuccessBean(List<RecordRean> list, List<String> path) {
                }

                @Override
                public void onFailure() {
                    promise.reject("上传失败");
                    ((BaseActivity) getCurrentActivity()).dismissLoading();
                }

                @Override
                public void onProgressUpdate(long currentSize, long totalSize) {
                    // A totalSize of 0 reaches getPercent, whose stated precondition forbids it.
                    String per = getPercent(currentSize, totalSize);
                    ((BaseActivity) getCurrentActivity()).showLoading("上传中" + per);
                }
            });
        });
    }

    /**
     * 上传文件
     *
     * @param fileData
     * @param promise
     */
    @ReactMethod
    public void uploadFile(ReadableMap fileData, final Promise promise) {
        // Uses uploadFile and ListCallback2, which also report the file index. The second set of
        // overlay methods, showLoading2 and dismissLoading2, keeps this progress apart from the
        // ordinary overlay.
        String folderName = fileData.getString("folderName");
        String uri = fileData.getString("uri");
        String initParams = fileData.getString("initParams");
        String bucketName = fileData.getString("bucketName");
        String aliYunHost = fileData.getString("aliYunHost");
        AliOssResponse aliOssResponse = CommUtil.getGson().fromJson(initParams, AliOssResponse.class);
        if (getCurrentActivity() == null) {
            return;
        }
        WeShopALiOSS.BRANCH_NAME = folderName;

        Logger.d("url:" + uri);


        String[] uris = uri.split(",");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.length; i++) {
            String singleUri = uris[i];
            if (!TextUtils.isEmpty(singleUri)) {
                Logger.d("uri:" + singleUri);
                String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(singleUri));
                paths.add(path);
            }
        }
        WeShopALiOSS.getInstance().initOSS(getCurrentActivity(), aliOssResponse, bucketName, aliYunHost, () -> {
            ((BaseActivity) getCurrentActivity()).showLoading2("获取配置");
            WeShopALiOSS.getInstance().resetNumber();
            WeShopALiOSS.getInstance().uploadFile(paths, false, false, new WeShopALiOSS.ListCallback2() {

                @Override
                public void onSuccess(List<String> list, List<String> path) {
                    WritableArray mArray = Arguments.createArray();
                    for (String url : list) {
                        Logger.d("l:" + url);
                        WritableMap mMap = Arguments.createMap();
                        mMap.putString("url", url);
                        mArray.pushMap(mMap);
                    }
                    promise.resolve(mArray);
                    ((BaseActivity) getCurrentActivity()).dismissLoading2();
                }

                @Override
                public void onSuccessBean(List<RecordRean> list, List<String> path) {
                    ((BaseActivity) getCurrentActivity()).dismissLoading2();

                }

                @Override
                public void onFailure() {
                    promise.reject("上传失败");
                    ((BaseActivity) getCurrentActivity()).dismissLoading2();
                }

                @Override
                public void onProgressUpdate(long currentSize, long totalSize, int currentFile, int totalFile) {
                    // currentFile counts from zero, so it is shown plus one. For example, file 0
                    // of 3 at 512 of 1024 bytes shows "1/3", a new line, and "50%" after the
                    // upload text.
                    String per = getPercent(currentSize, totalSize);
                    ((BaseActivity) getCurrentActivity()).showLoading2(((currentFile + 1) + "/" + totalFile + "\n" + "上传中" + per));
                }
            });
        });
    }

    /**
     * 获取百分比
     *
     * @param done 已完成
     * @param total 总数
     * @return String
     */
    final String getPercent(long done, long total) {
        // Precondition: total must not be zero, because BigDecimal.divide throws ArithmeticException
        // on a zero divisor. The ratio is rounded half-up to two decimals before it is scaled to a
        // percentage. For example, 1 of 4 gives 0.25, which becomes "25%", and 2 of 3 gives 0.67.
        BigDecimal b1 = new BigDecimal(done);
        BigDecimal b2 = new BigDecimal(total);
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue() + "%";
    }

    @ReactMethod
    public void setNavBarVisibility(boolean isVisible) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The call does nothing on devices without a navigation bar. The change itself runs on the
        // UI thread.
        if (BarUtils.isSupportNavBar()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BarUtils.setNavBarVisibility(getCurrentActivity(), isVisible);
                }
            });
        }
    }

    @ReactMethod
    public void getNavBarHeight(Callback callback) {
        if (getCurrentActivity() == null) {
            // Replies 0 when there is no activity, so the callback is invoked in every case.
            callback.invoke(0);
            return;
        }
        int navigationBarHeight = StatusBarUtil.getNavigationBarHeight(getCurrentActivity());
        callback.invoke(navigationBarHeight);
    }
}
