/*
 * Binds each SetDate to an item_setdate row with three text fields. A new row is inflated on every
 * call and convertView is ignored. The list is the caller's own ArrayList, read on each getCount
 * and getView.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.SetDate;

import java.util.ArrayList;

/**
 * Timed messages waiting to be sent: receivers, the time set for sending and the text. A long
 * press (handled by SetDateActivity) deletes one.
 */
public class SetDateListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<SetDate> list;

	public SetDateListAdapter(Context context, ArrayList<SetDate> list) {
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
		// The position doubles as the id, so the id is not tied to the SetDate itself and moves
		// when entries before it go away.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_setdate, null);
		SetDate sd = list.get(position);
		TextView recename_str = (TextView) view.findViewById(R.id.recename_str);
		recename_str.setText(sd.getRecename());
		TextView settime_str = (TextView) view.findViewById(R.id.settime_str);
		// The time gets a fixed label in front. A null settime would show as 定时：null, because
		// string concatenation turns null into text.
		settime_str.setText("定时：" + sd.getSettime());
		TextView content_str = (TextView) view.findViewById(R.id.content_str);
		content_str.setText(sd.getContent());
		return view;
	}
}
