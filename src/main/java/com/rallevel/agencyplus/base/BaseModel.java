/*
 * Runs Retrofit Flowable requests on the io scheduler, delivers their results on the Android main
 * thread, and turns each response's code string into a success or error call on the given
 * Callback. Business error codes, and HTTP failures other than 401, are also tracked as Sensors
 * Analytics events. Every started request's Disposable goes into one CompositeDisposable, which
 * detach clears. createApi and createRequestBody build the Retrofit interface and the JSON bodies
 * that callers pass in as Flowables.
 */
package com.rallevel.agencyplus.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.rallevel.agencyplus.bean.RequestErrorBean;
import com.rallevel.agencyplus.common.Constant;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.NetworkHelper;
import com.rallevel.agencyplus.net.RetrofitUtils;
import com.rallevel.agencyplus.net.mutual.ApiProvide;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.DataBean;
import com.rallevel.agencyplus.net.mutual.HttpResponse;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.CommUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Describe: 发起接口请求(不需要统一处理加载动画)
 */
public abstract class BaseModel {
    /**
     * Holds the application context from the constructor unless setContext replaces it with
     * whatever context it is given.
     */
    protected Context context;
    private ApiProvide mApi;
    private CompositeDisposable mCompositeDisposable;
    /**
     * The success codes are "0001" and "1". The codes "0002" to "0005" and "0" are failures whose
     * message goes to the callback. A response with any other code reaches neither callback
     * method.
     */
    private final String CODE_SUCCESS = "0001";
    private final String CODE_SUCCESS_ERP = "1";
    private final String CODE_ERRER_ERP = "0";
    private final String CODE_WARN = "0002";
    private final String CODE_ERRER = "0003";
    private final String CODE_LOSS_SESSION = "0004";
    private final String CODE_SIGN_FAILURE = "0005";

    public BaseModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns this so calls can be chained; the context is stored as given, and createApi reads it
     * only when it first builds mApi.
     */
    public BaseModel setContext(Context context) {
        this.context = context;
        return this;
    }

