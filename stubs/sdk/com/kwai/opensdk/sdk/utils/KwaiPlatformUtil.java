/*
 * Stand-in for the Kwai (Kuaishou) open SDK (com.kwai.opensdk.sdk.utils.KwaiPlatformUtil), which
 * is not served here. validateAppInstalled really looks the platforms' apps up (kwai_app =
 * com.smile.gifmaker, nebula_app = com.kuaishou.nebula); none is installed here. matchSupportAPI
 * asks an installed app which API it supports, a question the stand-in cannot put to it, so no
 * platform is reported as supported.
 */
package com.kwai.opensdk.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class KwaiPlatformUtil {

    public static final String PLATFORM_KWAI_APP = "kwai_app";
    public static final String PLATFORM_NEBULA_APP = "nebula_app";

    public static ArrayList<String> validateAppInstalled(Context context, String[] platforms) {
        ArrayList<String> installed = new ArrayList<>();
        if (context == null || platforms == null) {
            return installed;
        }
        for (String platform : platforms) {
            String packageName = packageOf(platform);
            if (packageName != null && isInstalled(context, packageName)) {
                installed.add(platform);
            }
        }
        return installed;
    }

    public static ArrayList<String> matchSupportAPI(Context context, ArrayList<String> platforms) {
        return new ArrayList<>();
    }

    public static String packageOf(String platform) {
        if (PLATFORM_KWAI_APP.equals(platform)) {
            return "com.smile.gifmaker";
        }
        if (PLATFORM_NEBULA_APP.equals(platform)) {
            return "com.kuaishou.nebula";
        }
        return null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
