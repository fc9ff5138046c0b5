/*
 * Formats times as text in the device locale: a millisecond timestamp through a caller-given
 * pattern, and a count of seconds as a countdown.
 */
package com.rallevel.agencyplus.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateUtils {

    /**
     * 毫秒时间戳按格式转成字符串，如 "yyyy-MM-dd HH:mm"
     */
    public static String milliseconds2String(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * 秒数转成倒计时文字：不足一小时为 mm:ss，否则 HH:mm:ss；如 90 -> 01:30
     */
    public static String formatSecondsTime(int seconds) {
        // Example with 3725 seconds: hour = 1, minute = 3725 % 3600 / 60 = 2, second = 5, so the
        // result is 01:02:05. Hours do not wrap at 24.
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
