/*
 * On a crash, uncaughtException builds a text report with the time, version, device, thread and
 * stack trace. It logs the report when debug is on, writes it to a timestamped file, and then
 * hands the crash to the handler that was installed before. registerForExceptionHandler must run
 * once, before any crash, for this path to be used.
 */
package com.rallevel.agencyplus.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息（时间、应用版本、设备、堆栈）写成一个文件放到崩溃日志目录，
 * 再交给注册前的默认处理器（由它结束进程）。
 */
public class ACUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ACUncaughtException";

    private final Context mContext;
    private final String mCrashDir;
    /**
     * 为 true 时堆栈同时输出到 logcat
     */
    private final boolean mDebug;
    /**
     * Set by registerForExceptionHandler. It stays null if that method was never called or no
     * handler existed before, and in that case the crash is not forwarded.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * @param context  Context
     * @param crashDir 崩溃日志目录
     * @param debug    是否同时输出到 logcat
     */
    public ACUncaughtExceptionHandler(Context context, String crashDir, boolean debug) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCrashDir = crashDir;
        mDebug = debug;
    }

    /**
     * 设为默认的未捕获异常处理器，并记下之前的处理器
     */
    public void registerForExceptionHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is built once, before anything is written, so the logcat output and the file
        // contain the same text.
        String report = buildReport(thread, ex);
        if (mDebug) {
            Log.e(TAG, report);
        }
        saveReport(report);
        // Forwarding comes last, so the file is already written before control passes to the
        // previous handler.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        // The pattern uses 24-hour HH, so times after noon are not ambiguous.
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append('\n');
        try {
            // Flag 0 requests only the basic package info, which is enough for versionName and
            // versionCode.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(info.versionName).append('\n');
            sb.append("versionCode=").append(info.versionCode).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本时只少这两行
        }
        sb.append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("android=").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("thread=").append(thread.getName()).append("\n\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        // Appending the StringWriter adds its full text: the trace printed by printStackTrace,
        // including any "Caused by" sections.
        sb.append(writer);
        return sb.toString();
    }

    private void saveReport(String report) {
        File dir = new File(mCrashDir);
        if (!dir.exists()) {
            // The mkdirs result is not checked. If the directory cannot be made, FileOutputStream
            // throws and the catch below logs it.
            dir.mkdirs();
        }
        // The millisecond part keeps two crashes within the same second from writing to the same
        // file name.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA).format(new Date()) + ".log";
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Encoded as UTF-8, so non-ASCII text in exception messages is written the same
            // regardless of the platform default charset.
            out.write(report.getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write is only logged, and forwarding to the previous handler still happens
            // afterwards.
            Log.e(TAG, "write crash log failed", e);
        }
    }

}
