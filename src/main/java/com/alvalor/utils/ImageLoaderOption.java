/*
 * Keeps one ImageLoader singleton and one DisplayImageOptions object, both created when the class
 * loads. Every display call shares that options object, which getOption() returns as well. RGB_565
 * stores 2 bytes per pixel instead of the 4 of ARGB_8888, but gives up transparency.
 */
package com.alvalor.utils;

import android.graphics.Bitmap;

import com.alvalor.jxhd.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader 的共用显示参数：加载中、地址为空和失败时都显示默认图，缓存到内存和磁盘。
 * imageLoader 是 ImageLoader 的单例，须先由 init(...) 初始化（首页 MainActivity 做）。
 */
public class ImageLoaderOption {

    public static ImageLoader imageLoader = ImageLoader.getInstance();

    public static DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tp)
            .showImageForEmptyUri(R.drawable.tp)
            .showImageOnFail(R.drawable.tp)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static DisplayImageOptions getOption() {
        return option;
    }
}
