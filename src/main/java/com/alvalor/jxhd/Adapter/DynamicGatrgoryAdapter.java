/*
 * Supplies a fixed menu of five category labels to a list, one dynamic_gategory_item row per
 * label. getItem returns the label string and getItemId its position. Rows are recycled through a
 * ViewHolder tag. Each row's background alternates between two translucent colors by position.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

public class DynamicGatrgoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String []gategorys ;
    // alternating row background colors
    private int []colors = new int[]{0x30FFFFFF,0x30A9A9A9};

    
	public DynamicGatrgoryAdapter(Context context) {
		super();
		this.context = context;
		// The array length fixes getCount at 5, and position indexes straight into it.
		this.gategorys = new String[]{"家校互动","班级空间","教师风采","校园资讯","设置"};

	}
	
	@Override
	public int getCount() {
		return gategorys.length;
	}

	@Override
	public Object getItem(int position) {
		return gategorys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (v == null) {
			ViewHolder holder = new ViewHolder();
			v = inflater.inflate(R.layout.dynamic_gategory_item, null);
			holder.title = (TextView) v.findViewById(R.id.dy_gate_item_tv);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();

		holder.title.setText(gategorys[position]);
		
		
		// Two colors alternate: position 0 takes the white tint, position 1 the grey, position 4
		// the white again since 4 % 2 = 0.
		int colorPos = position % colors.length;  
		v.setBackgroundColor(colors[colorPos]);  
		
		return v;
	}
	
	class ViewHolder {
		TextView title;
		ImageView icon;
	}

}
