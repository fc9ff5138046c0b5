/*
 * Shows a download-progress dialog and keeps it in step with CommonEvent messages. A type 100
 * event carries an int percentage, which is stored in mCurrentProgress and pushed into the dialog;
 * types 101 to 103 dismiss the dialog and close the activity. The dialog comes from
 * showCustomDialog when the builder has a downloading-dialog listener, and from the built-in
 * layout otherwise. mIsDestroy is shared by every path: once it is set, no further dialog work is
 * done, so events that arrive after closing are ignored.
 */
package com.rallevel.agencyplus.versionupdate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.versionupdate.event.CommonEvent;

/**
 * desc   : 下载进度界面
 */

public class DownloadingActivity extends VersionBaseActivity implements DialogInterface.OnCancelListener {

    /**
     * Holds the last percentage received; it starts at 0, so the first dialog shows zero progress.
     */
    private int mCurrentProgress = 0;
    private Dialog mDownloadingDialog;
    /**
     * Set just before finish, so later progress events no longer touch a dismissed dialog.
     */
    protected boolean mIsDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingDialog();
        setTitle("升级下载中");
    }

    @Override
    protected void onResume() {
        Logger.d("----onResume-----");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * mIsDestroy is set before finish, so any event that arrives while the activity winds down is
     * dropped by the early returns in showLoadingDialog and updateProgress.
     */
    private void closeDialogAndFinish() {
        if (mDownloadingDialog != null) {
            mDownloadingDialog.dismiss();
        }
        mIsDestroy = true;
        finish();
    }

    private void showLoadingDialog() {
        if (mIsDestroy) {
            return;
        }

        if (getVersionBuilder().getDownloadingDialogListener() != null) {
            showCustomDialog();
        } else {
            showDefaultDialog();
        }

        // Both branches must leave mDownloadingDialog set, because the cancel listener is attached
        // to it here.
        mDownloadingDialog.setOnCancelListener(this);
    }

    private void updateProgress() {
        if (mIsDestroy) {
            return;
        }

        // With a listener, the UI update is handed over entirely: the listener receives the
        // dialog, the percentage and the version bundle.
        if (getVersionBuilder().getDownloadingDialogListener() != null) {
            getVersionBuilder().getDownloadingDialogListener().updateUI(mDownloadingDialog, mCurrentProgress, getVersionBuilder().getVersionBundle());
        } else {
            ProgressBar pb = mDownloadingDialog.findViewById(R.id.pb);
            TextView progress = mDownloadingDialog.findViewById(R.id.tv_progress);
            // For example, a percentage of 42 is formatted into the progress string resource, and
            // the bar is set to 42.
            progress.setText(String.format(getString(R.string.versionchecklib_progress), mCurrentProgress));
            pb.setProgress(mCurrentProgress);
            // Shows the dialog again if it was hidden, so each progress event keeps it on screen.
            if (!mDownloadingDialog.isShowing()) {
                mDownloadingDialog.show();
            }
        }
    }

    @Override
    public void showDefaultDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_downloading_layout, null);
        mDownloadingDialog = new AlertDialog.Builder(this).setTitle("").setView(view).create();
        // Neither the back key nor a tap outside closes the default dialog, so the user cannot
        // leave the download through it.
        mDownloadingDialog.setCancelable(false);
        mDownloadingDialog.setCanceledOnTouchOutside(false);
        ProgressBar pb = view.findViewById(R.id.pb);
        TextView progress = view.findViewById(R.id.tv_progress);
        progress.setText(String.format(getString(R.string.versionchecklib_progress), mCurrentProgress));
        pb.setProgress(mCurrentProgress);
        mDownloadingDialog.show();
    }

    @Override
    public void showCustomDialog() {
        /**
         * 用户如果要实现自定义dialog，可通过此方式，自己创建dialog，然后将mDownloadingDialog = xxDialog;
         * 另外getVersionBuilder().getDownloadingDialogListener().updateUI(mDownloadingDialog, mCurrentProgress, getVersionBuilder().getVersionBundle());
         * 将mDownloadingDialog和当前进度，以及UIData给回调出去，用户可自行更新UI
         * 注意，mDownloadingDialog不能为空，否则会空指针，本框架未做容错处理
         */
    }

    @Override
    public void receive(CommonEvent commonEvent) {
        switch (commonEvent.getEventType()) {
            case 100://对话框进度百分比更新
                // The event data is cast to int, so the sender must put an Integer here.
                mCurrentProgress = (int) commonEvent.getData();
                updateProgress();
                break;
            case 101://下载结束或转为后台下载，关闭dialog，关闭页面
            case 102:
            case 103:
                closeDialogAndFinish();
                break;

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling runs the force-update check before the activity closes.
        checkForceUpdate();
        mIsDestroy = true;
        finish();
    }
}
