/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager: plain. The Getui push service and
 * its server cannot be reached here, so initialize only keeps the application context and logs;
 * no client id is ever registered, as when the service cannot connect.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        Log.i(TAG, "initialize: Getui push service not reachable here, no client id");
    }
}
