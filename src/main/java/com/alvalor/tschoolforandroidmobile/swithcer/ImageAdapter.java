/*
 * Supplies the ImageViews of GuideGallery. getCount fakes an endless list, getItem maps any
 * position back onto urls, and getView loads that URL or the fixed drawable. getImageCount gives
 * GuideGallery the real count it needs to pick a dot.
 */
package com.alvalor.tschoolforandroidmobile.swithcer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页图片墙（GuideGallery）的适配器：按地址加载轮播图。多于一张时条目数取 Integer.MAX_VALUE，
 * 位置对张数取余，可一直向后翻；isEmpty（没有任何轮播）时只显示默认图。
 */
public class ImageAdapter extends BaseAdapter {

    private List<String> urls;
    private Context context;
    private boolean isEmpty;

    public ImageAdapter(List<String> urls, Context context, boolean isEmpty) {
        this.urls = urls;
        this.context = context;
        this.isEmpty = isEmpty;
    }

    /** 实际的图片张数 */
    int getImageCount() {
        return urls.size();
    }

    @Override
    public int getCount() {
        // With 3 urls the gallery sees Integer.MAX_VALUE rows. With 1 or 0 urls it sees the true
        // size, so a single picture does not scroll.
        return urls.size() > 1 ? Integer.MAX_VALUE : urls.size();
    }

    @Override
    public Object getItem(int position) {
        // For example, position 7 with 3 urls returns urls.get(1).
        return urls.get(position % urls.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled ImageView when there is one. Only a new view gets its scale type and
        // full-size layout params.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
        }
        // isEmpty is checked before the URL path, so when it is true the urls are never read here.
        if (isEmpty) {
            imageView.setImageResource(R.drawable.tp);
        } else {
            ImageLoader.getInstance().displayImage((String) getItem(position), imageView,
                    ImageLoaderOption.getOption());
        }
        return imageView;
    }
}
