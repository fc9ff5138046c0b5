/*
 * Four public status bar settings with no accessors: a color string, an isBlack flag, an int
 * height and an isHide flag.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * Description: 状态栏颜色设置
 */
public class StatusBarBean implements Serializable {

    public String statusBarColor;
    public boolean isBlack;
    public int statusBarHeight;
    public boolean isHide;
}
