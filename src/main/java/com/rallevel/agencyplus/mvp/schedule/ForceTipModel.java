/*
 * Sends six schedule actions for a customer and a salesperson to the server: transfer, entrust,
 * specify entrust, refuse entrust, refuse specify and start reception. Each public method calls a
 * private factory of the same name. The factory wraps both beans in one ScheduleUploadBean, turns
 * it into a RequestBody with the inherited createRequestBody, and returns the Flowable from the
 * matching createApi() endpoint. The public method then hands that Flowable and the caller's
 * callback to the inherited subscribe. The six paths differ only in which endpoint they call, and
 * the model keeps no state between calls.
 */
package com.rallevel.agencyplus.mvp.schedule;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.bean.ScheduleUploadBean;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class ForceTipModel extends BaseModel {

    public ForceTipModel(Context context) {
        super(context);
    }

    /**
     * Nothing is sent until this call; each call builds a new request body from the beans as they
     * are at that moment.
     */
    public void transferCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean, Callback<HttpResponse<Object>> callback) {
        subscribe(createTransferCustomer(wsCusInfoBean, wsSalerInfoBean), callback);
    }

    public void entrustCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean, Callback<HttpResponse<Object>> callback) {
        subscribe(createEntrustCustomer(wsCusInfoBean, wsSalerInfoBean), callback);
    }
    public void specifyEntrustCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean, Callback<HttpResponse<Object>> callback) {
        subscribe(createSpecifyEntrustCustomer(wsCusInfoBean, wsSalerInfoBean), callback);
    }

    public void refuseEntrust(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean, Callback<HttpResponse<Object>> callback) {
        subscribe(createRefuseEntrust(wsCusInfoBean, wsSalerInfoBean), callback);
    }

    public void refuseSpecify(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean, Callback<HttpResponse<Object>> callback) {
        subscribe(createRefuseSpecify(wsCusInfoBean, wsSalerInfoBean), callback);
    }

    public void startReception(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean, Callback<HttpResponse<Object>> callback) {
        subscribe(createStartReception(wsCusInfoBean, wsSalerInfoBean), callback);
    }

    /**
     * All six factories send the same body shape, a ScheduleUploadBean built from the customer and
     * the salesperson. Only the endpoint tells the server which action is meant.
     */
    private Flowable<HttpResponse<Object>> createTransferCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean){
        RequestBody requestBody = createRequestBody(new ScheduleUploadBean(wsCusInfoBean, wsSalerInfoBean));
        return createApi().transferCustomer(requestBody);
    }

    private Flowable<HttpResponse<Object>> createEntrustCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean){
        RequestBody requestBody = createRequestBody(new ScheduleUploadBean(wsCusInfoBean, wsSalerInfoBean));
        return createApi().entrustCustomer(requestBody);
    }
    private Flowable<HttpResponse<Object>> createSpecifyEntrustCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean){
        RequestBody requestBody = createRequestBody(new ScheduleUploadBean(wsCusInfoBean, wsSalerInfoBean));
        return createApi().specifyEntrustCustomer(requestBody);
    }

    private Flowable<HttpResponse<Object>> createRefuseEntrust(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean){
        RequestBody requestBody = createRequestBody(new ScheduleUploadBean(wsCusInfoBean, wsSalerInfoBean));
        return createApi().refuseEntrust(requestBody);
    }

    private Flowable<HttpResponse<Object>> createRefuseSpecify(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean){
        RequestBody requestBody = createRequestBody(new ScheduleUploadBean(wsCusInfoBean, wsSalerInfoBean));
        return createApi().refuseSpecify(requestBody);
    }

    private Flowable<HttpResponse<Object>> createStartReception(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean){
        RequestBody requestBody = createRequestBody(new ScheduleUploadBean(wsCusInfoBean, wsSalerInfoBean));
        return createApi().startReception(requestBody);
    }
}
