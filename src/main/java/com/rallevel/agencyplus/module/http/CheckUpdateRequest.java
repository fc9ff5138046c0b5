/*
 * Retrofit interface with one parameterless POST to /version.json, whose DataBean response is
 * emitted through an RxJava Observable.
 */
package com.rallevel.agencyplus.module.http;

import com.rallevel.agencyplus.net.mutual.DataBean;

import retrofit2.http.POST;

import rx.Observable;

/**
 * @describe 公共不带参数的请求
 */

public interface CheckUpdateRequest {
    @POST("/version.json")
    Observable<DataBean> checkUpdate();

}
