/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.model.BaseResp), which is
 * not served here. errorCode 0 is success, -2 the user's cancel.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_CANCEL = -2;

    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
