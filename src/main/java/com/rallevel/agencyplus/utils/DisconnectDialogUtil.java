/*
 * Manages one app-wide "disconnected" dialog with a retry button, kept in static fields. init must
 * run first: it builds the dialog, sizes it and leaves it hidden. Callers then attach a retry
 * listener and show or hide the same dialog as needed.
 */
package com.rallevel.agencyplus.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rallevel.agencyplus.R;
import com.rallevel.assistproject.utils.CommonUtils;

public class DisconnectDialogUtil {

    private static Button mBtnRetry;
    private static AlertDialog mDialog;

    public static void init(Context ctx) {
        // Each call replaces the previous dialog and button, so listeners set earlier are lost
        // when init runs again.
        mDialog = new AlertDialog.Builder(ctx, AlertDialog.THEME_TRADITIONAL).create();
        Window window = mDialog.getWindow();
        // The dialog is shown before setContentView so its window exists when the custom layout
        // and width are applied.
        mDialog.show();
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_disconnected, null);
        mBtnRetry = contentView.findViewById(R.id.btnRetry);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // The width is 70% of the screen, for example (int)(1080 * 0.7) = 756 px.
        layoutParams.width = (int) (CommonUtils.getScreenWidth(ctx) * 0.7);
        window.setAttributes(layoutParams);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // The dialog is hidden again right away, so init prepares it but leaves nothing on screen.
        mDialog.dismiss();
    }

    /**
     * 重新加载监听事件
     *
     * @param l
     */
    public static void setOnReloadClickListener(View.OnClickListener l) {
        // If init has not run yet, the call is silently ignored.
        if (null != mBtnRetry) mBtnRetry.setOnClickListener(l);
    }

    public static void showReloadDialog() {
        // Calls that come before init throw a NullPointerException, because mDialog is used with
        // no null check.
        if (!mDialog.isShowing()) mDialog.show();

    }

    public static void dismissReloadDialog() {
        if (mDialog.isShowing()) mDialog.dismiss();
    }
}
