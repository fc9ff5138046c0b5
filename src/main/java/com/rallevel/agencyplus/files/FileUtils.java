/*
 * Static helpers for files reached by path or Uri. getFilePathByUri maps a Uri to a path by its
 * scheme and document authority, using getDataColumn to read the _data column. getFilePathByUri2
 * keeps only readable paths, and copyUri2Cache copies the content into the cache directory when no
 * readable path exists. The name and extension helpers split on the last slash and the last dot.
 */
package com.rallevel.agencyplus.files;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.rallevel.agencyplus.common.GlobeContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：Uri 转路径、复制、删除、扫描目录、取文件名和后缀。
 */
public class FileUtils {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private FileUtils() {
    }

    /**
     * 文件是否存在
     */
    public static boolean isExist(String path) {
        // An empty or null path gives false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除文件或目录（目录连同其中内容一起删除）
     */
    public static boolean deleteDir(File file) {
        // Nothing to delete counts as success, so a missing file returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored. If any child remains, the final delete of the
                    // non-empty folder returns false.
                    deleteDir(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * @return 目录下的文件名；目录不存在或为空时返回空数组
     */
    public static String[] scanFile(String dirPath) {
        // list returns null when the path is not a directory or an I/O error occurs.
        String[] names = new File(dirPath).list();
        return names == null ? new String[0] : names;
    }

    /**
     * 取 url 或路径中最后一个 "/" 之后的部分
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no slash, lastIndexOf gives -1, so +1 yields 0 and the whole string is returned.
        // For example, "a/b/c.pdf" gives "c.pdf", and a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @return 不带点的后缀，例如 "pdf"；没有后缀时返回 ""
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Uses the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "name." gives
        // "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Uri 转文件路径：file 或无 scheme 取 path；content 先按文档 Uri（外部存储、下载、媒体）解析，
     * 否则查 MediaStore 的 _data 列。解析不出时返回 null。
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Schemes other than file and content, such as http, have no local path.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // 形如 primary:DCIM/a.jpg
                String[] split = docId.split(":");
                // Only the primary volume is resolved, and other volumes give null. Reading
                // split[0] is always possible, because split returns at least one element.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the absolute path after the four-character prefix;
                // for example, raw:/storage/x.pdf gives /storage/x.pdf.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Other download ids must be numeric. A non-numeric id makes parseLong throw,
                    // and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // 形如 image:1234
                String[] split = docId.split(":");
                Uri contentUri;
                // The prefix before the colon picks the media table, and an unknown prefix falls
                // back to the generic files table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // The part after the colon is matched against _ID as a bound argument; when there
                // is none, an empty string is matched.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split.length > 1 ? split[1] : ""});
            }
        }
        // Reached for content Uris that are not documents, and for document Uris from other
        // authorities; both are queried directly.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 同 getFilePathByUri，但只返回应用能直接读取的路径（分区存储下 _data 可能读不到）；
     * content Uri 读不到时返回 null，调用方改用 copyUri2Cache；其他读不到的返回 ""。
     */
    public static String getFilePathByUri2(Context context, Uri uri) {
        String path = getFilePathByUri(context, uri);
        // canRead filters out missing files as well as paths listed in _data that the app cannot
        // open.
        if (path == null || !new File(path).canRead()) {
            // Null tells the caller to copy the content with copyUri2Cache; for other schemes, ""
            // marks an unreadable path.
            return ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme()) ? null : "";
        }
        return path;
    }

    /**
     * 把 Uri 的内容复制到缓存目录下名为 fileName 的文件；fileName 为空时用 Uri 的显示名。
     */
    public static File copyUri2Cache(Context context, Uri uri, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = getDisplayName(context, uri);
        }
        // The target name is used as given, so an existing cache file with that name is
        // overwritten.
        File file = new File(GlobeContext.getDirectoryPath(DirType.cache), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, in which case an empty file is left behind and
            // still returned.
            if (in != null) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            // Errors are only printed, and the File object is returned either way.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Uri 转路径：无 scheme 或 file 取 path，content 查 _data 列；查不到时退回 uri 的 path。
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String data = null;
        // Only content Uris are queried; file and schemeless Uris go straight to getPath.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            data = getDataColumn(context, uri, null, null);
        }
        // When the query finds nothing, the method falls back to the Uri path, which for a content
        // Uri is the provider's path and not a file location.
        if (data == null) {
            data = uri.getPath();
        }
        return data;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor even when the method returns early.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no _data column.
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any exception from the provider, including a SecurityException, results in null
            // instead of a crash.
            e.printStackTrace();
        }
        return null;
    }

    private static String getDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The projection has a single column, so index 0 is the display name.
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback: the last path segment, cut again after any slash. If that is empty, the
        // current time in milliseconds becomes the name.
        String name = uri.getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : getFileName(name);
    }

}
