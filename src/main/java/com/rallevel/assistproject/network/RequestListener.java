/*
 * Callback for raw results: subclasses must handle the response JSON as text, while errors are
 * only logged unless overridden.
 */
package com.rallevel.assistproject.network;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;

/**
 * 网络请求结果回调的接口.
 */
public abstract class RequestListener {

    /**
     * 网络请求成功返回数据结果.
     */
    public abstract void requestSuccess(String result);

    /**
     * 网络请求失败.
     */
    public void requestError(VolleyError e) {
        LogUtils.i(IRequest.class, "requestError：" + e.getMessage());
        LogUtils.i(IRequest.class, "requestError：" + e);
    }


}
