/*
 * Shows one class_item row per MyInfor class, with the class name and a check box. The check box
 * state comes from a Boolean array indexed by position. That array is passed in and kept by
 * reference, so the state it drives belongs to the caller. getView only reads the flags: a row
 * shows the value the array holds when it is bound.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyInfor;

import java.util.List;

public class DtAllClassAdapter extends BaseAdapter {
    private Context context;
    
    private List<MyInfor> classList;
    /**
     * Checked flags indexed by row position. The caller's array is stored, not copied, so changes
     * the caller makes appear when rows are next bound.
     */
    private Boolean[] classCheckBox ;

    private LayoutInflater inflater;

    
	public DtAllClassAdapter(Context context, List<MyInfor> list,Boolean[] classcheckBox) {
		super();
		this.context = context;
		this.classList = list;
		this.classCheckBox = classcheckBox;
	}

	@Override
	public int getCount() {
		return classList.size();
	}

	@Override
	public Object getItem(int position) {
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup io) {

		inflater = LayoutInflater.from(context);
		if (v == null) {
			ViewHolder holder = new ViewHolder();
			v = inflater.inflate(R.layout.class_item, null);
			holder.name = (TextView) v.findViewById(R.id.class_name);
			holder.cBox = (CheckBox) v.findViewById(R.id.class_checkbox);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		
		holder.name.setText(classList.get(position).getClassname());
		// setChecked takes a primitive boolean, so the Boolean is unboxed: the array needs a
		// non-null entry for every position below classList.size().
		holder.cBox.setChecked(classCheckBox[position]);
	
		return v;

	}
	
	
	static class ViewHolder {
		TextView name;
		CheckBox cBox;
	}


}
