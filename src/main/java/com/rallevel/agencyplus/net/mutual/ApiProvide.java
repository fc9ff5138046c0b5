/*
 * Declares the app's HTTP endpoints as Retrofit methods. Each method returns a Flowable that emits
 * the decoded response. Paths come from URLConstant and resolve against the base URL of the
 * Retrofit instance that builds this interface. Replies are decoded into one of two envelopes:
 * DataBean for login, logout, roleList and newLogin, and HttpResponse for most other calls. The
 * STS calls return AliOssResponse with no envelope. Most calls take a prebuilt RequestBody, so the
 * caller sets the serialization and content type.
 */
package com.rallevel.agencyplus.net.mutual;

import com.rallevel.agencyplus.ali.AliOssResponse;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.AliSpeech;
import com.rallevel.agencyplus.bean.NewLoginBean;
import com.rallevel.agencyplus.bean.ProjectSettingBean;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.VersionBean;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.im.SelectIMMobileBean;
import com.rallevel.agencyplus.mvp.idcard.IdCardImgBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiProvide {
    /**
     * 静态变量
     */
    @POST(URLConstant.QUERY_FLEX)
    Flowable<HttpResponse<HashMap<String,Object>>> queryFlex(@Body RequestBody params);

    /**
     * 登录
     */
    @POST(URLConstant.LOGIN)
    Flowable<DataBean<UserBean>> login(@Body RequestBody params);

    /**
     * 获取阿里云STS凭证
     */
    @GET(URLConstant.ALIYUN_STS)
    Flowable<AliOssResponse> queryAliyun();

    /**
     * Overload of queryAliyun on the same STS path, sent as a POST with a body instead of a GET
     * with none.
     */
    @POST(URLConstant.ALIYUN_STS)
    Flowable<AliOssResponse> queryAliyun(@Body RequestBody params);

    /**
     * 获取URL列表
     */
    @POST(URLConstant.QUERY_APPURLS)
    Flowable<HttpResponse<List<SystemConfigsBean>>> queryAppConfig(@Body RequestBody params);

    /**
     * 退出登录
     */
    @POST(URLConstant.LOGOUT)
    Flowable<DataBean<Object>> logout(@Query("deviceToken") String deviceToken);

    /**
     * Shares an article. The reply data is left as Object because callers only need code and
     * message.
     */
    @POST(URLConstant.SHARE_ARTICLE)
    Flowable<HttpResponse<Object>> sharearticle(@Body RequestBody body);


    /**
     * Returns the visit schedule list, each entry decoded as a ScheduleParmeBean.
     */
    @POST(URLConstant.QUERY_3MONTHSCHEDULE)
    Flowable<HttpResponse<List<ScheduleParmeBean>>> querymonthschedule(@Body RequestBody params);

    /**
     * Looks up a phone number from the ids given in the request body.
     */
    @POST(URLConstant.SELECT_MOBILEBYOPENID)
    Flowable<HttpResponse<SelectIMMobileBean>> selectMobilebyOpenId(@Body RequestBody params);

    /**
     * This method and the reception calls below all decode data as Object, so they report success
     * or failure through code and message only.
     */
    @POST(URLConstant.REFUSE_ENTRUST)
    Flowable<HttpResponse<Object>> refuseEntrust(@Body RequestBody params);

    @POST(URLConstant.ENTRUST_CUSTOMER)
    Flowable<HttpResponse<Object>> entrustCustomer(@Body RequestBody params);

    @POST(URLConstant.SPECIFY_ENTRUST_CUSTOMER)
    Flowable<HttpResponse<Object>> specifyEntrustCustomer(@Body RequestBody params);

    @POST(URLConstant.TRANSFER_CUSTOMER)
    Flowable<HttpResponse<Object>> transferCustomer(@Body RequestBody params);

    @POST(URLConstant.START_RECEPTION)
    Flowable<HttpResponse<Object>> startReception(@Body RequestBody params);

    @POST(URLConstant.REFUSE_SPECIFY)
    Flowable<HttpResponse<Object>> refuseSpecify(@Body RequestBody params);

    /**
     * 角色搜索
     */
    @POST(URLConstant.ROLE_LIST)
    Flowable<DataBean<List<String>>> roleList(@Body RequestBody params);

    @POST(URLConstant.GET_PROJECT_SETTING)
    Flowable<HttpResponse<ProjectSettingBean>> getProjectSetting(@Body RequestBody params);

    @POST(URLConstant.LINE_LIST)
    Flowable<HttpResponse<List<WsSalerInfoBean>>> lineList(@Body RequestBody params);

    @POST(URLConstant.CHECK_VERSION)
    Flowable<HttpResponse<VersionBean>> checkVersion(@Body RequestBody params);

    @POST(URLConstant.GET_ALI_SPEECH)
    Flowable<HttpResponse<AliSpeech>> getAliSpeechToken(@Body RequestBody params);

    /**
     * Decoded into DataBean rather than HttpResponse, so its message can arrive under either the
     * message or the desc JSON key.
     */
    @POST(URLConstant.NEWLOGIN)
    Flowable<DataBean<NewLoginBean>> newLogin(@Body RequestBody params);

    /**
     * Sends an ID card image request and decodes the recognized fields into IdCardImgBean.
     */
    @POST(URLConstant.IDCARD_OCR)
    Flowable<HttpResponse<IdCardImgBean>> idcardOcr(@Body RequestBody params);
}
