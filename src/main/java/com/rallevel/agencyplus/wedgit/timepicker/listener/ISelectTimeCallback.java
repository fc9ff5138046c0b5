/*
 * Argument-free callback signalling that the selected time changed.
 */
package com.rallevel.agencyplus.wedgit.timepicker.listener;

/**
 * 自定义时间选择监听
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
