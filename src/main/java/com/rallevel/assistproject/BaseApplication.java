/*
 * Application subclass that, in onCreate, saves the application context, initialises NetUtils and
 * records the main thread's Handler and thread id. Other code reads these through static getters,
 * which return null or 0 until onCreate has run.
 */
package com.rallevel.assistproject;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.rallevel.assistproject.utils.NetUtils;

import java.util.ArrayList;

public class BaseApplication extends Application {
    private static Context mContext;
    public static SharedPreferences dataSharedPreferences;
    public ArrayList<Activity> activitys = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        NetUtils.init(this);

        // onCreate runs on the main thread, so this Handler is bound to the main looper and posts
        // work to the UI thread.
        mMainHandler = new Handler();
        // Process.myTid gives the Linux thread id, so it can be compared with other Process.myTid
        // values but not with Thread.getId.
        mMainThreadId = android.os.Process.myTid();
    }

    private static Handler mMainHandler;
    private static long mMainThreadId;

    public static Handler getMainHandler() {
        return mMainHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Context getContext() {

        return mContext;
    }
}
