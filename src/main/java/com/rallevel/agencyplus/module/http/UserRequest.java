/*
 * Retrofit declarations for user endpoints. Login sends username and password as form fields.
 * Logout, avatar upload and the two version checks send their arguments as URL query parameters on
 * POST requests. Every call returns an Observable of DataBean, the type HttpObserver consumes.
 */
package com.rallevel.agencyplus.module.http;

import com.rallevel.agencyplus.net.mutual.DataBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserRequest {
    @FormUrlEncoded
    @POST("/login")
    Observable<DataBean> login(@Field("userName") String userName,
                               @Field("password") String password);

    //注销登录
    @POST("/logout")
    Observable<DataBean> logout(@Query("deviceToken") String deviceToken);

    //上传头像
    @POST("/forms/json/agency/admin/uploadImage")
    Observable<DataBean> uploadHeadImg(@Query("userid") long userid,
                                     @Query("character") String character);

    //软件包版本监测
    @POST("/forms/json/agency/appVersionVo/selectAppVersionVoList")
    Observable<DataBean> checkVersion(@Query("appName") String appName,
                                     @Query("versionNum") String versionNum,
                                      @Query("appType") String appType);

    //软件包版本监测
    @POST("/forms/json/agency/h5AppVersionVo/selectH5AppVersionVo")
    Observable<DataBean> checkJsVersion(@Query("appName") String appName,
                                      @Query("versionNum") String versionNum);
}
