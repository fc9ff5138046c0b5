/*
 * Keeps one loading spinner in static fields, so every caller shares the same dialog and each init
 * replaces the previous one. init must run before showLoadingView, which returns silently if no
 * dialog exists yet, as does dismissLoadingView. Every call logs through Logger. The frame
 * animation starts during init, not when the dialog is shown.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.logger.Logger;

public class LoadDialog {

    private static Dialog mDialog;
    private static RelativeLayout mLlContainer;
    private static ImageView loadingImg;

    public static void init(Context context) {
        Logger.e("LoadDialog=====init============>");
        final View layout = View.inflate(context, R.layout.dialog_loadingview, null);
        loadingImg = layout.findViewById(R.id.loading_img);
        // The image in the layout must hold an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        mLlContainer = layout.findViewById(R.id.llLoadingContainer);
        mDialog = new Dialog(context, R.style.loading_dialog);
        mDialog.setCancelable(true);
        // Unlike LoadingDialog, a touch outside the spinner closes it.
        mDialog.setCanceledOnTouchOutside(true);
        // The container found by id becomes the content view and fills the window.
        mDialog.setContentView(mLlContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * 显示进度框
     *
     */
	public static void showLoadingView(){
        Logger.e("LoadDialog=====showLoadingView============>");
		try {
			if(mDialog==null) return ;
			if (!mDialog.isShowing() ) {
				mDialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 隐藏进度框
     */
	public static void dismissLoadingView(){
        Logger.e("LoadDialog=====dismissLoadingView============>");
        // This clear runs before the null check, so it applies even if no dialog was ever created.
        if(loadingImg!=null) loadingImg.clearAnimation();
		try {
			if(mDialog==null) return ;
			if (mDialog.isShowing())
				mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
