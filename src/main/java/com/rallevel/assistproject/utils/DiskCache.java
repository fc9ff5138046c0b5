/*
 * Makes sure a folder named dirName exists at the root of external storage, creating it and any
 * missing parents.
 */
package com.rallevel.assistproject.utils;

import android.os.Environment;

import java.io.File;

/**
 * 磁盘缓存目录：外部存储根目录下的 dirName
 */
public class DiskCache {

    /**
     * 打开（不存在时创建）缓存目录
     */
    public static void openCache(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
