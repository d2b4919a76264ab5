/*
 * Static image helpers: one configures a given ImageLoader with a disk cache, the others shrink a
 * photo file, write a bitmap as JPEG into a fixed upload folder on external storage and build that
 * folder's path. saveBitmapToSD ignores null, so it can take getimage's result directly even when
 * the decode failed.
 */
package com.alvalor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 共用的静态方法：初始化图片加载器，压缩拍好的照片并存到上传目录
 */
public class Constantstatic {

    /** 压缩后图片的最长边（像素） */
    private static final int MAX_SIDE = 800;

    /**
     * 用磁盘缓存目录 cacheDir（外部存储下）初始化 imageLoader；已初始化过的不再初始化。返回 imageLoader。
     */
    public static ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String cacheDir) {
        // Once the loader is initialised, calls return it unchanged and their cacheDir is ignored.
        if (!imageLoader.isInited()) {
            File dir = StorageUtils.getOwnCacheDirectory(context, cacheDir);
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .diskCache(new UnlimitedDiskCache(dir))
                    .defaultDisplayImageOptions(ImageLoaderOption.getOption())
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    /**
     * 读入 path 的图片，按 2 的幂缩小到最长边不超过 800 像素；读不出时返回 null
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the size into outWidth and outHeight without allocating pixels, so
        // the sample factor can be picked before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the factor until both sides fit: a 3000 by 2000 photo goes 1, 2, 4, since 3000/2
        // is 1500 but 3000/4 is 750 and 2000/4 is 500, giving about 750 by 500.
        while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 把 bitmap 存成 getUploadMediaPath() + name + ".jpg"（JPEG，质量 80）；bitmap 为 null 时不写
     */
    public static void saveBitmapToSD(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream replaces any existing file of that name; name must come without an
            // extension since .jpg is appended.
            out = new FileOutputStream(getUploadMediaPath() + name + ".jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 上传目录（没有时创建），以 "/" 结尾，调用方直接接文件名
     */
    public static String getUploadMediaPath() {
        File f = new File(Environment.getExternalStorageDirectory() + "/tschool/uploadMedia/");
        if (!f.exists()) {
            f.mkdirs();
        }
        // getAbsolutePath drops the trailing separator, so the slash is added back for callers
        // that append a file name.
        return f.getAbsolutePath() + "/";
    }
}
