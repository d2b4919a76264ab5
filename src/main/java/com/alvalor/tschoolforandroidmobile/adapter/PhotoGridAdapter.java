/*
 * Fills an album grid in which each cell shows an album's cover image, title and photo count.
 * getView uses the holder pattern: a cell's three views are looked up once, when it is inflated,
 * and then read back from its tag when the grid recycles it.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyGallery;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

/**
 * The user's albums as a grid: cover picture (lsimg), album title and number of photos. Taps and
 * long presses are handled by the screen's grid listeners.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<MyGallery> list;

	public PhotoGridAdapter(Context context, ArrayList<MyGallery> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no cell to recycle, so one is inflated and its views
		// are cached in a new ViewHolder stored as the tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_photo_grid, null);
			holder = new ViewHolder();
			holder.cover_image = (ImageView) convertView.findViewById(R.id.cover_image);
			holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			holder.num_txt = (TextView) convertView.findViewById(R.id.num_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyGallery mg = list.get(position);
		// The loader is given the holder's ImageView on every bind, so a recycled cell is pointed
		// at the current album's cover.
		ImageLoaderOption.imageLoader.displayImage(mg.getLsimg(), holder.cover_image,
				ImageLoaderOption.option);
		holder.title_txt.setText(mg.getAlbumtitle());
		// The count is joined with 张, so a photonum of 12 shows as "12张".
		holder.num_txt.setText(mg.getPhotonum() + "张");
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView cover_image;
		TextView title_txt;
		TextView num_txt;
	}
}
