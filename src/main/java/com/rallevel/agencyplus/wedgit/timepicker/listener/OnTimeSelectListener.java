package com.rallevel.agencyplus.wedgit.timepicker.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择监听器
 */
public interface OnTimeSelectListener {
    /**
     * 时间选择完成
    */
    void onTimeSelect(Date date, View v);
}
