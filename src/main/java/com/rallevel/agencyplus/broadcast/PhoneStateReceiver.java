/*
 * Logs the dialed number when it receives the new-outgoing-call broadcast, and ignores every other
 * action.
 */
package com.rallevel.agencyplus.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.agencyplus.logger.Logger;

/**
 * 拨出电话的广播
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first means a null action fails the test instead of throwing.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            Logger.d("拨出电话:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        }
    }
}
