/*
 * Carries React Native JavaScript calls into native Android screens, sharing and speech input.
 * Most bridge methods first check for a current activity. Map arguments go through
 * convertToJSONObject into a fastjson JSONObject, are read by key, and are handed to the web-view,
 * document-preview, sales-list or share helpers. The constructor stores the bridge context in the
 * static mRAC, which lets the static sendEvent overloads push device events to JavaScript once any
 * instance exists. finish compares two stored version numbers and either closes the activity or
 * kills the app's processes. Speech results return through a Promise that is resolved from the
 * recognizer callback.
 */
package com.rallevel.agencyplus.rn.jump;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.rallevel.agencyplus.bean.StartJumpByOtherAppEvent;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.schedule.SalerListActivity;
import com.rallevel.agencyplus.mvp.web.ChooseOutFieldBean;
import com.rallevel.agencyplus.mvp.web.TbsReaderActivity;
import com.rallevel.agencyplus.mvp.web.WebViewActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PhotoBitmapUtils;
import com.rallevel.agencyplus.utils.SpeechRecognizerTool;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.WXShare;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JumpModule extends ReactContextBaseJavaModule {
    /**
     * 企业微信 appid
     */
    private static final String APPID = "YOUR_WEWORK_APP_ID";
    /**
     * 本APP允许调用的scheme
     */
    private static final String SCHEMA = "YOUR_WEWORK_SCHEMA";
    /**
     * AGENTID is put on every WeWork image and link message built here, next to APPID, while
     * SCHEMA is what each share registers with the WeWork SDK.
     */
    private static final String AGENTID = "YOUR_WEWORK_AGENT_ID";
    /**
     * Holds the recognizer built by toBaiduSpeech so that its result callback can destroy it; each
     * call replaces the previous instance.
     */
    private SpeechRecognizerTool mSpeechRecognizerTool;

    /**
     * Static so the static sendEvent methods can reach the bridge; it stays null until the first
     * instance is built, and each new instance overwrites it with its own context.
     */
    private static ReactApplicationContext mRAC;

    public JumpModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this exact name.
        return "JumpModule";
    }

    @ReactMethod
    public void toWebView(String url) {
        if (getCurrentActivity() == null) {
            return;
        }
        WebViewActivity.toActivityResult(getCurrentActivity(), url);
    }

    /**
     * 跳转WebView其他样式
     *
     * @param properties
     */
    @ReactMethod
    public void toNavigationWebView(ReadableMap properties) {
        if (getCurrentActivity() == null) {
            return;
        }

        // Copies the non-null entries of the bridge map into a JSONObject so the fields can be
        // read by key with fastjson getters.
        JSONObject jsonObject = convertToJSONObject(properties);
        Logger.e("分享到朋友圈=properties====》" + jsonObject.toString());
        // These empty defaults survive only for fields that the try block never reaches.
        String url = "";
        String title = "";
        String content = "";
        String imagUrl = "";
        boolean shareTag = false;
        String shareUrl = "";
        String shareTitle = "";
        String shareArticleId = "";
        String cmsContentId = "";
        // An absent key reads as null (shareTag as false). Only a shareTag that is no boolean
        // throws JSONException, which skips the remaining reads.
        try {
            url = jsonObject.getString("url");
            title = jsonObject.getString("title");
            content = jsonObject.getString("content");
            imagUrl = jsonObject.getString("imageUrl");
            shareTag = jsonObject.getBooleanValue("shareTag");
            shareUrl = jsonObject.getString("shareUrl");
            shareTitle = jsonObject.getString("shareTitle");
            shareArticleId = jsonObject.getString("shareArticleId");
            cmsContentId = jsonObject.getString("cmsContentId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e("分享到朋友圈=url====》" + url);
        Logger.e("分享到朋友圈=title====》" + title);
        Logger.e("分享到朋友圈=imagUrl====》" + imagUrl);
        Logger.e("分享到朋友圈=shareTag====》" + shareTag);
        // Forwards the nine values plus a constant true as the fifth argument; null values from
        // absent keys are passed on unchanged.
        WebViewActivity.toActivityResult(getCurrentActivity(), url, title, content, true, shareTag, imagUrl, shareUrl, shareTitle, shareArticleId,cmsContentId);
    }

    /**
     * 带参数跳转webView
     *
     * @param url    跳转的url
     * @param params 参数
     */
    @ReactMethod
    public void toWebViewWithParams(String url, String params) {
        if (getCurrentActivity() == null) {
            return;
        }
        // params is forwarded as one opaque string and is not parsed here.
        WebViewActivity.toActivity(getCurrentActivity(), url, params);
    }

    /**
     * 预览excel
     *
     * @param path excel网络地址
     */
    @ReactMethod
    public void previewExcel(String path) {
        if (getCurrentActivity() == null) {
            return;
        }
        TbsReaderActivity.toActivity(getCurrentActivity(), path);
    }

    /**
     * rn跳转原生功能
     *
     * @param readableMap 客户信息
     * @param from        来源
     */
    @ReactMethod
    public void toSaleList(ReadableMap readableMap, String from) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The cast to ReadableNativeMap gives access to toHashMap. The map then goes through
        // fastjson JSON text so that Gson can fill matching WsCusInfoBean fields by key.
        Map hashMap = ((ReadableNativeMap) readableMap).toHashMap();
        JSONObject jsonObject = new JSONObject(hashMap);
        String jsonString = jsonObject.toJSONString();
        WsCusInfoBean wsCusInfoBean = CommUtil.getGson().fromJson(jsonString, WsCusInfoBean.class);
        SalerListActivity.toActivity(getCurrentActivity(), wsCusInfoBean, from);
    }

    @ReactMethod
    public void getOutFiledProjectInfo(Promise promise) {
        // Resolves with an empty map instead of rejecting when no project is stored, so JavaScript
        // detects this case by a missing projectId; this method needs no activity.
        ChooseOutFieldBean projectInfo = PreferencesHelper.getInstance().getWcProjectInfo();
        if (projectInfo != null) {
            WritableMap map = Arguments.createMap();
            map.putString("projectId", projectInfo.getProjectId());
            map.putString("projectName", projectInfo.getProjectName());
            promise.resolve(map);
        } else {
            promise.resolve(Arguments.createMap());
        }
    }

    @ReactMethod
    public void finish() {
        if (getCurrentActivity() != null) {
            // The version check and the finish run on the UI thread, not on the bridge's module
            // thread that invokes this method.
            getCurrentActivity().runOnUiThread(() -> {
                // Both stored versions must be numeric strings, or parseInt throws
                // NumberFormatException. Example: getLocalRnFileVersion "12" and getLocalRnVersion
                // "11" give 12 > 11, so every app process is killed instead of only this activity
                // closing.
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

    @ReactMethod
    public void startJumpByOtherApp() {
        // Posts an event on the app's RxBus for its subscribers to handle; no activity check is
        // needed.
        RxBusUtils.getDefault().post(new StartJumpByOtherAppEvent());
    }

    /**
     * 向js发送事件
     *
     * @param eventName 事件名称
     * @param params    发送参数
     */
    public static void sendEvent(String eventName, WritableMap params) {
        // Does nothing before a JumpModule has been built. IllegalStateException from getJSModule
        // or emit is caught and printed, so the event is dropped and the caller does not fail.
        if (mRAC != null) {
            try {
                mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void toBaiduSpeech(final Promise promise) {
        if (getCurrentActivity() == null) {
            // Returns without resolving the promise when no activity is attached.
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new recognizer is created on the UI thread for each call. The promise is
                // resolved with {speechValue: results} in onResults, and the tool is then
                // destroyed.
                mSpeechRecognizerTool = new SpeechRecognizerTool(getCurrentActivity());
                mSpeechRecognizerTool.createTool();
                mSpeechRecognizerTool.startASR(new SpeechRecognizerTool.ResultsCallback() {
                    @Override
                    public void onResults(String results) {
                        Logger.e("百度语音返回==〉" + results);
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("speechValue", results);
                        promise.resolve(writableMap);
                        mSpeechRecognizerTool.destroyTool();
                    }
                });
            }
        });

    }

    /**
     * 向js发送事件
     *
     * @param eventName 事件名称
     * @param params    发送参数
     */
    public static void sendEvent(String eventName, String params) {
        // Unlike the WritableMap overload, this one skips emit when getJSModule returns null and
        // does not catch IllegalStateException.
        if (mRAC != null) {
            DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            if (jsModule != null) {
                jsModule.emit(eventName, params);
            }
        }
    }

    @ReactMethod
    public void updateRNTopPage(String name, Promise promise) {
    }

    /**
     * 将ReadableMap转化为JSONObject
     */
    private JSONObject convertToJSONObject(ReadableMap readableMap) {
        // A null map yields null rather than an empty object.
        if (readableMap == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        // toHashMap exists on ReadableNativeMap, not on the ReadableMap interface, so the argument
        // must be the bridge's native map implementation.
        Map hashMap = ((ReadableNativeMap) readableMap).toHashMap();
        Iterator iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // Null keys and null values are skipped, so a null entry reads back exactly like an
            // absent one. Example: {title: null, url: "a"} yields a JSONObject with only url.
            if (key == null || hashMap.get(key) == null) {
                continue;
            }
            try {
                jsonObject.put(key, hashMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 分享图片到微信 好友
     *
     * @param shareImagePath 图片路径
     */
    @ReactMethod
    private void shareImageToWeChat(String shareImagePath) {
        Log.e("分享图片到微信好友", "shareImageToWeChat==>" + shareImagePath);
        // The path string is turned into a Uri and then into a file path by getRealPath before
        // sharing. Scene 0 here is the chat target, and shareImageToWeChatMoments passes 1 for
        // moments.
        WXShare.shareImageWithMob(getCurrentActivity(), PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(shareImagePath)), 0);
    }

    /**
     * 分享图片到微信 朋友圈
     *
     * @param shareImagePath 图片路径
     */
    @ReactMethod
    private void shareImageToWeChatMoments(String shareImagePath) {
        Log.e("分享图片到微信朋友圈", "shareImageToWeChatMoments==>" + shareImagePath);
        WXShare.shareImageWithMob(getCurrentActivity(), PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(shareImagePath)), 1);
    }

    @ReactMethod
    public void shareWithWechatSession(ReadableMap readableMap) {
        // Scene 0 sends to a chat session, and shareWithWechatTimeline passes 1 for the timeline;
        // both go through shareArticleToWechat.
        shareArticleToWechat(readableMap, 0);
    }

    @ReactMethod
    public void shareWithWechatTimeline(ReadableMap readableMap) {
        shareArticleToWechat(readableMap, 1);
    }

    /**
     * 分享文字到微信
     *
     * @param shareTxt 文字内容
     */
    @ReactMethod
    public void shareTextToWechat(String shareTxt) {
        // Always uses scene 0, so text is shared to a chat only, and no activity check precedes
        // the call.
        WXShare.shareTextWithMob(getCurrentActivity(),shareTxt,0);
    }

    /**
     * 分享文章到微信
     *
     * @param readableMap 分享数据
     * @param scene       分享目标场景 0 好友 1 朋友圈
     */
    private void shareArticleToWechat(ReadableMap readableMap, int scene) {
        if (getCurrentActivity() == null) {
            return;
        }
        // Reads shareTitle rather than title, and shareUrl as the link; keys that are absent from
        // the map arrive as null.
        JSONObject jsonObject = convertToJSONObject(readableMap);
        String title = "";
        String content = "";
        String imagUrl = "";
        String url = "";
        try {
            title = jsonObject.getString("shareTitle");
            content = jsonObject.getString("content");
            imagUrl = jsonObject.getString("imageUrl");
            url = jsonObject.getString("shareUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e("分享=title====》" + title);
        Logger.e("分享=content====》" + content);
        Logger.e("分享=imageUrl====》" + imagUrl);
        Logger.e("分享=url====》" + url);
        // Argument order differs from the read order: url is passed before imagUrl.
        WXShare.shareArticleWithMob(getCurrentActivity(),title,content,url,imagUrl,scene);
    }

    /**
     * 分享图片到企业微信
     *
     * @param shareImagePath 图片路径
     */
    @ReactMethod
    private void shareImageToWeWork(String shareImagePath) {
        Log.e("分享图片到企业微信", "shareImageToWeChat==>" + shareImagePath);
        if (getCurrentActivity() == null) {
            return;
        }
        // labelRes is the string resource id of the application label, resolved further down into
        // the app name.
        int stringRes = getCurrentActivity().getApplicationInfo().labelRes;
        // A fresh WeWork API instance is created and registered with SCHEMA on every share.
        IWWAPI api = WWAPIFactory.createWWAPI(getCurrentActivity());
        api.registerApp(SCHEMA);
        WWMediaImage image = new WWMediaImage();
        // The file name is fixed. filePath takes the caller's string as given, without the
        // getRealPath step that the WeChat image shares apply.
        image.fileName = "testName";
        image.filePath = shareImagePath;
        image.appPkg = getCurrentActivity().getPackageName();//apk的package信息
        image.appName = getCurrentActivity().getString(stringRes);//apk的名称
        image.appId = APPID;
        image.agentId = AGENTID;
        api.sendMessage(image, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseMessage) {
                if (baseMessage instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) baseMessage;
                }
            }
        });
    }

    /**
     * 分享文章到企业微信会话
     *
     * @param readableMap 分享数据
     */
    @ReactMethod
    public void shareWithWeWorkSession(ReadableMap readableMap) {
        if (getCurrentActivity() == null) {
            return;
        }
        // Reads the same four keys as shareArticleToWechat, with the same null results for absent
        // keys.
        JSONObject jsonObject = convertToJSONObject(readableMap);
        String title = "";
        String content = "";
        String imagUrl = "";
        String url = "";
        try {
            title = jsonObject.getString("shareTitle");
            content = jsonObject.getString("content");
            imagUrl = jsonObject.getString("imageUrl");
            url = jsonObject.getString("shareUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e("企业微信分享=title====》" + title);
        Logger.e("企业微信分享=content====》" + content);
        Logger.e("企业微信分享=imageUrl====》" + imagUrl);
        Logger.e("企业微信分享=url====》" + url);
        int stringRes = getCurrentActivity().getApplicationInfo().labelRes;
        IWWAPI api = WWAPIFactory.createWWAPI(getCurrentActivity());
        api.registerApp(SCHEMA);
        WWMediaLink link = new WWMediaLink();
        // With a null or empty image URL, the thumbnail falls back to shareLogo.png in the app's
        // internal files directory, for example <filesDir>/shareLogo.png.
        link.thumbUrl = StringUtils.isEmpty(imagUrl) ? getCurrentActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/shareLogo.png" : imagUrl;
        link.webpageUrl = url;
        link.title = title;
        // Null or empty content is replaced by a fixed description text.
        link.description = TextUtils.isEmpty(content) ? "点击查看更多" : content;
        link.appPkg = getCurrentActivity().getPackageName();//apk的package信息
        link.appName = getCurrentActivity().getString(stringRes);//apk的名称
        link.appId = APPID;
        link.agentId = AGENTID;
        api.sendMessage(link, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseMessage) {
                if (baseMessage instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) baseMessage;
                }
            }
        });
    }

    public Bitmap getBitmap(final int resId) {
        // Draws the drawable onto a new ARGB_8888 bitmap at its intrinsic size; for example, a
        // 48x48 drawable gives a 48x48 bitmap. An activity must be attached. createBitmap rejects
        // zero or negative sizes, and drawables without an intrinsic size report -1.
        Drawable drawable = ContextCompat.getDrawable(getCurrentActivity().getApplicationContext(), resId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 打开微信
     */
    @ReactMethod
    private void openWeChatApp() {
        WXShare.openApp(getCurrentActivity());
    }

    private void killAppProcess() {
        if (getCurrentActivity() != null) {
            // Reached only from finish when the stored file version is higher than the running
            // version.
            ActivityManager mActivityManager = (ActivityManager) getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
            // Kills every process listed by getRunningAppProcesses except this one, then kills its
            // own pid. System.exit(0) runs only if killProcess returns.
            for (ActivityManager.RunningAppProcessInfo rapi : mList) {
                if (rapi.pid != android.os.Process.myPid())
                    android.os.Process.killProcess(rapi.pid);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
