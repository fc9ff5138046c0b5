/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which is not served here: the platforms
 * the project shares to, by name; null for any other name, as ShareSDK answers.
 */
package cn.sharesdk.framework;

import com.mob.MobSDK;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(MobSDK.getContext());
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(MobSDK.getContext());
        }
        if (QQ.NAME.equals(name)) {
            return new QQ(MobSDK.getContext());
        }
        if (QZone.NAME.equals(name)) {
            return new QZone(MobSDK.getContext());
        }
        return null;
    }
}
