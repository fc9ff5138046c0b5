/*
 * Callback base whose two success hooks do nothing by default, so subclasses override only the one
 * matching the data they expect: the single object or the list. Errors are logged by default.
 */
package com.rallevel.assistproject.network;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;

import java.util.List;

/**
 * 网络请求结果回调的接口.
 */
public abstract class RequestBeanListener<T> {

    /**
     * 网络请求成功返回数据结果.
     */
    public void requestSuccess(T result) {
    }

    /**
     * 网络请求成功返回数据结果.
     */
    public void requestSuccess(List<T> result) {
    }

    /**
     * 网络请求失败.
     */
    public void requestError(VolleyError e) {
        // Overriding without calling super drops this logging.
        LogUtils.i(IRequest.class, "requestError：" + e.getMessage());
        LogUtils.i(IRequest.class, "requestError：" + e);
    }


}
