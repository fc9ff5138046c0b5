/*
 * Callback handed a view so the caller can set up its own layout.
 */
package com.rallevel.agencyplus.wedgit.timepicker.listener;

import android.view.View;

/**
 * 自定义视图布局监听器
 */
public interface CustomListener {
    void customLayout(View v);
}
