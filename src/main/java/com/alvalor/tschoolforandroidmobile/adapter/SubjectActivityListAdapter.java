/*
 * Maps each SCHDInfo to an item_hdzq row and picks image or text for each item. The image is
 * fetched by the shared ImageLoaderOption loader, which can fill the ImageView after getView has
 * already returned. A new row is inflated on every call, with no reuse of convertView.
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
import com.alvalor.tschoolforandroidmobile.vo.SCHDInfo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

/**
 * The user's theme activities, shown like the activity zone (HDZQListAdapter): the banner image
 * when the activity has one, otherwise its title.
 */
public class SubjectActivityListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<SCHDInfo> list;
	private LayoutInflater myInflater = null;

	public SubjectActivityListAdapter(Context context, ArrayList<SCHDInfo> list) {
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
		View view = myInflater.inflate(R.layout.item_hdzq, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		SCHDInfo si = list.get(position);
		// Null and an empty banner both fall back to the title. A banner made only of spaces
		// counts as present and is handed to the image loader.
		if (si.getBanner() != null && !"".equals(si.getBanner())) {
			// Each branch sets the visibility of both views, so which one shows never depends on
			// the layout's defaults.
			imageView.setVisibility(View.VISIBLE);
			// CENTER_CROP fills the row and trims the overflow instead of stretching the banner.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			textview.setVisibility(View.GONE);
			ImageLoaderOption.imageLoader.displayImage(si.getBanner(), imageView,
					ImageLoaderOption.option);
		} else {
			imageView.setVisibility(View.GONE);
			textview.setVisibility(View.VISIBLE);
			textview.setText(si.getThemetitle());
		}
		return view;
	}
}
