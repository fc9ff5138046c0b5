/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.WWAPIFactory), which is not served
 * here. isWWAppInstalled really looks WeWork (com.tencent.wework) up; it is not installed here, and
 * sendMessage then answers false without calling the handler, as the SDK does. The stand-in does
 * not speak WeWork's message protocol, so it delivers nothing to an installed WeWork either.
 */
package com.tencent.wework.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.wework.api.model.BaseMessage;

public class WWAPIFactory {

    private static final String WEWORK_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(Context context) {
        return new WWAPIImpl(context);
    }

    private static final class WWAPIImpl implements IWWAPI {

        private final Context mContext;
        private String mSchema;

        WWAPIImpl(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String schema) {
            mSchema = schema;
            return true;
        }

        @Override
        public boolean isWWAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            if (!isWWAppInstalled()) {
                return false;
            }
            Log.w("WWAPI", "stand-in: message not handed to WeWork (schema " + mSchema + ")");
            return false;
        }
    }
}
