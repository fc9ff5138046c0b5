/*
 * Connects Glide to the Album picker. Both load methods end with Glide loading a path or URL into
 * the view, tied to the lifecycle of the view's context. getWidget supplies the picker's
 * dark-themed style.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.api.widget.Widget;

/**
 * 相册图片加载（Glide）
 */
public class MediaLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // An AlbumFile is loaded by its local path through the URL overload.
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    /**
     * 相册界面样式
     */
    public static Widget getWidget(Context context) {
        return Widget.newDarkBuilder(context)
                .title("相册")
                .build();
    }
}
