/*
 * Base RxJava subscriber that turns a DataBean response into callbacks on a subclass and drives
 * the loading indicator of an MvpView. The constructor can show loading and samples connectivity.
 * onNext hides loading; for code "0" it converts the data into the subclass's type argument and
 * calls onSuccess, or calls onEmpty when the data is empty; other codes toast the server's desc.
 * onError hides loading and, only if the network was up at construction, toasts a message chosen
 * by exception type.
 */
package com.rallevel.agencyplus.module.http;

import com.google.gson.Gson;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.net.mutual.DataBean;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.view.MvpView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Subscriber基类
 */
public abstract class HttpObserver<T> extends Subscriber<DataBean> {
    //统一的错误Code的表述
    public static final String RESUTL_SUCCESS = "0";
    public static final String RESUTL_COMMON_ERROR = "001";
    public static final String RESUTL_ILLEGAL_PARAMS = "002";
    public static final String RESUTL_DATABASE_ERROR = "003";
    public static final String RESUTL_UNKNOME = "004";
    public static final String RESUTL_ILLEGAl_REQUEST = "005";
    private MvpView mView;

    private String TAG = "HttpObserver";
    private boolean netWorkFlag;

    public HttpObserver(MvpView view) {
        this(view, true);
    }

    /**
     * The view is used here when isLoading is true and again in onNext and onError, so it must not
     * be null.
     */
    public HttpObserver(MvpView view, boolean isLoading) {
        mView = view;

        if (isLoading) {
            mView.showLoading("");
        }
        // Connectivity is sampled once; onError uses this snapshot to stay silent, since the
        // offline toast was already shown.
        netWorkFlag = UIUtils.isNetworkConnected();
        if (!netWorkFlag) {
            UIUtils.showToast(UIUtils.getString(R.string.network_toast_msg),0);
            // Runs from this constructor before a subclass's own field initializers, so an
            // override must not depend on subclass fields.
            onNetWorkUnable();
        }
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.d(HttpObserver.class, "onError：" + e.getCause());
        LogUtils.d(HttpObserver.class, "e：" + e);
        LogUtils.d(HttpObserver.class, "onError：" + e.getLocalizedMessage());
        mView.hideLoading();
        if (netWorkFlag) {
            if (e instanceof HttpException) {
                UIUtils.showToast("请求失败",0);
                HttpException exception = ((HttpException) e);
                LogUtils.d(HttpObserver.class, " exception.getMessage()：" + exception.getMessage());
                LogUtils.d(HttpObserver.class, " exception.response()：" + exception.response());
                LogUtils.d(HttpObserver.class, " exception.getStackTrace()：" + exception.getStackTrace());
                LogUtils.d(HttpObserver.class, " exception.code()：" + exception.code());

            } else if (e instanceof SocketTimeoutException) {
                UIUtils.showToast("连接超时",0);
            } else {
                UIUtils.showToast("请求失败",0);
            }
        }
    }

    @Override
    public void onNext(DataBean dataBean) {
        LogUtils.d(HttpObserver.class, "onNext");
        mView.hideLoading();
        String code = dataBean.getCode();
        String desc = dataBean.getDesc();
        LogUtils.d(HttpObserver.class, "desc = " + desc);
        LogUtils.d(HttpObserver.class, "data = " + dataBean.getData());
        // Reads T from the direct generic superclass, e.g. new HttpObserver<UserBean>(view){...}
        // yields UserBean.class. A subclass without a concrete type argument throws
        // ClassCastException here, for every code.
        Class<T> entityClass = (Class<T>) ((ParameterizedType)getClass() .getGenericSuperclass()).getActualTypeArguments()[0];
        if (RESUTL_SUCCESS.equals(code)) {
            Object data = dataBean.getData();
            if (!CommonUtils.isEmpty(data)) {
                // Round-trips the data through JSON with Gson so that whatever object the response
                // holds is rebuilt as an instance of T.
                String json =new Gson().toJson(dataBean.getData());
                T object = JsonUtils.object(json, entityClass);
                onSuccess(object);
            } else {
                // Passes null; the base onEmpty does nothing unless overridden.
                onEmpty(null);
            }
        } else {
            // Every non-zero code toasts desc; string concatenation turns a null desc into the
            // text "null".
            UIUtils.showToastShort(""+desc);
            if (RESUTL_COMMON_ERROR.equals(code)) {
            } else if (RESUTL_ILLEGAL_PARAMS.equals(code)) {
            } else if (RESUTL_DATABASE_ERROR.equals(code)) {
            } else if (RESUTL_UNKNOME.equals(code)) {
            } else if (RESUTL_ILLEGAl_REQUEST.equals(code)) {
            }
        }
    }

    /**
     * code = 0 ,data not empty return data to UI
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * code = 0, data is empty
     * @param t
     */
    public void onEmpty(String t) {

    }

    /**
     * 网络不存在
     */
    public void onNetWorkUnable() {
    }
}
