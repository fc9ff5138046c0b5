/*
 * Extends WebView so that one registered listener hears each scroll position change, with both the
 * new and the old offsets. SafeScrollTo raises a flag around scrollTo, so a change it causes is
 * applied to the view but not reported; only callbacks that arrive before scrollTo returns are
 * suppressed.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 能通知滚动位置变化的 WebView；SafeScrollTo 把页面滚回指定位置而不再触发监听
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(View scrolledView, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;
    private boolean mSafeScrolling;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * 滚到 (x, y)，期间的滚动变化不通知监听
     */
    public void SafeScrollTo(int x, int y) {
        mSafeScrolling = true;
        scrollTo(x, y);
        mSafeScrolling = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, which is the default, scroll changes are only applied to the view.
        if (mOnScrollChangedListener != null && !mSafeScrolling) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
