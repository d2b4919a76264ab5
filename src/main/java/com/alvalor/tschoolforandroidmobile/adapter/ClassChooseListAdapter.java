package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

import java.util.List;

/**
 * The teacher's classes offered as recipients on the publish screens: one row per class name. A
 * tap is handled by the list's item listener, which adds the class to the recipients strip.
 */
public class ClassChooseListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	List<UserClass> list;

	public ClassChooseListAdapter(Context context, List<UserClass> list) {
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
			convertView = myInflater.inflate(R.layout.item_class_choose, null);
		}
		TextView classNameText = (TextView) convertView.findViewById(R.id.classNameText);
		classNameText.setText(list.get(position).getClassname());
		return convertView;
	}
}
