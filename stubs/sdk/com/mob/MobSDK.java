/*
 * Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK, which is not served here: plain; it
 * keeps the application context ShareSDK's platforms use and the privacy-grant answer.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;
    private static boolean sPolicyGranted;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }
}
