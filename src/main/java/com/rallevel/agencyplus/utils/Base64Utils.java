/*
 * Two file helpers: one writes a Bitmap as a JPEG file, the other reads a whole file and returns
 * its bytes as a single-line Base64 string.
 */
package com.rallevel.agencyplus.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片与 Base64 的转换
 */
public class Base64Utils {

    /**
     * 图片存成 JPEG 文件（质量 100）
     */
    public static void saveBitmap2file(Bitmap bitmap, String path) {
        File file = new File(path);
        PhotoBitmapUtils.createFileByDeleteOldFile(file);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件内容的 Base64 字符串（不换行，不带 data: 前缀），读取失败返回 null
     */
    public static String GetImageStr(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int off = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Encodes only the bytes read; every 3 bytes become 4 characters, e.g. 10 bytes give
            // 16 with padding. A missing file throws FileNotFoundException, an IOException, so
            // null is returned.
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
