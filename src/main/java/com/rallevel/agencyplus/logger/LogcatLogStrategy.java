/*
 * Log strategy that writes each message straight to Android logcat with the given priority and
 * tag.
 */
package com.rallevel.agencyplus.logger;

import android.util.Log;

public class LogcatLogStrategy implements ILogStrategy {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

}
