/*
 * Adapter over a replaceable list of strings plus one selected index. refreshData swaps both
 * values and notifies the attached view. getView then marks only the row at that index as
 * selected.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down list: one name per row, the chosen row shown selected.
 */
public class MySpinerAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = new ArrayList<String>();
	/**
	 * This defaults to 0, so row 0 counts as selected until refreshData sets another index.
	 */
	private int selIndex;

	public MySpinerAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Shows the given names, with the row at selIndex selected.
	 */
	public void refreshData(List<String> list, int selIndex) {
		// The caller's list is stored by reference and must not be null, because getCount calls
		// size() on it.
		this.list = list;
		this.selIndex = selIndex;
		notifyDataSetChanged();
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
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) v.findViewById(android.R.id.text1)).setText(list.get(position));
		// Selection is set on every bind, so a recycled view that was selected earlier is cleared
		// when it shows another row.
		v.setSelected(position == selIndex);
		return v;
	}
}
