/*
 * Mirrors React Native work schedules into the device's system calendar. Each bridged method
 * converts the incoming ReadableMap to its string form and binds it with fastjson to a wrapper
 * bean, then passes the inner ScheduleParmeBean to CalendarReminderUtils together with the current
 * activity. Adding also records the bean in a preferences-backed map keyed by schedule id and,
 * when it already has items, in MainApplication.scheduleParmeBeanList. Updating is a delete of the
 * old event followed by an add of the new one. Each method stops early when no activity is
 * current.
 */
package com.rallevel.agencyplus.rn.common;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.rallevel.agencyplus.MainApplication;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.bean.ScheduleSrryNativeMap;
import com.rallevel.agencyplus.bean.SheduleNativeArryMap;
import com.rallevel.agencyplus.bean.SheduleNativeMap;
import com.rallevel.agencyplus.dao.ScheduleDao;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.CalendarReminderUtils;
import com.rallevel.agencyplus.utils.CommUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 工作日程
 * 系统日历日程的添加、修改、删除
 */
public class WorkScheduleModule extends ReactContextBaseJavaModule {
    ScheduleDao scheduleDao;
    OpenHelperManager databaseHelper;
    private static ReactApplicationContext mRAC;

    public WorkScheduleModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "WorkScheduleModule";
    }


    /**
     * 添加日程
     */
    @ReactMethod
    public void addWorkSchedule(ReadableMap readableMap, final Promise promise) {

        Logger.e("addsheduleToSystem===>" + readableMap);
        Logger.e("addsheduleToSystem===>" + readableMap.toString());

        // Depends on ReadableMap.toString producing JSON that fastjson can bind to
        // SheduleNativeMap; the schedule itself is read back through getNativeMap.
        SheduleNativeMap sheduleNativeMap = JSON.parseObject(readableMap.toString(), SheduleNativeMap.class);
        ScheduleParmeBean scheduleParmeBean = sheduleNativeMap.getNativeMap();

        if (getCurrentActivity() == null) {
            return;
        }

        Map<String, ScheduleParmeBean> scheduleParmeBeanMap = PreferencesHelper.getInstance().geScheduleListData();
        // A null or empty stored map (as CommUtil.isNotEmpty judges it) is replaced with a fresh
        // HashMap, so the put below always has a map to write into.
        if (!CommUtil.isNotEmpty(scheduleParmeBeanMap)) {
            scheduleParmeBeanMap = new HashMap<>();
        }
        // The key is the id turned into a string, so adding the same id again replaces the earlier
        // entry rather than duplicating it; the whole map is then written back to preferences.
        scheduleParmeBeanMap.put(scheduleParmeBean.getScheduleId() + "", scheduleParmeBean);
        PreferencesHelper.getInstance().setScheduleListData(scheduleParmeBeanMap);

        // The in-memory list is appended to only when it already holds items; a null or empty list
        // is left as it is.
        if (CommUtil.isNotEmpty(MainApplication.scheduleParmeBeanList)) {
            MainApplication.scheduleParmeBeanList.add(scheduleParmeBean);
        }

        boolean creatTag = false;
        // Any exception from the calendar insert is caught and dropped, leaving creatTag false, so
        // JS receives {creatTag: false} instead of a rejected promise.
        try {
            creatTag = CalendarReminderUtils.addCalendarEvent(getCurrentActivity(), scheduleParmeBean);
        } catch (Exception e) {

        }


        Logger.e("creatTag=167==>" + creatTag);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("creatTag", creatTag);
        promise.resolve(writableMap);
    }


    /**
     * 修改日程
     */
    @ReactMethod
    public void updateWorkSchedule(ReadableMap readableMap, final Promise promise) {

        if (getCurrentActivity() == null) {
            return;
        }
        SheduleNativeArryMap sheduleNativeArryMap = JSON.parseObject(readableMap.toString(), SheduleNativeArryMap.class);

        Logger.e("updateWorkSchedule=paramsArray==>" + readableMap.toString());
        ScheduleSrryNativeMap scheduleSrryNativeMap = sheduleNativeArryMap.getScheduleSrryNativeMap();

        ScheduleParmeBean scheduleParmeBeanOld = scheduleSrryNativeMap.getOldparam();
        // The old event is removed first, identified by its title and its id as a string, and only
        // then is the new parameter set added.
        CalendarReminderUtils.deleteCalendarEvent(getCurrentActivity(), scheduleParmeBeanOld.getScheduleTitle(), scheduleParmeBeanOld.getScheduleId() + "");

        ScheduleParmeBean scheduleParmeBeanNew = scheduleSrryNativeMap.getNewparam();

        CalendarReminderUtils.addCalendarEvent(getCurrentActivity(), scheduleParmeBeanNew);

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("delete", "");
        // The reply always carries an empty "delete" string, whatever the delete and add calls
        // returned.
        promise.resolve(writableMap);

    }

    /**
     * 删除日程
     */
    @ReactMethod
    public void deleteWorkSchedule(ReadableMap readableMap, final Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        SheduleNativeMap sheduleNativeMap = JSON.parseObject(readableMap.toString(), SheduleNativeMap.class);
        ScheduleParmeBean scheduleParmeBean = sheduleNativeMap.getNativeMap();
        // Uses the same title-plus-id pair that updateWorkSchedule uses for its old event; the
        // reply is the same empty "delete" map.
        CalendarReminderUtils.deleteCalendarEvent(getCurrentActivity(), scheduleParmeBean.getScheduleTitle(), scheduleParmeBean.getScheduleId() + "");

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("delete", "");
        promise.resolve(writableMap);
    }
}
