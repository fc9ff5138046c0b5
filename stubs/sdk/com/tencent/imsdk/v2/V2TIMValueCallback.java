/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMValueCallback), which is not served
 * here.
 */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {

    void onSuccess(T t);

    void onError(int code, String desc);
}
