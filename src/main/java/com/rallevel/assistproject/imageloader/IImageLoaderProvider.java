package com.rallevel.assistproject.imageloader;

import android.content.Context;

/**
 * Lets image loading go through a provider; each implementation displays the image described by an
 * ImageLoaderBuilder.
 */
public interface IImageLoaderProvider {

    public abstract void loadImage(Context ctx, ImageLoaderBuilder iImageLoaderBuilder);

}
