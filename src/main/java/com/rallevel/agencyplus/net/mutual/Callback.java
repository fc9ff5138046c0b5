package com.rallevel.agencyplus.net.mutual;

/**
 * 类用途 : 请求回调
 */
public interface Callback<T> {

    /**
     * 数据请求成功
     *
     * @param dataBase 请求返回的数据
     */
    void onResponse(T dataBase);

    /**
     * 数据请求失败
     *
     * @param error 失败日志
     */
    void onErrorResponse(Throwable error, String msg);
}
