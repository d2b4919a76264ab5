/*
 * Adapts SPTJInfo entries into rows with a theme name, the day part of the add time and, when the
 * entry has images, one picture sized from the width and height given at construction. A new
 * item_sptj row is inflated on each call, so the picture is added to a fresh PredicateLayout each
 * time rather than piling up.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.SPTJInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SPTJListAdapter extends BaseAdapter{

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<SPTJInfo> list;
	/**
	 * The width and height size the picture: it is drawn at 9/10 of the width and 1/3 of the
	 * height.
	 */
	private int width;
	private int height;
	private ImageLoader imageLoader;
	
	public SPTJListAdapter(Context context ,ArrayList<SPTJInfo> list,int width,int height){
		this.context = context;
    	this.list = list;
    	this.width = width;
    	this.height = height;
    	myInflater = LayoutInflater.from(this.context);
    	imageLoader = ImageLoader.getInstance();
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
	public View getView( int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_sptj, null);
		SPTJInfo si= list.get(position);
		TextView sptj_name = (TextView) view.findViewById(R.id.sptj_name);
		TextView sptj_time = (TextView) view.findViewById(R.id.sptj_time);
		// Keeps the text before the first space, so an add time made of a day part, a space and a
		// clock part shows only the day part. A string with no space is shown whole, and a null
		// add time throws.
		String s[]= si.getAddtime().split(" ");
		sptj_time.setText(s[0]);
		
		sptj_name.setText(si.getThemname());
		//如果有图片则显示图片，没有就不显示
		if(si.getImagelist() != null && si.getImagelist().size() > 0 && si.getImagelist().get(0).getImgURL().length() > 0){
			PredicateLayout scroll_layout = (PredicateLayout) view.findViewById(R.id.scroll_layout);
			LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
			ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
			ViewGroup.LayoutParams params=iv.getLayoutParams();
			// With width 1080 and height 1920 the picture becomes 972 wide and 640 high; integer
			// division drops any remainder.
			params.height = height/3;
			params.width = width*9/10;
			iv.setLayoutParams(params);
			ImageLoaderOption.imageLoader.displayImage(si.getLshowimg().get(0).getImgURL(), iv ,ImageLoaderOption.getOption());
			scroll_layout.addView(image_layout);
			}
		return view;
	}
}
