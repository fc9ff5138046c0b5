/*
 * Shows a full-screen splash-style dialog with an image block pushed down by a margin computed
 * from the screen's aspect ratio. init must run first, because show and hide both use mDialog.
 * init briefly shows the dialog, lays out the view and dismisses it again, so the dialog appears
 * only when show is called. dismiss checks for a missing dialog; the other two methods expect it
 * to exist.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.utils.DensityUtils;
import com.rallevel.agencyplus.utils.StatusBarUtil;

public class InitViewDialog {

    private Dialog mDialog;

    public void init(Context context) {
        mDialog = new Dialog(context, R.style.InitDialog);
        mDialog.show();
        final View layout = View.inflate(context, R.layout.activity_splash_layout, null);
        RelativeLayout imgRl = layout.findViewById(R.id.img_rl);

        int screenHeight = DensityUtils.getScreenHeight(context);
        int screenWidth = DensityUtils.getScreenWidth(context);
        // This is the height-to-width ratio. For example, 2340/1080 is about 2.17 and 1920/1080 is
        // about 1.78.
        double scale = (double) screenHeight / screenWidth;

        int imgHeight;
        // Taller screens use 1.77 times the width and others use 1.38. With a width of 1080 that
        // gives 1911 or 1490 pixels.
        if (scale > 1.8) {
            imgHeight = (int) (screenWidth * 1.77);
        } else {
            imgHeight = (int) (screenWidth * 1.38);
        }

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) imgRl.getLayoutParams();
        // The top margin subtracts twice the status bar height. For example, 1490 − 2×72 = 1346
        // pixels.
        para.setMargins(0, imgHeight - 2 * statusBarHeight, 0, 0);
        imgRl.setLayoutParams(para);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
        wl.width = DensityUtils.getScreenWidth(context);
        wl.height = DensityUtils.getScreenHeight(context);
        Window window = mDialog.getWindow();
        window.setContentView(layout);
        window.setAttributes(wl);
        mDialog.dismiss();
    }

    public void show() {
        // Dismissing first means show always re-shows the dialog, even if it was already visible.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();
    }

    /**
     * 隐藏对话框
     */
    public void hide() {
        // hide keeps the dialog object, so a later show can display it again.
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }
}
