/*
 * Sends content from the app to WeChat friends or Moments, QQ, QZone and WeChat Work, and opens
 * WeChat or a mini program. It uses two routes: direct requests built with the WeChat OpenSDK, and
 * shares handed to ShareSDK (the *WithMob methods). The share and open methods return at once on a
 * null context, check that the target client is installed, build and send a message, and show a
 * toast when the client is missing. The Glide-based mini program shares make that check only after
 * their image has loaded. ShareSDK listeners report success or failure to Sensors Analytics
 * through trackShareResult, while direct OpenSDK sends are not tracked here. The bitmap helpers at
 * the end turn images into PNG bytes and shrink oversized ones.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWSimpleRespMessage;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 微信分享
 */

public class WXShare {

    /**
     * Every createWXAPI call in this class uses this one app id. A fresh IWXAPI is created on each
     * call, so no API instance is kept between calls.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 分享文本消息(微信好友)
     *
     * @param context
     * @param content
     */
    public static void shareText(Context context, String content, int scene) {
        // Direct OpenSDK text share: wraps content in a WXTextObject, repeats it as the message
        // description, and passes scene unchanged to the request, so the caller picks the
        // SendMessageToWX scene. No result callback is wired here.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            //初始化一个WXTextObject对象
            WXTextObject wxTextObject = new WXTextObject();
            wxTextObject.text = content;

            //用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxTextObject;
            msg.description = content;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = scene;
            //调用api接口发送数据到微信
            api.sendReq(req);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * ShareSDK variant of shareText. The IWXAPI is used only for the install check, and the share
     * itself goes through a ShareSDK Platform. scene 0 picks WeChat friends, and any other value,
     * not just 1, picks Moments.
     */
    public static void shareTextWithMob(Context context, String content, int scene) {
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(content);
            sp.setShareType(Platform.SHARE_TEXT);
            Platform platform = null;
            if (scene == 0) {
                platform = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
            }
            //回调信息，可以在这里获取详细的分享步骤信息
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only completion and error are reported to analytics. A cancel reaches the
                    // empty onCancel and leaves no event or toast; the same holds for every
                    // ShareSDK listener below.
                    trackShareResult("Text", "success", "", "success");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(context, "分享失败");
                    trackShareResult("Text", "failed", "", throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            //执行分享
            platform.share(sp);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享图片
     *
     * @param context
     * @param path
     */
    public static void shareImage(Context context, String path, int scene) {
        // Decodes the file at path at full size, sends that bitmap as the image payload, and
        // builds a 150x150 PNG thumbnail from it. The thumbnail ignores aspect ratio, so a 300x200
        // photo is stretched to a square.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            //初始化WXImageObject和WXMediaMessage对象
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            //设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            // createScaledBitmap may return the same instance when no scaling is needed
            if (thumbBmp != bitmap) {
                // When scaling produced a new bitmap, the full-size decoded one is freed here.
                // When it did not, bitmap and thumbBmp are one object, and bmpToByteArray frees it
                // below.
                bitmap.recycle();
            }
            // needRecycle is true, so the thumbnail is freed right after PNG encoding and no
            // bitmap created in this method stays alive after it.
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");//transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = scene;
            //调用api接口发送数据到微信
            api.sendReq(req);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享图片by mob
     *
     * @param context
     * @param path
     */
    public static void shareImageWithMob(Context context, String path, int scene) {
        // Hands the local file path to ShareSDK as SHARE_IMAGE, so no bitmap is decoded here. The
        // path is recorded in the analytics imageUrl field on success or failure.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(path);
            //分享图片
            sp.setShareType(Platform.SHARE_IMAGE);
            Platform platform = null;
            if (scene == 0) {
                platform = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
            }
            //回调信息，可以在这里获取详细的分享步骤信息
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    trackShareResult("Image", "success", path, "success");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(context, "分享失败");
                    trackShareResult("Image", "failed", path, throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            //执行分享
            platform.share(sp);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享图片by mob
     *
     * @param context
     * @param imageUrl
     */
    public static void shareImageUrlWithMob(Context context, String imageUrl, int scene) {
        // Same as shareImageWithMob, but ShareSDK gets a remote image URL instead of a file path.
        // The tracked type is also "Image", so the two are told apart in analytics only by the
        // value in imageUrl.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageUrl(imageUrl);
            //分享图片
            sp.setShareType(Platform.SHARE_IMAGE);
            Platform platform = null;
            if (scene == 0) {
                platform = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
            }
            //回调信息，可以在这里获取详细的分享步骤信息
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    trackShareResult("Image", "success", imageUrl, "success");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(context, "分享失败");
                    trackShareResult("Image", "failed", imageUrl, throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            //执行分享
            platform.share(sp);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享链接 (微信好友）
     * 如果 description 为空，则默认分享：点击查看更多
     *
     * @param context
     * @param title
     * @param description
     * @param url
     * @param thumbData   缩略图
     */
    public static void shareArticle(Context context, String title, String description, String url, Bitmap thumbData, int scene) {
        // Direct OpenSDK link share. Ownership rule: the caller's thumbData bitmap is always
        // recycled by the end of this call. That happens either at the recycle below, when a
        // scaled copy was made, or inside bmpToByteArray, when createScaledBitmap returned it
        // unchanged. Callers must not draw or reuse it afterwards.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            //初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // default prompt text.
            msg.description = TextUtils.isEmpty(description) ? "点击查看更多" : description;
            //设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbData, 150, 150, true);
            // createScaledBitmap may return the same instance when no scaling is needed
            if (thumbBmp != thumbData) {
                thumbData.recycle();
            }
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = scene;
            //调用api接口发送数据到微信
            api.sendReq(req);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享链接 (微信好友by mob）
     * 如果 description 为空，则默认分享：点击查看更多
     *
     * @param context
     * @param url
     */
    public static void shareArticleWithMob(Context context, String title, String description, String url, String imageUrl, int scene) {
        // ShareSDK link share to friends (scene 0) or Moments (any other scene). The picture comes
        // from imageUrl when one is given. Otherwise the launcher icon is decoded and passed as
        // image data, so the link always carries some image.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(TextUtils.isEmpty(description) ? "点击查看更多" : description);
            if (!StringUtils.isEmpty(imageUrl)) {
                sp.setImageUrl(imageUrl);
            } else {
                sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
            sp.setUrl(url);
            Platform platform = null;
            if (scene == 0) {
                platform = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
            }
            //回调信息，可以在这里获取详细的分享步骤信息
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The tracked imageUrl may be empty when the launcher icon was sent in its
                    // place.
                    trackShareResult("WebPage", "success", imageUrl, "success");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(context, "分享失败");
                    trackShareResult("WebPage", "failed", imageUrl, throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            //执行图文分享
            platform.share(sp);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享链接by mob (QQ 与 QQ空间）
     * 如果 description 为空，则默认分享：点击查看更多
     *
     * @param context
     * @param url
     */
    public static void shareArticleToQQWithMob(Context context, String title, String description, String url, String imageUrl, int scene) {
        // QQ route: checks for QQ by scanning installed packages instead of asking an SDK, and
        // returns early with a toast when it is absent. scene 0 targets QQ, and any other value
        // targets QZone.
        if (context == null) return;
        if (!isQQClientInstalled(context)) {
            ToastUtil.showToast(context, "请安装QQ");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        // url is set both as the title link and as the page link, so both fields carry the same
        // address.
        sp.setTitleUrl(url);
        sp.setText(TextUtils.isEmpty(description) ? "点击查看更多" : description);
        if (!StringUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        sp.setUrl(url);
        Platform platform = null;
        if (scene == 0) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        } else {
            platform = ShareSDK.getPlatform(QZone.NAME);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Events use the same "WebPage" type as the WeChat link share, so QQ and WeChat
                // link shares cannot be separated by type alone.
                trackShareResult("WebPage", "success", imageUrl, "success");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(context, "分享失败");
                trackShareResult("WebPage", "failed", imageUrl, throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        //执行图文分享
        platform.share(sp);
    }

    /**
     * the QQ Client is install
     *
     * @param context
     * @return boolean
     */
    public static boolean isQQClientInstalled(Context context) {
        // Linear scan over every installed package that returns on the first match. The full
        // package list is fetched again on each call.
        PackageManager pckManager = context.getPackageManager();
        List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);
        // A null list is treated the same as no match and gives false.
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                // Lower-casing with Locale.ENGLISH keeps the comparison independent of the device
                // language; under a Turkish locale, for example, 'I' would otherwise become a
                // dotless 'ı'.
                String packageName = packageInfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分享微信小程序
     *
     * @param context
     * @param userName  小程序用户名
     * @param title
     * @param content
     * @param imageUrl
     * @param url       网页链接地址
     * @param path      小程序页面路径
     */
    public static void shareMiniProgram(final Context context, final String userName, final String title, final String content, final String path, final String imageUrl, final String url, final int miniProgramType) {
        // Loads the cover image first and builds the WeChat request only in the Glide callback, so
        // the share happens after this method has returned. When context is not a BaseActivity,
        // nothing happens at all and no toast is shown, because the callbacks cast context to
        // BaseActivity. The scene is fixed to a chat session, and there is no scene parameter.
        if (context == null) return;
        if (context instanceof BaseActivity) {
            // Glide loads the URL returned by CommUtil.getImageUrlTime. override(500) gives the
            // CustomTarget its request size, so the delivered bitmap is bounded to about 500 px
            // instead of the full source size.
            Glide.with(context).asBitmap().load(CommUtil.getImageUrlTime(imageUrl)).override(500).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    ((BaseActivity) context).showLoading();
                    Logger.d("shareWXMiniProgram===>onLoadStarted");
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Logger.d("shareWXMiniProgram===>onLoadFailed");
                    ((BaseActivity) context).dismissLoading();
                    ToastUtil.showToast(context, "分享失败");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Logger.d("shareWXMiniProgram===>onResourceReady");
                    ((BaseActivity) context).dismissLoading();
                    IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
                    // WeChat is checked only after the image has arrived, so when WeChat is
                    // missing the download still runs and the install toast appears afterwards.
                    if (api.isWXAppInstalled()) {
                        //初始化一个WXMiniProgramObject对象
                        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();

                        //兼容低版本的网页链接
                        miniProgramObject.webpageUrl = url;

                        // Maps 0 to release, 1 to test, and any other value, such as 2, -1 or 7,
                        // to preview.
                        if (miniProgramType == 0) {
                            miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                        } else if (miniProgramType == 1) {
                            miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
                        } else {
                            miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                        }
                        //小程序用户名和路径
                        miniProgramObject.userName = userName;
                        miniProgramObject.path = path;


                        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                        msg.title = title;
                        msg.description = content;

                        //设置缩略图
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                        // createScaledBitmap may return the same instance when no scaling is needed
                        // The bitmap Glide delivered stays Glide's: only a scaled copy is recycled.
                        msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != resource);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("miniProgram"); //transaction字段用于唯一标识一个请求
                        req.message = msg;
                        // Always a chat session, whatever scene the other methods would allow.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        //调用api接口发送数据到微信
                        api.sendReq(req);
                    } else {
                        ToastUtil.showToast(context, "请安装微信");
                    }
                }
            });
        }
    }

    /**
     * 分享微信小程序by mob
     *
     * @param context
     * @param userName  小程序用户名
     * @param title
     * @param des
     * @param imageUrl
     * @param url       网页链接地址
     * @param path      小程序页面路径
     */
    public static void shareMiniProgramWithMob(Context context, String userName, String title, String des, String path, String imageUrl, String url, int miniProgramType) {
        // ShareSDK mini program share, always sent to WeChat friends. Unlike shareMiniProgram,
        // miniProgramType is passed to ShareSDK without mapping, and the image is given as a URL
        // for ShareSDK to fetch, so no Glide load or loading indicator is involved.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
            sp.setTitle(title);
            sp.setText(des);
            sp.setUrl(url);
            sp.setImageUrl(imageUrl);
            sp.setWxMiniProgramType(miniProgramType);
            sp.setWxWithShareTicket(false);
            sp.setWxPath(path);
            sp.setWxUserName(userName);
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            //回调信息，可以在这里获取详细的分享步骤信息
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    trackShareResult("WXMiniProgram", "success", imageUrl, "success");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(context, "分享失败");
                    trackShareResult("WXMiniProgram", "failed", imageUrl, throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            //执行分享
            platform.share(sp);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享微信小程序by mob
     *
     * @param context
     * @param userName  小程序用户名
     * @param title
     * @param des
     * @param imagePath
     * @param url       网页链接地址
     * @param path      小程序页面路径
     */
    public static void shareMiniProgramWithMobByPath(Context context, String userName, String title, String des, String path, String imagePath, String url, int miniProgramType) {
        // Same as shareMiniProgramWithMob except that the cover comes from a local file through
        // setImagePath. That path is what analytics records.
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
            sp.setTitle(title);
            sp.setText(des);
            sp.setUrl(url);
            sp.setImagePath(imagePath);
            sp.setWxMiniProgramType(miniProgramType);
            sp.setWxWithShareTicket(false);
            sp.setWxPath(path);
            sp.setWxUserName(userName);
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            //回调信息，可以在这里获取详细的分享步骤信息
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    trackShareResult("WXMiniProgram", "success", imagePath, "success");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(context, "分享失败");
                    trackShareResult("WXMiniProgram", "failed", imagePath, throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            //执行分享
            platform.share(sp);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享小程序到企业微信
     * 如果 description 为空，则默认分享：点击查看更多
     *
     * @param context
     * @param userName       小程序用户名
     * @param title
     * @param content
     * @param imageUrl
     * @param url            网页链接地址
     * @param registerSchema 企业微信schema
     * @param path           小程序页面路径
     */
    public static void shareMiniProgramToWW(final Context context, final String agentId, final String corpId, final String registerSchema, final String userName, final String title, final String content, final String path, final String imageUrl, final String url, final int miniProgramType) {
        // WeChat Work mini program share. Like shareMiniProgram, it loads the cover with Glide
        // first and does nothing when the context is not a BaseActivity. agentId, corpId and
        // registerSchema go into the message as appId, agentId and schema, and an empty content
        // falls back to the default prompt.
        if (context == null) return;
        if (context instanceof BaseActivity) {
            Glide.with(context).asBitmap().load(CommUtil.getImageUrlTime(imageUrl)).override(500).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    ((BaseActivity) context).showLoading();
                    Logger.d("shareWXMiniProgram===>onLoadStarted");
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Logger.d("shareWXMiniProgram===>onLoadFailed");
                    ((BaseActivity) context).dismissLoading();
                    ToastUtil.showToast(context, "分享失败");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Logger.d("shareWXMiniProgram===>onResourceReady");
                    ((BaseActivity) context).dismissLoading();
                    // appName is taken from the application's label resource id, resolved through
                    // context.getString.
                    int labelRes = context.getApplicationInfo().labelRes;
                    //初始化一个WWMediaMiniProgram
                    IWWAPI wwapi = WWAPIFactory.createWWAPI(context);
                    // registerApp runs before isWWAppInstalled and sendMessage, so the schema is
                    // registered on every call, even when the client then turns out to be missing.
                    wwapi.registerApp(registerSchema);
                    if (wwapi.isWWAppInstalled()) {
                        WWMediaMiniProgram miniProgram = new WWMediaMiniProgram();
                        miniProgram.appPkg = context.getPackageName();
                        miniProgram.appName = context.getString(labelRes);
                        miniProgram.appId = corpId;
                        miniProgram.agentId = agentId;
                        miniProgram.schema = registerSchema;
                        miniProgram.username = userName;
                        miniProgram.title = title;
                        miniProgram.description = TextUtils.isEmpty(content) ? "点击查看更多" : content;
                        miniProgram.path = path;
                        miniProgram.webpageUrl = url;
                        // Same 0 / 1 / other mapping as the WeChat path, written as the raw ints
                        // 0, 1 and 2.
                        if (miniProgramType == 0) {
                            miniProgram.miniProgramType = 0;
                        } else if (miniProgramType == 1) {
                            miniProgram.miniProgramType = 1;
                        } else {
                            miniProgram.miniProgramType = 2;
                        }
                        // Unlike the WeChat paths, this sends the full loaded bitmap (bounded by
                        // override(500)) as PNG rather than a 150x150 thumbnail; Glide keeps the bitmap.
                        miniProgram.hdImageData = bmpToByteArray(resource, false);
                        wwapi.sendMessage(miniProgram, new IWWAPIEventHandler() {
                            @Override
                            public void handleResp(BaseMessage resp) {
                                if (resp instanceof WWSimpleRespMessage) {
                                    WWSimpleRespMessage respMessage = (WWSimpleRespMessage) resp;
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast(context, "请安装企业微信");
                    }
                }
            });
        }
    }

    /**
     * 打开小程序
     *
     * @param context
     * @param userName
     * @param path
     */
    public static void openMiniProgram(Context context, String userName, String path) {
        // Launches a mini program page in its release build, and path may carry query parameters.
        // The type is fixed to release, so test or preview builds cannot be opened through this
        // method. Both log lines are written before the null check, so they appear even for a null
        // context.
        Logger.d("openWXMiniProgram  path===>" + path);
        Logger.d("openWXMiniProgram  userName===>" + userName);
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 打开微信APP
     */
    public static void openApp(Context context) {
        // Logged at error level on every call, before the context is checked. The return value of
        // openWXApp is not used.
        Log.e("打开微信App", "openWeChatApp");
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (api.isWXAppInstalled()) {
            api.openWXApp();
        } else {
            ToastUtil.showToast(context, "请安装微信");
        }
    }

    /**
     * 分享消息构造一个唯一标志
     *
     * @param type
     */
    private static String buildTransaction(final String type) {
        // Joins the prefix and the current time in milliseconds, for example "img" at 1234 ms
        // gives "img1234". A null type gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static Bitmap getThumb(Bitmap bitmap){
        // Returns the same bitmap when its PNG encoding is at most 128 KB, and otherwise the
        // scaled bitmap from imageZoom. The input is not recycled in either case, so the caller
        // keeps ownership of it.
        return isOverSize(bitmap, 128) ? imageZoom(bitmap) : bitmap;
    }

    /**
     * 判断图片是否超出限定的大小
     * @param bitmap 要压缩的图片
     * @param limitSize 图片限定的大小 单位KB
     * @return
     */
    public static boolean isOverSize(Bitmap bitmap,int limitSize) {
        boolean isOverSize = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is fully PNG-encoded just to measure its size, so each check costs one
        // compression.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Integer division truncates to whole KB: 131071 bytes is 127 KB and 131072 bytes is
        // exactly 128 KB, so both pass a 128 KB limit, while 132096 bytes is 129 KB and is over.
        int fileSize = bytes.length/1024;
        if(fileSize > limitSize){
            isOverSize = true;
        }
        return isOverSize;
    }

    /** 按大小缩放bitmap
     *
     * @param bitMap
     * @return
     */
    public static Bitmap imageZoom(Bitmap bitMap) {
        // Estimates the scale from the JPEG size, not the PNG size that isOverSize measures,
        // aiming at about 128 KB. size/128 is an area ratio, so its square root is the ratio for
        // each side.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Worked example: a 512000-byte JPEG is 500 KB, so mid = 500/128.0 ≈ 3.906 and i ≈ 1.976.
        // A 1000x1000 image then becomes about 506x405. A JPEG whose whole-KB size is above 0 but
        // below 128 gives i below 1, which enlarges the bitmap instead.
        double mid = baos.toByteArray().length / 1024 / 128.0;
        double i = Math.sqrt(mid);
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        double newWidth = width / i;
        // The extra 0.8 shrinks height more than width, so the aspect ratio changes by that
        // factor.
        double newHeight = height / i * 0.8;
        return zoomImage(bitMap, newWidth, newHeight);
    }

    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // Builds a scale matrix from the target size over the current size, and createBitmap
        // applies it with filtering. For example, 1000x800 to 500x400 gives 0.5 on both axes. The
        // source bitmap is not recycled.
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 将图片转换为PNG字节数组
     *
     * @param bmp
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored. Compression runs before any recycle,
        // because a recycled bitmap can no longer be encoded.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // needRecycle false leaves bitmaps owned elsewhere, such as the one Glide delivers,
        // untouched.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the catch only satisfies the checked
        // IOException.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Sends one "ShareResult" event with type, result, image reference and message to the shared
     * Sensors Analytics instance. Any exception while building or sending the event is caught and
     * printed, so analytics failures never reach the share callbacks.
     */
    private static void trackShareResult(String type,String result,String imageUrl,String message){
        //① JSONObject 使用
        try {
            JSONObject properties = new JSONObject();
            properties.put("type", type);
            properties.put("result", result);
            properties.put("imageUrl", imageUrl);
            properties.put("message", message);
            SensorsDataAPI.sharedInstance().track("ShareResult", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
