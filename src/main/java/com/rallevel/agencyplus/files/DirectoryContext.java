/*
 * Construction walks the declared Directory trees depth-first. For each node it makes the folder,
 * records its path under the node's type and prunes old files in cache folders. getDirectoryPath
 * then serves the recorded paths.
 */
package com.rallevel.agencyplus.files;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理根目录下的一组目录：子类在 initDirectories 里声明目录，构造时全部创建，
 * 缓存目录里过期的文件同时删除。按类型（DirType.value()）取目录路径。
 */
public abstract class DirectoryContext {

    private final String mRootPath;
    /**
     * 类型 → 目录绝对路径
     */
    private final Map<Integer, String> mPaths = new HashMap<>();

    public DirectoryContext(Context context, String rootPath) {
        mRootPath = rootPath;
        // initDirectories is called from this constructor before subclass field initializers have
        // run, so implementations must not depend on their own instance fields.
        Collection<Directory> directories = initDirectories();
        if (directories != null) {
            for (Directory directory : directories) {
                createDirectory(mRootPath, directory);
            }
        }
    }

    /**
     * @return 根目录下要管理的目录
     */
    protected abstract Collection<Directory> initDirectories();

    /**
     * @param type DirType.value()
     * @return 目录绝对路径（结尾不带 "/"），目录不存在时重新创建；未声明的类型返回 null
     */
    public String getDirectoryPath(int type) {
        String path = mPaths.get(type);
        if (path != null) {
            File dir = new File(path);
            // Recreates a folder deleted after startup, so callers can write into the returned
            // path straight away.
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return path;
    }

    private void createDirectory(String parentPath, Directory directory) {
        File dir = new File(parentPath, directory.getName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Stored before the children are visited, so a child with the same type overwrites its
        // parent's entry.
        mPaths.put(directory.getType(), dir.getAbsolutePath());
        if (directory.isCache()) {
            clearExpired(dir, directory.getExpiredTime());
        }
        if (directory.getChildren() != null) {
            for (Directory child : directory.getChildren()) {
                createDirectory(dir.getAbsolutePath(), child);
            }
        }
    }

    /**
     * 删除最后修改时间早于 expiredTime 毫秒之前的文件
     */
    private void clearExpired(File dir, long expiredTime) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read.
        if (files == null) {
            return;
        }
        // Example: with expiredTime 604,800,000 (seven days), every file last modified more than
        // seven days before now is deleted.
        long deadline = System.currentTimeMillis() - expiredTime;
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are scanned recursively but are never deleted themselves, even when
                // they end up empty.
                clearExpired(file, expiredTime);
            } else if (file.lastModified() < deadline) {
                file.delete();
            }
        }
    }

}
