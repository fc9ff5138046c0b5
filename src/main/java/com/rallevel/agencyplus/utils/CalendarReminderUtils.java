/*
 * Writes schedule reminders into the device calendar. An add finds, or creates through the
 * sync-adapter URI, a local calendar for this app, deletes every event there with the same
 * schedule id in UID_2445, then inserts the event and one Reminders row per lead time.
 * deleteCalendarEvent also requires the title to match and never creates the calendar. Times are
 * parsed from text against three patterns in the device time zone.
 */
package com.rallevel.agencyplus.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import androidx.core.content.ContextCompat;

import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 系统日历日程：事件都放在本应用自己的本地日历账户下，按标题和日程 id（存在事件的 UID_2445）匹配。
 * 没有日历读写权限时什么都不做，添加返回 false。
 */
public class CalendarReminderUtils {

    /**
     * Account name and type identify this app's calendar in both lookup and creation; changing
     * them makes the next add create a second calendar and leaves old events in the first.
     */
    private static final String CALENDARS_NAME = "agencyplus";
    private static final String CALENDARS_ACCOUNT_NAME = "agencyplus";
    private static final String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDARS_DISPLAY_NAME = "工作日程";
    // 事件时长 1 小时
    private static final long EVENT_DURATION = 60 * 60 * 1000L;
    // 提醒时间（notifySetting）或日程日期（settingDate）的格式
    private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 添加日程：开始时间取 notifySetting，没有时取 settingDate（当天 0 点），到点提醒。
     * 同一日程 id 的旧事件先删除。
     *
     * @return 写入系统日历成功为 true
     */
    public static boolean addCalendarEvent(Context context, ScheduleParmeBean bean) {
        // notifySetting wins; settingDate is tried only when notifySetting is empty or matches no
        // pattern, and a date-only value becomes midnight local time.
        long start = parseTime(bean.getNotifySetting());
        if (start < 0) {
            start = parseTime(bean.getSettingDate());
        }
        if (start < 0) {
            Logger.e("日程时间无法识别==>" + bean);
            return false;
        }
        List<Integer> remindMinutes = new ArrayList<>();
        // One reminder at 0 minutes fires at the start time itself.
        remindMinutes.add(0);
        // The id becomes text because UID_2445 is a string column matched with string arguments.
        return addCalendarEvent(context, bean.getUid(), bean.getScheduleTitle(), bean.getScheduleId() + "",
                bean.getScheduleContent(), start, remindMinutes);
    }

    /**
     * 登录后同步下来的日程逐条写入（已写过的同 id 事件被替换，重复登录不会重复添加）
     */
    public static void addCalendarListEvent(Context context, ScheduleParmeBean bean) {
        // Repeating this for one schedule leaves a single event, since each add removes earlier
        // events with that id first.
        addCalendarEvent(context, bean);
    }

    /**
     * @param uid           日程所属用户（系统日历没有对应字段，只记日志）
     * @param scheduleId    日程 id，删除时按它和标题匹配
     * @param startMillis   开始时间
     * @param remindMinutes 每项一个提醒，提前的分钟数
     */
    public static boolean addCalendarEvent(Context context, String uid, String title, String scheduleId,
                                           String description, long startMillis, List<Integer> remindMinutes) {
        if (context == null || !hasPermission(context)) {
            return false;
        }
        // true lets the first add create the calendar; -1 means lookup and creation both failed.
        long calendarId = getCalendarId(context, true);
        if (calendarId < 0) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        // Matches on id alone, so an edited title still replaces the old event.
        deleteEvents(resolver, calendarId, null, scheduleId);

        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, calendarId);
        event.put(Events.TITLE, title);
        event.put(Events.DESCRIPTION, description);
        event.put(Events.DTSTART, startMillis);
        // Ends one hour after the start; a non-recurring event needs DTEND as well as the time
        // zone below.
        event.put(Events.DTEND, startMillis + EVENT_DURATION);
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(Events.HAS_ALARM, remindMinutes.isEmpty() ? 0 : 1);
        event.put(Events.UID_2445, scheduleId);
        Uri eventUri = resolver.insert(Events.CONTENT_URI, event);
        if (eventUri == null) {
            return false;
        }
        // The new row id is the last path segment of the returned URI.
        long eventId = ContentUris.parseId(eventUri);
        for (Integer minutes : remindMinutes) {
            ContentValues reminder = new ContentValues();
            reminder.put(Reminders.EVENT_ID, eventId);
            reminder.put(Reminders.MINUTES, minutes);
            reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            // Returns false with the event and any earlier reminders left in place.
            if (resolver.insert(Reminders.CONTENT_URI, reminder) == null) {
                return false;
            }
        }
        Logger.d("日程已写入系统日历 uid=%s id=%s title=%s", uid, scheduleId, title);
        return true;
    }

    /**
     * 删除标题和日程 id 都相同的事件
     */
    public static void deleteCalendarEvent(Context context, String title, String scheduleId) {
        if (context == null || !hasPermission(context)) {
            return;
        }
        // false so deleting never creates the calendar; with no calendar there is nothing to
        // delete.
        long calendarId = getCalendarId(context, false);
        if (calendarId < 0) {
            return;
        }
        deleteEvents(context.getContentResolver(), calendarId, title, scheduleId);
    }

    /**
     * title 为 null 时只按 id 删除
     */
    private static void deleteEvents(ContentResolver resolver, long calendarId, String title, String scheduleId) {
        if (title == null) {
            // Ids and titles go in as selection arguments, so quotes in them need no escaping.
            resolver.delete(Events.CONTENT_URI, Events.CALENDAR_ID + "=? AND " + Events.UID_2445 + "=?",
                    new String[]{calendarId + "", scheduleId});
        } else {
            resolver.delete(Events.CONTENT_URI, Events.CALENDAR_ID + "=? AND " + Events.TITLE + "=? AND " + Events.UID_2445 + "=?",
                    new String[]{calendarId + "", title, scheduleId});
        }
    }

    /**
     * 本应用日历账户的 id，没有时 create 为 true 则新建；失败返回 -1
     */
    private static long getCalendarId(Context context, boolean create) {
        ContentResolver resolver = context.getContentResolver();
        // Matches on account name and type only; if several rows match, the first is used.
        Cursor cursor = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                Calendars.ACCOUNT_NAME + "=? AND " + Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (!create) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(Calendars.NAME, CALENDARS_NAME);
        values.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        values.put(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        // 本地账户的日历只能以同步适配器的身份创建
        Uri uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = resolver.insert(uri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    private static boolean hasPermission(Context context) {
        // Both read and write must be granted; with either missing every public method does
        // nothing or returns false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 毫秒时间；空或格式不对为 -1
     */
    private static long parseTime(String text) {
        if (StringUtils.isEmpty(text)) {
            return -1;
        }
        for (String pattern : TIME_PATTERNS) {
            // A new formatter per pattern and call, since SimpleDateFormat keeps parse state and
            // cannot be shared across threads; it parses in the device default time zone.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year.
            format.setLenient(false);
            try {
                // Longest pattern first matters because parse need not consume the whole text:
                // text with seconds matches the first, text ending at minutes fails there and
                // matches the second, and a bare date falls to the third.
                return format.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return -1;
    }
}
