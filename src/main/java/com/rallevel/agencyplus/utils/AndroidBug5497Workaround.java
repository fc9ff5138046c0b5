/*
 * Resizes the activity's content root to the visible window area while the soft keyboard covers
 * part of the screen, then restores its original height. A global-layout listener recomputes the
 * visible bottom on each layout pass and changes the height only when that value moves; add and
 * cancel switch the listener, and the constructor calls add.
 */
package com.rallevel.agencyplus.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式状态栏下 adjustResize 不起作用（Android bug 5497）：
 * 监听布局变化，软键盘弹出时把内容高度改为可见区域高度，收起时恢复
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams frameLayoutParams;
    private final int originalHeight;
    private int usableHeightPrevious;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires setContentView to have run, since the first child of android.R.id.content is
        // the view being resized.
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = mChildOfContent.getLayoutParams();
        // May be a layout constant such as MATCH_PARENT rather than pixels; it is put back
        // whenever the keyboard counts as closed.
        originalHeight = frameLayoutParams.height;
        add();
    }

    /**
     * 开始监听
     */
    public void add() {
        // Removing first means repeated add calls still leave one registration.
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * 取消监听，恢复原来的高度
     */
    public void cancel() {
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        // Reset so the first layout after a later add always applies a height.
        usableHeightPrevious = 0;
        frameLayoutParams.height = originalHeight;
        mChildOfContent.requestLayout();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Over a quarter of the root hidden counts as keyboard: with a 2000 px root, a visible
            // bottom of 1200 (800 hidden, over 500) sets height 1200, while 1900 (100 hidden)
            // restores the original.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightNow;
            } else {
                // 键盘收起
                frameLayoutParams.height = originalHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 可见区域底部（内容从窗口顶部开始绘制）
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
