/*
 * Tells whether a path names an existing regular file. A directory or a null path gives false.
 */
package com.rallevel.agencyplus.utils;

import java.io.File;

/**
 * 磁盘文件工具
 */
public class DiskUtils {

    /**
     * 文件是否已存在
     */
    public static boolean hadFile(String path) {
        return path != null && new File(path).isFile();
    }
}
