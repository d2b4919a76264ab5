/*
 * Shows one row per SchoolMessageInfo entry with the teacher name and two message counts, each
 * followed by 条. Each getView call inflates a fresh item_school_message row and fills it straight
 * from the entry at that position.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.SchoolMessageInfo;

import java.util.ArrayList;

/**
 * @des 成功发送的信息  适配器
 */
public class SchoolMessageListAdapter extends BaseAdapter{

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<SchoolMessageInfo> list;
	public SchoolMessageListAdapter(Context context ,ArrayList<SchoolMessageInfo> list){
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
	public View getView( int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_school_message, null);
		SchoolMessageInfo smi= list.get(position);
		
		TextView tea_name = (TextView) view.findViewById(R.id.tea_name);
		tea_name.setText(smi.getTeachername());
		
		TextView recv_count = (TextView) view.findViewById(R.id.recv_count);
		// getGetfa fills recv_count and getTofamob fills send_count. Because of string
		// concatenation, a null count shows as "null条".
		recv_count.setText(smi.getGetfa() + "条");
		
		TextView send_count = (TextView) view.findViewById(R.id.send_count);
		send_count.setText(smi.getTofamob() + "条");
		
		return view;
	}
}
