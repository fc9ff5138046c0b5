/*
 * Callback through which a custom download dialog receives the progress value and the update's
 * UIData so it can redraw itself.
 */
package com.rallevel.agencyplus.versionupdate.callback;

import android.app.Dialog;

import com.rallevel.agencyplus.versionupdate.core.UIData;

/**
 * desc   : 自定义下载进度框，设置后由使用者自己更新进度界面
 */

public interface IDownloadingDialogListener {
    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
