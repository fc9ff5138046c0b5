/*
 * Shows a bottom-anchored chooser dialog with camera, album and cancel options, built once in the
 * constructor and reused for every showing. Callers register click listeners through the setters.
 * showDialog shows the dialog and then attaches whatever listeners are stored at that moment, so a
 * setter must run before showDialog for its listener to take effect on that showing. None of the
 * buttons dismisses the dialog by itself; a listener has to call cancelDialog.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallevel.assistproject.R;
import com.rallevel.assistproject.utils.CommonUtils;

public class TakePhotoDialog {
    Context mContext;
    private LayoutInflater mInflater;
    private Dialog dialog;
    private View layout;
    private TextView tvTakePhoto;
    private TextView tvImage;
    private TextView tvCancel;
    private View.OnClickListener tvTakePhotoClickListener;
    private View.OnClickListener tvChooseImageClickListener;
    private View.OnClickListener tvCancelClickListener;

    public TakePhotoDialog(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        layout = mInflater.inflate(R.layout.dialog_chose_photo, null);
        initView();
    }

    private void initView() {
        tvTakePhoto = layout.findViewById(R.id.tvFromCamera);
        tvImage = layout.findViewById(R.id.tvFromAlbum);
        tvCancel = layout.findViewById(R.id.tvCancel);
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(layout);
        // Touching outside the dialog cancels it, unlike the buttons, which only run their stored
        // listeners.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.menushow);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        int width = CommonUtils.getScreenWidth(mContext);// 屏幕宽度
        // The width is 95% of the screen, cast down to an int: a 1080-pixel screen gives 1026, and
        // a 1081-pixel screen also gives 1026 (1026.95 truncated).
        lp.width = (int) (width * 0.95);// 宽度为屏幕0.95
        dialogWindow.setAttributes(lp);
    }


    private void initDialog() {
        if (tvTakePhoto != null)
            tvTakePhoto.setOnClickListener(tvTakePhotoClickListener);

        if (tvImage != null) {
            tvImage.setOnClickListener(tvChooseImageClickListener);
        }

        if (tvCancel != null) {
            tvCancel.setOnClickListener(tvCancelClickListener);
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
        // Listeners are attached again on every show, after dialog.show(); a stored null listener
        // removes the click handler from that button.
        initDialog();
    }

    public void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * 拍照
     */
    public void setDialogTvTakePhoto(View.OnClickListener tvTakePhotoClickListener) {
        // The listener is only stored here; it takes effect at the next showDialog call.
        this.tvTakePhotoClickListener = tvTakePhotoClickListener;
    }

    /**
     * 选择图片
     */
    public void setDialogTvChooseImage(View.OnClickListener tvChooseImageClickListener) {
        this.tvChooseImageClickListener = tvChooseImageClickListener;
    }


    public void setDialogTvCancel(View.OnClickListener onClickListener) {
        this.tvCancelClickListener = onClickListener;
    }
}