    protected CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    /**
     * 添加一条网络请求
     */
    public <V extends HttpResponse> void subscribe(Flowable<V> observable, final Callback<V> callback) {
        // Null arguments return silently with no callback. With no network, the error callback
        // fires at once and no request is subscribed.
        if (observable == null || callback == null) {
            return;
        }

        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            callback.onErrorResponse(new RuntimeException("网络异常，请稍后重试"), "网络异常，请稍后重试");
            return;
        }

        Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<V>() {
            @Override
            public void accept(V baseStatusBean) throws Exception {
                // A null body produces an error with an empty message, not a success.
                if (baseStatusBean == null) {
                    callback.onErrorResponse(new RuntimeException("response data is empty"), "");
                    return;
                }
                Logger.i(baseStatusBean.toString());

                // TextUtils.equals also accepts a null code, which then matches no branch. For
                // example, code "0004" fails the success test, falls to CODE_LOSS_SESSION, passes
                // the server message to onErrorResponse and tracks a BusinessError event with the
                // response text.
                if (TextUtils.equals(baseStatusBean.code, CODE_SUCCESS) || TextUtils.equals(baseStatusBean.code, CODE_SUCCESS_ERP)) {
                    callback.onResponse(baseStatusBean);
                } else if (CODE_WARN.equals(baseStatusBean.code)) {
                    callback.onErrorResponse(new RuntimeException(baseStatusBean.message), baseStatusBean.message);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_ERRER.equals(baseStatusBean.code)) {
                    callback.onErrorResponse(new RuntimeException(baseStatusBean.message), baseStatusBean.message);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_LOSS_SESSION.equals(baseStatusBean.code)) {
                    callback.onErrorResponse(new RuntimeException(baseStatusBean.message), baseStatusBean.message);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_SIGN_FAILURE.equals(baseStatusBean.code)) {
                    callback.onErrorResponse(new RuntimeException(baseStatusBean.message), baseStatusBean.message);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_ERRER_ERP.equals(baseStatusBean.code)) {
                    //erp接口返回结果code为0的情况~~~
                    callback.onErrorResponse(new RuntimeException(baseStatusBean.message), baseStatusBean.message);
                    sendBusinessError(baseStatusBean.toString());
                }
                Logger.i("response accept：code=%s,msg=%s", baseStatusBean.code, baseStatusBean.message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The callback is told first, so a failure while reporting below does not keep the
                // caller from hearing of the error.
                callback.onErrorResponse(throwable, throwable.getMessage());
                Logger.i(throwable.toString());
                Logger.e( throwable.toString() );
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    Logger.i(httpException.response().toString());
                    // 401 responses are not reported. For other statuses, a RequestError event
                    // carries the stored user id (empty when there is no user), the error body if
                    // present, the response, the request and its headers, joined only by their
                    // labels.
                    if (httpException.response().code() != 401) {
                        String requestErrorMessage = "";
                        requestErrorMessage += ("userId:" + (PreferencesHelper.getInstance().getUserBean() != null ? PreferencesHelper.getInstance().getUserBean().getUserId() : ""));
                        requestErrorMessage = (httpException.response().body() != null) ? requestErrorMessage + "body:" + httpException.response().body().toString() : requestErrorMessage;
                        requestErrorMessage += "response:" + httpException.response().toString();
                        requestErrorMessage += "request:" + httpException.response().raw().request().toString();
                        requestErrorMessage += "requestHeader:" + httpException.response().raw().request().headers().toString();
                        RequestErrorBean requestErrorBean = new RequestErrorBean(requestErrorMessage);
                        JSONObject jsonObject = new JSONObject(CommUtil.toJson(requestErrorBean));
                        SensorsDataAPI.sharedInstance().track("RequestError", jsonObject);
                    }
                }
            }
        });
        // Registering the disposable lets detach cancel the request if its owner goes away before
        // it completes.
        getCompositeDisposable().add(disposable);
    }

    /**
     * 添加其他数据类型请求
     */
    public <V extends DataBean> void subscribeOtherData(Flowable<V> observable, final Callback<V> callback) {
        // Same flow as subscribe, but for DataBean responses; it does not log the final code and
        // message, and it logs errors only at info level.
        if (observable == null || callback == null) {
            return;
        }

        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            callback.onErrorResponse(new RuntimeException("网络异常，请稍后重试"), "网络异常，请稍后重试");
            return;
        }

        Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<V>() {
            @Override
            public void accept(V baseStatusBean) throws Exception {
                if (baseStatusBean == null) {
                    callback.onErrorResponse(new RuntimeException("response data is empty"), "");
                    return;
                }
                Logger.i(baseStatusBean.toString());

                String code = baseStatusBean.code;
                String msg = baseStatusBean.message;
                if (CODE_SUCCESS.equals(code) || CODE_SUCCESS_ERP.equals(code)) {
                    callback.onResponse(baseStatusBean);
                } else if (CODE_WARN.equals(code)) {
                    callback.onErrorResponse(new RuntimeException(msg), msg);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_ERRER.equals(code)) {
                    callback.onErrorResponse(new RuntimeException(msg), msg);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_LOSS_SESSION.equals(code)) {
                    callback.onErrorResponse(new RuntimeException(msg), msg);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_SIGN_FAILURE.equals(code)) {
                    callback.onErrorResponse(new RuntimeException(msg), msg);
                    sendBusinessError(baseStatusBean.toString());
                } else if (CODE_ERRER_ERP.equals(code)) {
                    //erp接口返回结果code为0的情况~~~
                    callback.onErrorResponse(new RuntimeException(baseStatusBean.message), baseStatusBean.message);
                    sendBusinessError(baseStatusBean.toString());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onErrorResponse(throwable, throwable.getMessage());
                Logger.i(throwable.toString());
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    Logger.i(httpException.response().toString());
                    if (httpException.response().code() != 401) {
                        String requestErrorMessage = "";
                        requestErrorMessage += ("userId:" + (PreferencesHelper.getInstance().getUserBean() != null ? PreferencesHelper.getInstance().getUserBean().getUserId() : ""));
                        requestErrorMessage = (httpException.response().body() != null) ? requestErrorMessage + "body:" + httpException.response().body().toString() : requestErrorMessage;
                        requestErrorMessage += "response:" + httpException.response().toString();
                        requestErrorMessage += "request:" + httpException.response().raw().request().toString();
                        requestErrorMessage += "requestHeader:" + httpException.response().raw().request().headers().toString();
                        RequestErrorBean requestErrorBean = new RequestErrorBean(requestErrorMessage);
                        JSONObject jsonObject = new JSONObject(CommUtil.toJson(requestErrorBean));
                        SensorsDataAPI.sharedInstance().track("RequestError", jsonObject);
                    }
                }
            }
        });
        getCompositeDisposable().add(disposable);
    }


    /**
     * 错误上报 业务代码
     */
    private void sendBusinessError(String apiResponse) {
        // The text is wrapped in a RequestErrorBean, converted to JSON by CommUtil and parsed back
        // into a JSONObject for the tracker; on a JSONException the trace is printed and no event
        // is sent.
        RequestErrorBean errorBean = new RequestErrorBean(apiResponse);
        try {
            JSONObject jsonObject = new JSONObject(CommUtil.toJson(errorBean));
            SensorsDataAPI.sharedInstance().track("BusinessError", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void detach() {
        if (mCompositeDisposable != null) {
            // clear disposes every pending request; setting the field to null makes the next
            // subscribe create a fresh CompositeDisposable.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public ApiProvide createApi() {
        // Built once from the current context and then cached, so a later setContext does not
        // change the API instance.
        if (mApi == null) {
            mApi = RetrofitUtils.getInstance(context).createInterface(ApiProvide.class);
        }
        return mApi;
    }

    /**
     * Serializes the map to JSON with a new Gson, logs it, and wraps it with the media type from
     * Constant.HTTP_POST_TYPE.
     */
    public RequestBody createRequestBody(HashMap<String, Object> params) {
        String paramsStr = new Gson().toJson(params);
        Logger.i(paramsStr);
        return RequestBody.create(MediaType.parse(Constant.HTTP_POST_TYPE), paramsStr);
    }

    /**
     * Works like the map overload but accepts any object; Java picks the map overload when the
     * argument's static type is HashMap.
     */
    public RequestBody createRequestBody(Object params) {
        String paramsStr = new Gson().toJson(params);
        Logger.i(paramsStr);
        return RequestBody.create(MediaType.parse(Constant.HTTP_POST_TYPE), paramsStr);
    }

}
