/*
 * Adjusts the status bar of an Activity's window: it draws content behind a coloured bar, switches
 * the icon colour, and reads system bar heights. Heights come from the window insets when they are
 * available. Otherwise they come from the framework's own dimension resources, looked up by name.
 * setColorForImageViewInFragment uses getStatusBarHeight to push a view down once the layout
 * extends under the bar.
 */
package com.rallevel.agencyplus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {
    // View.setTag 的 key，标记 needOffsetView 已经下移过
    private static final int TAG_KEY_HAVE_SET_OFFSET = -123;

    /**
     * 内容延伸到状态栏下面，设置状态栏颜色；needOffsetView 不为空时下移一个状态栏高度（只移一次）
     */
    public static void setColorForImageViewInFragment(Activity activity, int color, View needOffsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared because while it is set the window ignores
        // setStatusBarColor; drawing system bar backgrounds is needed for the colour to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // OR-ing into the current flags keeps any other system UI bits already set;
        // layout-fullscreen lets content start at the top of the screen, under the bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // The tag guard limits the offset to once per view; without it, each repeated call would
        // add another status bar height. Views whose layout params carry no margins are not moved.
        if (needOffsetView != null && needOffsetView.getTag(TAG_KEY_HAVE_SET_OFFSET) == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // Example: with a 72 px status bar and a topMargin of 16, the margin becomes 88.
            layoutParams.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(layoutParams);
            needOffsetView.setTag(TAG_KEY_HAVE_SET_OFFSET, true);
        }
    }

    /**
     * @param dark true：状态栏深色文字图标（浅色状态栏）；false：浅色文字图标
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The light status bar flag exists only from API 23 (M); older versions return with
        // nothing changed.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Only this bit is cleared, so the other visibility flags stay as they were.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏高度 px
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    /**
     * 导航栏高度 px（没有导航栏时为0）
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Root insets are null until the decor view is attached, so early calls fall back to
            // the resource value.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                return insets.getStableInsetBottom();
            }
        }
        return getSystemDimen(activity, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework defines no such name, which gives a height of
        // 0 here.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
