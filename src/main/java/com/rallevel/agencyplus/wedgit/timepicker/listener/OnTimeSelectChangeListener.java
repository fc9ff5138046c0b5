package com.rallevel.agencyplus.wedgit.timepicker.listener;

import java.util.Date;

/**
 * 时间选择实时监听器
 */
public interface OnTimeSelectChangeListener {
    /**
     * 时间实时选择
    */
    void onTimeSelectChanged(Date date);
}
