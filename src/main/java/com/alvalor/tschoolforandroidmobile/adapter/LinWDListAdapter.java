package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.LinWDInfo;

import java.util.ArrayList;

/**
 * The user's online consultations (在线咨询, "linmail"), in the question-history row layout
 * (item_wdwt): the question with its time and the expert's answer with its time. The list is the
 * user's own (it is fetched with the user's account), so userId needs no per-row check.
 */
public class LinWDListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<LinWDInfo> list;
	private LayoutInflater myInflater = null;

	public LinWDListAdapter(Context context, ArrayList<LinWDInfo> list, String userId) {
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
		View view = myInflater.inflate(R.layout.item_wdwt, null);
		LinWDInfo li = list.get(position);
		TextView ask_str = (TextView) view.findViewById(R.id.ask_str);
		ask_str.setText(li.getContent());
		TextView asktimeTxt = (TextView) view.findViewById(R.id.asktimeTxt);
		asktimeTxt.setText(li.getAddtime());
		TextView answer_str = (TextView) view.findViewById(R.id.answer_str);
		answer_str.setText(li.getReplycontent());
		TextView restimeTxt = (TextView) view.findViewById(R.id.restimeTxt);
		restimeTxt.setText(li.getReplytime());
		return view;
	}
}
