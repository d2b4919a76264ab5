package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.JKBDInfo;

import java.util.ArrayList;

/**
 * Health-guide articles in the recipe row layout (item_sptj): the article name and the date part
 * of its add time.
 */
public class JKBDListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<JKBDInfo> list;

	public JKBDListAdapter(Context context, ArrayList<JKBDInfo> list) {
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
		View view = myInflater.inflate(R.layout.item_sptj, null);
		JKBDInfo ji = list.get(position);
		TextView sptj_name = (TextView) view.findViewById(R.id.sptj_name);
		sptj_name.setText(ji.getThemname());
		TextView sptj_time = (TextView) view.findViewById(R.id.sptj_time);
		// Only the text before the first space, so "2016-03-01 08:00:00" shows as 2016-03-01.
		sptj_time.setText(ji.getAddtime().split(" ")[0]);
		return view;
	}
}
