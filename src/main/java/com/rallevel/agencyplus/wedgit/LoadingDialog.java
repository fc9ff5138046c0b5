/*
 * Shows a loading spinner with an editable tip, using a layout chosen at construction
 * (dialog_loadingview by default). Like InitLoadingDialog, it extends Dialog but displays a
 * separate inner Dialog built in init. All show, update and dismiss calls target that inner dialog
 * and its tip. The tip can be set when showing, replaced in any state, or changed only while
 * visible, depending on which method is used.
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
import android.widget.TextView;

import com.rallevel.agencyplus.R;

public class LoadingDialog extends Dialog {

    private TextView tvTip;
    private Dialog mDialog;
    private RelativeLayout mLlContainer;
    private ImageView loadingImg;
    /**
     * Field initializers run before the constructor body, so the two-argument constructor
     * overwrites this value before init inflates the layout.
     */
    private int layoutResId = R.layout.dialog_loadingview;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        init(context);
    }

    /**
     * A custom layout must contain loading_img holding an AnimationDrawable, tv_tip and
     * llLoadingContainer, because init uses all three.
     */
    public LoadingDialog(Context context, int layoutResId) {
        super(context, R.style.loading_dialog);
        this.layoutResId = layoutResId;
        init(context);
    }

    public void init(Context context) {
        final View layout = View.inflate(context, layoutResId, null);
        loadingImg = layout.findViewById(R.id.loading_img);
        tvTip = layout.findViewById(R.id.tv_tip);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        // The container found by id becomes the content view, filling the inner dialog's window.
        mLlContainer = layout.findViewById(R.id.llLoadingContainer);
        mDialog = new Dialog(context, R.style.loading_dialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mLlContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * 显示进度框
     *
     */
	public void showLoadingView(){
		try {
			if(mDialog==null) return ;
			if (!mDialog.isShowing() ) {
                // The tip resets to the default text only when the dialog was hidden.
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
            if (!mDialog.isShowing() ) {
                tvTip.setText(str);
                mDialog.show();
            } else {
                tvTip.setText(str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新提示文字
     *
     */
    public void updateTip(String str){
        try {
            if(mDialog==null) return ;
            // Calls made while the dialog is hidden are dropped, so text set then is lost until a
            // show call sets it.
            if (mDialog.isShowing() ) {
                tvTip.setText(str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度框
     */
	public void dismissLoadingView(){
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
