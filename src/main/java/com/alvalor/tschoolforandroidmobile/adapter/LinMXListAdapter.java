package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.LinMXInfo;

import java.util.ArrayList;

/**
 * The user's consultation appointments (预约, "Yuy"): the fields an appointment is booked with
 * (Api.getWXAddLinYuyue): name, phone, date and description. The list is the user's own (it is
 * fetched with the user's account), so userId needs no per-row check.
 */
public class LinMXListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<LinMXInfo> list;
	private LayoutInflater myInflater = null;

	public LinMXListAdapter(Context context, ArrayList<LinMXInfo> list, String userId) {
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
		View view = myInflater.inflate(R.layout.item_lin_mx, null);
		LinMXInfo li = list.get(position);
		TextView name_str = (TextView) view.findViewById(R.id.name_str);
		name_str.setText(li.getName());
		TextView tel_str = (TextView) view.findViewById(R.id.tel_str);
		tel_str.setText(li.getTel());
		TextView date_str = (TextView) view.findViewById(R.id.date_str);
		date_str.setText(li.getDate());
		TextView instro_str = (TextView) view.findViewById(R.id.instro_str);
		instro_str.setText(li.getInstro());
		return view;
	}
}
