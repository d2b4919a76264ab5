package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.LoginActivity;

import java.util.ArrayList;

/**
 * The saved-accounts drop-down of the login screen: one row per account name. A tap on a row hands
 * its position to LoginActivity.setInfo, which fills in that account and its password and closes
 * the drop-down. The passwords (pwdList, same order) stay with LoginActivity.
 */
public class PopAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;
	private ArrayList<String> list;

	public PopAdapter(Context context, ArrayList<String> list, ArrayList<String> pwdList) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_pop, null);
		TextView account_str = (TextView) view.findViewById(R.id.account_str);
		account_str.setText(list.get(position));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LoginActivity) context).setInfo(position);
			}
		});
		return view;
	}
}
