/*
 * Turns a custom IM message's JSON payload into a property-listing card and exposes its fields
 * through getters. onProcessMessage decodes the custom element's bytes to a string, logs it, and
 * uses Gson to bind it into the nested CustomCardBuildMessage. The parse result decides the
 * localized extra text. Every getter then reads the same parsed object. If nothing parsed, the
 * getters return empty strings, while the display string stays fixed whatever the outcome.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.io.Serializable;

public class CustomCardBuildMessageBean extends TUIMessageBean {

    /**
     * Gson binds these fields by matching their names to the JSON keys, so a key missing from the
     * payload leaves that field null.
     */
    public class CustomCardBuildMessage implements Serializable {
        public String type;
        public String price;
        public String totalPrice;
        public String buildDynamic;
        public String desc;
        public String buildId;
        public String title;
        public String buildName;
        public String appId;
        public String miniUrl;
        public String countyName;
        public String regionName;
        public String propertyName;
        public String image;
        public String userName;
    }

    /**
     * Stays null until onProcessMessage parses a non-empty, well-formed payload, and each getter
     * branches on it.
     */
    private CustomCardBuildMessage customCardBuildMessage;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // new String(byte[]) decodes with the platform's default charset.
        String data = new String(v2TIMMessage.getCustomElem().getData());
        TUIChatLog.d("CustomCardBuildMessageBean", "data = " + data);
        // An empty payload skips parsing and leaves the card null, which leads to the
        // unsupported-message extra below.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                customCardBuildMessage = gson.fromJson(data, CustomCardBuildMessage.class);
            } catch (Exception e) {
                // A parse failure is only logged, so the card keeps whatever value it already had,
                // which is null on a first call.
                TUIChatLog.e("CustomCardBuildMessageBean", "exception e = " + e);
            }
        }

        // 用场景生成Extra
        if (customCardBuildMessage != null) {
            // The extra only records whether a card object exists, not whether its fields were
            // filled.
            setExtra(TUIChatService.getAppContext().getString(R.string.custom_msg));
        } else {// 暂不支持的自定义消息
            setExtra(TUIChatService.getAppContext().getString(R.string.no_support_msg));
        }
    }

    /**
     * Like every getter below, returns "" when no card was parsed; otherwise it returns the raw
     * field, which is null if the JSON lacked that key.
     */
    public String getType() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.type;
        } else {
            return "";
        }
    }

    public String getPrice() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.price;
        } else {
            return "";
        }
    }

    public String getDesc() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.desc;
        } else {
            return "";
        }
    }

    public String getBuildId() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.buildId;
        } else {
            return "";
        }
    }

    public String getTitle() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.title;
        } else {
            return "";
        }
    }

    public String getBuildName() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.buildName;
        } else {
            return "";
        }
    }

    public String getMiniUrl() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.miniUrl;
        } else {
            return "";
        }
    }

    public String getCountyName() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.countyName;
        } else {
            return "";
        }
    }

    public String getRegionName() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.regionName;
        } else {
            return "";
        }
    }

    public String getPropertyName() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.propertyName;
        } else {
            return "";
        }
    }

    public String getTotalPrice() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.totalPrice;
        } else {
            return "";
        }
    }

    public String getAppId() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.appId;
        } else {
            return "";
        }
    }

    public String getBuildDynamic() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.buildDynamic;
        } else {
            return "";
        }
    }

    public String getImage() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.image;
        } else {
            return "";
        }
    }

    public String getUserName() {
        if (customCardBuildMessage != null) {
            return customCardBuildMessage.userName;
        } else {
            return "";
        }
    }

    @Override
    public String onGetDisplayString() {
        // Returned the same way whether or not the payload parsed.
        return "[楼盘信息]";
    }

}
