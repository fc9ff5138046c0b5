/*
 * Image provider backed by Universal Image Loader. init configures the shared ImageLoader
 * singleton once, sizing its thread pool from the CPU count and its memory cache from the device
 * memory class. loadImage then displays each builder's URL into its view with the shared options
 * and listener, and that singleton must be initialised first.
 */
package com.rallevel.assistproject.imageloader;

import android.app.ActivityManager;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UILImageLoaderProvider implements IImageLoaderProvider {


    /**
     * This is the same singleton that init configures, so loadImage works only after init has run.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void loadImage(Context ctx, ImageLoaderBuilder img) {
        imageLoader.displayImage(img.getUrl(), img.getImgView(), CustomDisplayImageOptions.getDisplayImageOptions(), CustomDisplayImageOptions.getImageLoadingListener());
    }

    //初始化
    public static void init(Context baseContext) {
        // 获取到可用内存的最大值，使用内存超出这个值会引起OutOfMemory异常。
        java.lang.Object mem = (ActivityManager) baseContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is the per-app heap limit in megabytes.
        int tmp = ((ActivityManager) mem).getMemoryClass();
        //获得CPU的核心数量
        int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        //线程池大小
        int CORE_POOL_SIZE = CPU_COUNT + 1;
        // Capping at 32 MB keeps the cache from growing on devices with large heaps.
        if (tmp > 32) {
            tmp = 32;
        }
        System.out.println("mem:" + tmp + "  CORE_POOL_SIZE:" + CORE_POOL_SIZE);
        // The cache uses an eighth of the capped heap, for example 32 MB gives 1024*1024*32/8 =
        // 4194304 bytes, and 24 MB gives 3145728.
        int memClass = 1024 * 1024 * tmp / 8;//缓存大小，单位字节
        DisplayImageOptions defaultOptions = CustomDisplayImageOptions.getDisplayImageOptions();
        // One cached size per image URL; the cache keeps at most memClass bytes strongly and the
        // rest weakly, so the GC can reclaim entries.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(baseContext)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(CORE_POOL_SIZE)
                .memoryCache(new LRULimitedMemoryCache(memClass))
                .memoryCacheSize(memClass)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
