/*
 * Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments, 微信朋友圈), which is not served here: shares through the
 * client app com.tencent.mm.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
