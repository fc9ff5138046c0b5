package com.rallevel.agencyplus.rn;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/** Small real media files made for the tests. */
final class Media {

    private Media() {
    }

    /** A camera preview frame (NV21) of width x height: the left half in rgb, the right half white. */
    static byte[] nv21(int width, int height, int rgb) {
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = x < width / 2 ? rgb : 0xffffff;
                int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
                frame[y * width + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = width * height + y / 2 * width + x;
                    frame[uv] = (byte) (0.5 * r - 0.419 * g - 0.081 * b + 128);
                    frame[uv + 1] = (byte) (-0.169 * r - 0.331 * g + 0.5 * b + 128);
                }
            }
        }
        return frame;
    }

    /** An image of width x height: the left half in argb, the right half white. */
    static BufferedImage image(int width, int height, int argb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? argb : 0xffffffff);
            }
        }
        return image;
    }

    /** A 64x48 PNG file in the cache directory (see {@link #image}). */
    static File png(String name, int argb) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image(64, 48, argb), "png", file);
        return file;
    }

    /**
     * A small MP4 file (an ftyp box and 48 KB of data). Its frames cannot be decoded on the JVM, so
     * Robolectric's MediaMetadataRetriever is given its first frame: 32x24, the left half in argb;
     * and images that do not decode are not images (so the file is read as a video).
     */
    static File video(String name, int argb) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[48 * 1024];
        new Random(7).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'});
            out.write(data);
        }
        int[] pixels = new int[32 * 24];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 32 < 16 ? argb : 0xffffffff;
        }
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        DataSource.setFileDescriptorTransform((fd, offset) -> "video");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("video"), -1,
                Bitmap.createBitmap(pixels, 32, 24, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** A WAV file: 0.25 s of a 440 Hz tone, 8 kHz 16-bit mono. */
    static File wav(String name) throws IOException {
        int samples = 2000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
         .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
         .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), b.array());
        return file;
    }
}
