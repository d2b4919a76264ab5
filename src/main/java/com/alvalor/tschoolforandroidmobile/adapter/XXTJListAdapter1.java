/*
 * Lists numbered resource names, each with a check box whose state is kept in a static map keyed
 * by row position. The constructor replaces that map with one in which every current row is false.
 * getIsSelected() therefore exposes the selection of the most recently built adapter, and
 * setIsSelected swaps the whole map.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.TContent;

import java.util.ArrayList;
import java.util.HashMap;

public class XXTJListAdapter1 extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	/**
	 * Static, so it is shared by all instances and outlives any one adapter.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private ArrayList<TContent> list;

	public XXTJListAdapter1(Context context, ArrayList<TContent> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	// 初始化isSelected的数据
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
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
		// A new holder is filled on every call and is not stored on the view.
		final ViewHolder holder = new ViewHolder();
		convertView = myInflater.inflate(R.layout.item_content, null);
		holder.num_str = (TextView) convertView.findViewById(R.id.num_str);
		holder.content_str = (TextView) convertView
				.findViewById(R.id.content_str);
		holder.yulanTxt = (TextView) convertView.findViewById(R.id.yulanTxt);
		holder.is_check = (CheckBox) convertView.findViewById(R.id.is_check);
		// Numbering is one-based, so position 0 shows "1".
		holder.num_str.setText(String.valueOf(position + 1));
		holder.content_str.setText(list.get(position).getRESOURCENAME());
		// A row with no map entry, such as one added to the list after construction, is shown
		// unchecked instead of unboxing null.
		if (getIsSelected().get(position) == null) {
			holder.is_check.setChecked(false);
		} else {
			holder.is_check.setChecked(getIsSelected().get(position));
		}
		holder.yulanTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The listener is attached after the saved state is restored, so that restore does not
		// write back to the map.
		holder.is_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							getIsSelected().put(position, isChecked);
						} else {
							getIsSelected().put(position, false);
						}
					}
				});
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		XXTJListAdapter1.isSelected = isSelected;
	}

	public static class ViewHolder {
		TextView num_str;
		TextView content_str;
		TextView yulanTxt;
		CheckBox is_check;
	}
}
