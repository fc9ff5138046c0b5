/*
 * Receives the Douyin SDK callback intent, lets the SDK parse it, and forwards the authorization
 * outcome to React Native as WESHOP_DOUYIN_AUTH_EVENT through WeShopModule. onCreate must create
 * the API before handleIntent, which calls back onResp or onErrorIntent. A cancel (error code -2)
 * or a type-2 response sends the event and closes the activity, while other responses and intent
 * errors leave it open.
 */
package com.rallevel.agencyplus.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.rallevel.agencyplus.rn.weshop.WeShopModule;
import com.rallevel.agencyplus.utils.StatusBarUtil;

/**
 * 抖音
 **/
public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColorForImageViewInFragment(this,0,null);
        StatusBarUtil.setLightStatusBar(this, true);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Passes the launch intent to the SDK with this activity as handler, so results arrive in
        // onResp or onErrorIntent.
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override public void onErrorIntent(Intent intent) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
    }

    @Override public void onReq(BaseReq baseReq) {
    }

    @Override public void onResp(BaseResp baseResp) {
        // 用户取消授权
        if (baseResp.errorCode == -2) {
            // Cancellation is checked before the type switch, so a cancelled response of any type
            // sends an empty code with the cancel text and finishes.
            WeShopModule.sendEvent("WESHOP_DOUYIN_AUTH_EVENT", getParams("", "取消授权"));
            finish();
            return;
        }
        switch (baseResp.getType()) {
            // Type 4 responses are ignored and the activity stays open.
            case 4:
                break;
            case 2:
                // 授权结果
                Authorization.Response response = (Authorization.Response) baseResp;
                WeShopModule.sendEvent("WESHOP_DOUYIN_AUTH_EVENT", getParams(response.authCode, response.errorMsg));
                finish();
                break;
            default:
        }
    }

    private WritableMap getParams(String code, String error) {
        // Payload keys: code is the auth code (empty on cancel), type is fixed at "19", and error
        // carries the message.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("code", code);
        writableMap.putString("type", "19");
        writableMap.putString("error", error);
        return writableMap;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only reports the new intent to the analytics push tracker; the intent is not passed to
        // the SDK's handleIntent.
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
