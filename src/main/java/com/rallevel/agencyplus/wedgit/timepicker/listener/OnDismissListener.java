package com.rallevel.agencyplus.wedgit.timepicker.listener;

/**
 * 关闭监听器
 */
public interface OnDismissListener {
    /**
     * 关闭时间选择器
     */
    void onDismiss(Object o);
}
