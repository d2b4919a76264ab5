/*
 * Adapter for a fixed four-label menu. Each row is the platform simple_list_item_1 layout showing
 * the label at its position, and the position also serves as the item id.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the options pop-up, in the order MenuPopWindow acts on: usage info, update, close,
 * exit.
 */
public class MenuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getItem and getItemId follow this array's order, so reordering it changes which label each
	 * position stands for.
	 */
	private String[] menus = new String[] { "使用说明", "检查更新", "关闭", "退出" };

	public MenuAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return menus.length;
	}

	@Override
	public Object getItem(int position) {
		return menus[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A recycled row is reused, and only its text is reset.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) v.findViewById(android.R.id.text1)).setText(menus[position]);
		return v;
	}
}
