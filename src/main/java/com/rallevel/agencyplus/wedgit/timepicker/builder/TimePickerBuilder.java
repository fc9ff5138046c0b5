/*
 * Gathers date-picker settings through chained setters and hands them to PhoneTimePickerView in
 * build. The view copies the three Calendars and clamps the initial date into the range.
 */
package com.rallevel.agencyplus.wedgit.timepicker.builder;

import android.content.Context;

import com.rallevel.agencyplus.wedgit.timepicker.listener.OnTimeSelectListener;
import com.rallevel.agencyplus.wedgit.timepicker.view.PhoneTimePickerView;

import java.util.Calendar;

/**
 * 时间选择器构建。默认：当前时间，显示年月日，范围 1900-01-01 00:00:00 到 2100-12-31 23:59:59
 */
public class TimePickerBuilder {

    private Context context;
    private OnTimeSelectListener listener;
    private boolean isDialog;
    /**
     * Defaults to the moment the builder is created. A date outside the range is moved to the
     * nearer bound by the view.
     */
    private Calendar date = Calendar.getInstance();
    private Calendar startDate;
    private Calendar endDate;
    private int submitColor;
    private String title;
    // 年、月、日、时、分、秒、周
    private boolean[] type = {true, true, true, false, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // Calendar.set leaves the milliseconds from getInstance in place; the view zeroes them
        // when it copies, so the bounds are compared to the second.
        startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
    }

    /**
     * true 居中弹出，false 贴底
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /**
     * 默认选中的时间
     */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /**
     * Both Calendars are held by reference until build, where the view copies them.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * 只改开始时间，结束时间不变
     */
    public TimePickerBuilder setStartDate(Calendar startDate) {
        this.startDate = startDate;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * @param type 七项依次为年、月、日、时、分、秒、周是否显示
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The view reads indexes 0 to 6, so the array must have seven entries.
        this.type = type;
        return this;
    }

    public PhoneTimePickerView build() {
        return new PhoneTimePickerView(context, listener, isDialog, title, submitColor, date, startDate, endDate, type);
    }
}
