/*
 * Adapter over the 26 letters A to Z, one row per letter. setSeclection records one highlighted
 * position, and getView marks that row as selected each time it binds the row.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The A-Z index of the teacher list: one letter per row, the chosen letter shown selected.
 */
public class ZMAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list size comes from this public array, so changing the array changes getCount.
	 */
	public String[] characts = new String[] { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * -1 matches no position from 0 to 25, so no letter is highlighted at first.
	 */
	private int selection = -1;

	public ZMAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * This does not call notifyDataSetChanged, so the highlight moves only when the rows are next
	 * rebound.
	 */
	public void setSeclection(int position) {
		selection = position;
	}

	@Override
	public int getCount() {
		return characts.length;
	}

	@Override
	public Object getItem(int position) {
		return characts[position];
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
		((TextView) v.findViewById(android.R.id.text1)).setText(characts[position]);
		v.setSelected(position == selection);
		return v;
	}
}
