/*
 * Adapts a list of QunStuInfo entries into student rows showing avatar, student name and class
 * name. Each getView call inflates a new item_stu_people row and fills it from the entry at that
 * position, while the shared ImageLoader instance fetches the avatar with the settings from
 * ImageLoaderOption.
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
import com.alvalor.tschoolforandroidmobile.vo.QunStuInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class QunStudentListAdapter extends BaseAdapter{

	private LayoutInflater myInflater = null;
	private Context context;
	private ArrayList<QunStuInfo> list;
	private FinalBitmap fb;
	private ImageLoader imageLoader;
	
	public QunStudentListAdapter (Context context,ArrayList<QunStuInfo> list){
		this.context = context;
    	this.list = list;
    	myInflater = LayoutInflater.from(this.context);
    	fb = FinalBitmap.create(this.context);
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
	public View getView( final int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_stu_people, null);
		final QunStuInfo qsi= list.get(position);
		
		// A null or empty avatar URL skips loading and leaves the layout's default image in place.
		if(qsi.getUserimg() !=null && !qsi.getUserimg().isEmpty()){
			ImageView img_view = (ImageView) view.findViewById(R.id.img_view);
			imageLoader.displayImage(qsi.getUserimg(), img_view,ImageLoaderOption.getOption());
		}
		
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(qsi.getQ_stuname());
		
		// user_content carries the class name of the entry, not a second name or message text.
		TextView user_content = (TextView) view.findViewById(R.id.user_content);
		user_content.setText(qsi.getQ_classname());
		
		return view;
	}
	
	static class ViewHolder {		
		TextView name;		
		ImageView img;
	}
	
}
