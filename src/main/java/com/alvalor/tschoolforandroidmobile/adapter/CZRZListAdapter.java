/*
 * Builds each row of a CZRZInfo list: the user name in brackets, a title, a begin–end range
 * reformatted by getTime, and at most one image sized from the given width. A new row is inflated
 * on every call, and convertView is ignored.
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
import com.alvalor.tschoolforandroidmobile.vo.CZRZInfo;
import com.alvalor.utils.ImageLoaderOption;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CZRZListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;
	ArrayList<CZRZInfo> list;
	/**
	 * Sets the image height to width*3/4 in integer arithmetic; for example, 720 gives 540, and
	 * 721 gives 2163/4 = 540.
	 */
	private int width ;
	
	public CZRZListAdapter(Context context,ArrayList<CZRZInfo> list,int width){
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.width = width ;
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
		View view = myInflater.inflate(R.layout.item_czrz, null);
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText("[" + list.get(position).getUsername() + "]");
		
		TextView title_str = (TextView) view.findViewById(R.id.title_str);
		title_str.setText(list.get(position).getThemname());
		
		TextView submit_time = (TextView) view.findViewById(R.id.submit_time);
		submit_time.setText(getTime(list.get(position).getBegintime()) + " - " + getTime(list.get(position).getEndtime()));
		
		// Only the first image URL is shown, and only when it is non-empty; otherwise body_image
		// keeps the visibility set in the layout.
		if (list.get(position).getImagelist() != null && !list.get(position).getImagelist().isEmpty()) {
			//加入列表中的图片
			if (list.get(position).getImagelist().get(0).length() > 0) {
				ImageView body_image = (ImageView) view.findViewById(R.id.body_image);
				body_image.setVisibility(View.VISIBLE);
				ImageLoaderOption.imageLoader.displayImage(list.get(position).getImagelist().get(0), 
						body_image , ImageLoaderOption.option);
				android.view.ViewGroup.LayoutParams para = body_image.getLayoutParams();
				para.height = width *3/4 ;
				body_image.setLayoutParams(para);
			}
		}
		
		return view;
	}
	
	/**
	 * Reads a yyyy-MM-dd prefix and rewrites it as a two-digit month, 月 and a two-digit day. parse
	 * ignores any text after the date, and a ParseException yields an empty string.
	 */
	private String getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date ="";
		try {
			Date d= sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd");	
			date = sdf1.format(d);
		} catch (ParseException e) {
			
		}
		return date;
	}

}
