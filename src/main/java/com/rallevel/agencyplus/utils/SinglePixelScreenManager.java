/*
 * Keeps one shared manager that starts the one-pixel activity from the application context and
 * later finishes that activity through a reference it registers with setActivity. startActivity
 * works on its own, but finishActivity only acts after setActivity.
 */
package com.rallevel.agencyplus.utils;

import android.app.Activity;
import android.content.Context;

import com.rallevel.agencyplus.mvp.rn.SinglePixelActivity;

import java.lang.ref.WeakReference;

public class SinglePixelScreenManager {
    public static SinglePixelScreenManager gDefualt;

    /**
     * The reference is weak so the manager does not keep a finished activity in memory.
     */
    private WeakReference<Activity> mActivityWref;
    private Context mContext;

    /**
     * 获取对象实例
     */
    public static SinglePixelScreenManager getInstance(Context pContext){
        if(gDefualt==null){
            // The application context is stored so the shared instance never holds an activity,
            // and the context passed on later calls is ignored.
            gDefualt = new SinglePixelScreenManager(pContext.getApplicationContext());
        }
        return gDefualt;
    }

    private SinglePixelScreenManager(Context pContext){
        mContext = pContext;
    }

    public void setActivity(Activity pActivity){
        mActivityWref = new WeakReference<>(pActivity);
    }


    /**
     * 启动1像素Activity
     */
    public void startActivity(){
        SinglePixelActivity.actionToSinglePixelActivity(mContext);
    }

    /**
     * 结束1像素Activity
     */
    public void finishActivity(){
        // Does nothing until setActivity has been called with the one-pixel activity, or once that
        // activity has been freed.
        if (mActivityWref!=null && mActivityWref.get()!=null){
            mActivityWref.get().finish();
        }
    }
}
