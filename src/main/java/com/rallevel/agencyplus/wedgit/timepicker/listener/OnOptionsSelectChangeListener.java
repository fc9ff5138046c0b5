package com.rallevel.agencyplus.wedgit.timepicker.listener;

/**
 * 选项选择实时监听器
 */
public interface OnOptionsSelectChangeListener {
    /**
     * 选项实时选择
     */
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
