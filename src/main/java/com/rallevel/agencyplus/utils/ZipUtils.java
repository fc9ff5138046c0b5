/*
 * Extracts a zip archive into a directory entry by entry, streaming each file's bytes through one
 * shared 8 KB buffer.
 */
package com.rallevel.agencyplus.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip
 */
public class ZipUtils {

    /**
     * 解压 zipPath 到 outDir，已存在的文件覆盖；条目路径跑出 outDir（如 ../）时抛出 IOException
     */
    public static void unzip(String zipPath, String outDir) throws IOException {
        File dir = new File(outDir);
        // The trailing separator makes the prefix check exact: for a target "/data/out", a sibling
        // path such as "/data/outside/x" would otherwise pass.
        String dirPath = dir.getCanonicalPath() + File.separator;
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            // Entries are written as they are read, so an exception partway through leaves the
            // earlier files already extracted.
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Canonical paths resolve ".." and symbolic links, so an entry such as "../x"
                // resolves outside dirPath and is rejected.
                if (!file.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    // Parents are created because an archive may list a file before its directory
                    // entry, or without one.
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(file);
                try {
                    // copy() stops at the end of the current entry, because ZipInputStream returns
                    // -1 at each entry boundary, not only at the end of the archive.
                    copy(zis, os, buf);
                } finally {
                    os.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the file stream beneath it.
            zis.close();
        }
    }

    private static void copy(InputStream is, OutputStream os, byte[] buf) throws IOException {
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }
}
