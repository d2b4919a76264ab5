/*
 * Shows one student's photos as a grid of thumbnails, each cell an imagegridview row loaded from
 * the photo's showimg address. The list is held as given, so the caller can change it and call
 * notifyDataSetChanged.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

/**
 * A student's photo album grid: one thumbnail (showimg) per photo. Taps and long presses are
 * handled by TBTXDetailActivity's grid listeners.
 */
public class PhotoListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<Photo> list;

	public PhotoListAdapter(Context context, ArrayList<Photo> list) {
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
		// Recycled cells are reused, and only a missing one is inflated.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.imagegridview, null);
		}
		// The ImageView is looked up on each call, because no holder is kept in the tag.
		ImageView image_gridview = (ImageView) convertView.findViewById(R.id.image_gridview);
		ImageLoaderOption.imageLoader.displayImage(list.get(position).getShowimg(), image_gridview,
				ImageLoaderOption.option);
		return convertView;
	}
}
