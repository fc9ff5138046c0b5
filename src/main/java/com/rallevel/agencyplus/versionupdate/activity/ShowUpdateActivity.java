/*
 * Presents the update prompt dialog and routes the user's answer. On confirm, in silent-download
 * mode it installs the APK already at the builder's path; otherwise it posts a type 98 event. On
 * cancel it runs the force-update check and cancels every pending mission through VersionChecker.
 * Both paths finish the activity, and a type 97 event makes it show the prompt again.
 */
package com.rallevel.agencyplus.versionupdate.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.versionupdate.core.UIData;
import com.rallevel.agencyplus.versionupdate.core.VersionChecker;
import com.rallevel.agencyplus.versionupdate.core.VersionService;
import com.rallevel.agencyplus.versionupdate.dialog.ShowUpdateDialog;
import com.rallevel.agencyplus.versionupdate.event.CommonEvent;
import com.rallevel.agencyplus.versionupdate.utils.AppUtils;

import java.io.File;

/**
 * desc   : 显示更新内容的界面，可继承扩展
 */

public class ShowUpdateActivity extends VersionBaseActivity implements DialogInterface.OnCancelListener, ShowUpdateDialog.IListener {

    private ShowUpdateDialog mVersionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVersionDialog();
        setTitle("升级提示");
    }

    private void showVersionDialog() {
        // Without a builder nothing can be shown, so the user is asked to restart and the activity
        // closes before any dialog is created.
        if (getVersionBuilder() == null) {
            ToastUtil.showToast(this, "更新包信息解析失败，请重启App");
            finish();
            return;
        }

        if (getVersionBuilder().getVersionDialogCallback() != null) {
            showCustomDialog();
        } else {
            showDefaultDialog();
        }

        // Either branch must set mVersionDialog; cancelling that dialog then reaches onCancel.
        mVersionDialog.setOnCancelListener(this);
    }

    @Override
    public void showDefaultDialog() {
        // Reads the builder directly through VersionService.sBuilder. When the bundle is present,
        // all three texts come from it, and its title replaces the default even if it holds null.
        UIData versionBundle = VersionService.sBuilder.getVersionBundle();
        String title = "发现新版本";
        String content = "";
        String newVersion = "";
        if (versionBundle != null) {
            title = versionBundle.getTitle();
            content = versionBundle.getContent();
            newVersion = versionBundle.getVersion();
        }

        mVersionDialog = new ShowUpdateDialog(this, this, newVersion, title, content);
        // A force-update listener hides the close icon, so the prompt offers no cancel control.
        if (getVersionBuilder().getForceUpdateListener() != null) {
            mVersionDialog.setImgCancelVisible(false);
        } else {
            mVersionDialog.setImgCancelVisible(true);
        }
        mVersionDialog.show();
    }

    @Override
    public void showCustomDialog() {
        /**
         * 用户如果想自己设置对话框，可回调此方法，使用自定义布局文件，然后获取到控件后设置事件监听
         * 用户可直接继承ShowUpdateActivity，修改本方法，实现自定义
         */
    }

    private void dealVersionDialogCommit() {
        if (getVersionBuilder() == null) {
            ToastUtil.showToast(this, "更新包信息解析失败，请重启App");
            finish();
            return;
        }
        //静默下载 下载完成后直接安装，这个流程不需要发送RxBus，直接安装即可
        if (getVersionBuilder().isSilentDownload()) {
            // The directory and file name are joined as they are, so the directory must end with a
            // path separator.
            String path = getVersionBuilder().getDownloadAPKPath() + getVersionBuilder().getDownloadAPKName();
            AppUtils.installApk(this, new File(path));
            // After the install is started, the force-update check still runs before finishing.
            checkForceUpdate();
        } else {//否则（一般情况），发送确认，开始下载
            CommonEvent commonEvent = createEvent(98);
            RxBusUtils.getDefault().post(commonEvent);
        }
        finish();
    }

    @Override
    public void receive(CommonEvent commonEvent) {
        if (commonEvent.getEventType() == 97) {
            showVersionDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        checkForceUpdate();
        VersionChecker.getInstance().cancelAllMission(this);
        finish();
    }

    @Override
    public void confirm() {
        dealVersionDialogCommit();
    }

    @Override
    public void cancel() {
        // The cancel button takes the same route as cancelling the dialog.
        onCancel(mVersionDialog);
    }
}
