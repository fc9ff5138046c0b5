/*
 * Loads the current user's schedule when started and then uses it in three ways: it puts it on
 * MainApplication, adds each entry as a calendar event, and saves the entries to preferences keyed
 * by schedule id. onStartCommand creates a new WorkScheduleModel on each start and calls
 * getScheduleData. getScheduleData sends uid and settingDate parameters and returns at once. The
 * success callback does the calendar and preference work on a new thread.
 */
package com.rallevel.agencyplus.service.rn;

import android.content.Intent;
import android.os.IBinder;

import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.rallevel.agencyplus.MainApplication;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.dao.DatabaseHelper;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.CalendarReminderUtils;
import com.rallevel.agencyplus.utils.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkScheduleService extends OrmLiteBaseService<DatabaseHelper> {
    WorkScheduleModel workScheduleModel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        workScheduleModel=new WorkScheduleModel(getBaseContext());
        getScheduleData();
        return super.onStartCommand(intent, flags, startId);
    }
    public void getScheduleData(){
        // Reset to an empty list before the request, so readers see an empty list until a response
        // arrives; after an error it stays empty.
        MainApplication.scheduleParmeBeanList = new ArrayList<>();
        Logger.e("getUserBean().toString()==>"+PreferencesHelper.getInstance().getUserBean().toString());
        // The user id is boxed and checked with CommUtil.isNotEmpty; when that check fails the
        // request is sent with uid 0.
        long uid  = CommUtil.isNotEmpty(Long.valueOf(PreferencesHelper.getInstance().getUserBean().getUserId())) ? PreferencesHelper.getInstance().getUserBean().getUserId(): 0L;
        String currentTime = CommUtil.getCurrentTime();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("settingDate", currentTime);
       workScheduleModel.query3MonthSchedule(params, new Callback<HttpResponse<List<ScheduleParmeBean>>>() {
            @Override
            public void onErrorResponse(Throwable throwable, String message) {
                Logger.e("query3MonthSchedule=message=>"+message);

            }

            @Override
            public void onResponse(final HttpResponse<List<ScheduleParmeBean>> response) {
                // Calendar inserts and the preference write run on a separate thread, not on the
                // thread that delivers the callback.
                Thread thread=new Thread(){
                    @Override
                    public void run() {
                        MainApplication.scheduleParmeBeanList = response.data;
                        Map<String, ScheduleParmeBean> map = new HashMap<String, ScheduleParmeBean>();
                        try{
                            // Any exception, including null data or a calendar failure, ends the
                            // loop and skips saving the map, while events already added stay in
                            // the calendar.
                            for (int i = 0; i <response.data.size() ; i++) {
                                ScheduleParmeBean scheduleParmeBean=response.data.get(i);
                                CalendarReminderUtils.addCalendarListEvent(getBaseContext(),scheduleParmeBean);
                                // Keyed by the schedule id as a string, so entries with the same
                                // id keep only the last one; for example ids 5 and 5 leave one
                                // entry "5".
                                map.put(""+scheduleParmeBean.getScheduleId(),scheduleParmeBean);
                            }
                            PreferencesHelper.getInstance().setScheduleListData(map);
                        }catch (Exception e){

                        }


                    }
                };
                thread.start();
            }
        });
    }
}
