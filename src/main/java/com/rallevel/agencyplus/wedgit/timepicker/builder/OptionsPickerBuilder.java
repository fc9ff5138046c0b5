/*
 * Collects the settings for a single-column options picker through chained setters and passes them
 * to the OptionsPickerView constructor in build; each call to build makes a new view from the
 * current values.
 */
package com.rallevel.agencyplus.wedgit.timepicker.builder;

import android.content.Context;

import com.rallevel.agencyplus.wedgit.timepicker.listener.OnOptionsSelectListener;
import com.rallevel.agencyplus.wedgit.timepicker.view.OptionsPickerView;

/**
 * 选项选择器构建
 */
public class OptionsPickerBuilder {

    private Context context;
    private OnOptionsSelectListener listener;
    private boolean isDialog;
    private int submitColor;
    private String title;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * true 居中弹出，false 贴底
     */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /**
     * Fields left unset pass as defaults: submitColor 0 keeps the layout's confirm color, and
     * isDialog false gives the bottom sheet.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, isDialog, title, submitColor);
    }
}
