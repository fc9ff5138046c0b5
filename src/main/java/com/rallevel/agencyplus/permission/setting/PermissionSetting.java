/*
 * Shows a dialog that names the denied permissions and offers to open the app's system permission
 * settings. The dialog cannot be cancelled, so the user must press one of the two buttons. Each
 * button click is also reported through SensorsDataAutoTrackHelper.
 */
package com.rallevel.agencyplus.permission.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class PermissionSetting {
    private final Context mContext;

    public PermissionSetting(Context context) {
        this.mContext = context;
    }

    public void showSetting(final List<String> permissions) {
        // Maps permission constants to readable localized names, which are joined one per line
        // into the format argument of the message string.
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        String message = mContext.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        // Created before the dialog so that both button listeners share one SettingService.
        final SettingService settingService = AndPermission.permissionSetting(mContext);

        // With setCancelable(false), the back key and taps outside the dialog cannot dismiss it,
        // so it only closes through a button that calls execute or cancel.
        new AlertDialog.Builder(mContext)

                .setCancelable(false)
                .setTitle(R.string.message_permission_title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.message_permission_setting,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system settings screen for this app's permissions.
                                settingService.execute();
                                // Tracking runs after the settings action on each click.
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                .setNegativeButton(R.string.message_permission_no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tells AndPermission that the user declined to open settings.
                                settingService.cancel();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                .show();

    }
}
