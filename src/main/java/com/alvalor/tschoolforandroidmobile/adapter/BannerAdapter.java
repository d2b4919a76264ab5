package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.tschoolforandroidmobile.vo.Banner;
import com.alvalor.tschoolforandroidmobile.vo.MainInfo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.List;

/**
 * The home-screen banner flow: one picture per banner that MainActivity stored in
 * MainInfo.getInstances().setBanners(...). The banners are read on every call, so the flow shows
 * them once they are stored; before that it has no pages.
 */
public class BannerAdapter extends BaseAdapter {

	private Context context;

	public BannerAdapter(Context context) {
		this.context = context;
	}

	private List<Banner> getBanners() {
		return MainInfo.getInstances().getBanners();
	}

	@Override
	public int getCount() {
		return getBanners() == null ? 0 : getBanners().size();
	}

	@Override
	public Object getItem(int position) {
		return getBanners().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) convertView;
		}
		ImageLoaderOption.imageLoader.displayImage(getBanners().get(position).getBanner(), imageView,
				ImageLoaderOption.option);
		return imageView;
	}
}
