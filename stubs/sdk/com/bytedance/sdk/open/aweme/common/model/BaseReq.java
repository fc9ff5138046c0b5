/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.model.BaseReq), which is
 * not served here.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {

    public abstract int getType();
}
