/*
 * Shows a full-screen loading overlay with an animated image, a tip line and a progress bar. The
 * class extends Dialog, but init builds a second Dialog with the same style and puts the layout
 * into that one. setProgress, showLoadingView and dismissLoadingView all act on that inner dialog
 * and its views. The frame animation starts at construction, before anything is shown, and onStop
 * belongs to this outer instance.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.utils.DensityUtils;

public class InitLoadingDialog extends Dialog {

    private TextView tvTip;
    /**
     * This is the dialog actually displayed, separate from this instance.
     */
    private Dialog mDialog;
    private RelativeLayout mLlContainer;
    private ImageView loadingImg;
    private ContentLoadingProgressBar pb;

    public InitLoadingDialog(Context context) {
        super(context, R.style.activity_dialog);
        init(context);
    }
    public void init(Context context) {
        final View layout = View.inflate(context, R.layout.dialog_init_loadingview, null);
        loadingImg = layout.findViewById(R.id.loading_img);
        tvTip = layout.findViewById(R.id.tv_tip);
        pb = layout.findViewById(R.id.pb);
        // The image in the layout must hold an AnimationDrawable, or this cast throws during
        // construction.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        mLlContainer = layout.findViewById(R.id.llLoadingContainer);
        mDialog = new Dialog(context, R.style.activity_dialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // The window is sized to the screen's width and height as DensityUtils reports them, and
        // its layout is set to match parent before the content view is attached.
        WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
        wl.width = DensityUtils.getScreenWidth(context);
        wl.height = DensityUtils.getScreenHeight(context);
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(layout);
        window.setAttributes(wl);
    }

    public void setProgress(int progress) {
        // The maximum is fixed at 100, so the value reads as a percentage. For example, progress
        // 42 fills 42% of the bar and the tip becomes "更新中...42%".
        pb.setMax(100);
        pb.setProgress(progress);
        tvTip.setText("更新中..." + progress + "%");
    }

    /**
     * 显示进度框
     *
     */
	public void showLoadingView(){
		try {
			if(mDialog==null) return ;
			// If the dialog is already showing, the call does nothing, so the tip is reset to the
			// default text only on a fresh show.
			if (!mDialog.isShowing() ) {
                tvTip.setText("正在加载");
				mDialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 显示进度框
     *
     */
    public void showLoadingView(String str){
        try {
            if(mDialog==null) return ;
            // As with the no-argument overload, str replaces the tip only when the dialog was
            // hidden; a call made while it is showing leaves the text unchanged.
            if (!mDialog.isShowing() ) {
                tvTip.setText(str);
                mDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度框
     */
	public void dismissLoadingView(){
		// Any exception from dismiss is caught and printed, so callers never see it.
		try {
			if(mDialog==null) return ;
			if (mDialog.isShowing())
				mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        // This runs when this outer dialog stops and clears the view animation on the image.
        if(loadingImg!=null) loadingImg.clearAnimation();
    }
}
