/*
 * Shows each StuInfo entry as a button labelled with the user name and hands a tapped student to
 * JKDAActivity.showDetail. Each getView call inflates a new item_stu_jkda view, and the context
 * given at construction must be a JKDAActivity for clicks to work.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.JKDAActivity;
import com.alvalor.tschoolforandroidmobile.vo.StuInfo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class StuGridviewAdapter extends BaseAdapter{

	private LayoutInflater myInflater = null;
	private Context context;
	private ArrayList<StuInfo> list;
	private FinalBitmap fb;
	public StuGridviewAdapter (Context context,ArrayList<StuInfo> list){
		this.context = context;
    	this.list = list;
    	myInflater = LayoutInflater.from(this.context);
    	fb = FinalBitmap.create(this.context);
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
		View view = myInflater.inflate(R.layout.item_stu_jkda, null);
		Button stu_button = (Button)view.findViewById(R.id.stu_button);
		stu_button.setText(list.get(position).getUsername());
		// The position is captured per row so each button opens the student it was labelled with.
		stu_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast throws ClassCastException if the adapter was built with another
				// context. The list is read at click time, so if it changed since binding, the
				// entry now at that position is the one shown.
				JKDAActivity ja = (JKDAActivity) context;
				ja.showDetail(list.get(position));
			}
		});
		return view;
	}
	
	static class ViewHolder {		
		TextView name;		
		ImageView img;
	}
}
