/*
 * Saves a Bitmap as a PNG file and reads a file back as a Base64 string; both methods log I/O
 * errors and report failure through their return value.
 */
package com.rallevel.assistproject.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片与 Base64 字符串
 */
public class Base64Utils {
    private static final String TAG = "Base64Utils";

    /**
     * 把 bitmap 以 PNG 保存到 path，成功返回 true
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Creates missing parent folders; if that fails, the error surfaces when FileOutputStream
        // opens the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.d(TAG, "saveBitmap2file : " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读取图片文件并转成 Base64 字符串，读取失败返回 null
     */
    public static String GetImageStr(String path) {
        InputStream in = null;
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int off = 0;
            int len;
            // read may return fewer bytes than asked for, so the loop goes on until the array is
            // full or the stream ends.
            while (off < data.length && (len = in.read(data, off, data.length - off)) > 0) {
                off += len;
            }
            // Encodes only the bytes actually read; NO_WRAP keeps the string on one line.
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.d(TAG, "GetImageStr : " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
