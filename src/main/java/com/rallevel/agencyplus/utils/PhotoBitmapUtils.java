/*
 * Image helpers for picking, resizing and saving photos. getRealPath turns a picker Uri into a
 * filesystem path through the media store's data column. small and rotateBitmap build new scaled
 * or rotated bitmaps, and getBitmapDegree reads the Exif angle to pass to rotateBitmap.
 * savePhotoToFold and save2Album compress a bitmap to a file, with createFileByDeleteOldFile
 * preparing the target. save2Album writes through MediaStore on Android 10 and later, and before
 * that to external storage followed by a scan broadcast.
 */
package com.rallevel.agencyplus.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具：路径解析、压缩、旋转、保存
 */
public class PhotoBitmapUtils {

    /**
     * 压缩后长边不超过的像素
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Uri 对应的本地文件路径：file:// 与不带 scheme 的路径直接取 path，
     * content:// （含媒体库的 document Uri）查媒体库的 _data 列；查不到返回 null
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path, e.g. /sdcard/a.jpg returns itself.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // Documents from the media provider carry a type:id document id. It is mapped back to the
        // matching media-store collection so the lookup runs there.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // id 形如 image:123
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Any type other than video or audio falls back to the images collection, e.g.
            // image:123 becomes the images content Uri with /123 appended.
            Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return queryData(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
        }
        // Any other content Uri, such as a plain media-store Uri, is queried directly.
        return queryData(context, uri);
    }

    private static String queryData(Context context, Uri uri) {
        // try-with-resources closes the cursor on every path. Any exception, including a missing
        // column, ends in null.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缩小图片：长边超过 1280 像素时等比缩到 1280，否则原样返回
     */
    public static Bitmap small(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= MAX_SIDE) {
            return bitmap;
        }
        // Example for 4000x3000: scale = 1280 / 4000 = 0.32, which gives 1280x960. Filtering is on
        // so the downscaled image is smoother.
        float scale = (float) MAX_SIDE / longSide;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片写到 path（扩展名为 png 时存 PNG，否则 JPEG）
     */
    public static void savePhotoToFold(Bitmap bitmap, Context context, String path) {
        File file = new File(path);
        // Any existing file is replaced and the parent folder is created before writing.
        createFileByDeleteOldFile(file);
        // The extension check ignores case, so .PNG also saves as PNG. Every other extension,
        // including .webp, saves as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 only affects JPEG. PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除旧文件后新建空文件（父目录不存在时先建目录）
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // Fails when an existing file can't be deleted, and leaves that file as it is.
        if (file.exists() && !file.delete()) {
            return false;
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 目录存在或新建成功
     */
    public static boolean createOrExistsDir(File file) {
        // True only for an existing directory or a successful mkdirs. A plain file already at the
        // path gives false.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 照片 Exif 里的旋转角度（0 / 90 / 180 / 270）
     */
    public static int getBitmapDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // A missing orientation tag reads as normal and gives 0. Flipped and transposed
            // orientations also map to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按角度旋转图片，角度为 0 时原样返回
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // degree % 360 == 0 also covers 360 and -360. A negative angle rotates the other way.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees the returned bitmap has its width and height swapped, because
        // createBitmap sizes it to the transformed bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把控件当前显示的内容画成图片
     */
    public static Bitmap loadBitmapFromView(View view) {
        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and its children into the bitmap's canvas as they would appear on
        // screen.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到系统相册的 Pictures/albumName 目录，返回保存的路径，失败返回空串
     */
    public static String save2Album(Context context, Bitmap bitmap, String albumName,
                                    Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (context == null || bitmap == null) {
            return "";
        }
        // The suffix follows the format: PNG gives png, WEBP gives webp, and anything else gives
        // jpg.
        String suffix = format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.WEBP ? "webp" : "jpg";
        // Milliseconds since the epoch are used as the file name, so saves made in different
        // milliseconds get different names.
        String fileName = System.currentTimeMillis() + "." + suffix;
        String relativePath = Environment.DIRECTORY_PICTURES + "/" + albumName;
        try {
            // From Android 10 the entry is inserted into MediaStore and written through its Uri,
            // so the gallery sees it without a scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // The MIME subtype uses jpeg instead of jpg, giving image/jpeg, image/png or
                // image/webp.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + ("jpg".equals(suffix) ? "jpeg" : suffix));
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return "";
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (out == null || !bitmap.compress(format, quality, out)) {
                        return "";
                    }
                }
                // On this branch the return value is the relative path, not an absolute one.
                return relativePath + "/" + fileName;
            }
            // Before Android 10 the file is written directly under external storage, and a scan
            // broadcast makes it visible to the gallery.
            File dir = new File(Environment.getExternalStorageDirectory(), relativePath);
            File file = new File(dir, fileName);
            if (!createFileByDeleteOldFile(file)) {
                return "";
            }
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, quality, out)) {
                    return "";
                }
            }
            context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // When recycle is true, the bitmap is recycled on every path, including early returns
            // and failures. The caller must not use it afterwards.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
