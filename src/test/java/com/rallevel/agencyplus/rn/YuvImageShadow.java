/*
 * Converts an NV21 frame to JPEG for Robolectric, which has no working compressToJpeg of its own.
 * It turns each pixel inside the requested rectangle from YUV to ARGB. It then builds a bitmap
 * from those pixels and lets Bitmap.compress write the JPEG to the stream.
 */
package com.rallevel.agencyplus.rn;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/** YuvImage.compressToJpeg for NV21 frames (Robolectric's legacy graphics has none: it writes nothing). */
@Implements(YuvImage.class)
public class YuvImageShadow {

    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] yuv = image.getYuvData();
        int width = image.getWidth();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                int lum = yuv[y * width + x] & 0xff;
                // NV21 stores a full Y plane, then V,U byte pairs, one pair per 2x2 block. Take
                // width 4, height 2, x=3, y=1: the pair starts at 8 + 0*4 + 2 = 10, so V is byte
                // 10 and U is byte 11.
                int uv = width * image.getHeight() + (y / 2) * width + (x & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                // These are the BT.601 YUV-to-RGB factors; clamp keeps each channel within 0 to
                // 255 before it is shifted into place.
                argb[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000
                        | clamp(lum + 1.402 * v) << 16 | clamp(lum - 0.344 * u - 0.714 * v) << 8 | clamp(lum + 1.772 * u);
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(double c) {
        return (int) Math.max(0, Math.min(255, Math.round(c)));
    }
}
