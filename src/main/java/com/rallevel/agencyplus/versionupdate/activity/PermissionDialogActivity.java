/*
 * Requests the storage permission group, showing a titled explanation dialog first. It then
 * reports the outcome as a type 99 CommonEvent on the RxBus, with true or false as its data, and
 * closes itself. It does no other work, so its receive and dialog hooks are empty.
 */
package com.rallevel.agencyplus.versionupdate.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.versionupdate.event.CommonEvent;

import java.util.List;

/**
 * desc   : 版本更新的存储权限申请界面
 */

public class PermissionDialogActivity extends VersionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        XXPermissions.with(this).permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        // The message starts with the app's name from resources, followed by a
                        // fixed explanation of how storage is used.
                        return PermissionDialogActivity.this.getString(R.string.app_name) +
                                "将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限";
                    }

                    @Override
                    public String getTitle() {
                        return "存储权限";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Nothing is posted here unless every requested permission was granted.
                        if (all) {
                            sendEvent(true);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial a long toast is shown, and then false is reported.
                        Toast.makeText(PermissionDialogActivity.this, getString(R.string.versionchecklib_write_permission_deny), Toast.LENGTH_LONG).show();
                        sendEvent(false);
                    }
                });
        setTitle("升级权限申请");
    }

    private void sendEvent(boolean isAllow) {
        CommonEvent commonEvent = new CommonEvent();
        commonEvent.setEventType(99);
        // successful is set to true for both outcomes; the grant result travels only in the data
        // field, as a Boolean.
        commonEvent.setSuccessful(true);
        commonEvent.setData(isAllow);
        RxBusUtils.getDefault().post(commonEvent);
        // Finishes right after posting, so the activity exists only for the request.
        finish();
    }

    @Override
    public void receive(CommonEvent commonEvent) {
    }

    @Override
    public void showDefaultDialog() {
    }

    @Override
    public void showCustomDialog() {
    }
}
