/*
 * Fills one item_school_message row per ClassMessageInfo, showing the teacher name, the class name
 * and a message total. A new view is inflated on every call and convertView is ignored. getItemId
 * is simply the position.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ClassMessageInfo;

import java.util.ArrayList;

/****
 * 班级消息界面ListView 适配器
 */
public class ClassMessageListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;

	ArrayList<ClassMessageInfo> list;

	public ClassMessageListAdapter(Context context,
			ArrayList<ClassMessageInfo> list) {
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

		View view = myInflater.inflate(R.layout.item_school_message, null);

		ClassMessageInfo smi = list.get(position);

		TextView tea_name = (TextView) view.findViewById(R.id.tea_name);
		tea_name.setText(smi.getTeachername());

		TextView recv_count = (TextView) view.findViewById(R.id.recv_count);
		recv_count.setText(smi.getClassname());

		TextView send_count = (TextView) view.findViewById(R.id.send_count);
		// send_count shows the sum of the two teacher counts (ints, so 3 and 5 show 8条), while
		// recv_count above holds the class name.
		send_count.setText((smi.getClateasum() + smi.getOtherteasum())
				+ "条");

		return view;
	}

}
