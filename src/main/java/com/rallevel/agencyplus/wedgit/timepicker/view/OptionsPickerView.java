/*
 * Shows the items passed to setPicker as labels on one NumberPicker whose values are the item
 * indexes. On confirm it hands the current index to the listener, with 0 for the other two
 * options.
 */
package com.rallevel.agencyplus.wedgit.timepicker.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.rallevel.agencyplus.wedgit.timepicker.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * 单列选项选择器，每项显示 toString()；确定时回调选中项的下标（二、三级固定为 0）
 */
public class OptionsPickerView<T> extends BasePickerView {

    private OnOptionsSelectListener listener;
    private NumberPicker picker;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean isDialog, String title, int submitColor) {
        super(context, isDialog, title, submitColor);
        this.listener = listener;
        picker = addColumn(null);
    }

    public void setPicker(List<T> items) {
        // An empty list still gets one blank label, so the range is 0 to 0 and confirm reports 0;
        // three items give a range of 0 to 2.
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // 先清掉旧的显示文字，否则改范围时长度对不上
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    /**
     * 默认选中第 option1 项（超出范围时取最近的一端）
     */
    public void setSelectOptions(int option1) {
        picker.setValue(option1);
    }

    @Override
    protected void onSubmit(View v) {
        // The value is an index into the list last passed to setPicker.
        listener.onOptionsSelect(picker.getValue(), 0, 0, v);
    }
}
