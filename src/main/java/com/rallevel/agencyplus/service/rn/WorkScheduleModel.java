/*
 * Fetches schedule entries from the server. The public query3MonthSchedule turns the caller's
 * parameter map into a request body, calls the querymonthschedule API, and hands the resulting
 * Flowable to BaseModel's subscribe together with the callback that receives the response or the
 * error.
 */
package com.rallevel.agencyplus.service.rn;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class WorkScheduleModel extends BaseModel {


    public WorkScheduleModel(Context context) {
        super(context);
    }

    /**
     * The callback gets either the list response or an error message; no work is done here beyond
     * wiring.
     */
    public void query3MonthSchedule(HashMap<String, Object> params, Callback<HttpResponse<List<ScheduleParmeBean>>> callback) {
        subscribe(query3MonthSchedule(params), callback);
    }

    private Flowable<HttpResponse<List<ScheduleParmeBean>>> query3MonthSchedule(HashMap<String, Object> params) {
        RequestBody requestBody = createRequestBody(params);

        return createApi().querymonthschedule(requestBody);
    }
}
