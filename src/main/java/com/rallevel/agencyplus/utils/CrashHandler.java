/*
 * A process-wide singleton whose init builds an ACUncaughtExceptionHandler for the crash subfolder
 * of Constant.CACHE_DIRECTORY, passes it the LogUtils debug flag, and registers it.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;

import com.rallevel.agencyplus.crash.ACUncaughtExceptionHandler;
import com.rallevel.assistproject.utils.LogUtils;

/**
 * 旧版崩溃日志：未捕获异常写到 jike_plus/crash 下（写法同 crash.ACUncaughtExceptionHandler），
 * 再交给之前的处理器
 */
public class CrashHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        new ACUncaughtExceptionHandler(context, Constant.CACHE_DIRECTORY + "/crash", LogUtils.isDebug)
                .registerForExceptionHandler();
    }
}
