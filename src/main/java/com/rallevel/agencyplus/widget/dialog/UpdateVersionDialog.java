/*
 * Keeps one shared instance that wraps whichever dialog the last init built. init resets the
 * listener fields, creates the dialog, sets title and description and wires both buttons to those
 * fields, which the setters fill afterwards. setDesc, show, dismiss and setDismissListener act on
 * the dialog from the latest init, so init has to come first.
 */
package com.rallevel.agencyplus.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.rallevel.agencyplus.R;

/**
 * 旧版提示框（发现新版本、退出登录确认），全局一个实例。
 * 每次 init 都为传入的界面新建对话框，之前设置的监听随旧对话框一起丢弃。
 */
public class UpdateVersionDialog {
    private static UpdateVersionDialog instance;

    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;

    private UpdateVersionDialog() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UpdateVersionDialog getInstance() {
        if (instance == null) {
            instance = new UpdateVersionDialog();
        }
        return instance;
    }

    /**
     * @param title      标题
     * @param desc       说明，null 时不显示
     * @param cancelable 能否用返回键或点外部关闭
     */
    public void init(Context context, String title, String desc, boolean cancelable) {
        // Cleared so a listener set for an earlier dialog does not run for this one.
        mCancelListener = null;
        mConfirmListener = null;
        mDialog = new Dialog(context, R.style.CommonDialog);
        View view = View.inflate(context, R.layout.dialog_update_version, null);
        mTvTitle = view.findViewById(R.id.tvUpdateTitle);
        mTvDesc = view.findViewById(R.id.tvUpdateDesc);
        mTvTitle.setText(title);
        setDesc(desc);
        view.findViewById(R.id.tvUpdateCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有设置取消监听时直接关闭
                if (mCancelListener != null) {
                    // A cancel listener replaces the default close, so it has to dismiss the
                    // dialog itself if that is wanted.
                    mCancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.tvUpdateConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a confirm listener the button does nothing and the dialog stays open.
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
        // An empty string still shows the row; only null hides it.
        mTvDesc.setVisibility(desc == null ? View.GONE : View.VISIBLE);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * null 表示点取消只关闭对话框
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    /**
     * 对话框关闭（取消、确定或返回键）时回调
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        // Attached to the current dialog only; the next init builds a new dialog without it.
        mDialog.setOnDismissListener(listener);
    }
}
