/*
 * Stand-in for the Tencent XG push SDK, old 3.x API (com.tencent.android.tpush.XGIOperateCallback),
 * which is not served here.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
