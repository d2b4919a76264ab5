package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

/**
 * The photo strip of the compose screens: one thumbnail per local file path the user picked or
 * took. Taps and long presses are handled by the screen's grid listeners.
 */
public class PhotoGridviewAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<String> list;

	public PhotoGridviewAdapter(Context context, ArrayList<String> list) {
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
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.imagegridview, null);
		}
		ImageView image_gridview = (ImageView) convertView.findViewById(R.id.image_gridview);
		// The entries are file paths, which the image loader reads through the file:// scheme.
		ImageLoaderOption.imageLoader.displayImage("file://" + list.get(position), image_gridview,
				ImageLoaderOption.option);
		return convertView;
	}
}
