/*
 * Lists the names of students who have not submitted a homework, reusing the row layout of the
 * submitted list and hiding its extra parts. The adapter only reads the caller's list, and getView
 * inflates a new row per position and fills in getStuname.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.FinishWork;

import java.util.List;

/**
 * Students who have not handed in the homework, in the submitted-work row layout
 * (item_finish_work) with only the name shown: they have no submit time and nothing to mark.
 */
public class NoFinWorkListAdapter extends BaseAdapter {

	private Context context;
	List<FinishWork> list;
	private LayoutInflater myInflater = null;

	public NoFinWorkListAdapter(Context context, List<FinishWork> list) {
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
		View view = myInflater.inflate(R.layout.item_finish_work, null);
		TextView nameText = (TextView) view.findViewById(R.id.nameText);
		nameText.setText(list.get(position).getStuname());
		// GONE rather than INVISIBLE, so the hidden submit time takes no space in the row.
		TextView submitimeText = (TextView) view.findViewById(R.id.submitimeText);
		submitimeText.setVisibility(View.GONE);
		// The button is hidden and given no listener, so these rows offer no action of their own.
		Button situationButton = (Button) view.findViewById(R.id.situationButton);
		situationButton.setVisibility(View.GONE);
		return view;
	}
}
