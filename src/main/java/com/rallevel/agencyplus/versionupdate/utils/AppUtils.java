/*
 * Builds the intent that opens the system install screen for a downloaded APK file, and can launch
 * it directly.
 */
package com.rallevel.agencyplus.versionupdate.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * desc   : 安装APK
 */

public class AppUtils {

    /**
     * FileProvider的authority，与AndroidManifest中的provider及ImagePhoto一致
     * (路径配置在res/xml/versionchecklib_file_paths.xml)
     */
    private static String getFileProviderAuthority(Context context) {
        // Example: package "com.example.app" gives "com.example.app.fileprovider". This must match
        // the provider declared in the manifest, or getUriForFile fails.
        return context.getPackageName() + ".fileprovider";
    }

    public static void installApk(Context context, File file) {
        context.startActivity(getInstallIntent(context, file));
    }

    /**
     * 安装APK的Intent，7.0及以上通过FileProvider提供content://地址并授予读取权限
     */
    public static Intent getInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-activity context, such as the Service or the
        // PendingIntent that VersionService builds.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
