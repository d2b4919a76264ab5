/*
 * Shows a list of classes with a checkbox on each row, alternating the row backgrounds. Checked
 * state lives in a static map keyed by row position, so every instance shares it and outside code
 * can read it. The constructor resets positions 0 to size-1 to false, changeState2allSelected sets
 * them all true, and each row's checkbox listener writes user changes back into the map.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的班级，选择
 *
 */
public class MyClassAdapter extends BaseAdapter {
	private List<MyClass> list;
	private Context context;
	private int[] colors = new int[] { 0x30ffffff, 0x30a9a9a9 };

	public MyClassAdapter(Context context, List<MyClass> list) {
		this.list = list;
		this.context = context;
		initStates();
	}

	/**
	 * Static, so one map serves all instances. A new adapter resets only positions below its own
	 * list size, and entries at higher positions from an earlier, longer list stay in place.
	 */
	public static Map<Integer, Boolean> states = new HashMap<Integer, Boolean>();// 每一项checkbox的选中状态

	public void initStates() {
		for (int i = 0; i < list.size(); i++) {
			states.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * 将所有的checkbox状态设置成选中
	 */
	public void changeState2allSelected() {
		for (int i = 0; i < list.size(); i++) {
			states.put(i, true);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myclass_gp_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.i_child_title);
			holder.id = (TextView) convertView.findViewById(R.id.i_child_id);
			holder.cbBox = (CheckBox) convertView.findViewById(R.id.i_child_checkbox);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getClassName());
		holder.id.setText(list.get(position).getClassID());
		// The listener is replaced before setChecked below, because setChecked fires the listener.
		// Done the other way round on a recycled row, the old listener would write this row's
		// value under the previous row's position.
		holder.cbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					states.put(position, true);
				} else {
					states.put(position, false);
				}
			}
		});
		// 判断设置每个checkbox是否都是选中样式
		if (states.get(position) == null) {
			states.put(position, false);
			holder.cbBox.setChecked(false);
		} else {
			holder.cbBox.setChecked(states.get(position));
		}

		// Alternates the two colours, for example position 3 gives 3 % 2 = 1, the grey one.
		int colorPos = position % colors.length;
		convertView.setBackgroundColor(colors[colorPos]);
		return convertView;
	}

	class ViewHolder {
		public CheckBox cbBox;
		public TextView name;
		public TextView id;
	}

}
