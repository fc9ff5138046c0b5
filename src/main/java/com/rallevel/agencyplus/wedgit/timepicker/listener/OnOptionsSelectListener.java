package com.rallevel.agencyplus.wedgit.timepicker.listener;

import android.view.View;

/**
 * 选项选择监听器
 */
public interface OnOptionsSelectListener {
    /**
     * 选项选择
     */
    void onOptionsSelect(int options1, int option2, int options3, View v);
    /**
     * 百分比选择，点击确定刷新view(用于利率和百分比)
     */
    void onRateOptionsSelect(double rate, View v);
}
