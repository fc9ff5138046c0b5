/*
 * A single static instance links the app Context to a FileContext rooted at the chosen storage
 * directory, and both static accessors read through it.
 */
package com.rallevel.agencyplus.common;

import android.content.Context;

import com.rallevel.agencyplus.files.DirType;

import java.io.File;

/**
 * 全局 Context 和应用目录。在 Application.onCreate 里最先 initInstance，之后各处用 get() 取
 * Context，用 getDirectoryPath 取各类文件目录。
 * 目录放在应用专属的外部存储（不需要存储权限），没有外部存储时放在内部 files 目录下。
 */
public class GlobeContext {

    /**
     * Null until initInstance runs. get and getDirectoryPath dereference it directly, so calling
     * either one first throws a NullPointerException.
     */
    private static GlobeContext instance;

    private final Context mContext;
    private final FileContext mFileContext;

    private GlobeContext(Context context) {
        // Keeps the application context when one exists, so the long-lived instance does not hold
        // on to an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File root = mContext.getExternalFilesDir(null);
        if (root == null) {
            root = mContext.getFilesDir();
        }
        mFileContext = new FileContext(mContext, root.getAbsolutePath());
    }

    /**
     * 初始化：保存 Context 并建立全部目录
     */
    public static void initInstance(Context context) {
        // Builds a new GlobeContext and replaces any earlier instance.
        instance = new GlobeContext(context);
    }

    public static Context get() {
        return instance.mContext;
    }

    /**
     * @return 目录的绝对路径，结尾不带 "/"，返回时目录已存在
     */
    public static String getDirectoryPath(DirType type) {
        return instance.mFileContext.getDirectoryPath(type.value());
    }

}
