/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.IWWAPIEventHandler), which is not
 * served here.
 */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {

    void handleResp(BaseMessage resp);
}
